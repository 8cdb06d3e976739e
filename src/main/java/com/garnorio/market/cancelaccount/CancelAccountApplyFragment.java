/*
 * Collects an account cancellation request and submits it after a confirm dialog. The request
 * holds a reason from a fixed list (with free text for the last choice), the account's origin, up
 * to three fee entries, up to three screenshots and two phone numbers. Picked photos arrive
 * through PhotoChoiceObserver, which fills the image slot that started the pick and appends a new
 * empty slot. updateSubmitState runs from text watchers and image changes and enables the submit
 * button only when the required fields are present; the click handler runs the stricter checks.
 * With no image path the request goes through ApplyAccountProtocol, otherwise through
 * ApplyWithImagesProtocol, and both report success to OnApplySuccessListener.
 */
package com.garnorio.market.cancelaccount;

import android.Manifest;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.cmmunity.CommunityPhotoBean;
import com.garnorio.market.dialog.AccountDeleteDialog;
import com.garnorio.market.dialog.ApplyDeleteImgExampleDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.PostTitlePrefixDialog;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.ApplyAccountProtocol;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.garnorio.market.network.recommend.submit.ApplyWithImagesProtocol;
import com.garnorio.market.observer.photo.PhotoChoiceObserver;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.AddImageView;
import com.garnorio.market.widget.user.GameFeeView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销账号申请页面
 */
public class CancelAccountApplyFragment extends BaseFragment implements PhotoChoiceObserver.OnPhotoSelectListener {

    /**
     * Holds the choices shown by the reason picker. The item at index 2 is the one that reveals
     * reasonEdit and makes its text required, so reordering this array changes that rule.
     */
    private final static String[] REASONS = {"打算戒游戏了", "账号申请太多", "其他"};

    private EditText reasonEdit;

    private RadioGroup sourceRadioGroup;

    private EditText boundPhoneEdit;

    private EditText smsPhoneEdit;

    private Button submitButton;

    private GameFeeView gameFee1View;

    private GameFeeView gameFee2View;

    private GameFeeView gameFee3View;

    private LinearLayout imageLayout;

    private TextView reasonChoiceView;

    private TextView accountView;

    /**
     * Parent callback run after a submission succeeds; may be null.
     */
    private OnApplySuccessListener listener;

    /**
     * Holds the image slot that started the current photo pick. It is set only after permissions
     * are granted, filled by onPhotoSelected, and left set after use.
     */
    private AddImageView pendingImageView;

    public void setOnApplySuccessListener(OnApplySuccessListener listener) {
        this.listener = listener;
    }

