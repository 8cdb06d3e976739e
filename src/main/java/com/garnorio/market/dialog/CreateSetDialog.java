/*
 * Dialog for creating a new set, or renaming an existing one and changing its public flag; which
 * constructor is used fixes the mode. Submitting checks that the name has 3 to 25 characters,
 * hides the keyboard, and sends either a CreateSetRequest or an EditSetRequest. Success dismisses
 * the dialog and reports to the matching listener; failure only shows the server message as a
 * toast and keeps the dialog open for another try.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.bean.user.set.EntityCreateSetResultBean;
import com.garnorio.market.bean.user.set.EntityUserSetDetailBean;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.set.CreateSetRequest;
import com.garnorio.market.network.protocols.set.EditSetRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 新建/编辑合集弹窗
 */
public class CreateSetDialog extends BaseDialog {

    private TextView titleView;
    private EditText nameInput;
    private CheckBox publicCheck;

    /**
     * True only through the create constructor. It decides the title, the pre-filled values and
     * which request submit sends.
     */
    private boolean isCreateMode;
    private CreateSetListener createListener;
    private EditSetListener editListener;

    /**
     * Set only in edit mode. editSet reads its setId and, on success, writes the new name and flag
     * into this same object, so the caller's bean changes too.
     */
    private EntityUserSetDetailBean setDetail;

    public CreateSetDialog(Context context, CreateSetListener listener) {
        super(context);
        this.createListener = listener;
        this.isCreateMode = true;
    }

    public CreateSetDialog(Context context, EntityUserSetDetailBean setDetailBean, EditSetListener editSetListener) {
        super(context);
        this.editListener = editSetListener;
        this.isCreateMode = false;
        this.setDetail = setDetailBean;
    }

    @Override
    protected void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.dlg_game_detail_create_set_title);
        nameInput = (EditText) view.findViewById(R.id.dlg_game_detail_create_set_name);
        publicCheck = (CheckBox) view.findViewById(R.id.dlg_game_detail_create_set_flag);

        if (isCreateMode) {
            titleView.setText(R.string.text_game_detail_create_set);
        } else {
            titleView.setText(R.string.text_game_detail_edit_set);
        }
        // The 25-character limit appears in this hint, in the cursor clamp and in the submit
        // check, so all three must be changed together.
        String text = String.format(getContext().getString(R.string.text_game_detail_create_set_hint), 25);
        nameInput.setHint(text);
        // In edit mode the field is pre-filled and the cursor put at the end, clamped to 25; a
        // 30-character stored name puts the cursor at 25.
        if (!isCreateMode && setDetail != null) {
            nameInput.setText(setDetail.setName);
            if (setDetail.setName.length() >= 25) {
                nameInput.setSelection(25);
            } else {
                nameInput.setSelection(setDetail.setName.length());
            }

            // publicFlag 1 means public; any other value leaves the box unchecked.
            publicCheck.setChecked(setDetail.publicFlag == 1);
        }

        publicCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_合集_对所有人可见");
            }
        });

        // Clearing FLAG_ALT_FOCUSABLE_IM when the field gains focus lets the soft keyboard show
        // for it inside the dialog.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });

        view.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.dlg_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        final String name = nameInput.getText().toString();
        // A valid name has 3 to 25 characters inclusive. For example, ab fails here and a
        // 26-character name fails below; both cases refocus the field and keep the dialog open.
        if (TextUtils.isEmpty(name) || name.length() < 3) {
            nameInput.requestFocus();
            ToastUtils.showToast(getContext(), getContext().getString(R.string.text_game_detail_create_set_name_min_length));
            return;
        }
        if (name.length() > 25) {
            nameInput.requestFocus();
            String hint = String.format(getContext().getString(R.string.text_game_detail_create_set_hint), 25);
            ToastUtils.showToast(getContext(), hint);
            return;
        }
        KeyboardUtils.hideSoftInput(getContext(), nameInput);
        // Checked maps to 1 and unchecked to 0, matching the value bindViews reads back in edit
        // mode.
        final int publicFlag = publicCheck.isChecked() ? 1 : 0;
        if (isCreateMode) {
            createSet(name, publicFlag);
        } else {
            editSet(name, publicFlag);
        }
    }

    /**
     * 创建合集
     *
     * @param name       合集名称
     * @param publicFlag 是否公开
     */
    private void createSet(final String name, final int publicFlag) {
        // The progress message dialog stays up until one of the two callbacks dismisses it.
        DialogManager.getInstance().showMessageDialog(getContext(), getContext().getString(R.string.text_submit_ing));
        new CreateSetRequest(getContext(), name, publicFlag, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                EntityCreateSetResultBean entityUserSetDetailBean = (EntityCreateSetResultBean) ((ResponseData) data).data;
                // Stores the response's createSetAward in AppDatabase, where CollectionDialog
                // checks hasCreateSetAward to decide whether to show its award flag.
                AppDatabase.getInstance().setCreateSetAward(entityUserSetDetailBean.createSetAward);
                DialogManager.getInstance().dismissMessageDialog(getContext());
                ToastUtils.showToast(getContext(), entityUserSetDetailBean.message);
                dismiss();
                if (createListener != null) {
                    // Reports the id and name returned by the server rather than the typed name,
                    // with createOnly set to true.
                    createListener.onSetCreated(entityUserSetDetailBean.setId, entityUserSetDetailBean.setName, true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                DialogManager.getInstance().dismissMessageDialog(getContext());
                ToastUtils.showToast(getContext(), msg);
            }
        }).execute();
    }

    /**
     * 编辑合集
     *
     * @param name       合集名称
     * @param publicFlag 是否公开
     */
    private void editSet(final String name, final int publicFlag) {
        // Unlike createSet, no progress message dialog is shown while this request runs.
        new EditSetRequest(getContext(), setDetail.setId, name, publicFlag, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast(getContext(), R.string.text_set_detail_modify_success);
                dismiss();
                if (editListener != null) {
                    // The submitted values are copied into the bean just before it is handed to
                    // the listener.
                    setDetail.setName = name;
                    setDetail.publicFlag = publicFlag;
                    editListener.onSetEdited(setDetail, true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(getContext(), msg);
            }
        }).execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_game_detail_create_set;
    }

    /**
     * This dialog only ever passes true for createOnly.
     */
    public interface CreateSetListener {
        void onSetCreated(int setId, String setName, boolean createOnly);
    }

    /**
     * This dialog only ever passes true for editOnly.
     */
    public interface EditSetListener {
        void onSetEdited(EntityUserSetDetailBean detailBean, boolean editOnly);
    }
}
