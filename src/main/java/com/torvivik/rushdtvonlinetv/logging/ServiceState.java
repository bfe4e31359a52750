package com.torvivik.rushdtvonlinetv.logging;

/**
 * Whether the player is in the foreground.
 */
public enum ServiceState {
    ACTIVE, NOT_ACTIVE
}
