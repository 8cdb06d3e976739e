/*
 * Hosts a single AppUninstallFragment inside a frame container, scrolls it to the top when the
 * title is tapped and lets it consume back presses before the activity does.
 */
package com.garnorio.market.app.manage;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.apkmanage.AppUninstallFragment;
import com.yxxinglin.xzid5411.R;

public class AppUninstallActivity extends BaseActionbarActivity{

    AppUninstallFragment uninstallFragment;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_app_uninstall);
    }

    @Override
    protected void initFragment() {
        uninstallFragment = new AppUninstallFragment();
        uninstallFragment.setContext(activity);
        // The fragment goes into the frame container of the layout returned by getLayoutId.
        fragmentManager.beginTransaction().add(R.id.layout_framelayout,uninstallFragment).commit();
    }

    @Override
    protected void onTitleClick() {
        if(uninstallFragment != null){
            // The fragment field is set in initFragment, and the null check covers a title tap
            // before that.
            uninstallFragment.scrollToTop();
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment returns true the press is consumed and the activity stays open.
        if(uninstallFragment != null && uninstallFragment.handleBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
