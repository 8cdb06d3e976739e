/*
 * Lets the user choose between a normal post and a video post. Each button shows its optional text
 * and forwards the click, together with this dialog, to its listener. The dialog never dismisses
 * itself, so listeners decide whether to close it through the dialog they receive.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;

import com.garnorio.core.dialog.BaseDialog;
import com.yxxinglin.xzid5411.R;

/**
 * 帖子类型选择对话框，普通和视频样式
 *
 */
public class PostChoiceDialog extends BaseDialog {
    /**
     * Button texts are read once in bindViews, so they must be set before the dialog is shown.
     * DialogManager never sets them.
     */
    private String normalText ;
    private String videoText ;

    private BaseDialog.OnDialogClickListener normalListener;
    private BaseDialog.OnDialogClickListener videoListener;

    public PostChoiceDialog(Context context) {
        super(context);
    }

    public PostChoiceDialog setNormalText(String normalText) {
        this.normalText = normalText;
        return this;
    }

    public PostChoiceDialog setVideoText(String videoText) {
        this.videoText = videoText;
        return this;
    }
    public PostChoiceDialog setNormalListener(BaseDialog.OnDialogClickListener normalListener) {
        this.normalListener = normalListener;
        return this;
    }

    public PostChoiceDialog setVideoListener(BaseDialog.OnDialogClickListener videoListener) {
        this.videoListener = videoListener;
        return this;
    }

    @Override
    protected void bindViews(View view) {
        // The click handler is installed even when no listener is set; in that case a tap does
        // nothing.
        setTextAndClick(R.id.dlg_post_normal, normalText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != normalListener) {
                    normalListener.onClick(PostChoiceDialog.this, v);
                }
            }
        });

        setTextAndClick(R.id.dlg_post_video, videoText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != videoListener) {
                    videoListener.onClick(PostChoiceDialog.this, v);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_post_choice;
    }
}
