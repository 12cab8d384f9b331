package com.game.track;

import android.app.Activity;
import android.app.Application;

/**
 * What TrackEvent hands each tracker: the app's start, each activity's lifecycle and the game's
 * events.
 */
public interface TrackInterface {
    /**
     * Called once per process, from TrackEvent.onAppCreate, before any activity callback.
     */
    void onAppCreate(Application app);

    void onActivityCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onEvent(String eventName, String eventValue);
}
