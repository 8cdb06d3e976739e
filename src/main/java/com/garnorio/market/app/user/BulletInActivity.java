/*
 * Shows the notice list by adding NoticeFragment into the shared frame layout, with the title
 * fixed to "公告".
 */
package com.garnorio.market.app.user;

import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.garnorio.market.fragment.user.NoticeFragment;
import com.yxxinglin.xzid5411.R;

public class BulletInActivity extends BaseTitleFragmentActivity {
    @Override
    protected void initLayout() {
        // The fragment is added in initLayout, after the layout exists, and gets the activity
        // through setContext.
        NoticeFragment fragment = new NoticeFragment();
        fragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initData() {
        setTitle("公告");
    }
}
