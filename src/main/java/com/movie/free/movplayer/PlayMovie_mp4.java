/*
 * Plays a video from the URL passed in the Linkmp4 extra in a full-screen ExoPlayer view, with a
 * spinner while buffering and a button that flips the screen orientation. A player error closes
 * the screen with a toast. Back does not simply close the screen: it releases the player, asks the
 * shared InterstitialUtils instance to load an ad and shows a rating dialog. onDestroy releases
 * the player again if one was made.
 */
package com.movie.free.movplayer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class PlayMovie_mp4 extends AppCompatActivity {

    SimpleExoPlayer exoPlayer;
    PlayerView exoPlayerView;

    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Keeps the display on for the whole time this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_play_movie_mp4);

        // Both the framework and the support action bar are checked, since which one exists
        // depends on the theme, and either is hidden.
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ActionBar aBar = getSupportActionBar();
        if (aBar != null) {
            aBar.hide();
        }
        String Link_mp4 = getIntent().getStringExtra("Linkmp4");

        exoPlayerView = findViewById(R.id.player_view);

        progressBar = findViewById(R.id.progresbar_video_play);
        progressBar.setVisibility(View.VISIBLE);

        // Any exception while building the player or its source is only logged.
        try {
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // Track selection adapts to the bandwidth measured by the meter.
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

            Uri videouri = Uri.parse(Link_mp4);

            MediaSource videosource;

            // HTTP requests for the video carry the app's name as their user agent.
            DataSource.Factory datasourcefactory = new DefaultHttpDataSourceFactory(getResources().getString(R.string.app_name));
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            // An extractor source reads a single progressive file such as an mp4; the null handler
            // and listener mean no source events are reported.
            videosource = new ExtractorMediaSource(videouri, datasourcefactory, extractorsFactory, null, null);
            exoPlayerView.setPlayer(exoPlayer);
            exoPlayer.prepare(videosource);
            // Playback begins on its own as soon as enough data is buffered.
            exoPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            Log.e("PlayMovie_mp4", "Exoplay mp4 error");
        }

        exoPlayer.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The bar shows whenever the player is buffering, and only then.
                progressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
                super.onPlayerStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                super.onPlayerError(error);
                // The toast still shows after finish, since it does not depend on this screen
                // staying open.
                finish();
                Toast.makeText(PlayMovie_mp4.this, "Can't play this video!", Toast.LENGTH_SHORT).show();
            }
        });

        ImageButton r_btn = findViewById(R.id.rotate);
        r_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // setRequestedOrientation with a fixed value locks the screen, so after the first
                // press turning the device no longer rotates it.
                int orientation = getResources().getConfiguration().orientation;
                // Toggles orientation: portrait switches to landscape, and landscape switches back
                // to portrait.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

        });
    }
    @Override
    public void onBackPressed() {
        if (exoPlayer!=null)
            exoPlayer.release();
        InterstitialUtils.getShareInstance().loadInterstitialAd();

        DialogRate_apterPlay dialog = new DialogRate_apterPlay(this);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where building the player failed in onCreate.
        if (exoPlayer != null)
            exoPlayer.release();
    }

}
