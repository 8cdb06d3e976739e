/*
 * Shows the current video recording definition as the description of a settings row. The
 * constructor fills it from NotificationActions.getDefinition. A click opens the definition dialog
 * through DialogManager, and the chosen text is shown using the same format string.
 */
package com.garnorio.market.widget.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.VideoRecordDefinitionDialog;
import com.garnorio.market.view.itemview.UserItemTextView;
import com.garnorio.videorecord.utils.NotificationActions;
import com.yxxinglin.xzid5411.R;

/**
 * <p>
 * 设置页面/视频清晰度设置
 */
public class SettingDefinitionView extends UserItemTextView {

    public SettingDefinitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置信息
        setDesc(formatText(R.string.text_video_record_type_choice,
                NotificationActions.getDefinition(context)));
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().showVideoDefinitionDialog(getContext(), new VideoRecordDefinitionDialog.OnDefinitionSelectListener() {
            @Override
            public void onDefinitionSelected(String text) {
                // This callback only rewrites the displayed description with the text the dialog
                // returns.
                setDesc(formatText(R.string.text_video_record_type_choice, text));
            }
        });
    }
}
