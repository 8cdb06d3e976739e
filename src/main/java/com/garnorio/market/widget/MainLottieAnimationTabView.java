/*
 * Tab item that pairs a Lottie animation with a text label; both are read from styled attributes
 * and inflated from a fixed layout. Callers start or cancel a single play at 1.3x speed and can
 * register a Runnable to run when a play ends. The view listens to its own animation only while
 * attached to a window.
 */
package com.garnorio.market.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garnorio.market.AppStyleables;
import com.yxxinglin.xzid5411.R;

public class MainLottieAnimationTabView extends FrameLayout implements Animator.AnimatorListener {

    private LottieAnimationView animationView;
    private TextView tabText;
    private Runnable animationEndTask;

    public MainLottieAnimationTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attribute indexes are positional: index 0 is the animation file name and index 1 is the
        // tab label.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.MainLottieAnimationTabView);
        String tabName = typedArray.getString(1);
        String animationFileName = typedArray.getString(0);
        typedArray.recycle();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_lottie_animation_tab, this, true);
        animationView = (LottieAnimationView) view.findViewById(R.id.animation_view);
        tabText = (TextView) view.findViewById(R.id.tab_text);
        tabText.setText(tabName);
        // Image assets referenced by the animation are looked up in the assets folder named
        // images.
        animationView.setImageAssetsFolder("images");
        // Without an animation file (no lottie_animation_file attribute) the tab shows no
        // animation; lottie would otherwise fail on the missing asset.
        if (!TextUtils.isEmpty(animationFileName)) {
            animationView.setAnimation(animationFileName);
        }
        // A repeat count of 0 plays the animation once per playAnimation call, so onAnimationEnd
        // follows each play.
        animationView.setRepeatCount(0);
        animationView.enableMergePathsForKitKatAndAbove(true);
    }

    public void setTabText(String tabText) {
        if (this.tabText != null) {
            this.tabText.setText(tabText);
        }
    }

    public void playAnimation() {
        if (animationView != null) {
            // The speed is reset on every play, so any other speed set on the animation view is
            // replaced by 1.3.
            animationView.setSpeed(1.3f);
            animationView.playAnimation();
        }
    }

    public void stopAnimation() {
        if (animationView != null && animationView.isAnimating()) {
            animationView.cancelAnimation();
        }
    }

    public boolean isAnimating() {
        if (animationView != null) {
            return animationView.isAnimating();
        }
        return false;
    }

    public void setAnimationEndTask(Runnable animationEndTask) {
        this.animationEndTask = animationEndTask;
    }

    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        if (animationView != null) {
            animationView.addAnimatorUpdateListener(listener);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The task is not cleared after it runs, so it runs again after every later play until it
        // is replaced with null.
        if (animationEndTask != null) {
            animationEndTask.run();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with detach, so a play that ends while the tab is detached does
        // not run the end task.
        animationView.addAnimatorListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animationView.removeAnimatorListener(this);
    }
}
