/*
 * Drives the archive actions seen by one fragment: it answers archive bus events with wait dialogs
 * and toasts, and when a pack action succeeds it uploads the packed file to Qiniu storage and then
 * submits the archive record to the server. Files go up one at a time. requestTokenAndUpload
 * fetches a token, uploadToQiniu puts the file, and its completion handler either recurses for the
 * next index or calls onUploadDone, which passes archiveData through dispatchUpload to
 * submitArchive. The same progress dialog, held in loadingDialog, also shows download progress
 * reported by ArchiveDataManager, under type 3. setFragment must be called before callbacks
 * arrive, since they use fragment and activity; unregister undoes both the bus registration and
 * the download listener added in the constructor.
 */
package com.garnorio.market.utils.archive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garnorio.common.FileUtils;
import com.garnorio.common.LogUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.settings.TokenBean;
import com.garnorio.market.bean.settings.UploadParams;
import com.garnorio.market.callback.archive.ArchiveActionCallback;
import com.garnorio.market.callback.archive.ArchiveActionListener;
import com.garnorio.market.dialog.ArchiveWaitDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.PostProgressDialog;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.archive.ArchiveDataManager;
import com.garnorio.market.network.archive.ArchiveDownloadListener;
import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.network.protocols.archive.ArchiveUpdateRequest;
import com.garnorio.market.network.protocols.archive.ArchiveUploadRequest;
import com.garnorio.market.network.upload.recorder.RecorderPathHelper;
import com.garnorio.market.network.upload.request.TokenRequest;
import com.garnorio.market.observer.archive.EventBus;
import com.garnorio.market.utils.response.ResponseData;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.http.ResponseInfo;
import com.yxxinglin.xzid5411.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 存档的上传 更新 和删除
 */
public class ArchiveUploader implements ArchiveActionCallback, ArchiveDownloadListener {

    /**
     * Dialog that updateProgress writes to; it is created on the UI thread by showProgressDialog
     * and set back to null by onUploadDone and onUploadError, so progress ticks that arrive later
     * are ignored.
     */
    private PostProgressDialog loadingDialog;

    /**
     * 当前上下文
     */
    private Activity activity;
    /**
     * 监听
     */
    private ArchiveActionListener listener;
    /**
     * 当前页面fragment
     */
    private BaseFragment fragment;

    /**
     * The download listener is registered at construction, so unregister must be called to remove
     * this instance from ArchiveDataManager.
     */
    public ArchiveUploader() {
        ArchiveDataManager.getInstance().addListener(this);
    }

    /**
     * activity is captured once here from the fragment, and every later dialog and toast uses that
     * captured value.
     */
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    public void setListener(ArchiveActionListener listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return activity;
    }

    /**
     * The key is this instance's default toString, the same key unregister passes, so each
     * uploader has its own entry.
     */
    public void register() {
        EventBus.getInstance().register(toString(), this);
    }

    @Override
    public boolean isSupported(String type) {
        // Accepting every type means all archive events on the bus reach this instance.
        return true;
    }

    @Override
    public void onArchiveIdle(ArchiveFileBean innerBean) {
    }

    /**
     * Download actions return early because their progress comes through onDownloadWait instead;
     * every other action shows an ArchiveWaitDialog, which the success or failure callback
     * dismisses.
     */
    @Override
    public void onArchiveAction(String type, String action) {
        // 下载操作不在此显示等待框
        if ("com.garnorio.market.archive.action.action_archive_down".equalsIgnoreCase(action)) {
            return;
        }
        DialogManager.getInstance().showDialog(getContext(), new ArchiveWaitDialog(getContext()));
        if (!"com.garnorio.market.archive.action.action_archive_clear".equalsIgnoreCase(action)
                && !"com.garnorio.market.archive.action.action_archive".equalsIgnoreCase(action)
                && !"com.garnorio.market.archive.action.action_archive_load".equalsIgnoreCase(action)) {
            "com.garnorio.market.archive.action.action_archive_del".equalsIgnoreCase(action);
        }
    }

