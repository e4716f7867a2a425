/*
 * Shows the Quran as a scrolling list of ayahs, chosen through one of three navigation lists
 * (sura, juz or hizb), with optional tafsir, transliteration, English and French lines under each
 * ayah. onCreate first loads the sura, juz and hizb lists from DatabaseHelper into static lists.
 * It then wires four RecyclerViews to the inner adapters and calls loadSavedSelection to restore
 * the bookmark kept in AppPreferences. Tapping a navigation row calls selectSura, selectJuz or
 * selectHizb. That call clears the marks in the other two lists, marks the chosen row, replaces
 * the static ayahs list from the database and refreshes the ayah adapter. Tapping an ayah stores
 * it as the bookmark, and the toggle buttons flip flags that AyaAdapter reads on every bind.
 * filterType, the four lists and the fullscreen and large-text flags are static, so every instance
 * in the process shares them.
 */
package com.evlelor.adan_today;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlelor.adan_today.models.Aya;
import com.evlelor.adan_today.models.Hizb;
import com.evlelor.adan_today.models.Juz;
import com.evlelor.adan_today.models.Sura;
import com.evlelor.adan_today.database.DatabaseHelper;
import com.evlelor.adan_today.utils.AppPreferences;
import com.evlelor.adan_today.utils.LocaleHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the one click listener for the toolbar-area buttons; onClick tells them apart by
 * comparing the clicked view against the stored button fields by reference.
 */
