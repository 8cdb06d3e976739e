package com.garnorio.core.reclyer.header;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Row container CustomRecyclerView puts each header view in.
 */
public class HeaderLayout extends FrameLayout {

    public HeaderLayout(Context context) {
        super(context);
    }
}
