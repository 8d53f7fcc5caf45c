/*
 * Plays a video full screen. onCreate reads the "URL_Movie" extra and hands it to XGetter.
 * XGetter's completion callback chooses a stream address, either from the first result or through
 * a quality dialog, and stores it in URL and sometimes in Cookie. initApp then builds the player
 * from those two fields, so they must be set before it runs. initApp is reached directly, after a
 * storage-permission check, or later from onRequestPermissionsResult, and playback errors or an
 * unsupported file close the screen with a toast.
 */
package com.movie.free.movplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.htetznaing.xgetter.Model.XModel;
import com.htetznaing.xgetter.XGetter;

import java.util.ArrayList;
import java.util.List;

public class Play_movie_Exoplayer extends AppCompatActivity {
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private ProgressBar progressBar;
    /**
     * url holds the address passed in by the caller, while URL holds the playable stream picked
     * from the extraction results. The two fields differ only in letter case.
     */
    String  url=null;
    String URL = null;
    /**
     * Only the quality-dialog path assigns this. When it is non-null, initApp sends it as a Cookie
     * header on every HTTP request.
     */
    String Cookie = null;
    /**
     * Set to 1 before each initApp call on a permission path. None of the code shown reads it.
     */
    private  int AFTER_PERMISSION_GRANTED=0;
    private final int PLAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_movie__exoplayer);
        // Both the framework and support action bars are checked because either may be null.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        url=getIntent().getStringExtra("URL_Movie");

        // build and execute the extraction process for the requested video
        XGetter xGetter=new XGetter(this);
        xGetter.onFinish(new XGetter.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(final ArrayList<XModel> vidURL, boolean multiple_quality) {
                if (multiple_quality){
                    // Labels are index-aligned with vidURL, so the dialog's which maps back to the
                    // same entry. With three streams, tapping the second label gives which=1 and
                    // reads vidURL.get(1).
                    final CharSequence[] item = new CharSequence[vidURL.size()];
                    for (int i = 0; i < vidURL.size(); i++) {
                        item[i] = vidURL.get(i).getQuality();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(Play_movie_Exoplayer.this)
                            .setTitle("Choose quality!")
                            .setItems(item, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    URL=vidURL.get(which).getUrl();
                                    Cookie=vidURL.get(which).getCookie();
                                    if (URL == null){
                                        finish();
                                        Toast.makeText(Play_movie_Exoplayer.this, "File Not Support!", Toast.LENGTH_SHORT).show();
                                    }else {
                                        // A value starting with "http" is streamed directly.
                                        // Anything else needs WRITE_EXTERNAL_STORAGE first. When
                                        // checkPermissions returns false, initApp runs once the
                                        // permission is granted.
                                        if (URL.startsWith("http")) {
                                            initApp();
                                        } else {
                                            if (checkPermissions()) {
                                                AFTER_PERMISSION_GRANTED=1;
                                                initApp();
                                            }
                                        }
                                    }
                                }
                            });
                    // With cancel disabled, back and outside touches cannot dismiss the dialog, so
                    // the user must pick a quality.
                    builder.setCancelable(false);
                    builder.show();
                }else {
                    URL=vidURL.get(0).getUrl();
                    // The toast is built from the finishing activity's context and still appears
                    // after finish.
                    if (URL == null){
                        finish();
                        Toast.makeText(Play_movie_Exoplayer.this, "File Not Support!", Toast.LENGTH_SHORT).show();
                    }else {
                        if (URL.startsWith("http")) {
                            initApp();
                        } else {
                            if (checkPermissions()) {
                                AFTER_PERMISSION_GRANTED=1;
                                initApp();
                            }
                        }
                    }

                }
            }
            @Override
            public void onError() {
                // On failure only a toast is shown, and the screen stays open with no player.
                Toast.makeText(Play_movie_Exoplayer.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });
        // Extraction finishes later through the callback above, so nothing else in onCreate may
        // rely on URL.
        xGetter.find(url);

    }
    private void initApp(){
        // The views are looked up here because initApp only runs once a stream address exists.
        playerView = findViewById(R.id.exo_play);
        progressBar = findViewById(R.id.progresbar_video_play);
        // The spinner is shown before prepare, so it covers the initial load until the listener's
        // first state change hides it.
        progressBar.setVisibility(View.VISIBLE);
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        playerView.setPlayer(player);

        // Produces DataSource instances through which media data is loaded.
        String userAgent = Util.getUserAgent(this, getResources().getString(R.string.app_name));
        DefaultDataSourceFactory defaultDataSourceFactory=new DefaultDataSourceFactory(this,userAgent);
        // With a cookie, the header is set in the HTTP factory's default request properties. That
        // factory is then wrapped in a DefaultDataSourceFactory so that non-HTTP URIs are still
        // served.
        if (Cookie!=null){
            DefaultHttpDataSourceFactory defaultHttpDataSourceFactory=new DefaultHttpDataSourceFactory(userAgent,null);
            HttpDataSource.RequestProperties requestProperties=defaultHttpDataSourceFactory.getDefaultRequestProperties();
            requestProperties.set("Cookie",Cookie);
            defaultDataSourceFactory=new DefaultDataSourceFactory(getApplicationContext(),null,defaultHttpDataSourceFactory);

        }

        // ExtractorMediaSource plays progressive files such as MP4 read straight from the parsed
        // URL. It does not handle adaptive manifests.
        ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource
                .Factory(defaultDataSourceFactory)
                .createMediaSource(Uri.parse(URL));

        // prepare starts loading, and setPlayWhenReady(true) starts playback as soon as enough
        // data is buffered.
        player.prepare(extractorMediaSource);
        player.setPlayWhenReady(true);

        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner shows whenever the player is buffering, and only then.
                progressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
                super.onPlayerStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Any playback error ends the screen, and the toast still appears after finish.
                super.onPlayerError(error);
                finish();
                Toast.makeText(Play_movie_Exoplayer.this, "Can't play this video!", Toast.LENGTH_SHORT).show();

            }
        });
        // The rotate button is wired only after the player exists.
        ImageButton rotate = findViewById(R.id.rotate);

        rotate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // From portrait this requests landscape, and from landscape it requests portrait.
                // The requested orientation then stays fixed regardless of the sensor.
                int screenOrientation = Play_movie_Exoplayer.this.getResources().getConfiguration().orientation;
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    Play_movie_Exoplayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    Play_movie_Exoplayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

        });

    }
    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it requests the
     * permission with code 1000 and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (result != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()){
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1000);
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches the single permission requested. A
        // denial does nothing, so no player is built and the screen stays.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AFTER_PERMISSION_GRANTED=1;
            initApp();
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // player is still null when initApp never ran, for example after a failed extraction or a
        // denied permission.
        if (player!=null){
            player.release();
        }
    }
    @Override
    public void onBackPressed(){
        // This override does not call super and does not finish the activity itself. It releases
        // the player, loads an interstitial and shows the rating dialog.
        if (player!=null){
            player.release();
        }
        InterstitialUtils.getShareInstance().loadInterstitialAd();
        DialogRate_apterPlay dialogRate_apterPlay=new DialogRate_apterPlay(this);
        dialogRate_apterPlay.show();

    }

}
