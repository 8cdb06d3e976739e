/*
 * Shows a notice screen in a GooglePlayNoticeFragment and adds a text menu item that opens a help
 * page in a web view activity.
 */
package com.garnorio.market.app.game;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.game.detail.comment.GooglePlayNoticeFragment;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * GooglePlay专区
 */
public class GooglePlayAreaActivity extends BaseLoadingActivity {

    @Override
    protected void onPreLoading() {

    }

    @Override
    protected void initFragment() {
        // setContext is chained and its return value is passed to add, so it returns the fragment
        // itself.
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, new GooglePlayNoticeFragment().setContext(activity)).commit();
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.text_game_detail_header_google_play));
    }


    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        // The text item gets no setMenuItemId call, unlike the icon items on other screens.
        ActionbarMenuTextView view = (ActionbarMenuTextView) ViewUtils.inflate(this.activity, R.layout.layout_actionbar_menu_text);
        view.setText(R.string.text_app_bonus_help);
        addMenuItems(new ActionbarMenuItem[]{view});
    }

    @Override
    public void onMenuItemClick(int menuItemId) {
        super.onMenuItemClick(menuItemId);
        // Any menu click opens the help page because the id is not checked. The page title reuses
        // the menu item's text resource.
        HomeModuleUtils.startWebViewActivity(activity, getString(R.string.text_app_bonus_help), "http://m.market.example/static/help/google_frame.html");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
