/*
 * Tests for the Quran reader screen, driven through its filter lists and its list of ayahs. The
 * helpers click and then run the posted main-thread work, lay out a RecyclerView so a row's view
 * exists, and read a text only when it is on screen. The tests cover switching between sura, juz
 * and hizb lists, the English, tafssir and text-size toggles, a fullscreen mode that survives
 * recreation, the bookmark stored when an ayah is tapped, and the exit confirmation.
 */
package com.evlelor.adan_today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.evlelor.adan_today.utils.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuranActivityTest {

    /**
     * Clicks post list and adapter updates to the main looper, so idling it lets them land before
     * the test asserts.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out the list in a fixed 480 by 4000 box so rows are bound. Without a
     * layout, or for a position that does not fit the box, findViewHolderForAdapterPosition
     * returns null and the .itemView access throws.
     */
    private static View row(QuranActivity quran, int list, int position) {
        RecyclerView recycler = quran.findViewById(list);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * isShown() is false if the view or any ancestor is hidden, so hidden lines come back as null
     * and can be asserted as absent.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.isShown() ? view.getText().toString() : null;
    }

    @Test
    public void readerListsFiltersAndTogglesTheAyahs() {
        QuranActivity quran = Screens.open(R.id.ibQuran, QuranActivity.class);
        RecyclerView ayahs = quran.findViewById(R.id.rvQuran);
        assertEquals(View.VISIBLE, quran.findViewById(R.id.rvSura).getVisibility());
        // The data this test sees lists three suras, and the first shows seven ayahs.
        assertEquals(3, ((RecyclerView) quran.findViewById(R.id.rvSura)).getAdapter().getItemCount());
        assertEquals(7, ayahs.getAdapter().getItemCount());
        View first = row(quran, R.id.rvQuran, 0);
        assertEquals("سورة الفاتحة", text(first, R.id.tvQuranTitle));
        // The first sura's header has no bismillah image, unlike sura 2 below.
        assertEquals(View.GONE, first.findViewById(R.id.ivBismillah).getVisibility());
        // Only the first row of a sura carries the sura title.
        assertEquals(null, text(row(quran, R.id.rvQuran, 1), R.id.tvQuranTitle));

        // Sura 2 has the bismillah; English and tafssir lines follow the toggles.
        click(row(quran, R.id.rvSura, 1).findViewById(R.id.tvTitle));
        assertEquals(7, ayahs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(quran, R.id.rvQuran, 0).findViewById(R.id.ivBismillah).getVisibility());
        click(quran.findViewById(R.id.btnEnglish));
        click(quran.findViewById(R.id.btnTafssir));
        // With both toggles on, the first ayah shows its English line and its tafssir, while the
        // French line stays hidden.
        assertEquals("(1) Alif, Lam, Meem.", text(row(quran, R.id.rvQuran, 0), R.id.tvContentEng));
        assertEquals("Separate letters.", text(row(quran, R.id.rvQuran, 0), R.id.tvTafssir));
        assertEquals(null, text(row(quran, R.id.rvQuran, 0), R.id.tvContentFr));
        click(quran.findViewById(R.id.ibFormat));
        // The format button sets a text size of 22 sp, which is 22 times scaledDensity in pixels;
        // the second click sets it back.
        assertEquals(22 * quran.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) row(quran, R.id.rvQuran, 0).findViewById(R.id.tvContent)).getTextSize(), 0.01);
        click(quran.findViewById(R.id.ibFormat));

        // The filter cycles sura, juz, hizb; juz 2 starts inside sura 2, so its first row has a header.
        Button filter = quran.findViewById(R.id.btnFilter);
        // Each click moves the filter from sura to juz to hizb and back, showing only that list.
        click(filter);
        assertEquals("Juz", filter.getText().toString());
        assertEquals(View.VISIBLE, quran.findViewById(R.id.rvJuz).getVisibility());
        assertEquals(View.GONE, quran.findViewById(R.id.rvSura).getVisibility());
        click(row(quran, R.id.rvJuz, 1).findViewById(R.id.tvTitle));
        // Juz 2 shows two ayahs here, and its first row starts a sura header for Al-Baqara.
        assertEquals(2, ayahs.getAdapter().getItemCount());
        assertEquals("سورة البقرة", text(row(quran, R.id.rvQuran, 0), R.id.tvQuranTitle));
        click(filter);
        assertEquals("Hizb", filter.getText().toString());
        assertEquals(View.VISIBLE, quran.findViewById(R.id.rvHizb).getVisibility());
        click(filter);
        assertEquals("Sura", filter.getText().toString());

        // Fullscreen hides the filter column; back leaves fullscreen first.
        click(quran.findViewById(R.id.fab));
        assertEquals(View.GONE, quran.findViewById(R.id.containerFilter).getVisibility());
        // The screen made anew, as on rotation, stays fullscreen.
        quran = Robolectric.buildActivity(QuranActivity.class).setup().get();
        assertEquals(View.GONE, quran.findViewById(R.id.containerFilter).getVisibility());
        // In fullscreen, back only leaves fullscreen and shows no exit dialog.
        quran.onBackPressed();
        assertEquals(View.VISIBLE, quran.findViewById(R.id.containerFilter).getVisibility());
    }

    @Test
    public void tappedAyahIsTheBookmarkTheBookmarkButtonRestores() {
        QuranActivity quran = Screens.open(R.id.ibQuran, QuranActivity.class);
        click(quran.findViewById(R.id.btnFilter));
        click(row(quran, R.id.rvJuz, 1).findViewById(R.id.tvTitle));
        // Tapping ayah row 1 in juz 2 saves it as the bookmark: ayah 143, sura 2 and filter 1,
        // which is juz in the sura, juz, hizb cycle.
        click(row(quran, R.id.rvQuran, 1));
        AppPreferences prefs = new AppPreferences(quran);
        assertEquals(143, prefs.getLastQuranAya());
        assertEquals(2, prefs.getLastQuranSura());
        assertEquals(1, prefs.getQuranBookmarkFilter());

        // Elsewhere under another filter, the bookmark button returns to juz 2, ayah 143.
        click(quran.findViewById(R.id.btnFilter));
        click(row(quran, R.id.rvHizb, 0).findViewById(R.id.tvTitle));
        // The bookmark button switches back to the saved filter and juz, and marks the saved ayah
        // with the selected colour.
        click(quran.findViewById(R.id.ibBookmark));
        assertEquals("Juz", ((Button) quran.findViewById(R.id.btnFilter)).getText().toString());
        assertEquals(View.VISIBLE, quran.findViewById(R.id.rvJuz).getVisibility());
        RecyclerView ayahs = quran.findViewById(R.id.rvQuran);
        assertEquals(2, ayahs.getAdapter().getItemCount());
        TextView marked = row(quran, R.id.rvQuran, 1).findViewById(R.id.tvContent);
        assertEquals(quran.getResources().getColor(R.color.quran_card_color_selected), marked.getCurrentTextColor());
        assertTrue(marked.getText().toString().startsWith("وكذلك جعلناكم"));
    }

    @Test
    public void backAsksToConfirmThenOpensTheMenu() {
        QuranActivity quran = Screens.open(R.id.ibQuran, QuranActivity.class);
        // The first back opens the confirmation dialog; its exit button only closes it and the
        // screen stays open.
        quran.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnExit).performClick();
        assertTrue(!dialog.isShowing() && !quran.isFinishing());
        quran.onBackPressed();
        // Confirming finishes the reader and returns to the menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(quran.isFinishing());
        Screens.follow(quran, MainActivity.class);
    }
}
