/*
 * Lists the user's recorded videos in a MyVideoFragment. A single text menu item logs a statistics
 * event and opens the video record screen, and the fragment gets first chance at back presses.
 */
package com.garnorio.market.app.user;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.user.media.MyVideoFragment;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

public class MyVideoActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_video);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initViews() {
        // Stored in the field so onBackPressed can reach the fragment.
        videoFragment = new MyVideoFragment();
        videoFragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, videoFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // With no fragment, or when the fragment returns false, the press falls through to the
        // default back handling.
        if (videoFragment != null && videoFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        menuTextView.setText(R.string.text_goto_record);
        this.addMenuItems(new ActionbarMenuItem[]{menuTextView});
    }

    @Override
    public void onMenuItemClick(int itemId) {
        // There is only one menu item, so itemId is not checked. The event is logged before the
        // record screen starts.
        StatisticsUtils.onEvent("30_我的视频_前往录制");
        FindModuleUtils.startVideoRecordActivity(activity);
    }

    MyVideoFragment videoFragment;
}
