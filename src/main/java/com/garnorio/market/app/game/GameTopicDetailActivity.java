/*
 * Shows one topic collection in a SetDetailFragment, identified by the "category_slug" extra. Its
 * title comes from the "title" extra or a default string, and activity results are forwarded to
 * the fragment.
 */
package com.garnorio.market.app.game;

import android.content.Intent;
import android.text.TextUtils;

import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.fragment.game.topic.SetDetailFragment;
import com.yxxinglin.xzid5411.R;

public class GameTopicDetailActivity extends BaseActivity {

    private SetDetailFragment topicFragment;

    @Override
    protected void initActionbar() {

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" falls back to the collection detail string before it is
        // handed to the fragment.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.collection_detail);
        }
        topicFragment = new SetDetailFragment();
        topicFragment.setDetailId(getIntent().getStringExtra("category_slug"));
        topicFragment.setTopicTitle(title);
        topicFragment.setContext(this);
        this.fragmentManager.beginTransaction().add(R.id.layout_framelayout, topicFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach this activity first and are passed on to the fragment;
        // topicFragment must already exist at that point.
        topicFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

}
