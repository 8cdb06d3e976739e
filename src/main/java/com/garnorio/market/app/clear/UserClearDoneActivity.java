/*
 * Shows the screen for a finished cleanup, with a green action bar and a UserClearDoneFragment in
 * the frame layout. initLayout does nothing; the fragment is added in initFragment, which passes
 * on the cleared size from the intent.
 */
package com.garnorio.market.app.clear;

import android.graphics.Color;
import android.os.Bundle;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.clear.UserClearDoneFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 垃圾清理完成界面
 */
public class UserClearDoneActivity extends BaseActionbarActivity {
    @Override
    protected void initData() {
        setTitle(R.string.text_user_clear_title);
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public int getActionbarColor() {
        return Color.parseColor("#16a75a");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initFragment() {
        UserClearDoneFragment fragment = new UserClearDoneFragment();
        Bundle bundle = new Bundle();
        // Copies the long extra into the fragment's arguments under the same key; if the extra is
        // absent, the value is 0.
        bundle.putLong("EXTRA_NAME_CLEAR_SIZE", getIntent().getLongExtra("EXTRA_NAME_CLEAR_SIZE", 0L));
        fragment.setArguments(bundle);
        fragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }
}
