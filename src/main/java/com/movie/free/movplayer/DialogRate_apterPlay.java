/*
 * Extends the rate dialog so that any button also finishes the activity that showed it.
 */
package com.movie.free.movplayer;

import android.app.Activity;
import android.view.View;

/**
 * The rate dialog shown on back from a player. Either button also closes the player screen.
 */
public class DialogRate_apterPlay extends CustomDialogClass {

    public DialogRate_apterPlay(Activity a) {
        super(a);
    }

    @Override
    public void onClick(View v) {
        // Runs first, so the rating is recorded and the dialog dismissed before the activity
        // closes.
        super.onClick(v);
        c.finish();
    }
}
