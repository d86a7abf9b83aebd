/*
 * Builds Hibernate restrictions for user event queries: by the current user's principals, by one
 * artifact UUID, by a set of domains, or in or out of the working domain.
 */
package com.hp.systinet.userevent;

import com.hp.systinet.annotation.NotNull;

import java.util.Collection;

import org.hibernate.criterion.Criterion;

public interface UserEventCriterionFactory {
    @NotNull
    Criterion createRecipientCriterion();

    @NotNull
    Criterion createArtifactUuidsCriterion(@NotNull String artifactUuid);

    @NotNull
    Criterion createDomainCriterion(@NotNull Collection<String> domainIds);

    @NotNull
    Criterion createWorkingDomainCriterion(boolean positive);
}
