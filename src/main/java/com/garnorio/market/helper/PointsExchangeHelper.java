package com.garnorio.market.helper;

import android.content.Context;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.UserApplication;
import com.garnorio.market.bean.find.EntityGoodExchangeBean;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.find.goods.GoodExchangeProtocol;
import com.garnorio.market.observer.points.ExchangeManager;
import com.garnorio.market.utils.startactivity.FindModuleUtils;

/**
 * 积分商品兑换：先要登录；实物商品（tag 为“实物”）进入填写收货信息的兑换页，
 * 其它商品确认后直接兑换（"v3.pointsGood.exchange"），结果以toast提示，callback收到请求的开始与结束
 */
public class PointsExchangeHelper {

    public static void exchange(final Context context, final EntityPointsGoodBean good, final NetworkCallback callback) {
        if (good == null) {
            return;
        }
        UserApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                if (good.stock <= 0) {
                    ToastUtils.showToast(context, "该商品已兑完");
                } else if ("实物".equals(good.tag)) {
                    FindModuleUtils.startGoodExchangeActivity(context, toExchangeBean(good));
                } else {
                    confirm(context, good, callback);
                }
            }
        });
    }

    private static void confirm(final Context context, final EntityPointsGoodBean good, final NetworkCallback callback) {
        new NoticeDialog(context)
                .setNotice("确定花费" + good.price + "积分兑换“" + good.name + "”吗？")
                .setSureText("兑换")
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new GoodExchangeProtocol(context, good.id, "", "", "", "", "", "", new NetworkCallback() {
                            @Override
                            public void onStart() {
                                callback.onStart();
                            }

                            @Override
                            public void onSuccess(Object data) {
                                ToastUtils.showToast(context, "兑换成功");
                                ExchangeManager.getInstance().notifyExchanged();
                                callback.onSuccess(data);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtils.showToast(context, msg);
                                callback.onFailure(code, msg);
                            }

                            @Override
                            public void onFinish() {
                                callback.onFinish();
                            }
                        }).execute();
                    }
                })
                .show();
    }

    private static EntityGoodExchangeBean toExchangeBean(EntityPointsGoodBean good) {
        EntityGoodExchangeBean bean = new EntityGoodExchangeBean();
        bean.id = good.id;
        bean.icon = good.icon;
        bean.number = 1;
        bean.price = String.valueOf(good.price);
        bean.title = good.name;
        return bean;
    }
}
