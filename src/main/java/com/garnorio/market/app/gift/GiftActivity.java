/*
 * Gift list screen that adds a gift fragment to the frame container and puts search and my-gift
 * icons in the action bar. Their clicks go to the gift search screen or, after a login check, to
 * the user's own gifts. Tapping the title scrolls the list back to the top through the fragment
 * kept in a field.
 */
package com.garnorio.market.app.gift;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.gift.GiftFragment;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.yxxinglin.xzid5411.R;

/**
 * desc   : 礼包列表
 */
public class GiftActivity extends BaseActionbarActivity {

    /**
     * 内容界面
     */
    private GiftFragment giftFragment;

    @Override
    protected void initFragment() {
        // 添加内容
        giftFragment = new GiftFragment();
        giftFragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, giftFragment).commit();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews() {
        setTitle(R.string.text_gift);
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        // 搜索按钮
        ActionbarMenuImageView ivMenuSearch = (ActionbarMenuImageView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_icon);
        ivMenuSearch.setImageResource(R.drawable.lion_icon_search);
        ivMenuSearch.setMenuItemId(R.id.action_menu_search);
        addMenuItems(new ActionbarMenuItem[]{ivMenuSearch});

        // A second, separate inflate is needed because one view can only be attached to a single
        // parent.
        ActionbarMenuImageView ivMenuMyGift = (ActionbarMenuImageView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_icon);
        ivMenuMyGift.setImageResource(R.drawable.ic_my_gift);
        ivMenuMyGift.setMenuItemId(R.id.action_menu_my_gift);
        addMenuItems(new ActionbarMenuItem[]{ivMenuMyGift});
    }



    @Override
    public void onMenuItemClick(int id) {
        // The user's gifts are opened only from inside the Runnable handed to checkLogin, together
        // with a true flag; the 0 goes to the start helper unchanged.
        if (id == R.id.action_menu_my_gift) {
            MarketApplication.checkLogin(new Runnable() {
                @Override
                public void run() {
                    UserModuleUtils.startMyGiftActivity(activity, 0);
                }
            }, true);
        } else if (id == R.id.action_menu_search) {
            // Search opens with an empty keyword.
            GiftModuleUtils.startGiftSearchActivity(this, "");
        }
    }

    @Override
    protected void onTitleClick() {
        // The null check covers a title tap before initFragment has created the fragment.
        if (giftFragment != null) {
            giftFragment.scrollToTop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
