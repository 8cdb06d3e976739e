/*
 * Lets the user post a video with a title and content to a community section, using a video
 * fragment on top and the shared text editor fragment below. On open it can restore a saved video
 * draft, and on back it offers to save one. Posting goes from the post menu click through local
 * checks, then CheckPostRequest, then UploadMediaRequest. If the server asks for verification, the
 * collected phone and code are fed back into the same upload call. Otherwise the file transfer
 * runs on a background thread through UploadTaskManager, and the activity then finishes. The
 * section name is shared state: activity results refresh it and the background upload reads it.
 */
package com.garnorio.market.app.community.post;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.common.StringUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.bean.cmmunity.ValidateResult;
import com.garnorio.market.bean.user.UserResultBean;
import com.garnorio.market.community.post.PostMediaFragment;
import com.garnorio.market.community.post.PostNormalFragment;
import com.garnorio.market.db.DraftDatabase;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.dialog.PostProgressDialog;
import com.garnorio.market.helper.ValidateDialogHelper;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.community.CheckPostRequest;
import com.garnorio.market.network.protocols.community.subject.SubjectNotifyRequest;
import com.garnorio.market.network.transfer.UploadTaskManager;
import com.garnorio.market.network.upload.media.UploadMediaRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

import java.io.File;

/**
 * 发帖-视频
 */
public class CommunityPostMediaActivity extends BaseActionbarActivity {

    /**
     * Worker thread that hands the final video transfer to UploadTaskManager. It is created only
     * when the media request reports that no verification is needed.
     */
    private Thread submitThread;

    /**
     * These start from the "section" intent extra and are overwritten from the editor fragment
     * after each activity result. sectionName is the value the background upload sends.
     */
    private String sectionId;
    private String sectionName;

    /**
     * Section passed in the launch intent. It may be null, and then both fields above stay null
     * until the editor reports a choice.
     */
    private EntityCommunityPlateItemBean section;

    private PostMediaFragment mediaFragment;
    private PostNormalFragment inputFragment;

    /**
     * Created by showProgress and cleared by dismissProgress. It is null when no upload dialog is
     * up.
     */
    private PostProgressDialog progressDialog;

