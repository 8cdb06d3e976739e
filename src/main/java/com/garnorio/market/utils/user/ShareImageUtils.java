package com.garnorio.market.utils.user;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享缩略图：微信要求缩略图不超过32KB
 */
public class ShareImageUtils {

    private static final int THUMB_MAX_BYTES = 32 * 1024;

    private static final int THUMB_SIZE = 150;

    /**
     * 缩放为缩略图并压缩到32KB以内
     *
     * @param recycle 是否回收传入的图片
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        if (recycle && thumb != bitmap) {
            bitmap.recycle();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 90;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.size() > THUMB_MAX_BYTES && quality > 10) {
            output.reset();
            quality -= 10;
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        if (recycle || thumb != bitmap) {
            thumb.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 图片转为PNG字节
     *
     * @param recycle 是否回收传入的图片
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
