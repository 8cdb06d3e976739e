/*
 * Gift list for one installed game, with that game's info shown above the list. The installed flag
 * sets the loading order. The first onAttached fetches the game info for appId; its success sets
 * the flag and calls onAttached again, which now runs the inherited gift list load. onPreRefresh
 * clears the flag, so each refresh fetches the game info again first. When a list batch arrives, a
 * divider and a gift count line are added to the header once.
 */
package com.garnorio.market.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.bean.settings.InstallGameMessage;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.gift.InstallGameInfoRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.view.itemview.ItemViewHelper;
import com.garnorio.market.widget.game.info.GameInfoItemHorizontalLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 已安装的游戏列表
 */
public class GiftInstallGameFragment extends GameGiftListFragment {

    // 游戏基本信息
    private GameInfoItemHorizontalLayout gameInfoLayout;
    // header
    private ViewGroup installHeaderContent;
    // 当前获取游戏信息
    private boolean installed;

    @Override
    protected void initView(View view) {
        super.initView(view);
        gameInfoLayout = (GameInfoItemHorizontalLayout) view.findViewById(R.id.layout_game_info_item_horizontal);
        gameInfoLayout.setBackgroundResource(R.color.common_white);
        installHeaderContent = (ViewGroup) view.findViewById(R.id.activity_is_install_header_content);
    }


    @Override
    protected void onAttached(Context context) {
        // 优先加载游戏信息
        if (installed) {
            super.onAttached(context);
        } else {
            loadInstalledGame();
        }
    }

    /**
     * 获取安装设备的游戏
     */
    private void loadInstalledGame() {
        // appId comes from the parent class as a string and is parsed into the response's int
        // appId on success, so a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        addRequest(new InstallGameInfoRequest(this.mContext, this.appId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData response = (ResponseData) data;
                InstallGameMessage installGameMessage = (InstallGameMessage) response.data;
                installGameMessage.appId = Integer.parseInt(appId);
                // 设置游戏信息
                gameInfoLayout.setEntitySimpleAppInfoBean((EntitySimpleAppInfoBean) response.data, true);
                installed = true;
                // Re-entering onAttached with installed now true starts the gift list load; a
                // failure instead ends in onLoadFail and the list is never requested.
                onAttached(mContext);
            }

            @Override
            public void onFailure(int failCode, String failMessage) {
                super.onFailure(failCode, failMessage);
                onLoadFail();
            }
        }));
    }

    @Override
    public void onPreRefresh() {
        super.onPreRefresh();
        installed = false;
    }

    @Override
    protected void dispatchListLoaded(List<EntityGiftBean> list) {
        super.dispatchListLoaded(list);
        // The child count check stops the divider and count line from being added again on later
        // pages or refreshes. The count shown is this batch's size plus dataList's size at this
        // point.
        if (installHeaderContent.getChildCount() == 0) {
            // 添加分割线
            ItemViewHelper.addLargeDivider(installHeaderContent);
            ItemViewHelper.addTextItem(installHeaderContent, getString(R.string.text_gift_number, String.valueOf(list.size() + dataList.size())));
        }
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.activity_is_install;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_is_install;
    }

    @Override
    public String getPageName() {
        return "GiftInstallGameFragment";
    }

    @Override
    public int getLoadingId() {
        return R.id.activity_is_install;
    }
}
