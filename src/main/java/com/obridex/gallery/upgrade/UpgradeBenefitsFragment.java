/*
 * Shows a fixed list of upgrade benefits in a vertical RecyclerView. buildBenefits makes a header
 * row followed by six benefit items, each pairing an icon, an icon tint colour and a string array
 * resource. BenefitsAdapter renders those rows, and setHighlighted forwards its flag to that
 * adapter.
 */
package com.obridex.gallery.upgrade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;

import java.util.ArrayList;
import java.util.List;

public class UpgradeBenefitsFragment extends Fragment {

    /**
     * Only set in onCreateView, so setHighlighted must not be called before this fragment's view
     * exists.
     */
    private BenefitsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upgrade_benefits, container, false);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each onCreateView builds a new adapter from a new list, so a recreated view gets a new
        // adapter in place of the one setHighlighted last reached.
        adapter = new BenefitsAdapter(
                buildBenefits()
        );
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    /**
     * The order of the add calls is the order on screen.
     */
    private List<BenefitRow> buildBenefits() {
        List<BenefitRow> items = new ArrayList<>();

        // The header goes in first so that it sits at position 0 above every benefit.
        items.add(new BenefitsHeaderRow());

        // The first benefit alone uses the favourite icon and the
        // upgrade_benefit_icon_tint_support colour. The five after it share the check circle icon
        // and upgrade_benefit_icon_tint.
        items.add(
                new BenefitItem(
                        R.drawable.ic_favorite_white_48dp,
                        R.color.upgrade_benefit_icon_tint_support,
                        R.array.upgrade_benefit_1
                )
        );
        items.add(
                new BenefitItem(
                        R.drawable.ic_check_circle_white_48dp,
                        R.color.upgrade_benefit_icon_tint,
                        R.array.upgrade_benefit_remove_ads
                )
        );
        items.add(
                new BenefitItem(
                        R.drawable.ic_check_circle_white_48dp,
                        R.color.upgrade_benefit_icon_tint,
                        R.array.upgrade_benefit_remove_editor_ads
                )
        );
        items.add(
                new BenefitItem(
                        R.drawable.ic_check_circle_white_48dp,
                        R.color.upgrade_benefit_icon_tint,
                        R.array.upgrade_benefit_black_theme
                )
        );
        items.add(
                new BenefitItem(
                        R.drawable.ic_check_circle_white_48dp,
                        R.color.upgrade_benefit_icon_tint,
                        R.array.upgrade_benefit_faster_startup
                )
        );
        items.add(
                new BenefitItem(
                        R.drawable.ic_check_circle_white_48dp,
                        R.color.upgrade_benefit_icon_tint,
                        R.array.upgrade_benefit_4
                )
        );
        return items;
    }

    /**
     * Package-private so that UpgradeActivity can call it after looking this fragment up by id.
     */
    void setHighlighted(boolean highlighted) {
        adapter.setHighlighted(
                highlighted
        );
    }
}
