/*
 * Hosts UserMarkPagerFragment in the shared frame layout to show the user's bookmarks. On finish
 * it clears the static selection state that the app, strategy and subject bookmark item layouts
 * and beans share.
 */
package com.garnorio.market.app.user;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.user.mark.EntityUserMarkAppBean;
import com.garnorio.market.bean.user.mark.EntityUserMarkStrategyBean;
import com.garnorio.market.user.collection.UserMarkPagerFragment;
import com.garnorio.market.widget.user.mark.UserMarkAppItemLayout;
import com.garnorio.market.widget.user.mark.UserMarkStrategyItemLayout;
import com.garnorio.market.widget.user.mark.UserMarkSubjectItemLayout;
import com.yxxinglin.xzid5411.R;

public class MyMarkActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {
        UserMarkPagerFragment fragment = new UserMarkPagerFragment();
        fragment.setContext(this);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_framelayout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_mark);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    public void finish() {
        // These selection markers are static, so they outlive this page. Resetting them here stops
        // a later bookmark page from opening with an item already marked selected. The app id
        // resets to 0 and the two string ids reset to "".
        super.finish();
        // 重置APP参数
        UserMarkAppItemLayout.selectedItem = null;
        EntityUserMarkAppBean.mStaticAppId = 0;
        UserMarkStrategyItemLayout.selectedItem = null;
        EntityUserMarkStrategyBean.selectedId = "";
        UserMarkSubjectItemLayout.selectedItem = null;
        CommunitySubjectBean.selectedId = "";
    }
}
