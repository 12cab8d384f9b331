package com.velrelia.sdk;

import android.os.Handler;

/**
 * Stand-in for the Google Play billing behind the purchase dialog, which is not rebuilt here. It
 * answers unpaid (message 0) unless a test's own call has set the purchase paid; then it answers
 * message 1, billing succeeded.
 */
public class StoreApi {
    private static boolean bPaid = false;

    public static void setPaid(boolean paid)
    {
        bPaid = paid;
    }

    public static void showPurchase(Handler handler)
    {
        handler.sendEmptyMessage(bPaid ? 1 : 0);
    }
}
