/*
 * Base for pages that show one Media. It reads the media and page index from the arguments, keeps
 * the host activity, and turns visibility changes into onActivated and onDeactivated calls that
 * subclasses override. The active flag makes those two calls alternate, so repeated visibility or
 * resume events do not repeat them. The host must implement MediaFragmentHost.
 */
package com.obridex.gallery.view.darkroom;

import android.content.Context;
import android.os.Bundle;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.darkroom.video.VideoPlayerFragment;
import com.obridex.gallery.view.widget.FragmentCachePagerAdapter;

import java.io.File;
import java.net.URI;

public abstract class MediaFragment extends TitledFragment
        implements FragmentCachePagerAdapter.StateKeyed {

    /**
     * Guard for activate and deactivate, so each of them fires only on a real change of state.
     */
    private boolean active;
    private Media media;
    /**
     * Computed once in onCreate from the media path.
     */
    private boolean isLocalSource;
    private int pageIndex;
    private MediaFragmentHost host;

    public interface MediaFragmentHost {
        void onMediaClicked(Media item);

        int getCurrentPageIndex();

        VideoPlayerFragment getVideoController();
    }

    /**
     * Check whether the Uri is a local source that we can find on the device
     * or a remote object
     */
    private boolean fileExists(String path) {
        if (path.startsWith("content://")) {
            return true;
        } else if (path.startsWith("file://")) {
            URI uri = URI.create(path);
            return new File(uri).exists();
        }
        // Any other string is checked as a plain file path.
        return new File(path).exists();
    }

    private void activate(Media item) {
        if (!active) {
            active = true;
            onActivated(item);
        }
    }

    private void deactivate(Media item) {
        if (active) {
            active = false;
            onDeactivated(item);
        }
    }

    public Media getMedia() {
        return media;
    }

    protected void onActivated(Media item) {
    }

    public int getPageIndex() {
        return pageIndex;
    }

    protected void onDeactivated(Media item) {
    }

    public MediaFragmentHost getMediaHost() {
        return host;
    }

    protected boolean isLocalSource() {
        return isLocalSource;
    }

    @Override
    public String defaultStateKey() {
        return media != null ? media.getPath() : null;
    }

    @Override
    public Object getKeyObject() {
        return media;
    }

    /**
     * Final, so subclasses react through onActivated instead; nothing happens while media is null.
     */
    @Override
    protected final void onVisible() {
        super.onVisible();
        if (media != null) activate(media);
    }

    /**
     * Final for the same reason, routing subclasses to onDeactivated.
     */
    @Override
    protected final void onInvisible() {
        super.onInvisible();
        if (media != null) deactivate(media);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without MediaFragmentHost is rethrown with a message naming the context and
            // the interface.
            host = (MediaFragmentHost) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + MediaFragmentHost.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Expects the arguments set by a newInstance factory, with non-null media, because the
        // path is read right after.
        media = args.getParcelable("media");
        pageIndex = args.getInt("page-index");
        isLocalSource = fileExists(media.getPath());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On resume, only the page at the host's current index activates, so cached off-screen
        // pages stay inactive.
        if (media != null && host != null && host.getCurrentPageIndex() == getPageIndex()) {
            activate(media);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // Final, so subclasses cannot change the visibility hint handling.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
