/*
 * Hosts AppUpdateIgnoreFragment, the list of ignored app updates, in a single frame layout, and
 * forwards title clicks and back presses to it.
 */
package com.garnorio.market.app.manage;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.apkmanage.AppUpdateIgnoreFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 升级应用忽略的容器Activity
 */
public class AppUpdateIgnoreActivity extends BaseActionbarActivity {

    AppUpdateIgnoreFragment ignoreFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initFragment() {
        // The fragment is created and given the activity context before it is added to the frame.
        ignoreFragment = new AppUpdateIgnoreFragment();
        ignoreFragment.setContext(activity);
        fragmentManager.beginTransaction()
                .add(R.id.layout_framelayout, ignoreFragment)
                .commit();
    }

    @Override
    protected void initData() {
        // 设置actionbar的标题
        setTitle(R.string.text_app_update_ignore_list);
    }

    @Override
    protected void onTitleClick() {
        // A title tap scrolls the fragment's list back to the top; before the fragment exists, the
        // tap does nothing.
        if (ignoreFragment != null) {
            ignoreFragment.scrollToTop();
        }
    }

    @Override
    public void onBackPressed() {
        if (ignoreFragment != null && ignoreFragment.hasContent()) {
        } else {
            super.onBackPressed();
        }
    }
}
