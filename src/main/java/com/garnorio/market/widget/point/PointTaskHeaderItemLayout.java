/*
 * Binds the icon, title, score, extra tip and description views of one task row once inflated, and
 * setData fills them all; setState and setShowMore later change only the description's text and
 * its right-hand arrow, so every setter needs inflation to have finished first.
 */
package com.garnorio.market.widget.point;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

public class PointTaskHeaderItemLayout extends RelativeLayout {

    private ImageView icon;
    private TextView title;
    private TextView score;
    private TextView exTip;
    private TextView desc;

    public PointTaskHeaderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.layout_point_task_header_item_icon);
        title = (TextView) findViewById(R.id.layout_point_task_header_item_title);
        score = (TextView) findViewById(R.id.layout_point_task_header_item_score);
        exTip = (TextView) findViewById(R.id.layout_point_task_header_item_ex);
        desc = (TextView) findViewById(R.id.layout_point_task_header_item_desc);
    }

    /**
     * Also the last step of setData, so a status change alone skips rebuilding the rest of the
     * row.
     */
    public void setState(String state) {
        desc.setText(state);
    }

    public void setData(int icon, String title, String score, String ex, String state) {
        this.icon.setImageResource(icon);
        this.title.setText(title);
        // The score is put into a string resource placeholder and passed through Html.fromHtml, so
        // any markup in that resource styles the shown text.
        this.score.setText(Html.fromHtml(getResources().getString(R.string.text_point_task_item_point, score)));
        // A null or empty extra value hides the tip with GONE, so it takes no room in the row.
        if (TextUtils.isEmpty(ex)) {
            exTip.setVisibility(GONE);
        } else {
            exTip.setVisibility(VISIBLE);
            exTip.setText(Html.fromHtml(getResources().getString(R.string.text_point_task_item_ex, ex)));
        }
        setState(state);
    }

    public void setShowMore(boolean showMore) {
        // A drawable id of zero removes the arrow, so passing false clears one that was set
        // earlier.
        desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, showMore ? R.drawable.lion_common_arrow_right : 0, 0);
    }
}
