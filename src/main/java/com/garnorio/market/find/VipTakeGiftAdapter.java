/*
 * Lists VIP gift records, each row showing a gift's name, icon, take time, number and state. The
 * holder finds its five views once in its constructor and fills them on each bind; the time goes
 * through FormatUtil.formatTime and then, with the number and the state, into string resource
 * templates via String.format.
 */
package com.garnorio.market.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.vip.EntityVIPTakeGiftBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

public class VipTakeGiftAdapter extends BaseRecyclerAdapter<EntityVIPTakeGiftBean> {

    @Override
    public BaseViewHolder<EntityVIPTakeGiftBean> onCreateViewHolder(View view, int viewType) {
        return new VipTakeGiftHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_vip_anbitus_take_notes_item;
    }

    private class VipTakeGiftHolder extends BaseViewHolder<EntityVIPTakeGiftBean> {

        TextView nameView;
        TextView timeView;
        TextView numberView;
        TextView stateView;
        ImageView imgView;

        public VipTakeGiftHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            nameView = (TextView) findView(R.id.activity_anbitus_take_name);
            timeView = (TextView) findView(R.id.activity_anbitus_take_time);
            numberView = (TextView) findView(R.id.activity_anbitus_take_number);
            stateView = (TextView) findView(R.id.activity_anbitus_take_state);
            imgView = (ImageView) findView(R.id.activity_anbitus_take_img);

        }

        @Override
        public void bindData(EntityVIPTakeGiftBean entityVIPGameBean, int position) {
            super.bindData(entityVIPGameBean, position);

            nameView.setText(entityVIPGameBean.name);
            // Each resource template is filled by String.format with the default locale; a
            // placeholder that does not fit its argument's type makes format throw.
            String time = FormatUtil.formatTime(entityVIPGameBean.takeTime);
            timeView.setText(String.format(getString(R.string.text_vip_take_time), time));
            numberView.setText(String.format(getString(R.string.text_vip_take_number_1), entityVIPGameBean.number));
            // Loaded on every bind with no tag check, unlike the points-goods list.
            ImageDisplayHelper.displayImage(entityVIPGameBean.icon, imgView,
                    ImageDisplayHelper.createGameIconOptions());
            stateView.setText(String.format(getString(R.string.text_vip_take_state), entityVIPGameBean.state));
        }

    }

}
