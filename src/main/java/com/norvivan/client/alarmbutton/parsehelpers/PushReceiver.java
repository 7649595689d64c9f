/*
 * Handles a push payload handed over by BasePushReceiver: the JSON is logged and then stored in
 * the default shared preferences as a string set that keeps at most one entry per dId value, so a
 * newer push from the same dId replaces the older one.
 */
package com.norvivan.client.alarmbutton.parsehelpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PushReceiver extends BasePushReceiver {
    private static final String keyLastPushInfo = "last_push_notification_info";


    @Override
    protected void onProcessPush(String action, JSONObject json) {
        Log.v("TEST","A push processed");
        Timber.d("onProcessPush");
        try {
            Timber.d(json.toString());
            saveData(json.toString());
            Timber.d("lat is " + json.getDouble("latitude"));
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveData(String data) throws JSONException {
        Log.v("TEST","A push due to save");

        Timber.d("saveData");
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();

        Set<String> set = PreferenceManager.getDefaultSharedPreferences(mContext).getStringSet(keyLastPushInfo, null);

        if(set != null) {
            JSONObject currentJsonObject = new JSONObject(data);
            JSONObject jsonObject;
            Iterator<String> i = set.iterator();
            while (i.hasNext()) {
                String jsonString = i.next();
                jsonObject = new JSONObject(jsonString);
                // Example: stored entries with dId a and b plus a new push with dId a leave b and
                // the new a. Every stored entry must parse and carry dId, or getString throws.
                if(currentJsonObject.getString("dId").equals(jsonObject.getString("dId"))) {
                    i.remove();
                    Timber.d("remove old info");
                }
            }
        } else {
            set = new HashSet<>();
        }

        Set<String> ret = new HashSet<>(set);

        ret.add(data);
        editor.putStringSet(keyLastPushInfo, ret).apply();
    }

}