    @Override
    protected void onTabChanged(int position, boolean isReselected) {
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // This runs before the layout is set, so section is already known when initData hands it
        // to the editor fragment.
        section = (EntityCommunityPlateItemBean) getIntent().getSerializableExtra("section");
        if (section != null) {
            sectionId = section.sectionId;
            sectionName = section.sectionName;
        }
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_community_post_media);
        setHomeAsUpEnabled(false);
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_post_media;
    }

    @Override
    protected void initData() {
        // 视频
        mediaFragment = new PostMediaFragment();
        // Video path from the launching intent. Restoring a draft below can replace it with the
        // saved path.
        String filePath = getIntent().getStringExtra("file_path");
        mediaFragment.setVideoPath(filePath);
        mediaFragment.setContext(activity);
        // 编辑框
        inputFragment = new PostNormalFragment();
        inputFragment.setPlateBean(section);
        inputFragment.setShowExtras(true);
        inputFragment.setTitle(StringUtils.nonNull(getIntent().getStringExtra("post_title")));
        inputFragment.setContentHtml(StringUtils.nonNull(getIntent().getStringExtra("post_content")));
        // 添加相应fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.activity_community_post_media_top, mediaFragment);
        transaction.add(R.id.activity_community_post_media_input, inputFragment);
        // The draft dialog's listeners only run on a later click, and by then both fragments added
        // here exist to receive restored values.
        transaction.commit();

        // 从草稿箱恢复数据
        if (DraftDatabase.getInstance().hasMediaDraft()) {
            NoticeDialog dialog = new NoticeDialog(this).setNotice((CharSequence) "是否继续编辑")
                    .setSureText("是").setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputFragment.setTitle(DraftDatabase.getInstance().getMediaTitle());
                            inputFragment.setContentHtml(DraftDatabase.getInstance().getMediaContent());
                            mediaFragment.setVideoPath(DraftDatabase.getInstance().getMediaVideoPath());
                        }
                    }).setCloseText("否").setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DraftDatabase.getInstance().clearMediaDraft();
                            PostMediaFragment.clearDraft(activity);
                        }
                    });
            DialogManager.getInstance().showDialog(this, dialog);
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
        if (inputFragment != null && inputFragment.handleBackPressed()) {
            return;
        }
        if (inputFragment != null) {
            final String title = inputFragment.getTitle();
            final String content = inputFragment.getContentRawHtml();
            final String videoPath = mediaFragment.getVideoPath();
            // saveCover is called here only to check whether a cover exists. The saved draft keeps
            // title, content and video path, not the cover path.
            final String coverPath = mediaFragment.saveCover();
            // Any one non-empty value is enough to prompt before leaving. For example, a video
            // path with an empty title and content still shows the dialog. With nothing entered,
            // back proceeds at once.
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)
                    || !TextUtils.isEmpty(videoPath) || !TextUtils.isEmpty(coverPath)) {
                // 提示是否要缓存数据
                NoticeDialog noticeDialog = new NoticeDialog(this).setNotice((CharSequence) "是否退出编辑？").setSureText("退出").setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DraftDatabase.getInstance().saveMediaDraft(title, content, videoPath);
                        ToastUtils.showLongToast(CommunityPostMediaActivity.this, "已为您保存发贴内容，您下次发贴可继续编辑~");
                        // The superclass handler is called directly because calling onBackPressed
                        // here would run this check and show the prompt again.
                        CommunityPostMediaActivity.super.onBackPressed();
                    }
                });
                DialogManager.getInstance().showDialog(this, noticeDialog);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mediaFragment != null) {
            mediaFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (inputFragment != null) {
            inputFragment.onActivityResult(requestCode, resultCode, data);
            // The editor may change the chosen section while handling the result, so the cached id
            // and name are read after forwarding to it.
            sectionId = inputFragment.getPlateId();
            sectionName = inputFragment.getPlateName();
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
        if (!inputFragment.checkPlateSelected()) {
            return;
        }
        String title = inputFragment.getTitleChecked();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        String contentHtml = inputFragment.getContentHtmlChecked();
        if (TextUtils.isEmpty(contentHtml)) {
            return;
        }
        String videoPath = mediaFragment.getValidVideoPath();
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (!new File(videoPath).exists()) {
            ToastUtils.showLongToast(this, "未找到该视频，请重新选择~");
            return;
        }
        // The cover is written out here, and its path is what both later requests receive.
        String coverPath = mediaFragment.saveCover();
        if (TextUtils.isEmpty(coverPath)) {
            return;
        }

        // 检测数据
        checkBeforePost(title, inputFragment.getTitlePrefix(), contentHtml, coverPath, videoPath);
    }

    private void checkBeforePost(final String title, final String titlePrefix, final String content, final String coverPath, final String videoPath) {
        new CheckPostRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                // A true success flag shows the server message and stops. Only a false flag goes
                // on to upload, with null verification values on this first attempt.
                if (((UserResultBean) responseData.data).success) {
                    ToastUtils.showToast(activity, ((UserResultBean) responseData.data).message);
                } else {
                    uploadPost(title, titlePrefix, content, coverPath, videoPath, null, null, null);
                }
            }

            @Override
            public void onFailure(int failType, String message) {
                super.onFailure(failType, message);
                ToastUtils.showToast(activity, message);
            }
        }).execute();
    }

    private void notifySubject() {
        String subjectId = getIntent().getStringExtra("subject_id");
        // The notify request is sent only when the launch carried a non-empty subject_id. Its
        // callback is null, so the outcome is not handled here.
        if (!TextUtils.isEmpty(subjectId)) {
            new SubjectNotifyRequest(activity, subjectId, null).execute();
        }
    }

    /**
     * First called with null verification values. It is called again with the user's code and
     * phone each time the server asks for verification, so one post can run it several times.
     */
    private void uploadPost(final String title, final String titlePrefix, final String content, final String coverPath, final String videoPath, String validateType, String validateCode, String validatePhone) {
        showProgress();
        new UploadMediaRequest(this, inputFragment.getPlateId(), title, titlePrefix, content, coverPath, videoPath,
                validateType, validateCode, validatePhone, false, null, new NetworkCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // The upload dialog shown just above is dismissed as soon as the request starts.
                dismissProgress();
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                final ValidateResult validateResult = (ValidateResult) responseData.data;
                // When verification is required, the helper collects phone and code, and this
                // method calls itself with the same post data plus those values.
                if (validateResult.isValidate()) {
                    // 要验证码
                    ValidateDialogHelper.validate(CommunityPostMediaActivity.this, validateResult, new ValidateDialogHelper.ValidateCallback() {
                        @Override
                        public void onValidate(String phone, String validateCode) {
                            uploadPost(title, titlePrefix, content, coverPath, videoPath, validateResult.validateType, validateCode, phone);
                        }
                    });
                } else {
                    // Without verification, the real transfer goes through UploadTaskManager on a
                    // separate thread. It uses the verification values carried in this result, and
                    // the loading dialog stays up until upload returns.
                    showLoadingDialog(getString(R.string.dlg_post_video));
                    // 要发帖
                    submitThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UploadTaskManager.getInstance().upload(UserSessionManager.getInstance().getLoginUserId(),
                                    inputFragment.getPlateId(),
                                    sectionName,
                                    title,
                                    titlePrefix,
                                    content,
                                    coverPath,
                                    videoPath,
                                    validateResult.validateType,
                                    validateResult.validateCode,
                                    validateResult.phone,
                                    validateResult.preValidateMd5);
                            // upload returns on the worker thread, so the toast, subject
                            // notification, dialog hiding and finish are handed to post rather
                            // than run there.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(activity, R.string.toast_media_post);
                                    notifySubject();
                                    hideLoadingDialog();
                                    finish();
                                }
                            });
                        }
                    });
                    submitThread.start();
                }
            }

            @Override
            public void onFailure(int failType, String message) {
                super.onFailure(failType, message);
                ToastUtils.showToast(activity, message);
            }
        }).execute();
    }


    private void showProgress() {
        progressDialog = new PostProgressDialog(activity, getString(R.string.dlg_upload_ing));
        DialogManager.getInstance().showDialog(activity, progressDialog);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
