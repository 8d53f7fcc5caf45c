package com.movie.free.movplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import trailers.TrailersServer;

/**
 * Starts the trailers stand-in once and points the JVM's HTTP proxy at it, then starts the app
 * from its launcher as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static TrailersServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new TrailersServer(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
    }

    /** Starts the launcher and returns the main screen it opens, once page 1 has n rows. */
    protected MainActivity launch(int n) {
        Robolectric.buildActivity(BeginActivity.class).setup();
        final MainActivity main = next(MainActivity.class);
        waitUntil(() -> MainActivity.inforMovieArrayList.size() == n);
        return main;
    }

    /** Builds the activity that the app started last, which must be of the given type. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, whose clock moves on, until condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
