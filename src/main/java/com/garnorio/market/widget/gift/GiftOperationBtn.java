/*
 * Shows a gift-package action button whose label, colours and enabled state come from the bound
 * bean's btn_status, and carries out that status's action on click. A click passes through
 * MarketApplication.checkLogin, and performAction then picks booking, taking, copying the code or
 * amoy. Requests go through requestGift, whose success hands a returned EntityGiftBean to
 * handleGiftResult. That method updates the bound bean's status and code in place and reports the
 * bean to the ResultListener. The bean and listener are state shared by all these methods and are
 * set by setEntityGiftBean, which performAction relies on.
 */
package com.garnorio.market.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.gift.GiftRequest;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.IntentUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 礼包操作按钮
 */
public class GiftOperationBtn extends TextView implements View.OnClickListener{

    /** 礼包 */
    protected EntityGiftBean giftBean;

    /** 行为点击回调 */
    protected ResultListener callback;

    public GiftOperationBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Styles the button in one pass: the status chain sets text and colour, then a later check can
     * override it. A null bean only re-enables the button and keeps any earlier bean, listener and
     * look. A status outside the listed ones keeps the previous text and colours.
     */
    public void setEntityGiftBean(EntityGiftBean entityGiftBean, ResultListener callback){
        // 防止回收复用时按钮会一直处于灰色的情况
        setEnabled(true);
        if (entityGiftBean != null){
            this.callback = callback;
            this.giftBean = entityGiftBean;
            setOnClickListener(this);
            // Each branch calls equals on btn_status, so the status must be non-null here.
            if (entityGiftBean.btn_status.equals("booked")){
                setText(R.string.text_btn_booked);
                DownloadViewHelper.setDisabledButton(this, getContext());
            }else if (entityGiftBean.btn_status.equals("booking")){
                setText(R.string.text_btn_booking);
                DownloadViewHelper.setRedButton(this, getContext());
            }else if (entityGiftBean.btn_status.equals("take")){
                // 礼包有兑换积分，显示积分
                if (entityGiftBean.hadExchangePoint()){
                    // For example, an exchangePoint of 50 shows the text "50积分".
                    setText(entityGiftBean.exchangePoint + "积分");
                } else {
                    setText(R.string.text_btn_take);
                }
                DownloadViewHelper.setRedButton(this, getContext());
            }else if (entityGiftBean.btn_status.equals("taked")){
                setText(R.string.text_btn_copy);
                DownloadViewHelper.setBlueButton(this, getContext());
            }else if (entityGiftBean.btn_status.equals("amoy") || entityGiftBean.btn_status.equals("isamoy")){
                setText(R.string.text_btn_for_code);
                DownloadViewHelper.setRedButton(this, getContext());
            }
            // 未领取且允许淘号时，按钮置灰不可点
            if (!entityGiftBean.btn_status.equals("taked") && entityGiftBean.allowTao()) {
                setBackgroundResource(R.drawable.common_gray_round_nor);
                setTextColor(getResources().getColorStateList(R.color.common_text_gray));
                setText(R.string.text_btn_for_will_code);
                setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The action is wrapped in a Runnable handed to checkLogin, and when it runs is up to that
        // call.
        MarketApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                performAction();
            }
        });
    }

    /**
     * Dispatches on the bound bean's btn_status. booked and unknown statuses do nothing, and taked
     * and isamoy copy the stored code without any request.
     */
    public void performAction() {
        // 可预定
        if (giftBean.btn_status.equals("booking")){
            // 预定礼包
            requestGift("v3.giftbag.booking");
        }
        // 可领取
        else if (giftBean.btn_status.equals("take")){
            // 需要安装该游戏但尚未安装
            if (giftBean.isNeedInstallGame() && PackageInfoUtils.getInstance().getInstalledPackageInfo(giftBean.pkg) == null){
                DialogManager.getInstance().showGiftDialog(getContext(), this.giftBean);
                return;
            }
            // 礼包需要兑换积分
            if (giftBean.hadExchangePoint()){
                // With exchange points the take request is sent only from this dialog's click
                // listener, so it waits for a click in that dialog.
                DialogManager.getInstance().showGiftClickDialog(getContext(), this.giftBean, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGift("v3.giftbag.take");
                    }
                });
                return;
            }
            requestGift("v3.giftbag.take");
        }
        // 可复制
        else if (giftBean.btn_status.equals("taked") || giftBean.btn_status.equals("isamoy")){
            IntentUtils.copyToClipboard(getContext(), (CharSequence) giftBean.code);
        }
        // 淘号
        else if (giftBean.btn_status.equals("amoy")){
            requestGift("v3.giftbag.amoy");
        }
    }

    /**
     * 请求礼包信息
     * @param method
     */
    private void requestGift(String method) {
        // The callback runs later and reads giftBean's status at response time, not at click time.
        new GiftRequest(getContext(),
                giftBean.giftId,
                method,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        ResponseData responseData = (ResponseData) result;
                        Object obj = responseData.data;
                        // Any other data, including null, opens the dialog to bind a phone for the gift.
                        if (obj instanceof EntityGiftBean){
                            handleGiftResult((EntityGiftBean) obj);
                        }else {
                            DialogManager.getInstance().showTakePhoneDialog(getContext());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // A failure shows the server message as a toast and leaves the bean and
                        // button as they were.
                        ToastUtils.showToast(getContext(), msg);
                    }
                }).execute();
    }

    /**
     * 处理礼包请求
     */
    private void handleGiftResult(final EntityGiftBean entityGiftBean) {
        // Changes the bound bean rather than the returned one: booking becomes booked, and take
        // becomes taked with the returned code stored. The button is not restyled here; the
        // listener receives the updated bean.
        if (!giftBean.btn_status.equals("booked")){
            if (giftBean.btn_status.equals("booking")){
                // 预定成功
                showBookingTip();
                giftBean.btn_status = "booked";
            }else if (giftBean.btn_status.equals("take")){
                // 领取成功
                String content = getResources().getString(R.string.text_gift_take_content);
                String title = getResources().getString(R.string.text_gift_take_success);
                DialogManager.getInstance().showGiftCodeDialog(getContext(), content, entityGiftBean.code, title);
                // The dialog tells the code is copied: it is put on the clipboard now. Storing it
                // lets a later click on the now taked button copy it again.
                IntentUtils.copyToClipboard(getContext(), (CharSequence) entityGiftBean.code);
                giftBean.code = entityGiftBean.code;
                giftBean.btn_status = "taked";
            }
        }
        // This check sees the status left by the block above; neither booking nor take becomes
        // amoy there, so only a bean already in amoy gets here.
        if (giftBean.btn_status.equals("amoy")){

            String content = getResources().getString(R.string.text_gift_for_code_content);
            String title = getResources().getString(R.string.text_gift_for_code_success);
            DialogManager.getInstance().showGiftCodeDialog(getContext(), content, entityGiftBean.code, title);

            // 淘号成功，兑换码放入剪贴板
            IntentUtils.copyToClipboard(getContext(), (CharSequence) entityGiftBean.code);
            giftBean.code = entityGiftBean.code;
        }
        // The listener is called for every EntityGiftBean response, including booked or isamoy,
        // where nothing above changed.
        if (callback!=null){
            callback.onResult(giftBean);
        }
    }

    /**
     * 显示预定成功以后的提示
     */
    private void showBookingTip(){
        // The booking dialog gets publish_datetime as formatted by FormatUtil.formatTime.
        DialogManager.getInstance().showGiftBookingDialog(getContext(), FormatUtil.formatTime(giftBean.publish_datetime));
    }

    /**
     * Receives the bound bean after handleGiftResult has changed it.
     */
    public interface ResultListener{
        /**
         * 回调修改结果后的数据
         * @param giftBean
         */
        void onResult(EntityGiftBean giftBean);
    }
}
