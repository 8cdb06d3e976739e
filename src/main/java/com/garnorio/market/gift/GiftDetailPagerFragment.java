/*
 * Gift detail page with two tabs, the gift detail and the game's gift list, under a gift info
 * header and a download bar. setGiftId must be called first, because onAttached sends the detail
 * request for that id. The response then feeds the header, the download bar and both child
 * fragments. The children are created in createFragments and the layouts are found in initView,
 * and the success callback dereferences all four of them.
 */
package com.garnorio.market.gift;

import android.content.Context;
import android.view.View;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.gift.GiftDetailRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.gift.DownloadGiftGameLayout;
import com.garnorio.market.widget.gift.GiftInfoItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 礼包详情
 */
public class GiftDetailPagerFragment extends TabFragment {

    // 礼包详情
    private GiftDetailFragment detailFragment;
    // 游戏礼包列表
    private GameGiftListFragment infoFragment;
    // 礼包基本信息
    private GiftInfoItemLayout giftInfoLayout;
    // 礼包下载信息
    private DownloadGiftGameLayout downloadLayout;

    // 礼包ID
    private String giftId;

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    @Override
    public void createFragments() {
        detailFragment = new GiftDetailFragment();
        infoFragment = new GameGiftListFragment();
        addFragment(detailFragment);
        addFragment(infoFragment);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        //礼包信息
        giftInfoLayout = (GiftInfoItemLayout) findView(R.id.layout_gift_item);
        //下载礼包
        downloadLayout = (DownloadGiftGameLayout) findView(R.id.layout_gift_detail_download_layout);
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // On success every part is filled before onHide is called; on failure only onLoadFail runs
        // and nothing is bound.
        new GiftDetailRequest(context, giftId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                EntityGiftBean entityGiftBean = (EntityGiftBean) ((ResponseData) data).data;
                //基本信息
                giftInfoLayout.setEntityGiftBean(entityGiftBean);
                giftInfoLayout.setGameDetail();
                //礼包详情
                detailFragment.bindGift(entityGiftBean);
                // The numeric appId is turned into a string, and the gift list tab gets both it
                // and the same giftId that was used for this request.
                infoFragment.setAppId(String.valueOf(entityGiftBean.appId));
                infoFragment.setGiftId(giftId);
                //下载
                downloadLayout.setEntitySimpleAppInfoBean(entityGiftBean, "news", entityGiftBean.giftId);
                onHide();
            }

            @Override
            public void onFailure(int failCode, String failMessage) {
                onLoadFail();
            }
        }).execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_detail;
    }

    @Override
    public String getPageName() {
        return "GiftDetailPagerFragment";
    }

    @Override
    public int getLoadingId() {
        return R.id.activity_gift_detail;
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.gift_detail;
    }
}
