/*
 * Shows a rebate notice: a notice text and a QQ group number, both supplied through setters and
 * formatted into string resources, plus a join button that opens a QQ chat through QqManager. Call
 * both setters before bindViews runs, because bindViews fills the text views only once and never
 * refreshes them.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.utils.user.QqManager;
import com.yxxinglin.xzid5411.R;

/**
 * 返利加群提示弹窗
 */
public class BtRebateNoticeDialog extends BaseDialog {

    private String noticeContent;

    private String qq;

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public BtRebateNoticeDialog(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View view) {
        // 设置提醒消息
        TextView tvNoticeContent = (TextView) view.findViewById(R.id.dlg_game_bt_rebate_choice_notice_content);
        // noticeContent and qq each become the single format argument of their string resource, so
        // the resources decide where the values appear in the text.
        tvNoticeContent.setText(getContext().getString(R.string.dlg_game_bt_rebate_choice_notice_1,noticeContent));

        // 设置QQ群号
        TextView tvNoticeQq = (TextView) view.findViewById(R.id.dlg_game_bt_rebate_choice_notice_qq);
        tvNoticeQq.setText(getContext().getString(R.string.dlg_game_bt_rebate_choice_notice_2,qq));

        // 设置立即添加QQ群功能
        final TextView btn = (TextView) view.findViewById(R.id.dlg_game_bt_rebate_choice_notice_btn);
        // 设备安装了QQ时修改按钮文本
        if (QqManager.getInstance().isQqAvailable()) {
            // If QQ is available when the dialog is bound, the button gets the alternate label;
            // otherwise it keeps the label from the layout.
            btn.setText(R.string.dlg_game_bt_rebate_choice_notice_5);
        }
        // Every click tries to open the chat first. Only if QQ is then found unavailable does the
        // button switch to the grey label and stop taking clicks, so later taps do nothing.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动QQ
                QqManager.getInstance().openQqChat(qq);
                // 判断设备是否安装QQ
                if (!QqManager.getInstance().isQqAvailable()){
                    // 修改文本内容和样式
                    btn.setText(R.string.dlg_game_bt_rebate_choice_notice_4);
                    btn.setTextColor(getContext().getResources().getColor(R.color.common_text_gray));
                    // 添加群按钮不可点击
                    v.setClickable(false);
                }
            }
        });

        // 确认按钮关闭弹窗
        setCloseButton(getContext().getString(R.string.dlg_game_bt_rebate_choice_notice_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_game_bt_rebate_choice_notice;
    }

}
