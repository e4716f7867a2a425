/*
 * Lists every divine name from the database in one vertical list, loaded once in onCreate. Each
 * row uses the shared text row layout: the name as title, the transliteration as text and the
 * explanation as note. The arabic flag, fixed when the screen is created, picks the explanation
 * field.
 */
package com.evlelor.adan_today;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelor.adan_today.database.DatabaseHelper;
import com.evlelor.adan_today.models.DivineName;
import com.evlelor.adan_today.utils.LocaleHelper;

import java.util.List;

/**
 * The divine names with transliteration and explanation (tafsir in Arabic, else tafsirAlt).
 */
public class NamesActivity extends MenuScreenActivity {

    private List<DivineName> names;
    /**
     * True only when the saved language code is exactly "ar"; every other language reads
     * tafsirAlt.
     */
    private boolean arabic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names);

        arabic = LocaleHelper.getLanguage(this).equals("ar");
        names = new DatabaseHelper(this).getDivineNames();

        RecyclerView nameList = findViewById(R.id.rvNames);
        nameList.setLayoutManager(new LinearLayoutManager(this));
        nameList.setAdapter(new NameAdapter());
    }

    private class NameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without being attached, since the RecyclerView adds it. The
            // anonymous subclass is needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.row_text, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DivineName name = names.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(name.getName());
            ((TextView) holder.itemView.findViewById(R.id.tvText)).setText(name.getTransliteration());
            ((TextView) holder.itemView.findViewById(R.id.tvNote)).setText(arabic ? name.getTafsir() : name.getTafsirAlt());
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }
}
