/*
 * Loads one coupon's details and shows its game header and coupon list. setCouponId and,
 * optionally, setCallback must be called before onAttached, which queues a CouponDetailRequest
 * through addRequest. On success it unregisters this activity from CouponCountdownManager, reports
 * the game title to the callback, fills the game info row, rebuilds the coupon list with countdown
 * callbacks and hides the loading view.
 */
package com.garnorio.market.fragment.game.coupon;

import android.content.Context;
import android.view.View;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.game.GameCouponDetailBean;
import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.countdown.CouponCountdownManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.game.coupon.CouponDetailRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.view.itemview.ItemViewHelper;
import com.garnorio.market.widget.game.coupon.GameCouponDetailCountDownLayout;
import com.garnorio.market.widget.game.detail.GameDetailCouponLayout;
import com.garnorio.market.widget.game.info.GameInfoItemHorizontalLayout;
import com.yxxinglin.xzid5411.R;

public class GameCouponDetailFragment extends BaseRefreshFragment {
    /**
     * Sent as-is in the request made by onAttached, so it must be set first.
     */
    private String couponId;

    public interface CouponCallback {

        void onTitleLoaded(String title);
    }

    /**
     * Optional listener; the title is only reported when ValidityUtils accepts it.
     */
    private CouponCallback callback;

    public void setCallback(CouponCallback callback) {
        this.callback = callback;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    private GameInfoItemHorizontalLayout gameInfoLayout;
    private GameDetailCouponLayout couponLayout;

    @Override
    protected void initView(View view) {
        gameInfoLayout = (GameInfoItemHorizontalLayout) view.findViewById(R.id.layout_game_info_item_horizontal);
        gameInfoLayout.setBackgroundResource(R.color.common_white);
        couponLayout = (GameDetailCouponLayout) view.findViewById(R.id.activity_game_coupon_detail_content);
    }

    @Override
    protected void onAttached(Context context) {
        addRequest(new CouponDetailRequest(activity, couponId, new NetworkCallback() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Clears registrations held under this activity before the new coupon rows are
                // built.
                CouponCountdownManager.getInstance().removeOwner(activity);
                ResponseData data = (ResponseData) t;
                GameCouponDetailBean bean = (GameCouponDetailBean) data.data;
                if (ValidityUtils.isValid(callback)) {
                    callback.onTitleLoaded(bean.appInfo.title);
                }
                gameInfoLayout.setEntitySimpleAppInfoBean(bean.appInfo, true);
                // Emptied first so a repeated load starts from an empty layout.
                couponLayout.removeAllViews();
                couponLayout.setCouponList(bean.coupons, bean.currentTime, bean.endTime, new GameCouponDetailCountDownLayout.CountDownCallback() {

                    @Override
                    public void onCountDownStart() {
                        // Both countdown callbacks replace the whole coupon list with one message
                        // row; start and end each show a different string resource.
                        showCountDownMessage(getString(R.string.text_game_coupon_limited_2_buy));
                    }

                    @Override
                    public void onCountDownEnd() {
                        showCountDownMessage(getString(R.string.text_game_coupon_no_limited_2_buy));
                    }
                });
                // Hides the loading view only after all content is set.
                onHide();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // A failed load shows the failure view instead of hiding the loading view.
                onLoadFail();
            }
        }));
    }

    /**
     * Clears the layout, then adds a single text row followed by a large divider.
     */
    private void showCountDownMessage(String message) {
        couponLayout.removeAllViews();
        ItemViewHelper.addTextItem(couponLayout, message);
        ItemViewHelper.addLargeDivider(couponLayout);
    }

    @Override
    protected int getRefreshLayoutId() {
        // The refresh layout and the loading view use the same view id.
        return R.id.activity_game_coupon_detail;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_coupon_detail;
    }

    @Override
    public int getLoadingId() {
        return R.id.activity_game_coupon_detail;
    }

    @Override
    public String getPageName() {
        return "GameCouponDetailFragment";
    }

}
