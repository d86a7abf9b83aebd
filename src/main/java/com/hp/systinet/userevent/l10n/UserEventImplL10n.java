/*
 * Localized message built from a message key and optional arguments passed to L10n, with text
 * looked up in a resource bundle kept in this package.
 */
package com.hp.systinet.userevent.l10n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

public class UserEventImplL10n extends L10n {

	private static final long serialVersionUID = 1L;

    /**
     * Resolves to com.hp.systinet.userevent.l10n.UserEventImplMessages, so the properties or class
     * files must sit beside this class.
     */
    private static final String BUNDLE_NAME = UserEventImplL10n.class.getPackage().getName() + ".UserEventImplMessages";

    public UserEventImplL10n(String key) {
        super(key);
    }

    public UserEventImplL10n(String key, Object... arguments) {
        super(key, arguments);
    }

    /**
     * Uses the standard locale fallback chain; throws MissingResourceException when no bundle
     * exists for the locale or the default.
     */
    protected ResourceBundle getBundle(final Locale locale) throws MissingResourceException {
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }
}
