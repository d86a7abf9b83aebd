/*
 * Builds Hibernate SQL restrictions for querying user events: by the current user as a recipient,
 * by a linked artifact UUID, by a set of domains, and by the caller's working domain. The
 * recipient and working-domain criteria read the caller from SecurityContext.current() and throw
 * UserEventException when it has no name or no working domain. Every restriction uses {alias}.id,
 * which Hibernate replaces with the root alias, so each one must be added to a criteria whose root
 * entity carries the event id.
 */
package com.hp.systinet.userevent.impl;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.userevent.UserEventCriterionFactory;
import com.hp.systinet.userevent.UserEventException;
import com.hp.systinet.userevent.l10n.UserEventImplL10n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.hibernate.Hibernate;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.Type;

public class UserEventCriterionFactoryImpl implements UserEventCriterionFactory {

    @NotNull
    public Criterion createRecipientCriterion() {
        String userName = SecurityContext.current().getName();
        if (userName == null) {
            throw new UserEventException(new UserEventImplL10n("service.query-no-user"));
        }

        // The package-private variant takes the user name directly and does not read the security
        // context.
        return createRecipientCriterionImpl(userName);
    }

    @NotNull
    Criterion createRecipientCriterionImpl(@NotNull String userName) {
        // An event matches when one of its recipient rows equals some principal of the security
        // context with that name, by category and name, and its role domain is either that
        // principal's domain or 'topLevelDomain'; the exists form yields each event once even when
        // several principals match.
        final String sql = "exists (select 0 from ry_userEventRecipient r, shared_secctx s, shared_secctx_principals p "
                + "where s.id = p.ownerId and s.name = ? and r.eventId = {alias}.id and r.recipientType = p.category "
                + "and r.recipientId = p.name and (r.roleDomainId = p.domainId or r.roleDomainId = 'topLevelDomain'))";
        return Restrictions.sqlRestriction(sql, userName, Hibernate.STRING);
    }

    @NotNull
    public Criterion createArtifactUuidsCriterion(@NotNull String artifactUuid) {
        Validate.notNull(artifactUuid);
        return Restrictions.sqlRestriction(
                "? in (select artifactUuid from ry_userEventArtifact where eventId = {alias}.id)",
                artifactUuid, Hibernate.STRING);
    }

    @NotNull
    public Criterion createDomainCriterion(@NotNull Collection<String> domainIds) {
        Validate.notNull(domainIds);
        // An empty collection is rejected with IllegalArgumentException, which also keeps
        // createSqlForDomains from building an empty in list.
        Validate.isTrue(!domainIds.isEmpty());

        final String sql = createSqlForDomains(domainIds.size());
        List<String> values = new ArrayList<String>(domainIds.size());
        for (String domainId : domainIds) {
            values.add(domainId);
        }
        // The types array must be as long as the values array, with one STRING per placeholder.
        Type[] types = new Type[domainIds.size()];
        Arrays.fill(types, Hibernate.STRING);
        return Restrictions.sqlRestriction(sql, values.toArray(), types);
    }

    @NotNull
    public Criterion createWorkingDomainCriterion(boolean positive) {
        String workingDomainId = SecurityContext.current().getWorkingDomainId();
        if (workingDomainId == null) {
            throw new UserEventException(new UserEventImplL10n("service.find-no-domain"));
        }
        // With positive false, events with no domain rows at all also match, since a value is
        // never in an empty subquery.
        String inOperator = positive ? "in" : "not in";

        return Restrictions.sqlRestriction(
                String.format("? %s (select domainId from ry_userEventDomain where eventId = {alias}.id)", inOperator),
                workingDomainId, Hibernate.STRING);
    }


    private static String createSqlForDomains(int domainCount) {
        assert domainCount > 0;

        final StringBuilder sql = new StringBuilder(
                "exists (select * from ry_userEventDomain where eventId = {alias}.id");
        sql.append(" and domainId in (?");
        // The first placeholder is already written, so only count minus one more follow; for 3
        // domains the text ends with "domainId in (?,?,?))", closing both the in list and the
        // exists.
        for (int i = 0; i < domainCount - 1; i++) {
            sql.append(",?");
        }
        sql.append("))");
        return sql.toString();
    }
}
