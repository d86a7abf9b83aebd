/*
 * Marker annotation with no members; it declares no retention, so reflection cannot see it at
 * runtime.
 */
package com.hp.systinet.annotation;

public @interface NotNull {
}
