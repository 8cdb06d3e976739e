/*
 * Profile row that draws the user's avatar as a bordered circle instead of text. setDesc loads the
 * image at the given address with ImageDisplayHelper. The loaded bitmap, or the default
 * lion_user_avatar when loading fails, is cancelled or yields no bitmap, becomes an oval shader
 * drawable through setIconDrawable, and drawDesc paints it inside two circles. A click opens the
 * avatar dialog; the picked photo returns through onImageResult to AvatarUploader, and onUploaded
 * stores the new path and notifies UserInfoNotifier. While attached, the view listens to that
 * notifier and reloads the icon from the session.
 */
package com.garnorio.market.widget.user.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.helper.AvatarUploader;
import com.garnorio.market.observer.user.UserInfoNotifier;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.user.UserSessionManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yxxinglin.xzid5411.R;

/**
 * 用户信息条目 用户头像
 *
 */
public class UserInfoIconView extends UserInfoItemTextView implements
        AvatarUploader.UploadCallback, UserInfoNotifier.UserInfoListener {

    private View.OnClickListener iconClickListener;
    /**
     * Handles the photo result and upload, with this view as its UploadCallback.
     */
    private AvatarUploader imageSelector = new AvatarUploader();
    /**
     * Stays null until the first load result arrives. Until then, drawDesc draws only the two
     * circles.
     */
    private ShapeDrawable iconDrawable;
    // 横向平铺模式
    private Shader.TileMode tileModeX = Shader.TileMode.MIRROR;
    // 纵向平铺模式
    private Shader.TileMode tileModeY = Shader.TileMode.MIRROR;
    // 边线大小
    private float borderWidth;
    // 内边线大小
    private float innerBorderWidth;
    // 边线颜色
    private int borderColor;
    // 填充颜色
    private int fillColor;
    // 头像大小
    private int avatarSize;

    public UserInfoIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = DensityUtils.dip2px(context, 1.5f);
        innerBorderWidth = DensityUtils.dip2px(context, 1f);
        // borderColor and fillColor are forced opaque in drawDesc, so any alpha in these resource
        // colors is ignored.
        borderColor = getResources().getColor(R.color.common_line);
        fillColor = getResources().getColor(R.color.common_white);
        // Outer diameter of the avatar in pixels. setIconDrawable and drawDesc size everything
        // from it together with borderWidth.
        avatarSize = DensityUtils.dip2px(context, 40f);
    }

    public void setOnUserInfoIconClickListener(OnClickListener listener) {
        this.iconClickListener = listener;
    }

    @Override
    public void setDesc(String text) {
        // 加载用户图标
        ImageDisplayHelper.loadImage(text,
                ImageDisplayHelper.createAvatarOptions(),
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // An empty address completes with no bitmap: the default avatar is drawn.
                        if (loadedImage == null) {
                            // Takes the default avatar path instead of building a drawable from a
                            // null bitmap.
                            onLoadingCancelled(imageUri, view);
                            return;
                        }
                        try {
                            BitmapDrawable drawable = new BitmapDrawable(
                                    getResources(), loadedImage);
                            setIconDrawable(drawable);
                            // The avatar is painted in drawDesc from iconDrawable, so a redraw
                            // must be requested after it changes.
                            invalidate();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        // A failed load shows the same default avatar as a cancelled one.
                        onLoadingCancelled(imageUri, view);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                        try {
                            Drawable defaultAvatar = getResources().getDrawable(
                                    R.drawable.lion_user_avatar);
                            setIconDrawable(defaultAvatar);
                            invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 更换头像
     */
    private void setIconDrawable(Drawable drawable) {
        // Renders the drawable into a square bitmap with sides of avatarSize - 2 - 2 *
        // borderWidth, truncated to int; 80 px with a 3 px border gives 72. RGB_565 has no alpha,
        // and the white fill underneath turns transparent parts of the image white.
        Bitmap tempBitmap = Bitmap.createBitmap(
                (int) (avatarSize - 2 - (borderWidth * 2)),
                (int) (avatarSize - 2 - (borderWidth * 2)),
                Bitmap.Config.RGB_565);
        Canvas tempCanvas = new Canvas(tempBitmap);
        tempCanvas.drawColor(0xffffffff);
        drawable.setBounds(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
        drawable.draw(tempCanvas);
        // A shader on an OvalShape paint clips the square image to a circle. MIRROR tiling applies
        // only where the bounds go past the bitmap.
        BitmapShader bitmapShader = new BitmapShader(tempBitmap, tileModeX,
                tileModeY);
        iconDrawable = new ShapeDrawable(new OvalShape());
        iconDrawable.getPaint().setShader(bitmapShader);
    }

    @Override
    protected void drawDesc(Canvas canvas, float left, float right) {
        // Places the avatar square flush with the right edge and centred vertically. Example with
        // avatarSize 80 and right 300: streatLeft is 220, cx is 260, and radius is 39 (integer
        // division, then minus 1).
        float streatLeft = right - avatarSize;
        int streatTop = (getHeight() - avatarSize) / 2;
        // 圆心x
        float cx = streatLeft + (avatarSize / 2);
        float cy = streatTop + (avatarSize / 2);
        float radius = (avatarSize / 2) - 1;
        // 画底部的外边框
        if (this.borderWidth > 0) {
            // ORing with 0xff000000 sets the alpha byte to full opacity.
            int color = 0xff000000 | this.borderColor;
            paint.setColor(color);
            canvas.drawCircle(cx, cy, radius, paint);
        }

        // 画内部的填充
        if (this.innerBorderWidth > 0) {
            // 半径
            radius = radius - borderWidth;
            // 画颜色
            int fillColor = 0xff000000 | this.fillColor;
            // The fill circle is borderWidth smaller (36 in the example), leaving a ring of
            // borderColor. It is drawn only when innerBorderWidth is positive, but its size comes
            // from borderWidth.
            paint.setColor(fillColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }

        // Inset of the image inside the avatar square. With a 3 px border and a 2 px inner border,
        // (int)(1 + 3 + 2) = 6, so in the example the image spans 226 to 294, 68 px wide.
        int imageWidth = (int) (1 + borderWidth + innerBorderWidth);

        // 最后画图片
        if (iconDrawable != null) {
            // 头像左
            int imageLeft = (int) (streatLeft + imageWidth);
            // 头像上
            int imageTop = streatTop + imageWidth;
            // 头像右
            int imageRight = imageLeft + avatarSize - imageWidth * 2;
            // 头像下
            int imageBottom = imageTop + avatarSize - imageWidth * 2;
            iconDrawable.setBounds(imageLeft, imageTop, imageRight,
                    imageBottom);
            iconDrawable.draw(canvas);
        }
    }

    @Override
    protected void updateDesc(String text) {
        super.updateDesc(text);
        UserSessionManager.getInstance().setUserIcon(text);
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first, then the optional listener, then the avatar dialog.
        super.onClick(v);
        if (iconClickListener != null) {
            iconClickListener.onClick(v);
        }
        DialogManager.getInstance().showUserIconDialog(getContext());
    }

    public void onImageResult(int requestCode, int resultCode, Intent data) {
        // Forwards the activity result to AvatarUploader with 200, 200 and "icon" as given, and
        // with this view as the callback that receives onUploaded.
        imageSelector.handlePhotoResult(getContext(), requestCode, resultCode, data, 200, 200, "icon", this);
    }

    @Override
    public void onUploaded(String filePath) {
        // updateDesc stores the path in the session through the override above; the notifier call
        // then announces the change.
        updateDesc(filePath);
        // 更新用户信息时
        UserSessionManager.getInstance().setUserIcon(filePath);
        // 通知已更改
        UserInfoNotifier.getInstance().notifyUserInfoChanged();
    }

    /**
     * Reads userIcon from the session and runs it through updateDesc, which writes the same value
     * back to the session.
     */
    @Override
    public void onUserInfoChanged() {
        // 更新头像
        updateDesc(UserSessionManager.getInstance().getUserInfo().userIcon);
    }

    /**
     * Does nothing on logout, so the current avatar stays drawn.
     */
    @Override
    public void onLogout() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach keep the notifier from holding the view
        // after it leaves the window.
        UserInfoNotifier.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UserInfoNotifier.getInstance().removeListener(this);
    }
}
