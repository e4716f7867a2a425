/*
 * Robolectric tests that open the adkar, names and about screens from the main menu. Each test
 * compares every visible text under a view, joined in tree order, with an expected string. They
 * cover tapping a category, going back within a screen and out of it, and the language chosen
 * through LocaleHelper. The language is saved before the screens open, so those screens show
 * French or Arabic text.
 */
package com.evlelor.adan_today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evlelor.adan_today.utils.LocaleHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdkarNamesAboutTest {

    @Test
    public void adkarGridTapShowsCategoryAdkarAndBackReturnsToGridThenMenu() {
        AdkarCategoriesActivity adkar = Screens.open(R.id.ibAdkar, AdkarCategoriesActivity.class);
        RecyclerView grid = adkar.findViewById(R.id.rvCategories);
        // Three category cells; child 1, clicked below, is the evening one.
        assertEquals("[Morning adkar, Evening adkar, After prayer]", texts(grid));

        grid.getChildAt(1).performClick();
        assertEquals("[Evening adkar, Evening, We have reached the evening and the dominion belongs to Allah., Once, "
                + "Seeking refuge, I seek refuge in the perfect words of Allah from the evil of what He created., "
                + "Three times]", texts(adkar.findViewById(R.id.containerAdkar)));
        // The category's list replaces the grid, so only the list's texts were collected above.
        assertFalse(grid.isShown());

        adkar.onBackPressed();
        assertTrue(grid.isShown());
        // The first back only returns to the grid; the second, inside assertBackOpensMenu,
        // finishes the screen.
        assertFalse(adkar.isFinishing());
        assertBackOpensMenu(adkar);
    }

    @Test
    public void languagePicksTheText() {
        // The language is saved to preferences, so screens opened after this show French.
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "fr");
        AdkarCategoriesActivity adkar = Screens.open(R.id.ibAdkar, AdkarCategoriesActivity.class);
        RecyclerView grid = adkar.findViewById(R.id.rvCategories);
        assertEquals("[Adkar du matin, Adkar du soir, Après la prière]", texts(grid));
        grid.getChildAt(2).performClick();
        assertEquals("[Après la prière, Le pardon, Je demande pardon à Allah., Trois fois, Le takbir, Allah est le plus grand., "
                + "Trente-trois fois]", texts(adkar.findViewById(R.id.containerAdkar)));

        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "ar");
        adkar = Screens.open(R.id.ibAdkar, AdkarCategoriesActivity.class);
        assertEquals("[أذكار الصباح, أذكار المساء, أذكار بعد الصلاة]", texts(adkar.findViewById(R.id.rvCategories)));
        NamesActivity names = Screens.open(R.id.ibNames, NamesActivity.class);
        // In Arabic the first explanation is Arabic too, while the transliteration stays Latin.
        assertTrue(texts(names.findViewById(R.id.rvNames)).startsWith("[الرحمن, Ar-Rahman, ذو الرحمة الواسعة لجميع الخلق, "));
    }

    @Test
    public void namesShowNameTransliterationAndExplanation() {
        NamesActivity names = Screens.open(R.id.ibNames, NamesActivity.class);
        RecyclerView list = names.findViewById(R.id.rvNames);
        // Five names in the list; the text check below covers only its start.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(texts(list).startsWith("[الرحمن, Ar-Rahman, The One whose mercy covers all creation., "
                + "الرحيم, Ar-Rahim, The One who is merciful to the believers."));
        assertBackOpensMenu(names);
    }

    @Test
    public void aboutShowsTitleVersionAndDescription() {
        AboutActivity about = Screens.open(R.id.ibAbout, AboutActivity.class);
        // The description is read from resources rather than spelled out.
        assertEquals("[Adan Today, Adan Today Version 2.0, " + about.getString(R.string.about_description) + "]",
                texts(about.getWindow().getDecorView()));
        assertBackOpensMenu(about);
    }

    private static void assertBackOpensMenu(Activity activity) {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Checks that the finishing screen leads back to MainActivity.
        Screens.follow(activity, MainActivity.class);
    }

    /** The texts shown under a view, in order, after the looper has laid it out. */
    private static String texts(View view) {
        // Runs pending main looper tasks so that RecyclerView binds its rows before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return "[" + out + "]";
    }

    private static void collect(View view, StringBuilder out) {
        // Walks depth-first, parent before children. Hidden or empty TextViews are skipped, so a
        // hidden grid adds nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.append(out.length() > 0 ? ", " : "").append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
