/*
 * Backs a RecyclerView with the album list it is given, making one row holder per album that
 * shares a single click listener. The framework callbacks only forward to createHolder and
 * bindHolder, and removeAlbum changes the list in place.
 */
package com.obridex.gallery.view.albums.hidden;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;

import java.util.List;

final class AlbumsAdapter
        extends RecyclerView.Adapter<AlbumViewHolder>
{
    private final AlbumViewHolder.AlbumClickListener listener;
    private final List<Album> albums;

    public AlbumsAdapter(List<Album> albums, AlbumViewHolder.AlbumClickListener listener)
    {
        this.listener = listener;
        this.albums = albums;
    }

    public AlbumViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params come from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_hidden_albums_album,
                parent,
                false);
        return new AlbumViewHolder(view, listener);
    }

    public void removeAlbum(Album album)
    {
        // indexOf matches by Album.equals; an album that is not found (index -1) changes nothing,
        // and notifyItemRemoved after the removal updates just that row.
        int index = albums.indexOf(album);
        if (index > -1)
        {
            albums.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void bindHolder(AlbumViewHolder holder, int position)
    {
        Album album = albums.get(position);
        holder.bind(album);
    }

    @Override
    public int getItemCount()
    {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position)
    {
        bindHolder(holder, position);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
}
