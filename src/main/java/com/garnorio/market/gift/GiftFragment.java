/*
 * Gift center list. A hidden header is added to the recycler view, then onAttached loads the
 * carousel first and, only after that succeeds, the gift index. The index's page data fills the
 * rest of the header and its gift list becomes the first rows. Later pages come from createRequest
 * with ten gifts each. After the first load the fragment listens for login, refreshes whenever a
 * login succeeds, and stops listening in onDestroy.
 */
package com.garnorio.market.gift;

import android.content.Context;
import android.view.View;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.bean.page.GiftPageBean;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.center.gift.GiftIndexRequest;
import com.garnorio.market.network.request.center.gift.GiftListRequest;
import com.garnorio.market.network.protocol.home.NewsPaperRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.gift.GiftHeaderItemLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 礼包中心
 */
public class GiftFragment extends GiftBaseFragment implements LoginStateManager.LoginListener {

    // 礼包头部布局
    private GiftHeaderItemLayout giftHeaderLayout;

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView view) {
        super.onRecyclerViewReady(view);
        giftHeaderLayout = (GiftHeaderItemLayout) ViewUtils.inflate(mContext, R.layout.layout_gift_item_header);
        view.addHeaderView(giftHeaderLayout);
        view.setHasTopLine(false);
        view.setDividerHeight(0);
        // The header starts hidden and is shown only after the carousel or the index data has
        // arrived.
        giftHeaderLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onShowAfterLoad() {
        // The listener added here is removed in onDestroy; while registered, each successful login
        // calls onRefresh.
        LoginStateManager.getInstance().addListener(this);
    }

    @Override
    protected void onAttached(final Context context) {
        // 加载轮播头部
        BaseRequest request = new NewsPaperRequest(context, "", new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData response = (ResponseData) data;
                giftHeaderLayout.setNewsPaperBean((List) response.data);
                giftHeaderLayout.setVisibility(View.VISIBLE);
                // The gift index is requested only from this success path, so a carousel failure
                // ends the load in onLoadFail without any gift request.
                loadGiftData(context);
            }

            @Override
            public void onFailure(int failCode, String failMessage) {
                super.onFailure(failCode, failMessage);
                onLoadFail();
            }
        });
        // 执行请求
        addRequest(request);
    }

    /**
     * 获取礼包数据
     */
    private void loadGiftData(Context context) {
        BaseRequest request = new GiftIndexRequest(context, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData response = (ResponseData) data;
                GiftPageBean requestPageBean = (GiftPageBean) response.data;
                giftHeaderLayout.setData(requestPageBean);
                giftHeaderLayout.setVisibility(View.VISIBLE);
                appendList(requestPageBean.giftList);
            }

            @Override
            public void onFailure(int failCode, String failMessage) {
                super.onFailure(failCode, failMessage);
                // Start and failure of the index request are forwarded to pageCallback, so the
                // base page callback reports loading and failure for this request too.
                pageCallback.onFailure(failCode, failMessage);
            }

            @Override
            public void onStart() {
                super.onStart();
                //通知加载中
                pageCallback.onStart();
            }
        });
        addRequest(request);
    }

    @Override
    protected BaseRequest createRequest() {
        // Page size is fixed at ten, page is the base class's current page number, and results go
        // to loadCallback rather than listCallback.
        return new GiftListRequest(this.mContext, page, 10, loadCallback);
    }

    @Override
    public void onLoginSuccess() {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);
    }

    @Override
    protected boolean isAutoLoad() {
        return true;
    }

    @Override
    public String getPageName() {
        return "GiftFragment";
    }
}
