/*
 * Shows the details of one movie taken from the favorites list or the main list, using an index
 * passed in the intent. It also offers play, favorite and share actions. onCreate copies the
 * chosen entry into fields through G_InfoMovie, fills the views, and looks in a local SQLite table
 * to see whether the poster link is already saved. Url can hold several addresses joined by "~",
 * and the first piece decides whether the play buttons open a server-choice dialog or the MP4
 * player. The favorite button adds or removes a row keyed by poster link in the same table.
 */
package com.movie.free.movplayer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.AudienceNetworkAds;
import com.movie.playmovie2.InfoMovie;
import com.squareup.picasso.Picasso;

public class Review_Movie extends AppCompatActivity {
    private final String TAG = Review_Movie.class.getSimpleName();
    TextView txtTenMovie, txtReview, txtVersion,vote_avg;
    ImageView imgbackdrop;
    ImageView imgPlay;
    String linkposter,  linkbackdrop;
    ImageView imgposter_review, imgFavorites,Share,Play,wallpaperbutton;
    CardView Crv;
    String namemovie, overviewmovie,  Release_date, Url;
    Data dataFavorites;
    Float Vote_average;
    /**
     * True when the current poster link is found in the favorites table. The favorites button
     * flips it to choose between delete and insert.
     */
    Boolean clickedFavorites = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ad network is initialized before super.onCreate.
        AudienceNetworkAds.initialize(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_review__movie);
        // AnhXa must run before any code that touches the view fields.
        AnhXa();
        final Intent intent = getIntent();
        if (intent != null) {
            // The "Activity" extra selects the source list, and "ManinActivity" must match the
            // sender's spelling exactly. A missing index defaults to 0. A screen restored after
            // its process has ended finds the list empty or not yet made, so the entry is null.
            switch (intent.getStringExtra("Activity")) {
                case "Favorite":
                    int idFavorite = intent.getIntExtra("IDfavorite", 0);
                    // The bounds check keeps a stale index from throwing. With a list of size 3
                    // and index 3, the entry is null and the Favorite screen opens instead.
                    InfoMovie infoMovie = idFavorite < Favorite.FavoriteArrayListHinh.size() ? Favorite.FavoriteArrayListHinh.get(idFavorite) : null;
                    if (infoMovie != null) {
                        G_InfoMovie(infoMovie);
                    } else {
                        Intent intent1 = new Intent(Review_Movie.this, Favorite.class);
                        startActivity(intent1);
                    }
                    break;
                case "ManinActivity":
                    int idMovie = intent.getIntExtra("IDmovie", 0);
                    // The main list is also null-checked because it may not exist yet.
                    InfoMovie infoMovie2 = MainActivity.inforMovieArrayList != null && idMovie < MainActivity.inforMovieArrayList.size() ? MainActivity.inforMovieArrayList.get(idMovie) : null;
                    if (infoMovie2 != null) {
                        G_InfoMovie(infoMovie2);
                    } else {
                        Intent intent2 = new Intent(Review_Movie.this, MainActivity.class);
                        startActivity(intent2);
                    }
                    break;
            }
        } else {
            Intent firstIntent = new Intent(Review_Movie.this, MainActivity.class);
            startActivity(firstIntent);
        }
        // No entry was found, or a fallback above has opened another screen: nothing to show.
        if (Url == null) {
            finish();
            return;
        }
        // Url has already lost all whitespace, so "a~b" splits into ["a","b"]. A value with no "~"
        // gives a single element, so outUrl[0] always exists.
        final String[] outUrl = Url.split("~");
        txtTenMovie.setText(namemovie);
        txtReview.setText(stripHtml(overviewmovie));
        Picasso.get().load(linkbackdrop).placeholder(R.drawable.backgroundmovie).error(R.drawable.backgroundmovie).into(imgbackdrop);
        Picasso.get().load(linkposter).placeholder(R.drawable.backgroundmovie).error(R.drawable.backgroundmovie).into(imgposter_review);
        // Concatenating with "" turns the Float into text, so 7.5 shows as "7.5" and null shows as
        // "null".
        vote_avg.setText(Vote_average + "");

        String kt = Release_date.replaceAll("\\s+", "");  // bỏ khoản trắng trong chuổi ký tự, \t khoản cách tab; \n xuống dòng; \s khoản trắng
        // A date made only of whitespace hides the label instead of showing an empty date.
        if (kt.isEmpty()) {
            txtVersion.setVisibility(View.GONE);
        } else {
            txtVersion.setText("Release date: " + Release_date);
        }
        dataFavorites = new Data(this, "Data.sqlite", null, 1);
        // The table is created on demand so that the SELECT below also works on first launch.
        dataFavorites.QueryData("CREATE TABLE IF NOT EXISTS DuLieu_Favorites_movie( linkposter TEXT, linkbackdrop TEXT, namemovie TEXT, overviewmovie TEXT, Release_date TEXT,  Urltrailer TEXT, Vote_average FLOAT)");
        Cursor cursorFavorites = dataFavorites.GetData("SELECT * FROM DuLieu_Favorites_movie");

