package com.garnorio.market.network.protocol.game.rebate;

import android.content.Context;

import com.garnorio.market.bean.game.GameBtRebateSearchBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 可申请返利的 BT 游戏（全部，供本地按名字筛选）
 */
public class ProtocolGameBtRebateGameList extends BaseRequest<List<GameBtRebateSearchBean>> {

    public ProtocolGameBtRebateGameList(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.btRebateGame.list";
    }
}
