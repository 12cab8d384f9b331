/*
 * Forwards each lifecycle hook of the tracking interface to the matching static method on
 * AppsFlyerTrack, and turns string event values into a map before logging them. A null or empty
 * value gives an empty map. Text without "{" becomes one "data" entry, and text with "{" is parsed
 * as a JSON object whose top-level keys are copied. For example, "level5" gives data=level5, and
 * {"lv":3} gives lv=3. onActivityCreate must run before onEvent, because onEvent takes its context
 * from the stored activity.
 */
package com.game.track;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AFTrack implements TrackInterface{
    private static String TAG = "AFTrack";
    private Activity mActivity = null;
    private String mAFUID = null;
    private String mAdId = null;

    @Override
    public void onAppCreate(Application app)
    {
        AppsFlyerTrack.onAppCreate(app);
    }

    @Override
    public void onActivityCreate(Activity activity)
    {
        // Kept only so that onEvent can reach the application context.
        mActivity = activity;
        AppsFlyerTrack.onActivityCreate(activity);
    }

    @Override
    public void onResume(Activity activity)
    {
        AppsFlyerTrack.onResume(activity);
    }

    @Override
    public void onPause(Activity activity)
    {
        AppsFlyerTrack.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity)
    {
        AppsFlyerTrack.onDestroy(activity);
    }

    @Override
    public void onEvent(String eventName, String eventValue)
    {
        try {
            Log.d(TAG, TAG + " onEvent: " + eventName + ", " + eventValue);

            Map<String, Object> map = new HashMap<String, Object>();
            // Treating null as an empty string lets the length check below handle both cases the
            // same way.
            if (eventValue == null) {
                eventValue = "";
            }
            if (eventValue.length() != 0) {
                // Any "{" anywhere sends the text to the JSON parser. Text such as "a{b" makes the
                // constructor throw JSONException, and the catch below logs it, so no event is
                // sent.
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
                        // get keeps JSON types, so numbers stay numbers and nested objects stay
                        // JSONObject instances in the map.
                        map.put(key, jsonObj.get(key));
                    }
                }
            }
            AppsFlyerTrack.onEvent(mActivity.getApplicationContext(), eventName, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
