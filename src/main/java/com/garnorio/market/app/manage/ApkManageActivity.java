/*
 * Hosts a single ApkManageFragment inside a frame container, scrolls it to the top when the title
 * is tapped and lets it consume back presses before the activity does.
 */
package com.garnorio.market.app.manage;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.apkmanage.ApkManageFragment;
import com.yxxinglin.xzid5411.R;

public class ApkManageActivity extends BaseActionbarActivity{

    ApkManageFragment apkFragment;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_app_manage);
    }

    @Override
    protected void initFragment() {
        apkFragment = new ApkManageFragment();
        apkFragment.setContext(activity);
        // The fragment goes into the frame container of the layout returned by getLayoutId.
        fragmentManager.beginTransaction().add(R.id.layout_framelayout,apkFragment).commit();
    }

    @Override
    protected void onTitleClick() {
        if(apkFragment != null){
            apkFragment.scrollToTop();
        }
    }



    @Override
    public void onBackPressed() {
        // When the fragment returns true the press is consumed and the activity stays open.
        if(apkFragment != null && apkFragment.handleBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
