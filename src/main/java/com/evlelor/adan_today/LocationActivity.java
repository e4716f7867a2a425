package com.evlelor.adan_today;

import android.support.v7.app.AppCompatActivity;

// PLACEHOLDER: replaced by its issue's work.
public class LocationActivity extends AppCompatActivity {
}
