/*
 * Reports media-grid and details-screen events through the shared dispatcher, attaching the media
 * type, the video content type or the checkbox state as string parameters.
 */
package com.obridex.gallery.analytics;

import com.obridex.gallery.model.Media;

public final class MediaEvents {

    private final EventDispatcher dispatcher;

    protected MediaEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void detailsStart() {
        dispatcher.logEvent("media_details_start");
    }

    /**
     * type must not be null, since name() is called on it; the resulting string is what the
     * trackers receive.
     */
    public void click(Media.MediaType type) {
        dispatcher.logEventWithString("media_click", "type", type.name());
    }

    public void playVideo(String contentType) {
        dispatcher.logEventWithString("media_play_video", "content_type", contentType);
    }

    public void checkboxClick(boolean checked) {
        // The state is sent as the text true or false rather than through logEventWithFlag, so it
        // arrives as a string and not as 1.0 or 0.0.
        dispatcher.logEventWithString("media_checkbox_click", "checked", Boolean.toString(checked));
    }

    public void detailsCopyItemClick() {
        dispatcher.logEvent("media_details_copy_item_click");
    }

    public void longClick(Media.MediaType type) {
        dispatcher.logEventWithString("media_long_click", "type", type.name());
    }

    public void detailsCopyAllClick() {
        dispatcher.logEvent("media_details_copy_all_click");
    }

    public void detailsOpenMapClick() {
        dispatcher.logEvent("media_details_open_map_click");
    }
}
