/*
 * Builds the gifts tab of a game detail page as one header view inside a recycler list whose
 * adapter is an EmptyAdapter; the header holds the gift rows and a coupon block. Loading is a
 * chain driven by onAttached. The first call requests the gift list, and each success callback
 * calls onAttached again. That next call requests the coupon data, and once both flags are set it
 * either shows the empty text or hides the loading state. setAppInfo must run before loading,
 * because both requests and the gift "more" link read appId. A login event clears only the gift
 * flag, so only the gift list is fetched again.
 */
package com.garnorio.market.game.detail.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.coupon.CouponInfo;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCouponBean;
import com.garnorio.market.empty.EmptyAdapter;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.coupon.ProtocolGameDetailCoupon;
import com.garnorio.market.network.protocol.game.gift.ProtocolGameGiftList;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.garnorio.market.widget.game.detail.GameDetailCouponLayout;
import com.garnorio.market.widget.gift.GiftInfoItemLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 游戏详情界面礼包栏目
 */
public class GameDetailGiftFragment extends GameDetailItemFragment<Object> implements LoginStateManager.LoginListener {

    /**
     * 游戏id
     */
    private String appId;

    /**
     * Game title passed on to the gift list screen opened by the "more" link.
     */
    private String appTitle;

    /**
     * 礼包界面标题布局
     */
    private View giftTitleLayout;

    /**
     * Receives one inflated row per gift; it is emptied before each fill, so a reload replaces the
     * rows instead of appending to them.
     */
    private ViewGroup giftContainer;

    private GameDetailCouponLayout couponLayout;

    /**
     * Taken from the coupon response and used by the coupon "more" link; it stays null until a
     * coupon request succeeds.
     */
    private String couponId;

