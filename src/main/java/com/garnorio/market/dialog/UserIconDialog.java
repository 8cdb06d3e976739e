/*
 * Offers a full-width sheet at the bottom of the screen for choosing a new avatar from the camera
 * or the photo album. Each button wraps its launch step in a Runnable and passes it, with the
 * permissions it needs, to requestPermissions. That method runs the step only once the hosting
 * BaseActivity2 reports the permissions granted. The launch steps start an activity for result,
 * with request code 1 for the camera and 2 for the album, and dismiss the dialog only after
 * starting it, so the hosting activity receives the result.
 */
package com.garnorio.market.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.garnorio.common.FileUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.app.base.BaseActivity2;
import com.garnorio.market.utils.PermissionUtils;
import com.yxxinglin.xzid5411.R;

import java.io.File;

/**
 * 设置用户头像
 */
public class UserIconDialog extends BaseDialog {

    public UserIconDialog(Context context) {
        super(context);
    }

    @Override
    public void bindViews(View rootView) {
        // Editing the window attributes stretches the dialog across the screen and pins it to the
        // bottom edge.
        getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // 拍照
        rootView.findViewById(R.id.dlg_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // The camera writes into this temp file through a content URI from
                            // PermissionUtils; if the file does not exist, nothing is launched and
                            // the dialog stays open.
                            File file = FileUtils.getTempFile(activity, "big_avatar");
                            if (!file.exists()) {
                                return;
                            }
                            openCameraIntent.putExtra(
                                    MediaStore.EXTRA_OUTPUT, PermissionUtils.getUriForFile(context, file));
                            activity.startActivityForResult(openCameraIntent, 1);
                            dismiss();
                        }
                    }
                };
                // The camera path asks for the camera permission and both storage permissions, and
                // the album path asks only for storage.
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, action);
            }
        });
        // 相册
        rootView.findViewById(R.id.dlg_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        // With a context that is not an activity, neither launch step does
                        // anything.
                        if (context instanceof Activity) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            ((Activity) context).startActivityForResult(intent, 2);
                            dismiss();
                        }
                    }
                };
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, action);
            }
        });
        // 关闭按钮
        rootView.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Hosts other than BaseActivity2 get only a toast with the rationale text, and the action
     * never runs. Permissions are requested with code 1000, and denial and cancel are ignored, so
     * the dialog simply stays open.
     */
    private void requestPermissions(String[] permissions, final Runnable action) {
        final String permissionTip = context.getResources().getString(R.string.toast_permission_storage_and_camera_user_icon);
        if (context instanceof BaseActivity2) {
            ((BaseActivity2) context).requestPermissions(permissions, 1000, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted(int requestCode) {
                    action.run();
                }

                @Override
                public void onDenied(int requestCode) {

                }

                @Override
                public String getRationale() {
                    return permissionTip;
                }

                @Override
                public boolean isRequired() {
                    // Marks the permissions as required for this request.
                    return true;
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            ToastUtils.showToast(context, permissionTip);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_update_user_icon;
    }
}
