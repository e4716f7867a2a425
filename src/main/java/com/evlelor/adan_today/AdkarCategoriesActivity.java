/*
 * Shows the adkar categories as a two-column grid and, on a tap, swaps the grid for that
 * category's adkar without leaving the screen. onCreate reads the language and loads every
 * category once. showCategory loads the tapped category's adkar, gives the list a fresh adapter
 * and switches which of the two views is visible. Both adapters read the shared fields categories
 * and adkars and choose their text through pick, so language must be set before any row is bound.
 * Back first returns from the adkar to the grid, and leaves the screen only from the grid.
 */
package com.evlelor.adan_today;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelor.adan_today.adapters.MyGridLayoutManager;
import com.evlelor.adan_today.database.DatabaseHelper;
import com.evlelor.adan_today.models.Adkar;
import com.evlelor.adan_today.models.AdkarCategory;
import com.evlelor.adan_today.utils.LocaleHelper;

import java.util.List;

/**
 * Adkar categories in a grid; a tap shows that category's adkar on the same screen.
 */
public class AdkarCategoriesActivity extends MenuScreenActivity {

    private DatabaseHelper db;
    /**
     * The saved language code, read once in onCreate; pick uses it for every text on this screen.
     */
    private String language;
    private List<AdkarCategory> categories;
    /**
     * The adkar of the category opened last. showCategory replaces it and AdkarAdapter reads it.
     */
    private List<Adkar> adkars;
    private RecyclerView categoryList;
    private RecyclerView adkarList;
    /**
     * Holds the category title and the adkar list. It is visible exactly while adkar are shown,
     * and onBackPressed tests that.
     */
    private View adkarContainer;
    private TextView categoryText;

    /**
     * Chooses by language code: "ar" gives the Arabic text and "fr" the French. Any other code,
     * such as "de", falls back to English.
     */
    private String pick(String ar, String en, String fr) {
        return language.equals("ar") ? ar : language.equals("fr") ? fr : en;
    }

    /**
     * Loads the title and the adkar from the database by id, not from the tapped row. A new
     * adapter is set so that the list binds the new adkar list from the start.
     */
    private void showCategory(int id) {
        AdkarCategory category = db.getAdkarCategory(id);
        categoryText.setText(pick(category.getTitle(), category.getTitleEng(), category.getTitleFr()));
        adkars = db.getAdkarsByCategory(id);
        adkarList.setAdapter(new AdkarAdapter());
        categoryList.setVisibility(View.GONE);
        adkarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The adkar go back to the categories, the categories to MainActivity.
        if (adkarContainer.getVisibility() == View.VISIBLE) {
            adkarContainer.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adkar_categories);

        language = LocaleHelper.getLanguage(this);
        db = new DatabaseHelper(this);
        categories = db.getAdkarCategories();

        categoryList = findViewById(R.id.rvCategories);
        adkarList = findViewById(R.id.rvAdkar);
        adkarContainer = findViewById(R.id.containerAdkar);
        categoryText = findViewById(R.id.tvCategory);

        categoryList.setLayoutManager(new MyGridLayoutManager(this, 2, categories.size()));
        categoryList.setAdapter(new CategoryAdapter());
        adkarList.setLayoutManager(new LinearLayoutManager(this));
    }

    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.row_adkar_category, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AdkarCategory category = categories.get(position);
            ((TextView) holder.itemView).setText(pick(category.getTitle(), category.getTitleEng(), category.getTitleFr()));
            // The listener is set on every bind because row views are recycled, so the captured
            // category is always the one now bound to the row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCategory(category.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    private class AdkarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.row_text, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Adkar adkar = adkars.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(pick(adkar.getTopic(), adkar.getTopicEng(), adkar.getTopicFr()));
            ((TextView) holder.itemView.findViewById(R.id.tvText)).setText(pick(adkar.getContent(), adkar.getContentEng(), adkar.getContentFr()));
            ((TextView) holder.itemView.findViewById(R.id.tvNote)).setText(pick(adkar.getNote(), adkar.getNoteEng(), adkar.getNoteFr()));
        }

        @Override
        public int getItemCount() {
            return adkars.size();
        }
    }
}
