/*
 * Base of the menu screens. Subclasses must call setContentView with a layout holding a Toolbar
 * with the id toolbar, because the override looks it up and makes it the action bar.
 */
package com.evlelor.adan_today;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evlelor.adan_today.utils.LocaleHelper;

/**
 * A screen of the main menu: it shows the saved language, its layout's toolbar is the action bar
 * with the up arrow going through onBackPressed, and back opens MainActivity and finishes.
 */
public abstract class MenuScreenActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context is what applies the saved language to this screen's resources.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow is routed to onBackPressed, so a subclass that overrides back also changes
        // what the arrow does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
