/*
 * A report dialog that shows the reported content and a single-choice list built from the report
 * types given; choosing the last type opens a free-text input. Call the builder-style setters
 * before bindViews, which reads reportTypes without a null check. The report button sends the
 * chosen type's id, plus either its name or the typed text, to ReportListener; empty text is
 * refused with a toast.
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
import com.garnorio.market.bean.cmmunity.EntityCommunityReportTypeBean;
import com.garnorio.market.divider.CheckDrawable;
import com.garnorio.market.widget.reply.PostContentBean;
import com.garnorio.market.widget.reply.PostContentView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 举报弹窗
 */
public class ReportDialog extends BaseDialog {

    private ReportListener listener;

    private List<EntityCommunityReportTypeBean> reportTypes;
    private PostContentBean postContent;

    /**
     * The selected row and its type. The first row is selected by default, and a non-null tag
     * marks the row that uses the custom input.
     */
    private TextView selectedView;
    private EntityCommunityReportTypeBean selectedType;
    /**
     * Equal to subject selects the post label; any other value, including null, selects the
     * comment label.
     */
    private CharSequence reportTarget;

    public ReportDialog(Context context) {
        super(context);
    }

    public ReportDialog setListener(ReportListener listener) {
        this.listener = listener;
        return this;
    }

    public ReportDialog setPostContent(PostContentBean postContent) {
        this.postContent = postContent;
        return this;
    }

    public ReportDialog setReportTarget(CharSequence reportTarget) {
        this.reportTarget = reportTarget;
        return this;
    }

    /**
     * 设置举报列表
     *
     * @param reportTypes 举报类型
     */
    public ReportDialog setReportTypes(List<EntityCommunityReportTypeBean> reportTypes) {
        this.reportTypes = reportTypes;
        return this;
    }

    @Override
    protected void bindViews(View view) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // equals is called on the literal, so a null reportTarget falls through to the comment
        // label without throwing.
        setText(R.id.dlg_community_report_by_type, "subject".equals(reportTarget) ? "贴子" : "评论");

        PostContentView postContentView = (PostContentView) view.findViewById(R.id.dlg_community_report_by_content);
        postContentView.setContent(postContent);

        TextView textView;
        final EditText inputView = (EditText) view.findViewById(R.id.dlg_community_report_input);
        ViewGroup group = (ViewGroup) view.findViewById(R.id.dlg_community_report_content);
        // An empty list adds no rows and leaves nothing selected, so the report button does
        // nothing.
        int size = reportTypes.size();
        for (int i = 0; i < size; i++) {
            final EntityCommunityReportTypeBean type = reportTypes.get(i);
            textView = (TextView) ViewUtils.inflate(getContext(), R.layout.dlg_community_report_item);
            // Each row gets its own StateListDrawable, a red checked mark when selected and a grey
            // unchecked one otherwise, so the selected state alone drives the indicator.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new CheckDrawable(getContext().getResources().getColor(R.color.common_basic_red), true));
            stateListDrawable.addState(new int[]{}, new CheckDrawable(getContext().getResources().getColor(R.color.common_gray), false));
            textView.setCompoundDrawablesWithIntrinsicBounds(stateListDrawable, null, null, null);
            textView.setText(type.name);
            // 最后一项为自定义举报内容
            if (i == size - 1) {
                // Only the last row gets a tag. With 4 types, index 3 is the custom row, and its
                // report text comes from the input field.
                textView.setTag(true);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedType is assigned before the same-view check. Each row's type is
                    // fixed, so re-tapping the selected row just assigns the same type again.
                    selectedType = type;
                    if (v.equals(selectedView)) return;

                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    // Choosing the custom row shows the input and the keyboard; choosing any other
                    // row hides both.
                    if (v.getTag() != null) {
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
            // The first row built is preselected without running its click handler, so the input
            // field keeps the visibility set in the layout.
            if (selectedView == null) {
                selectedType = type;
                selectedView = textView;
                textView.setSelected(true);
            }
            group.addView(textView);
        }
        setCloseButton(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v.getContext(), inputView);
                dismiss();
            }
        });
        setPositiveButton("举报Ta", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a normal row, the report text is the type's name as shown. For the custom
                // row it is whatever was typed, and an empty entry is refused with a toast.
                if (selectedView == null) return;
                String content;
                if (selectedView.getTag() == null) {
                    content = selectedView.getText().toString();
                } else {
                    content = inputView.getText().toString();
                }

                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(context, R.string.toast_community_report_content);
                    return;
                }

                // After a non-empty entry the dialog closes even if the listener fails
                // ValidityUtils.isValid.
                if (ValidityUtils.isValid(listener)) {
                    listener.onReport(selectedType.id, content);
                }
                KeyboardUtils.hideSoftInput(v.getContext(), inputView);
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_community_report;
    }

    public interface ReportListener {
        /**
         * 举报
         *
         * @param reportId  举报选项id
         * @param reportStr 举报说明
         */
        void onReport(String reportId, String reportStr);
    }
}
