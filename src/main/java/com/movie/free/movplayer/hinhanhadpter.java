/*
 * Adapts a list of InfoMovie favourites into rows that show a poster loaded by Glide and a clear
 * button. The clear button deletes the matching favourite from the local SQLite table, removes it
 * from the list and refreshes the view.
 */
package com.movie.free.movplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.movie.playmovie2.InfoMovie;

import java.util.List;

public class hinhanhadpter extends BaseAdapter {
    private Context context;
    private int layout;
    private List<InfoMovie> movieList;
    Data dataFavorites;
    public hinhanhadpter(Context context, int layout, List<InfoMovie> movieList) {
        this.context = context;
        this.layout = layout;
        this.movieList = movieList;
    }


    @Override
    public int getCount() {
        return movieList.size();
    }

    /**
     * Returns null here and 0 from getItemId, so callers cannot look up items by position through
     * the adapter.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = view;
        ViewHolder holder;
        // Inflates only when there is no recycled row; the holder kept in the tag avoids repeated
        // findViewById calls on reuse.
        if(row == null){
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layout, null);
            holder.HinhAnh = row.findViewById(R.id.Favorites);
            holder.ImgClearFavorite = row.findViewById(R.id.clearFavorite);
            row.setTag(holder);
        }else{
            holder =(ViewHolder) row.getTag();
        }
        InfoMovie infoMovie = movieList.get(i);
        // Set again on every call so a recycled row's button acts on the current position i.
        holder.ImgClearFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            dataFavorites = new Data(context, "Data.sqlite", null, 1);
            // The poster link is the match key, with single quotes doubled so it stays inside the
            // SQL string literal.
            dataFavorites.QueryData("DELETE FROM DuLieu_Favorites_movie WHERE linkposter ='"+movieList.get(i).getHinhmovie().replace("'", "''")+"'");
            // Removes from the same list object given to the constructor, so the caller's list
            // shrinks too; notifyDataSetChanged then redraws the rows.
            movieList.remove(i);
           hinhanhadpter.this.notifyDataSetChanged();
            }
        });

        // The list icon is shown while loading and again if loading fails.
        Glide.with(context).load(infoMovie.getHinhmovie()).placeholder(R.drawable.iconmovielist).error(R.drawable.iconmovielist).into(holder.HinhAnh);


        return row;
    }
    private class  ViewHolder{
        ImageView HinhAnh;
        ImageView ImgClearFavorite;
    }
}
