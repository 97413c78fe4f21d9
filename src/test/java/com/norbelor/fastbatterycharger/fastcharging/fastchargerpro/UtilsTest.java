/*
 * Checks the Utils helpers at hdpi density: splitting a decimal string, converting temperatures
 * both ways, turning dp and sp into pixels, and round-tripping an int preference.
 */
package com.norbelor.fastbatterycharger.fastcharging.fastchargerpro;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
    @Test
    @Config(qualifiers = "hdpi")
    public void helpersSplitConvertAndKeepValues()
    {
        assertArrayEquals(new String[]{"12", "5"}, Utils.splitAtDot("12.5"));
        // The result always has two slots, and a missing part comes back as null.
        assertArrayEquals(new String[]{"12", null}, Utils.splitAtDot("12"));
        assertArrayEquals(new String[]{null, null}, Utils.splitAtDot(null));
        
        // A delta of 0 requires exact float results: 37 × 9 / 5 + 32 = 98.6.
        assertEquals(98.6f, Utils.convertIntoFahrenheit(37), 0);
        assertEquals(37f, Utils.convertIntoCelsius(98.6f), 0);
        
        Application app = RuntimeEnvironment.getApplication();
        // hdpi is 1.5 pixels a dp; dp2px adds half a pixel for rounding down
        assertEquals(15.5f, Utils.dp2px(app.getResources(), 10), 0.001f);
        // At the default font scale, 10 sp is 10 × 1.5 = 15 px, with no half-pixel offset.
        assertEquals(15f, Utils.sp2px(app.getResources(), 10), 0.001f);
        
        // A key that was never saved reads back as 0.
        assertEquals(0, Utils.getPreferencesInt("count", app));
        assertTrue(Utils.savePreferencesInt("count", 7, app));
        assertEquals(7, Utils.getPreferencesInt("count", app));
    }
}
