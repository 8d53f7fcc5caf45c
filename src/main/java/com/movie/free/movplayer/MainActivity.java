/*
 * Shows a paged list of movie trailers from a JSON web API and lets the user switch between feeds
 * (now playing, trending, upcoming, search results) with the bottom bar and the search box. Every
 * feed switch resets the paging fields, clears the shared static list and calls Laydata with a
 * page-1 URL. Laydata fetches one page of trailer ids, then sends one detail request per id and
 * appends each parsed InfoMovie as its response arrives. Scrolling to the end asks for the next
 * page. A one-row SQLite table counts launches and decides when to show a rating dialog, and the
 * settings frame and a WebView are laid over the same list.
 */
package com.movie.free.movplayer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.movie.playmovie2.InfoMovie;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Page-1 URL of the current feed; Laydata compares its argument with this value to tell a
     * fresh load from a next-page load.
     */
    String url = "";
    /**
     * page is the next page number to ask for: it starts at 1 and rises by one after each list
     * response is parsed, so after page 1 arrives it is 2; slogin is the launch count stored in
     * the Login column.
     */
    int FirstVisibleItem = 0, VisibleItemCount = 0, TotalItemCount = 0, page = 1, slogin = 1;
    /**
     * Set while a next-page request is pending so further idle scrolls at the bottom do not send
     * it again; cleared when that page arrives or fails.
     */
    Boolean flag_loading = false;
    Data database;
    TextView Rate, privacy, share, about;
    ArrayList<String> MangIDtrailer;
    ProgressBar PRGbar;
    SearchView searchView;
    /**
     * Public and static, so the list outlives this instance; AnhXa replaces it with a new list on
     * each onCreate, and the adapter holds that same instance, so it is only cleared and added to
     * afterwards.
     */
    public static ArrayList<InfoMovie> inforMovieArrayList;
    ListView Listmovie;
    /**
     * Static, so the click count carries over between instances of this screen; it runs 0, 1, then
     * back to 0 on the second click.
     */
    public static int countclikitem = 0;
    View footerView;
    FrameLayout framesetting;
    AdapterMovie adapter;
    SwipeRefreshLayout SR;
    WebView myWebView;
    /**
     * One queue serves every load of this screen and stops with it.
     */
    RequestQueue requestQueue;

    BottomNavigationView navView;
    /**
     * Each feed case resets the scroll fields, page and flag, hides the WebView, empties the list
     * and loads page 1 of its feed; url must be set before Laydata so the call matches it and
     * drops requests still pending for the old feed.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.Nowplaying:
                    setTitle("Now playing");

                    FirstVisibleItem = 0;
                    VisibleItemCount = 0;
                    TotalItemCount = 0;
                    page = 1;
                    flag_loading = false;
                    myWebView.setVisibility(View.INVISIBLE);
                    Listmovie.setVisibility(View.VISIBLE);

                    // Clearing and notifying before the load makes the list show empty at once,
                    // instead of keeping the old feed's rows until new ones arrive.
                    inforMovieArrayList.clear();
                    adapter.notifyDataSetChanged();

                    PRGbar.setVisibility(View.VISIBLE);
                    // The URL has to end in the page number after its last '=', because the
                    // next-page URL is built by cutting it after that character.
                    url = "http://trailers.example/api/trailersz/nowPlaying?page=1";
                    Laydata(url);

                    return true;
                case R.id.Trending:

                    setTitle("Trending");

                    FirstVisibleItem = 0;
                    VisibleItemCount = 0;
                    TotalItemCount = 0;
                    page = 1;
                    flag_loading = false;
                    myWebView.setVisibility(View.INVISIBLE);
                    Listmovie.setVisibility(View.VISIBLE);

                    url = "http://trailers.example/api/trailersz/trending?page=1";
                    inforMovieArrayList.clear();
                    adapter.notifyDataSetChanged();

                    PRGbar.setVisibility(View.VISIBLE);
                    Laydata(url);

                    return true;

                case R.id.Upcoming:
                    setTitle("Upcoming");

                    FirstVisibleItem = 0;
                    VisibleItemCount = 0;
                    TotalItemCount = 0;
                    page = 1;
                    flag_loading = false;
                    myWebView.setVisibility(View.INVISIBLE);
                    Listmovie.setVisibility(View.VISIBLE);

                    inforMovieArrayList.clear();
                    adapter.notifyDataSetChanged();

                    PRGbar.setVisibility(View.VISIBLE);
                    url = "http://trailers.example/api/trailersz/upComing?page=1";
                    Laydata(url);

                    return true;
                case R.id.favorite:

                    // Favorites open in their own activity; the list, url and paging state here
                    // stay as they were.
                    Intent changeActivity = new Intent(MainActivity.this, Favorite.class);
                    startActivity(changeActivity);

                    return true;
            }
            // Returning false for any other id leaves the item unselected.
            return false;
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem settings = menu.findItem(R.id.Setting);

        // The search item's action view is the SearchView declared in the menu resource.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.title_search));
        searchView.setIconifiedByDefault(true);

        // Every change of the text starts a new search feed at page 1; since url is replaced
        // first, each keystroke drops the requests still pending for the previous text.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                setTitle("Search");
                FirstVisibleItem = 0;
                VisibleItemCount = 0;
                TotalItemCount = 0;
                page = 1;
                flag_loading = false;
                myWebView.setVisibility(View.INVISIBLE);
                Listmovie.setVisibility(View.VISIBLE);

                inforMovieArrayList.clear();
                adapter.notifyDataSetChanged();
                // Uri.encode escapes characters such as '&' and '=' in the query, so the last '='
                // is still the one before the page number; for example the text a=b gives
                // q=a%3Db&page=1.
                url = "http://trailers.example/api/trailersz/search?q=" + Uri.encode(newText) + "&page=1";
                Laydata(url);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView handle submit itself; results are already
                // loaded by the text-change handler.
                return false;
            }
        });

        // Closing the search returns to page 1 of the now-playing feed.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                FirstVisibleItem = 0;
                VisibleItemCount = 0;
                TotalItemCount = 0;
                page = 1;
                flag_loading = false;
                myWebView.setVisibility(View.INVISIBLE);
                Listmovie.setVisibility(View.VISIBLE);

                inforMovieArrayList.clear();
                adapter.notifyDataSetChanged();
                PRGbar.setVisibility(View.VISIBLE);
                url = "http://trailers.example/api/trailersz/nowPlaying?page=1";
                Laydata(url);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The notification item is consumed but does nothing.
            case R.id.notification:
                return true;
            case R.id.Setting:
                // Settings hide both the list and the WebView; any later Laydata call hides the
                // settings frame again.
                setTitle("Setting");

                myWebView.setVisibility(View.INVISIBLE);
                Listmovie.setVisibility(View.INVISIBLE);
                framesetting.setVisibility(View.VISIBLE);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ad SDK is initialized before the activity itself is created.
        AudienceNetworkAds.initialize(this);

        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, so this step
        // stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTitle("Now playing");

        setContentView(R.layout.activity_main);
        // The table holds one row: Login is the launch count and StatusRate is 1 once rating no
        // longer needs asking.
        database = new Data(this, "Data.sqlite", null, 1);
        database.QueryData("CREATE TABLE IF NOT EXISTS DuLieu(Login INTEGER, StatusRate INTEGER)");
        Cursor cursor = database.GetData("SELECT * FROM DuLieu");
        if (cursor.moveToFirst()) {

            slogin = cursor.getInt(0);
            int strate = cursor.getInt(1);
            // A row exists: with a network the count rises on each launch until it reaches 3, for
            // example 1, 2, 3; after that, or when offline, the rating dialog shows unless
            // StatusRate is 1. The single '&' evaluates both sides, so the network check and any
            // toast it shows run even when the count is already 3.
            if (slogin < 3 & checkInternetConnection()) {
                slogin += 1;
                // The UPDATE has no WHERE clause, so it sets every row; the table only ever gets
                // the one row inserted below.
                database.QueryData("UPDATE DuLieu SET Login =" + slogin);
            } else {
                if (strate != 1) {
                    CustomDialogClass cdd = new CustomDialogClass(this);
                    cdd.show();
                }
            }
        } else {
            // First launch: stores the field's starting count of 1 and a StatusRate of 0.
            database.QueryData("INSERT INTO DuLieu VALUES (" + slogin + ",0)");
        }
        cursor.close();

        // AnhXa must run before the adapter is built, since it finds the views and creates the
        // list the adapter wraps.
        AnhXa();

        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        adapter = new AdapterMovie(this, R.layout.movielist, inforMovieArrayList);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent and added after the adapter; it shows while a
        // next page loads.
        footerView = layoutInflater.inflate(R.layout.footer_layout, null, false);
        Listmovie.setAdapter(adapter);
        Listmovie.addFooterView(footerView);
        // A top padding equal to minus the footer's height collapses it while hidden; before
        // layout the height reads 0, so the padding is 0 here.
        footerView.setVisibility(View.INVISIBLE);
        footerView.setPadding(0, footerView.getHeight() * -1, 0, 0);


        // First load, using the now-playing page-1 URL set by AnhXa.
        Laydata(url);
        SR = findViewById(R.id.SwipeRe);
        SR.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 of the current feed from url.
                FirstVisibleItem = 0;
                VisibleItemCount = 0;
                TotalItemCount = 0;
                page = 1;
                flag_loading = false;
                inforMovieArrayList.clear();
                adapter.notifyDataSetChanged();
                Laydata(url);
                // The refresh spinner stops right after the request is queued, not when the data
                // arrives.
                SR.setRefreshing(false);
            }
        });

        Listmovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // On every second click an interstitial is shown behind a progress dialog, and the
                // movie screen opens once the ad is dismissed; other clicks open it at once.
                countclikitem += 1;
                if (countclikitem == 2) {
                    countclikitem = 0;

                    final CustomDialogPRG cdd = new CustomDialogPRG(MainActivity.this, "Preparing connect to server...");
                        cdd.show();
                    InterstitialUtils.getShareInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                        @Override
                        public void onInterstitialDismissed() {
                            cdd.cancel();
                            Intent changeActivity = new Intent(MainActivity.this, Review_Movie.class);
                            // The movie is passed as its position in the list, together with a
                            // fixed tag string naming the calling activity.
                            changeActivity.putExtra("IDmovie", position);
                            changeActivity.putExtra("Activity", "ManinActivity");
                            startActivity(changeActivity);
                        }
                    }, true);
                    } else {
                    Intent changeActivity = new Intent(MainActivity.this, Review_Movie.class);
                    changeActivity.putExtra("IDmovie", position);
                    changeActivity.putExtra("Activity", "ManinActivity");
                    startActivity(changeActivity);
                }

            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while starting the share chooser is swallowed, so a failed share
                // leaves the screen unchanged.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String shareBodyText = "\nLet me recommend you this application";
                    intent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    intent.putExtra(Intent.EXTRA_TEXT, shareBodyText + "\n\n"
                            + "https://play.google.com/store/apps/details?id=" + "com.movie.for.free.movplayer" + "\n\n");
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the app's store page in whatever handles the view intent.
                Intent browser_play_store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.movie.for.free.movplayer"));
                startActivity(browser_play_store);
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WebView is shown over the list; the feed handlers hide it again.
                myWebView.setVisibility(View.VISIBLE);
                myWebView.loadUrl("http://trailers.example/home/privacy.htm");
            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myWebView.setVisibility(View.VISIBLE);
                myWebView.loadUrl("http://trailers.example/home/index.htm");
                // Overview mode with a wide viewport makes the page fit the WebView's width.
                myWebView.getSettings().setLoadWithOverviewMode(true);
                myWebView.getSettings().setUseWideViewPort(true);
            }
        });
    }

    /**
     * Binds the views, sets the default now-playing URL and creates fresh lists; onCreate calls it
     * once, before the adapter is built.
     */
    public void AnhXa() {
        framesetting = findViewById(R.id.FrameSeting);
        framesetting.setVisibility(View.INVISIBLE);

        url = "http://trailers.example/api/trailersz/nowPlaying?page=1";
        MangIDtrailer = new ArrayList<>();
        inforMovieArrayList = new ArrayList<>();
        Listmovie = findViewById(R.id.ListMovie);
        navView = findViewById(R.id.nav_view);
        Rate = findViewById(R.id.Rate);
        privacy = findViewById(R.id.Privacy);
        share = findViewById(R.id.Share);
        about = findViewById(R.id.About);
        myWebView = findViewById(R.id.webview);
        PRGbar = findViewById(R.id.progressbar);
    }

    /**
     * Loads one page of a feed: the list request returns trailer ids, and a detail request per id
     * adds the rows. The queue is created on the first call and reused by every later one.
     */
    public void Laydata(String Url) {
        framesetting.setVisibility(View.INVISIBLE);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Only a page-1 load passes url itself, and it starts the list anew: requests still due
        // for the list it replaces are dropped, so none of their rows or pages land in it.
        if (Url.equals(url)) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response without this array throws; the catch below only logs it, and page
                    // and the scroll listener stay as they were.
                    JSONArray jsonArray = response.getJSONArray("FreeMovies");

                    if (response.toString() != null) {
                        flag_loading = false;
                        // The page just parsed is counted, so the next scroll asks for the
                        // following page.
                        page += 1;
                    }

                    // The listener is replaced on each parsed page so it captures this request's
                    // Url, the base the next page's URL is cut from.
                    Listmovie.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // More items are requested only once scrolling stops with the last
                            // row, footer included, in view.
                            if (FirstVisibleItem + VisibleItemCount == TotalItemCount && scrollState == SCROLL_STATE_IDLE) {
                                if (flag_loading == false) {
                                    flag_loading = true;

                                    // Replace the page number after the last '=' with the next page
                                    StringBuilder sb = new StringBuilder(Url);
                                    // For example, from ...trending?page=3 with page at 4 the next
                                    // request goes to ...trending?page=4.
                                    sb.setLength(Url.lastIndexOf('=') + 1);

                                    Laydata(sb + String.valueOf(page));
                                    footerView.setVisibility(View.VISIBLE);
                                    footerView.setPadding(0, 0, 0, 0);
                                    // page is the number just requested here, so the ad shows on
                                    // every other next page: on page 2 and page 4, not on page 3.
                                    if (page % 2 == 0) {
                                        InterstitialUtils.getShareInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                                            @Override
                                            public void onInterstitialDismissed() {
                                            }
                                        }, true);
                                    }

                                }
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Stores the scroll position that the idle check compares; the total
                            // includes the footer row.
                            FirstVisibleItem = firstVisibleItem;
                            VisibleItemCount = visibleItemCount;
                            TotalItemCount = totalItemCount;
                        }
                    });

                    // Each id gets its own detail request, and rows are appended as those
                    // responses arrive, so their order follows arrival.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject Main = jsonArray.getJSONObject(i);
                        final String trailer_id = Main.getString("trailer_id");

                        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                                "http://trailers.example/api/trailersz/movDetail?trailer_id=" + trailer_id,
                                null, new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject("FreeMovies");
                                    JSONObject Info = null;
                                    JSONObject More;
                                    // The detail payload may nest a second FreeMovies object; both
                                    // shapes yield the Info and More objects.
                                    if (jsonObject.has("FreeMovies")) {
                                        More = jsonObject.getJSONObject("FreeMovies");
                                        Info = More.getJSONObject("Info");
                                        More = More.getJSONObject("More");
                                    } else {
                                        Info = jsonObject.getJSONObject("Info");
                                        More = jsonObject.getJSONObject("More");
                                    }
                                    String title = Info.getString("title");
                                    String trailer_urls = Info.getString("trailer_urls");
                                    String thumbnail = Info.getString("thumbnail");
                                    String overview = More.getString("overview");
                                    String backdrop_path = More.getString("backdrop_path");
                                    String release_date = More.getString("release_date");
                                    // A missing key or a non-numeric rating throws, and the catch
                                    // drops just this row.
                                    Float vote_average = (float) Info.getDouble("vote_average");

                                    inforMovieArrayList.add(new InfoMovie(title, overview, thumbnail, backdrop_path, vote_average, release_date, trailer_urls));
                                    adapter.notifyDataSetChanged();
                                    // The first row to arrive hides the page spinner and collapses
                                    // the footer.
                                    PRGbar.setVisibility(View.GONE);
                                    footerView.setVisibility(View.INVISIBLE);
                                    footerView.setPadding(0, footerView.getHeight() * -1, 0, 0);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Each failed detail request shows a short toast and adds no row.
                                Toast.makeText(MainActivity.this, "Lỗi Try catch", Toast.LENGTH_SHORT).show();
                            }
                        });
                        requestQueue.add(jsonObjReq);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The page can be asked for again by the next scroll, and nothing shows it loading.
                flag_loading = false;
                PRGbar.setVisibility(View.GONE);
                footerView.setVisibility(View.INVISIBLE);
                footerView.setPadding(0, footerView.getHeight() * -1, 0, 0);
            }
        }) {
            // Volley serves queued requests by priority, so list pages go ahead of detail requests
            // that default to normal priority.
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };
        requestQueue.add(jsonObjReq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always calls Laydata, which creates the queue, so it exists here once onCreate
        // has finished.
        requestQueue.stop();
    }

    /**
     * Returns true only when an active network is both connected and available; otherwise it shows
     * a toast with the reason and returns false.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
// if no network is available networkInfo will be null, otherwise check if we are connected
        if (activeNetwork == null) {
            Toast.makeText(this, "No default network is currently active", Toast.LENGTH_LONG).show();
            return false;
        } else {
            if (activeNetwork.isConnected()) {
                if (activeNetwork.isAvailable()) {
                    return true;
                } else {
                    Toast.makeText(this, "Network not available", Toast.LENGTH_LONG).show();
                    return false;
                }

            } else {
                Toast.makeText(this, "Network is not connected", Toast.LENGTH_LONG).show();
                return false;
            }
        }
    }
}
