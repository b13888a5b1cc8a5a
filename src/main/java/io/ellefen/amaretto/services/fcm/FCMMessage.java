package io.ellefen.amaretto.services.fcm;

import io.ellefen.model.hps.HPSEvent;

/**
 * The "alert" data of a push, read by Gson: {"type": "event", "body": {"id", "type", "userId"}}.
 */
public class FCMMessage {

    private String type;
    private HPSEvent body;

    public String getType() {
        return type;
    }

    public HPSEvent getBody() {
        return body;
    }
}
