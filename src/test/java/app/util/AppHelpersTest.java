/*
 * Checks under Robolectric that PrefsUtil reads back booleans and strings, with defaults for
 * absent keys. It also checks that ToastUtil shows each text with a short or long duration.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void prefsReadBackWhatWasWritten() {
        assertTrue(PrefsUtil.writeBoolean(app, "seen", true));
        assertTrue(PrefsUtil.readBoolean(app, "seen", false));
        assertFalse(PrefsUtil.readBoolean(app, "missing", false));
        // Written directly to the ANDROID_UTIL_CODE file and committed, so the readString below
        // proves PrefsUtil reads that file.
        app.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE).edit().putString("name", "value").commit();
        assertEquals("value", PrefsUtil.readString(app, "name", "none"));
        assertEquals("none", PrefsUtil.readString(app, "other", "none"));
    }

    @Test
    public void eachToastIsShownWithItsTextAndLength() {
        ToastUtil.showShortToast(app, "short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        ToastUtil.showLongToast(app, "long");
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Robolectric counts every toast in the test, so a count of two means neither helper
        // showed an extra one.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
