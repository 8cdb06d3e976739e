package com.garnorio.market.widget.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Picture inside rich text (a post being written or shown). It takes a line of its own, as wide as
 * the text allows and as high as the picture's proportions need. A picture given by address is
 * loaded when the span first comes into view (drawInView), then the text is laid out again.
 * url is the network address, uri the local file; once a local picture is uploaded its address is
 * set with setImageUrl and written out by getUploadedUrl.
 */
public class AsyncDrawableSpan extends ReplacementSpan {

    private final DrawableHost host;
    private final String url;
    private final String uri;
    private String uploadedUrl;
    private Bitmap bitmap;
    private int imageWidth;
    private int imageHeight;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private boolean loading;
    private boolean failed;
    private float drawTop = -1;
    private final Paint placeholderPaint = new Paint();
    private final Rect src = new Rect();
    private final RectF dst = new RectF();

    public AsyncDrawableSpan(Bitmap image, String url, String uri, DrawableHost host) {
        this(url, uri, image.getWidth(), image.getHeight(), host);
        this.bitmap = image;
    }

    public AsyncDrawableSpan(String url, String uri, int width, int height, DrawableHost host) {
        this.url = url;
        this.uri = uri;
        this.imageWidth = width;
        this.imageHeight = height;
        this.host = host;
        placeholderPaint.setColor(Color.argb(0x20, 0, 0, 0));
    }

    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public String getUrl() {
        return url;
    }

    public String getUri() {
        return uri;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /** Address of the picture to upload or show: the local file if any, else the network address. */
    public String getImageUrl() {
        return TextUtils.isEmpty(uri) ? url : uri;
    }

    /** The picture was uploaded to this address. */
    public void setImageUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    /** Network address of the picture: the uploaded one, else the one it came with. */
    public String getUploadedUrl() {
        return TextUtils.isEmpty(uploadedUrl) ? url : uploadedUrl;
    }

    /** Height the picture takes in the text, in px. */
    public int getValue() {
        return displayHeight();
    }

    private int displayWidth() {
        int max = host.getMaxViewWidth() - host.getViewPaddingLeft() - host.getViewPaddingRight() - marginLeft - marginRight;
        if (max <= 0) {
            return Math.max(1, imageWidth);
        }
        return imageWidth > 0 ? Math.min(max, imageWidth * 2) : max;
    }

    private int displayHeight() {
        int w = displayWidth();
        int h = imageWidth > 0 && imageHeight > 0 ? (int) ((long) w * imageHeight / imageWidth) : w * 9 / 16;
        int max = host.getMaxViewHeight();
        return max > 0 ? Math.min(h, max) : h;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int height = displayHeight() + marginTop + marginBottom;
        if (fm != null) {
            fm.ascent = -height;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return displayWidth() + marginLeft + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float left = x + marginLeft;
        float imageTop = bottom - displayHeight() - marginBottom;
        drawTop = imageTop;
        dst.set(left, imageTop, left + displayWidth(), imageTop + displayHeight());
        if (bitmap != null && !bitmap.isRecycled()) {
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, src, dst, null);
        } else {
            canvas.drawRect(dst, placeholderPaint);
        }
    }

    /**
     * Called on every draw of the text view: a picture not loaded yet starts loading once its
     * place is within the visible part (scrollY .. scrollY + viewHeight).
     */
    public void drawInView(Canvas canvas, int scrollY, int viewHeight) {
        if (bitmap != null || loading || failed || TextUtils.isEmpty(getImageUrl())) {
            return;
        }
        float top = drawTop < 0 ? 0 : drawTop + host.getViewPaddingTop();
        if (top + displayHeight() >= scrollY && top <= scrollY + Math.max(viewHeight, 1)) {
            load();
        }
    }

    private void load() {
        loading = true;
        String path = getImageUrl();
        if (!path.contains("://")) {
            path = "file://" + path;
        }
        ImageDisplayHelper.loadImage(path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loading = false;
                failed = true;
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loading = false;
                if (loadedImage != null) {
                    bitmap = loadedImage;
                    imageWidth = loadedImage.getWidth();
                    imageHeight = loadedImage.getHeight();
                    host.refreshSpan(AsyncDrawableSpan.this);
                    host.invalidate();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loading = false;
            }
        });
    }
}
