package com.garnorio.market.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.garnorio.market.app.MainActivity;

/**
 * Watches a main tab's list: once it is scrolled more than one screen down, MainActivity shows the
 * back-to-top button in place of that tab's label, and hides it again near the top.
 */
public class BackToTopScrollListener extends RecyclerView.OnScrollListener {

    private final int tabPosition;
    private boolean shown;

    public BackToTopScrollListener(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean show = recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight();
        if (show != shown) {
            shown = show;
            Context context = recyclerView.getContext();
            if (context instanceof MainActivity && !((Activity) context).isFinishing()) {
                ((MainActivity) context).setBackToTopVisible(tabPosition, show);
            }
        }
    }
}
