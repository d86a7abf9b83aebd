/*
 * Stores, reads, deletes, lists and counts user events. Queries take a caller-built
 * DetachedCriteria on UserEvent. findEvents returns one page, or every row when paging is null,
 * shaped by the optimization flags.
 */
package com.hp.systinet.userevent;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;

import java.util.EnumSet;

import org.hibernate.criterion.DetachedCriteria;

public interface UserEventService {
    void createEvent(@NotNull UserEvent event);

    void deleteEvent(long eventId);

    <E extends UserEvent> E getEvent(long id, @NotNull Class<E> eventClass);

    <E extends UserEvent> PaginatedResult<E> findEvents(@NotNull DetachedCriteria criteria, @Nullable Pagination paging,
                                                        @NotNull EnumSet<FindEventsOptimization> optimizations);

    int getEventCount(@NotNull DetachedCriteria criteria);
}
