package com.garnorio.market.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.market.discover2.HorizontalListHolder;
import com.garnorio.market.home.choiceness.AppListAdapter;
import com.garnorio.market.home.choiceness.HomeChoicenessGameHorizontalAdapter;

/**
 * Home row with a title and a sideways list of large game cells.
 */
public class ChoicenessGameHorizontalHolder extends HorizontalListHolder {

    public ChoicenessGameHorizontalHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    @Override
    protected AppListAdapter createAdapter() {
        return new HomeChoicenessGameHorizontalAdapter();
    }
}
