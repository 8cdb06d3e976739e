/*
 * Game list page with its own layout and a notice line above the list. The notice text goes
 * through TagManager.convert, and a tap logs a statistics event and opens the rebate page. The
 * recycler, notice and loading backgrounds are all cleared to resource 0. The notice is hidden
 * when PackageHelper reports the CC package.
 */
package com.garnorio.market.fragment.gamebt;

import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.fragment.game.GameListFragment;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.helper.TagManager;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 全部变态游戏
 */

public class BtGameAllFragment extends GameListFragment {

    private TextView noticeTextView;

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setBackgroundResource(0);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        noticeTextView = (TextView) findView(R.id.layout_notice_text);
        // The notice string is passed through TagManager.convert before it is shown.
        noticeTextView.setText(TagManager.getInstance().convert(getResources().getString(R.string.text_game_bt_notice)));
        noticeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_变态版_线下返利");
                // Opens the rebate page with an empty game name and id and rebate type 1.
                GameModuleUtils.startGameBtRebateActivity(v.getContext(), "", "", 1);
            }
        });
        noticeTextView.setBackgroundResource(0);
        // In the CC package the notice is hidden, but its click listener stays set.
        if (PackageHelper.isCcPackage(getContext())) {
            noticeTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Cleared after super.initData so that this background replaces whatever the base set.
        loadingLayout.setBackgroundResource(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bt_all;
    }

    @Override
    public String getPageName() {
        return "BtGameAllFragment";
    }
}
