/*
 * Pager page for a Grouping that shows a title and photo and video counts, and passes the grouping
 * to the host activity through GroupingListener when tapped. onCreate reads the grouping from the
 * "grouping" argument, onCreateView finds and tints the views, and updateCounts fills them on
 * resume and when the page becomes visible. The counts come from the activity's media collection,
 * so the host must be a DarkRoomActivity that also implements GroupingListener.
 */
package com.obridex.gallery.view.darkroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Grouping;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaList;
import com.obridex.gallery.view.theme.ThemeUtils;
import com.obridex.gallery.view.widget.FragmentCachePagerAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GroupingFragment extends TitledFragment implements FragmentCachePagerAdapter.StateKeyed {

    /**
     * Shared by every instance; formatTitle overwrites its fields on each call, so it carries no
     * value from one call to the next.
     */
    private static final Calendar calendar = Calendar.getInstance();

    /**
     * The day title spans three lines: weekday name, day and month, then year.
     */
    // "EEEE" is the day name. Android's formatter also takes "cccc", the Java one does not.
    private static final DateFormat dayFormat = new SimpleDateFormat("EEEE\ndd MMMM \nyyyy", Locale.getDefault());
    /**
     * Gives the month name on one line and the year below it.
     */
    private static final DateFormat monthFormat = new SimpleDateFormat("MMMM\nyyyy", Locale.getDefault());
    private static final DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());

    /**
     * The host activity must implement this, because the root click listener casts getActivity()
     * to it.
     */
    public interface GroupingListener {
        void onGroupingSelected(Grouping grouping);
    }

    /**
     * Stays null when the fragment has no arguments; updateCounts then does nothing and the state
     * key is null.
     */
    private Grouping grouping;
    /**
     * Nullable
     */
    private TextView titleView;
    /**
     * This and videoCountView are hidden (GONE) whenever their count is zero.
     */
    private TextView photoCountView;
    private TextView videoCountView;

    public static GroupingFragment newInstance(Grouping grouping) {
        GroupingFragment fragment = new GroupingFragment();
        Bundle args = new Bundle();
        args.putParcelable("grouping", grouping);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Formats a Group into a readable title
     */
    private String formatTitle(Context context, Grouping grouping) {
        // Relative groupings get fixed strings; all others are formatted from their year, month
        // and day fields.
        Grouping.RelativeDate relative = grouping.getRelative();
        if (relative == null) {
            // A month or day of -1 means the grouping has none, so January and day 1 are used to
            // give calendar a valid date. For a year grouping of year Y with both at -1, the date
            // becomes 1 January of Y and "yyyy" prints just Y.
            int month = grouping.getMonth() == -1 ? Calendar.JANUARY : grouping.getMonth();
            int day = grouping.getDay() == -1 ? 1 : grouping.getDay();
            calendar.set(grouping.getYear(), month, day, 0, 0, 0);
            Date date = calendar.getTime();
            // The granularity picks one of the three shared formats; any other granularity falls
            // through to null.
            switch (grouping.getGranularity()) {
                case DAY:
                    return dayFormat.format(date);
                case MONTH:
                    return monthFormat.format(date);
                case YEAR:
                    return yearFormat.format(date);
            }
        } else {
            switch (relative) {
                case TODAY:
                    return context.getString(R.string.grouping_today);
                case YESTERDAY:
                    return context.getString(R.string.grouping_yesterday);
                case THIS_MONTH:
                    return context.getString(R.string.grouping_this_month);
                case THIS_YEAR:
                    return context.getString(R.string.grouping_this_year);
            }
        }
        // Reached for a granularity or relative value not handled above.
        return null;
    }

    /**
     * Shows the title and the photo and video counts of the grouping
     */
    private void updateCounts() {
        // getView() is null before onCreateView and after the view is destroyed, when the text
        // views cannot be used.
        if (grouping == null || getView() == null) {
            return;
        }

        titleView.setText(formatTitle(getContext(), grouping));

        // Requires the host to be a DarkRoomActivity; with no collection both counts are hidden.
        MediaList mediaCollection = ((DarkRoomActivity) getActivity()).getMediaCollection();
        if (mediaCollection != null) {
            List<Media> mediaList = mediaCollection.mediaOf(grouping);
            int photos = 0;
            for (Media media : mediaList) {
                // GIFs count as photos, and every other type counts as a video through videos =
                // size - photos. With three photos, one GIF and one video, photos is 4 and videos
                // is 1.
                if (Media.MediaType.PHOTO == media.getType() || Media.MediaType.GIF == media.getType()) {
                    photos++;
                }
            }
            int videos = mediaList.size() - photos;
            setCountText(photoCountView, photos);
            setCountText(videoCountView, videos);
        } else {
            setCountText(photoCountView, 0);
            setCountText(videoCountView, 0);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setCountText(TextView view, int count) {
        // Zero or a negative count hides the view instead of showing "0".
        if (count > 0) {
            view.setText(Integer.toString(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public String defaultStateKey() {
        // The key is grouping.toString(), so two groupings with the same string share a key.
        return grouping != null ? grouping.toString() : null;
    }

    @Override
    public Object getKeyObject() {
        return grouping;
    }

    @Override
    protected void onVisible() {
        updateCounts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            grouping = args.getParcelable("grouping");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dark_room_grouping, container, false);
        root.setClickable(true);
        // The cast is done at click time, so a host without GroupingListener fails only on a tap.
        root.setOnClickListener((v) -> ((GroupingListener) getActivity()).onGroupingSelected(grouping));
        titleView = (TextView) root.findViewById(R.id.text_view_title);
        photoCountView = (TextView) root.findViewById(R.id.text_view_photo_count);
        videoCountView = (TextView) root.findViewById(R.id.text_view_video_count);

        Context context = getContext();
        // The count views are tinted once, for the theme active when the view is created.
        boolean lightTheme = ThemeUtils.isLightThemeActive(getActivity());
        ThemeUtils.tintTextView(context, photoCountView, lightTheme);
        ThemeUtils.tintTextView(context, videoCountView, lightTheme);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateCounts runs on every resume as well as from onVisible, so the counts follow
        // changes in the collection.
        updateCounts();
    }
}
