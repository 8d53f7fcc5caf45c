/*
 * Base for the app's Robolectric tests. One trailers server is started per JVM, and before each
 * test both the HTTP and HTTPS proxy properties point at its port, MainActivity's click counter is
 * reset, and Picasso's provider is installed. Helpers then drive the app as a user would: launch
 * from BeginActivity, read the shared list's titles, tap rows, and build whichever activity was
 * started last. Waiting is done by idling the main looper in small steps while real time passes,
 * so that network replies from other threads can arrive, with a ten-second limit.
 */
package com.movie.free.movplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.movie.playmovie2.InfoMovie;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import trailers.TrailersServer;

/**
 * Starts the trailers stand-in once and points the JVM's HTTP proxy at it, then starts the app
 * from its launcher as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so that the server is shared by every test instead of being restarted for each one.
     */
    private static TrailersServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started only when none exists yet, so later test classes reuse the same server and port.
        if (server == null) {
            server = new TrailersServer(0);
        }
    }

    /** What a new process of the app starts with; Robolectric installs no manifest provider. */
    @Before
    public void newProcess() {
        // https too, so no request leaves this machine: the stand-in tunnels none
        for (String scheme : new String[] {"http", "https"}) {
            // The JVM's HTTP clients read these properties, so every request the app makes goes
            // through the server's port.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getPort()));
        }
        // The static counter would otherwise carry clicks over from the previous test and change
        // which tap shows the progress dialog.
        MainActivity.countclikitem = 0;
        // Picasso gets its context from this provider, so image loads would fail without it.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Starts the launcher and returns the main screen that it opens, once page 1 of Now playing is
     * listed, so that no request of this launch is left to land in a later one's list.
     */
    protected MainActivity launch() {
        // setup runs create, start and resume, so the launcher has already started MainActivity
        // and finished.
        Robolectric.buildActivity(BeginActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        // Page 1 of Now playing holds ten movies; waiting for all ten keeps their late replies out
        // of the next step.
        rows(10);
        return main;
    }

    /** Waits until the main list holds n movies and returns their titles. */
    protected static List<String> rows(int n) {
        // Polls the static list that MainActivity fills, so it works with any screen that shares
        // that list.
        waitUntil(() -> MainActivity.inforMovieArrayList.size() == n);
        List<String> titles = new ArrayList<>();
        for (InfoMovie movie : MainActivity.inforMovieArrayList) {
            titles.add(movie.getTenmovie());
        }
        return titles;
    }

    /** Taps the main list's row of the movie with this title. */
    protected static void tap(MainActivity main, String title) {
        // Reads the titles again without waiting, since the size already matches; a title that is
        // absent gives position -1.
        int position = rows(MainActivity.inforMovieArrayList.size()).indexOf(title);
        ListView list = main.findViewById(R.id.ListMovie);
        // No row view is passed; the click listener in the shown tests uses only the position.
        list.performItemClick(null, position, position);
    }

    /** Starts the app and opens the detail screen of the movie with this title from page 1. */
    protected Review_Movie open(String title) {
        tap(launch(), title);
        return next(Review_Movie.class);
    }

    protected static Intent nextIntent() {
        // Pops the activity start, so each started intent is returned only once and null is
        // returned when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the activity that the app started last, which must be of the given type. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        // Fails fast when the app opened a different screen, rather than building the wrong
        // activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so the new activity sees the extras the app put in it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for this long, so that what is due by then has come in. */
    protected static void pause(long millis) {
        // Wall-clock time is used, so replies from worker threads get real time to arrive while
        // the looper keeps running.
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper, whose clock moves on, until condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each idle step, so a condition that already holds
        // returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advances the looper's clock by 50 ms and runs what is due, such as posted callbacks
            // and delayed tasks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // A short real sleep lets network threads make progress between looper steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
