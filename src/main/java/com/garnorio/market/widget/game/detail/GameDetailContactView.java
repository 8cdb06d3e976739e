/*
 * Draws extra text over a normal TextView: an optional bold title near the top left and a red
 * expand or collapse label near the top right. The two labels are built once in the constructor,
 * and the title is built by setTitle. onDraw picks the label from the cached maxLines value and
 * the text state. Callers can set mTextProcessed to force the expand label even when the shown
 * text is complete.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.utils.text.TextLayoutBuilder;
import com.yxxinglin.xzid5411.R;

public class GameDetailContactView extends TextView {

    private Layout titleLayout = null;
    private float paddingLeft = 0;
    private float contactUsTop = 0;
    private Layout extensionLayout = null;
    private float extensionLeft;
    private float extensionTop;
    private float extensionWidth;
    private Layout closedLayout = null;
    private float closedLeft;
    private float closedTop;
    private float closedWidth;

    private int maxLines;
    private boolean mTextProcessed = false;

    public GameDetailContactView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The left padding is read once here, so padding changed later does not move the title.
        paddingLeft = getPaddingLeft();
        contactUsTop = DensityUtils.dip2px(context, 10);

        //初始化展开
        extensionLayout = new TextLayoutBuilder()
                .setTextColor(getResources().getColor(R.color.common_basic_red))
                .setTextSize((float) DensityUtils.dip2px(context, 11))
                .setText("展开")
                .setWidth(DensityUtils.dip2px(context, 200))
                .build();
        extensionTop = DensityUtils.dip2px(context, 22);
        // The width of the first line is used later to right-align the label.
        extensionWidth = extensionLayout.getLineWidth(0);

        closedLayout = new TextLayoutBuilder()
                .setTextColor(getResources().getColor(R.color.common_basic_red))
                .setTextSize((float) DensityUtils.dip2px(context, 11))
                .setText("收起")
                .setWidth(DensityUtils.dip2px(context, 200))
                .build();
        closedTop = DensityUtils.dip2px(context, 22);
        closedWidth = closedLayout.getLineWidth(0);
    }

    public void setTitle(String title) {
        titleLayout = new TextLayoutBuilder()
                .setTextColor(getResources().getColor(R.color.common_text))
                .setTextSize((float) DensityUtils.dip2px(getContext(), 15))
                .setText(title)
                .setBold(true)
                .setWidth(DensityUtils.dip2px(getContext(), 200))
                .build();
    }

    public void setTextProcessed(boolean processed) {
        mTextProcessed = processed;
    }

    public boolean getTextProcessed() {
        return mTextProcessed;
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void setMaxLines(int maxlines) {
        // The value is kept in a field because getMaxLines below returns this field, and onDraw
        // uses it to pick a label.
        this.maxLines = maxlines;
        super.setMaxLines(maxlines);
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(titleLayout != null){
            canvas.save();
            canvas.translate(paddingLeft, contactUsTop);
            titleLayout.draw(canvas);
            canvas.restore();
        }

        canvas.save();
        // The expand label appears only when maxLines is exactly 3 and either the text held by the
        // layout differs from getText() or the processed flag is set. The collapse label appears
        // for any maxLines above 3. Otherwise no label is drawn.
        if (maxLines == 3 && (!getText().toString().equals(getLayout().getText().toString()) || mTextProcessed)) {
            // The left edge is worked out on the first draw and then cached, so a later change in
            // width keeps the old position. For example, width 1080 minus 39 for 13dp minus a 66px
            // label gives 975.
            if(extensionLeft == 0){
                extensionLeft = getWidth() - DensityUtils.dip2px(getContext(), 13) - extensionWidth;
            }

            canvas.translate(extensionLeft, extensionTop);
            extensionLayout.draw(canvas);

        }else if (maxLines > 3) {
            if(closedLeft == 0){
                closedLeft = getWidth() - DensityUtils.dip2px(getContext(), 13) - closedWidth;
            }
            canvas.translate(closedLeft, closedTop);
            closedLayout.draw(canvas);
        }
        canvas.restore();
    }
}
