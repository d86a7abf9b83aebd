package com.hp.systinet.userevent;

import java.io.Serializable;

/**
 * Who an event is addressed to: a principal of the given type and id, in a role domain.
 */
public class Recipient implements Serializable {
    private static final long serialVersionUID = 1L;

    private String recipientType;
    private String recipientId;
    private String roleDomainId;

    Recipient() {
    }

    public Recipient(String recipientType, String recipientId, String roleDomainId) {
        this.recipientType = recipientType;
        this.recipientId = recipientId;
        this.roleDomainId = roleDomainId;
    }
}
