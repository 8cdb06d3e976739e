/*
 * Shows the check-in result with a count and two recommended app items. bindViews tags both items
 * for events and makes a click on either dismiss the dialog. It fills them from the SignResultBean
 * only when the bean holds at least two apps. setContentView strips the base background.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.bean.user.SignResultBean;
import com.garnorio.market.widget.user.SignSuccessItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 签到成功弹窗
 */
public class SignSuccessDialog extends com.garnorio.core.dialog.BaseDialog {
    private SignResultBean signInfo;

    public SignSuccessDialog(Context context, SignResultBean signInfo) {
        super(context);
        this.signInfo = signInfo;
    }

    @Override
    protected void bindViews(View view) {
        TextView sign_success_title_num = (TextView) view.findViewById(R.id.dlg_sign_success_title_num);

        SignSuccessItemLayout sign_success_1 = (SignSuccessItemLayout) view.findViewById(R.id.app_1);
        SignSuccessItemLayout sign_success_2 = (SignSuccessItemLayout) view.findViewById(R.id.app_2);

        // Both items share the same event label and differ only by the position number, 1 or 2.
        sign_success_1.setEventData("30_签到_游戏", "30_签到_游戏", 1);
        sign_success_2.setEventData("30_签到_游戏", "30_签到_游戏", 2);

        sign_success_1.setOnViewClickListener(new SignSuccessItemLayout.OnViewClickListener() {
            @Override
            public void onViewClick() {
                dismiss();
            }
        });
        sign_success_2.setOnViewClickListener(new SignSuccessItemLayout.OnViewClickListener() {
            @Override
            public void onViewClick() {
                dismiss();
            }
        });

        // With a null bean or fewer than two apps, the items and count keep whatever the layout
        // shows; apps beyond the second are ignored.
        if (signInfo != null && signInfo.apps.size() >= 2) {
            sign_success_1.setBean(signInfo.apps.get(0));
            sign_success_2.setBean(signInfo.apps.get(1));
            sign_success_title_num.setText(String.valueOf(signInfo.count));
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // Runs after the base setContentView, so contentView is already set when its background is
        // removed.
        contentView.setBgDrawable(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_sign_success;
    }
}
