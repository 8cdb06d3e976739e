/*
 * Builds a shareable card for one game comment and exports it as an image to QQ, WeChat or Weibo.
 * initViews reads the "app" and "game_comment" intent beans, fills the game and comment views,
 * loads a gradient background from the game icon and fetches the comment's barcode image on a
 * background task. Tapping the content toggles the bottom share bar with two height animators that
 * block each other while running. Each share button renders the scroll view into a bitmap through
 * captureScrollView, which paints the stored gradient underneath. The QQ path also keeps a
 * ShareListener that onActivityResult hands to the Tencent SDK.
 */
package com.garnorio.market.app.game.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.app.base.BaseToolbarActivity;
import com.garnorio.market.bean.EntityBarcode;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.helper.GameCommentTagHelper;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.file.GradientListener;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.utils.user.share.ShareListener;
import com.garnorio.market.view.CustomRatingBar;
import com.garnorio.market.widget.actionbar.ActionbarNormalLayout;
import com.garnorio.market.widget.community.RoundedCornersIconView;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;
import com.yxxinglin.xzid5411.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 游戏评论分享界面
 */
public class GameCommentShareActivity extends BaseToolbarActivity {

    /**
     * Action bar whose back icon is switched to a white close icon in initViews.
     */
    private ActionbarNormalLayout actionbarLayout;

    /**
     * Gradient from the icon load, kept so that captureScrollView can paint it beneath the
     * screenshot; it is null until the load finishes, and a screenshot taken before then has no
     * background.
     */
    private Drawable bgDrawable;

    /**
     * Share bar whose height is animated between 0 and 143dp; the touch listener checks its
     * visibility to choose between hiding and showing it.
     */
    private View bottomView;
    // 高度动画
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;

    /**
     * Set only when the QQ button is tapped; onActivityResult forwards results to the Tencent SDK
     * only while this is non-null.
     */
    private ShareListener shareHelper;

