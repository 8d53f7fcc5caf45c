package com.movie.free.movplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startListsPageOneOfNowPlayingWithEachRowFromItsDetail() {
        MainActivity main = launch(10);
        ListView list = main.findViewById(R.id.ListMovie);
        list.layout(0, 0, 480, 4000);
        boolean found = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tenmovie);
            if (title != null && title.getText().toString().equals("Harbor Lights")) {
                TextView vote = list.getChildAt(i).findViewById(R.id.votemovie);
                assertEquals("7.8", vote.getText().toString());
                found = true;
            }
        }
        assertTrue(found);
    }
}
