package com.garnorio.market.dialog;

import android.content.Context;

/**
 * Asks the user to complete their personal information (needed for orders that ship goods).
 * The sure button leads there; unless singleButton is set, a second button "查看订单" lets the
 * caller show the order instead.
 */
public class SingleButtonDialog extends NoticeDialog {

    public SingleButtonDialog(Context context, boolean singleButton) {
        super(context);
        setTitle("温馨提示");
        setNotice("为了保障您的权益，请完善个人信息（联系方式与收货地址）。");
        setSureText("去完善");
        setCloseText("查看订单");
        setHideClose(singleButton);
    }
}
