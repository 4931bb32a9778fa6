/*
 * Drives the benefits RecyclerView from a list of BenefitItem rows. It shows a header row for
 * UpgradeHeaderItem and a benefit row for each BenefitEntry. An upgraded flag, changed through
 * setUpgraded, picks the header text and makes every row bind again.
 */
package com.obridex.gallery.view.upgrade;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;

import java.util.List;

class BenefitsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<BenefitItem> items;
    /**
     * Starts false, so the header shows the not-upgraded text until setUpgraded(true) is called.
     */
    private boolean upgraded;

    public BenefitsAdapter(List<BenefitItem> items) {
        this.items = items;
    }

    void setUpgraded(boolean value) {
        this.upgraded = value;
        // notifyDataSetChanged rebinds all rows so the header picks up the new flag.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 means a benefit row and 0 means anything else. onCreateViewHolder uses the same
        // numbers, which is what makes the holder casts in onBindViewHolder hold. For example, a
        // header plus four entries gives types 0, 1, 1, 1, 1.
        return this.items.get(position) instanceof BenefitEntry ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BenefitItem item = this.items.get(position);

        if (item instanceof BenefitEntry) {
            BenefitEntry benefitEntry = (BenefitEntry) item;
            BenefitViewHolder benefitViewHolder = (BenefitViewHolder) holder;
            benefitViewHolder.bind(benefitEntry);
        } else if (item instanceof UpgradeHeaderItem) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindUpgraded(this.upgraded);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns only 0 or 1.
        switch (viewType) {
            case 0: {
                View headerChild = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_holder_upgrade_header, parent, false);
                return new HeaderViewHolder(headerChild);
            }

            case 1: {
                View benefitChild = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_holder_upgrade_benefit, parent, false);
                return new BenefitViewHolder(benefitChild);
            }
        }

        return null;
    }
}
