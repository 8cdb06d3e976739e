/*
 * Loading-style activity whose only content is a GooglePlayFragment placed in a frame layout. Its
 * action bar has a title and a single text menu item that opens a help web page. Each piece is
 * supplied through a BaseLoadingActivity hook: the layout, the fragment, the title and the menu.
 */
package com.garnorio.market.widget.game;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.game.detail.comment.GooglePlayFragment;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * Google Play页面
 */

public class GooglePlayActivity extends BaseLoadingActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void onPreLoading() {

    }

    @Override
    protected void initFragment() {
        // The fragment goes into the layout_framelayout container that getLayoutId inflates.
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, new GooglePlayFragment().setContext(activity)).commit();
    }

    @Override
    protected void initTitle() {
        setTitle(getString(R.string.text_game_detail_header_google_play));
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView menu = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        menu.setText(R.string.text_app_bonus_help);
        // Only one menu item is added, which is why onMenuItemClick does not need to check the
        // index.
        addMenuItems(new ActionbarMenuItem[]{menu});
    }

    @Override
    public void onMenuItemClick(int index) {
        super.onMenuItemClick(index);
        // Every menu index opens the same help page, reusing the menu text as the page title.
        HomeModuleUtils.startWebViewActivity(activity, getString(R.string.text_app_bonus_help), "http://m.appstore.example/static/help/google_frame.html");
    }
}
