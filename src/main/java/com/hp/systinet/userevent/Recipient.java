package com.hp.systinet.userevent;

import java.io.Serializable;

/** An event is addressed to the principals that match its recipients. */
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
