/*
 * Holds the fields of one movie, set once through the constructor and read through getters.
 * Nothing here changes a value after construction.
 */
package com.movie.playmovie2;

/**
 * One movie of a feed or of the favourites: its title, overview, poster (thumbnail), backdrop,
 * vote average, release date and trailer links joined by "~".
 */
public class InfoMovie {
    private String Tenmovie;
    private String Motamovie;
    private String Hinhmovie;
    private String Backdrop;
    /**
     * Boxed, so it can be null; AdapterMovie shows a null vote as the text "null".
     */
    private Float Vote_average;
    private String Release_date;
    private String URL;

    /**
     * Argument order is title, overview, poster, backdrop, vote, release date, links; Favorite
     * maps its table columns to this order by index.
     */
    public InfoMovie(String tenmovie, String motamovie, String hinhmovie, String backdrop, Float vote_average, String release_date, String URL) {
        Tenmovie = tenmovie;
        Motamovie = motamovie;
        Hinhmovie = hinhmovie;
        Backdrop = backdrop;
        Vote_average = vote_average;
        Release_date = release_date;
        this.URL = URL;
    }

    public String getTenmovie() {
        return Tenmovie;
    }

    public String getMotamovie() {
        return Motamovie;
    }

    public String getHinhmovie() {
        return Hinhmovie;
    }

    public String getBackdrop() {
        return Backdrop;
    }

    public Float getVote_average() {
        return Vote_average;
    }

    public String getRelease_date() {
        return Release_date;
    }

    public String getURL() {
        return URL;
    }
}