        // Every row is scanned, and column 0 (linkposter) is compared with the current poster. Any
        // match marks the movie as a favorite.
        while (cursorFavorites.moveToNext()) {
            if (cursorFavorites.getString(0).equals(linkposter)) {
                clickedFavorites = true;
                imgFavorites.setImageResource(R.drawable.ic_favorites);
            }
        }
        cursorFavorites.close();
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a Drive address, a progress dialog covers the interstitial ad. When the ad
                // is dismissed, ServerPlayDialog receives every piece of outUrl, not just the
                // first.
                if (outUrl[0].replaceAll("\\s", "").startsWith("https://drive.google.com") & outUrl[0].replaceAll("\\s", "")!="") {
                    final CustomDialogPRG cdd = new CustomDialogPRG(Review_Movie.this, "Preparing connect to server...");
                    cdd.show();

                    InterstitialUtils.getShareInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                        @Override
                        public void onInterstitialDismissed() {
                            cdd.cancel();
                            ServerPlayDialog serverPlayDialog = new ServerPlayDialog(Review_Movie.this, outUrl);
                            serverPlayDialog.show();
                        }
                    },false);
                }
                else {
                    // Addresses ending in ".pm4" get an "updating" message. Any other address is
                    // opened in PlayMovie_mp4 through the "Linkmp4" extra after the ad.
                    if (!outUrl[0].replaceAll("\\s", "").endsWith(".pm4")) {
                        final CustomDialogPRG cdd = new CustomDialogPRG(Review_Movie.this, "Preparing connect to server...");
                        cdd.show();
                        InterstitialUtils.getShareInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                            @Override
                            public void onInterstitialDismissed() {
                                cdd.cancel();
                                String url = outUrl[0].replaceAll("\\s", "");
                                Intent intent1 = new Intent(Review_Movie.this, PlayMovie_mp4.class);
                                intent1.putExtra("Linkmp4", url);
                                startActivity(intent1);
                            }
                        },false);

                    } else {
                        Toast.makeText(Review_Movie.this, "Movie is being updated, please come back later", Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });

        imgFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickedFavorites) {
                    // Deleting by poster link removes every row with that poster, so duplicate
                    // rows go together.
                    dataFavorites.QueryData("DELETE FROM DuLieu_Favorites_movie WHERE linkposter ='" + sqlText(linkposter) + "'");
                    clickedFavorites = false;
                    imgFavorites.setImageResource(R.drawable.ic_favorites_border);

                } else {
                    // Vote_average is inserted unquoted as a number, and a null value becomes the
                    // SQL keyword null.
                    dataFavorites.QueryData("INSERT INTO DuLieu_Favorites_movie (linkposter, linkbackdrop, namemovie, overviewmovie, Release_date, Urltrailer,Vote_average)" +
                            "VALUES ('" + sqlText(linkposter) + "','" + sqlText(linkbackdrop) + "','" + sqlText(namemovie) + "','" + sqlText(overviewmovie) + "','" + sqlText(Release_date) + "','" + sqlText(Url) + "'," + Vote_average + ")");
                    clickedFavorites = true;
                    imgFavorites.setImageResource(R.drawable.ic_favorites);

                }
            }

        });
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while sharing, for example when no app can receive the text, is
                // swallowed silently.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.movie.for.free.movplayer" + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
            }
        });
        // This button routes outUrl[0] the same way as imgPlay, but with no ad or progress dialog.
        Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!outUrl[0].replaceAll("\\s", "").startsWith("https://drive.google.com"))
                {
                    if(!outUrl[0].replaceAll("\\s", "").endsWith(".pm4")) {
                        String url = outUrl[0].replaceAll("\\s", "");
                        Intent intent = new Intent(Review_Movie.this, PlayMovie_mp4.class);
                        intent.putExtra("Linkmp4", url);
                        startActivity(intent);
                    }else{
                        Toast.makeText(Review_Movie.this, "Movie is being updated, please come back later", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    ServerPlayDialog serverPlayDialog=new ServerPlayDialog(Review_Movie.this,outUrl);
                    serverPlayDialog.show();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Closes only this screen, with no ad or dialog.
        finish();
    }


    /**
     * Binds all view fields. imgPlay (R.id.Play) and Play (R.id.Play2) are two separate buttons
     * with their own listeners.
     */
    private void AnhXa() {
        txtTenMovie = findViewById(R.id.TieudeMovie);
        txtVersion = findViewById(R.id.VersionMovie);
        txtReview = findViewById(R.id.reviewmovie);
        imgbackdrop = findViewById(R.id.panermovie);
        imgPlay = findViewById(R.id.Play);
        imgposter_review = findViewById(R.id.poster_review);
        Crv = findViewById(R.id.CrV);
        vote_avg = findViewById(R.id.rate_avg);
        imgFavorites = findViewById(R.id.Favorites);
        Share = findViewById(R.id.Share);
        Play = findViewById(R.id.Play2);
        wallpaperbutton =findViewById(R.id.wallpaperbutton);
    }

    // Doubles single quotes so the value can sit inside a SQL string literal
    private String sqlText(String value) {
        // Doubling the quotes keeps a title such as O'Brien, stored as O''Brien, from ending the
        // SQL literal. A null value is concatenated into the query as the text null inside the
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Tags are removed and entities decoded, so "<b>Hi</b> &amp; bye" becomes "Hi & bye". API 24
     * and above use legacy mode, and older versions use the one-argument form.
     */
    public String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }

    }
    /**
     * Setting Url here is what lets onCreate continue past its null check. All whitespace is
     * removed, so " a ~ b" becomes "a~b" before it is split and its prefix and suffix are tested.
     */
    public void G_InfoMovie(InfoMovie infoMovie){

        linkposter = infoMovie.getHinhmovie();
        linkbackdrop = infoMovie.getBackdrop();
        namemovie = infoMovie.getTenmovie();
        overviewmovie = infoMovie.getMotamovie();
        Release_date = infoMovie.getRelease_date();
        Url = infoMovie.getURL().replaceAll("\\s","");
        Vote_average = infoMovie.getVote_average();

    }

}
