/*
 * Lets the user choose a sort field and a grouping granularity, then applies them with one of two
 * direction buttons. onCreateView wires the views, and onViewCreated preselects the radio buttons
 * from the stored sort order, falling back to the default. Pressing down or up builds a
 * GallerySort with descending or ascending direction, saves it through PreferencesViewModel and
 * dismisses. The dialog is not cancelable, so back presses and outside taps do not close it.
 */
package com.obridex.gallery.view.main.stream;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.obridex.gallery.R;
import com.obridex.gallery.model.GallerySort;
import com.obridex.gallery.model.GallerySort.Granularity;
import com.obridex.gallery.model.GallerySort.SortDirection;
import com.obridex.gallery.model.GallerySort.SortField;
import com.obridex.gallery.repository.settings.MediaDefaults;
import com.obridex.gallery.viewmodel.PreferencesViewModel;

public class SortOptionsDialog extends DialogFragment implements OnClickListener {
	private RadioGroup sortGroup;
	private RadioGroup groupGroup;
	private Button downButton;
	private Button upButton;

	private PreferencesViewModel preferencesViewModel;

	/**
	 * With no button checked (-1), or an unknown one, the default sort's field is used.
	 */
	private SortField selectedSortField() {
		final SortField sortField;
		switch (sortGroup.getCheckedRadioButtonId()) {
			case R.id.radio_button_date_modified:
				sortField = SortField.DATE_MODIFIED;
				break;
			case R.id.radio_button_date_taken:
				sortField = SortField.DATE_TAKEN;
				break;
			default:
				sortField = MediaDefaults.defaultSort().getSortField();
				break;
		}
		return sortField;
	}

	/**
	 * Example: date taken, month and the up button give GallerySort(DATE_TAKEN, MONTH, ASCENDING).
	 */
	private GallerySort buildSortOrder(boolean ascending) {
		SortField sortField = selectedSortField();
		Granularity grouping = selectedGrouping();
		SortDirection sortDirection = ascending ? SortDirection.ASCENDING : SortDirection.DESCENDING;
		return new GallerySort(sortField, grouping, sortDirection);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferencesViewModel = ViewModelProviders.of(this).get(PreferencesViewModel.class);
	}

	/**
	 * Each of the four granularities checks its matching radio button.
	 */
	private void checkGroupingOption(Granularity grouping) {
		switch (grouping) {
			case DAY:
				groupGroup.check(R.id.radio_button_day);
				break;
			case MONTH:
				groupGroup.check(R.id.radio_button_month);
				break;
			case YEAR:
				groupGroup.check(R.id.radio_button_year);
				break;
			case NONE:
				groupGroup.check(R.id.radio_button_none);
				break;
		}
	}

	/**
	 * A sort field with no case here leaves the sort group unchanged, and selectedSortField then
	 * falls back to the default.
	 */
	private void checkSortField(SortField sortField) {
		switch (sortField) {
			case DATE_TAKEN:
				sortGroup.check(R.id.radio_button_date_taken);
				break;
			case DATE_MODIFIED:
				sortGroup.check(R.id.radio_button_date_modified);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view do nothing.
		if (downButton.equals(v)) {
			savePreferences(buildSortOrder(false));
			dismiss();
		} else if (upButton.equals(v)) {
			savePreferences(buildSortOrder(true));
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// No title, and cancel is off, so a choice is made only through the buttons.
		getDialog().setTitle(null);
		getDialog().setCancelable(false);

		View rootView = inflater.inflate(R.layout.fragment_media_sort_options, container, false);

		sortGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_sort);
		groupGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_group);
		downButton = (Button) rootView.findViewById(R.id.button_down);
		downButton.setOnClickListener(this);
		upButton = (Button) rootView.findViewById(R.id.button_up);
		upButton.setOnClickListener(this);

		return rootView;
	}

	/**
	 * Runs from onViewCreated, after onCreateView has found the radio groups.
	 */
	private void loadSelection() {
		GallerySort sortOrder = preferencesViewModel.getSortOrder(MediaDefaults.defaultSort());
		checkSortField(sortOrder.getSortField());
		checkGroupingOption(sortOrder.getGranularity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadSelection();
	}

	private void savePreferences(GallerySort sortOrder) {
		preferencesViewModel.setSortOrder(sortOrder);
	}

	/**
	 * With nothing checked, DAY is used.
	 */
	private Granularity selectedGrouping() {
		Granularity grouping;
		switch (groupGroup.getCheckedRadioButtonId()) {
			case R.id.radio_button_day:
				grouping = Granularity.DAY;
				break;
			case R.id.radio_button_month:
				grouping = Granularity.MONTH;
				break;
			case R.id.radio_button_year:
				grouping = Granularity.YEAR;
				break;
			case R.id.radio_button_none:
				grouping = Granularity.NONE;
				break;
			default:
				grouping = Granularity.DAY;
				break;
		}
		return grouping;
	}
}
