/*
 * Base class for Spring-managed Hibernate DAOs, offering session eviction and paged criteria
 * queries. paginatedResultForCriteria first counts distinct ids with countForCriteria, then lists
 * the page with paginationForCriteria, and wraps both in a PaginatedResultImpl. Each query helper
 * runs inside a HibernateTemplate callback on the caller's DetachedCriteria. Each changes the
 * projection, ordering or row window only for its own query and undoes the change in a finally
 * block, so the same criteria can be passed to both helpers in turn.
 */
package com.hp.systinet.persistence.spring.dao.hibernate;

import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;
import com.hp.systinet.persistence.dao.selection.impl.PaginatedResultImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.transform.ResultTransformer;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public abstract class BasicHibernateDao extends HibernateDaoSupport {

    /** Evicts an entity, or each entity of a collection, from the session; null is ignored. */
    protected void evict(Object entityOrCollection, boolean flush) {
        if (flush) {
            // Flushing first writes the pending changes of the entity to the database; evicting
            // without a flush would drop those changes.
            getHibernateTemplate().flush();
        }
        if (entityOrCollection instanceof Collection) {
            for (Object entity : (Collection<?>) entityOrCollection) {
                // Members are evicted with flush false, so a collection costs at most the one
                // flush above; a nested collection is walked the same way.
                evict(entity, false);
            }
        } else if (entityOrCollection != null) {
            getHibernateTemplate().evict(entityOrCollection);
        }
    }

    /** Counts the distinct matching rows; the criteria keeps its own projection and result transformer. */
    protected int countForCriteria(final DetachedCriteria criteria, final String idProperty) {
        return getHibernateTemplate().execute(new HibernateCallback<Number>() {
            public Number doInHibernate(Session session) {
                // The cast exposes the projection and result transformer, which the Criteria
                // interface has no getters for.
                CriteriaImpl executable = (CriteriaImpl) criteria.getExecutableCriteria(session);
                Projection projection = executable.getProjection();
                ResultTransformer transformer = executable.getResultTransformer();
                try {
                    // countDistinct on the id stops rows multiplied by joins from being counted
                    // twice, e.g. an event joined to two recipient rows counts once; uniqueResult
                    // yields the single Number.
                    return (Number) executable.setProjection(Projections.countDistinct(idProperty)).uniqueResult();
                } finally {
                    // Restored in finally, even when the count fails, so a later list call on this
                    // criteria returns entities again.
                    executable.setProjection(projection);
                    executable.setResultTransformer(transformer);
                }
            }
        }).intValue();
    }

    /**
     * The rows of the page in idProperty order, or all rows when paging is null. The criteria is left as it was, so
     * that it can be counted or paged again.
     */
    protected <E> List<E> paginationForCriteria(final DetachedCriteria criteria, final Pagination paging,
                                                final String idProperty) {
        return getHibernateTemplate().execute(new HibernateCallback<List<E>>() {
            @SuppressWarnings("unchecked")
            public List<E> doInHibernate(Session session) {
                CriteriaImpl executable = (CriteriaImpl) criteria.getExecutableCriteria(session);
                // Ordering by id gives the pages a stable order, so consecutive start indexes
                // neither repeat nor skip rows; it comes after any orderings the caller set, so
                // those still sort first.
                executable.addOrder(Order.asc(idProperty));
                if (paging != null) {
                    // With Pagination(4, 2) the query starts at zero-based row 4 and returns at
                    // most 2 rows; with null paging the window is not touched.
                    executable.setFirstResult(paging.getStartIndex()).setMaxResults(paging.getPageSize());
                }
                try {
                    return executable.list();
                } finally {
                    // Walks to the last ordering, which is the id order added above, and removes
                    // only that one, leaving the caller's orderings in place.
                    Iterator<?> orderings = executable.iterateOrderings();
                    while (orderings.hasNext()) {
                        orderings.next();
                    }
                    orderings.remove();
                    // Resets the window to no offset and no practical limit, so a later count or
                    // list on the same criteria is not paged.
                    executable.setFirstResult(0).setMaxResults(Integer.MAX_VALUE);
                }
            }
        });
    }

    protected <E> PaginatedResult<E> paginatedResultForCriteria(DetachedCriteria criteria, Pagination paging,
                                                                String idProperty) {
        // Counts before listing; with five matching rows and Pagination(1, 2) the result holds the
        // rows at positions 1 and 2 and a total of 5.
        int total = countForCriteria(criteria, idProperty);
        return new PaginatedResultImpl<E>(this.<E>paginationForCriteria(criteria, paging, idProperty), total, paging);
    }
}
