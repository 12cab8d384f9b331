/*
 * Forwards tracking to TalkingdataTrack. onAppCreate initialises it, onActivityCreate stores the
 * activity, and the other lifecycle hooks are empty. onEvent turns the string value into a map
 * like the other trackers do. Unlike them, it sends a null map when the value is null or empty, so
 * onActivityCreate must have run before any event.
 */
package com.game.track;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import com.track.TalkingdataTrack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TDTrack implements TrackInterface {
    private static String TAG = "TDTrack";
    private Activity mActivity = null;

    @Override
    public void onAppCreate(Application app) {
        TalkingdataTrack.init(app);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onResume(Activity activity){}

    @Override
    public void onPause(Activity activity){}

    @Override
    public void onDestroy(Activity activity){}

    @Override
    public void onEvent(String eventName, String eventValue) {
        try {
            Log.d(TAG, TAG + " onEvent: " + eventName + ", " + eventValue);

            Map<String, Object> map = new HashMap<String, Object>();
            if (eventValue == null) {
                eventValue = "";
            }
            // Here a null or empty value sends null instead of an empty map, and skips the parsing
            // below.
            if (eventValue.length() == 0) {
                TalkingdataTrack.onEvent(mActivity, eventName, null);
                return;
            }

            // Plain text becomes one "data" entry. Text containing "{" is parsed as a JSON object
            // and copied key by key, and a JSONException in parsing is only logged.
            if (!eventValue.contains("{"))
            {
                map.put("data", eventValue);
            }
            else
            {
                JSONObject jsonObj = new JSONObject(eventValue);
                Iterator<String> iterator = jsonObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, jsonObj.get(key));
                }
            }
            TalkingdataTrack.onEvent(mActivity, eventName, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAndroidID(Activity activity) {
        return Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
