/*
 * Shows bulletin notices in a RecyclerView list, one row per BulletinBean. Each holder caches its
 * four text views in the constructor. On bind it builds a title with a drawable span over the
 * title's first character, renders the content as HTML, and shows the author and time text
 * unchanged.
 */
package com.garnorio.market.adapter.user;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.BulletinBean;
import com.garnorio.market.divider.DrawableSpan;
import com.yxxinglin.xzid5411.R;

/**
 * 公告适配器
 */
public class BulletinAdapter extends BaseRecyclerAdapter<BulletinBean> {

    @Override
    public BaseViewHolder<BulletinBean> onCreateViewHolder(View itemView, int viewType) {
        return new BulletinViewHolder(itemView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_bullet_in_item;
    }

    private class BulletinViewHolder extends BaseViewHolder<BulletinBean> {

        TextView titleView;
        TextView contentView;
        TextView byView;
        TextView timeView;

        public BulletinViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            titleView = (TextView) findView(R.id.fragment_bullet_in_item_title);
            contentView = (TextView) findView(R.id.fragment_bullet_in_item_content);
            byView = (TextView) findView(R.id.fragment_bullet_in_item_by);
            timeView = (TextView) findView(R.id.fragment_bullet_in_item_time);
        }

        @Override
        public void bindData(BulletinBean data, int position) {
            super.bindData(data, position);
            // 标题
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            // The span below covers only index 0 to 1, so the title needs at least one character
            // or setSpan throws for the out-of-range end.
            spannable.append(data.title);
            // The drawable and span are created anew on every bind rather than cached in the
            // holder.
            Drawable drawable = getResources().getDrawable(R.drawable.lion_bullet_in_notice);
            // The second argument is 7.5dp converted to pixels for the device's screen density
            // through DensityUtils.
            DrawableSpan span = new DrawableSpan(drawable, DensityUtils.dip2px(getContext(), 7.5f));
            spannable.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            titleView.setText(spannable);
            // 内容
            contentView.setText(Html.fromHtml(data.content));
            // 发布人
            byView.setText(data.author);
            //发布时间
            timeView.setText(data.time);
        }
    }
}
