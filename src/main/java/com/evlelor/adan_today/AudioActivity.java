/*
 * Plays the athan recordings picked through a radio group and follows playback in the lyrics.
 * onClick stops any player, stores the tapped index, rebuilds the lyric lines through showLyrics
 * and starts a new MediaPlayer. The highlighter runnable then polls the position every 200 ms, and
 * highlight recolours the line whose range holds it. stop is the single teardown: it removes the
 * polling, releases the player and clears the colours, and it runs on completion, on a repeat tap
 * and in onPause. Lyric views are added in list order, so child i of the container belongs to
 * lyrics entry i.
 */
package com.evlelor.adan_today;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evlelor.adan_today.config.Settings;
import com.evlelor.adan_today.database.DatabaseHelper;
import com.evlelor.adan_today.models.Lyric;
import com.evlelor.adan_today.utils.AppPreferences;

import java.util.List;

/**
 * The athan recordings. A tap plays one, a second tap stops it; the choice is stored. The lyrics
 * of the chosen recording are listed and the line holding the playback position is highlighted.
 */
public class AudioActivity extends MenuScreenActivity implements View.OnClickListener {

    /**
     * In the order of the radio buttons; the stored choice is an index into it.
     */
    private final String[] sounds = {Settings.athanSoundSaad, Settings.athanSoundFajr,
            Settings.athanSoundAli};
    /**
     * A handler on the main thread that drives the highlighter; stop removes its callbacks before
     * the player is released.
     */
    private final Handler handler = new Handler();
    private AppPreferences prefs;
    private RadioGroup soundGroup;
    private LinearLayout lyricsContainer;
    private List<Lyric> lyrics;
    private MediaPlayer player;
    /**
     * The index into sounds of the recording whose lyrics are shown; onClick compares it with the
     * tapped index to detect a second tap.
     */
    private int selected;

    /**
     * Posts itself again every 200 ms while a recording plays. It reads player, so it must be
     * removed before player is set to null.
     */
    private final Runnable highlighter = new Runnable() {
        @Override
        public void run() {
            highlight(player.getCurrentPosition());
            handler.postDelayed(this, 200);
        }
    };

    private void showLyrics(int index) {
        selected = index;
        lyrics = new DatabaseHelper(this).getLyricsByType(sounds[index]);
        lyricsContainer.removeAllViews();
        for (Lyric lyric : lyrics) {
            TextView line = new TextView(this);
            line.setText(lyric.getContent());
            line.setTextSize(20);
            line.setGravity(Gravity.CENTER);
            line.setPadding(0, 12, 0, 12);
            lyricsContainer.addView(line);
        }
        // For lyrics whose starts are not negative, -1 falls before every line, so each line
        // begins plain.
        highlight(-1);
    }

    /**
     * Colours the line whose start..stop holds the position; -1 leaves every line plain.
     */
    private void highlight(int position) {
        for (int i = 0; i < lyrics.size(); i++) {
            // The start is inclusive and the stop exclusive: with lines at 0..4000 and 4000..9000
            // ms, position 4000 lights only the second line.
            boolean playing = position >= lyrics.get(i).getStart() && position < lyrics.get(i).getStop();
            ((TextView) lyricsContainer.getChildAt(i)).setTextColor(ContextCompat.getColor(this,
                    playing ? R.color.audio_lyric_color_playing : R.color.audio_lyric_color));
        }
    }

    private void stop() {
        if (player != null) {
            handler.removeCallbacks(highlighter);
            player.release();
            player = null;
            highlight(-1);
        }
    }

    @Override
    public void onClick(View v) {
        // The position of the tapped button among the group's children, which follows the order of
        // sounds.
        int index = soundGroup.indexOfChild(v);
        // A tap on the recording that plays stops it.
        boolean again = player != null && index == selected;
        stop();
        if (again) {
            return;
        }
        prefs.setLastAudio(index);
        showLyrics(index);
        // The recording is looked up by name among this package's raw resources.
        player = MediaPlayer.create(this, getResources().getIdentifier(sounds[index], "raw",
                getPackageName()));
        // create gives null when the recording cannot be opened.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stop();
            }
        });
        player.start();
        handler.post(highlighter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        prefs = new AppPreferences(this);
        soundGroup = findViewById(R.id.rgAudio);
        lyricsContainer = findViewById(R.id.llLyrics);
        for (int i = 0; i < soundGroup.getChildCount(); i++) {
            soundGroup.getChildAt(i).setOnClickListener(this);
        }
        ((RadioButton) soundGroup.getChildAt(prefs.getLastAudio())).setChecked(true);
        // Restores the stored choice both as the checked button and as the shown lyrics, without
        // starting playback.
        showLyrics(prefs.getLastAudio());
    }

    @Override
    protected void onPause() {
        super.onPause();
        stop();
    }
}
