/*
 * A row for one VIP privilege that shows its title and content. Depending on two flags, it offers
 * a claim button, a link to the privilege's screen, or the required VIP level. setEntityUserVip
 * needs the four text views looked up in onFinishInflate. Claiming points sends
 * ProtocolTakeVipIntegral and greys the button on success. A linked row dispatches on the
 * privilege type, and the birthday gift case sends ProtocolTakeBirthdayGift and shows its result
 * in one of two dialogs. Both requests show a message dialog in onStart and dismiss it in
 * onFinish.
 */
package com.garnorio.market.widget.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.user.vip.EntityUserVipPrivilege;
import com.garnorio.market.bean.user.vip.EntityVipGiftResult;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.vip.ProtocolTakeBirthdayGift;
import com.garnorio.market.network.protocol.vip.ProtocolTakeVipIntegral;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * VIP 特权积分布局
 */

public class VipMyPrivilegeIntegralGetLayout extends RelativeLayout {
    private TextView titleView, contentView, getButton, levelView;

    public VipMyPrivilegeIntegralGetLayout(Context context,
                                           AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.layout_vip_integral_title);
        contentView = (TextView) findViewById(R.id.layout_vip_integral_content);
        getButton = (TextView) findViewById(R.id.layout_vip_integral_get);
        levelView = (TextView) findViewById(R.id.layout_vip_integral_level);
    }

    /**
     * There are three cases. VIP with isTake shows the button, live when takeStatus is "untake"
     * and greyed out as acquired otherwise. VIP without isTake makes the whole row a link with a
     * right arrow. Non-VIP hides the button and shows the required level. Each branch sets only
     * what it needs, so listeners and styling from an earlier call on the same row remain.
     */
    public void setEntityUserVip(final EntityUserVipPrivilege userVipItem, boolean isVIP, boolean isTake) {
        titleView.setText(userVipItem.title);
        contentView.setText(userVipItem.content);
        if (isVIP) {
            if (isTake) {
                getButton.setVisibility(VISIBLE);
                // Any takeStatus other than exactly "untake" is shown as already claimed.
                if (userVipItem.takeStatus.equals("untake")) {
                    getButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestIntegral();
                        }
                    });
                } else {
                    //已领取
                    getButton.setTextColor(getResources().getColor(R.color.common_text_gray));
                    getButton.setText(getResources().getString(R.string.text_btn_acquired));
                    getButton.setBackgroundResource(R.drawable.common_gray_frame_nor_2);
                }
                // INVISIBLE keeps the level view's space in the layout, unlike GONE.
                levelView.setVisibility(INVISIBLE);
            } else {
                levelView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lion_common_arrow_right), null);
                // The text is cleared so only the arrow drawable shows at the right.
                levelView.setText("");
                //如果是VIP,可以跳转
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onVipItemClick(userVipItem.type);
                    }
                });
            }
        } else {
            // GONE removes the button's space entirely, so the level text can take its place.
            getButton.setVisibility(GONE);
            levelView.setVisibility(VISIBLE);
            // The level number is inserted into the text_vip_level format. For example, vipLevel 3
            // is passed as the string "3".
            levelView.setText(String.format(getResources().getString(R.string.text_vip_level), String.valueOf(userVipItem.vipLevel)));
            levelView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * vip item 点击事件
     */
    private void onVipItemClick(String type) {
        // A switch on a String throws NullPointerException when type is null. Unknown types and
        // the two account cases do nothing.
        switch (type) {
            case "vipFreeGift":
                //免费礼包
                FindModuleUtils.startVIPPointShopActivity(getContext());
                break;
            case "vipBirthdayGift":
                //生日礼包
                requestTakeIntegral();
                break;
            case "vipDiscountCoupon":
                //优惠券
                FindModuleUtils.startTradeActivity(getContext());
                break;
            case "vipMallDiscount":
                //积分兑换商城
                FindModuleUtils.startPointShopActivity(getContext());
                break;
            case "vipSpecialCs":
                //vip专属客服
                FindModuleUtils.startVIPCoustomServiceActivity(getContext());
                break;
            case "vipUsernameFlag":
                //vip用户名标识
                ToastUtils.showToast(getContext(), getResources().getString(R.string.text_vip_vip_username_flag));
                break;
            case "vipAccountBuyBack":
                //号卖号回收
                break;
            case "vipAccountEvaluation":
                //号卖号估价
                break;
        }
    }

    /**
     * 领取积分
     */
    private void requestIntegral() {
        new ProtocolTakeVipIntegral(getContext(), new

                NetworkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // On success the button gets the same acquired style that setEntityUserVip
                        // uses for items already claimed.
                        if (getButton != null) {
                            //已领取
                            getButton.setTextColor(getResources().getColor(R.color.common_text_gray));
                            getButton.setText(getResources().getString(R.string.text_btn_acquired));
                            getButton.setBackgroundResource(R.drawable.common_gray_frame_nor_2);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        //显示进度框
                        DialogManager.getInstance().showMessageDialog(getContext(), getResources().

                                getString(R.string.dlg_take_integral));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        // Every failure shows the server's message as a toast.
                        ToastUtils.showToast(getContext(), errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        //取消进度框显示
                        DialogManager.getInstance().dismissMessageDialog(getContext());
                    }
                }).

                execute();
    }

    /**
     * 领取生日礼包
     */
    private void requestTakeIntegral() {
        new ProtocolTakeBirthdayGift(getContext(), new

                NetworkCallback() {
                    /**
                     * 请求数据开始
                     */
                    @Override
                    public void onStart() {
                        super.onStart();
                        //显示进度框
                        DialogManager.getInstance().showMessageDialog(getContext(), "");
                    }

                    /**
                     * 请求数据结束
                     */
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        //取消进度框显示
                        DialogManager.getInstance().dismissMessageDialog(getContext());
                    }

                    /**
                     * 请求数据失败
                     *
                     * @param errorCode
                     * @param errorMsg
                     */
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        // Code 1516 also opens the birthday dialog in its failure form, and the
                        // toast below is still shown for it.
                        if (errorCode == 1516) {
                            showMessage(false, errorMsg);
                        }
                        ToastUtils.showToast(getContext(), errorMsg);
                    }

                    /**
                     * 请求数据成功
                     *
                     * @param entity
                     */
                    @Override
                    public void onSuccess(Object entity) {
                        super.onSuccess(entity);
                        // The payload must be a ResponseData whose data holds an
                        // EntityVipGiftResult. A code of 1512 shows a titled hint dialog with the
                        // title and content; any other code shows the success form of the birthday
                        // dialog with only the title.
                        ResponseData data = (ResponseData) entity;
                        final EntityVipGiftResult bean = (EntityVipGiftResult) data.data;
                        if (bean.code == 1512) {
                            showDialogByTitle(bean.title, bean.content);
                        } else {
                            showMessage(true, bean.title);

                        }
                    }
                }).

                execute();
    }

    public void showMessage(boolean isSuccess, String msg) {
        DialogManager.getInstance().showVipBirthdayWeal(getContext(), isSuccess, msg);
    }

    public void showDialogByTitle(String title, String content) {
        DialogManager.getInstance().showTitledHintDialog(getContext(), title, content);
    }
}
