/*
 * Lets the user pick one of three video recording quality levels, stored through
 * NotificationActions under the labels "普通", "清晰" and "高清". The stored value is read when the
 * views are bound to mark the current choice. Each tap saves the new label, updates the marks and
 * then tells OnDefinitionSelectListener. Tapping an option does not close the dialog.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.videorecord.utils.NotificationActions;
import com.yxxinglin.xzid5411.R;

/**
 * 视频录制清晰度设置
 */
public class VideoRecordDefinitionDialog extends BaseDialog {

    /**
     * 普通
     */
    private TextView definition1Text;
    /**
     * 清晰
     */
    private TextView definition2Text;
    /**
     * 高清
     */
    private TextView definition3Text;

    /**
     * 选择监听器
     */
    private OnDefinitionSelectListener listener;

    public VideoRecordDefinitionDialog(Context context, OnDefinitionSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindViews(View rootView) {
        // A stored value that matches none of the three labels leaves every option unselected.
        String selectedDefinition = NotificationActions.getDefinition(context);
        // 普通
        definition1Text = (TextView) rootView.findViewById(R.id.dlg_video_record_definition_1);
        // 清晰
        definition2Text = (TextView) rootView.findViewById(R.id.dlg_video_record_definition_2);
        // 高清
        definition3Text = (TextView) rootView.findViewById(R.id.dlg_video_record_definition_3);

        // Each option is selected only when its label equals the given value, so at most one is
        // marked.
        updateSelected(selectedDefinition);

        // 普通
        definition1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved before the listener is told, so it persists even when no
                // listener is set.
                NotificationActions.setDefinition(context, "普通");
                updateSelected("普通");
                notifySelected("普通");
            }
        });
        // 清晰
        definition2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActions.setDefinition(context, "清晰");
                updateSelected("清晰");
                notifySelected("清晰");
            }
        });
        // 高清
        definition3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActions.setDefinition(context, "高清");
                updateSelected("高清");
                notifySelected("高清");
            }
        });
    }

    /**
     * 选中效果
     *
     * @param selectedDefinition
     */
    private void updateSelected(String selectedDefinition) {
        // 普通
        definition1Text.setSelected("普通".equals(selectedDefinition));
        // 清晰
        definition2Text.setSelected("清晰".equals(selectedDefinition));
        // 高清
        definition3Text.setSelected("高清".equals(selectedDefinition));
    }

    /**
     * 通知视频选择的质量
     * @param definition
     */
    private void notifySelected(String definition) {
        // Skips notification when no listener is set; the saved choice is kept either way.
        if (ValidityUtils.isValid(listener)) {
            listener.onDefinitionSelected(definition);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_video_record_definition;
    }

    /**
     * 选择完成的监听器
     */
    public interface OnDefinitionSelectListener {
        /**
         * Receives one of the three labels exactly as stored.
         */
        void onDefinitionSelected(String definition);
    }
}
