package io.ellefen.amaretto.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The analytics listeners every EventManager event is handed to, in registration order.
 */
public class EventListenerHolder {

    public interface EventListener {
        void send(String category, String eventName, String action, JSONObject params);
    }

    public static final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
}
