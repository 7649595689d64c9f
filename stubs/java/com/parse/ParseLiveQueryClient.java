// Stand-in for ParseLiveQueryClient of the Parse LiveQuery Android client (com.parse:parse-livequery-android),
// which no registry serves. Speaks the Parse LiveQuery protocol over an OkHttp WebSocket to the server that
// Parse.initialize was given (http -> ws): connect with the app id, client key and the current user's session
// token, subscribe each query (className + where, as the SDK encodes it), turn create/enter/update/leave/delete
// messages into ParseObjects for the subscription's callbacks (on the socket's thread), unsubscribe, close.
package com.parse;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ParseLiveQueryClient {

    private static final String TAG = "ParseLiveQueryClient";
    private static final OkHttpClient HTTP = new OkHttpClient();

    public static class Factory {
        public static ParseLiveQueryClient getClient() {
            return new ParseLiveQueryClient();
        }
    }

    private final AtomicInteger nextRequestId = new AtomicInteger(1);
    private final Map<Integer, SubscriptionHandling<? extends ParseObject>> subscriptions = new ConcurrentHashMap<>();
    private volatile WebSocket webSocket;
    private boolean connected;

    private ParseLiveQueryClient() {
    }

    public synchronized <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query) {
        SubscriptionHandling<T> handling = new SubscriptionHandling<>(query, nextRequestId.getAndIncrement());
        subscriptions.put(handling.requestId, handling);
        if (webSocket == null) {
            open();
        } else if (connected) {
            sendSubscribe(handling);
        }
        return handling;
    }

    public synchronized <T extends ParseObject> void unsubscribe(ParseQuery<T> query) {
        for (SubscriptionHandling<? extends ParseObject> handling : subscriptions.values()) {
            if (handling.query == query) {
                subscriptions.remove(handling.requestId);
                if (connected) {
                    send(message("unsubscribe", handling.requestId));
                }
            }
        }
    }

    public synchronized void disconnect() {
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
        connected = false;
    }

    private void open() {
        String url = ParseRESTCommand.server.toString().replaceFirst("^http", "ws");
        webSocket = HTTP.newWebSocket(new Request.Builder().url(url).build(), new Listener());
        JSONObject connect = message("connect", null);
        try {
            connect.put("applicationId", ParsePlugins.get().applicationId());
            connect.put("clientKey", ParsePlugins.get().clientKey());
            connect.put("sessionToken", sessionToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        send(connect);
    }

    private void sendSubscribe(SubscriptionHandling<? extends ParseObject> handling) {
        JSONObject subscribe = message("subscribe", handling.requestId);
        try {
            JSONObject state = handling.query.getBuilder().build().toJSON(PointerEncoder.get());
            JSONObject query = new JSONObject();
            query.put("className", state.getString("className"));
            query.put("where", state.getJSONObject("where"));
            subscribe.put("query", query);
            subscribe.put("sessionToken", sessionToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        send(subscribe);
    }

    private static Object sessionToken() {
        ParseUser user = ParseUser.getCurrentUser();
        return user == null || user.getSessionToken() == null ? JSONObject.NULL : user.getSessionToken();
    }

    private static JSONObject message(String op, Integer requestId) {
        try {
            JSONObject message = new JSONObject().put("op", op);
            return requestId == null ? message : message.put("requestId", requestId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized void send(JSONObject message) {
        if (webSocket != null) {
            webSocket.send(message.toString());
        }
    }

    private synchronized void onConnected(WebSocket socket) {
        if (socket != webSocket) {
            return;
        }
        connected = true;
        for (SubscriptionHandling<? extends ParseObject> handling : subscriptions.values()) {
            sendSubscribe(handling);
        }
    }

    private <T extends ParseObject> void onEvent(SubscriptionHandling<T> handling, String op, JSONObject object) {
        T parsed = ParseObject.fromJSON(object, handling.query.getClassName(), ParseDecoder.get());
        handling.dispatch(SubscriptionHandling.Event.valueOf(op.toUpperCase(Locale.US)), parsed);
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JSONObject message = new JSONObject(text);
                String op = message.getString("op");
                if ("connected".equals(op)) {
                    onConnected(socket);
                } else if ("error".equals(op)) {
                    Log.w(TAG, "LiveQuery error: " + text);
                } else if (message.has("object")) {
                    SubscriptionHandling<? extends ParseObject> handling = subscriptions.get(message.getInt("requestId"));
                    if (handling != null && socket == webSocket) {
                        onEvent(handling, op, message.getJSONObject("object"));
                    }
                }
            } catch (JSONException e) {
                Log.w(TAG, "Unreadable LiveQuery message: " + text, e);
            }
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            Log.w(TAG, "LiveQuery connection failed", t);
        }
    }
}
