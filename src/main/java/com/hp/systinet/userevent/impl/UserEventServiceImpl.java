/*
 * Service layer over UserEventDao that turns runtime failures into UserEventException carrying a
 * localized message key and, where known, the event or id. Before storing, createEvent drops
 * artifact security updates made by the admin actor, fills a missing date with the current time
 * and trims the message. The DAO is injected through setUserEventDao, marked @Required for Spring
 * wiring; every operation calls it, so it must be set first.
 */
package com.hp.systinet.userevent.impl;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;
import com.hp.systinet.userevent.FindEventsOptimization;
import com.hp.systinet.userevent.UserEvent;
import com.hp.systinet.userevent.UserEventException;
import com.hp.systinet.userevent.UserEventService;
import com.hp.systinet.userevent.l10n.UserEventImplL10n;

import java.util.Date;
import java.util.EnumSet;

import org.apache.commons.lang.Validate;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Required;

public class UserEventServiceImpl implements UserEventService {
	private UserEventDao userEventDao;

    @Required
	public void setUserEventDao(UserEventDao userEventDao) {
		this.userEventDao = userEventDao;
	}

	public void createEvent(@NotNull UserEvent event) {
        // don't create artifact security update events caused by the admin
        if(event.getActor() != null && "systinet:admin".equals(event.getActor().getId())) {
            final String ARTIFACT_SOURCE_ID = "ARTIFACT";
            final int ARTIFACT_SECURITY_UPDATED_CODE = 1;
            // Only events whose actor id is "systinet:admin", source id is "ARTIFACT" and type
            // code is 1 are skipped; they are neither stored nor reported as an error.
            if (ARTIFACT_SOURCE_ID.equals(event.getSourceId()) && ARTIFACT_SECURITY_UPDATED_CODE == event.getEventTypeCode()) {
                return;
            }
        }

        try {
            if (event.getEventDate() == null) {
                event.setEventDate(new Date());
            }
            fixMessage(event);
            userEventDao.createEvent(event);
        } catch (UserEventException e) {
            // A UserEventException is rethrown unchanged so it is not wrapped twice; other runtime
            // failures are wrapped with the create-error key and the event.
            throw e;
        } catch (RuntimeException e) {
            throw new UserEventException(new UserEventImplL10n("service.create-error", event), e);
        }
    }
    /**
     * A null message becomes the empty string and one longer than 255 characters is cut to its
     * first 255, so a 300-character message keeps characters 0 to 254.
     */
    static void fixMessage(@NotNull UserEvent event){
        String origMessage = event.getMessage();
        if (origMessage == null) {
            event.setMessage("");
            return;
        }
        if (origMessage.length() > 255){
            event.setMessage(origMessage.substring(0, 255));
        }
    }


    public void deleteEvent(long eventId) {
        try {
            userEventDao.deleteEvent(eventId);
        } catch (RuntimeException e) {
            throw new UserEventException(new UserEventImplL10n("service.delete-error", eventId), e);
        }
    }

    public <E extends UserEvent> E getEvent(long id, @NotNull Class<E> eventClass) {
        try {
            // A missing event comes back from the DAO as null and is returned unchanged.
            return userEventDao.getEvent(id, eventClass);
        } catch (RuntimeException e) {
            throw new UserEventException(new UserEventImplL10n("service.get-error", id), e);
        }
    }

    public <E extends UserEvent> PaginatedResult<E> findEvents(@NotNull DetachedCriteria criteria, @Nullable Pagination paging,
                                                        @NotNull EnumSet<FindEventsOptimization> optimizations) {
        // A null criteria fails here with IllegalArgumentException before the try, so it is not
        // wrapped.
        Validate.notNull(criteria);
        try {
            return userEventDao.findEvents(criteria, paging, optimizations);
        } catch (Exception e) {
            // Catching Exception wraps checked exceptions too; find and count share the find-error
            // key, with no argument.
            throw new UserEventException(new UserEventImplL10n("service.find-error"), e);
        }
    }
    
    public int getEventCount(@NotNull DetachedCriteria criteria) {
        Validate.notNull(criteria);
        try {
            return userEventDao.getEventCount(criteria);
        } catch (Exception e) {
            throw new UserEventException(new UserEventImplL10n("service.find-error"), e);
        }
    }
}
