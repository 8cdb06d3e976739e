/*
 * Image view for a video cover upload that, while showFrame is set, paints a frame drawable over
 * the full view after the parent's own drawing.
 */
package com.garnorio.market.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnorio.market.view.icon.RatioImageView;
import com.yxxinglin.xzid5411.R;

/**
 * 标题：绘制视频封面上传的时候的样式
 * <p>
 * 功能：需要显示外框时会绘制一个红框
 */
public class VideoUploadImageView extends RatioImageView {

    // 绘制外框
    private Drawable frameDrawable = this.getResources().getDrawable(R.drawable.common_red_frame_stroke_nor);
    // 是否显示外框
    private boolean showFrame;

    public VideoUploadImageView(Context context) {
        super(context);
    }

    public VideoUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception from the parent's drawing or from the frame is caught and printed, so the
        // draw call returns normally instead of propagating it.
        try {
            super.onDraw(canvas);
            // 绘制一个外框
            if (frameDrawable != null && showFrame) {
                // The bounds ignore padding, so the frame runs edge to edge over the whole view.
                frameDrawable.setBounds(0, 0, getWidth(), getHeight());
                frameDrawable.draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否显示外框
     */
    public void setShowFrame(boolean showFrame) {
        this.showFrame = showFrame;
        // invalidate makes the change visible right away instead of waiting for some other redraw.
        invalidate();
    }
}
