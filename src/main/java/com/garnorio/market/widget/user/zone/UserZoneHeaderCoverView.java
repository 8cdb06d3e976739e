/*
 * Shows a user's profile header cover and lets the owner replace it. A click opens the user icon
 * dialog only while myself is set. A picker result passed to onCoverPicked goes to AvatarUploader
 * with a 1080x603 target and the "cover" tag, and the string it returns is loaded through
 * loadCover. Each loaded bitmap is scaled, centre-cropped to the view's current size and masked by
 * the default header background. A failed, cancelled or out-of-memory load falls back to that
 * default image.
 */
package com.garnorio.market.widget.user.zone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.LogUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.helper.AvatarUploader;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.view.icon.RatioImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yxxinglin.xzid5411.R;

public class UserZoneHeaderCoverView extends RatioImageView {

    private boolean myself;

    private boolean loaded = false;
    private AvatarUploader imageUploader;

    public UserZoneHeaderCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageUploader = new AvatarUploader();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myself) {
                    DialogManager.getInstance().showUserIconDialog(view.getContext());
                }
            }
        });

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public void setMyself(boolean myself) {
        this.myself = myself;
    }

    /**
     * Takes the requestCode, resultCode and Intent of an activity result unchanged, so the host
     * must forward its result here.
     */
    public void onCoverPicked(int requestCode, int resultCode, Intent data) {
        imageUploader.handlePhotoResult(getContext(), requestCode, resultCode, data, 1080, 603, "cover", new AvatarUploader.UploadCallback() {
            @Override
            public void onUploaded(String result) {
                // The uploader's result string is treated as an image address and displayed
                // through the same path as any other cover.
                loadCover(result);
            }
        });
    }

    public void loadCover(String cover) {
        ImageDisplayHelper.loadImage(cover, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // An empty cover address completes with no bitmap.
                Bitmap bitmap = loadedImage == null ? null : cropToCover(loadedImage);
                if (bitmap == null) {
                    setImageResource(R.drawable.icon_user_zone_header_bg);
                } else {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load shows the default background rather than leaving an earlier cover
                // in place.
                setImageResource(R.drawable.icon_user_zone_header_bg);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                setImageResource(R.drawable.icon_user_zone_header_bg);

            }
        });
    }

    // 将图片按比例缩放居中裁剪，再以默认背景图作为蒙版
    private Bitmap cropToCover(Bitmap srcBitmap) {
        try {
            // The output bitmap matches the view's current size, so the view must already be laid
            // out with a non-zero width and height, because createBitmap rejects zero dimensions.
            Bitmap croppedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(croppedBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setDither(true);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // The default background is also the mask; the cast requires that resource to decode
            // as a BitmapDrawable.
            Bitmap maskBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_user_zone_header_bg)).getBitmap();

            int srcBitmapWidth = srcBitmap.getWidth();
            int srcBitmapHeight = srcBitmap.getHeight();
            int fitWidth = getWidth();
            int fitHeight = getHeight();

            // Compares aspect ratios by cross-multiplying in integers. For a 1080x603 view and a
            // 2000x1000 source, 603*2000 = 1,206,000 exceeds 1080*1000, so the source is
            // relatively wider: the height is fitted and fitWidth = 603*2000/1000 = 1206.
            if (getHeight() * srcBitmapWidth > getWidth() * srcBitmapHeight) {
                fitWidth = getHeight() * srcBitmapWidth / srcBitmapHeight;
            } else {
                fitHeight = getWidth() * srcBitmapHeight / srcBitmapWidth;
            }
            LogUtils.log(srcBitmapWidth, srcBitmapHeight, fitWidth, fitHeight, getWidth(), getHeight());

            Bitmap srcBmp = Bitmap.createScaledBitmap(srcBitmap, fitWidth, fitHeight, true);
            Rect srcRect = new Rect(0, 0, getWidth(), getHeight());
            // Picks the centred view-sized window of the scaled image. Continuing the example, the
            // window is (63, 0, 1143, 603), trimming 63px from each side.
            Rect fitSrcRect = new Rect((fitWidth - getWidth()) / 2, (fitHeight - getHeight()) / 2, (fitWidth + getWidth()) / 2, (fitHeight + getHeight()) / 2);
            LogUtils.log(srcRect, fitSrcRect);
            canvas.drawBitmap(srcBmp, fitSrcRect, srcRect, paint);

            // DST_IN keeps the photo already drawn only where the mask has alpha, so the mask's
            // transparent areas become transparent in the result.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Scales the mask to the view width while keeping its own aspect ratio; a 720x402 mask
            // on a 1080-wide view becomes 1080x603.
            Bitmap scaledMask = Bitmap.createScaledBitmap(maskBitmap, getWidth(), maskBitmap.getHeight() * getWidth() / maskBitmap.getWidth(), true);

            canvas.drawBitmap(scaledMask, 0, 0, paint);

            paint.setXfermode(null);

            return croppedBitmap;
        } catch (OutOfMemoryError e) {
            LogUtils.log("UserZoneHeaderCoverView", "OutOfMemoryError");
            return null;

        }
    }
}
