/*
 * Routes each hook to a static method of the class named in mClassName through
 * TrackEvent.callStaticMethod, passing the method name and its parameter types. onAppCreate is
 * always forwarded. The other hooks depend on bTrack, which JYSDK.getTrackState sets once on the
 * first onActivityCreate. Until then, and whenever that state is false, resume, pause and events
 * are dropped.
 */
package com.game.track;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.velrelia.sdk.JYSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMTrack implements TrackInterface {
    /**
     * The class name and the method names and parameter types passed below must match the target's
     * static methods exactly.
     */
    private static String mClassName = "com.track.UmengDataTrack";
    private static String TAG = "UMTrack";

    private  Activity mActivity = null;
    /**
     * bInit makes the track state be read once. Later activities only update mActivity.
     */
    private boolean bInit = false;
    private boolean bTrack = false;

    @Override
    public void onAppCreate(Application app){
        TrackEvent.callStaticMethod(mClassName, "onAppCreate",
                new Class[]{Application.class}, app);
    }

    @Override
    public void onActivityCreate(Activity activity){
        mActivity = activity;

        if (bInit) {
            return;
        }
        bInit = true;
        // This is the only place bTrack is set, so a later change in JYSDK's state is not seen.
        bTrack = JYSDK.getTrackState();
        if (bTrack) {
            TrackEvent.callStaticMethod(mClassName, "onActivityCreate",
                new Class[]{Activity.class}, activity);
        }
    }

    @Override
    public void onResume(Activity activity){
        if (bTrack) {
            TrackEvent.callStaticMethod(mClassName, "onResume",
                new Class[]{Activity.class}, activity);
        }
    }

    @Override
    public void onPause(Activity activity){
        if (bTrack) {
            TrackEvent.callStaticMethod(mClassName, "onPause",
                new Class[]{Activity.class}, activity);
        }
    }

    @Override
    public void onDestroy(Activity activity){
    }

    @Override
    public void onEvent(String eventName, String eventValue) {
        // Without this check the value would still be parsed even though nothing is sent.
        if(!bTrack) return;

        try {
            Log.d(TAG, TAG + " onEvent: " + eventName + ", " + eventValue);

            Map<String, Object> map = new HashMap<String, Object>();
            if (eventValue == null) {
                eventValue = "";
            }
            // An empty or null value sends an empty map. Text without "{" becomes one "data"
            // entry, and JSON object keys are copied one by one.
            if (eventValue.length() != 0) {
                if (!eventValue.contains("{")) {
                    map.put("data", eventValue);
                } else {
                    JSONObject jsonObj = new JSONObject(eventValue);
                    Iterator<String> iterator = jsonObj.keys();

                    while(iterator.hasNext()){
                        String key = iterator.next();
                        map.put(key, jsonObj.get(key));
                    }
                }
            }
            // The parameter types must be Activity, String and Map in that order to select the
            // target's onEvent.
            TrackEvent.callStaticMethod(mClassName, "onEvent",
                new Class[]{Activity.class, String.class, Map.class}, mActivity, eventName, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
