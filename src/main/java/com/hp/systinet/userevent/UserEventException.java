/*
 * Unchecked exception whose message is the L10n text resolved in the default locale when the
 * exception is constructed.
 */
package com.hp.systinet.userevent;

import org.hp.systinet.localization.L10n;

public class UserEventException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UserEventException(L10n message) {
        super(message.getMessage());
    }

    public UserEventException(L10n message, Throwable cause) {
        super(message.getMessage(), cause);
    }
}
