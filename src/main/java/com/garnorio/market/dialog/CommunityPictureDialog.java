/*
 * A full-width sheet at the bottom of the screen that offers to keep a community picture or to
 * close. If a PictureKeptListener is set, keeping is handed to it. Otherwise the picture is copied
 * from the Universal Image Loader disk cache into the picture download directory, under a name
 * built from its URL path; the media scanner is then notified and the result is shown as a toast.
 * The keep button does nothing unless the dialog's context is an Activity.
 */
package com.garnorio.market.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garnorio.common.FileUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.utils.DownloadPathUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yxxinglin.xzid5411.R;

import java.io.File;

/**
 * 贴吧图片查看信息弹窗
 */
public class CommunityPictureDialog extends BaseDialog {

    /**
     * 图片浏览信息
     */
    private EntityMediaFileItemBean mediaItem;

    /**
     * 自定义处理图片
     */
    private PictureKeptListener listener;

    public CommunityPictureDialog(Context context, EntityMediaFileItemBean mediaItem) {
        super(context, 1);
        this.mediaItem = mediaItem;
    }

    public void setListener(PictureKeptListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViews(View view) {
        // Edits the window attributes object in place, without calling setAttributes, to make the
        // sheet full width and bottom aligned.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        view.findViewById(R.id.dlg_community_picture_keeper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made from a non-Activity context are ignored and the dialog stays open.
                if (context instanceof Activity) {
                    if (listener != null) {
                        listener.onPictureKept();
                        dismiss();
                    } else {
                        // Only a picture already in the disk cache can be saved. If it is not
                        // cached or its file is gone, the click does nothing and the dialog stays
                        // open.
                        File file = com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(mediaItem.url, ImageLoader.getInstance().getDiskCache());
                        if (file != null && file.exists()) {
                            // When this directory is empty, only the toast is shown and the dialog
                            // is not dismissed.
                            String fileSaveDir = DownloadPathUtils.getPictureDir(context);

                            if (TextUtils.isEmpty(fileSaveDir)) {
                                // 应用无法使用存储设备
                                ToastUtils.showToast(context, R.string.toast_sdcard_file_can_not_use);
                            } else {
                                // The file name comes from the URL path. A path of /a/b-c.webp
                                // loses its leading slash, becomes a_b_c.webp, and ends as
                                // a_b_c.webp.jpg, since it ends in neither .jpg nor .png.
                                String path = Uri.parse(mediaItem.url).getPath();
                                if (!TextUtils.isEmpty(path)) {
                                    // 去除第一个/
                                    if (path.startsWith("/")) {
                                        // A bare / is kept as it is, so it becomes _ and then
                                        // _.jpg.
                                        if (path.length() > 1) {
                                            path = path.substring(1);
                                        }
                                    }
                                    // 将/和-替换为_
                                    path = path.replace("/", "_").replace("-", "_");
                                    if (!path.endsWith(".jpg") && !path.endsWith(".png")) {
                                        path = path + ".jpg";
                                    }
                                    File savedFile = new File(fileSaveDir, path);
                                    // An existing file with the same name counts as already saved
                                    // and is not overwritten, so two URLs that map to one name
                                    // keep the first picture.
                                    if (savedFile.exists()) {
                                        ToastUtils.showToast(context, "图片已保存~");
                                    } else {
                                        boolean keepSuccess = FileUtils.copyFile(file, savedFile);

                                        //通知相册更新
                                        try {
                                            // The scan broadcast is sent even when the copy
                                            // failed; a failure to send it is only printed.
                                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savedFile.getAbsolutePath())));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        if (keepSuccess) {
                                            String keepSuccessTips = "图片保存成功，保存路径\n" + savedFile.getAbsolutePath();
                                            ToastUtils.showToast(context, keepSuccessTips);
                                        } else {
                                            ToastUtils.showToast(context, "图片保存失败~");
                                        }
                                    }
                                }
                                // Dismisses after any attempt with a usable directory, including
                                // an empty URL path, where nothing is saved.
                                dismiss();
                            }
                        }
                    }
                }
            }
        });
        view.findViewById(R.id.dlg_community_picture_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_community_picture;
    }

    public interface PictureKeptListener {
        /**
         * 自定义保存图片
         */
        void onPictureKept();
    }
}
