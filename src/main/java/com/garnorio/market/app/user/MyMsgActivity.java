/*
 * Message screen. initViews adds a UserMsgPagerFragment to the frame layout; once the activity is
 * ready, the tabs named by the launching intent are selected. Back presses and activity results go
 * to the fragment first.
 */
package com.garnorio.market.app.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.user.message.UserMsgPagerFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 消息界面
 */
public class MyMsgActivity extends BaseActivity {

    private UserMsgPagerFragment msgFragment;

    @Override
    protected void initViews() {
        msgFragment = new UserMsgPagerFragment();
        msgFragment.setContext(this);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_framelayout, msgFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at back. When it returns true, the press is consumed
        // and the activity stays open.
        if (msgFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.text_user_msg));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // Deferred with post so it runs after the current pass. FragmentTransaction.commit only
        // schedules adding the fragment, so the delay gives that change time to apply before the
        // tabs are touched.
        post(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                // Defaults apply when the extras are absent. For example, an intent with no extras
                // selects first-level tab 1 and scrolls second-level index 0 to the top.
                if (intent != null) {
                    // 第一层标题栏的index
                    msgFragment.selectTab(intent.getIntExtra("first_tab", 1));
                    // 第二层标题栏的index
                    msgFragment.scrollToTop(intent.getIntExtra("childe_tab", 0));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips forwarding when initViews has not yet created the fragment.
        if (msgFragment != null) {
            msgFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
