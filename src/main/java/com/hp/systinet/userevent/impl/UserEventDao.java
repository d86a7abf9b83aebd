package com.hp.systinet.userevent.impl;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.annotation.api.Internal;
import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;
import com.hp.systinet.userevent.FindEventsOptimization;
import com.hp.systinet.userevent.UserEvent;

import java.util.EnumSet;

import org.hibernate.criterion.DetachedCriteria;

/**
 * DAO for user events management.
 * Event update is not provided.
 */
@Internal
public interface UserEventDao {
    /**
     * Creates a new event.
     * @param event the event to create
     */
    void createEvent(@NotNull UserEvent event);

    /**
     * Deletes the event record.
     *
     * @param id the event identifier
     */
    void deleteEvent(long id);

    /**
     * Retrieves the identified event.
     *
     * @param id the event identifier
     * @param eventClass specific event class to create objects of
     * @return the event record or null if not found
     */
    @Nullable
    <E extends UserEvent> E getEvent(long id, @NotNull Class<E> eventClass);

    /**
     * Finds matching events.
     *
     * @param filter filter to apply
     * @param paging resulting page specification
     * @param optimizations optimization requests for resulting events or data
     * @return matching events with pagination info
     */
    @NotNull
    <E extends UserEvent> PaginatedResult<E> findEvents(@NotNull DetachedCriteria filter, @Nullable Pagination paging,
                                                        @NotNull EnumSet<FindEventsOptimization> optimizations);

    /**
     * Find total count of matching events.
     * @param filter filter to apply
     * @return count of matching events
     */
    int getEventCount(@NotNull DetachedCriteria filter);

}
