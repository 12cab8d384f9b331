/*
 * Fans the app's start, the activity lifecycle and the game's events out to the three trackers in
 * mTracks. onAppCreate first hands each tracker the Application. It then registers one set of
 * lifecycle callbacks, so every activity's create, resume, pause and destroy reaches each tracker,
 * while start, stop and state saving are dropped. onEvent passes the raw name and value string on
 * unchanged.
 */
package com.game.track;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Hands the app's start, every activity's lifecycle and the game's events to each tracker.
 */
public class TrackEvent {
    private static String TAG = "TrackEvent";
    /**
     * Array order is the order in which every call reaches the trackers. Nothing here catches a
     * tracker's exception, so one that throws stops the rest.
     */
    private static final TrackInterface[] mTracks = {new AFTrack(), new TDTrack(), new UMTrack()};

    public static void onAppCreate(Application app)
    {
        for (TrackInterface track : mTracks) {
            track.onAppCreate(app);
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                for (TrackInterface track : mTracks) {
                    track.onActivityCreate(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                for (TrackInterface track : mTracks) {
                    track.onResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (TrackInterface track : mTracks) {
                    track.onPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (TrackInterface track : mTracks) {
                    track.onDestroy(activity);
                }
            }
        });
    }

    public static void onEvent(String eventName, String eventValue)
    {
        for (TrackInterface track : mTracks) {
            track.onEvent(eventName, eventValue);
        }
    }

    /**
     * Calls a static method by name. A missing class or method, or one that fails, is logged and
     * the call returns.
     */
    public static void callStaticMethod(String className, String methodName, Class[] types, Object... args)
    {
        try {
            // getMethod finds only public methods whose parameter types match types exactly.
            // ReflectiveOperationException also wraps an exception thrown inside the target, so
            // that case ends in the same log line.
            Class.forName(className).getMethod(methodName, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, TAG + " callStaticMethod " + className + "." + methodName + " failed", e);
        }
    }
}
