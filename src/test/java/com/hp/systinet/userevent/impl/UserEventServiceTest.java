/*
 * JUnit tests that drive the user event service and its criterion factory through the beans of
 * userevent-context.xml. They write security rows through JDBC and events through the service.
 * Each test builds its own context in setUp, and tearDown closes it and clears the thread's
 * SecurityContext. The helpers create events for actor bob with an artifact UUID of
 * uuid-<message>, and read results back as message lists in the order returned, which the
 * assertions expect to match creation order.
 */
package com.hp.systinet.userevent.impl;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.userevent.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class UserEventServiceTest {
    /**
     * No optimizations: full events and a real total.
     */
    private static final EnumSet<FindEventsOptimization> NONE = EnumSet.noneOf(FindEventsOptimization.class);

    private ClassPathXmlApplicationContext context;
    private UserEventService service;
    private UserEventCriterionFactory factory;
    private JdbcTemplate jdbc;

    @Before
    public void setUp() {
        context = new ClassPathXmlApplicationContext("userevent-context.xml");
        service = context.getBean(UserEventService.class);
        factory = context.getBean(UserEventCriterionFactory.class);
        jdbc = new JdbcTemplate(context.getBean(DataSource.class));
    }

    @After
    public void tearDown() {
        // The security context is thread-local, so it is cleared here or the next test on this
        // thread would inherit it.
        SecurityContext.setCurrent(null);
        context.close();
    }

    /**
     * A null recipient adds none and no domain ids leave the set empty; the returned event carries
     * the id the service assigned.
     */
    private UserEvent create(String message, Recipient recipient, String... domainIds) {
        UserEvent event = new UserEvent();
        event.setActor(new Actor("bob", "Bob"));
        event.setMessage(message);
        event.getArtifactUuids().add("uuid-" + message);
        if (recipient != null) {
            event.getRecipients().add(recipient);
        }
        event.getDomainIds().addAll(asList(domainIds));
        service.createEvent(event);
        return event;
    }

    /**
     * A new criteria per call, because queries add restrictions to the criteria they are given.
     */
    private static DetachedCriteria all() {
        return DetachedCriteria.forClass(UserEvent.class);
    }

    private static List<String> messages(List<UserEvent> events) {
        List<String> messages = new ArrayList<String>();
        for (UserEvent event : events) {
            messages.add(event.getMessage());
        }
        return messages;
    }

    private List<String> find(Criterion criterion) {
        // Unpaged, so every match is returned, then reduced to its messages.
        return messages(service.<UserEvent>findEvents(all().add(criterion), null, NONE).getRecords());
    }

    private int rows(String table) {
        return jdbc.queryForObject("select count(*) from " + table, Integer.class);
    }

    @Test
    public void createEvent() {
        // A null message comes back as an empty string, and the service stamps the event date,
        // checked to within one minute of now.
        UserEvent stored = service.getEvent(create(null, null).getId(), UserEvent.class);
        assertEquals("", stored.getMessage());
        assertEquals("bob", stored.getActor().getId());
        assertTrue(Math.abs(stored.getEventDate().getTime() - System.currentTimeMillis()) < 60000);
        UserEvent event = new UserEvent();
        event.setMessage(StringUtils.repeat("x", 300));
        service.createEvent(event);
        // A 300-character message is stored cut to 255 characters.
        assertEquals(StringUtils.repeat("x", 255), service.getEvent(event.getId(), UserEvent.class).getMessage());

        UserEvent skipped = new UserEvent();
        skipped.setActor(new Actor("systinet:admin", "Admin"));
        skipped.setSourceId("ARTIFACT");
        skipped.setEventTypeCode(1);
        service.createEvent(skipped);
        // An event by systinet:admin with source ARTIFACT and type code 1 is not stored, so its id
        // stays null.
        assertNull(skipped.getId());

        UserEvent failing = new UserEvent();
        failing.setSourceId(StringUtils.repeat("s", 300));
        // A 300-character source id makes the store fail, and the service wraps the failure with
        // the event's toString in its message.
        UserEventException e = assertThrows(UserEventException.class, () -> service.createEvent(failing));
        assertEquals("Cannot create user event " + failing + ".", e.getMessage());
    }

    /**
     * A subclass the service cannot load; getEvent with it throws instead of returning null.
     */
    static class Unmapped extends UserEvent {
    }

    @Test
    public void getUnknownOrUnmapped() {
        // An unknown id gives null rather than an exception.
        assertNull(service.getEvent(12345, UserEvent.class));
        UserEventException e = assertThrows(UserEventException.class, () -> service.getEvent(12345, Unmapped.class));
        assertEquals("Cannot get user event 12345.", e.getMessage());
    }

    @Test
    public void deleteRemovesEventAndItsRows() {
        long id = create("a", new Recipient("user", "alice", "d1"), "d1").getId();
        service.deleteEvent(id);
        // Deleting an id a second time is accepted.
        service.deleteEvent(id);
        assertNull(service.getEvent(id, UserEvent.class));
        // The event and its recipient, artifact and domain rows are all gone.
        for (String table : asList("ry_userEvent", "ry_userEventRecipient", "ry_userEventArtifact", "ry_userEventDomain")) {
            assertEquals(table, 0, rows(table));
        }
    }

    @Test
    public void findPagesWithOptimizations() {
        for (String message : asList("a", "b", "c", "d", "e")) {
            create(message, null);
        }
        // Of a to e, start index 1 with size 2 gives b and c, while the total still counts all 5.
        PaginatedResult<UserEvent> page = service.findEvents(all(), new Pagination(1, 2), NONE);
        assertEquals(asList("b", "c"), messages(page.getRecords()));
        assertEquals(5, page.getTotal());

        // Start index 4 leaves only e; even with BASE_EVENT_ONLY the actor's name is loaded.
        page = service.findEvents(all(), new Pagination(4, 2), EnumSet.of(FindEventsOptimization.BASE_EVENT_ONLY));
        UserEvent base = page.getRecords().get(0);
        assertEquals("e", base.getMessage());
        assertEquals("Bob", base.getActor().getName());
        assertEquals(5, page.getTotal());

        page = service.findEvents(all(), null, EnumSet.of(FindEventsOptimization.NO_TOTAL));
        assertEquals(5, page.getRecords().size());
        // NO_TOTAL skips the count, so the total is 0 while null paging still returns all 5
        // records.
        assertEquals(0, page.getTotal());

        UserEventException e = assertThrows(UserEventException.class,
                () -> service.findEvents(all().add(Restrictions.eq("nothing", 1)), null, NONE));
        assertEquals("Cannot find user events.", e.getMessage());
    }

    @Test
    public void countEvents() {
        create("a", null);
        create("b", null);
        create("c", null);
        DetachedCriteria criteria = all().add(Restrictions.in("message", asList("a", "c", "x")));
        // A paged find runs first; the count still gives 2 (a and c), so the window of 1 from
        // index 1 did not stay on the criteria.
        service.findEvents(criteria, new Pagination(1, 1), NONE);
        assertEquals(2, service.getEventCount(criteria));
    }

    @Test
    public void recipientCriterionMatchesCurrentUsersPrincipals() {
        // Alice holds a user principal in d1 and a group principal devs in d2.
        jdbc.update("insert into shared_secctx (id, name) values (?, ?)", 7, "alice");
        String principal = "insert into shared_secctx_principals (ownerId, category, name, domainId) values (?, ?, ?, ?)";
        jdbc.update(principal, 7, "user", "alice", "d1");
        jdbc.update(principal, 7, "group", "devs", "d2");
        create("own", new Recipient("user", "alice", "d1"));
        create("group", new Recipient("group", "devs", "topLevelDomain"));
        create("otherDomain", new Recipient("user", "alice", "d2"));
        create("otherUser", new Recipient("user", "carol", "d1"));
        SecurityContext.setCurrent(new SecurityContext("alice", null));
        // own (user alice in d1) and group (devs in topLevelDomain) match; otherDomain (user alice
        // in d2) and otherUser do not.
        assertEquals(asList("own", "group"), find(factory.createRecipientCriterion()));

        SecurityContext.setCurrent(null);
        // With no user set, the failure comes when the criterion is built, not when it is queried.
        UserEventException e = assertThrows(UserEventException.class, () -> factory.createRecipientCriterion());
        assertEquals("Cannot query user events: no user is logged in.", e.getMessage());
    }

    @Test
    public void artifactCriterion() {
        create("a", null);
        create("b", null);
        assertEquals(asList("b"), find(factory.createArtifactUuidsCriterion("uuid-b")));
    }

    @Test
    public void domainCriteria() {
        create("a", null, "d1");
        create("b", null, "d2", "d3");
        create("none", null);
        // An event matches if any of its domains is listed: a through d1 and b through d3; none,
        // with no domains, does not.
        assertEquals(asList("a", "b"), find(factory.createDomainCriterion(asList("d1", "d3"))));
        // An empty domain list is rejected.
        assertThrows(IllegalArgumentException.class, () -> factory.createDomainCriterion(Collections.<String>emptyList()));

        SecurityContext.setCurrent(new SecurityContext("alice", "d2"));
        assertEquals(asList("b"), find(factory.createWorkingDomainCriterion(true)));
        // With working domain d2, true selects b, and false selects a and also none, the event
        // without domains.
        assertEquals(asList("a", "none"), find(factory.createWorkingDomainCriterion(false)));
        SecurityContext.setCurrent(new SecurityContext("alice", null));
        // Without a working domain, building the criterion fails.
        UserEventException e = assertThrows(UserEventException.class, () -> factory.createWorkingDomainCriterion(true));
        assertEquals("Cannot find user events: no working domain is set.", e.getMessage());
    }
}
