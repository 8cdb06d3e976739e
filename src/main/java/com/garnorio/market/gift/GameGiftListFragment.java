package com.garnorio.market.gift;

import android.text.TextUtils;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocol.PageRequest;

import java.util.Iterator;
import java.util.List;

/**
 * The gifts of one game (appId), without the gift the page is about (giftId). Subclasses hear of
 * each loaded page through dispatchListLoaded before it is shown.
 */
public class GameGiftListFragment extends GiftBaseFragment {

    protected String appId;
    protected String giftId;

    /**
     * Setting the game after the page is up loads its gifts again.
     */
    public void setAppId(String appId) {
        boolean changed = !TextUtils.equals(this.appId, appId);
        this.appId = appId;
        if (changed && isViewCreated()) {
            onRefresh();
        }
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    @Override
    protected BaseRequest createRequest() {
        return new PageRequest<EntityGiftBean>(mContext, page, 10, pageCallback) {
            {
                putParam("appId", appId);
            }

            @Override
            protected String getMethod() {
                return "v3.giftbag.list";
            }
        };
    }

    @Override
    protected void onListData(List<EntityGiftBean> list) {
        if (list != null && giftId != null) {
            Iterator<EntityGiftBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (giftId.equals(iterator.next().giftId)) {
                    iterator.remove();
                }
            }
        }
        dispatchListLoaded(list);
        super.onListData(list);
    }

    /**
     * A page of gifts arrived; it is not in dataList yet.
     */
    protected void dispatchListLoaded(List<EntityGiftBean> list) {
    }

    @Override
    public String getPageName() {
        return "GameGiftListFragment";
    }
}
