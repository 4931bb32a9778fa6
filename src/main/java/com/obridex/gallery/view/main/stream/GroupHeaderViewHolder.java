/*
 * Renders the header row for one group of media in the grid, with a title and a check box that
 * shows whether every item in the group is selected. The title comes from the group's relative
 * period (today, this month and so on) or, failing that, from its date at the group's granularity.
 * bind stores the group and its items, and refreshSelection re-reads the check state only when it
 * is asked about that same group. A tap on the title or a user change to the check box calls
 * onToggleAll with the stored items. Check states set from code go through setCheckedSilently, so
 * they never reach that callback.
 */
package com.obridex.gallery.view.main.stream;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Grouping;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.main.MediaClickHandler;
import com.obridex.gallery.viewmodel.SelectionViewModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class GroupHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * The formatters and the calendar are static and shared by every header, and formatTitle
     * changes the calendar before reading it, so calls to it must not overlap across threads.
     */
    private static final DateFormat dayFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale
            .getDefault());
    private static final DateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale
            .getDefault());
    private static final DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
    private static final Calendar calendar = Calendar.getInstance();

    private final TextView titleView;
    private final CheckBox checkBox;

    private final MediaClickHandler listener;
    private final SelectionViewModel selectionViewModel;

    private Grouping grouping;
    private List<Media> items;

    GroupHeaderViewHolder(View view, MediaClickHandler listener,
                          SelectionViewModel selectionViewModel) {
        super(view);
        titleView = view.findViewById(R.id.textView);
        titleView.setOnClickListener(this);
        checkBox = view.findViewById(R.id.checkBox);

        this.listener = listener;
        this.selectionViewModel = selectionViewModel;
    }

    /**
     * Relative periods map to string resources; otherwise a missing month or day (-1) becomes
     * January or the 1st, so a year group for 2019 becomes 1 Jan 2019 and prints as "2019". The
     * month goes to Calendar.set unchanged, and Calendar counts months from 0. Any granularity or
     * relative value without a case returns null, which leaves the title empty.
     */
    private String formatTitle(Context context, Grouping grouping) {

        Grouping.RelativeDate relative = grouping.getRelative();
        if (relative == null) {
            int month = grouping.getMonth();
            if (month == -1) {
                month = Calendar.JANUARY;
            }
            int day = grouping.getDay();
            if (day == -1) {
                day = 1;
            }
            GroupHeaderViewHolder.calendar.set(grouping.getYear(), month, day, 0, 0, 0);
            Date date = GroupHeaderViewHolder.calendar.getTime();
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
        return null;
    }

    /**
     * Without detaching the listener, bind and refreshSelection would fire onToggleAll and flip
     * the group's selection whenever a recycled header is rebound.
     */
    private void setCheckedSilently(boolean checked) {
        // Update the check box without notifying the listener.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * The equals check stops a holder that has since been rebound to another group from being
     * updated with the wrong items' state.
     */
    void refreshSelection(Grouping grouping) {
        if (grouping.equals(this.grouping)) {
            setCheckedSilently(selectionViewModel.areAllSelected(items));
        }
    }

    public void bind(Grouping grouping, List<Media> items) {
        this.grouping = grouping;
        this.items = items;

        String title = formatTitle(itemView.getContext(), grouping);
        titleView.setText(title);
        checkBox.setVisibility(View.VISIBLE);
        setCheckedSilently(selectionViewModel.areAllSelected(items));
    }

    /**
     * isChecked is ignored: the handler toggles the whole group, and the box is corrected later
     * through refreshSelection or bind.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onToggleAll(items);
    }

    @Override
    public void onClick(View v) {
        listener.onToggleAll(items);
    }
}
