/*
 * Vertical list of the user's uploaded archives, whose rows are pre-existing children, with a
 * drawn empty state when there is no data. setArchiveItemBeanList only stores the list and
 * callback; refreshItems binds each list entry to a child row and hides spare rows. onMeasure
 * computes the height from the row count, or from the empty-state icon and text. onLayout and
 * onDraw then place and paint that empty state.
 */
package com.garnorio.market.widget.archive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.bean.archive.ArchiveItemBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.utils.archive.ArchiveUploader;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 功能描述: 显示“我上传的存档”列表的自定义布局
 */

 public class ArchiveDetailMineContentLayout extends LinearLayout  {

    public ArchiveDetailMineContentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        textPaint.setColor(getResources().getColor(R.color.common_text_gray));
        textPaint.setTextSize(DensityUtils.dip2px(context, 13));
        // Ascent is negative, so subtracting it later moves the baseline down by the text's height
        // above the baseline.
        textAscent = textPaint.ascent();

        iconTop = DensityUtils.dip2px(context, 94);
        bottomPadding = DensityUtils.dip2px(context, 30);
        itemHeight = DensityUtils.dip2px(context, 60);

        noDataIcon = getResources().getDrawable(R.drawable.ic_loading_no_data);
    }


    /**
     * icon离顶部的像素
     */
    private int iconTop = 0;
    /**
     * 文字离icon底部的像素
     */
    private int bottomPadding = 0;
    /**
     * 显示图片的Drawable
     */
    private Drawable noDataIcon = null;

    /**
     * 当没有数据的时候text显示的内容
     */
    private String emptyText = "暂无存档，快上传游戏数据吧~";
    /**
     * 用来绘制文字
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 文字的ascent,值为负数
     */
    private float textAscent = 0;
    /**
     * text在画布上的坐标
     */
    private float textX = -1;
    /**
     * Baseline y of the empty text, set in onLayout.
     */
    private float textY = 0;

    private int listOffset = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (archiveItemBeans == null || archiveItemBeans.isEmpty()) {
            noDataIcon.draw(canvas);

            // -1 marks the centred x as not yet computed; it is measured once and then reused.
            if (textX == -1) {
                textX = (getWidth() - textPaint.measureText(emptyText)) / 2f;
            }
            canvas.drawText(emptyText, textX, textY, textPaint);
        }
    }

    private List<ArchiveItemBean> archiveItemBeans = null;
    private int itemHeight = 0;
    private ArchiveUploader archiveCallback = null;

    /**
     * 设置数据
     */
    public void setArchiveItemBeanList(List<ArchiveItemBean> baseArchiveItemBeanList, ArchiveUploader callback) {
        archiveItemBeans = baseArchiveItemBeanList;
        archiveCallback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (archiveItemBeans == null || archiveItemBeans.isEmpty()) {
            int _L = (getWidth() - noDataIcon.getIntrinsicWidth()) / 2;
            int _T = iconTop;
            int _R = _L + noDataIcon.getIntrinsicWidth();
            int _B = _T + noDataIcon.getIntrinsicHeight();
            noDataIcon.setBounds(_L, _T, _R, _B);
            // The top of the text sits bottomPadding below the icon, because ascent is negative.
            textY = _B + bottomPadding - textAscent;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = 0;
        if (archiveItemBeans != null && !archiveItemBeans.isEmpty()) {
            // Each row is 60dp; for example, three items at density 2 give 360px, set as an exact
            // height.
            heightSize = archiveItemBeans.size() * itemHeight;
        } else {
            // The empty height covers the icon offset, the icon, the gap, and the text's full
            // height from ascent to descent.
            heightSize = (int) (iconTop + noDataIcon.getIntrinsicHeight() + bottomPadding + textPaint.descent() - textPaint.ascent());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }

    /**
     * 更新item
     */
    public void refreshItems() {
        // Drawing is skipped when there are items, so the empty state is painted only for an empty
        // list. The list must be non-null here.
        setWillNotDraw(!archiveItemBeans.isEmpty());
        // Only as many entries as there are children get bound. For example, five items with three
        // children show three rows, and three items with five children hide the last two.
        int count = Math.min(archiveItemBeans.size(), getChildCount());
        for (int i = 0; i < count; i++) {
            final ArchiveItemBean item = archiveItemBeans.get(i);
            View itemView = getChildAt(i);
            itemView.setVisibility(VISIBLE);
            TextView textView = (TextView) itemView.findViewById(R.id.fragment_archive_item_layout_name);
            textView.setText(item.name);
            // Each child must contain a name TextView and an ArchiveBtnView under these ids.
            ArchiveBtnView btnUse = (ArchiveBtnView) itemView.findViewById(R.id.fragment_archive_item_layout_btn);
            ArchiveFileBean fileBean = ArchiveFileBean.createFromItem(item);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showArchiveInfoDialog(getContext(), item, archiveCallback);
                }
            });
            btnUse.setArchiveFileBean(fileBean, archiveCallback);

        }
        for (int i = count; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }
}
