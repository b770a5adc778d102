/*
 * Stand-in for the i18hub SDK's transport hook (an outside library no registry serves).
 */
package com.teldatro.i18hub.sdk.client.api;

import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.I18PushResponse;

/**
 * Carries a push to the hub; the application supplies it.
 */
public interface I18PushTransport {

    I18PushResponse request(I18PushRequest request);
}
