/*
 * Localizable message: a resource key plus MessageFormat arguments, resolved against a bundle that
 * each subclass supplies for the locale asked for.
 */
package org.hp.systinet.localization;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract class L10n implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String key;
    private final Object[] arguments;

    protected L10n(String key) {
        this(key, new Object[0]);
    }

    protected L10n(String key, Object... arguments) {
        this.key = key;
        this.arguments = arguments;
    }

    protected abstract ResourceBundle getBundle(Locale locale);

    public String getMessage(Locale locale) {
        // Looks up the pattern for the key and fills its {0}, {1} placeholders with the arguments;
        // ResourceBundle throws MissingResourceException when the key is absent.
        return new MessageFormat(getBundle(locale).getString(key), locale).format(arguments);
    }

    public String getMessage() {
        return getMessage(Locale.getDefault());
    }
}
