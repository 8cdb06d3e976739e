/*
 * Lets the user write a text-and-image post in a section through one hosted editor fragment. On
 * open it can restore a saved draft, and on back it offers to save one. Posting checks section,
 * title and content, passes CheckPostRequest, then uploads with PostSubmitRequest. Upload
 * callbacks drive a progress dialog, and a content processor rewrites image paths in the HTML. The
 * result can ask for verification, which resubmits with image paths returned by the server. It can
 * flag the post as sensitive, leading to a publish-or-withdraw action request. Or it completes,
 * clearing the draft and finishing. imagePaths and lastImagePaths carry state between submits, so
 * an unchanged image list can be sent as the earlier server paths.
 */
package com.garnorio.market.app.community.post;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.bean.cmmunity.PostResultBean;
import com.garnorio.market.bean.user.UserResultBean;
import com.garnorio.market.community.post.PostNormalFragment;
import com.garnorio.market.db.DraftDatabase;
import com.garnorio.market.dialog.BindingPhoneDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.dialog.PostProgressDialog;
import com.garnorio.market.helper.ValidateDialogHelper;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.post.PostActionRequest;
import com.garnorio.market.observer.post.PostCheckManager;
import com.garnorio.market.network.protocols.community.CheckPostRequest;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.garnorio.market.network.upload.normal.PostSubmitRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

import java.util.HashMap;
import java.util.List;

/**
 * 发帖-Normal
 */
public class CommunityPostNormalActivity extends BaseActionbarActivity {

    private EntityCommunityPlateItemBean section;
    private PostNormalFragment editorFragment;
    private PostProgressDialog progressDialog;
    /**
     * Image paths returned with a verification result. A later submit with the same local images
     * sends these instead. Set to null whenever a fresh upload starts.
     */
    public List<String> imagePaths;
    /**
     * Local image list sent with the last fresh upload. It is compared with the current list to
     * decide whether imagePaths can be reused.
     */
    public List<String> lastImagePaths;

