/*
 * Serializable id and display name of the user who acted on an event; the package-private
 * no-argument constructor leaves both null.
 */
package com.hp.systinet.userevent;

import java.io.Serializable;

public class Actor implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    Actor() {
    }

    public Actor(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
