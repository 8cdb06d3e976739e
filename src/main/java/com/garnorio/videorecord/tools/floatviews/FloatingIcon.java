/*
 * Draws a floating icon whose image is half-transparent unless pressed or focused, and while
 * blinking it overlays a recording mark in its top-right corner at two alternating alpha levels.
 * The constructor registers the view with BlinkManager, whose calls to startBlink and stopBlink
 * switch blinking on and off. Each blinking onDraw schedules the next redraw 400 ms later, so the
 * loop keeps itself going until stopBlink clears the flag. All redraws go through one handler, and
 * release unregisters the view and drops any pending redraw.
 */
package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garnorio.common.CallbackHandler;
import com.garnorio.common.ThreadUtils;
import com.garnorio.videorecord.observers.BlinkManager;
import com.yxxinglin.xzid5411.R;

/**
 * 悬浮图标
 */
public class FloatingIcon extends ImageView implements BlinkManager.Blinkable {

    private Handler handler = new CallbackHandler(this);
    /**
     * Set by startBlink and cleared by stopBlink; onDraw reads it to decide whether to draw the
     * mark and schedule another frame.
     */
    private boolean blinking;

    public FloatingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        BlinkManager.getInstance().register(this);
    }

    private Drawable recordMark = getResources().getDrawable(R.drawable.lion_notice_mark_screen_recording_b);
    private boolean flashOn;

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            getDrawable().setAlpha(isPressed() || isFocused() ? 0xfa : 0x7d);
        }
        super.onDraw(canvas);
        if (!blinking || recordMark == null) {
            return;
        }
        // Anchors the mark to the top-right corner at its intrinsic size; for example a view 100
        // wide with a 40x40 mark gives bounds 60,0,100,40.
        int left = getWidth() - recordMark.getIntrinsicWidth();
        int right = left + recordMark.getIntrinsicWidth();
        int top = 0;
        int bottom = top + recordMark.getIntrinsicHeight();
        recordMark.setBounds(left, top, right, bottom);
        recordMark.setAlpha(flashOn ? 0xfa : 0x7d);
        recordMark.draw(canvas);
        // Flipping after each draw makes successive frames alternate between alpha 250 (0xfa) and
        // 125 (0x7d).
        flashOn = !flashOn;
        invalidateDelayed(400);
    }

    @Override
    public void startBlink() {
        blinking = true;
        flashOn = true;
        invalidateDelayed(0);
    }

    @Override
    public void stopBlink() {
        // With the flag cleared, the next onDraw returns before drawing the mark or posting
        // another redraw, which ends the loop.
        blinking = false;
        flashOn = true;
        invalidateDelayed(0);
    }

    private void invalidateDelayed(long delay) {
        // Earlier callbacks on the handler are removed first, so startBlink, stopBlink and the
        // onDraw loop do not stack several redraw timers.
        ThreadUtils.removeCallbacks(handler);
        ThreadUtils.postDelayed(handler, new Runnable() {

            @Override
            public void run() {
                invalidate();
            }

        }, delay);
    }

    public void release(){
        BlinkManager.getInstance().unregister(this);
        ThreadUtils.removeCallbacks(handler);
    }
}
