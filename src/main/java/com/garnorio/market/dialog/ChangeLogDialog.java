/*
 * Displays one transaction record from a ChangeLogBean: name, price, project, source, total,
 * deduction, trade number and creation time, with amounts suffixed by 元 and a single acknowledge
 * button.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.bean.user.ChangeLogBean;
import com.yxxinglin.xzid5411.R;

public class ChangeLogDialog extends BaseDialog {

    private ChangeLogBean changeLog;

    public ChangeLogDialog(Context context, ChangeLogBean changeLog) {
        super(context);
        this.changeLog = changeLog;
    }

    @Override
    protected void bindViews(View contentView) {
        setText(R.id.dlg_change_log_name, String.valueOf(changeLog.name));
        setText(R.id.dlg_change_log_price, changeLog.price + "元");
        setText(R.id.dlg_change_log_project, changeLog.project);
        setText(R.id.dlg_change_log_source, changeLog.source);

        // The total row and its divider show only for a positive deduction; with deduction 0 both
        // are GONE even though the total text is still filled in below.
        if (changeLog.deduction > 0){
            setVisibility(R.id.dlg_change_log_total_layout, View.VISIBLE);
            setVisibility(R.id.dlg_change_log_total_line, View.VISIBLE);
        } else {
            setVisibility(R.id.dlg_change_log_total_layout, View.GONE);
            setVisibility(R.id.dlg_change_log_total_line, View.GONE);
        }

        setText(R.id.dlg_change_log_total, changeLog.total + "元");
        setText(R.id.dlg_change_log_deduction, String.valueOf(changeLog.deduction) + "元");
        setText(R.id.dlg_change_log_tn, changeLog.tradeNo);
        // The record time goes through FormatUtil.formatDate and gets a fixed label in front.
        setText(R.id.dlg_change_log_time, "创建时间:  "+ FormatUtil.formatDate(changeLog.time));
        setCloseButton("知道了",null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_change_log;
    }
}
