// Stand-in for SubscriptionHandling of the Parse LiveQuery Android client (com.parse:parse-livequery-android),
// which no registry serves: one subscription of a ParseLiveQueryClient, handing the events the server sends
// for it to the callbacks registered with handleEvents. Only what the app calls.
package com.parse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscriptionHandling<T extends ParseObject> {

    public enum Event {CREATE, ENTER, UPDATE, LEAVE, DELETE}

    public interface HandleEventsCallback<T extends ParseObject> {
        void onEvents(ParseQuery<T> query, Event event, T object);
    }

    final ParseQuery<T> query;
    final int requestId;
    private final List<HandleEventsCallback<T>> callbacks = new CopyOnWriteArrayList<>();

    SubscriptionHandling(ParseQuery<T> query, int requestId) {
        this.query = query;
        this.requestId = requestId;
    }

    public SubscriptionHandling<T> handleEvents(HandleEventsCallback<T> callback) {
        callbacks.add(callback);
        return this;
    }

    void dispatch(Event event, T object) {
        for (HandleEventsCallback<T> callback : callbacks) {
            callback.onEvents(query, event, object);
        }
    }
}
