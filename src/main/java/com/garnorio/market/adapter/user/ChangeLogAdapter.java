/*
 * Lists change records in a RecyclerView, with two adapter-wide flags choosing what the amount
 * column shows. The flags are set through chained setters, normally before data is bound.
 * showMoney shows a money amount with a 元 suffix instead of an integer count. showNum adds a gray
 * note line and makes the row open a detail dialog on click. The holder caches three text views
 * and fills them on each bind.
 */
package com.garnorio.market.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.ChangeLogBean;
import com.garnorio.market.dialog.DialogManager;
import com.yxxinglin.xzid5411.R;

/**
 * 变动记录适配器
 */
public class ChangeLogAdapter extends BaseRecyclerAdapter<ChangeLogBean> {

    /**
     * Both flags default to false, so without the setters rows show the integer count with no note
     * and no click handler.
     */
    private boolean showNum;
    private boolean showMoney;

    /**
     * Returns this so calls can be chained, e.g. new
     * ChangeLogAdapter().setShowNum(true).setShowMoney(false); rows already on screen only change
     * when they are bound again.
     */
    public ChangeLogAdapter setShowNum(boolean showNum) {
        this.showNum = showNum;
        return this;
    }

    public ChangeLogAdapter setShowMoney(boolean showMoney) {
        this.showMoney = showMoney;
        return this;
    }

    @Override
    public BaseViewHolder<ChangeLogBean> onCreateViewHolder(View itemView, int viewType) {
        return new ChangeLogViewHolder(itemView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_change_log;
    }

    private class ChangeLogViewHolder extends BaseViewHolder<ChangeLogBean> {

        TextView typeView;
        TextView numView;
        TextView timeView;

        public ChangeLogViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            typeView = (TextView) findView(R.id.layout_change_log_type);
            numView = (TextView) findView(R.id.layout_change_log_num);
            timeView = (TextView) findView(R.id.layout_change_log_time);
        }

        @Override
        public void bindData(final ChangeLogBean bean, int position) {
            super.bindData(bean, position);
            // 类型
            typeView.setText(bean.type);
            // 显示数量
            SpannableStringBuilder numSpannable = new SpannableStringBuilder();
            // 变动数量
            if (showMoney) {
                numSpannable.append(bean.money);
                numSpannable.append("元");
            } else {
                // The cast drops any fraction, so a num of 12.9 shows as "12" and -3.5 as "-3".
                numSpannable.append(String.valueOf(((int) bean.num)));
            }
            if (showNum){
                // An empty or null note adds nothing, but the click listener below is still
                // registered.
                if (!TextUtils.isEmpty(bean.note)) {
                    numSpannable.append("\n");
                    SpannableString spannableString = new SpannableString("(" + bean.note + ")");
                    int color = getResources().getColor(R.color.common_text_gray);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    // The gray color spans the whole bracketed note, e.g. note "refund" becomes a
                    // gray "(refund)" on its own line under the amount.
                    spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    numSpannable.append(spannableString);
                }
                // 注册点击事件
                itemView.setOnClickListener(new View.OnClickListener() {

                    /**
                     * Called when a view has been clicked.
                     *
                     * @param v The view that was clicked.
                     */
                    @Override
                    public void onClick(View v) {
                        // bean is final so the listener can capture it, and the dialog receives
                        // the bean that was bound when this listener was set.
                        DialogManager.getInstance().showChangeLogDialog(v.getContext(), bean);
                    }
                });
            }
            numView.setText(numSpannable);
            // 时间
            timeView.setText(FormatUtil.formatDate(bean.time));
        }
    }
}
