/*
 * Shows a full-screen purchase panel. It hides the system bars, reads the orientation from the
 * "isPortrait" extra, and shrinks the frame to fit the screen while keeping its aspect ratio. The
 * back key is swallowed. The close button finishes the activity, and the confirm button calls
 * StoreApi.showPurchase with a main-looper handler. A message with what equal to 1 shows a toast
 * and closes the activity.
 */
package com.velrelia.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velrelia.sdk.StoreApi;
import com.velrelia.toponsdk.R;

public class JYGPPurchaseActivity extends Activity {
    /**
     * The field is static, so it outlives the instance, but onCreate sets it again on every
     * launch.
     */
    private static boolean bPortrait = true;
    /**
     * The main looper makes the toast and finish run on the UI thread, whichever thread sends the
     * message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored and the panel stays open.
            if (msg.what == 1)
            {
                Toast.makeText(getApplicationContext(), "billing success.", Toast.LENGTH_LONG).show();
                JYGPPurchaseActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            //获取window的decorView
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE;
            //设置系统UI元素的可见性
            decorView.setSystemUiVisibility(uiOptions);
        }

        // If the extra is missing, the activity defaults to portrait.
        bPortrait = getIntent().getBooleanExtra("isPortrait", true);

        setContentView(R.layout.jyactivity_purchase);
        initLayout();
    }

    private void initLayout() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(outMetrics);
        }

        View frame = findViewById(R.id.jypur_frame);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getLayoutParams();

        // The layout's sizes are used as pixel counts, and dHW is height over width. A frame of
        // 800x600 gives 0.75.
        int rawWidth = lp.width;
        int rawHeight = lp.height;
        float dHW = (float) rawHeight / rawWidth;

        // The frame only shrinks and never grows. In portrait with a screen 720 pixels wide, the
        // width becomes 720 and the height int(720*0.75)=540. In landscape with a screen 480
        // pixels high, the height becomes 480 and the width int(480/0.75)=640. lp is the view's
        // own params object, edited before the first layout.
        if (bPortrait) {
            if (rawWidth > outMetrics.widthPixels){
                lp.width = outMetrics.widthPixels;
                lp.height = (int) (lp.width * dHW);
            }
        }
        else {
            if (rawHeight > outMetrics.heightPixels){
                lp.height = outMetrics.heightPixels;
                lp.width = (int)(lp.height / dHW);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys keeps the panel from closing by key, so only the close button or a
        // successful purchase ends it.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onButtonClick(View v)
    {
        int id = v.getId();
        if (id == R.id.jypur_btn_close) {
            finish();
        }
        else if (id == R.id.jypur_btn_confirm) {
            // The handler is passed so that the store can report success back through a message.
            StoreApi.showPurchase(mHandler);
        }
    }
}
