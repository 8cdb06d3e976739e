/*
 * Payment web page that loads the "url" extra in a web fragment with the toolbar hidden, and
 * treats any back press as a cancelled payment.
 */
package com.garnorio.market.app.h5;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseToolbarActivity;
import com.garnorio.market.countdown.PayStatisticsManager;
import com.garnorio.market.home.category.WebViewFragment;
import com.yxxinglin.xzid5411.R;

/**
 * desc   : 支付h5页面
 */
public class PayWebActivity extends BaseToolbarActivity {

    /**
     * 内容fragment
     */
    private WebViewFragment payWebFragment;

    @Override
    protected void initViews() {
        setToolbarVisible(false);
        // 设置标题
        setTitle(getIntent().getStringExtra("title"));
        // A missing url extra is passed to the fragment as null.
        String url = getIntent().getStringExtra("url");
        payWebFragment = new WebViewFragment();
        payWebFragment.setUrl(url);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, payWebFragment);
        transaction.commit();
    }

    /**
     * Unlike the other web screens, back is never offered to the web fragment. The result 203 is
     * reported to PayStatisticsManager and the activity finishes, skipping the base back handling.
     */
    @Override
    public void onBackPressed() {
        // 返回即视为用户取消支付
        PayStatisticsManager.getInstance().onPayResult(203);
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initFragment() {

    }

    @Override
    protected void onActionResult(int operationId, boolean success) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
