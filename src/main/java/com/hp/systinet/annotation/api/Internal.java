/*
 * Marker annotation with no members, and no retention or target declared.
 */
package com.hp.systinet.annotation.api;

public @interface Internal {
}
