/*
 * Collects an archive name in a text field, shows a running character count, and passes the
 * entered text to a listener when the sure button is pressed. Empty input is rejected with a toast
 * and keeps the dialog open; otherwise the keyboard is hidden, the listener is called, and the
 * dialog closes. The close button only dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.utils.file.ActivityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * @Desribe 存档名称输入
 */
public class ArchiveInputDialog extends BaseDialog {


    public ArchiveInputDialog(Context context){
        super(context);
    }

    public interface OnInputConfirmListener{
        void onInputConfirmed(String inputText);
    }

    private OnInputConfirmListener listener;

    public void setListener(OnInputConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindViews(View contentView) {
        // 允许弹出输入法
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        EditText editText = (EditText) contentView.findViewById(R.id.dlg_archive_input_et);
        View ivClear = contentView.findViewById(R.id.dlg_archive_input_clear);
        TextView tvNumber = (TextView) contentView.findViewById(R.id.dlg_archive_input_num);
        // Only afterTextChanged does work: each edit rewrites the counter from the current length,
        // so typing "save1" shows 5/15.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvNumber.setText(String.valueOf(editable.length()) + "/15");
            }
        });

        // Seeds the counter, since the watcher fires only on edits and the empty field would
        // otherwise show no count.
        tvNumber.setText("0/15");

        ActivityUtils.setTextColor(editText, context.getResources().getColor(R.color.common_black));
        ActivityUtils.bindClearButton(ivClear, editText);
        ActivityUtils.bindClearVisibility(ivClear,editText);

        contentView.findViewById(R.id.dlg_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = editText.getText().toString();
                // Only a zero-length string is refused; text made only of spaces passes unchanged
                // to the listener, as no trimming is done.
                if (TextUtils.isEmpty(inputText)){
                    ToastUtils.showToast(context,R.string.toast_archive_input_name);
                    return;
                }
                // The keyboard is hidden before the listener runs, and the dialog is dismissed
                // last.
                KeyboardUtils.hideSoftInput(context,editText);
                // The listener is called only if ValidityUtils.isValid accepts it; with no
                // listener set the text is dropped but the dialog still closes.
                if (ValidityUtils.isValid(listener)){
                    listener.onInputConfirmed(inputText);
                }
                dismiss();
            }
        });
        contentView.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_archive_input;
    }
}
