/*
 * Robolectric tests of SettingsActivity covering Hijri date adjustment, the rate, share and
 * privacy links, language and digit choices, and the ads consent dialog. A test reaches the screen
 * either through the menu with Screens.open or by building it directly. A restart is checked with
 * Screens.follow, which builds the activity from the intent the finishing screen started. Expected
 * dates come from UmmalquraCalendar for today plus the adjustment, so the assertions follow the
 * real clock. Preferences and the consent status are stored in the application, and later steps in
 * the same test read them back.
 */
package com.evlelor.adan_today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import com.evlelor.adan_today.utils.AppPreferences;
import com.evlelor.adan_today.utils.LocaleHelper;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds the expected tvDate text from today's Umm al-Qura date shifted by adjustment days,
     * formatted as a two-digit day, then the English month name, then the year. For example, an
     * adjustment of 1 on day 7 gives "08", followed by the month and the year.
     */
    private static String hijri(int adjustment) {
        UmmalquraCalendar calendar = new UmmalquraCalendar();
        calendar.add(Calendar.DAY_OF_YEAR, adjustment);
        return String.format(Locale.ENGLISH, "%02d %s %d", calendar.get(Calendar.DAY_OF_MONTH),
                calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH), calendar.get(Calendar.YEAR));
    }

    private static String date(SettingsActivity settings) {
        return text(settings, R.id.tvDate);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first item of the primary clip, so something must have been copied before this
     * is called.
     */
    private static String clip(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void settingsAdjustTheHijriDateAndShareTheApp() {
        SettingsActivity settings = Screens.open(R.id.ibSettings, SettingsActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.containerStart).getVisibility());
        // With no stored choice, the consent form opens on its own. Here it is closed without
        // picking an item, so no consent status is stored.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertEquals(hijri(0), date(settings));
        // The click saves the adjustment and redraws tvDate in place, without restarting the
        // screen.
        settings.findViewById(R.id.rbAdjustHijriPlu1).performClick();
        assertEquals(1, new AppPreferences(app).getHijriAdjustment());
        assertEquals(hijri(1), date(settings));

        settings.findViewById(R.id.containerRateApp).performClick();
        assertEquals("market://details?id=com.evlelor.adan_today",
                shadowOf(settings).getNextStartedActivity().getDataString());
        // This click copies the store link to the clipboard instead of starting an activity.
        settings.findViewById(R.id.containerLinkApp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.evlelor.adan_today", clip(app));

        // Privacy policy: the browser, else the link goes to the clipboard.
        settings.findViewById(R.id.containerPrivacyPolicy).performClick();
        // By default Robolectric records any started intent without resolving it, so this first
        // click takes the browser path.
        String policy = shadowOf(settings).getNextStartedActivity().getDataString();
        assertTrue(((TextView) settings.findViewById(R.id.tvPrivacyPolicy)).getText().toString().endsWith(policy));
        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the next click falls back to the clipboard.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        // The clipboard was emptied just before this click, so the check below can only pass
        // through the copy this click makes.
        settings.findViewById(R.id.containerPrivacyPolicy).performClick();
        assertEquals(policy, clip(app));
        assertEquals(app.getString(R.string.msg_then_copy_successfully), ShadowToast.getTextOfLatestToast());

        // Back finishes the settings screen and starts MainActivity, which follow then verifies.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        Screens.follow(settings, MainActivity.class);
    }

    @Test
    public void storedAdjustmentOutsideTheRangeChecksZero() {
        AppPreferences prefs = new AppPreferences(app);
        // -2 has its own radio button, so that button is checked as stored.
        prefs.setHijriAdjustment(-2);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.rbAdjustHijriMin2)).isChecked());
        // 5 matches no radio button, so the 0 button is checked, while tvDate still applies all 5
        // stored days.
        prefs.setHijriAdjustment(5);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.rbAdjustHijri0)).isChecked());
        assertEquals(hijri(5), date(settings));
    }

    @Test
    public void languageAndDigitsRestartTheScreenWithTheChoice() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Picking French stores the language and finishes the screen, which starts a new copy of
        // itself.
        settings.findViewById(R.id.rbLanguageFrench).performClick();
        assertEquals("fr", LocaleHelper.getLanguage(app));
        assertTrue(settings.isFinishing());
        // The new instance is built from the recorded intent and comes up with the French
        // configuration.
        settings = Screens.follow(settings, SettingsActivity.class);
        assertEquals("fr", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(((RadioButton) settings.findViewById(R.id.rbLanguageFrench)).isChecked());

        settings.findViewById(R.id.rbNumberFormatAr).performClick();
        assertTrue(new AppPreferences(app).isArabicNumberFormat());
        settings = Screens.follow(settings, SettingsActivity.class);
        assertTrue(((RadioButton) settings.findViewById(R.id.rbNumberFormatAr)).isChecked());
        // The date is passed as the failure message. The pattern requires Arabic-Indic digits: two
        // for the day and four for the year.
        assertTrue(date(settings), date(settings).matches("[٠-٩]{2} .* [٠-٩]{4}"));
    }

    @Test
    public void pickedLanguageTranslatesTheLabelsAndArabicReadsRightToLeft() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rbLanguageFrench).performClick();
        settings = Screens.follow(settings, SettingsActivity.class);
        assertTrue(text(settings, R.id.tvDataProtection).startsWith("Les publicités et vos données\nVotre choix est"));
        // Screens.menu() builds a fresh MainActivity, which shows that the chosen language also
        // applies to other screens.
        assertTrue(text(Screens.menu(), R.id.tvCopyright).endsWith("( copie non officielle )"));
        settings.findViewById(R.id.rbLanguageArabe).performClick();
        settings = Screens.follow(settings, SettingsActivity.class);
        assertTrue(text(settings, R.id.tvDataProtection).startsWith("الإعلانات وبياناتك\nاختيارك هو"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, settings.getWindow().getDecorView().getLayoutDirection());
        assertTrue(text(Screens.menu(), R.id.tvCopyright).endsWith("( نسخة غير رسمية )"));
    }

    @Test
    public void consentFormAsksOnceAndItsLabelShowsTheChoice() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // No consent status is stored yet, so the form opened by itself during setup.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, shadowOf(form).getItems().length);
        shadowOf(form).clickOnItem(1);
        // Runs the work the item click posted, so the label is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = settings.findViewById(R.id.tvDataProtection);
        assertTrue(label.getText().toString().contains("( non-personalized ads )"));

        // The choice is kept: the form no longer opens by itself, and the label shows it.
        ShadowAlertDialog.reset();
        // The new instance reads the stored status and shows no form. ShadowAlertDialog was reset
        // just before, so the earlier dialog cannot answer the null check.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(((TextView) settings.findViewById(R.id.tvDataProtection)).getText().toString()
                .contains("( non-personalized ads )"));
    }
}
