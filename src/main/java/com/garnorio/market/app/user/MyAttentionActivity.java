/*
 * Lists followed users in MyAttentionFragment for the signed-in user or for another user. The
 * "user_id" extra picks between the two, and the same value sets the title and the fragment's
 * keyword. A back press goes to the fragment first.
 */
package com.garnorio.market.app.user;

import android.content.Intent;
import android.text.TextUtils;

import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.garnorio.market.user.follow.MyAttentionFragment;
import com.yxxinglin.xzid5411.R;

public class MyAttentionActivity extends BaseTitleFragmentActivity {

    private String userId;

    MyAttentionFragment attentionFragment;

    @Override
    protected void beforeSetContent() {
        // The extra is read before the content is set, so initData and initFragment can both use
        // userId.
        super.beforeSetContent();
        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
    }

    @Override
    protected void initData() {
        // A missing or empty user_id means the current user's own list and title; any other value
        // uses the title for someone else's list.
        if (TextUtils.isEmpty(userId)) {
            setTitle(R.string.text_user_attention);
        } else {
            setTitle(R.string.text_user_attention_ta);
        }
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initFragment() {
        attentionFragment = new MyAttentionFragment();
        // setKeyword gets the same userId, including null when the extra is missing.
        attentionFragment.setKeyword(userId);
        attentionFragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, attentionFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment can take the back press by returning true. Otherwise the activity handles
        // it normally.
        if (attentionFragment != null && attentionFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

}
