/*
 * Lets the user pick a limited number of gallery images, or take a new photo, and hands the choice
 * to PhotoChoiceObserver. onActivityReady builds the grid list: a camera tile at position 0, then
 * every external image, newest first. onPhotoClick either starts the camera after a permission
 * request or toggles a selection within the remaining quota and the server's size limit. A
 * captured photo is polled until its file has content, previewed, and sent on its own once
 * confirmed. The confirm item sends all gallery selections at once.
 */
package com.garnorio.market.app.community;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.garnorio.common.FileUtils;
import com.garnorio.common.LogUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.community.ChoicePhotoAdapter;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.cmmunity.CommunityPhotoBean;
import com.garnorio.market.db.DBProvider;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.observer.photo.PhotoChoiceObserver;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片页面
 */
public class CommunityChoicePhotoActivity extends BaseLoadingActivity
        implements ChoicePhotoAdapter.OnPhotoClickListener{

    private GridView gridView;
    // 布局适配器
    private ChoicePhotoAdapter adapter;
    // 选择的图片集合
    private ArrayList<CommunityPhotoBean> selectedPhotos;
    // 图册集合
    private List<CommunityPhotoBean> photos;

    // 点击拍照时创建拍照的文件
    private File cameraFile;

    // 最大选取的数量
    private int maxNum = 3;
    // 还剩余选择的图片数量
    private int remainNum = maxNum;
    // 已经选择的图片数量
    private int currentNum;

    @Override
    protected void onPreLoading() {
        gridView = (GridView) findViewById(R.id.activity_community_choice_photo);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // currentNum is how many photos the caller already holds and "max_num" is the overall
        // limit. For example, max_num 3 and num 1 give maxNum 3 and remainNum 2, so two more can
        // be picked here.
        currentNum = getIntent().getIntExtra("num", 0);
        remainNum = getIntent().getIntExtra("max_num", maxNum);
        maxNum = remainNum;
        remainNum -= currentNum;

        // The capture target is a cache file named with the current time, so each opening of this
        // screen uses a new file name.
        cameraFile = FileUtils.getCacheFile(this.activity, "big_avatar_" + System.currentTimeMillis());
        setTitle(R.string.text_community_reply_phont);
        selectedPhotos = new ArrayList<CommunityPhotoBean>();
        photos = new ArrayList<CommunityPhotoBean>();
        // 添加相机图标
        CommunityPhotoBean photoItemBean = new CommunityPhotoBean();
        // This empty bean is the camera tile; onPhotoClick treats position 0 as the camera, so
        // gallery images start at index 1.
        photos.add(photoItemBean);
        // 获取全部的图册
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Sorting by _id descending lists the most recently added images first.
        Cursor cursor = getContentResolver().query(uri, null, null, null, "_id DESC");
        while (cursor != null && cursor.moveToNext()) {
            photoItemBean = new CommunityPhotoBean();
            photoItemBean.type = 0;
            String id = DBProvider.getString(cursor, "_id");
            // Each image's content URI is the external images URI with the row id appended.
            photoItemBean.uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(id).build()
                    .toString();
            photoItemBean.path = DBProvider.getString(cursor, "_data");
            photoItemBean.name = DBProvider.getString(cursor, "_display_name");
            photoItemBean.size = DBProvider.getLong(cursor, "_size");
            photos.add(photoItemBean);
        }

        // The cursor is closed only after every row has been copied into beans.
        if (cursor != null) {
            cursor.close();
        }

        adapter = new ChoicePhotoAdapter(this.activity, photos, this);
        gridView.setAdapter(adapter);

        onHide();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_choice_photo;
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView textView = (ActionbarMenuTextView) ViewUtils.
                inflate(activity, R.layout.layout_actionbar_menu_text);
        textView.setText(R.string.text_sure);
        textView.setMenuItemId(R.id.action_menu_register);
        addMenuItems(new ActionbarMenuItem[]{textView});
    }

    @Override
    public void onMenuItemClick(int id) {
        super.onMenuItemClick(id);
        int len = selectedPhotos.size();
        // With nothing selected the screen stays open and only shows a toast.
        if (len == 0) {
            ToastUtils.showToast(activity, R.string.toast_photo_no_select);
        } else {
            // The selection is copied into an array in the order the photos were tapped.
            CommunityPhotoBean[] communityPhotoBeen = new CommunityPhotoBean[len];
            for (int i = 0; i < len; i++) {
                communityPhotoBeen[i] = selectedPhotos.get(i);
            }
            PhotoChoiceObserver.getInstance().notifyPhotosChosen(communityPhotoBeen);
            finish();
        }
    }

    @Override
    public void onPhotoClick(final int position) {
        if (position == 0) {
            if (cameraFile != null) {
                // Camera and storage permissions are requested under code 1000; only onGranted
                // starts the capture into cameraFile, while denial or cancel does nothing.
                requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"}, 1000, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        IntentUtils.capturePhoto(CommunityChoicePhotoActivity.this, cameraFile);
                    }

                    @Override
                    public boolean isRequired() {
                        return true;
                    }

                    @Override
                    public String getRationale() {
                        return getResources().getString(R.string.toast_permission_storage_and_camera);
                    }

                    @Override
                    public void onDenied(int requestCode) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } else if (selectedPhotos != null) {
            CommunityPhotoBean photoBean = photos.get(position);
            // Tapping a selected photo deselects it, clearing both the bean's flag and its place
            // in the list.
            if (selectedPhotos.contains(photoBean)) {
                // 取消选择
                photoBean.selected = false;
                selectedPhotos.remove(photoBean);
                adapter.notifyDataSetChanged();
            } else {
                // 新增选择
                if (selectedPhotos.size() < remainNum) {
                    // 需要判断图片大小
                    if (photoBean.size > ServerConfigUtils.getMaxImageSize(this)) {
                        LogUtils.log(new Object[]{"image size: " + photoBean.size});
                        ToastUtils.showToast(this, "图片大小不超过" + ServerConfigUtils.getMaxImageSize(this) / 1024/1024 + "M，请重新选择~");
                        return;
                    }

                    photoBean.selected = true;
                    selectedPhotos.add(photoBean);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(activity, getResources().getString(R.string.toast_photo_max_num, String.valueOf
                            (maxNum)));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 10 is handled as the camera result; retryCount is reset before
                // polling for the file.
                case 10:
                    // 表示拍照完成，需要转至窗口界面
                    retryCount = 0;
                    showLoadingDialog(getString(R.string.dlg_wait_for_camera));
                    checkPhotoFile(cameraFile);
                    break;
                // Code 11 comes back from the preview screen started in checkPhotoFile, after the
                // user confirms the photo.
                case 11:
                    if (cameraFile == null) {
                        ToastUtils.showToast(activity, R.string.toast_photo_can_not_open);
                    } else {
                        // 将图片跳到窗口界面
                        CommunityPhotoBean photoBean = new CommunityPhotoBean();
                        photoBean.uri = Uri.fromFile(cameraFile).toString();
                        photoBean.path = cameraFile.getAbsolutePath();
                        photoBean.name = cameraFile.getName();
                        // Type 1 marks a camera photo, while gallery beans are given type 0.
                        photoBean.type = 1;
                        PhotoChoiceObserver.getInstance().notifyPhotosChosen(new CommunityPhotoBean[]{photoBean});
                        finish();
                    }
                    break;
            }
        }
    }

    // 检测返回的文件
    private int retryCount;

    /**
     * Checks the file once a second while its length is 0. Each empty check increments retryCount,
     * so the eleventh empty check, about eleven seconds in, gives up with a toast.
     */
    private void checkPhotoFile(final File file) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (file.length() == 0) {
                    retryCount++;
                    if (retryCount > 10) {
                        hideLoadingDialog();
                        ToastUtils.showToast(activity, R.string.toast_create_file_fail);
                    } else {
                        checkPhotoFile(file);
                    }
                } else {
                    // A non-empty file opens the preview with request code 11, which
                    // onActivityResult handles.
                    CommunityModuleUtils.startCommunityChoiceCameraPhotoActivity(CommunityChoicePhotoActivity.this, file.getAbsolutePath(),
                            11);
                    hideLoadingDialog();
                    removeRunnable(this);
                }
            }
        }, 1000);
    }
}
