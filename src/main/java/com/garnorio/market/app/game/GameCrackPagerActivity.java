/*
 * Shows the crack-zone list page: one list fragment fills the frame layout, and the action bar
 * carries a wish icon and a sort icon. The current sort key is kept in sortType, which starts as
 * "new". initFragment hands that key to the fragment, and onActionbarReady reads it to pick the
 * sort icon. Tapping the sort icon opens a popup list. Picking an entry there changes sortType,
 * rebuilds the action bar icons and then sends the new key to the fragment.
 */
package com.garnorio.market.app.game;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.garnorio.core.menu.MenuBuilder;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.crack.GameCrackPagerFragment;
import com.garnorio.market.fragment.game.list.CrackListFragment;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.list.ActionbarMenuItemListLayout;
import com.garnorio.common.DensityUtils;
import com.garnorio.common.ViewUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 破解专区首页页面
 */
public class GameCrackPagerActivity extends BaseActionbarActivity {
    /**
     * Holds a GameCrackPagerFragment. onActionbarReady asks it for its list size, and
     * onMenuItemClick checks that its data has loaded.
     */
    protected CrackListFragment fragment;
    /**
     * Popup with the hot and new sort choices. It is built on the first tap of the sort icon and
     * reused after that.
     */
    protected ActionbarMenuItemListLayout menuListLayout;
    // 当前排序方式，以及可选的 hot、new 两种
    protected String sortType;
    protected String hotSortType;
    protected String newSortType;
    /**
     * Stays false until initFragment runs; while false, onActionbarReady shows the sort icon
     * without asking the fragment for its list size.
     */
    protected boolean fragmentReady;

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // The page opens sorted by "new", so the first sort icon shown is the time icon.
        sortType = "new";
        hotSortType = "hot";
        newSortType = "new";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initFragment() {
        // From here on, onActionbarReady leaves out the sort icon while the fragment's list is
        // empty.
        fragmentReady = true;
        fragment = new GameCrackPagerFragment();
        fragment.setSortType(sortType);
        fragment.setContext(activity);
        fragment.setActivity(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, fragment);
        transaction.commit();
    }

    @Override
    protected void initTitle() {
        String name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(name)) {
            setTitle(R.string.text_home_tab_crack);
        } else {
            setTitle(name);
        }
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        // Clearing first lets this method run again after a sort change without stacking duplicate
        // icons.
        clearMenuItems();
        // This is an exact class check, so subclasses get the sort icon but not the wish icon.
        if (getClass() == GameCrackPagerActivity.class) {
            ActionbarMenuImageView menuWish = (ActionbarMenuImageView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_icon);
            menuWish.setImageResource(R.drawable.lion_make_a_wish);
            menuWish.setMenuItemId(R.id.action_menu_wish);
            LinearLayout.LayoutParams paramsWish = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            paramsWish.rightMargin = DensityUtils.dip2px(activity, 6.0F);
            menuWish.setLayoutParams(paramsWish);
            ActionbarMenuItem[] itemsWish = {menuWish};
            addMenuItems(itemsWish);
        }
        // Once the fragment exists, a list size of 0 or less leaves only the wish icon in the bar.
        if (fragmentReady && fragment.getListSize() <= 0) {
            return;
        }
        ActionbarMenuImageView menu = (ActionbarMenuImageView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_icon);
        // The icon shows the active sort: "hot" gives the hot icon with id action_menu_hot, and
        // any other value gives the time icon with action_menu_new.
        if (hotSortType.equals(sortType)) {
            menu.setImageResource(R.drawable.lion_home_hot_white);
            menu.setMenuItemId(R.id.action_menu_hot);
        } else {
            menu.setImageResource(R.drawable.lion_home_time_white);
            menu.setMenuItemId(R.id.action_menu_new);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = DensityUtils.dip2px(activity, 6.0F);
        menu.setLayoutParams(params);
        ActionbarMenuItem[] items = {menu};
        addMenuItems(items);
    }


    @Override
    public void onMenuItemClick(int menuId) {
        super.onMenuItemClick(menuId);
        // The wish icon works even before the list has loaded.
        if (menuId == R.id.action_menu_wish) {
            GameModuleUtils.startGameCrackWishActivity(activity, true);
            return;
        }
        // Sort actions are ignored until the fragment reports that its data has loaded.
        if (!fragment.isDataLoaded()) {
            return;
        }
        // Remembered so the fragment is re-sorted only when the choice actually changes.
        String originSortType = sortType;
        switch (menuId) {
            case R.id.action_menu_hot:
            // Both sort icons open the same popup, and its menu is inflated into a MenuBuilder
            // only once.
            case R.id.action_menu_new:
                if (menuListLayout == null) {
                    menuListLayout = new ActionbarMenuItemListLayout(activity);
                    menuListLayout.attachToActivity(this);
                    menuListLayout.setOnActionBarMenuAction(this);
                    MenuBuilder builder = new MenuBuilder();
                    getMenuInflater().inflate(R.menu.category_menu_list, builder);
                    menuListLayout.setMenu(builder);
                }
                menuListLayout.show();
                break;
            case R.id.action_menu_list_hot:
                sortType = hotSortType;
                // Rebuilds the action bar so the sort icon switches to match the new sort.
                onActionbarReady();
                break;
            case R.id.action_menu_list_new:
                sortType = newSortType;
                onActionbarReady();
                break;
        }
        // Example: choosing hot while sortType is already "hot" leaves the fragment alone, while
        // choosing it while sortType is "new" sends "hot" to the fragment.
        if (!sortType.equals(originSortType)) {
            fragment.setSortType(sortType);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

}