    // 开启页面的时候注册监听
    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Registration is paired with removal in onDestroy, so the singleton observer stops
        // calling this fragment once it is destroyed.
        PhotoChoiceObserver.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhotoChoiceObserver.getInstance().removeListener(this);
    }

    // 选择图片的回调
    @Override
    public void onPhotoSelected(CommunityPhotoBean... images) {
        // Only the first photo is used. Null or empty arrays, and selections that arrive with no
        // pending slot, are ignored.
        if (pendingImageView != null && images != null && images.length > 0) {
            CommunityPhotoBean photoBean = images[0];
            pendingImageView.setImagePath(photoBean.path);
            pendingImageView.setImageRealPath(photoBean.realPath);
            // A filled slot gets a new empty slot after it, up to the three-slot cap enforced in
            // addImageItem.
            addImageItem();
        }
    }

    /**
     * 重置表单
     */
    public void resetForm() {
        // Clearing the reason text fires its watcher, so updateSubmitState runs and disables the
        // submit button. reasonEdit keeps its current visibility.
        reasonChoiceView.setText("");
        reasonEdit.setText("");
        sourceRadioGroup.check(R.id.fragment_cancel_account_from_cc);
        gameFee1View.clearInputs();
        gameFee2View.clearInputs();
        gameFee3View.clearInputs();
        // The first slot is kept and emptied and every later slot is removed, leaving one empty
        // slot. If the row has no slots, nothing is added back.
        if (imageLayout.getChildCount() >= 1) {
            if (imageLayout.getChildCount() == 1) {
                AddImageView imageView = (AddImageView) imageLayout.getChildAt(0);
                if (imageView.hasImage()) {
                    imageView.clearImage();
                }
            } else {
                AddImageView imageView = (AddImageView) imageLayout.getChildAt(0);
                if (imageView.hasImage()) {
                    imageView.clearImage();
                }
                // 删除多余的图片控件
                for (int index = imageLayout.getChildCount() - 1; index > 0; index--) {
                    imageLayout.removeViewAt(index);
                }
            }
        }
        boundPhoneEdit.setText("");
        smsPhoneEdit.setText("");
    }

    @Override
    protected void initView(View view) {
        this.accountView = (TextView) view.findViewById(R.id.fragment_cancel_account_account);
        this.reasonChoiceView = (TextView) view.findViewById(R.id.fragment_cancel_account_choice_apply_reason);
        this.reasonEdit = (EditText) view.findViewById(R.id.fragment_cancel_account_apply_reason);
        this.sourceRadioGroup = (RadioGroup) view.findViewById(R.id.fragment_cancel_account_from);
        this.boundPhoneEdit = (EditText) view.findViewById(R.id.fragment_cancel_account_binding_phone);
        this.smsPhoneEdit = (EditText) view.findViewById(R.id.fragment_cancel_account_sms_phone);
        this.submitButton = (Button) view.findViewById(R.id.fragment_cancel_account_apply);
        this.gameFee1View = (GameFeeView) view.findViewById(R.id.fragment_cancel_account_fee_1);
        this.gameFee2View = (GameFeeView) view.findViewById(R.id.fragment_cancel_account_fee_2);
        this.gameFee3View = (GameFeeView) view.findViewById(R.id.fragment_cancel_account_fee_3);
        this.imageLayout = (LinearLayout) view.findViewById(R.id.fragment_cancel_account_image_layout);
        // Starts the image row with one empty slot; addImageItem never lets the row exceed three.
        addImageItem();
        // 顶部的提示语
        TextView tipTextView = (TextView) view.findViewById(R.id.fragment_cancel_account_tip);
        tipTextView.setText(Html.fromHtml(getString(R.string.text_user_cancel_account_tip)));
        // 需要注销的账号
        accountView.setText("注销账号：" + UserSessionManager.getInstance().getUserInfo().userName);
        // 注销原因选择
        List<String> reasons = new ArrayList<>();
        reasons.add(REASONS[0]);
        reasons.add(REASONS[1]);
        reasons.add(REASONS[2]);
        reasonChoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostTitlePrefixDialog dialog = new PostTitlePrefixDialog(getContext(), reasons,
                        new PostTitlePrefixDialog.OnChooseListener() {

                            @Override
                            public void onChoose(String text) {
                                reasonChoiceView.setText(text);
                                reasonEdit.setText("");
                                reasonEdit.setVisibility(REASONS[2].equals(text) ? View.VISIBLE : View.GONE);
                            }
                        });
                DialogManager.getInstance().showDialog(getContext(), dialog);
            }
        });
        findView(R.id.fragment_cancel_account_example).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyDeleteImgExampleDialog dialog = new ApplyDeleteImgExampleDialog(getContext());
                dialog.show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is read again at click time, and these captured values, not the live
                // views, are what the confirm dialog later submits.
                String reasonStr = reasonChoiceView.getText().toString().trim();
                String reasonDetailStr = reasonEdit.getText().toString().trim();
                if (TextUtils.isEmpty(reasonStr)) {
                    ToastUtils.showToast(getContext(), "请选择注销原因");
                    return;
                }
                // Only the from_game radio button maps to android_payment_sdk; any other checked
                // button, or none, sends android_client.
                String fromStr = sourceRadioGroup.getCheckedRadioButtonId() == R.id.fragment_cancel_account_from_game
                        ? "android_payment_sdk" : "android_client";
                String boundPhoneStr = boundPhoneEdit.getText().toString().trim();
                String smsPhoneStr = smsPhoneEdit.getText().toString().trim();
                // Joins the choice and the detail with a colon, so choice A with detail xyz gives
                // A:xyz. A blank detail sends the choice alone.
                String finalContent = !TextUtils.isEmpty(reasonDetailStr)
                        ? reasonStr + ":" + reasonDetailStr
                        : reasonStr;
                // Collects the real paths of filled slots in row order. Empty slots are skipped,
                // so the list can be shorter than the slot count or empty.
                List<String> imageRealPaths = new ArrayList<>();
                for (int index = 0; index < imageLayout.getChildCount(); index++) {
                    AddImageView imageView = (AddImageView) imageLayout.getChildAt(index);
                    String realPath = imageView.getImageRealPath();
                    // 只传有值的内容
                    if (!TextUtils.isEmpty(realPath)) {
                        imageRealPaths.add(realPath);
                    }
                }
                // Each fee view validates itself, and the submit stops at the first failure.
                // Non-empty contents are concatenated with no separator, so contents a, empty and
                // c give ac.
                StringBuilder gameFeeBuilder = new StringBuilder();
                if (!gameFee1View.checkInput()) {
                    return;
                }
                if (!TextUtils.isEmpty(gameFee1View.getContent())) {
                    gameFeeBuilder.append(gameFee1View.getContent());
                }
                if (!gameFee2View.checkInput()) {
                    return;
                }
                if (!TextUtils.isEmpty(gameFee2View.getContent())) {
                    gameFeeBuilder.append(gameFee2View.getContent());
                }
                if (!gameFee3View.checkInput()) {
                    return;
                }
                if (!TextUtils.isEmpty(gameFee3View.getContent())) {
                    gameFeeBuilder.append(gameFee3View.getContent());
                }
                // The bound phone is optional and validated only when filled; the SMS phone is
                // validated every time.
                if (!TextUtils.isEmpty(boundPhoneStr) && !ActivityUtils.checkPhone((TextView) boundPhoneEdit)) {
                    return;
                }
                if (!ActivityUtils.checkPhone((TextView) smsPhoneEdit)) {
                    return;
                }
                // Nothing is sent until the confirm dialog's button is pressed. The values
                // captured at this click are what get sent, so edits made while the dialog is open
                // do not change the request.
                AccountDeleteDialog deleteDialog = new AccountDeleteDialog(getContext());
                deleteDialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no image paths the plain protocol is used, with an empty string in
                        // the argument before its callback. Otherwise the upload protocol receives
                        // the path list.
                        if (imageRealPaths.isEmpty()) {
                            DialogManager.getInstance().showMessageDialog(getContext(), "正在提交");
                            ApplyAccountProtocol applyAccountProtocol = new ApplyAccountProtocol(
                                    getContext(), finalContent, fromStr, gameFeeBuilder.toString(),
                                    boundPhoneStr, smsPhoneStr, "",
                                    new NetworkCallback() {

                                        @Override
                                        public void onFailure(int code, String errorMsg) {
                                            super.onFailure(code, errorMsg);
                                            ToastUtils.showToast(getContext(), errorMsg);
                                            DialogManager.getInstance().dismissAll(getContext());
                                        }

                                        @Override
                                        public void onSuccess(Object data) {
                                            super.onSuccess(data);
                                            // On success the parent listener is told; in
                                            // CancelAccountFragment that resets the form and
                                            // reloads the request status.
                                            ToastUtils.showToast(getContext(), "注销申请提交成功！");
                                            DialogManager.getInstance().dismissAll(getContext());
                                            if (listener != null) {
                                                listener.onSuccess();
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            DialogManager.getInstance().dismissAll(getContext());
                                        }
                                    });
                            applyAccountProtocol.execute();
                        } else {
                            DialogManager.getInstance().showMessageDialog(getContext(), "正在提交");
                            // This callback defines no onFinish, so the progress dialog is closed
                            // only from onSuccess or onFailure.
                            ApplyWithImagesProtocol applyWithImagesProtocol = new ApplyWithImagesProtocol(
                                    getContext(), imageRealPaths, finalContent, fromStr,
                                    gameFeeBuilder.toString(), boundPhoneStr, smsPhoneStr,
                                    new TaskCallback() {

                                        @Override
                                        public void onSuccess(Object data) {
                                            super.onSuccess(data);
                                            ToastUtils.showToast(getContext(), "注销申请提交成功！");
                                            DialogManager.getInstance().dismissAll(getContext());
                                            if (listener != null) {
                                                listener.onSuccess();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            super.onFailure(errorMsg);
                                            ToastUtils.showToast(getContext(), errorMsg);
                                            DialogManager.getInstance().dismissAll(getContext());
                                        }
                                    });
                            applyWithImagesProtocol.execute();
                        }
                    }
                });
                deleteDialog.show();
            }
        });
        // 设置必填的控制
        bindTextWatchers();
    }

    /**
     * 给有必要的控件绑定监听
     */
    private void bindTextWatchers() {
        // Watchers on the reason choice, the reason detail and the SMS phone each rerun
        // updateSubmitState after a change. The bound phone and the fee views have no watcher, so
        // they never change the button state.
        reasonChoiceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        smsPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    /**
     * 检查是否可以提交
     */
    private void updateSubmitState() {
        // 注销原因为空
        if (TextUtils.isEmpty(reasonChoiceView.getText())) {
            // The checks run in order: a chosen reason, a non-blank detail when the reason is
            // REASONS[2], at least one filled image slot, and non-empty SMS phone text. The first
            // missing item disables the button and returns.
            submitButton.setEnabled(false);
            return;
        }
        // 注销原因为其他的时候
        if (reasonChoiceView.getText().toString().equals(REASONS[2])) {
            // The detail is required only for REASONS[2]. This check is trimmed, so
            // whitespace-only text keeps the button disabled.
            if (TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
                submitButton.setEnabled(false);
                return;
            }
        }
        // An empty image row means there is no image, so submit is disabled.
        if (imageLayout.getChildCount() == 0) {
            submitButton.setEnabled(false);
            return;
        }
        boolean hasImage = false;
        for (int index = 0; index < imageLayout.getChildCount(); index++) {
            AddImageView imageView = (AddImageView) imageLayout.getChildAt(index);
            if (imageView.hasImage()) {
                hasImage = true;
                break;
            }
        }
        if (!hasImage) {
            submitButton.setEnabled(false);
            return;
        }
        // Only emptiness is tested here; the phone format is checked on click.
        if (TextUtils.isEmpty(smsPhoneEdit.getText().toString())) {
            submitButton.setEnabled(false);
            return;
        }
        submitButton.setEnabled(true);
    }

    /**
     * Appends an empty image slot with its delete, add and path-change handlers. It does nothing
     * once the row holds three slots, so after a third photo is filled no empty slot is added.
     */
    private void addImageItem() {
        if (imageLayout.getChildCount() >= 3) {
            return;
        }
        AddImageView addImageView = new AddImageView(getContext());
        addImageView.setOnDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the clicked slot, then appends a new empty one only if every remaining
                // slot holds an image. For example, removing one of three filled slots leaves two
                // filled and adds an empty third; emptying the row adds one empty slot.
                if (imageLayout.getChildCount() > 0) {
                    imageLayout.removeView(v);
                    boolean isNeedAdd = true;
                    for (int index = 0; index < imageLayout.getChildCount(); index++) {
                        AddImageView imageView = (AddImageView) imageLayout.getChildAt(index);
                        if (!imageView.hasImage()) {
                            isNeedAdd = false;
                            break;
                        }
                    }
                    if (isNeedAdd) {
                        addImageItem();
                    }
                } else {
                    ((AddImageView) v).clearImage();
                }
                // Runs after both branches, so removing the last filled slot disables submit.
                updateSubmitState();
            }
        });
        addImageView.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先检查权限，同意后打开选取图片页面
                String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };
                // Request code 1133 is passed through to the permission helper. Only onGranted
                // acts: it marks this slot as the pick target before the photo activity opens, so
                // a denial or cancel leaves pendingImageView unchanged.
                requestPermissions(permissions, 1133, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        CancelAccountApplyFragment.this.pendingImageView = addImageView;
                        CommunityModuleUtils.startCommunityChoicePhotoActivity(activity, 0, 1);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDenied(int requestCode) {
                    }

                    @Override
                    public boolean isRequired() {
                        return true;
                    }

                    @Override
                    public String getRationale() {
                        return getResources().getString(R.string.toast_permission_storage_post);
                    }
                });
            }
        });
        // Any path change, whether set or cleared, re-evaluates the submit button.
        addImageView.setOnSetImagePathListener(new AddImageView.OnImagePathChangedListener() {
            @Override
            public void onPathChanged(String imagePath) {
                updateSubmitState();
            }
        });
        // Each slot gets a right margin of 17 dp, converted to pixels for this device.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtils.dip2px(getContext(), 17.0F), 0);
        addImageView.setLayoutParams(params);
        imageLayout.addView(addImageView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cancel_account_apply;
    }

    @Override
    public String getPageName() {
        // Reports the same page name as the parent CancelAccountFragment.
        return "CancelAccountFragment";
    }

    /**
     * CancelAccountFragment implements this to reset the form and reload the request status.
     */
    public interface OnApplySuccessListener {
        void onSuccess();
    }
}
