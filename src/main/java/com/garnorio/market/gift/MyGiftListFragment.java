package com.garnorio.market.gift;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * One list of the user's gifts (taken, codes, booked), read from the api method given.
 */
public class MyGiftListFragment extends GiftBaseFragment {

    private String apiMethod;

    public void setApiMethod(String apiMethod) {
        this.apiMethod = apiMethod;
    }

    @Override
    protected BaseRequest createRequest() {
        return new PageRequest<EntityGiftBean>(mContext, page, 10, pageCallback) {
            @Override
            protected String getMethod() {
                return apiMethod;
            }
        };
    }

    @Override
    public String getPageName() {
        return "MyGiftListFragment";
    }
}