    /**
     * Dismisses the wait dialog, then picks the toast: the bean's message by default, replaced by
     * a fixed string for load, clear, delete and pack. Delete also reports the id to the listener
     * so the list can drop it. Only pack goes on to upload; other actions just dismiss again.
     */
    @Override
    public void onArchiveSuccess(String type, String action, ArchiveFileBean archiveInfo) {
        DialogManager.getInstance().dismissAll(getContext());
        String toast = archiveInfo.message;
        if ("com.garnorio.market.archive.action.action_archive_load".equalsIgnoreCase(action)) {
            // 如果是使用成功具体提示
            toast = activity.getString(R.string.toast_archive_use_success);
        } else if ("com.garnorio.market.archive.action.action_archive_clear".equalsIgnoreCase(action)) {
            // 如果是清理 则提示
            toast = activity.getString(R.string.toast_archive_clear_success);
        } else if ("com.garnorio.market.archive.action.action_archive_del".equalsIgnoreCase(action)) {
            // 如果是删除 需要刷新界面
            toast = activity.getString(R.string.toast_archive_del_success);
            if (listener != null) {
                listener.onArchiveDeleted(archiveInfo.id);
            }
        } else if ("com.garnorio.market.archive.action.action_archive".equalsIgnoreCase(action)) {
            toast = activity.getString(R.string.toast_archive_pack_success);
        }
        // 进行toast提示
        ToastUtils.showToast(activity, toast);
        // 如果是打包就进行上传
        if ("com.garnorio.market.archive.action.action_archive".equalsIgnoreCase(action)) {
            DialogManager.getInstance().showMessageDialog(activity, activity.getResources().getString(R.string.dlg_loading_archive_upload));
            List<String> pathList = new ArrayList<>();
            pathList.add(archiveInfo.filePath);
            List<String> paths = new ArrayList<>();
            // Layout read by dispatchUpload: [0] Integer archive id (0 for a new archive), [1] the
            // game's package, [2] the archive's name, [3] uploaded keys, [4] Long size. Slots 5
            // and 6 stay null.
            Object[] archiveData = new Object[7];
            // dispatchUpload casts this slot to Integer, and submitArchive treats 0 as a new
            // archive (upload request) and any other value as an update.
            archiveData[0] = archiveInfo.archiveId;
            archiveData[1] = archiveInfo.packageName;
            archiveData[2] = archiveInfo.archiveName;
            archiveData[3] = paths;
            // Size is read from the local packed file before uploading; File.length gives 0 if the
            // file is missing.
            archiveData[4] = new File(archiveInfo.filePath).length();
            // paths starts empty and uploadToQiniu appends each stored key to it; dispatchUpload
            // later reads only its first element.
            uploadFiles(pathList, paths, archiveData);
        } else {
            DialogManager.getInstance().dismissAll(activity);
        }
    }

    /**
     * A non-empty server message always wins; only an empty or null message falls back to the
     * action-specific text, and actions outside the four known ones keep the empty message.
     */
    @Override
    public void onArchiveFailure(String type, String action, ArchiveFileBean archiveInfo) {
        DialogManager.getInstance().dismissAll(getContext());
        String toast = archiveInfo.message;
        if (TextUtils.isEmpty(toast)) {
            if ("com.garnorio.market.archive.action.action_archive_load".equalsIgnoreCase(action)) {
                // 使用失败提示
                toast = activity.getString(R.string.toast_archive_use_fail);
            } else if ("com.garnorio.market.archive.action.action_archive_clear".equalsIgnoreCase(action)) {
                // 清理失败提示
                toast = activity.getString(R.string.toast_archive_clear_fail);
            } else if ("com.garnorio.market.archive.action.action_archive_del".equalsIgnoreCase(action)) {
                // 删除失败提示
                toast = activity.getString(R.string.toast_archive_del_fail);
            } else if ("com.garnorio.market.archive.action.action_archive".equalsIgnoreCase(action)) {
                toast = activity.getString(R.string.toast_archive_pack_fail);
            }
        }
        // 进行toast提示
        ToastUtils.showToast(activity, toast);
    }

