/*
 * Hands the ad helper the application context so that the first interstitial starts loading, then
 * opens the main screen and removes itself, so Back from the main screen does not return here.
 */
package com.movie.free.movplayer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: loads the first interstitial, then opens the main screen.
 */
public class BeginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is passed because the singleton outlives this activity.
        InterstitialUtils.getShareInstance().init(getApplicationContext());
        startActivity(new Intent(BeginActivity.this, MainActivity.class));
        // Finishing here keeps the launcher out of the back stack.
        finish();
    }
}
