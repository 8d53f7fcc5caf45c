/*
 * A modal spinner that shows the message it is given and cannot be closed with Back.
 */
package com.movie.free.movplayer;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A spinner with a message, shown until cancel().
 */
public class CustomDialogPRG extends ProgressDialog {

    public CustomDialogPRG(Activity a, String message) {
        super(a);
        setMessage(message);
        // Back cannot close it, so the owner must call cancel or dismiss.
        setCancelable(false);
    }
}
