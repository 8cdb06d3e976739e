/*
 * Lists the user's screenshots in a MyScreenshotFragment. One text menu item is added to the
 * action bar, and it opens the video record screen. Back presses go to the fragment first.
 */
package com.garnorio.market.app.user;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.user.media.MyScreenshotFragment;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 个人中心 我的截图 界面
 */
public class MyScreenshotActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_screenshot);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initViews() {
        // Stored in the field so onBackPressed can reach it. initLayout is empty, so this is where
        // the fragment is created.
        screenshotFragment = new MyScreenshotFragment();
        screenshotFragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, screenshotFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // The null check lets back work normally if the fragment was never created. Otherwise a
        // true return from handleBackPressed consumes the press.
        if (screenshotFragment != null && screenshotFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        menuTextView.setText(R.string.text_goto_screen_shot);
        // Only one item is added, so onMenuItemClick ignores itemId and always starts the record
        // screen.
        this.addMenuItems(new ActionbarMenuItem[]{menuTextView});
    }

    @Override
    public void onMenuItemClick(int itemId) {
        FindModuleUtils.startVideoRecordActivity(activity);
    }

    /**
     * Package-private and null until initViews runs.
     */
    MyScreenshotFragment screenshotFragment;
}
