/*
 * Lets the user pick a gender from two options that exclude each other, and reports it as "male"
 * or "female" to OnSexSelectListener on confirm. The initial selection comes from the string
 * passed in, and any value other than those two starts with neither option selected.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 设置用户性别的弹框
 */
public class UserSexDialog extends BaseDialog {

    /**
     * 选择状态的监听器
     */
    private OnSexSelectListener sexListener;

    private String sex;

    /**
     * The listener is kept as the target of the confirm button; it may be null, which the confirm
     * handler checks.
     */
    public UserSexDialog(Context context, String sex, OnSexSelectListener onUserIconSelectListener) {
        super(context);
        this.sexListener = onUserIconSelectListener;
        this.sex = sex;
    }

    @Override
    public void bindViews(View rootView) {
        // 男生
        final TextView manView = (TextView) rootView.findViewById(R.id.dlg_sex_man);
        // 女生
        final TextView womanView = (TextView) rootView.findViewById(R.id.dlg_sex_woman);
        manView.setSelected("male".equals(sex));
        womanView.setSelected("female".equals(sex));
        // 点击男生
        manView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping toggles the option, so tapping the selected one clears it; selecting one
                // always clears the other, so at most one is selected.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    womanView.setSelected(false);

                }
            }
        });
        // 点击女生
        womanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    manView.setSelected(false);
                }
            }
        });

        // 确定按钮
        rootView.findViewById(R.id.dlg_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidityUtils.isValid(sexListener)) {
                    // Only the male option is checked: "male" is sent when it is selected and
                    // "female" otherwise. The dialog closes after confirming whether or not a
                    // listener is set.
                    if (manView.isSelected()) {
                        sexListener.onSexSelected("male");
                    } else {
                        sexListener.onSexSelected("female");
                    }
                }
                dismiss();
            }
        });

        // 关闭按钮
        rootView.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports nothing to the listener.
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_update_user_sex;
    }

    public interface OnSexSelectListener {
        void onSexSelected(String sex);
    }
}
