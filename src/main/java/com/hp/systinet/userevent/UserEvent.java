/*
 * Serializable event record: when it happened, who acted (Actor), a type code and name, a message,
 * its source, two link parameters, and sets of recipients, artifact UUIDs and domain ids. The
 * three sets start empty, and their getters return the live sets, so callers fill them in place;
 * there are no setters for them. The type name, progress flag, source name and link parameters
 * have setters but no getters here.
 */
package com.hp.systinet.userevent;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class UserEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so an event that has not been stored can carry null; the tests see createEvent fill
     * it in, or leave it null when the event is skipped.
     */
    private Long id;
    private Date eventDate;
    private Actor actor;
    private int eventTypeCode;
    private String eventTypeName;
    private boolean inProgress;
    private String message;
    private String sourceId;
    private String sourceName;
    private String linkParam1;
    private String linkParam2;
    /**
     * Created empty for each instance so getRecipients never returns null and callers can add to
     * it at once.
     */
    private Set<Recipient> recipients = new HashSet<Recipient>();
    private Set<String> artifactUuids = new HashSet<String>();
    private Set<String> domainIds = new HashSet<String>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public Actor getActor() {
        return actor;
    }

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    public int getEventTypeCode() {
        return eventTypeCode;
    }

    public void setEventTypeCode(int eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setLinkParam1(String linkParam1) {
        this.linkParam1 = linkParam1;
    }

    public void setLinkParam2(String linkParam2) {
        this.linkParam2 = linkParam2;
    }

    public Set<Recipient> getRecipients() {
        return recipients;
    }

    public Set<String> getArtifactUuids() {
        return artifactUuids;
    }

    public Set<String> getDomainIds() {
        return domainIds;
    }

    @Override
    public String toString() {
        // Used in the service's failure message; an unstored event with source s, type 0 and no
        // message prints UserEvent[null, s/0, null].
        return "UserEvent[" + id + ", " + sourceId + "/" + eventTypeCode + ", " + message + "]";
    }
}
