/*
 * Tests the main screen through the shared launch helpers: the first page and its rows, when the
 * rate dialog appears, switching between feed tabs, paging on scroll with retry after a failed
 * page, pull-to-refresh, search with paging and an empty query, and the settings panel's buttons
 * and web pages. Each test waits on the shared movie list with rows(n), so counts such as 10, 7
 * and 6 are the number of movies on the pages the server sends for that feed.
 */
package com.movie.free.movplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MainActivityTest extends AppTest {

    @Test
    public void startListsPageOneOfNowPlayingWithEachRowFromItsDetail() {
        MainActivity main = launch();
        // Ocean's Edge comes in the detail payload that nests FreeMovies twice
        assertTrue(rows(10).containsAll(Arrays.asList("Harbor Lights", "Ocean's Edge")));
        ListView list = main.findViewById(R.id.ListMovie);
        // A size is laid out so the list creates its child rows; without layout getChildAt returns
        // null.
        list.layout(0, 0, 480, 4000);
        // The child index matches the list position only because all ten rows fit in the
        // 4000-pixel height.
        View row = list.getChildAt(rows(10).indexOf("Harbor Lights"));
        assertEquals("Harbor Lights", ((TextView) row.findViewById(R.id.tenmovie)).getText().toString());
        // The vote is a Float turned into text by AdapterMovie, so the server's 7.8 shows as
        // "7.8".
        assertEquals("7.8", ((TextView) row.findViewById(R.id.votemovie)).getText().toString());
    }

    @Test
    public void rateDialogShowsOnceLoginReachesThreeOrOfflineUntilRated() {
        launch();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network this launch shows the rate dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogClass);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, neither this launch nor the next shows a new dialog, so the latest one is
        // still the dismissed one.
        launch();
        launch();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The fifth launch shows the dialog again.
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Rate opens the store page and marks the app as rated in the database.
        dialog.findViewById(R.id.btn_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.movie.for.free.movplayer", nextIntent().getDataString());
        assertFalse(dialog.isShowing());
        launch();
        // After rating, a further launch shows no new dialog, so the latest is the same object.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedTabsReloadTheirFirstPageAndFavoriteOpensItsScreen() {
        MainActivity main = launch();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.Trending);
        // Trending's first page holds seven movies.
        assertTrue(rows(7).contains("Midnight Ferry"));
        // Upcoming, tapped before Now playing's page has come in, lists its own page alone
        nav.setSelectedItemId(R.id.Nowplaying);
        nav.setSelectedItemId(R.id.Upcoming);
        // The pause gives the overtaken Now playing reply time to arrive; a count of six then
        // proves that it was dropped.
        pause(1000);
        assertTrue(rows(6).contains("Iron Meadow"));
        nav.setSelectedItemId(R.id.Nowplaying);
        assertTrue(rows(10).contains("Harbor Lights"));
        nav.setSelectedItemId(R.id.favorite);
        // Favorite is a separate screen, so selecting that tab starts an activity rather than
        // filling the list.
        next(Favorite.class);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndRefreshReloadsPageOne() {
        MainActivity main = launch();
        // A page that fails to come in is asked for again by the next scroll
        String port = System.getProperty("http.proxyPort");
        // Points the proxy at port 1, so the next page request fails to connect instead of
        // reaching the server.
        System.setProperty("http.proxyPort", "1");
        scrollToEnd(main);
        // flag_loading goes back to false after the failure, which lets the next scroll ask again.
        waitUntil(() -> !main.flag_loading);
        System.setProperty("http.proxyPort", port);
        // The footer is hidden again after a failed load.
        assertEquals(View.INVISIBLE, main.footerView.getVisibility());
        scrollToEnd(main);
        // The footer shows while the second page is loading.
        assertEquals(View.VISIBLE, main.footerView.getVisibility());
        // Page 2 adds two movies to the ten of page 1.
        assertTrue(rows(12).contains("Winter Orchard"));
        assertEquals(View.INVISIBLE, main.footerView.getVisibility());

        SwipeRefreshLayout refresh = main.findViewById(R.id.SwipeRe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // Refresh replaces the list with page 1, so the page-2 movie is gone and the count is ten
        // again.
        assertFalse(rows(10).contains("Winter Orchard"));
    }

    @Test
    public void searchListsMatchesPageByPageAndClosingReturnsToNowPlaying() {
        MainActivity main = launch();
        SearchView search = main.searchView;
        search.setIconified(false);
        search.setQuery("harbor", false);
        // Compared as sets, because the order of the three matches is not part of the contract.
        assertEquals(new HashSet<>(Arrays.asList("Harbor Lights", "Harbor Ghosts", "Harbor Nights")), new HashSet<>(rows(3)));
        search.setQuery("O", false);
        // A single letter matches a full first page of ten.
        rows(10);
        scrollToEnd(main);
        // Scrolling to the end fetches the second page of matches, which adds four.
        List<String> titles = rows(14);
        assertTrue(titles.contains("Orbit of Two"));

        // A blank query is answered without FreeMovies: the list stays empty and page stays 1
        search.setQuery("", false);
        // Gives any request that might have been sent time to land before the list is checked.
        pause(1000);
        assertEquals(0, MainActivity.inforMovieArrayList.size());
        assertEquals(1, main.page);
        // Closing the search view brings back Now playing page 1.
        search.setIconified(true);
        assertTrue(rows(10).contains("Harbor Lights"));
    }

    @Test
    public void settingPanelRatesSharesAndLoadsPrivacyAndAbout() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.Setting);
        // The settings frame replaces the list, which is hidden but kept.
        assertEquals(View.VISIBLE, main.findViewById(R.id.FrameSeting).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ListMovie).getVisibility());

        main.findViewById(R.id.Rate).performClick();
        // The Rate button opens the same store page as the rate dialog.
        assertEquals("https://play.google.com/store/apps/details?id=com.movie.for.free.movplayer", nextIntent().getDataString());
        main.findViewById(R.id.Share).performClick();
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a system chooser.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        WebView web = main.findViewById(R.id.webview);
        main.findViewById(R.id.Privacy).performClick();
        // Privacy and About load their pages into the same web view, which becomes visible.
        assertEquals("http://trailers.example/home/privacy.htm", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        main.findViewById(R.id.About).performClick();
        assertEquals("http://trailers.example/home/index.htm", shadowOf(web).getLastLoadedUrl());

        shadowOf(main).clickMenuItem(R.id.notification);
        // The notification item starts no activity.
        assertNull(nextIntent());
    }

    /** Scrolls the main list until its last row is in view, then lets it come to rest. */
    private static void scrollToEnd(MainActivity main) {
        ListView list = main.findViewById(R.id.ListMovie);
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        int count = list.getAdapter().getCount();
        // First visible 0 with visible count equal to the total count means the last row is in
        // view.
        listener.onScroll(list, 0, count, count);
        // Going idle afterwards is what lets the listener act on the position it was last given.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
