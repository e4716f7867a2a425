/*
 * Test helper that reaches screens through the main menu: menu() prepares the app and starts
 * MainActivity, open() clicks a button on a freshly built menu, and follow() builds whatever
 * activity another one recorded as started. Each open call builds its own MainActivity.
 */
package com.evlelor.adan_today;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.evlelor.adan_today.database.DatabaseHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the app's screens as a user does: through the main menu of MainActivity. */
final class Screens {

    private Screens() {
    }

    /** Grants location and storage, ships the database, and returns a started MainActivity. */
    static MainActivity menu() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The copy is done before the activity is built, so it is in place when setup() runs the
        // activity's lifecycle.
        new DatabaseHelper(app).copyDatabaseFromAssets();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a main menu button and opens the screen it starts, which must be of that type. */
    static <T extends Activity> T open(int buttonId, Class<T> type) {
        MainActivity menu = menu();
        menu.findViewById(buttonId).performClick();
        return follow(menu, type);
    }

    /** Opens the activity that {@code from} started last, which must be of that type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Runs work the click posted to the main looper first, so a start made from there is
        // recorded before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // If nothing was started, next is null and getComponent throws before this check.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
