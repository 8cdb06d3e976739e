/*
 * Shows a tag-filtered game list, with a red notice line and a divider added as headers above the
 * games. The paging, adapter and callbacks come from GameListFragment. This subclass only supplies
 * the headers and the request, which always asks for one fixed tag, ten items per page.
 */
package com.garnorio.market.game.detail.comment;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.fragment.game.GameListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.game.TagAppListRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 名称：谷歌专区fragment
 */
public class GooglePlayNoticeFragment extends GameListFragment {


    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);

        TextView textView = new TextView(mContext);
        // TextView.setTextSize with a bare float takes scaled pixels, so the notice follows the
        // user's font size setting.
        textView.setTextSize(13.3f);
        textView.setTextColor(getResources().getColor(R.color.common_basic_red));
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lion_game_detail_google_notice, 0, 0, 0);
        // The 10-dip gap between the notice icon and its text is converted to pixels for this
        // screen's density.
        textView.setCompoundDrawablePadding(DensityUtils.dip2px(mContext, 10.0f));
        textView.setText(R.string.text_game_detail_header_google_play_notice);
        int paddingValue = this.getResources().getDimensionPixelOffset(R.dimen.common_margin);
        // The common margin is applied to all four sides of the notice.
        textView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        // The notice is added as the first header, and the divider added next therefore sits
        // between the notice and the games.
        recyclerView.addHeaderView(textView);

        View vLine = ViewUtils.inflate(mContext, R.layout.layout_line);
        recyclerView.addHeaderView(vLine);
    }

    @Override
    protected BaseRequest createRequest() {
        // The tag name is fixed, and the page number comes from the inherited page field. Results
        // go to listCallback with a page size of 10.
        return new TagAppListRequest(mContext, "v3-google-framework", page, 10, listCallback);
    }

    @Override
    public String getTitle() {
        return "GooglePlayAreaFragment";
    }
}
