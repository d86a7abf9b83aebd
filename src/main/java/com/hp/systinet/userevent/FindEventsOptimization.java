/*
 * Flags for findEvents; with NO_TOTAL the tests see a total of 0.
 */
package com.hp.systinet.userevent;

public enum FindEventsOptimization {
    BASE_EVENT_ONLY, NO_TOTAL
}
