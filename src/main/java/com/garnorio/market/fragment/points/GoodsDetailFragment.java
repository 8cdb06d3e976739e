/*
 * Shows one points-shop good, loaded by its id, and lets the user share it, go earn points or
 * exchange it. The id comes from the arguments in beforeSetContent. The detail request in
 * onAttached fills the views and stores the bean in goodsBean. The share menu and the exchange
 * button read that bean, and the page is reloaded once an exchange call finishes.
 */
package com.garnorio.market.fragment.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.helper.PointsExchangeHelper;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.find.GoodsDetailRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailFragment extends BaseRefreshFragment {

    /**
     * Read from the "goods_id" argument, and it has to be set before onAttached sends the detail
     * request.
     */
    private String goodsId;
    private ImageView coverView;
    private TextView nameView;
    private TextView exchangePointsView;
    private TextView exchangeStatusView;
    private TextView exchangeDetailView;
    private TextView exchangeRuleView;
    /**
     * Null until the detail request succeeds.
     */
    private EntityPointsGoodBean goodsBean;
    /**
     * Created in initView and used by the share menu and by onActivityResult.
     */
    private ShareHelper shareHelper;

    @Override
    public int getTitleResId() {
        return R.string.text_find_good_detail;
    }

    @Override
    protected int getLoadingId() {
        return super.getLoadingId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_detail;
    }

    @Override
    public String getPageName() {
        return "GoodsDetailFragment";
    }

    @Override
    public List<ActionbarMenuItem> getMenuItems(Context context) {
        // A single share icon with the id action_menu_share is the only menu item, and
        // onMenuItemClick shares on any item id.
        ActionbarMenuImageView shareView = (ActionbarMenuImageView) ViewUtils.inflate(context, R.layout.layout_actionbar_menu_icon);
        shareView.setImageResource(R.drawable.lion_icon_share_white);
        shareView.setMenuItemId(R.id.action_menu_share);

        List<ActionbarMenuItem> menuItems = new ArrayList<>();
        menuItems.add(shareView);
        return menuItems;
    }

    @Override
    public void onMenuItemClick(int menuItemId) {
        super.onMenuItemClick(menuItemId);
        // Sharing is skipped until the detail has loaded, and an empty string is passed as the
        // share id.
        if (goodsBean != null) {
            StatisticsUtils.onEvent("30_积分商城_商品详情_分享");
            shareHelper.setShareInfoNoLogin("", goodsBean.name, goodsBean.summary, goodsBean.shareUrl, goodsBean.icon);
            shareHelper.showShareDialog();
        }
    }

    @Override
    protected void initView(View view) {
        shareHelper = new ShareHelper(getContext());

        // Each view is looked up once here and filled later by the detail request's onSuccess.
        coverView = (ImageView) view.findViewById(R.id.fragment_goods_detail_cover);
        nameView = (TextView) view.findViewById(R.id.fragment_goods_detail_name);
        exchangePointsView = (TextView) view.findViewById(R.id.fragment_goods_detail_exchange_points);
        exchangeStatusView = (TextView) view.findViewById(R.id.fragment_goods_detail_exchange_status);
        exchangeDetailView = (TextView) view.findViewById(R.id.fragment_goods_detail_exchange_detail);
        exchangeRuleView = (TextView) view.findViewById(R.id.fragment_goods_detail_exchange_rule);
        // Opens the points task screen for earning more points.
        view.findViewById(R.id.fragment_goods_detail_earn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_积分商城_商品详情_赚积分");
                FindModuleUtils.startPointsTaskActivity(getContext());
            }
        });
        view.findViewById(R.id.fragment_goods_detail_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_积分商城_商品详情_兑换");
                // The exchange goes through PointsExchangeHelper with the loaded bean. onStart
                // calls search with the loading text, and onFinish calls reloadPage once the
                // exchange call ends.
                PointsExchangeHelper.exchange(getContext(), goodsBean, new NetworkCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        search(getResources().getString(R.string.dlg_loading));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        reloadPage();
                    }
                });
            }
        });
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        Bundle bundle = getArguments();
        // getArguments() must hold a Bundle here, since its result is read without a check.
        goodsId = bundle.getString("goods_id");
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // The loading view is shown before the request and hidden in onSuccess and onFailure;
        // onFailure shows the server's message as a toast.
        onShow();
        // The reply's data is cast to EntityPointsGoodBean, and goodsBean is set before the views
        // are filled, so the share and exchange actions work from then on.
        addRequest(new GoodsDetailRequest(getContext(), goodsId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                EntityPointsGoodBean entity = (EntityPointsGoodBean) responseData.data;
                goodsBean = entity;
                ImageDisplayHelper.displayImage(entity.icon, coverView, ImageDisplayHelper.createGameIconOptions());
                nameView.setText(entity.name);
                exchangePointsView.setText(getString(R.string.text_point_price, String.valueOf(entity.price)));
                // The first value is what is left. With totalCount 50 and exchangedCount 12, the
                // text gets "38" and "12".
                exchangeStatusView.setText(getString(R.string.text_point_exchange_status, String.valueOf(entity.totalCount - entity.exchangedCount), String.valueOf(entity.exchangedCount)));
                exchangeDetailView.setText(entity.detail);
                exchangeRuleView.setText(entity.rule);
                onHide();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                super.onFailure(statusCode, msg);
                // e.g. the good is gone: the server's message tells why the page stays empty
                ToastUtils.showToast(getContext(), msg);
                onHide();
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a result that arrives before initView has created the helper.
        if(shareHelper!=null){
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
