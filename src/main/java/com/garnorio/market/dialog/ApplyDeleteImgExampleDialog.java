/*
 * Shows a fixed example layout about requesting image deletion, with one button that closes it.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.dialog.BaseDialog;
import com.yxxinglin.xzid5411.R;

/**
 * 申请删除图片案例
 */
public class ApplyDeleteImgExampleDialog extends
		BaseDialog {

	public ApplyDeleteImgExampleDialog(Context context) {
		super(context);
	}

	@Override
	protected void bindViews(View rootView) {
    	TextView closeView = (TextView) rootView.findViewById(R.id.dlg_close);
        // The button label is set in code and replaces whatever text the layout gives it; tapping
        // it only dismisses, with no callback to the caller.
        closeView.setText("了解了");
    	// 取消
    	closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dlg_apply_detete_img_example;
	}

}
