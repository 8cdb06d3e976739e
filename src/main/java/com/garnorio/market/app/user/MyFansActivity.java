/*
 * Lists followers in MyFansFragment, for the signed-in user or another user, depending on the
 * "user_id" extra. That extra sets both the title and the fragment's keyword, and the fragment
 * handles back presses first.
 */
package com.garnorio.market.app.user;

import android.content.Intent;
import android.text.TextUtils;

import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.garnorio.market.user.follow.MyFansFragment;
import com.yxxinglin.xzid5411.R;

public class MyFansActivity extends BaseTitleFragmentActivity {

    private String userId;

    MyFansFragment fansFragment;

    @Override
    protected void beforeSetContent() {
        // userId is set before initData and initFragment run, so both use the same value.
        super.beforeSetContent();
        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
    }

    @Override
    protected void initData() {
        // An empty or missing user_id shows the current user's fans title; a value shows the title
        // for another user's fans.
        if (TextUtils.isEmpty(userId)) {
            setTitle(R.string.text_user_fans);
        } else {
            setTitle(R.string.text_user_fans_ta);
        }
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initFragment() {
        fansFragment = new MyFansFragment();
        // The keyword is set before the fragment is added, so it is present when the fragment
        // starts.
        fansFragment.setKeyword(userId);
        fansFragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fansFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Returns early when the fragment reports it handled the back press itself.
        if (fansFragment != null && fansFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
