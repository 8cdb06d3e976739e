package com.garnorio.market.app.user;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.community.userpost.OneSubjectFragment;
import com.yxxinglin.xzid5411.R;

/**
 * Shows the posts of one topic (#话题# in a post or reply) in the shared frame layout.
 */
public class OneSubjectActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        OneSubjectFragment subjectFragment = new OneSubjectFragment();
        // The topic whose posts are listed (UserModuleUtils.startOneSubjectActivity puts it).
        subjectFragment.setSubjectId(getIntent().getStringExtra("topic_id"));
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
