package com.garnorio.core.reclyer.header;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Row container CustomRecyclerView puts each footer view in, so a list can tell its footer row
 * apart (e.g. to load the next page once the footer scrolls into view).
 */
public class FooterLayout extends FrameLayout {

    public FooterLayout(Context context) {
        super(context);
    }
}
