/*
 * Builds a report dialog for a named user from a string array of reasons, with one selectable row
 * per entry; the last row stands for a reason the user types. Rows act as radio buttons through
 * the shared selectedView field, which starts on the first row. The positive button turns the
 * selection into a reason text, either the row label or the typed text, and passes it to
 * OnReportListener before closing. The close button only hides the keyboard and closes. The
 * setters return the dialog for chaining, and the name must be set before the views are bound to
 * appear.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.drawable.RadioIndicatorDrawable;
import com.yxxinglin.xzid5411.R;

/**
 * 玩家空间的举报对话框
 */
public class ZoneReportDialog extends BaseDialog {

    public ZoneReportDialog(Context context) {
        super(context);
    }

    /**
     * 被举报人名字
     */
    private String userName;

    /**
     * 举报监听器
     */
    private OnReportListener listener;

    /**
     * 当前选中的举报理由
     */
    private TextView selectedView;

    /**
     * 设置被举报人名字
     *
     * @param userName
     * @return
     */
    public ZoneReportDialog setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * 设置举报监听器
     *
     * @param listener
     * @return
     */
    public ZoneReportDialog setListener(OnReportListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void bindViews(View rootView) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 用户名称
        ((TextView) rootView.findViewById(R.id.dlg_zone_report_user_name)).setText(userName);
        final EditText inputView = (EditText) rootView.findViewById(R.id.dlg_zone_report_input);
        ViewGroup contentView = (ViewGroup) rootView.findViewById(R.id.dlg_zone_report_content);
        String[] reports = getContext().getResources().getStringArray(R.array.zone_report_options);
        int reportLength = reports.length;
        // For example, with three reasons, rows 0 and 1 submit their own label and row 2 opens the
        // input.
        for (int i = 0; i < reportLength; i++) {
            TextView textView = (TextView) ViewUtils.inflate(getContext(), R.layout.dlg_community_report_item);
            // Each row gets its own drawable. The selected entry is added first because the first
            // matching state wins, and the empty state matches everything.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new RadioIndicatorDrawable(getContext().getResources().getColor(R.color.common_basic_red), true));
            stateListDrawable.addState(new int[]{}, new RadioIndicatorDrawable(getContext().getResources().getColor(R.color.common_gray), false));
            textView.setCompoundDrawablesWithIntrinsicBounds(stateListDrawable, null, null, null);
            textView.setText(reports[i]);
            // 最后一项为自定义输入
            if (i == reportLength - 1) {
                // The tag only marks this row as the custom one; any non-null tag is treated that
                // way.
                textView.setTag(true);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-tapping the current row changes nothing, so the keyboard is not toggled
                    // again.
                    if (v.equals(selectedView)) {
                        return;
                    }
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    if (v.getTag() != null) {
                        // Choosing the custom row shows the input, focuses it and raises the
                        // keyboard; any other row hides both.
                        inputView.setVisibility(View.VISIBLE);
                        inputView.setFocusable(true);
                        inputView.setFocusableInTouchMode(true);
                        inputView.requestFocus();
                        KeyboardUtils.showSoftInput(v.getContext(), inputView);
                    } else {
                        inputView.setVisibility(View.GONE);
                        KeyboardUtils.hideSoftInput(v.getContext(), inputView);
                    }
                    selectedView = (TextView) v;
                    v.setSelected(true);
                }
            });
            // On the first pass selectedView is still null, so the first row starts selected.
            if (null == selectedView) {
                selectedView = textView;
                textView.setSelected(true);
            }
            contentView.addView(textView);
        }
        setCloseButton(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v.getContext(), inputView);
                ZoneReportDialog.this.dismiss();
            }
        });
        setPositiveButton("举报Ta", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == selectedView) {
                    return;
                }
                String content;
                // 输入内容
                if (null == selectedView.getTag()) {
                    content = selectedView.getText().toString();
                } else {
                    content = inputView.getText().toString();
                }
                // Empty text shows a toast and keeps the dialog open so the user can enter a
                // reason.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(context, R.string.toast_community_report_content);
                    return;
                }
                // 提交举报请求
                if (ValidityUtils.isValid(listener)) {
                    listener.onReport(content);
                }
                KeyboardUtils.hideSoftInput(v.getContext(), inputView);
                ZoneReportDialog.this.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_zone_report;
    }

    /**
     * 举报监听器
     */
    public interface OnReportListener {
        void onReport(String reason);
    }
}