public class QuranActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept in fields so the select methods and onClick can scroll the lists. They stay null until
     * onCreate assigns them, which is why every use checks for null first.
     */
    private LinearLayoutManager suraLayoutManager;
    private LinearLayoutManager ayahLayoutManager;
    private LinearLayoutManager juzLayoutManager;
    private LinearLayoutManager hizbLayoutManager;

    private RecyclerView suraList;
    private RecyclerView juzList;
    private RecyclerView ayahList;
    private RecyclerView hizbList;

    /**
     * Typed as the plain base adapter because only notifyDataSetChanged is called on them outside
     * their own classes.
     */
    private RecyclerView.Adapter suraAdapter;
    private RecyclerView.Adapter juzAdapter;
    private RecyclerView.Adapter ayahAdapter;
    private RecyclerView.Adapter hizbAdapter;

    private LinearLayout filterContainer;

    /**
     * Arabic-locale formatter, used only for the ayah number appended to the Arabic line.
     */
    private NumberFormat numberFormat;
    /**
     * Static, so the current values carry over to the next instance in the same process instead of
     * resetting to false.
     */
    private static boolean isFullscreen, isLargeText;

    private Button filterButton;
    /**
     * These hold ids compared against getId(), not list positions. If no row carries the id, the
     * matching select method leaves nothing selected and the ayah list empty.
     */
    private int selectedSura = 0;
    private int selectedJuz = 0;
    private int selectedHizb = 0;

    private DatabaseHelper database;
    private ImageButton bookmarkButton;
    private ImageButton formatButton;
    /**
     * 1 selects the juz list, 2 the hizb list, and 0 or any other value falls to the sura list in
     * every switch on it. It is static, so a new instance starts in the last filter until
     * loadSavedSelection reads the saved one.
     */
    private static int filterType;
    private FloatingActionButton fullscreenButton;
    private Button tafssirButton;
    private Button transliterationButton;
    /**
     * The four display toggles are instance fields read by AyaAdapter.bind, so unlike isLargeText
     * they start off again on each new instance.
     */
    private boolean transliterationEnabled = false;
    private Button englishButton;
    private boolean englishEnabled = false;

    private Button frenchButton;
    private boolean frenchEnabled = false;

    private boolean tafssirEnabled = false;
    private Typeface quranTypeface;

    /**
     * Static lists shared by all adapters. The select methods swap ayahs for a new list, and
     * because the adapters read the field at bind time, a notify after the swap is enough.
     */
    private static List<Aya> ayahs = new ArrayList<>();
    private static List<Sura> suras = new ArrayList<>();
    private static List<Juz> juzs = new ArrayList<>();
    private static List<Hizb> hizbs = new ArrayList<>();

    private AppPreferences preferences;

    static {
        // Lets AppCompat load vector drawables from resources, which the image resources set on
        // the buttons rely on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Makes sura id the only selection across all three navigation lists and loads its ayahs. Juz
     * and hizb marks are cleared first, so only one list ever shows a highlighted row. The sura
     * list then scrolls to position id - 1; with rows ordered by id from 1, sura 5 lands on row 4.
     * scrollToTop is false when the caller applies its own scroll position afterwards.
     */
    private void selectSura(int id, boolean scrollToTop) {
        for (int i = 0; i < juzs.size(); i++) {
            juzs.get(i).setSelected(false);
        }
        for (int i = 0; i < hizbs.size(); i++) {
            hizbs.get(i).setSelected(false);
        }
        if (hizbAdapter != null && hizbs.size() > 0) {
            hizbAdapter.notifyDataSetChanged();
        }
        if (juzAdapter != null && juzs.size() > 0) {
            juzAdapter.notifyDataSetChanged();
        }
        // Empties the current list before the lookup, so an id with no matching sura shows an
        // empty ayah list rather than the previous selection's ayahs.
        ayahs.clear();
        Sura sura = null;
        for (int i = 0; i < suras.size(); i++) {
            if (id == suras.get(i).getId()) {
                sura = suras.get(i);
                suras.get(i).setSelected(true);
            } else {
                suras.get(i).setSelected(false);
            }
        }
        if (suraAdapter != null && suras.size() > 0) {
            suraAdapter.notifyDataSetChanged();
        }
        if (suraLayoutManager != null) {
            suraLayoutManager.scrollToPosition(id - 1);
        }
        if (sura != null) {
            // Replaces the field with the list returned by the database; the earlier clear only
            // emptied the old list object.
            ayahs = database.getAyasBySura(sura.getId());
            if (ayahAdapter != null) {
                ayahAdapter.notifyDataSetChanged();
            }
            if (scrollToTop && ayahLayoutManager != null) {
                ayahLayoutManager.scrollToPosition(0);
            }
        }
    }

    /**
     * Reselects in the list that matches filterType. With resetSelection true it jumps to id 1,
     * the first entry, instead of the remembered id. Either way the ayah list is scrolled to its
     * top.
     */
    private void restoreSelection(boolean resetSelection) {
        switch (filterType) {
            case 1:
                selectJuz(resetSelection ? 1 : selectedJuz, true);
                break;
            case 2:
                selectHizb(resetSelection ? 1 : selectedHizb, true);
                break;
            default:
                selectSura(resetSelection ? 1 : selectedSura, true);
                break;
        }
    }

    /**
     * Same steps as selectSura, applied to the juz list. Sura and hizb marks are cleared, the juz
     * with this id is marked, the juz list scrolls to id - 1, and that juz's ayahs are loaded.
     */
    private void selectJuz(int id, boolean scrollToTop) {
        for (int i = 0; i < suras.size(); i++) {
            suras.get(i).setSelected(false);
        }
        for (int i = 0; i < hizbs.size(); i++) {
            hizbs.get(i).setSelected(false);
        }
        if (hizbAdapter != null && hizbs.size() > 0) {
            hizbAdapter.notifyDataSetChanged();
        }
        if (suraAdapter != null && suras.size() > 0) {
            suraAdapter.notifyDataSetChanged();
        }
        ayahs.clear();
        Juz juz = null;
        for (int i = 0; i < juzs.size(); i++) {
            if (id == juzs.get(i).getId()) {
                juz = juzs.get(i);
                juzs.get(i).setSelected(true);
            } else {
                juzs.get(i).setSelected(false);
            }
        }
        if (juzAdapter != null && juzs.size() > 0) {
            juzAdapter.notifyDataSetChanged();
        }

        if (juzLayoutManager != null) {
            juzLayoutManager.scrollToPosition(id - 1);
        }

        if (juz != null) {

            ayahs = database.getAyasByJuz(juz.getId());
            if (ayahAdapter != null) {
                ayahAdapter.notifyDataSetChanged();
            }
            if (scrollToTop && ayahLayoutManager != null) {
                ayahLayoutManager.scrollToPosition(0);
            }
        }

    }

    /**
     * Same steps as selectSura, applied to the hizb list: the other two lists lose their marks,
     * and the ayahs of hizb id are loaded.
     */
    private void selectHizb(int id, boolean scrollToTop) {
        for (int i = 0; i < suras.size(); i++) {
            suras.get(i).setSelected(false);
        }
        for (int i = 0; i < juzs.size(); i++) {
            juzs.get(i).setSelected(false);
        }
        if (juzAdapter != null && juzs.size() > 0) {
            juzAdapter.notifyDataSetChanged();
        }
        if (suraAdapter != null && suras.size() > 0) {
            suraAdapter.notifyDataSetChanged();
        }
        ayahs.clear();
        Hizb hizb = null;
        for (int i = 0; i < hizbs.size(); i++) {
            if (id == hizbs.get(i).getId()) {
                hizb = hizbs.get(i);
                hizbs.get(i).setSelected(true);
            } else {
                hizbs.get(i).setSelected(false);
            }
        }
        if (hizbAdapter != null && hizbs.size() > 0) {
            hizbAdapter.notifyDataSetChanged();
        }

        if (hizbLayoutManager != null) {
            hizbLayoutManager.scrollToPosition(id - 1);
        }

        if (hizb != null) {

            ayahs = database.getAyasByHizb(hizb.getId());
            if (ayahAdapter != null) {
                ayahAdapter.notifyDataSetChanged();
            }
            if (scrollToTop && ayahLayoutManager != null) {
                ayahLayoutManager.scrollToPosition(0);
            }
        }

    }

    /**
     * Restores the bookmark in a fixed order. The three ids and the filter are read from
     * preferences first, then one navigation list is shown and its saved id selected, and only
     * then is the ayah list scrolled to the saved row. Selecting without scrollToTop keeps the
     * later scroll from being undone.
     */
    private void loadSavedSelection() {
        selectedSura = preferences.getLastQuranSura();
        selectedHizb = preferences.getQuranBookmarkHizb();
        selectedJuz = preferences.getQuranBookmarkJuz();
        filterType = preferences.getQuranBookmarkFilter();

        // Hides all three lists first so exactly one is visible after the switch, whatever was
        // shown before.
        juzList.setVisibility(View.GONE);
        suraList.setVisibility(View.GONE);
        hizbList.setVisibility(View.GONE);

        switch (filterType) {
            case 1:
                filterButton.setText(R.string.filter_juz);
                juzList.setVisibility(View.VISIBLE);
                selectJuz(selectedJuz, false);
                break;
            case 2:
                filterButton.setText(R.string.filter_hizb);
                hizbList.setVisibility(View.VISIBLE);
                selectHizb(selectedHizb, false);
                break;
            default:
                filterButton.setText(R.string.filter_sura);
                suraList.setVisibility(View.VISIBLE);
                selectSura(selectedSura, false);
                break;
        }
        if (ayahLayoutManager != null) {
            // The saved position is an index into the ayah list of the filter active when it was
            // saved. Because the filter is restored too, the index refers to the same list.
            ayahLayoutManager.scrollToPosition(preferences.getQuranBookmarkPosition());
        }
    }

    /**
     * Paints each of the four toggle buttons with the selected or plain color pair to match its
     * flag. It is called after every toggle so the button reflects the new state.
     */
    private void updateCategoryButtons() {

        if (transliterationEnabled) {
            transliterationButton.setTextColor(ContextCompat.getColor(this, R.color.quran_category_color_selected));
            transliterationButton.setBackgroundColor(ContextCompat.getColor(this, R.color.quran_category_bg_selected));
        } else {
            transliterationButton.setTextColor(ContextCompat.getColor(this, R.color.quran_category_color));
            transliterationButton.setBackgroundColor(ContextCompat.getColor(this, R.color.quran_category_bg));
        }

        if (englishEnabled) {
            englishButton.setTextColor(ContextCompat.getColor(this, R.color.quran_category_color_selected));
            englishButton.setBackgroundColor(ContextCompat.getColor(this, R.color.quran_category_bg_selected));
        } else {
            englishButton.setTextColor(ContextCompat.getColor(this, R.color.quran_category_color));
            englishButton.setBackgroundColor(ContextCompat.getColor(this, R.color.quran_category_bg));
        }

        if (frenchEnabled) {
            frenchButton.setTextColor(ContextCompat.getColor(this, R.color.quran_category_color_selected));
            frenchButton.setBackgroundColor(ContextCompat.getColor(this, R.color.quran_category_bg_selected));
        } else {
            frenchButton.setTextColor(ContextCompat.getColor(this, R.color.quran_category_color));
            frenchButton.setBackgroundColor(ContextCompat.getColor(this, R.color.quran_category_bg));
        }

        if (tafssirEnabled) {
            tafssirButton.setTextColor(ContextCompat.getColor(this, R.color.quran_category_color_selected));
            tafssirButton.setBackgroundColor(ContextCompat.getColor(this, R.color.quran_category_bg_selected));
        } else {
            tafssirButton.setTextColor(ContextCompat.getColor(this, R.color.quran_category_color));
            tafssirButton.setBackgroundColor(ContextCompat.getColor(this, R.color.quran_category_bg));
        }
    }

    /**
     * Fullscreen here only hides the filter container and swaps the button icon; the ayah list and
     * the rest of the window stay as they are.
     */
    private void updateFullscreenState() {
        if (isFullscreen) {
            fullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit_dark_24dp);
            filterContainer.setVisibility(View.GONE);
        } else {
            fullscreenButton.setImageResource(R.drawable.ic_fullscreen_dark_24dp);
            filterContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finishes this activity after starting MainActivity, so back from the main screen does not
     * return here.
     */
    private void openMainActivity() {
        final Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs the base context through LocaleHelper.onAttach before the activity uses it, so
        // resources and strings come from the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen, and only a second back press, outside fullscreen, asks to
        // leave the screen.
        if (isFullscreen) {
            isFullscreen = false;
            updateFullscreenState();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside touches do not close this dialog; only its two buttons do.
            dialog.setCancelable(false);
            // The transparent window background lets the shape drawn by dialog_confirm show
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_confirm);


            final TextView confirmTW = dialog.findViewById(R.id.tvConfirm);
            final Button exitBtn = dialog.findViewById(R.id.btnExit);
            final Button confirmBtn = dialog.findViewById(R.id.btnConfirm);
            final ImageView logoView = dialog.findViewById(R.id.ivLogo);
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageResource(R.drawable.icon_quran);
            confirmTW.setText(R.string.confirm_exit);
            // The exit button only closes the dialog, so the user stays on this screen.
            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before leaving, so its window is not still attached
                    // when this activity finishes.
                    dialog.dismiss();
                    openMainActivity();
                }
            });
            // The dialog is shown only while the activity is not finishing, because showing a
            // dialog on a finishing activity's window can fail.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == bookmarkButton) {
            // Reapplies the saved filter, selection and scroll position, so the user returns to
            // the last tapped ayah.
            loadSavedSelection();
        } else if (view == filterButton) {
            juzList.setVisibility(View.GONE);
            hizbList.setVisibility(View.GONE);
            suraList.setVisibility(View.GONE);

            // Cycles the filter sura to juz to hizb and back. For example, filterType 0 becomes 1
            // and shows the juz list, and 2 becomes 0 and shows the sura list.
            switch (filterType) {
                case 1:
                    filterType = 2;
                    hizbList.setVisibility(View.VISIBLE);
                    filterButton.setText(R.string.filter_hizb);
                    break;
                case 2:
                    filterType = 0;
                    suraList.setVisibility(View.VISIBLE);
                    filterButton.setText(R.string.filter_sura);
                    break;
                default:
                    filterType = 1;
                    juzList.setVisibility(View.VISIBLE);
                    filterButton.setText(R.string.filter_juz);
                    break;
            }

            // Switching filters always starts at entry 1 of the new list rather than at the
            // remembered id.
            restoreSelection(true);
        } else if (view == fullscreenButton) {
            isFullscreen = !isFullscreen;
            updateFullscreenState();
        } else if (view == formatButton) {
            if (isLargeText) {
                isLargeText = false;
                formatButton.setImageResource(R.drawable.ic_format_size_secondary_24dp);
            } else {
                isLargeText = true;
                formatButton.setImageResource(R.drawable.ic_format_size_accent_24dp);
            }
            // Rebinding every row is what applies the new text size, since bind reads isLargeText.
            if (ayahAdapter != null) {
                ayahAdapter.notifyDataSetChanged();
            }
        } else if (view == tafssirButton) {
            tafssirEnabled = !tafssirEnabled;
            updateCategoryButtons();
            if (ayahAdapter != null) {
                ayahAdapter.notifyDataSetChanged();
            }
            // Turning a line on or off changes row heights. Scrolling back to the first fully
            // visible row keeps the reader near the same ayah. The other three toggles below
            // follow the same steps.
            if (ayahLayoutManager != null) {
                ayahLayoutManager.scrollToPosition(ayahLayoutManager.findFirstCompletelyVisibleItemPosition());
            }
        } else if (view == transliterationButton) {
            transliterationEnabled = !transliterationEnabled;
            updateCategoryButtons();
            if (ayahAdapter != null) {
                ayahAdapter.notifyDataSetChanged();
            }
            if (ayahLayoutManager != null) {
                ayahLayoutManager.scrollToPosition(ayahLayoutManager.findFirstCompletelyVisibleItemPosition());
            }
        } else if (view == frenchButton) {
            frenchEnabled = !frenchEnabled;
            updateCategoryButtons();
            if (ayahAdapter != null) {
                ayahAdapter.notifyDataSetChanged();
            }
            if (ayahLayoutManager != null) {
                ayahLayoutManager.scrollToPosition(ayahLayoutManager.findFirstCompletelyVisibleItemPosition());
            }
        } else if (view == englishButton) {
            englishEnabled = !englishEnabled;
            updateCategoryButtons();
            if (ayahAdapter != null) {
                ayahAdapter.notifyDataSetChanged();
            }
            if (ayahLayoutManager != null) {
                ayahLayoutManager.scrollToPosition(ayahLayoutManager.findFirstCompletelyVisibleItemPosition());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);
        // Keeps the screen from turning off while this activity is in front, for reading.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences = new AppPreferences(this);
        // Formats ayah numbers with Arabic-locale digits for the Arabic text line.
        numberFormat = NumberFormat.getInstance(new Locale("ar"));
        quranTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quran_Taha.ttf");

        fullscreenButton = findViewById(R.id.fab);
        tafssirButton = findViewById(R.id.btnTafssir);
        englishButton = findViewById(R.id.btnEnglish);
        frenchButton = findViewById(R.id.btnFrench);
        transliterationButton = findViewById(R.id.btnTransliteration);
        filterButton = findViewById(R.id.btnFilter);
        filterContainer = findViewById(R.id.containerFilter);
        formatButton = findViewById(R.id.ibFormat);
        bookmarkButton = findViewById(R.id.ibBookmark);

        suraList = findViewById(R.id.rvSura);
        juzList = findViewById(R.id.rvJuz);
        hizbList = findViewById(R.id.rvHizb);
        ayahList = findViewById(R.id.rvQuran);

        // All eight buttons share this activity as their listener; onClick separates them.
        fullscreenButton.setOnClickListener(this);
        tafssirButton.setOnClickListener(this);
        transliterationButton.setOnClickListener(this);
        frenchButton.setOnClickListener(this);
        englishButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        formatButton.setOnClickListener(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow goes through onBackPressed, so it also leaves fullscreen first or
        // asks for confirmation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        database = new DatabaseHelper(this);

        // The navigation lists are loaded before their adapters are attached, so the first layout
        // already has their counts.
        suras = database.getSuras();
        juzs = database.getJuzs();
        hizbs = database.getHizbs();
        suraAdapter = new SuraAdapter();
        suraList.setAdapter(suraAdapter);
        suraLayoutManager = new LinearLayoutManager(this);
        suraList.setLayoutManager(suraLayoutManager);

        juzAdapter = new JuzAdapter();
        juzList.setAdapter(juzAdapter);
        juzLayoutManager = new LinearLayoutManager(this);
        juzList.setLayoutManager(juzLayoutManager);

        hizbAdapter = new HizbAdapter();
        hizbList.setAdapter(hizbAdapter);
        hizbLayoutManager = new LinearLayoutManager(this);
        hizbList.setLayoutManager(hizbLayoutManager);

        ayahAdapter = new AyaAdapter();
        ayahList.setAdapter(ayahAdapter);
        ayahLayoutManager = new LinearLayoutManager(this);
        ayahList.setLayoutManager(ayahLayoutManager);

        // The static flags outlive the screen, so a new one shows them.
        updateFullscreenState();
        formatButton.setImageResource(isLargeText ? R.drawable.ic_format_size_accent_24dp
                : R.drawable.ic_format_size_secondary_24dp);

        // Runs last because it needs the views, the database, the adapters and the layout managers
        // set up above.
        loadSavedSelection();
    }


    /**
     * Lists hizbs from the static hizbs list. A tapped row becomes the current selection and loads
     * its ayahs.
     */
    public class HizbAdapter extends RecyclerView.Adapter<HizbAdapter.HizbViewHolder> {

        @Override
        public HizbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quran_filter, parent, false);
            return new HizbViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull HizbViewHolder holder, final int position) {
            // Skips binding while the list is empty, so bind never reads past the end of the list.
            if (hizbs.size() > 0) {
                holder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return hizbs.size();
        }

        class HizbViewHolder extends RecyclerView.ViewHolder {

            private TextView titleText;
            private Hizb hizb;

            HizbViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tvTitle);
                // The listener is set once per holder. Because holders are reused for other rows,
                // the row is found at click time through getAdapterPosition. NO_POSITION is
                // skipped, since it means the holder has no row at that moment.
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            hizb = hizbs.get(position);
                            selectedHizb = hizb.getId();
                            selectHizb(selectedHizb, true);
                        }
                    }
                });
            }


            private void bind(int position) {
                hizb = hizbs.get(position);
                // Labels the row with the hizb string resource followed by the id, so the hizb
                // with id 3 reads as that label, a space and 3.
                final String title = getString(R.string.hizb) + " " + hizb.getId();
                titleText.setText(title);
                // A selected row always gets the selected colors. Other rows alternate by position
                // parity, so rows 0, 2, 4 use the first pair and odd rows the second.
                if (hizb.isSelected()) {
                    titleText.setTextColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_color_selected));
                    titleText.setBackgroundColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_bg_selected));
                } else if (position % 2 == 0) {
                    titleText.setTextColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_color_one));
                    titleText.setBackgroundColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_bg_one));
                } else {
                    titleText.setTextColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_color_two));
                    titleText.setBackgroundColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_bg_two));
                }
            }
        }
    }

    /**
     * Same pattern as HizbAdapter over the static juzs list; a tap selects that juz through
     * selectJuz.
     */
    public class JuzAdapter extends RecyclerView.Adapter<JuzAdapter.JuzViewHolder> {

        @Override
        public JuzViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quran_filter, parent, false);
            return new JuzViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull JuzViewHolder holder, final int position) {
            if (juzs.size() > 0) {
                holder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return juzs.size();
        }

        class JuzViewHolder extends RecyclerView.ViewHolder {

            private TextView titleText;
            private Juz juz;

            JuzViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tvTitle);
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            juz = juzs.get(position);
                            selectedJuz = juz.getId();
                            selectJuz(selectedJuz, true);
                        }
                    }
                });
            }


            private void bind(int position) {
                juz = juzs.get(position);
                // The title is the juz string resource, a space, then the id.
                final String title = getString(R.string.juz) + " " + juz.getId();
                titleText.setText(title);
                if (juz.isSelected()) {
                    titleText.setTextColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_color_selected));
                    titleText.setBackgroundColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_bg_selected));
                } else if (position % 2 == 0) {
                    titleText.setTextColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_color_one));
                    titleText.setBackgroundColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_bg_one));
                } else {
                    titleText.setTextColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_color_two));
                    titleText.setBackgroundColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_bg_two));
                }
            }
        }
    }

    /**
     * Same pattern as the other navigation adapters over the static suras list; a tap selects that
     * sura through selectSura.
     */
    public class SuraAdapter extends RecyclerView.Adapter<SuraAdapter.SuraViewHolder> {

        @Override
        public SuraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quran_filter, parent, false);
            return new SuraViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull SuraViewHolder holder, final int position) {
            if (suras.size() > 0) {
                holder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return suras.size();
        }

        class SuraViewHolder extends RecyclerView.ViewHolder {

            private TextView titleText;
            private Sura sura;

            SuraViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tvTitle);
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            sura = suras.get(position);
                            selectedSura = sura.getId();
                            selectSura(selectedSura, true);
                        }
                    }
                });
            }


            private void bind(int position) {
                sura = suras.get(position);
                // The language is read on every bind, so rows show the Arabic name only when
                // LocaleHelper reports "ar" in any letter case, and the other name otherwise.
                final String languageCode = LocaleHelper.getLanguage(QuranActivity.this);
                if (languageCode.equalsIgnoreCase("ar")) {
                    // The leading number comes from position + 1, not from the sura id. Row 0
                    // reads "1." on one line with the name on the next.
                    titleText.setText(String.format("%s.\n%s", (position + 1), sura.getArabicName()));
                } else {
                    titleText.setText(String.format("%s.\n%s", (position + 1), sura.getName()));
                }

                if (sura.isSelected()) {
                    titleText.setTextColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_color_selected));
                    titleText.setBackgroundColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_bg_selected));
                } else if (position % 2 == 0) {
                    titleText.setTextColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_color_one));
                    titleText.setBackgroundColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_bg_one));
                } else {
                    titleText.setTextColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_color_two));
                    titleText.setBackgroundColor(ContextCompat.getColor(QuranActivity.this, R.color.quran_category_bg_two));
                }
            }
        }
    }

    /**
     * Renders the ayahs of the current selection. What each row shows depends on the activity's
     * toggle flags, isLargeText and the saved last ayah.
     */
    public class AyaAdapter extends RecyclerView.Adapter<AyaAdapter.AyaViewHolder> {

        @Override
        public AyaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quran_aya, parent, false);
            return new AyaViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull AyaViewHolder holder, final int position) {
            if (ayahs.size() > 0) {
                holder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return ayahs.size();
        }

        class AyaViewHolder extends RecyclerView.ViewHolder {

            private TextView arabicText;
            private TextView transliterationText;
            private TextView frenchText;
            private TextView englishText;
            private TextView tafssirText;
            private ImageView bismillahImage;
            private RelativeLayout suraContainer;
            private TextView titleText;
            private LinearLayout ayahContainer;
            private Aya ayah;
            private Sura sura;

            AyaViewHolder(View itemView) {
                super(itemView);
                arabicText = itemView.findViewById(R.id.tvContent);
                transliterationText = itemView.findViewById(R.id.tvContentTra);
                frenchText = itemView.findViewById(R.id.tvContentFr);
                englishText = itemView.findViewById(R.id.tvContentEng);
                tafssirText = itemView.findViewById(R.id.tvTafssir);
                bismillahImage = itemView.findViewById(R.id.ivBismillah);
                suraContainer = itemView.findViewById(R.id.containerSura);
                titleText = itemView.findViewById(R.id.tvQuranTitle);
                ayahContainer = itemView.findViewById(R.id.containerParent);
                // The Quran typeface is set once per holder, because the text views keep it across
                // rebinds.
                arabicText.setTypeface(quranTypeface);
                titleText.setTypeface(quranTypeface);
                // Tapping an ayah saves it as the bookmark, storing its row index, number, sura,
                // juz, hizb and the active filter, which loadSavedSelection later reads back.
                ayahContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            ayah = ayahs.get(position);
                            preferences.setQuranBookmarkPosition(position);
                            preferences.setLastQuranAya(ayah.getNumber());
                            preferences.setLastQuranSura(ayah.getSuraId());
                            preferences.setQuranBookmarkJuz(ayah.getJuz());
                            preferences.setQuranBookmarkHizb(ayah.getHizb());
                            // The filter is stored with the row index, since that index only holds
                            // within the list of the filter active at this moment.
                            preferences.setQuranBookmarkFilter(filterType);
                            if (ayahAdapter != null) {
                                // A full refresh is needed because the highlight moves: the newly
                                // tapped ayah and the one tapped before both change color.
                                ayahAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            private void bind(int position) {
                ayah = ayahs.get(position);
                // The sura is fetched from the database on each bind for the header name and the
                // bismillah flag.
                sura = database.getSura(ayah.getSuraId());
                // Appends the ayah number in Arabic-locale digits, wrapped in the Unicode ornate
                // parentheses, after the ayah text.
                arabicText.setText(String.format("%s \ufd3f%s\ufd3e ", ayah.getText(), numberFormat.format(ayah.getNumber())));


                final int textColor;
                // Both the ayah number and the sura must match the saved ones, since ayah numbers
                // repeat across suras. Ayah 5 of sura 3 stays unhighlighted when ayah 5 of sura 2
                // is saved.
                if (ayah.getNumber() == preferences.getLastQuranAya() && ayah.getSuraId() == preferences.getLastQuranSura()) {
                    textColor = R.color.quran_card_color_selected;
                } else {
                    textColor = R.color.quran_card_color;
                }
                arabicText.setTextColor(ContextCompat.getColor(QuranActivity.this, textColor));
                transliterationText.setTextColor(ContextCompat.getColor(QuranActivity.this, textColor));
                frenchText.setTextColor(ContextCompat.getColor(QuranActivity.this, textColor));
                englishText.setTextColor(ContextCompat.getColor(QuranActivity.this, textColor));

                // A sura header shows on every ayah numbered 1, and also on row 0 when the list
                // starts mid-sura. For example, a juz whose first ayah is number 142 still gets a
                // header naming that sura at the top.
                if (position == 0 && ayahs.get(position).getNumber() != 1) {
                    titleText.setText(String.format("%s %s", getString(R.string.sura_not_translate), sura.getArabicName()));
                    suraContainer.setVisibility(View.VISIBLE);
                } else if (ayah.getNumber() == 1) {
                    titleText.setText(String.format("%s %s", getString(R.string.sura_not_translate), sura.getArabicName()));
                    suraContainer.setVisibility(View.VISIBLE);
                } else {
                    suraContainer.setVisibility(View.GONE);
                }

                // setTextSize with a plain number uses scaled pixels, so these sizes follow the
                // system font scale.
                if (isLargeText) {
                    arabicText.setTextSize(22);
                } else {
                    arabicText.setTextSize(16);
                }

                // The bismillah image appears only on the first ayah of a sura whose bismillah
                // field is 1. A null sura hides it.
                if (sura != null && sura.getBismillah() == 1 && ayah.getNumber() == 1) {
                    bismillahImage.setVisibility(View.VISIBLE);
                } else {
                    bismillahImage.setVisibility(View.GONE);
                }

                if (tafssirEnabled) {
                    tafssirText.setText(ayah.getTafssir());
                    tafssirText.setVisibility(View.VISIBLE);
                } else {
                    tafssirText.setVisibility(View.GONE);
                }

                if (transliterationEnabled) {
                    // These lines format the plain int with %s, which gives Western digits, unlike
                    // the Arabic-locale number on the Arabic line.
                    transliterationText.setText(String.format("%s (%s)", ayah.getTransliteration(), ayah.getNumber()));
                    transliterationText.setVisibility(View.VISIBLE);
                } else {
                    transliterationText.setVisibility(View.GONE);
                }

                if (englishEnabled) {
                    englishText.setText(String.format("(%s) %s", ayah.getNumber(), ayah.getEnglish()));
                    englishText.setVisibility(View.VISIBLE);
                } else {
                    englishText.setVisibility(View.GONE);
                }

                if (frenchEnabled) {
                    frenchText.setText(String.format("(%s) %s", ayah.getNumber(), ayah.getFrench()));
                    frenchText.setVisibility(View.VISIBLE);
                } else {
                    frenchText.setVisibility(View.GONE);
                }
            }
        }
    }
}
