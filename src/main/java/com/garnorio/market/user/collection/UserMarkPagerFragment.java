/*
 * Hosts the My Bookmarks tabs and keeps a red-dot tip on the sets tab. Tabs are added in a fixed
 * order (games, sets, strategies, subjects), so index 1 is the sets tab and matches the tip index
 * used in initView and selectTab. The tip is shown from a flag stored in AppDatabase. It is
 * cleared, together with a statistics event, when tab 1 is selected.
 */
package com.garnorio.market.user.collection;

import android.view.View;

import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.observer.user.UserNoticeObserver;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.widget.tabwidget.MsgTabWidget;
import com.yxxinglin.xzid5411.R;

/**
 * 我的收藏页
 */
public class UserMarkPagerFragment extends TabFragment {

    private MsgTabWidget tabWidget2;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Looked up after super.initView so the widget from the layout exists. selectTab later
        // relies on this field being set.
        tabWidget2 = (MsgTabWidget) view.findViewById(R.id.tab_widget);
        AppDatabase db = AppDatabase.getInstance();
        if (db.hasMarkTip())
            tabWidget2.setMsgTip(1, true);
    }

    @Override
    public void createFragments() {
        // The order of these adds is the tab index. Index 1 (UserMarkSetFragment) is the tab that
        // carries the tip.
        addFragment(new UserMarkGameFragment());
        addFragment(new UserMarkSetFragment());
        addFragment(new UserMarkStrategyFragment());
        addFragment(new UserMarkSubjectFragment());
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        // The stored flag, the dot on the tab and the user tab badge (UserNoticeObserver) are all cleared together,
        // so no one of them brings the dot back.
        if (position == 1) {
            // 取消小红点
            AppDatabase db = AppDatabase.getInstance();
            db.setMarkTip(false);
            tabWidget2.setMsgTip(1, false);
            UserNoticeObserver.getInstance().notifyChanged();
            // Logged every time tab 1 is selected, not only the first time.
            StatisticsUtils.onEvent("30_我的收藏_合集");
        }
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.user_book_tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_book_mark;
    }

    @Override
    public String getPageName() {
        return "UserMarkPagerFragment";
    }

}
