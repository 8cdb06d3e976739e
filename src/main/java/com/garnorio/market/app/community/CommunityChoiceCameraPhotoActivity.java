/*
 * Previews a photo just taken by the camera and lets the user confirm it. The image path comes
 * from the "file_name" extra and is shown through ImageDisplayHelper as a file URI. Confirming
 * with the action-bar item sets RESULT_OK and finishes. CommunityChoicePhotoActivity starts this
 * screen with request code 11 and treats that result as acceptance.
 */
package com.garnorio.market.app.community;

import android.net.Uri;
import android.widget.ImageView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

import java.io.File;

/**
 * 论坛相机获取到图片后跳往的窗口界面
 */
public class CommunityChoiceCameraPhotoActivity extends BaseActionbarActivity {

    private ImageView imageView;
    // 获取到的图片
    private File photoFile;

    @Override
    protected void initLayout() {
        imageView = (ImageView) findViewById(R.id.layout_img);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_camera);
        // The "file_name" extra must be present, because File does not accept a null path.
        photoFile = new File(getIntent().getStringExtra("file_name"));
        ImageDisplayHelper.displayImage(Uri.fromFile(photoFile).toString(), imageView, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_img;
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
        // The result carries no data; the caller already holds the file whose path it passed in.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Going back finishes without setting a result, so the caller does not get RESULT_OK.
        super.onBackPressed();
    }
}
