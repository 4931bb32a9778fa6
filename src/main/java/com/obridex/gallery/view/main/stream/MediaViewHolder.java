/*
 * Displays one media cell in the grid: background color, selection mark, video and GIF badges, SD
 * card badge and a thumbnail loaded in the background. bind clears the old image and starts the
 * holder's loader, whose callback sets the bitmap, and cancelThumbnail stops it. Clicks and long
 * clicks pass the stored URI and media to the handler. updateSelection changes the selection
 * display only if the holder still shows the given media.
 */
package com.obridex.gallery.view.main.stream;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.repository.thumbnails.MediaThumbnailLoader;
import com.obridex.gallery.view.main.MediaClickHandler;
import com.obridex.gallery.viewmodel.SelectionViewModel;

class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {
    private final ImageView imageView;
    private final View selectedIcon;
    private final View playIcon;
    private final View gifIcon;
    private final View rootView;
    private final ImageView sdcardImageView;
    private Media media;
    private Uri uri;
    private final MediaClickHandler listener;
    private final SelectionViewModel selectionViewModel;
    private final MediaThumbnailLoader thumbnailLoader;

    MediaViewHolder(View itemView, MediaClickHandler listener,
                    SelectionViewModel selectionViewModel, int thumbSize) {
        super(itemView);
        rootView = itemView;
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        playIcon = itemView.findViewById(R.id.play_icon);
        gifIcon = itemView.findViewById(R.id.gif_icon);
        selectedIcon = itemView.findViewById(R.id.selected_icon);
        sdcardImageView = (ImageView) itemView.findViewById(R.id.image_view_sdcard);

        this.listener = listener;
        this.selectionViewModel = selectionViewModel;

        // One loader per holder, reused on every bind; its callback always writes into this
        // holder's image view.
        thumbnailLoader = new MediaThumbnailLoader(thumbSize, thumbSize) {

            @Override
            public void onThumbnailLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        };
    }

    void cancelThumbnail() {
        thumbnailLoader.cancel();
    }

    public void bind(Uri contentUri, Media media, boolean showSdCardBadge) {
        // Each bind takes the next color from the handler's thumb backgrounds, shown behind the
        // thumbnail while it loads.
        rootView.setBackgroundColor(listener.getThumbBackgrounds().nextColor());

        boolean selected = selectionViewModel.isSelected(media);
        rootView.setSelected(selected);
        selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);

        this.uri = contentUri;
        this.media = media;

        boolean isVideo = media.getType() == Media.MediaType.VIDEO;
        playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        boolean isGif = media.getType() == Media.MediaType.GIF;
        gifIcon.setVisibility(isGif ? View.VISIBLE : View.GONE);

        // Clearing the bitmap keeps a recycled holder from showing the previous item's thumbnail
        // until the new one loads.
        imageView.setImageBitmap(null);
        Context context = rootView.getContext();
        thumbnailLoader.load(context, media);

        // The SD card badge appears only when the badge setting is on.
        boolean isSdcard = showSdCardBadge && media.getSource() == Media.Source.SD_CARD;
        sdcardImageView.setVisibility(isSdcard ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        listener.onMediaClicked(uri, media);
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onMediaLongClicked(uri, media);
        // Returning true consumes the long press.
        return true;
    }

    /**
     * The equals check means a holder already rebound to another item keeps its own selection
     * state.
     */
    void updateSelection(Media media, boolean selected) {
        if (this.media != null && this.media.equals(media)) {
            rootView.setSelected(selected);
            selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
