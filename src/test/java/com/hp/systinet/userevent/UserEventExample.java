/*
 * Command-line demo that takes a user and one or more messages. It writes a security context row
 * and a user principal in topLevelDomain for that user, makes the user current, and stores one
 * event per message addressed to that user. It then lists every event matching the recipient
 * criterion with paging off, and prints each event, the total and a separate count. The Spring
 * context is closed in finally, whatever fails.
 */
package com.hp.systinet.userevent;

import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.security.auth.SecurityContext;

import java.util.EnumSet;

import javax.sql.DataSource;

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/** Runs the module as its server does: a user logs in, gets an event per message and finds them. */
public class UserEventExample {
    public static void main(String[] args) {
        // At least a user and one message are needed; otherwise it prints usage and returns before
        // any context is loaded.
        if (args.length < 2) {
            System.out.println("usage: UserEventExample USER MESSAGE...");
            return;
        }
        String user = args[0];
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("userevent-context.xml");
        try {
            // The server's security part stores the user's context with the user as its principal.
            JdbcTemplate jdbc = new JdbcTemplate(context.getBean(DataSource.class));
            jdbc.update("insert into shared_secctx (name) values (?)", user);
            jdbc.update("insert into shared_secctx_principals (ownerId, category, name, domainId)"
                    + " select id, ?, ?, ? from shared_secctx where name = ?", "user", user, "topLevelDomain", user);
            // Must be set before createRecipientCriterion, which reads the current thread's
            // context; the tests show that it throws when no user is set.
            SecurityContext.setCurrent(new SecurityContext(user, null));

            UserEventService service = context.getBean(UserEventService.class);
            // Starts at 1 because args[0] is the user; each remaining argument becomes one event.
            for (int i = 1; i < args.length; i++) {
                UserEvent event = new UserEvent();
                event.setActor(new Actor(user, user));
                event.setMessage(args[i]);
                event.getRecipients().add(new Recipient("user", user, "topLevelDomain"));
                service.createEvent(event);
            }
            DetachedCriteria criteria = DetachedCriteria.forClass(UserEvent.class)
                    .add(context.getBean(UserEventCriterionFactory.class).createRecipientCriterion());
            PaginatedResult<UserEvent> result =
                    service.findEvents(criteria, null, EnumSet.noneOf(FindEventsOptimization.class));
            for (UserEvent event : result.getRecords()) {
                System.out.println(event.getId() + "  " + event.getEventDate() + "  " + event.getMessage());
            }
            System.out.println("total: " + result.getTotal());
            // Reuses the criteria after findEvents; the tests show that a paged find does not
            // change a later count.
            System.out.println("count: " + service.getEventCount(criteria));
        } finally {
            context.close();
        }
    }
}
