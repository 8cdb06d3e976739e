/*
 * Shows an account cancellation request that has already been filed, and lets the user withdraw it
 * by deleting it on the server. A parent passes the request data to setUserInfo, which fills in
 * the name, the filing time and the deadline, and decides whether deletion is still allowed. The
 * button opens a confirm dialog, and its sure action runs submitDelete. submitDelete sends
 * DeleteAccountProtocol under a progress dialog and tells the registered OnApplyDeleteListener
 * when it succeeds. setUserInfo reads views bound in initView, so it must be called after the view
 * is built.
 */
package com.garnorio.market.cancelaccount;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.tools.TimeUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.user.CancelAccountBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.CommonDialog;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.DeleteAccountProtocol;
import com.yxxinglin.xzid5411.R;

import java.util.Date;
import java.util.Locale;

/**
 * 注销账号申请删除页面
 */
public class CancelAccountApplyDeleteFragment extends BaseFragment {

    /**
     * Holds the request data last given to setUserInfo; refreshView reads it and assumes it is
     * non-null.
     */
    private CancelAccountBean userInfo;

    private TextView userNameView;

    private TextView createTimeView;

    private TextView endTimeView;

    private Button deleteButton;

    private ImageView icon;

    /**
     * Notified only after the server accepts the delete; may be null, in which case a success only
     * shows a toast.
     */
    private OnApplyDeleteListener listener;

    public void setOnApplyDeleteListener(OnApplyDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView(View view) {
        this.icon = (ImageView) view.findViewById(R.id.fragment_cancel_account_apply_delete_icon);
        this.userNameView = (TextView) view.findViewById(R.id.fragment_cancel_account_apply_delete_user_name);
        this.createTimeView = (TextView) view.findViewById(R.id.fragment_cancel_account_apply_delete_create_time);
        this.endTimeView = (TextView) view.findViewById(R.id.fragment_cancel_account_apply_delete_end_time);
        this.deleteButton = (Button) view.findViewById(R.id.fragment_cancel_account_apply_delete);
    }

    /**
     * Stores the data and redraws at once, so each call fully replaces what the page shows,
     * including the lock state.
     */
    public void setUserInfo(CancelAccountBean userInfo) {
        this.userInfo = userInfo;
        refreshView();
    }

    private void refreshView() {
        // 用户昵称
        userNameView.setText(userInfo.userName);
        // 申请时间
        String createTimeText = String.format(Locale.getDefault(), getString(R.string.text_user_cancel_account_create_time), FormatUtil.formatDate(userInfo.createTime));
        createTimeView.setText(createTimeText);
        // 申请日期 + 7天 后就不允许删除了
        Date createDate = new Date(userInfo.createTime);
        Date addDate = TimeUtils.addDays(createDate, 7);
        String endTimeStr = String.format(Locale.getDefault(), getString(R.string.text_user_cancel_account_end_time), FormatUtil.formatDate(addDate.getTime(), "yyyy-MM-dd"));
        endTimeView.setText(endTimeStr);
        // 判断是否处于锁定状态
        if (addDate.before(new Date())) {
            endTimeView.setVisibility(View.GONE);
            deleteButton.setEnabled(false);
            deleteButton.setText(R.string.text_user_cancel_account_lock);
            icon.setImageResource(R.drawable.ic_cancel_account_apply_lock);
        } else {
            endTimeView.setVisibility(View.VISIBLE);
            deleteButton.setEnabled(true);
            icon.setImageResource(R.drawable.ic_cancel_account_apply_delete);
        }
        // The click listener is replaced on every refresh. A disabled button receives no clicks,
        // so the locked state also blocks the confirm dialog.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog.Builder(activity)
                        .setTitle(getString(R.string.text_warm_prompt))
                        .setContent(getString(R.string.text_user_cancel_account_apply_delete_check))
                        .setSureText(getString(R.string.text_sure))
                        .setCloseText(getString(R.string.text_cancel))
                        .setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitDelete();
                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    /**
     * 提交删除申请
     */
    private void submitDelete() {
        // Both callbacks close the progress dialog through dismissAll, so it stays up until the
        // server answers.
        DialogManager.getInstance().showMessageDialog(getContext(), getString(R.string.text_submit_ing));
        DeleteAccountProtocol deleteAccountProtocol = new DeleteAccountProtocol(activity, new NetworkCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                DialogManager.getInstance().dismissAll(getContext());
                ToastUtils.showToast(getContext(), R.string.text_user_cancel_account_apply_delete_success);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                super.onFailure(code, errorMsg);
                DialogManager.getInstance().dismissAll(getContext());
                // The server's error text is shown as is and the listener is not called, so the
                // page stays on the request view.
                ToastUtils.showToast(activity, errorMsg);
            }
        });
        deleteAccountProtocol.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cancel_account_apply_delete;
    }

    @Override
    public String getPageName() {
        return "CancelAccountApplyDeleteFragment";
    }

    public interface OnApplyDeleteListener {
        void onSuccess();
    }
}
