/*
 * Runs the app as one JUnit test. It clears target/screens, makes AsyncTask work run inline,
 * grants the permissions the manifest asks for and launches the launcher intent. It then lets the
 * splash delay pass and applies each tap from the taps property. A list of activities serves as
 * the back stack: open builds and appends, settle follows every recorded start and drops finished
 * entries, and the last entry is the screen on top. top, find and collect read the window the user
 * would see, where a showing dialog wins over the activity. show prints the visible texts and
 * saves a PNG for each step.
 */
package com.evlelor.adan_today;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.evlelor.adan_today.config.Settings;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a user would, with Robolectric as the Android host:
 * mvn -q test -Dtest=StartApp [-Dtaps=ibSettings,...] (view id names, or the visible text of a view
 * without one, clicked in order on the screen on top). The splash's time passes first. Each step
 * prints the top activity and its visible texts and saves a PNG of its window under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities opened so far, in the order they started; the last one counts as on top. settle
     * never empties this list.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Numbers the printed lines and the PNG names; show increases it only after naming the file.
     */
    private int step;

    @Test
    public void start() throws Exception {
        // listFiles returns null when the folder does not exist yet, for example on a first run,
        // hence the empty array.
        File[] old = new File("target/screens").listFiles();
        for (File png : old == null ? new File[0] : old) {
            png.delete();
        }
        new File("target/screens").mkdirs();
        // Background work (the database copy) runs to its end before the looper goes on.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // The user accepts every permission the manifest asks for.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The launch intent names the manifest's launcher activity; open builds it and follows
        // anything it starts.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Moves the main looper's clock forward by the splash delay so its timed callbacks run;
        // settle then opens whatever the splash started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Settings.splashDelayMillis));
        settle();
        show("start");
        String taps = System.getProperty("taps", "");
        // An empty property has to mean no taps, because "".split(",") gives one empty name rather
        // than none.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            View view = find(tap.trim());
            if (view == null) {
                System.out.println("no view " + tap + " on the screen on top");
            } else if (view.getParent() instanceof AdapterView) {
                // An item of a list, such as a dialog's choices.
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                // A list row is clicked through its AdapterView, which dispatches item clicks, so
                // the row's position is looked up from the view.
                list.performItemClick(view, list.getPositionForView(view), 0);
            } else {
                view.performClick();
            }
            settle();
            show(tap.trim());
        }
    }

    private void open(Intent intent) throws Exception {
        // The component is loaded by its class name; a class that is not an Activity makes
        // asSubclass throw ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        activities.add(Robolectric.buildActivity(type, intent).setup().get());
        settle();
    }

    /** Runs the main looper until idle, opening each activity started and closing each finished. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes one intent at a time, so after each one the scan restarts
        // from the first activity (i = -1). For example, if the splash starts MainActivity, that
        // activity is opened, then every entry is checked again until none has a pending intent.
        for (int i = 0; i < activities.size(); i++) {
            Intent next = shadowOf(activities.get(i)).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            // Intents with no component, such as an implicit view intent, or aimed at another
            // package are only printed and never built.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("opened outside the app: " + next);
            } else {
                open(next);
            }
            i = -1;
        }
        // The loop runs over a copy because entries are removed during it. The size check keeps
        // the last remaining activity even when it is finishing.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.isFinishing() && activities.size() > 1) {
                activities.remove(activity);
            }
        }
        // Runs work that the newly built activities posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private android.view.Window top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a latest dialog that is still showing counts as the top screen; a dismissed one is
        // passed over.
        return dialog != null && dialog.isShowing() ? dialog.getWindow()
                : activities.get(activities.size() - 1).getWindow();
    }

    private void show(String name) throws Exception {
        View root = top().getDecorView();
        List<TextView> shown = new ArrayList<>();
        collect(root, shown);
        List<String> texts = new ArrayList<>();
        for (TextView text : shown) {
            // Newlines are replaced so each text stays on the single printed line.
            texts.add(text.getText().toString().replace('\n', ' '));
        }
        // The latest toast stays the latest until another one shows, so it is reported again at
        // every later step.
        if (ShadowToast.getLatestToast() != null) {
            texts.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("[" + step + " " + name + "] " + activities.get(activities.size() - 1)
                .getClass().getSimpleName() + (top() != activities.get(activities.size() - 1).getWindow()
                ? " (dialog)" : "") + ": " + texts);
        File png = new File("target/screens/" + step++ + "-" + name + ".png");
        // The activity's window, with a dialog on top drawn over it as the user sees it.
        View screen = activities.get(activities.size() - 1).getWindow().getDecorView();
        // The bitmap is sized from the activity's laid-out decor view. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (root != screen) {
            // Dims the activity with black at 0x99 alpha (153 of 255, about 60%), then centres the
            // dialog's window over it.
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The view with that id name on the screen on top, else its first shown text with that text. */
    private View find(String tap) {
        // getIdentifier returns 0 when no id of that name exists, so the tap is then matched by
        // text instead.
        int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
        if (id != 0) {
            // An id that exists but is not on the top screen gives null here, without falling back
            // to matching by text.
            return top().getDecorView().findViewById(id);
        }
        List<TextView> shown = new ArrayList<>();
        collect(top().getDecorView(), shown);
        for (TextView text : shown) {
            // Only an exact match of the whole text counts, and the first match in drawing order
            // wins.
            if (text.getText().toString().equals(tap)) {
                return text;
            }
        }
        return null;
    }

    /** The shown text views with some text, in drawing order. */
    private static void collect(View view, List<TextView> texts) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // branch is skipped in full.
        if (!view.isShown()) {
            return;
        }
        // Text views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
