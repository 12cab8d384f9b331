package com.velrelia.sdk;

/**
 * Whether the game lets tracking run (the player's consent). Off until the game turns it on.
 */
public class JYSDK {
    /**
     * A plain static flag, read by UMTrack when the first activity is created.
     */
    private static boolean bTrackState = false;

    public static void setTrackState(boolean state)
    {
        bTrackState = state;
    }

    public static boolean getTrackState()
    {
        return bTrackState;
    }
}
