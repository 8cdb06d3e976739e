/*
 * Loads remote images through the shared Universal Image Loader singleton, either into an
 * ImageView or off-screen with a listener, and builds the DisplayImageOptions used across the app.
 * Most option factories share one builder that uses the same placeholder for loading, empty and
 * failed states, with exact scaling, memory and disk caching, and RGB_565 bitmaps. Some factories
 * then add a rounded-corner displayer. loadImageGradient builds on the off-screen path: it decodes
 * a small copy of an image, finds its darkest pixel and its brightest pixel that is not near
 * white, and hands back a diagonal gradient drawable made from the two.
 */
package com.garnorio.market.utils.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.MarketApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yxxinglin.xzid5411.R;

import java.util.Arrays;

/**
 * 图片加载
 */
@SuppressLint("NewApi")
public class ImageDisplayHelper {

    /**
     * 获取一张图的颜色渐变
     *
     * @param url 图片的地址
     */
    public static void loadImageGradient(String url, final GradientListener gradientListener) {
        // The image is requested at 100x100 so the per-pixel scan below stays small. The result
        // only arrives in onLoadingComplete; on failure or cancel the listener is never called.
        loadImage(url, new ImageSize(100, 100), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
                // Borders are ignored so edges and frames don't set the colours. For example, an
                // 80x80 bitmap becomes the 60x60 region starting at (10,10). A bitmap 20 pixels or
                // less in either dimension is scanned whole.
                super.onLoadingComplete(arg0, arg1, loadedImage);
                try {
                    // 新的bitmap 去除掉四周各10个像素点
                    Bitmap newBitmap = loadedImage.getWidth() > 20 && loadedImage.getHeight() > 20
                            ? Bitmap.createBitmap(loadedImage, 10, 10, loadedImage.getWidth() - 20, loadedImage.getHeight() - 20)
                            : loadedImage;
                    // bitmap的宽
                    int mWidth = newBitmap.getWidth();
                    // bitmap的高
                    int mHeight = newBitmap.getHeight();
                    // 定义一个数量为宽度*高度的数组，pixels里存放的数据，就是对应位图的坐标位置的颜色值
                    int[] pixels = new int[mWidth * mHeight];
                    // pixels is filled row by row with stride mWidth, so index i is at x = i %
                    // mWidth and y = i / mWidth.
                    newBitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
                    float lastBrightColor = 0;
                    float lastDarkColor = 0;
                    int brightColor = 0;
                    int darkColor = 0;
                    for (int i = 0; i < pixels.length; i++) {
                        int pixel = pixels[i];
                        int r = Color.red(pixel);
                        int g = Color.green(pixel);
                        int b = Color.blue(pixel);
                        float[] hsv = rgbToHsv(r, g, b);
                        float value = hsv[2];
                        // The dark colour starts from the first pixel and is replaced only by a
                        // strictly lower brightness, so on a tie the earliest pixel wins.
                        if (i == 0 || lastDarkColor > value) {
                            lastDarkColor = value;
                            darkColor = pixel;
                        }
                        // 取亮度最高且不接近白色的像素
                        if ((lastBrightColor == 0 || lastBrightColor < value) && ((r <= (255 - 18) || g <= (255 - 85) || b <= (255 - 85))
                                && (r <= (255 - 85) || g <= (255 - 18) || b <= (255 - 85)) && (r <= (255 - 85) || g <= (255 - 85) || b <= (255 - 18)))) {
                            // The filter rejects a pixel when any one channel is 238 or more and
                            // the other two are both 171 or more. For example, (250,200,200) is
                            // skipped but (250,160,200) can be chosen. If no pixel passes,
                            // brightColor stays 0.
                            lastBrightColor = value;
                            brightColor = pixel;
                        }
                    }
                    if (gradientListener != null) {
                        ShapeDrawable bg = new ShapeDrawable();
                        // The gradient runs from (targetWidth, 0) to (0, targetHeight), so the
                        // bright colour sits at the top-right and the dark colour at the
                        // bottom-left. OR-ing with 0xff000000 forces both colours opaque, so an
                        // unset brightColor of 0 becomes opaque black.
                        LinearGradient linearGradient = new LinearGradient(gradientListener.getTargetWidth(), 0, 0, gradientListener.getTargetHeight(), new int[]{brightColor | 0xff000000, darkColor | 0xff000000}, null, Shader.TileMode.CLAMP);
                        bg.getPaint().setShader(linearGradient);
                        gradientListener.onGradientLoaded(bg);
                    }
                } catch (OutOfMemoryError e) {
                }
            }
        });
    }

    /**
     * Returns {hue in degrees in [0,360), saturation in [0,1], brightness = max/255 in [0,1]}. For
     * example, (255,128,0) gives max 255 (red), min 0, and hue 60*128/255 ≈ 30.1, saturation 1 and
     * brightness 1. (0,0,255) gives hue 240.
     */
    public static float[] rgbToHsv(int r, int g, int b) {
        // These range checks run only when assertions are enabled; otherwise out-of-range input
        // goes straight into the formulas.
        assert r >= 0 && r <= 255;
        assert g >= 0 && g <= 255;
        assert b >= 0 && b <= 255;

        // A pure JAVA implementation of the RGB2HSV algorithm is provided below
        int max = 0;            // maximum RGB component

        int min = 0;            // minimum RGB component

        float hue = 0;
        float saturation = 0;

        float brightness = 0;

        // step 1:
        // convert RGB to HSV
        // ------------------
        // get the maximum and minimum
        int[] a = {r, g, b};
        // Sorting a copy gives min and max without changing r, g and b, which the hue branches
        // below still compare against.
        Arrays.sort(a);
        max = a[2];
        min = a[0];
        // Grey pixels (max == min) get hue 0, which avoids dividing by zero. When red is the
        // maximum and g < b, 360 is added so the hue stays non-negative, e.g. (255,0,128) gives
        // about 329.9.
        if (max == min) hue = 0;
        else if (max == r && g >= b) hue = 0 + 60f * (g - b) / (max - min);
        else if (max == r && g < b) hue = 360 + 60f * (g - b) / (max - min);
        else if (max == g) hue = 120 + 60f * (b - r) / (max - min);
        else if (max == b) hue = 240 + 60f * (r - g) / (max - min);

        // set saturation to zero if rgb is black
        if (max == 0) saturation = 0;
        else saturation = (max - min) / (float) max;
        // set brightness to zero is rgb is black
        if ((max / 255f) == 0) brightness = 0;
        else brightness = max / 255f;
        return new float[]{hue, saturation, brightness};
    }

    /**
     * 产生一个默认加载选项的设置对象
     *
     * @param id 占位图资源
     */
    private static DisplayImageOptions.Builder createOptionsBuilder(
            int id) {
        // One resource id serves as the loading, empty-URI and failure placeholder. RGB_565 stores
        // 2 bytes per pixel and drops alpha, so transparent areas of loaded images do not stay
        // transparent.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(id)
                .showImageForEmptyUri(id)
                .showImageOnFail(id)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 产生一个带圆角的默认加载选项的设置对象
     *
     * @param id 占位图资源
     */
    public static DisplayImageOptions createOptionsWithRadius(int id, int radius) {
        // The same settings as createOptionsBuilder are repeated here so the rounded displayer can
        // be added conditionally.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(id)
                .showImageForEmptyUri(id)
                .showImageOnFail(id)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // A radius of zero or less leaves the default displayer, so the corners stay square.
        if (radius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(radius));
        }
        return builder.build();
    }

    /**
     * 产生一个默认加载选项的设置对象
     *
     * @param id 占位图资源
     */
    public static DisplayImageOptions createOptions(int id) {
        return createOptionsBuilder(id).build();
    }
    /**
     * 创建一个灰色占位、拉伸缩放的选项对象
     *
     */
    public static DisplayImageOptions createDefaultOptions() {
        // Unlike the shared builder, this uses EXACTLY_STRETCHED scaling, which can also scale
        // images up to fit the target size.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.common_gray)
                .showImageForEmptyUri(R.color.common_gray)
                .showImageOnFail(R.color.common_gray)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    /**
     * 创建一个灰色背景参数
     */
    public static DisplayImageOptions createGrayOptions() {
        return createOptions(R.color.common_gray);
    }

    /**
     * 创建一个游戏图标的参数
     */
    public static DisplayImageOptions createGameIconOptions() {
        // The 13dp corner radius is converted to pixels for the application's density, so it looks
        // the same size on different screens.
        return createOptionsBuilder(R.drawable.common_game_icon_default)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(MarketApplication.mApplication, 13.0F)))
                .build();
    }

    /**
     * 创建首页游戏图标的参数
     */
    public static DisplayImageOptions createHomeGameIconOptions() {
        // Here the 20 is a raw pixel radius, not density-scaled.
        return createOptionsBuilder(R.drawable.home_game_icon_default)
                .displayer(new RoundedBitmapDisplayer(20) {
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        super.display(bitmap, imageAware, loadedFrom);
                        // The rounded bitmap is set first, then the view fades in over 500 ms.
                        FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 500);
                    }
                })
                .build();
    }


    /**
     * 创建占位图的参数
     */
    public static DisplayImageOptions createPlaceholderOptions() {
        return createOptions(R.color.common_gray);
    }


    /**
     * 图文
     */
    public static DisplayImageOptions createBigImageOptions() {
        // getDimension already returns pixels for the current density, so it is passed straight
        // through as the radius.
        float corner = MarketApplication.getInstance().getResources().getDimension(R.dimen.common_big_img_radius);
        return createRoundedOptions(corner);
    }

    /**
     * 创建圆角图片选项
     *
     * @param radiusPixel 圆角像素
     */
    public static DisplayImageOptions createRoundedOptions(float radiusPixel) {
        // The cast truncates, e.g. a radius of 7.8 px becomes 7.
        return createOptionsBuilder(R.drawable.home_game_icon_default)
                .displayer(new RoundedBitmapDisplayer((int) radiusPixel))
                .build();
    }

    /**
     * 视频帧图片
     */
    public static DisplayImageOptions createVideoFrameOptions() {
        return createOptions(R.drawable.lion_icon_video_frame);
    }

    /**
     * 透明背景
     */
    public static DisplayImageOptions createTransparentOptions() {
        return createOptions(R.color.common_transparent);
    }

    /**
     * 用户头像
     */
    public static DisplayImageOptions createAvatarOptions() {
        return createOptions(R.drawable.lion_user_avatar);
    }

    /**
     * 加载图片
     *
     * @param path      图片地址
     * @param imageView 图片显示控件
     */
    public static final void displayImage(String path, ImageView imageView) {
        displayImage(path, imageView, null);
    }

    /**
     * 加载图片
     *
     * @param path      图片地址
     * @param imageView 图片显示控件
     * @param options   加载参数
     */
    public static final void displayImage(String path,
                                          ImageView imageView, DisplayImageOptions options) {
        displayImage(path, imageView, options, null);
    }

    /**
     * 加载图片
     *
     * @param path               图片地址
     * @param imageView          图片显示控件
     * @param options            加载参数
     * @param imageLoadingListenr 加载监听器
     */
    public static final void displayImage(String path,
                                          ImageView imageView, DisplayImageOptions options,
                                          ImageLoadingListener imageLoadingListenr) {
        try {
            // A null or empty path is turned into "" before the call, so the loader can show the
            // empty-URI placeholder instead of failing on null.
            if (TextUtils.isEmpty(path)) {
                path = "";
            }
            ImageLoader.getInstance().displayImage(path, imageView, options,
                    imageLoadingListenr);
        } catch (Exception e) {
            // Any exception from the loader call, such as the loader not being initialised, is
            // only printed; the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 获取一张图片 不显示
     *
     * @param path     图片地址
     * @param listener 加载监听器
     */
    public static final void loadImage(String path, ImageLoadingListener listener) {
        // The casts pick the four-argument overload, because a bare null would match more than one
        // signature.
        loadImage(path, (ImageSize) null, (DisplayImageOptions) null, listener);
    }

    /**
     * 获取一张图片 不显示
     *
     * @param path     图片地址
     * @param listener 加载监听器
     */
    public static final void loadImage(String path, ImageSize imageSize, ImageLoadingListener listener) {
        loadImage(path, imageSize, null, listener);
    }

    /**
     * 获取一张图片 不显示
     *
     * @param path     图片地址
     * @param listener 加载监听器
     */
    public static final void loadImage(String path, DisplayImageOptions options, ImageLoadingListener listener) {
        loadImage(path, (ImageSize) null, options, listener);
    }

    /**
     * 加载图片
     *
     * @param path    图片地址
     * @param options 加载参数
     */
    public static final void loadImage(String path, ImageSize imageSize, DisplayImageOptions options, final ImageLoadingListener listener) {
        try {
            if (TextUtils.isEmpty(path)) {
                path = "";
            }
            // With no size given, the decode target is the full screen size.
            if (imageSize == null) {
                imageSize = createScreenImageSize();
            }
            // 这个类用来加载后，传递数据
            NonViewAware aware = new NonViewAware(null, imageSize, ViewScaleType.CROP);
            // The last argument is the progress listener, left null here.
            ImageLoader.getInstance().displayImage(path, aware, options, listener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载缩略图的图片
     *
     * @param context  上下文
     * @param path     图片地址
     * @param listener 加载监听器
     */
    public static final void displayThumbnail(Context context, String path, ImageLoadingListener listener) {
        try {
            // 获取屏幕的宽度 除3 调整图片高度 宽高比为220:180
            int width = context.getResources().getDisplayMetrics().widthPixels / 3;
            // The height keeps a 220:180 aspect ratio using integer division. For example, a 1080
            // px wide screen gives width 360 and height 360*180/220 = 294.
            int height = width * 180 / 220;
            loadImage(path, new ImageSize(width, height), createDefaultOptions(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建一个图片会被裁剪成屏幕宽高大小的参数
     */
    static ImageSize createScreenImageSize() {
        // Reads the application context's display metrics, so it does not need a caller's Context.
        DisplayMetrics displayMetrics = MarketApplication.mApplication.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return new ImageSize(width, height);
    }

    /**
     * 清理图片缓存
     */
    public static void clearImageCache() {
        // Only the disk cache is cleared; bitmaps already held in the memory cache stay there.
        ImageLoader.getInstance().clearDiskCache();
    }
}
