/*
 * Hosts phone and email registration as two pages of a pager, with two tab views that switch pages
 * and mirror which page is selected. Between initData and onDestroy the activity listens to
 * LoginStateManager and closes itself after a successful login, using the "later" extra to pick
 * the delay. Activity results go to whichever registration page is showing.
 */
package com.garnorio.market.app.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.app.base.BasePagerActivity;
import com.garnorio.market.register.RegisterEmailFragment;
import com.garnorio.market.register.RegisterPhoneFragment;
import com.garnorio.market.observer.user.LoginStateManager;
import com.yxxinglin.xzid5411.R;

/**
 * 注册页面界面
 */
public class RegisterActivity extends BasePagerActivity
        implements LoginStateManager.LoginListener {

    /**
     * 手机号注册
     */
    private TextView phoneTab;
    private RegisterPhoneFragment phoneRegisterFragment;

    /**
     * 邮箱注册
     */
    private TextView emailTab;
    private RegisterEmailFragment emailRegisterFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Both fragments are created here so onTabSelected and onActivityResult can reach either one.
     * Page 0 is the phone fragment, page 1 the email fragment.
     */
    @Override
    protected void initFragments() {
        // 手机号注册
        phoneRegisterFragment = new RegisterPhoneFragment();
        // 邮箱注册
        emailRegisterFragment = new RegisterEmailFragment();
        // 添加到页面中
        addFragment(phoneRegisterFragment);
        addFragment(emailRegisterFragment);
    }

    @Override
    protected void initViews() {
        phoneTab = (TextView) findViewById(R.id.tab_register_phone);
        emailTab = (TextView) findViewById(R.id.tab_register_email);

        // Both tabs use this activity's onClick, which maps each tab's id to a page index.
        phoneTab.setOnClickListener(this);
        emailTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_register);
        // Opens on the phone page.
        setCurrentPage(0);

        LoginStateManager.getInstance().addListener(this);
    }

    @Override
    protected void onTabChanged(int position, boolean isSelected) {
        // Positions follow the order in initFragments, 0 for phone and 1 for email; the fragment
        // that becomes current is given the activity as its context.
        if (position == 0) {
            phoneTab.setSelected(isSelected);
            if (isSelected) {
                phoneRegisterFragment.setContext(activity);
            }
        } else if (position == 1) {
            emailTab.setSelected(isSelected);
            if (isSelected) {
                emailRegisterFragment.setContext(activity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_register_phone:
                setCurrentPage(0);
                break;
            case R.id.tab_register_email:
                setCurrentPage(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach only the fragment on the current page; any other page index leaves them
        // unhandled.
        if (getCurrentPage() == 0) {
            phoneRegisterFragment.onActivityResult(requestCode, resultCode, data);
        } else if (1 == getCurrentPage()) {
            emailRegisterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLoginSuccess() {
        // 登录成功关闭当前页面
        long delay = getIntent().getBooleanExtra("later", false) ? 1000 : 100;
        // Waits 1000 ms when started with "later" set to true, otherwise 100 ms; the extra is read
        // at login time rather than stored.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);
    }

}
