/*
 * Shows an alarm screen that, once created, posts a runnable to build a looping three-frame clock
 * animation and start a looping alarm sound. The dismiss button and onDestroy both release the
 * player and remove the runnable if it has not run yet. The static activity field holds this
 * screen while it exists, and PlugInControlReceiver reads it to decide whether to start
 * ChargeStatus.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro.receivers;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.norbelor.fastbatterycharger.fastcharging.fastchargerpro.R;

public class AlarmActivity extends Activity {

    /**
     * Holds at most one player: playSound releases any earlier one before creating a new one, and
     * stopSound releases it and sets it to null.
     */
    private MediaPlayer mPlayer;
    private AnimationDrawable animationDrawable;
    private BitmapDrawable[] bitmapDrawables;
    private ImageView clockImage;
    private Button dismissButton;

    private Handler mHandler;
    private Context context;
    /**
     * Set in onCreate and cleared in onDestroy, so PlugInControlReceiver sees it as non-null only
     * while an alarm screen is open.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws if window
        // features are requested after content is added.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.activity_alarm);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.appicon);
        context = AlarmActivity.this;
        activity = AlarmActivity.this;
        mHandler = new Handler();
        clockImage = (ImageView) findViewById(R.id.clockImage);
        dismissButton = (Button) findViewById(R.id.dismissButton);
        clockImage.setAnimation(null);
        // The alarm runs from the main thread's queue after onCreate returns, so removeCallbacks
        // can still cancel it if the screen closes first.
        mHandler.post(playAlarm);
        dismissButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    stopSound();
                    clockImage.setAnimation(null);
                    // Drops playAlarm if it is still queued, so the sound cannot start after the
                    // screen is dismissed.
                    mHandler.removeCallbacks(playAlarm);
                    finish();

                } catch (Exception e) {
                    Log.e("", "" + e.getMessage());
                }

            }
        });

        try {
            // Keeps outside touches from closing the window when it is shown as a dialog.
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Log.e("", "" + e.getMessage());
        }

    }

    /**
     * Adds three frames of 100 ms each, so one cycle takes 300 ms, and setOneShot(false) repeats
     * the cycle instead of stopping on the last frame.
     */
    final Runnable playAlarm = new Runnable() {
        @Override
        public void run() {
            try {
                Log.e("playAlarm","playAlarm");
                animationDrawable = new AnimationDrawable();
                bitmapDrawables = new BitmapDrawable[3];
                bitmapDrawables[0] = (BitmapDrawable) getResources().getDrawable(R.drawable.alarm1);
                bitmapDrawables[1] = (BitmapDrawable) getResources().getDrawable(R.drawable.alarm2);
                bitmapDrawables[2] = (BitmapDrawable) getResources().getDrawable(R.drawable.alarm3);
                for (int i = 0; i < bitmapDrawables.length; i++) {
                    animationDrawable.addFrame(bitmapDrawables[i], 100);
                }
                clockImage.setBackgroundDrawable(animationDrawable);
                animationDrawable.setOneShot(false);
                animationDrawable.start();
                playSound(R.raw.alarm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaces any current player with a looping one for soundRes and starts it through
     * runOnUiThread.
     */
    public void playSound(int soundRes) {
        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }

            mPlayer = MediaPlayer.create(context, soundRes);
            mPlayer.setLooping(true);
            mPlayer.setVolume(100, 100);

            // A player just returned by MediaPlayer.create is prepared but not playing, so this
            // check passes and the start is queued.
            if (!mPlayer.isPlaying()) {
                AlarmActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPlayer.start();
                    }
                });
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });

    }

    /**
     * Does nothing when no player exists, so the dismiss button and onDestroy can both call it and
     * the player is released only once.
     */
    public void stopSound() {

        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * However the screen ends, the sound stops with it and a recreated screen starts its own.
     */
    @Override
    protected void onDestroy() {
        stopSound();
        mHandler.removeCallbacks(playAlarm);
        // Clearing the static reference lets PlugInControlReceiver start ChargeStatus again on
        // later broadcasts.
        activity = null;
        super.onDestroy();
    }

    /**
     * Logs a Back press and returns false without passing the key to Activity.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("back key pressed", "Back key pressed");
        }
        return false;
    }
}
