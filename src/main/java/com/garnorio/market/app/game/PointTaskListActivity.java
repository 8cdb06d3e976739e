/*
 * Shows games for earning points in a PointTaskGameListFragment, tagged with the "v3-earn-points"
 * category and two stat names from the "click" and "down" extras. The action bar gets a refresh
 * icon. Any menu click refreshes the list, and a title tap scrolls it to the top.
 */
package com.garnorio.market.app.game;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.game.PointTaskGameListFragment;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.yxxinglin.xzid5411.R;

/**
 * 功能: 赚积分
 */

public class PointTaskListActivity extends BaseActionbarActivity {

    private PointTaskGameListFragment taskFragment;

    @Override
    protected void initFragment() {
        taskFragment = new PointTaskGameListFragment();
        taskFragment.setCategoryTag("v3-earn-points");
        // Both extras are read as they are, so a missing one is passed as null.
        taskFragment.setStatNames(getIntent().getStringExtra("click"), getIntent().getStringExtra("down"));
        taskFragment.setContext(activity);
        this.fragmentManager.beginTransaction().add(R.id.layout_framelayout, taskFragment).commit();
    }

    @Override
    protected void onTitleClick() {
        if (taskFragment != null) {
            taskFragment.scrollToTop();
        }
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuImageView item = (ActionbarMenuImageView) ViewUtils.inflate(this.activity, R.layout.layout_actionbar_menu_icon);
        item.setImageResource(R.drawable.lion_icon_actionbar_refresh);
        // The icon carries action_menu_register as its id, but onMenuItemClick never checks ids,
        // so the id does not change what a click does.
        item.setMenuItemId(R.id.action_menu_register);
        addMenuItems(new ActionbarMenuItem[]{item});
    }

    @Override
    public void onMenuItemClick(int menuItemId) {
        // super is not called, so the base class's menu handling is skipped and every click means
        // refresh.
        if (taskFragment != null) {
            taskFragment.onRefresh();
        }
    }

    @Override
    protected void initData() {
        setTitle("赚积分");
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

}
