package com.garnorio.market.app.user;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.community.userpost.OneSubjectFragment;
import com.yxxinglin.xzid5411.R;

/**
 * Shows a single subject in the shared frame layout.
 */
public class OneSubjectActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        OneSubjectFragment subjectFragment = new OneSubjectFragment();
        // The subject id is read from the "user_id" extra, so callers must put it under that key.
        subjectFragment.setSubjectId(getIntent().getStringExtra("user_id"));
        subjectFragment.setContext(activity);
        fragmentTransaction.add(R.id.layout_framelayout, subjectFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {
        setTitle( getString(R.string.text_one_subject));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
