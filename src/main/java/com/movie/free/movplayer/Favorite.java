/*
 * Shows a grid of the movies saved in the DuLieu_Favorites_movie table. The grid's adapter wraps
 * the static list. onResume refills that list from the table on each return and notifies the
 * adapter, so both the grid and Review_Movie see the same rows. A tap passes the grid position,
 * with "Favorite" as the source, so the detail screen reads from this list.
 */
package com.movie.free.movplayer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.movie.playmovie2.InfoMovie;

import java.util.ArrayList;

/**
 * Lists the posters of the favourite movies. A tap opens the movie's detail screen, and a row's
 * delete button removes it.
 */
public class Favorite extends AppCompatActivity {
    /**
     * Static, so Review_Movie reads the movie at the tapped position.
     */
    public static ArrayList<InfoMovie> FavoriteArrayListHinh = new ArrayList<>();
    GridView gridFavorites;
    hinhanhadpter adapter;
    Data dataFavorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        gridFavorites = findViewById(R.id.GridFavorites);
        // The adapter is built around the static list once; later reloads change that same list
        // and do not replace it.
        adapter = new hinhanhadpter(this, R.layout.favorite_item, FavoriteArrayListHinh);
        gridFavorites.setAdapter(adapter);
        dataFavorites = new Data(this, "Data.sqlite", null, 1);
        // Created here, if it does not exist yet, so the SELECT in onResume works even before any
        // movie has been saved.
        dataFavorites.QueryData("CREATE TABLE IF NOT EXISTS DuLieu_Favorites_movie( linkposter TEXT, linkbackdrop TEXT, namemovie TEXT, overviewmovie TEXT, Release_date TEXT,  Urltrailer TEXT, Vote_average FLOAT)");

        gridFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent changeActivity = new Intent(Favorite.this, Review_Movie.class);
                // The position is only meaningful against FavoriteArrayListHinh in its current
                // order.
                changeActivity.putExtra("IDfavorite", position);
                changeActivity.putExtra("Activity", "Favorite");
                startActivity(changeActivity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a favourite added or removed on a detail screen shows here
        FavoriteArrayListHinh.clear();
        // No ORDER BY, so the rows come back in the table's own order, and positions depend on it.
        Cursor cursor = dataFavorites.GetData("SELECT * FROM DuLieu_Favorites_movie");
        while (cursor.moveToNext()) {
            // Columns map by index to the constructor's order: 2 namemovie becomes the title, 3
            // the overview, 0 the poster, 1 the backdrop, 6 the vote, 4 the release date and 5 the
            // trailer links.
            FavoriteArrayListHinh.add(new InfoMovie(cursor.getString(2), cursor.getString(3), cursor.getString(0),
                    cursor.getString(1), cursor.getFloat(6), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }
}
