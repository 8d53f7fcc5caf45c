/*
 * Tests the detail screen's play buttons and the two player screens. A direct link plays in
 * PlayMovie_mp4. A link the server can't serve closes the player with a toast. A drive link opens
 * ServerPlayDialog, whose slots are probed, counted and renumbered, and whose tapped slot starts
 * Play_movie_Exoplayer with the link it has resolved. Further tests cover rotation and release of
 * both players and the rate dialog that Back shows.
 */
package com.movie.free.movplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTest {

    /** Opens the movie's detail screen, taps play2 and returns the server dialog that opens. */
    private ServerPlayDialog serverDialog(String title) {
        // Play2 is the button that opens the server dialog for a drive link.
        open(title).findViewById(R.id.Play2).performClick();
        // The dialog is the last one Robolectric saw shown.
        return (ServerPlayDialog) ShadowDialog.getLatestDialog();
    }

    private static void waitForVisibility(View view, int visibility) {
        waitUntil(() -> view.getVisibility() == visibility);
    }

    /**
     * Reads the resource id the drawable was created from, so icons can be compared by resource.
     */
    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private PlayMovie_mp4 playDirect() {
        open("Harbor Lights").findViewById(R.id.Play2).performClick();
        PlayMovie_mp4 player = next(PlayMovie_mp4.class);
        // The player hides its spinner once the video is ready, so this waits until playback can
        // start.
        waitForVisibility(player.findViewById(R.id.progresbar_video_play), View.GONE);
        return player;
    }

    @Test
    public void detailRoutesDirectLinksToThePlayerAndPm4LinksToAToast() {
        // A direct link keeps the player screen open.
        assertTrue(!playDirect().isFinishing());

        // The Play button, not Play2, here hands the player a link the server does not serve.
        open("Glass Garden").findViewById(R.id.Play).performClick();
        PlayMovie_mp4 unserved = next(PlayMovie_mp4.class);
        // The player closes itself when its video can't load.
        waitUntil(unserved::isFinishing);
        assertEquals("Can't play this video!", ShadowToast.getTextOfLatestToast());

        open("Paper Moon Rising").findViewById(R.id.Play2).performClick();
        assertEquals("Movie is being updated, please come back later", ShadowToast.getTextOfLatestToast());
        // Only a toast shows; no screen is started.
        assertNull(nextIntent());
    }

    @Test
    public void driveLinksOpenTheServerDialogWhoseSlotPlaysTheResolvedLink() {
        ServerPlayDialog dialog = serverDialog("The Long Valley");
        // Slot 10 is hidden once its link is known to be absent.
        waitForVisibility(dialog.findViewById(R.id.RLserve10), View.GONE);
        // count reaches 8 once all of this movie's slots have been checked.
        waitUntil(() -> dialog.count == 8);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.RLserve2).getVisibility());
        // The label text is spelled "Sever" in the app's own string.
        assertEquals("Sever 2", ((TextView) dialog.findViewById(R.id.server2)).getText().toString());

        dialog.findViewById(R.id.RLserve2).performClick();
        // The tapped slot's icon turns to pause and the other slot goes back to play.
        assertEquals(R.drawable.ic_pause_circle, icon(dialog.findViewById(R.id.imgserverplay2)));
        assertEquals(R.drawable.play_button, icon(dialog.findViewById(R.id.imgserverplay1)));
        Play_movie_Exoplayer player = next(Play_movie_Exoplayer.class);
        // url is the link from the slot; URL, checked below, is the one resolved from it.
        assertEquals("https://drive.google.com/open?id=1ValleyB", player.url);
        // XGetter hands the direct link to the player; that host can't be reached here
        waitUntil(player::isFinishing);
        assertEquals("https://drive.google.com/uc?export=download&id=1ValleyB", player.URL);
        assertEquals("Can't play this video!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDialogRenumbersAfterAFailureAndSaysWhenNoneWorks() {
        ServerPlayDialog dialog = serverDialog("Northern Signal");
        // Here count reaches 9.
        waitUntil(() -> dialog.count == 9);
        assertEquals(View.GONE, dialog.findViewById(R.id.RLserve1).getVisibility());
        // Slot 1 failed and is hidden, so the slot shown second is relabelled "Sever 1".
        assertEquals("Sever 1", ((TextView) dialog.findViewById(R.id.server2)).getText().toString());

        ServerPlayDialog none = serverDialog("Quiet Engines");
        // Tapped before its probe fails, a slot whose link names no file can't be resolved
        none.findViewById(R.id.RLserve1).performClick();
        // Taken off the started list so that later checks don't read this intent.
        next(Play_movie_Exoplayer.class);
        waitForVisibility(none.findViewById(R.id.thongbaoNoserver), View.VISIBLE);
        // When no slot works, the no-server message shows and the failed slot is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.RLserve1).getVisibility());
        assertTrue(ShadowToast.showedToast("Error"));
    }

    @Test
    public void rotateTogglesLandscapeAndPortraitOnBothPlayers() {
        PlayMovie_mp4 player = playDirect();
        player.findViewById(R.id.rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // The device configuration now reports landscape, so the next tap asks for portrait.
        RuntimeEnvironment.setQualifiers("+land");
        player.findViewById(R.id.rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        // Rotating or leaving a player screen destroys it: its player is released and reports
        // nothing more
        serverDialog("The Long Valley").findViewById(R.id.RLserve1).performClick();
        // Only created, not resumed, so the looper can be stepped by hand until the link is
        // resolved.
        ActivityController<Play_movie_Exoplayer> drive = Robolectric.buildActivity(Play_movie_Exoplayer.class, nextIntent()).create();
        while (drive.get().URL == null) {
            // One task at a time, so the loop stops as soon as URL is set.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        drive.get().findViewById(R.id.rotate).performClick();
        // The qualifier set above still holds, so this player also toggles to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, drive.get().getRequestedOrientation());
        drive.destroy();
        open("Harbor Lights").findViewById(R.id.Play2).performClick();
        // Created and destroyed at once, before its video is ready, to check that the released
        // player reports nothing.
        View spinner = Robolectric.buildActivity(PlayMovie_mp4.class, nextIntent()).create().destroy().get().findViewById(R.id.progresbar_video_play);
        pause(1000);
        // The spinner is still visible after a second, and no failure toast appeared: nothing ran
        // after the player was destroyed.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertFalse(ShadowToast.showedToast("Can't play this video!"));
    }

    @Test
    public void backShowsTheRateDialogWhoseButtonsCloseThePlayer() {
        Activity player = playDirect();
        // Back shows the rate dialog instead of closing the player.
        player.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogRate_apterPlay);
        assertTrue(!player.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_later).performClick();
        // Later closes the player as well as the dialog.
        assertTrue(player.isFinishing());

        Activity again = playDirect();
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.movie.for.free.movplayer", nextIntent().getDataString());
        // Rate opens the store page and also closes the player.
        assertTrue(again.isFinishing());
    }
}
