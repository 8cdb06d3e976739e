/*
 * Asks the user to confirm exchanging points for a gift. It shows the gift name, the point cost,
 * and the current user name as the exchange account. Only the value after each label is tinted
 * with common_text. Confirming calls the exchange listener with a null view and then dismisses;
 * closing only dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 兑换礼包
 */
public class GiftExchangeDialog extends com.garnorio.core.dialog.BaseDialog {


    private EntityGiftBean gift;
    private View.OnClickListener exchangeListener;

    public GiftExchangeDialog(Context context, EntityGiftBean gift, View.OnClickListener exchangeListener) {
        super(context);
        this.gift = gift;
        this.exchangeListener = exchangeListener;
    }

    @Override
    protected void bindViews(View v) {
        TextView giftNameView = (TextView) v.findViewById(R.id.dlg_gift_exchange_gift_name);
        TextView giftPointView = (TextView) v.findViewById(R.id.dlg_gift_exchange_gift_point);
        TextView accountView = (TextView) v.findViewById(R.id.dlg_gift_exchange_account);

        giftNameView.setText(gift.giftTitle);
        SpannableString spannableString = new SpannableString("消耗积分：" + gift.exchangePoint);
        // The span starts at index 5, the length of the five-character label "消耗积分：", so only the
        // value is tinted. For example, a cost of 100 gives "消耗积分：100" and tints indices 5 to 8.
        // If the label's length changes, this 5 must change with it.
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_text)), 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftPointView.setText(spannableString);

        SpannableString accountSpan = new SpannableString("兑换账号：" + UserSessionManager.getInstance().getUserName());
        // The same rule applies here: "兑换账号：" is also five characters long, so only the user name
        // from UserSessionManager is tinted.
        accountSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_text)), 5, accountSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountView.setText(accountSpan);

        v.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView sureView = (TextView) v.findViewById(R.id.dlg_sure);
        sureView.setText("兑换");
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exchangeListener != null) {
                    // Listeners receive null instead of the clicked view, so they must not rely on
                    // their argument.
                    exchangeListener.onClick(null);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_gift_exchange;
    }
}
