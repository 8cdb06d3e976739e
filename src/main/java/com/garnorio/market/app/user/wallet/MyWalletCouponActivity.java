/*
 * Shows coupons on two pages: the first uses CouponCanUseFragment and the second
 * CouponUsedFragment. Each page has a tab view, and tapping a tab switches the page. When a page
 * opens, its tab is selected and its fragment is lazy-loaded. Activity results go only to the
 * fragment of the page that is current.
 */
package com.garnorio.market.app.user.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.app.base.BasePagerActivity;
import com.garnorio.market.user.wallet.CouponCanUseFragment;
import com.garnorio.market.user.wallet.CouponUsedFragment;
import com.yxxinglin.xzid5411.R;

public class MyWalletCouponActivity extends BasePagerActivity {

    private CouponCanUseFragment canUseFragment;
    private CouponUsedFragment outDateFragment;

    @Override
    protected void initFragments() {
        canUseFragment = new CouponCanUseFragment();
        outDateFragment = new CouponUsedFragment();

        // The order of addFragment sets the page indexes: 0 for canUseFragment and 1 for
        // outDateFragment, which onTabChanged, onClick and onActivityResult all rely on.
        addFragment(canUseFragment);
        addFragment(outDateFragment);

    }

    private TextView canUseTab, outDateTab;

    @Override
    protected void initFragment() {
        // The two tab views are bound here, and onTabChanged uses them to show which page is
        // selected.
        canUseTab = (TextView) findViewById(R.id.tab_coupon_can_use);
        outDateTab = (TextView) findViewById(R.id.tab_coupon_out_data);
        canUseTab.setOnClickListener(this);
        outDateTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_wallet_coupon);
        // Opening page 0 here selects the can-use tab and triggers its first lazyLoad through
        // onTabChanged.
        setCurrentPage(0);
    }

    @Override
    protected void onTabChanged(int position, boolean isOpen) {
        if (position == 0) {
            canUseTab.setSelected(isOpen);
            // Each fragment is loaded only when its page opens; closing a page just deselects its
            // tab.
            if (isOpen) {
                canUseFragment.lazyLoad(activity);
            }
        } else if (position == 1) {
            outDateTab.setSelected(isOpen);
            if (isOpen) {
                outDateFragment.lazyLoad(activity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tab_coupon_can_use:
                setCurrentPage(0);
                break;
            case R.id.tab_coupon_out_data:
                setCurrentPage(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, and the result goes only to the current page's fragment, so the
        // other page never receives it.
        if (getCurrentPage() == 0) {
            canUseFragment.onActivityResult(requestCode, resultCode, data);
        } else if (1 == getCurrentPage()) {
            outDateFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_coupon;
    }
}
