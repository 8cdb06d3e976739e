/*
 * Hosts UserZoneFragment for the user whose id comes from the "user_id" extra. The id is read in
 * beforeSetContent and passed to the fragment in initViews, which needs it set first. Activity
 * results are forwarded to the fragment.
 */
package com.garnorio.market.app.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.user.zone.UserZoneFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 我的空间界面
 */
public class MyZoneActivity extends BaseActivity {

    private UserZoneFragment zoneFragment;
    private String userId;

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // A missing extra gives null, which is passed to the fragment unchanged.
        userId = getIntent().getStringExtra("user_id");
    }

    @Override
    protected void initViews() {
        super.initViews();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        zoneFragment = new UserZoneFragment();
        zoneFragment.setUserId(userId);
        zoneFragment.setContext(activity);
        fragmentTransaction.add(R.id.layout_framelayout, zoneFragment);
        fragmentTransaction.commit();

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after initViews has created the fragment.
        if (zoneFragment != null) {
            zoneFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
