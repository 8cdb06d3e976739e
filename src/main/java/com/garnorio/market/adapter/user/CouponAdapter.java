/*
 * Shows the user's coupons in a RecyclerView, one row per CouponBean. The holder looks up its
 * views on every bind rather than caching them. It fills the name, end time, game name and usage
 * note, then styles the row from the numeric status.
 */
package com.garnorio.market.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.CouponBean;
import com.yxxinglin.xzid5411.R;

/**
 * 优惠券适配器
 */
public class CouponAdapter extends BaseRecyclerAdapter<CouponBean> {

    @Override
    public BaseViewHolder<CouponBean> onCreateViewHolder(View itemView, int viewType) {
        return new CouponViewHolder(itemView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_user_coupon_item;
    }

    private class CouponViewHolder extends BaseViewHolder<CouponBean> {

        public CouponViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(CouponBean data, int position) {
            super.bindData(data, position);
            // findView runs on each bind here, so every bind repeats the six view lookups.
            TextView nameView = (TextView) findView(R.id.activity_user_coupon_item_name);
            TextView timeView = (TextView) findView(R.id.activity_user_coupon_item_time);
            TextView gameNameView = (TextView) findView(R.id.activity_user_coupon_item_game_name);
            TextView useNoticeView = (TextView) findView(R.id.activity_user_coupon_item_use_notice);
            ImageView statusView = (ImageView) findView(R.id.activity_user_coupon_item_status);
            LinearLayout layout = (LinearLayout) findView(R.id.layout_back);

            nameView.setText(data.name);
            // The end time is formatted by FormatUtil.formatTime with true and inserted into a
            // string resource template.
            timeView.setText(getString(R.string.text_formatted_coupon_end_time, new Object[]{FormatUtil.formatTime(data.endTime, true)}));
            gameNameView.setText(data.gameName);
            useNoticeView.setText(data.useNotice);
            // Status 0, 1 and 2 each set the badge image, game name color and background together.
            // Any other value leaves all three as the recycled row last had them.
            switch (data.status) {
                case 0:
                    // Resource id 0 clears the badge, so status 0 shows none.
                    statusView.setImageResource(0);
                    gameNameView.setTextColor(getResources().getColor(R.color.common_basic_red));
                    layout.setBackgroundResource(R.color.common_yellow);
                    break;
                case 1:
                    statusView.setImageResource(R.drawable.lion_user_coupon_soon_out_data);
                    gameNameView.setTextColor(getResources().getColor(R.color.common_basic_red));
                    layout.setBackgroundResource(R.color.common_basic_red);
                    break;
                case 2:
                    statusView.setImageResource(R.drawable.lion_user_coupon_be_out_data);
                    gameNameView.setTextColor(getResources().getColor(R.color.common_black));
                    layout.setBackgroundResource(R.color.common_gray_deep);
                    break;
            }
        }
    }

}
