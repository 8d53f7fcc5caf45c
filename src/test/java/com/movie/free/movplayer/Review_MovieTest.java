/*
 * Tests the detail screen and the favourites that it saves. It covers the route from a list tap,
 * with a progress dialog on every second tap; the fields shown and how a blank date or a lost list
 * is handled; the toggle that adds or removes a movie in DuLieu_Favorites_movie; the Favorite
 * grid, which opens and deletes saved movies; and sharing. savedRows reads the table directly, so
 * the tests check what was stored, not only the icon.
 */
package com.movie.free.movplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class Review_MovieTest extends AppTest {

    private static String text(Review_Movie review, int id) {
        return ((TextView) review.findViewById(id)).getText().toString();
    }

    private static int favoriteIcon(Review_Movie review) {
        // Compared by the resource id the drawable was created from, to tell the filled icon from
        // the outline.
        return shadowOf(((ImageView) review.findViewById(R.id.Favorites)).getDrawable()).getCreatedFromResId();
    }

    private static int savedRows(String title) {
        // Reads the same database file as the app, since both use the application context.
        Cursor cursor = new Data(RuntimeEnvironment.getApplication(), "Data.sqlite", null, 1)
                .GetData("SELECT * FROM DuLieu_Favorites_movie");
        int count = 0;
        while (cursor.moveToNext()) {
            // Column 2 is namemovie, so each row with this title is counted.
            count += cursor.getString(2).equals(title) ? 1 : 0;
        }
        cursor.close();
        return count;
    }

    @Test
    public void tappingARowOpensItsDetailEverySecondTapAfterTheProgressDialog() {
        MainActivity main = launch();
        tap(main, "Harbor Lights");
        // The first tap starts the detail at once and passes the row's position as IDmovie.
        assertEquals(rows(10).indexOf("Harbor Lights"), nextIntent().getIntExtra("IDmovie", -1));
        // No dialog of any kind has been shown after the first tap.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        tap(main, "Copper Sky");
        // The second tap shows the progress dialog first, and it is already closed by the time the
        // detail starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogPRG);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Copper Sky", text(next(Review_Movie.class), R.id.TieudeMovie));
    }

    @Test
    public void detailShowsTheMovieAndHidesABlankReleaseDate() {
        Review_Movie review = open("Harbor Lights");
        assertEquals("Harbor Lights", text(review, R.id.TieudeMovie));
        // trim is used because the shown overview may carry surrounding whitespace.
        assertEquals("A ferry captain finds a lost map.", text(review, R.id.reviewmovie).trim());
        assertEquals("7.8", text(review, R.id.rate_avg));
        assertEquals("Release date: 2026-03-14", text(review, R.id.VersionMovie));
        // Both images load in the background, so the test waits until each view has a drawable.
        waitUntil(() -> ((ImageView) review.findViewById(R.id.panermovie)).getDrawable() != null
                && ((ImageView) review.findViewById(R.id.poster_review)).getDrawable() != null);

        Review_Movie blank = open("Paper Moon Rising");
        // A blank release date hides the whole date line rather than showing an empty label.
        assertEquals(View.GONE, blank.findViewById(R.id.VersionMovie).getVisibility());

        // Restored after its process has ended, the screen opens the list again instead
        MainActivity.inforMovieArrayList = null;
        Review_Movie restored = Robolectric.buildActivity(Review_Movie.class, blank.getIntent()).setup().get();
        // With no list to read from, the screen closes and starts MainActivity.
        assertTrue(restored.isFinishing());
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void favoriteButtonSavesAndRemovesAMovieWithQuotesAndShowsWhich() {
        // The title contains an apostrophe, so saving and deleting must cope with a quote in the
        // value.
        Review_Movie review = open("Ocean's Edge");
        assertEquals(R.drawable.ic_favorites_border, favoriteIcon(review));
        review.findViewById(R.id.Favorites).performClick();
        assertEquals(R.drawable.ic_favorites, favoriteIcon(review));
        // Saving writes exactly one row, not one per tap or open.
        assertEquals(1, savedRows("Ocean's Edge"));

        Review_Movie again = open("Ocean's Edge");
        // A fresh detail screen reads the saved state, so it shows the filled icon at once.
        assertEquals(R.drawable.ic_favorites, favoriteIcon(again));
        again.findViewById(R.id.Favorites).performClick();
        assertEquals(R.drawable.ic_favorites_border, favoriteIcon(again));
        // The second tap removes the row again.
        assertEquals(0, savedRows("Ocean's Edge"));
    }

    @Test
    public void favoriteScreenListsSavedMoviesOpensThemAndDeletesThem() {
        open("Ocean's Edge").findViewById(R.id.Favorites).performClick();
        open("Harbor Lights").findViewById(R.id.Favorites).performClick();
        // Built directly, so its onResume reads the two rows just saved.
        Favorite favorite = Robolectric.buildActivity(Favorite.class).setup().get();
        GridView grid = favorite.findViewById(R.id.GridFavorites);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the second movie saved, since the table is read in the order the rows were
        // stored.
        grid.performItemClick(null, 1, 1);
        assertEquals("Harbor Lights", text(next(Review_Movie.class), R.id.TieudeMovie));

        // The grid needs a layout before getChildAt can return its rows.
        grid.layout(0, 0, 480, 800);
        // The first row is Ocean's Edge, so only that movie is deleted.
        grid.getChildAt(0).findViewById(R.id.clearFavorite).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(0, savedRows("Ocean's Edge"));
        assertEquals(1, savedRows("Harbor Lights"));
    }

    @Test
    public void shareStartsAChooser() {
        open("Harbor Lights").findViewById(R.id.Share).performClick();
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent shares plain text.
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}
