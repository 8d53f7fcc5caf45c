/*
 * Shows a title-less dialog with Rate and Later buttons. Only a tap on Rate writes to the
 * database, setting StatusRate to 1 in every DuLieu row. Either tap ends in dismiss(). The
 * activity is kept so that subclasses can act on it after a click.
 */
package com.movie.free.movplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Asks the user to rate the app. Rate opens the store page and records StatusRate 1 in DuLieu, so
 * MainActivity stops showing this dialog; Later only closes it.
 */
public class CustomDialogClass extends Dialog implements
        View.OnClickListener {
    /**
     * Public so that DialogRate_apterPlay can finish the same activity after a click.
     */
    public Activity c;
    public Button rate, later;

    public CustomDialogClass(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        rate = findViewById(R.id.btn_rate);
        later = findViewById(R.id.btn_later);
        rate.setOnClickListener(this);
        later.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view id other than btn_rate, which means Later, falls through to dismiss() alone.
        if (v.getId() == R.id.btn_rate) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.movie.for.free.movplayer")));
            // The UPDATE has no WHERE clause, so it marks every row of DuLieu.
            new Data(c, "Data.sqlite", null, 1).QueryData("UPDATE DuLieu SET StatusRate = ?", 1);
        }
        // Runs for both buttons.
        dismiss();
    }
}
