package com.garnorio.market.divider;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Builds a tag chip: a content drawable (usually from {@link TextDrawableBuilder}) on a
 * background with rounded corners, inner padding and outer margin. The chip is at least minWidth
 * wide and, when a height is set, exactly that high.
 */
public class TagDrawableBuilder {

    private Drawable content;
    private Drawable background;
    private int margin;
    private int padding;
    private float radius;
    private int minWidth;
    private int height;

    public TagDrawableBuilder setTextDrawable(Drawable content) {
        this.content = content;
        return this;
    }

    public TagDrawableBuilder setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    /** Space left and right outside the chip, in pixels. */
    public TagDrawableBuilder setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /** Space left and right between the chip edge and the content, in pixels. */
    public TagDrawableBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public TagDrawableBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public TagDrawableBuilder setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public TagDrawableBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public Drawable build() {
        return new TagDrawable(this);
    }

    private static class TagDrawable extends Drawable {
        private final Drawable content;
        private final Drawable background;
        private final int margin;
        private final float radius;
        private final int width;
        private final int height;
        private final Path clip = new Path();

        TagDrawable(TagDrawableBuilder b) {
            content = b.content;
            background = b.background;
            margin = b.margin;
            radius = b.radius;
            int contentWidth = content == null ? 0 : content.getIntrinsicWidth();
            int contentHeight = content == null ? 0 : content.getIntrinsicHeight();
            width = Math.max(b.minWidth, contentWidth + b.padding * 2) + margin * 2;
            height = b.height > 0 ? b.height : contentHeight + b.padding;
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            Rect chip = new Rect(bounds.left + margin, bounds.top, bounds.right - margin, bounds.bottom);
            if (background != null) {
                canvas.save();
                clip.reset();
                clip.addRoundRect(new RectF(chip), radius, radius, Path.Direction.CW);
                canvas.clipPath(clip);
                background.setBounds(chip);
                background.draw(canvas);
                canvas.restore();
            }
            if (content != null) {
                int w = Math.min(content.getIntrinsicWidth(), chip.width());
                int h = Math.min(content.getIntrinsicHeight(), chip.height());
                int left = chip.centerX() - w / 2;
                int top = chip.centerY() - h / 2;
                content.setBounds(left, top, left + w, top + h);
                content.draw(canvas);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            if (content != null) {
                content.setAlpha(alpha);
            }
            if (background != null) {
                background.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (content != null) {
                content.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
