/*
 * Stand-in for the i18hub SDK's push entry point (an outside library no registry serves).
 */
package com.teldatro.i18hub.sdk.client.api;

/**
 * Starts pushes of translated texts, one project at a time.
 */
public final class I18PushProvider {

    private static final I18PushProvider INSTANCE = new I18PushProvider();

    private I18PushProvider() {
    }

    public static I18PushProvider getOrCreated() {
        return INSTANCE;
    }

    /**
     * Texts of the message hub's project.
     */
    public I18PushBuilder messagehub() {
        return new I18PushBuilder("messagehub");
    }
}