    /**
     * onAttached reads giftLoaded and couponLoaded to pick the next step. Gifts are always loaded
     * first, and onLoginSuccess clears giftLoaded to start over.
     */
    private boolean giftLoaded;
    private boolean couponLoaded;
    /**
     * Together these decide in updateEmptyState whether the tab shows its empty text. Each stays
     * false until its request succeeds with data; a coupon failure with code 22 also leaves
     * hasCoupon false.
     */
    private boolean hasGift;
    private boolean hasCoupon;

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // The header is inflated once here; both the gift section and the coupon section live
        // inside it.
        View headerView = ViewUtils.inflate(activity, R.layout.fragment_game_detail_gift_header);
        giftTitleLayout = headerView.findViewById(R.id.fragment_game_detail_gift_item_title_layout);
        // 标题
        TextView tvTitle = (TextView) giftTitleLayout.findViewById(R.id.fragment_game_detail_gift_item_title_tv);
        tvTitle.setText(getString(R.string.text_game_detail_gift_notice));
        // 更多
        TextView tvMore = (TextView) giftTitleLayout.findViewById(R.id.fragment_game_detail_gift_item_title_more);
        tvMore.setText(R.string.text_game_detail_gift_notice_more);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.valueOf throws NumberFormatException when appId is null or not numeric.
                // The catch swallows it, so the click then does nothing.
                try {
                    // The bean is built from an empty JSONObject only to carry the id and title.
                    // The id makes a round trip through int, so "0123" is passed on as "123".
                    EntitySimpleAppInfoBean appInfoBean = new EntitySimpleAppInfoBean(new JSONObject());
                    appInfoBean.appId = Integer.valueOf(appId);
                    appInfoBean.title = appTitle;
                    GiftModuleUtils.startIsInstallGameActivity(activity, String.valueOf(appInfoBean.appId), appInfoBean.title);
                } catch (Exception e) {
                    // pass
                }
            }
        });
        giftContainer = (ViewGroup) headerView.findViewById(R.id.fragment_game_detail_gift_content);
        // 代金券布局
        couponLayout = (GameDetailCouponLayout) headerView.findViewById(R.id.fragment_game_detail_coupon);
        View couponTitleLayout = couponLayout.findViewById(R.id.fragment_game_detail_gift_item_title);
        // 标题
        TextView tvCouponTitle = (TextView) couponTitleLayout.findViewById(R.id.fragment_game_detail_gift_item_title_tv);
        tvCouponTitle.setText(getString(R.string.text_game_detail_coupon_notice));
        // 更多
        TextView tvCouponMore = (TextView) couponTitleLayout.findViewById(R.id.fragment_game_detail_gift_item_title_more);
        tvCouponMore.setText(R.string.text_game_detail_coupon_notice_more);
        tvCouponMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // couponId is null until coupon data has loaded; any exception from starting
                    // the screen is swallowed.
                    GameModuleUtils.startGameCouponDetailActivity(getContext(), couponId);
                } catch (Exception e) {
                    // pass
                }
            }
        });


        // The header is the tab's only content, since createAdapter supplies an EmptyAdapter.
        recyclerView.addHeaderView(headerView);

        recyclerView.setDividerHeight(0);
    }


    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        // Registered here and removed in onDestroy.
        LoginStateManager.getInstance().addListener(this);
    }

    @Override
    protected void onAttached(Context context) {
        // Order matters: gifts first, then coupons, then the empty-state decision. Each success
        // callback calls back into this method to move to the next step.
        if (!giftLoaded) {
            loadGiftList();
        } else if (!couponLoaded) {
            loadCouponData();
        } else {
            updateEmptyState();
        }

    }

    /**
     * 加载代金券的数据
     */
    private void loadCouponData() {
        addRequest(new ProtocolGameDetailCoupon(
                activity,
                appId,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        couponLoaded = true;
                        // The response must carry an EntityGameDetailCouponBean. Both of its
                        // coupon lists must be non-null, or the isEmpty checks below throw.
                        EntityGameDetailCouponBean couponBean = (EntityGameDetailCouponBean) ((ResponseData) data).data;
                        couponId = couponBean.couponId;
                        long couponCount = couponBean.couponCount;
                        List<CouponInfo> userCoupons = couponBean.userCoupons;
                        List<CouponInfo> otherCoupons = couponBean.otherCoupons;
                        // Only the two lists decide hasCoupon; a couponCount of 3 with both lists
                        // empty still leaves it false.
                        hasCoupon = !userCoupons.isEmpty() || !otherCoupons.isEmpty();
                        couponLayout.setCouponData(couponCount, userCoupons, otherCoupons);
                        // Re-entering onAttached with both flags set reaches updateEmptyState.
                        onAttached(activity);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg) {
                        super.onFailure(responseCode, msg);
                        // Code 22 is handled as "no coupons": the block is hidden and the empty
                        // state is settled directly, with hasCoupon left false.
                        if (responseCode == 22) {
                            couponLoaded = true;
                            couponLayout.setVisibility(View.GONE);
                            updateEmptyState();
                        } else {
                            // couponLoaded stays false, so the next onAttached asks for coupons
                            // again without reloading gifts.
                            onLoadFail();
                        }
                    }
                }));
    }

    /**
     * 加载礼包数据列表
     */
    private void loadGiftList() {
        addRequest(new ProtocolGameGiftList(
                activity,
                appId,
                1,
                5,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Unchecked cast: the response data must be a list of EntityGiftBean.
                        List<EntityGiftBean> giftList = (List<EntityGiftBean>) ((ResponseData) data).data;
                        giftLoaded = true;
                        hasGift = !giftList.isEmpty();
                        giftContainer.removeAllViews();
                        for (int i = 0; i < giftList.size(); i++) {
                            GiftInfoItemLayout giftItemLayout = (GiftInfoItemLayout) ViewUtils.inflate(activity, R.layout.layout_gift_item);
                            // Each row's top and bottom padding is zeroed and its background
                            // removed before it is added to the container.
                            giftItemLayout.setPadding(giftItemLayout.getPaddingLeft(), 0, giftItemLayout.getPaddingRight(), 0);
                            giftItemLayout.setBackgroundResource(0);
                            giftContainer.addView(giftItemLayout);
                            EntityGiftBean giftBean = giftList.get(i);
                            // useDefault is set on every bean before it is bound to its row.
                            giftBean.useDefault = true;
                            giftItemLayout.setEntityGiftBean(giftBean);
                        }
                        // With no gifts, the title and container are hidden, leaving only the
                        // coupon block visible.
                        if (giftList.isEmpty()) {
                            giftTitleLayout.setVisibility(View.GONE);
                            giftContainer.setVisibility(View.GONE);
                        } else {
                            giftTitleLayout.setVisibility(View.VISIBLE);
                            giftContainer.setVisibility(View.VISIBLE);
                        }
                        // Continues the chain; giftLoaded is now true, so onAttached requests the
                        // coupons.
                        onAttached(activity);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg) {
                        // giftLoaded stays false, so a retry restarts from the gift list.
                        onLoadFail();
                    }
                }));
    }

    /**
     * 检查状态
     */
    private void updateEmptyState() {
        // Only when both sections are empty does the tab pass an empty string to
        // onNoDataTextChanged. Otherwise onHide ends the loading state and the header shows.
        if (!hasGift && !hasCoupon) {
            onNoDataTextChanged("");

        } else {
            onHide();
        }
    }


    /**
     * Must be called before the fragment attaches, since loading reads appId.
     */
    public void setAppInfo(String appId, String appTitle) {
        this.appId = appId;
        this.appTitle = appTitle;
    }

    @Override
    public void onLoginSuccess() {
        //重新加载
        giftLoaded = false;
        // resetData clears the list and its paging. Because giftLoaded is now false, onAttached
        // calls loadGiftList. couponLoaded is still true, so the chain then ends in
        // updateEmptyState without fetching coupons again.
        resetData();
        onAttached(activity);
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // The list itself has no items; all content is the header.
        return new EmptyAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onShowAfterLoad.
        LoginStateManager.getInstance().removeListener(this);
    }

    @Override
    public String getPageName() {
        return "GameDetailGiftFragment";
    }
}