    /**
     * 上传打包好的存档文件
     *
     * @param filePathList 文件路径 {@link ArchiveFileBean#filePath}
     * @param uploadUrls   上传成功后的云端地址集合
     * @param archiveData  提交存档时使用的数据
     */
    protected void uploadFiles(List<String> filePathList, List<String> uploadUrls, Object[] archiveData) {
        // Type 2 marks an upload, as opposed to type 3 for downloads, and the chain starts at the
        // first file.
        requestTokenAndUpload(filePathList, uploadUrls, 0, 2, archiveData);
    }

    /**
     * 请求token 完成上传
     *
     * @param filePathList 文件路径 {@link ArchiveFileBean#filePath}
     * @param uploadUrls   上传成功后的云端地址集合
     * @param index        filePathList 中当前index
     * @param type         上传类型
     * @param archiveData  提交存档时使用的数据
     */
    protected void requestTokenAndUpload(final List<String> filePathList, final List<String> uploadUrls, final int index,
                                         final int type, final Object[] archiveData) {
        // 如果传过来的文件为空 直接返回
        if (filePathList.isEmpty()) {
            // With no files, no token is requested and nothing further happens.
            return;
        }
        final UploadParams params = new UploadParams();

        // index must be a valid position in filePathList; the key derived here is used both as the
        // storage key suffix and as the resume-record key.
        params.file = new File(filePathList.get(index));
        params.fileName = FileUtils.getFileKey(params.file);
        new TokenRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData qiNiuToken = (ResponseData) data;
                params.token = ((TokenBean) qiNiuToken.data).token;
                params.keyPrefix = ((TokenBean) qiNiuToken.data).keyPrefix;
                // The progress dialog is opened only for the first file, so later files in the
                // chain reuse the same dialog.
                if (index == 0) {
                    showProgressDialog(type, filePathList.size());
                }
                uploadToQiniu(filePathList, params, index, filePathList.size(), uploadUrls, type, archiveData);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // A token failure ends the whole chain: dialogs close and no later file is tried.
                DialogManager.getInstance().dismissAll(activity);
                ToastUtils.showToast(activity, R.string.toast_get_token_fail_file);
            }
        }).execute();

    }

    /**
     * 请求token回调后，调用七牛上传文件
     *
     * @param filePathList 文件路径 {@link ArchiveFileBean#filePath}
     * @param params       上传七牛相关参数 {@link UploadParams}
     * @param index        filePathList 中当前index
     * @param total        文件总数
     * @param uploadUrls   上传成功后的云端地址集合
     * @param type         上传类型
     * @param archiveData  提交存档时使用的数据
     */
    protected void uploadToQiniu(final List<String> filePathList, final UploadParams params, final int index, final float
            total, final List<String> uploadUrls, final int type, final Object[] archiveData) {
        try {
            // Qiniu reports percent as a fraction from 0 to 1 for the current file, so adding
            // index makes progress cumulative. For example, file index 1 of 2 at 0.5 gives 1.5,
            // and updateProgress turns that into 1.5 * 100 / 2 = 75.
            UploadOptions uploadManager = new UploadOptions(null, null,
                    false, new com.qiniu.android.storage.UpProgressHandler() {

                @Override
                public void progress(String s, double percent) {
                    // The String round trip converts the double sum into the float that
                    // updateProgress takes.
                    updateProgress(type, Float.parseFloat(String.valueOf(percent + index)), total);
                }
            }, null);

            // The recorder keeps resumable-upload state in the recorder directory; keyGen returns
            // the file key, so a retried upload of the same file name finds its earlier record.
            com.qiniu.android.storage.persistent.FileRecorder recorder = new com.qiniu.android.storage.persistent.FileRecorder(RecorderPathHelper.getRecorderDir(activity));
            final String key = params.fileName;
            com.qiniu.android.storage.KeyGenerator keyGen = new com.qiniu.android.storage.KeyGenerator() {
                @Override
                public String gen(String key2, File file) {
                    return key;
                }
            };

            // The storage's upload host is the app's host setting.
            Configuration config = new Configuration.Builder().recorder(recorder, keyGen)
                    .zone(new FixedZone(new String[]{ApiHostConfig.getUploadDomain()}))
                    .useHttps(ApiHostConfig.getHost().startsWith("https://")).build();

            UploadManager uploader = new UploadManager(config);
            // The object key is keyPrefix plus fileName, and the same pair, with the prefix
            // stripped, is recorded on success.
            uploader.put(params.file, params.keyPrefix + params.fileName, params.token, new com.qiniu.android.storage.UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // The checks run in order and the first match wins: null info, then each
                    // negative status code with its own message, then network, server and
                    // non-Qiniu responses, and finally isOK.
                    if (info == null) {
                        onUploadError(type, "上传失败,原因未知");
                        return;
                    }
                    if (-6 == info.statusCode) {
                        onUploadError(type, "上传失败,文件长度为0");
                        return;
                    }
                    if (-5 == info.statusCode) {
                        onUploadError(type, "上传失败,验证非法上传");
                        return;
                    }
                    if (-4 == info.statusCode) {
                        onUploadError(type, "上传失败,参数无效");
                        return;
                    }
                    if (-3 == info.statusCode) {
                        onUploadError(type, "上传失败,文件不存在");
                        return;
                    }
                    if (-2 == info.statusCode) {
                        onUploadError(type, "上传取消");
                        return;
                    }
                    if (info.isNetworkBroken()) {
                        onUploadError(type, "网络信息不佳,上传失败");
                        return;
                    }
                    if (info.isServerError()) {
                        onUploadError(type, "无法连接服务器,上传失败");
                        return;
                    }
                    if (info.isNotQiniu()) {
                        onUploadError(type, "服务器验证失败,上传失败");
                        return;
                    }
                    if (info.isOK()) {
                        // Example: keyPrefix "media/archive/" and fileName "a.zip" record
                        // "archive/a.zip". A further file requests a fresh token; after the last
                        // file, onUploadDone submits the record.
                        uploadUrls.add(stripMediaPrefix(params.keyPrefix) + params.fileName);
                        if (index + 1 < total) {
                            requestTokenAndUpload(filePathList, uploadUrls, index + 1, type, archiveData);
                        } else {
                            onUploadDone(type, archiveData);
                        }
                    } else {
                        onUploadError(type, "上传失败,原因未知");
                    }

                }
            }, uploadManager);
        } catch (Exception e) {
            // An exception while building the configuration or starting the put ends the chain
            // with the generic failure message.
            e.printStackTrace();
            onUploadError(type, "上传失败,原因未知");
        }
    }

    /**
     * 展示等待/进度弹窗
     *
     * @param type
     * @param total
     */
    public void showProgressDialog(final int type, final float total) {
        // Runs on the UI thread. If the fragment is not resumed, no dialog is created and
        // loadingDialog stays null, so all progress updates are dropped. Type 3 uses the download
        // title and other types use the upload title.
        LogUtils.log(new Object[]{"uploadQiNiuStart >>>> "});
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = null;

                if (fragment == null || !fragment.isResumed()) {
                    return;
                }

                if (3 == type) {
                    loadingDialog = new PostProgressDialog(activity, activity.getResources().getString(R.string.dlg_archive_down_ing));
                } else {
                    loadingDialog = new PostProgressDialog(activity, activity.getResources().getString(R.string.dlg_archive_upload_ing));
                }
                DialogManager.getInstance().showDialog(activity, loadingDialog);
            }
        });
    }

    /**
     * 上传完成时回调，提交存档信息
     *
     * @param type
     * @param archiveData
     */
    public void onUploadDone(final int type, final Object[] archiveData) {
        // Both uploads and downloads close their dialog here; only type 2 goes on to submit the
        // archive record, so a finished download just closes.
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = null;
                DialogManager.getInstance().dismissAll(activity);
                if (2 == type) {
                    dispatchUpload(type, archiveData);
                }

            }
        });
    }

    /**
     * 提交存档id、文件信息、上传后的地址和文件大小
     *
     * @param type
     * @param params
     */
    protected void dispatchUpload(int type, Object... params) {
        // Relies on the array layout built in onArchiveSuccess: slot 0 must be an Integer and slot
        // 4 a Long, or the casts throw. Only the first uploaded key is sent.
        if (2 == type) {
            submitArchive(((Integer) params[0]).intValue(), (String) params[1], (String) params[2],
                    (String) ((List) params[3]).get(0), ((Long) params[4]).longValue());
        }
    }

    /**
     * 上传失败时回调
     *
     * @param type
     * @param msg
     */
    public void onUploadError(final int type, final String msg) {
        // Clears the dialog reference before dismissing, so progress callbacks still in flight
        // find null and do nothing.
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = null;
                DialogManager.getInstance().dismissAll(activity);
                ToastUtils.showToast(activity, msg);
            }
        });
    }

    /**
     * 更新进度条
     *
     * @param type
     * @param progress
     * @param total
     */
    public void updateProgress(final int type, final float progress, final float total) {
        // Percentage is progress * 100 / total, truncated to int. For downloads these are byte
        // counts, e.g. 512 of 2048 gives 25.
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.setProgress((int) (progress * 100 / total));
                }
            }
        });
    }

    /**
     * 去掉七牛路径的 media/ 前缀
     */
    public static String stripMediaPrefix(String url) {
        // Removes only one leading "media/": "media/x/" becomes "x/", and a value without the
        // prefix is returned unchanged.
        if (url.startsWith("media/")) {
            return url.substring("media/".length());
        } else {
            return url;
        }
    }

    /**
     * 上传存档数据到服务器
     */
    protected void submitArchive(int archiveId, String packageName,
                                 String archiveName, final String filePath,
                                 long fileSize) {
        // Success toasts update or upload text by archiveId > 0, asks the listener to refresh,
        // then closes the dialogs; failure shows the server's message. The request sent is
        // ArchiveUploadRequest when archiveId is 0 and ArchiveUpdateRequest otherwise.
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ToastUtils.showToast(activity,
                        archiveId > 0 ? R.string.toast_archive_update_success : R.string.toast_archive_upload_success);

                // 通知刷新
                notifyArchiveChanged();

                DialogManager.getInstance().dismissAll(activity);

            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.showToast(activity, msg);
                DialogManager.getInstance().dismissAll(activity);

            }
        };

        (archiveId == 0
                ? new ArchiveUploadRequest(activity, packageName, archiveName, filePath, fileSize, callback)
                : new ArchiveUpdateRequest(activity, archiveId, archiveName, filePath, fileSize, callback)).execute();
    }

    /**
     * 刷新存档数据
     */
    public void notifyArchiveChanged() {
        // listener is null after unregister, in which case no refresh is sent.
        if (listener != null) {
            listener.onArchiveRefresh();
        }
    }

    /**
     * Opens the progress dialog with the download title when a download is queued.
     */
    @Override
    public void onDownloadWait(ArchiveFileBean fileBean) {
        LogUtils.log(new Object[]{activity, "onDownloadWait >>>>>>>>>>>>>> "});
        showProgressDialog(3, fileBean.fileSize);
    }

    @Override
    public void onDownloadStart(ArchiveFileBean fileBean) {
        // Forwards downloaded and total bytes; resume reuses this path, so the bar continues from
        // the stored size.
        updateProgress(3, fileBean.downloadedSize, fileBean.getFileSize());
    }

    @Override
    public void onDownloadResume(ArchiveFileBean fileBean) {
        onDownloadStart(fileBean);
    }

    @Override
    public void onDownloadFinish(ArchiveFileBean fileBean) {
        // Type 3 makes onUploadDone only close the dialog, without submitting anything.
        onUploadDone(3, new Object[]{fileBean});
    }

    @Override
    public void onDownloadFailed(ArchiveFileBean fileBean) {
        // The message is shown twice: once as a short toast from onUploadError and once as a long
        // toast here.
        onUploadError(3, fileBean.message);
        ToastUtils.showLongToast(activity, fileBean.message);
    }

    @Override
    public void onDownloadCancel(ArchiveFileBean fileBean) {
        // Cancel closes the dialog and toasts the bean's message, the same as retry does.
        onUploadError(3, fileBean.message);
    }

    @Override
    public void onDownloadRetry(ArchiveFileBean fileBean) {
        onUploadError(3, fileBean.message);
    }

    /**
     * The listener is cleared first, then both registrations are removed so no further bus or
     * download callbacks reach this instance.
     */
    public void unregister() {
        listener = null;
        EventBus.getInstance().unregister(toString(), this);
        ArchiveDataManager.getInstance().removeListener(this);
    }
}