    @Override
    protected void initData() {
        // section was read in beforeSetContent, which runs first, so the editor starts with the
        // section chosen by the launching screen; that may be null.
        editorFragment = new PostNormalFragment();
        editorFragment.setPlateBean(section);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, editorFragment);
        transaction.commit();
        // 从草稿箱恢复View
        if (DraftDatabase.getInstance().hasNormalDraft()) {
            // 询问是否恢复数据
            NoticeDialog dialog = new NoticeDialog(this).setNotice((CharSequence) "是否继续编辑")
                    .setSureText("是").setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 恢复数据
                            editorFragment.setTitle(DraftDatabase.getInstance().getNormalTitle());
                            editorFragment.setContentHtml(DraftDatabase.getInstance().getNormalContent());
                            // The draft's saved images, comma-separated paths.
                            editorFragment.setPhotoPaths(DraftDatabase.getInstance().getNormalImages());
                        }
                    }).setCloseText("否").setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining deletes the stored draft, so it is not offered on the next
                            // open.
                            DraftDatabase.getInstance().clearNormalDraft();
                        }
                    });
            DialogManager.getInstance().showDialog(this, dialog);
        }
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // The cast expects the "section" extra to be a section bean when present. If it is absent,
        // section stays null.
        section = (EntityCommunityPlateItemBean) getIntent().getSerializableExtra("section");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onTabChanged(int position, boolean isReselected) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (editorFragment != null) {
            editorFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        menuTextView.setText(R.string.text_community_post);
        menuTextView.setMenuItemId(R.id.action_menu_post);
        addMenuItems(new ActionbarMenuItem[]{menuTextView});
    }

    @Override
    public void onMenuItemClick(int itemId) {
        super.onMenuItemClick(itemId);
        // 检测版块数据
        if (!editorFragment.checkPlateSelected()) {
            return;
        }
        String title = editorFragment.getTitleChecked();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        String content = editorFragment.getContentHtmlChecked();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Images are read only after title and content pass. The list may be empty, since the back
        // handler treats zero images as a valid state.
        List<String> imageUrls = editorFragment.getImageUrls();
        // 检测数据
        checkPostContent(title, editorFragment.getTitlePrefix(), content, imageUrls);
    }

    private void checkPostContent(final String title, final String titlePrefix, final String content, final List<String> imageUrls) {
        new CheckPostRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                // A true success flag shows the server message and stops the post.
                if (((UserResultBean) responseData.data).success) {
                    ToastUtils.showToast(activity, ((UserResultBean) responseData.data).message);
                } else {
                    // Reuse needs server paths from an earlier round and the same image list in
                    // the same order. For example, last [a, b] and current [a, b] sends imagePaths
                    // with useLast true. Current [a, c] differs at index 1, and a list of another
                    // size fails the size test. Either way, imagePaths is dropped, the current
                    // list is remembered and images upload again.
                    if (imagePaths != null && !imagePaths.isEmpty()
                            && lastImagePaths != null && imageUrls != null && lastImagePaths.size() == imageUrls.size()) {
                        boolean allSame = true;
                        for (int i = 0; i < imageUrls.size(); i++) {
                            String url = imageUrls.get(i);
                            if (!url.equals(lastImagePaths.get(i))) {
                                allSame = false;
                                break;
                            }
                        }
                        if (allSame) {
                            uploadPost(title, titlePrefix, content, imagePaths, true, null, null, null);
                            return;
                        }
                    }
                    imagePaths = null;
                    lastImagePaths = imageUrls;
                    uploadPost(title, titlePrefix, content, imageUrls, false, null, null, null);
                }
            }

            @Override
            public void onFailure(int failType, String message) {
                super.onFailure(failType, message);
                ToastUtils.showToast(activity, message);
            }
        }).execute();
    }


    /**
     * useLast tells the request whether imageUrls are already-uploaded paths. The three
     * verification values are null on a first attempt.
     */
    private void uploadPost(final String title, final String titlePrefix, final String content, final List<String> imageUrls, boolean useLast, String validateType, String validateCode, String validatePhone) {
        showProgress();
        PostSubmitRequest request = new PostSubmitRequest(activity, editorFragment.getPlateId(), title, titlePrefix, content, imageUrls, useLast, validateType, validateCode, validatePhone, new TaskCallback() {
            @Override
            public void onStart() {
                // Progress goes to 1 at start, then index*99/total per image, then 99 once uploads
                // end. The dialog is closed on success, so 100 is never set.
                updateProgress(1);
            }

            @Override
            public void onProgress(final int index, final int total) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Integer division keeps this at most 99. For example, image 2 of 4 gives
                        // 198/4 = 49.
                        updateProgress(index * 99 / total);
                    }
                });
            }

            @Override
            public void onUploadFinished() {
                // Unlike onStart, the later callbacks hand their work to post before touching the
                // dialog.
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(99);
                    }
                });
            }

            @Override
            public void onSuccess(final Object data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        ResponseData responseData = (ResponseData) data;
                        handlePostResult((PostResultBean) responseData.data, title, titlePrefix, content);
                    }
                });
            }

            @Override
            public void onFailure(final String failData) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // 关闭进度
                        DialogManager.getInstance().dismissAll(activity);
                        // Failure closes every dialog the manager holds for this activity, then
                        // shows the failure text.
                        ToastUtils.showToast(activity, failData);
                    }
                });
            }
        });
        // Before the content is sent, the processor swaps local picture paths in the editor for
        // their processed paths. It then returns the rechecked HTML, so the submitted body is
        // rebuilt from the editor after the swap.
        request.setContentProcessor(new PostSubmitRequest.ContentProcessor() {
            @Override
            public String process(HashMap<String, String> processedPicPathMap) {
                editorFragment.replaceImageUrls(processedPicPathMap);
                return editorFragment.getContentHtmlChecked();
            }
        });
        request.execute();
    }

    /**
     * plateName receives the title prefix from uploadPost and passes it back in the same argument
     * position on retry. There are three outcomes: verification, sensitive content, or plain
     * success.
     */
    private void handlePostResult(final PostResultBean result, final String title, final String plateName, final String content) {
        if (result.isValidate()) {
            // 需要显示验证码
            ValidateDialogHelper.validate(this, result, new ValidateDialogHelper.ValidateCallback() {
                @Override
                public void onValidate(String phone, String validateCode) {
                    // Storing result.imagePaths lets a later submit with the same images reuse
                    // them. The retry itself sends them with useLast true.
                    imagePaths = result.imagePaths;
                    uploadPost(title, plateName, content, result.imagePaths, true, result.validateType, validateCode, phone);
                }
            });
        } else if (result.isSensitive()) {
            // 敏感贴
            NoticeDialog dialog = new NoticeDialog(this).setTitle("虫虫提示")
                    .setNotice((CharSequence) "您发的贴子疑涉及色情，虫虫将人工审核您的贴子，若涉及色情，将永久封禁您的社区权限（发贴/评论）。")
                    .setGravity(Gravity.LEFT)
                    .setCloseText("继续发布").setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In this dialog the close button publishes and the sure button
                            // withdraws. Publishing goes straight through only when a phone is
                            // bound. Otherwise the binding dialog's first listener publishes and
                            // its second withdraws.
                            if (UserSessionManager.getInstance().isPhoneBound()) {
                                sendPostAction(result.postId, true);
                            } else {
                                BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog(CommunityPostNormalActivity.this
                                        , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sendPostAction(result.postId, true);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sendPostAction(result.postId, false);
                                    }
                                });
                                DialogManager.getInstance().showDialog(CommunityPostNormalActivity.this, bindingPhoneDialog);
                            }
                        }
                    }).setSureText("取消发布").setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendPostAction(result.postId, false);
                        }
                    });
            DialogManager.getInstance().showDialog(this, dialog);
        } else {
            // On plain success the draft is cleared, and the server's msg, when non-empty,
            // replaces the default success toast.
            DraftDatabase.getInstance().clearNormalDraft();
            if (!TextUtils.isEmpty(result.msg)) {
                ToastUtils.showLongToast(this, result.msg);
            } else {
                ToastUtils.showToast(activity, R.string.toast_post_success);
            }
            finish();
        }
    }

    private void sendPostAction(final String postId, final boolean isPublish) {
        showLoadingDialog();
        new PostActionRequest(this, postId, isPublish, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Publishing clears the stored draft. Withdrawing leaves the draft untouched.
                if (isPublish) {
                    ToastUtils.showToast(activity, R.string.toast_post_success);
                    DraftDatabase.getInstance().clearNormalDraft();
                } else {
                    ToastUtils.showToast(activity, R.string.toast_post_cancel_success);
                    // the withdrawn post leaves the author's checking list
                    PostCheckManager.getInstance().notifyPostRemoved(postId);
                }
                finish();
            }

            @Override
            public void onFailure(int failType, String message) {
                super.onFailure(failType, message);
                ToastUtils.showToast(activity, message);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog shown by sendPostAction is closed again, along with every
                // other managed dialog, as soon as the request starts.
                DialogManager.getInstance().dismissAll(activity);
            }
        }).execute();
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_community_post_normal);
        setHomeAsUpEnabled(false);
    }

    private void showProgress() {
        progressDialog = new PostProgressDialog(activity, getString(R.string.dlg_upload_ing));
        DialogManager.getInstance().showDialog(activity, progressDialog);
    }

    /**
     * Updates are ignored while no dialog is held, for example after success has cleared it.
     */
    private void updateProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    public void onCloseClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (editorFragment != null && editorFragment.handleBackPressed()) {
            return;
        }
        if (editorFragment != null) {
            final String title = editorFragment.getTitle();
            final String content = editorFragment.getContentRawHtml();
            final List<String> images = editorFragment.getImageUrls();
            // Any non-empty title, content or at least one image triggers the save prompt.
            // Otherwise back proceeds at once.
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content) || images.size() > 0) {
                // 提示是否要缓存数据
                NoticeDialog noticeDialog = new NoticeDialog(this).setNotice((CharSequence) "是否退出编辑？").setSureText("退出").setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exit saves title, content and images. It then calls the superclass
                        // handler directly, so this prompt does not appear a second time.
                        DraftDatabase.getInstance().saveNormalDraft(title, content, images);
                        ToastUtils.showLongToast(CommunityPostNormalActivity.this, "已为您保存发贴内容，您下次发贴可继续编辑~");
                        CommunityPostNormalActivity.super.onBackPressed();
                    }
                });
                DialogManager.getInstance().showDialog(this, noticeDialog);
                return;
            }
        }
        super.onBackPressed();
    }
}
