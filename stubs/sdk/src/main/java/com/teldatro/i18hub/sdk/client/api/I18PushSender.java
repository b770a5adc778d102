/*
 * Stand-in for the i18hub SDK's push sender (an outside library no registry serves).
 */
package com.teldatro.i18hub.sdk.client.api;

import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.I18PushResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends collected texts through a transport.
 */
public class I18PushSender {

    private static final Logger log = LoggerFactory.getLogger(I18PushSender.class);

    private final I18PushRequest request;

    I18PushSender(I18PushRequest request) {
        this.request = request;
    }

    /**
     * Asks the hub to keep these texts over later edits.
     */
    public I18PushSender fixed() {
        request.setFixed(true);
        return this;
    }

    /**
     * Hands the texts to the transport on a background thread; the caller does not wait.
     */
    public void asyncSend(I18PushTransport transport) {
        Thread thread = new Thread(() -> {
            try {
                I18PushResponse response = transport.request(request);
                log.info("i18hub push of {}: {}", request.getProject(), response);
            } catch (RuntimeException e) {
                log.error("i18hub push of {} failed", request.getProject(), e);
            }
        }, "i18hub-push");
        thread.setDaemon(true);
        thread.start();
    }
}