    @Override
    protected void initViews() {
        // Both beans are dereferenced below without null checks, so the launching intent must
        // carry them.
        EntitySimpleAppInfoBean entitySimpleAppInfoBean = (EntitySimpleAppInfoBean) getIntent().getSerializableExtra("app");
        EntityGameDetailCommentBean commentBean = (EntityGameDetailCommentBean) getIntent().getSerializableExtra("game_comment");

        findViewById(R.id.layout_actionbar_title_layout).setBackgroundColor(Color.TRANSPARENT);


        // 返回按钮点击的时候
        findViewById(R.id.layout_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ScrollView scrollView = (ScrollView) findViewById(R.id.activity_game_comment_share_layout);

        // 游戏信息
        RoundedCornersIconView gameIconView = (RoundedCornersIconView) findViewById(R.id.activity_game_comment_share_game_icon);
        TextView gameNameView = (TextView) findViewById(R.id.activity_game_comment_share_game_name);

        // 评论信息
        TextView contentView = (TextView) findViewById(R.id.activity_game_comment_share_comment_share_content);
        ImageView userIconView = (ImageView) findViewById(R.id.activity_game_comment_share_comment_share_user_icon);
        ImageView gradeView = (ImageView) findViewById(R.id.activity_game_comment_share_game_grade);
        TextView userNameView = (TextView) findViewById(R.id.activity_game_comment_share_comment_share_user_name);
        CustomRatingBar customRatingBar = (CustomRatingBar) findViewById(R.id.activity_game_comment_share_comment_share_comment_star);
        ImageView barcodeView = (ImageView) findViewById(R.id.activity_game_comment_share_comment_share_barcode);

        actionbarLayout = (ActionbarNormalLayout) findViewById(R.id.layout_actionbar_normal);
        actionbarLayout.setBackImageResource(R.drawable.ic_white_close);

        // 加载背景
        final ImageView bgView = (ImageView) findViewById(R.id.activity_game_comment_share_bg);

        // The listener reports the background view's current size as the target size for the
        // gradient, and 0 once the activity is finishing. The drawable is stored in bgDrawable
        // either way, but it is applied to the view only while the activity is not finishing.
        ImageDisplayHelper.loadImageGradient(entitySimpleAppInfoBean.icon, new GradientListener() {
            @Override
            public void onGradientLoaded(Drawable gradientDrawable) {
                bgDrawable = gradientDrawable;
                if (!isFinishing()) {
                    bgView.setBackgroundDrawable(gradientDrawable);
                }
            }

            @Override
            public int getTargetWidth() {
                if (!isFinishing()) {
                    return bgView.getWidth();
                }
                return 0;
            }

            @Override
            public int getTargetHeight() {
                if (!isFinishing()) {
                    return bgView.getHeight();
                }
                return 0;
            }
        });


        bottomView = findViewById(R.id.activity_game_comment_share_bottom);
        // Returning true consumes every event, which is what lets this listener receive ACTION_UP.
        // Each finished tap toggles the bar, and the show branch makes the bar visible first so
        // its growth from height 0 can be seen.
        findViewById(R.id.activity_game_comment_share_content_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (bottomView.getVisibility() == View.VISIBLE) {
                        hideBottomLayout();
                    } else {
                        bottomView.setVisibility(View.VISIBLE);
                        showBottomLayout();
                    }
                }
                return true;
            }
        });

        ImageDisplayHelper.displayImage(entitySimpleAppInfoBean.icon, gameIconView);
        gameNameView.setText(entitySimpleAppInfoBean.title);

        contentView.setText(GameCommentTagHelper.getInstance().buildTaggedText(this, commentBean.comment));
        userNameView.setText(commentBean.userName);

        customRatingBar.setIsIndicator(true);
        customRatingBar.setRating(commentBean.star);
        ImageDisplayHelper.displayImage(commentBean.userIcon, userIconView);
        userIconView.setClickable(false);
        userIconView.setPressed(false);
        userIconView.setEnabled(false);

        // S is the default, so a null or unlisted grade such as "D" also shows the S badge; only
        // the exact uppercase strings "A", "B" and "C" pick other icons.
        int gradeResId = R.drawable.ic_grade_s;
        if ("A".equals(entitySimpleAppInfoBean.grade)) {
            gradeResId = R.drawable.ic_grade_a;
        } else if ("B".equals(entitySimpleAppInfoBean.grade)) {
            gradeResId = R.drawable.ic_grade_b;
        } else if ("C".equals(entitySimpleAppInfoBean.grade)) {
            gradeResId = R.drawable.ic_grade_c;
        } else if ("S".equals(entitySimpleAppInfoBean.grade)) {
            gradeResId = R.drawable.ic_grade_s;
        }
        gradeView.setImageResource(gradeResId);


        EntityBarcode mBarcode = commentBean.mBarcode;

        // The barcode is fetched only when the comment carries one; the task holds the view weakly
        // and leaves it blank if the download fails.
        if (mBarcode != null) {
            BarcodeLoadTask task = new BarcodeLoadTask(barcodeView);
            task.execute(mBarcode.getUrl());
        }


        findViewById(R.id.activity_game_comment_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(GameCommentShareActivity.this, "30_游戏评论_分享");
                // A new listener is made on each tap and kept in the field so the Tencent result
                // callback in onActivityResult reaches it.
                shareHelper = new ShareListener(GameCommentShareActivity.this);
                try {
                    // The card is encoded as PNG and written to the fixed "share.icon" file in the
                    // external cache, replacing the previous share, before its path goes to QQ.
                    // Any exception on this path is only printed, and nothing is shared.
                    Bitmap bitmap = getScreenshot(scrollView);
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    File file = new File(getExternalCacheDir(), "share.icon");
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(output.toByteArray());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    output.close();
                    ShareHelper.shareLocalImageToQQ(GameCommentShareActivity.this, file.getAbsolutePath(), shareHelper);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        findViewById(R.id.activity_game_comment_share_wx_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(GameCommentShareActivity.this, "30_游戏评论_分享");
                // WeChat takes the bitmap directly and no file is written; the timeline button
                // passes true, and the other WeChat button below passes false.
                ShareHelper.sendImageToWx(getScreenshot(scrollView), true);
            }
        });
        findViewById(R.id.activity_game_comment_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(GameCommentShareActivity.this, "30_游戏评论_分享");
                ShareHelper.sendImageToWx(getScreenshot(scrollView), false);
            }
        });
        findViewById(R.id.activity_game_comment_share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(GameCommentShareActivity.this, "30_游戏评论_分享");
                try {
                    // Same PNG export to the shared cache file as the QQ path; the file path is
                    // then handed to the Weibo share screen with empty text arguments.
                    Bitmap bitmap = getScreenshot(scrollView);
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    File file = new File(getExternalCacheDir(), "share.icon");
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(output.toByteArray());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    output.close();
                    UserModuleUtils.startWeiboShareActivity(activity, "", "", "", file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // When PackageHelper reports another package, both WeChat buttons are removed from the
        // layout, which leaves QQ and Weibo.
        if (PackageHelper.isOtherPackage(this)) {
            findViewById(R.id.activity_game_comment_share_wx_timeline).setVisibility(View.GONE);
            findViewById(R.id.activity_game_comment_share_wx).setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once while either animator runs, so taps during a 300 ms animation are ignored.
     * The bar shrinks from 143dp in pixels to 0 by rewriting its layout height on every frame; at
     * density 3.0 that is 429 px down to 0. At the end the bar is set GONE, so the next tap takes
     * the show branch.
     */
    private void hideBottomLayout() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }
        // 底部布局高度
        int curHeight = DensityUtils.dip2px(activity, 143.0F);

        // 底部布局参数
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        // 执行动画
        hideAnimator = ValueAnimator.ofInt(curHeight, 0);
        // The same LayoutParams object is changed and set again on each frame, which makes the
        // layout pass pick up the new height.
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.height = value;
                bottomView.setLayoutParams(layoutParams);
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomView.setVisibility(View.GONE);
            }
        });
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    /**
     * Mirror of hideBottomLayout that grows the height from 0 to 143dp behind the same two guards.
     * It needs no end listener, because the touch handler has already made the bar visible.
     */
    private void showBottomLayout() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }
        // 底部布局高度
        int curHeight = DensityUtils.dip2px(activity, 143.0F);

        // 底部布局参数
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        // 执行动画
        showAnimator = ValueAnimator.ofInt(0, curHeight);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.height = value;
                bottomView.setLayoutParams(layoutParams);
            }
        });
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.setDuration(300);
        showAnimator.start();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_comment_share;
    }


    private Bitmap getScreenshot(ScrollView scrollView) {
        return captureScrollView(scrollView);
    }

    /**
     * 获得scrollview截图区域
     */
    public Bitmap captureScrollView(ScrollView scrollView) {
        // The bitmap height is the sum of the scroll view's child heights, so content scrolled off
        // screen is included. For a 1080 px wide view whose child is 2400 px tall, this allocates
        // a 1080×2400 ARGB_8888 bitmap of about 10.4 MB.
        int h = 0;
        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The gradient is painted first across the whole bitmap and the view is drawn over it, so
        // the transparent parts of the card show the background in the exported image.
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            bgDrawable.draw(canvas);
        }
        scrollView.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Results reach the Tencent SDK only after a QQ share has created the listener, and only
        // when result data is present.
        if (this.shareHelper != null && intent != null) {
            Tencent.onActivityResultData(i, i2, intent, this.shareHelper);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling running animators on destroy stops further frame updates to the bar's layout.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
    }

    /**
     * 二维码加载异步任务
     */
    class BarcodeLoadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * A weak reference, so a pending task does not keep the barcode view alive; if the view is
         * gone when the task finishes, the bitmap is dropped.
         */
        private WeakReference<ImageView> imageRef;

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        public BarcodeLoadTask(ImageView img) {
            this.imageRef = new WeakReference<>(img);
        }

        /**
         * Runs on the AsyncTask worker thread, so the synchronous OkHttp call is allowed here, and
         * only the first URL is used. Any exception, including a failed request or a missing body,
         * yields null. The stream is closed in finally, and errors while closing are ignored.
         */
        protected Bitmap loadBitmap(String... urls) {
            String url = urls[0];
            System.out.println("doInBackground: " + url);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            InputStream inputStream = null;
            try {
                inputStream = client.newCall(request).execute().body().byteStream();
                return BitmapFactory.decodeStream(new DataInputStream(inputStream));
            } catch (Exception pE) {
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }


        /**
         * Called from onPostExecute on the main thread; it sets the image only when a bitmap was
         * decoded and the view still exists.
         */
        protected void showBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                final ImageView imageView = imageRef.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

    }
}
