/*
 * Draws one archive game row directly on the canvas: a square icon, vertically centred at the left
 * padding, then a one-line title near the icon's top edge and a one-line info text near its bottom
 * edge. Both texts start textGap to the right of the icon. setArchiveBean binds the bean, asks for
 * a redraw once the view has a width, and starts an async icon load. onLayout places iconRect,
 * which onDraw and the text positions all read. Text layouts and the loaded icon are cached on the
 * bean itself, so a bean keeps the layouts built at the width of its first draw.
 */
package com.garnorio.market.widget.archive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.bean.archive.ArchiveBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yxxinglin.xzid5411.R;

public class ArchiveGameItemView extends View {

    // 图标位置
    private Rect iconRect = new Rect();
    // 图标尺寸
    private int iconSize = 0;
    // 间距
    private int contentMargin = 0;
    /**
     * textGap is the horizontal space between the icon's right edge and the text; contentMargin is
     * only subtracted from the text width.
     */
    private int textGap = 0;

    // 默认图标
    private Drawable defaultIcon = null;

    private ArchiveBean archiveBean = null;

    // 文字y坐标及偏移
    private float titleY = 0f, infoY = 0f, lineOffset = 0f;
    // 间距
    private float verticalPadding = 0f;

    public ArchiveGameItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Every size is converted from dp once, here; at density 2 the icon is 100px square and
        // the text starts 20px to its right.
        iconSize = DensityUtils.dip2px(context, 50);
        contentMargin = DensityUtils.dip2px(context, 10);
        textGap = DensityUtils.dip2px(context, 10);
        verticalPadding = DensityUtils.dip2px(context, 5);
        lineOffset = DensityUtils.dip2px(context, .7f);
        // Shown whenever no bean is bound or the bound bean's icon has not finished loading.
        defaultIcon = getResources().getDrawable(R.drawable.home_game_icon_default);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bean's own icon exists only after the loader started in setArchiveBean has stored
        // it; until then the default icon fills the same rect.
        if (archiveBean != null && archiveBean.iconDrawable != null) {
            archiveBean.iconDrawable.setBounds(iconRect);
            archiveBean.iconDrawable.draw(canvas);
        } else {
            defaultIcon.setBounds(iconRect);
            defaultIcon.draw(canvas);
        }

        // Layouts are built here, not in setArchiveBean, because their width depends on
        // getWidth(), which is only known after layout.
        buildTitleLayout(canvas);
        buildInfoLayout(canvas);
        float startX = iconRect.right + textGap;
        if (archiveBean != null) {
            canvas.save();
            if (archiveBean.titleLayout != null) {
                // The title top is computed once, on the first draw, as icon top plus
                // verticalPadding, lifted by lineOffset (0.7dp). A value of 0 means "not yet
                // computed", and the result is kept for every later bean.
                if (titleY == 0) {
                    titleY = iconRect.top + verticalPadding - lineOffset;
                }
                canvas.translate(startX, titleY);
                archiveBean.titleLayout.draw(canvas);
            }
            canvas.restore();

            canvas.save();
            if (archiveBean.infoLayout != null) {
                // Sets the layout top so the first line's descent ends verticalPadding above the
                // icon bottom. The baseline sits at infoY - ascent, so the text bottom is infoY -
                // ascent + descent. Example: bottom 60, padding 10, ascent -12, descent 3 gives
                // infoY 35 and a text bottom of 50.
                if (infoY == 0) {
                    Paint.FontMetrics metrics = archiveBean.infoLayout.getPaint().getFontMetrics();
                    infoY = iconRect.bottom - verticalPadding - metrics.descent + metrics.ascent;
                }
                canvas.translate(startX, infoY);
                archiveBean.infoLayout.draw(canvas);
            }
            canvas.restore();
        }
    }

    private void buildTitleLayout(Canvas canvas) {
        // title
        if (archiveBean != null && archiveBean.titleLayout == null) {
            CharSequence title = archiveBean.title;
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF2A2A2A);
            paint.setTextSize(DensityUtils.dip2px(getContext(), 15));
            // Example: a 720px-wide view with no padding, a 100px icon and a 20px margin gives a
            // width of 600.
            int width = getWidth() - getPaddingLeft() - getPaddingRight() - contentMargin - iconSize;
            StaticLayout staticLayout = new StaticLayout(title, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            if (staticLayout.getLineCount() > 1) {
                int start = staticLayout.getOffsetForHorizontal(0, width - paint.measureText("..."));
                title = title.subSequence(0, start) + "...";
                staticLayout = new StaticLayout(title, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            }
            // Cached on the bean, and this method does nothing while a layout is present, so new
            // title text shows only after titleLayout is reset to null.
            archiveBean.titleLayout = staticLayout;
        }
    }

    /**
     * Same one-line truncation as buildTitleLayout, applied to archiveBean.info in 13dp grey text.
     */
    private void buildInfoLayout(Canvas canvas) {
        // info
        if (archiveBean != null && archiveBean.infoLayout == null) {
            CharSequence title = archiveBean.info;
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF888888);
            paint.setTextSize(DensityUtils.dip2px(getContext(), 13));
            int width = getWidth() - getPaddingLeft() - getPaddingRight() - contentMargin - iconSize;
            StaticLayout staticLayout = new StaticLayout(title, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            if (staticLayout.getLineCount() > 1) {
                int start = staticLayout.getOffsetForHorizontal(0, width - paint.measureText("..."));
                title = title.subSequence(0, start) + "...";
                staticLayout = new StaticLayout(title, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            }
            archiveBean.infoLayout = staticLayout;
        }
    }

    public void setArchiveBean(ArchiveBean archiveBean) {
        this.archiveBean = archiveBean;
        // Before the first layout the width is 0, and the first regular draw will show the bean
        // anyway.
        if (getWidth() > 0) {
            invalidate();
        }

        // Captures the bean that started this request, because the view may be rebound to another
        // bean before the image arrives.
        final ArchiveBean requestBean = this.archiveBean;
        ImageDisplayHelper.loadImage(this.archiveBean.iconUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                super.onLoadingComplete(s, view, bitmap);
                // The drawable is stored on the requesting bean even if the view has moved on, so
                // that bean shows it the next time it is drawn. Only the icon area is repainted,
                // and only while that bean is still bound.
                requestBean.iconDrawable = new BitmapDrawable(getResources(), bitmap);
                if (ArchiveGameItemView.this.archiveBean == requestBean) {
                    invalidate(iconRect);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        iconRect.left = getPaddingLeft();
        // Centres the icon vertically; a height of 70 with a 50px icon gives top 10 and bottom 60.
        iconRect.top = (getHeight() - iconSize) / 2;
        iconRect.right = iconRect.left + iconSize;
        iconRect.bottom = iconRect.top + iconSize;
    }
}
