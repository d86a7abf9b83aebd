/*
 * Stores, deletes and reads user events through Hibernate, with writes in a default transaction
 * and reads in read-only ones. Created, loaded and found events are passed to the inherited evict
 * helper before returning. findEvents can narrow the query to a fixed list of base columns and
 * rebuild each row as a plain UserEvent through TRANSFORMER, and can skip counting the total. The
 * caller's DetachedCriteria carries the filter and is changed in place when a projection is set.
 */
package com.hp.systinet.userevent.impl;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;
import com.hp.systinet.persistence.dao.selection.impl.PaginatedResultImpl;
import com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao;
import com.hp.systinet.userevent.Actor;
import com.hp.systinet.userevent.FindEventsOptimization;
import com.hp.systinet.userevent.UserEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.ResultTransformer;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class UserEventDaoImpl extends BasicHibernateDao implements UserEventDao {
	/**
	 * Builds a plain UserEvent from one projected row, whatever E the caller asked for; tuple
	 * index i holds the value of TRANSFORMER_PROPERTY_LIST element i, so indices 2 and 3 (actor.id
	 * and actor.name) together form the Actor.
	 */
	private static final ResultTransformer TRANSFORMER = new ResultTransformer() {

		public Object transformTuple(Object[] tuple, String[] aliases) {
			// The order of the assignment is important
			// @see TRANSFORMER_PROPERTY_LIST
			UserEvent event = new UserEvent();
			event.setId((Long) tuple[0]);
			event.setEventDate((Date) tuple[1]);
			event.setActor(new Actor((String) tuple[2],(String) tuple[3]));
			event.setEventTypeCode((Integer) tuple[4]);
			event.setEventTypeName((String) tuple[5]);
			event.setInProgress((Boolean) tuple[6]);
			event.setMessage((String) tuple[7]);
			event.setSourceId((String) tuple[8]);
			event.setSourceName((String) tuple[9]);
			event.setLinkParam1((String) tuple[10]);
			event.setLinkParam2((String) tuple[11]);
			return event;
		}

		// Rows are already turned into events one by one, so the list is returned as it is.
		public List transformList(List collection) {
			return collection;
		}
	};

	/**
	 * This order is the contract for the tuple indices in TRANSFORMER; adding or moving a property
	 * requires the same change there.
	 */
	@SuppressWarnings({"unchecked"})
	private static final List<String> TRANSFORMER_PROPERTY_LIST = Collections.unmodifiableList(
			Arrays.asList("id","eventDate", "actor.id", "actor.name", "eventTypeCode", "eventTypeName", "inProgress",
					"message", "sourceId", "sourceName", "linkParam1", "linkParam2"));

    public void createEvent(@NotNull UserEvent event) {
        Validate.notNull(event);
        getHibernateTemplate().save(event);
        evict(event, true);
    }

    /**
     * An id with no stored event is ignored without error.
     */
    public void deleteEvent(long eventId) {
        UserEvent event = getHibernateTemplate().get(UserEvent.class, eventId);
        if (event != null) {
            getHibernateTemplate().delete(event);
        }
    }

    @Transactional(readOnly = true)
    public <E extends UserEvent> E getEvent(long eventId, @NotNull Class<E> eventClass) {
        // get returns null when no row exists, and that null reaches the caller.
        E event = getHibernateTemplate().get(eventClass, eventId);
        evict(event, false);
        return event;
    }

    @Transactional(readOnly = true)
	public <E extends UserEvent> PaginatedResult<E> findEvents(@NotNull DetachedCriteria filter, @Nullable Pagination paging,
														@NotNull EnumSet<FindEventsOptimization> optimizations) {
        Validate.notNull(filter);
		if (optimizations.contains(FindEventsOptimization.BASE_EVENT_ONLY)) {
			ProjectionList projectionList = Projections.projectionList();
			for (String property : TRANSFORMER_PROPERTY_LIST) {
				projectionList.add(Projections.property(property));

			}
			// setProjection and setResultTransformer change the passed filter itself, so it keeps
			// the projection and transformer after this call.
			filter.setProjection(projectionList).setResultTransformer(TRANSFORMER);
		}


		// Without a count query, the result reports a total of 0 whatever the number of matches.
		if (optimizations.contains(FindEventsOptimization.NO_TOTAL)) {
			final List<E> res = paginationForCriteria(filter, paging, "id");
			evict(res, false);
			return new PaginatedResultImpl<E>(res, 0, paging);
		} else {
			final PaginatedResult<E> res = paginatedResultForCriteria(filter, paging, "id");
			evict(res.getRecords(), false);
			return res;
		}
    }

    @Transactional(readOnly = true)
    public int getEventCount(@NotNull DetachedCriteria filter) {
        Validate.notNull(filter);
        return countForCriteria(filter, "id");
    }
    
}
