/*
 * Shows a payment summary of balance, order name and price, and turns the close button into the
 * action: when the balance covers the price it reads as go-to-pay and confirms the payment through
 * the listener, otherwise it reads as other-pay and only closes the dialog.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.pay.PayOrderBean;
import com.yxxinglin.xzid5411.R;

public class CcPayCheckDialog extends BaseDialog {

    public interface OnPayCheckListener{
        void onPayConfirmed();
    }

    private PayOrderBean payBean;
    private OnPayCheckListener listener;

    public CcPayCheckDialog(Context context, PayOrderBean payBean, OnPayCheckListener listener){
        super(context);
        this.listener = listener;
        this.payBean = payBean;
    }

    @Override
    protected void bindViews(View contentView) {

        setText(R.id.dlg_pay_check_balance,String.valueOf(payBean.balance));
        setText(R.id.dlg_pay_check_order_name,String.valueOf(payBean.orderName));
        setText(R.id.dlg_pay_check_price,String.valueOf(payBean.price));

        // Equality counts as enough: balance 30 with price 30 confirms, balance 20 with price 30
        // just closes.
        boolean enough = payBean.balance >= payBean.price;
        String content = getContext().getString(R.string.dlg_other_pay);
        if (enough){
            content = getContext().getString(R.string.dlg_goto_pay);
        }

        boolean finalEnough = enough;
        setCloseButton(content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the listener runs afterwards and only if
                // ValidityUtils.isValid accepts it.
                dismiss();
                if (finalEnough){
                    if (ValidityUtils.isValid(listener)){
                        listener.onPayConfirmed();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_ccpay_check;
    }
}
