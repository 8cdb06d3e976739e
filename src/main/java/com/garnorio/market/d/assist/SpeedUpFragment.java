/*
 * Reuses GameListFragment's game list, adds a text notice above it, and loads it from
 * TagAppListRequest with tag "v3-speedup", 10 per page.
 */
package com.garnorio.market.d.assist;

import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.fragment.game.GameListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.game.TagAppListRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 加速器工具
 */
public class SpeedUpFragment extends GameListFragment {

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView customRecyclerView) {
        super.onRecyclerViewReady(customRecyclerView);

        View noticeView = ViewUtils.inflate(activity, R.layout.layout_notice);
        TextView textView = (TextView) noticeView.findViewById(R.id.layout_notice_text);
        textView.setText("需要加速器的游戏，可以使用下方加速器进行加速~");
        // Added after super.onRecyclerViewReady, so the superclass finishes its own setup before
        // the header is attached.
        customRecyclerView.addHeaderView(noticeView);
    }

    @Override
    protected BaseRequest createRequest() {
        // Uses the host activity as the context; the page number comes from the superclass.
        return new TagAppListRequest(activity, "v3-speedup", page, 10, listCallback);
    }

    @Override
    public String getPageName() {
        return "SpeedUpFragment";
    }
}
