/*
 * Runs the app end to end with native graphics, so drawing yields real pixels. The battery state
 * is sent first, Splash is created and its two-second delay run out, and the activity it starts is
 * rebuilt from that intent. Once the arc reaches the level, the texts are printed and the decor
 * view is rendered to a PNG.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: sends the battery state as a phone would (-Dlevel,
 * -Dplugged, -Dstatus, -Dtemperature, -Dvoltage), launches Splash, follows the activity it opens,
 * prints the texts on screen and writes the main screen to target/start.png.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The level is kept because the arc wait below needs it.
        int level = Integer.getInteger("level", 40);
        // Integer.getInteger reads each -D system property and falls back to the default when it
        // is unset or not a number.
        Phone.battery(app, level, Integer.getInteger("plugged", BatteryManager.BATTERY_PLUGGED_AC),
                Integer.getInteger("status", BatteryManager.BATTERY_STATUS_CHARGING),
                Integer.getInteger("temperature", 312), Integer.getInteger("voltage", 4215));
        
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("Splash: " + Phone.texts(splash.getWindow().getDecorView()));
        // Advances the looper clock by two seconds, enough for Splash's 2000 ms delayed post to
        // run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        
        Intent next = shadowOf(app).getNextStartedActivity();
        // The next screen is found by class name from the started intent, so the run follows
        // wherever Splash leads.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(screen, next).setup().get();
        Phone.waitForArc((ArcProgress) main.findViewById(R.id.batteryPercentage), level);
        
        View window = main.getWindow().getDecorView();
        System.out.println(screen.getSimpleName() + ": " + Phone.texts(window));
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/start.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }
}
