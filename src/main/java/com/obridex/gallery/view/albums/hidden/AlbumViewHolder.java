/*
 * Shows one album's name and path in a list row and passes taps on the row to the listener. The
 * constructor looks up both text views once and registers the holder as the row's click handler,
 * and bind must run before a tap can reach the listener.
 */
package com.obridex.gallery.view.albums.hidden;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;

class AlbumViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener
{
    private final TextView nameView;
    private final TextView pathView;
    private final AlbumClickListener listener;
    /**
     * Null until the first bind and replaced on each bind as the row is reused, so taps before any
     * bind are ignored.
     */
    private Album album;

    public AlbumViewHolder(View view, AlbumClickListener listener)
    {
        super(view);
        nameView = (TextView) view.findViewById(R.id.text_view_album_name);
        pathView = (TextView) view.findViewById(R.id.text_view_album_path);
        view.setClickable(true);
        view.setOnClickListener(this);
        this.listener = listener;
    }

    public void bind(Album album)
    {
        this.album = album;
        nameView.setText(album.getName());
        pathView.setText(album.getPath());
    }

    @Override
    public void onClick(View v)
    {
        if (album != null)
        {
            listener.onAlbumClick(album);
        }
    }

    public interface AlbumClickListener
    {
        void onAlbumClick(Album album);
    }
}
