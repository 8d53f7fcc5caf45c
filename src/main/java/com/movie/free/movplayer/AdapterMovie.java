/*
 * Builds the rows of a movie list from a shared list of InfoMovie, which the adapter only reads.
 * getView reuses a recycled row when the list hands one back, and keeps its three child views in a
 * ViewHolder stored as the row's tag, so findViewById runs only when a row is first inflated. Each
 * call then fills the row from the movie at that position, with the poster loaded by Glide.
 */
package com.movie.free.movplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.movie.playmovie2.InfoMovie;

import java.util.List;

/**
 * List adapter for the main feed: each row shows a movie's poster, title and vote average.
 */
public class AdapterMovie extends BaseAdapter {
    /**
     * Used both to reach the inflater service and as the Glide context for poster loads.
     */
    private Context context;
    /**
     * Layout resource inflated for each new row; it must contain the imgmovie, tenmovie and
     * votemovie views, or the holder fields stay null.
     */
    private int layout;
    /**
     * Kept as given, not copied, so the caller's changes show after notifyDataSetChanged; getCount
     * and getView both index into it.
     */
    private List<InfoMovie> movieList;

    public AdapterMovie(Context context, int layout, List<InfoMovie> movieList) {
        this.context = context;
        this.layout = layout;
        this.movieList = movieList;
    }

    @Override
    public int getCount() {
        return movieList.size();
    }

    @Override
    public Object getItem(int i) {
        return movieList.get(i);
    }

    /**
     * The position doubles as the id, so ids are only stable while the list keeps its order.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Fills a row for position i, inflating a new one only when the list view passes no recycled
     * row.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = view;
        ViewHolder holder;
        // A null view means nothing is being recycled, so the row is inflated and its views are
        // looked up once.
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layout, null);
            holder.HinhAnh = row.findViewById(R.id.imgmovie);
            holder.TenMovie = row.findViewById(R.id.tenmovie);
            holder.Vote = row.findViewById(R.id.votemovie);
            // The holder rides on the row, so the next time this row is recycled the lookups are
            // skipped.
            row.setTag(holder);
        } else {
            // A recycled row always came from this adapter, so its tag is a ViewHolder.
            holder = (ViewHolder) row.getTag();
        }
        InfoMovie infoMovie = movieList.get(i);
        holder.TenMovie.setText(infoMovie.getTenmovie());
        // The Float is turned into text by string concatenation, so a vote of 7.8f shows as "7.8",
        // and a null vote shows as "null".
        holder.Vote.setText(infoMovie.getVote_average() + "");
        // The same icon serves as placeholder while loading and as fallback on failure, so a
        // reused row never keeps the previous movie's poster.
        Glide.with(context).load(infoMovie.getHinhmovie()).placeholder(R.drawable.iconmovielist).error(R.drawable.iconmovielist).into(holder.HinhAnh);
        return row;
    }

    /**
     * Holds the three child views of one row so that they are looked up only once per inflated
     * row.
     */
    private class ViewHolder {
        ImageView HinhAnh;
        TextView TenMovie;
        TextView Vote;
    }
}
