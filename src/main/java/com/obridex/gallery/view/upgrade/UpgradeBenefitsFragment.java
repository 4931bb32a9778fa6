/*
 * Shows the upgrade benefits in a vertical RecyclerView: a header row followed by four benefit
 * rows. Each benefit row pairs an icon, a tint colour and a string array holding a name and a
 * description. The host activity changes the header text through setUpgraded, which forwards to
 * the adapter.
 */
package com.obridex.gallery.view.upgrade;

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

    private BenefitsAdapter benefitsAdapter;

    /**
     * List order is display order, with the header at position 0 and the benefits below it. The
     * first benefit uses its own tint colour; the other three share one.
     */
    private List<BenefitItem> buildBenefits() {
        List<BenefitItem> benefits = new ArrayList<>();
        benefits.add(new UpgradeHeaderItem());
        benefits.add(
                new BenefitEntry(R.drawable.ic_favorite_white_48dp, R.color.upgrade_benefit_icon_tint_support,
                        R.array.upgrade_benefit_1));
        benefits.add(new BenefitEntry(R.drawable.ic_check_circle_white_48dp, R.color.upgrade_benefit_icon_tint,
                R.array.upgrade_benefit_black_theme));
        benefits.add(new BenefitEntry(R.drawable.ic_check_circle_white_48dp, R.color.upgrade_benefit_icon_tint,
                R.array.upgrade_benefit_4));
        benefits.add(new BenefitEntry(R.drawable.ic_check_circle_white_48dp, R.color.upgrade_benefit_icon_tint,
                R.array.upgrade_benefit_remove_ads));

        return benefits;
    }

    /**
     * Precondition: onCreateView must have run, since benefitsAdapter is created there.
     */
    void setUpgraded(boolean upgraded) {
        this.benefitsAdapter.setUpgraded(upgraded);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_benefits, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // A fresh list and adapter are built on every view creation, so the upgraded flag starts
        // false again for each new view.
        this.benefitsAdapter = new BenefitsAdapter(this.buildBenefits());
        recyclerView.setAdapter(this.benefitsAdapter);

        return view;
    }
}
