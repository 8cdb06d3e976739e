/*
 * Binds each user in a horizontal strip of user rows, showing the avatar, the nickname and a
 * follow button. Tapping a row logs a fixed statistics event and then opens that user's zone page.
 * One layout serves every row, and the holder finds its three views once and refills them on each
 * bind.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.attention.AttentionAnLiView;
import com.garnorio.market.view.attention.AttentionView;
import com.yxxinglin.xzid5411.R;

/**
 * 安利墙用户列表适配器
 */
public class AnLiUserAdapter extends BaseRecyclerAdapter<EntityUserInfoBean> {

    @Override
    public BaseViewHolder<EntityUserInfoBean> onCreateViewHolder(View view, int viewType) {
        return new AnLiUserHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_anli_user_item;
    }

    /**
     * 用户
     */
    private static class AnLiUserHolder extends BaseViewHolder<EntityUserInfoBean> {

        private ImageView iconView;
        private TextView nameView;
        private AttentionAnLiView attentionView;

        public AnLiUserHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
            // Views are looked up once per holder, and bindData only changes their content.
            iconView = (ImageView) findView(R.id.item_anli_user_item_icon);
            nameView = (TextView) findView(R.id.item_anli_user_item_name);
            attentionView = (AttentionAnLiView) findView(R.id.item_anli_user_item_attention);
        }

        @Override
        public void bindData(final EntityUserInfoBean entity, int position) {
            super.bindData(entity, position);
            // 用户头像
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.onEvent(
                            "30_安利墙_精品用户_用户头像");
                    // The listener captures the entity of this bind and is replaced on every bind,
                    // so a recycled row opens the user it currently shows.
                    UserModuleUtils.startMyZoneActivity(getContext(), entity.userId);
                }
            });
            ImageDisplayHelper.displayImage(entity.userIcon, iconView);
            nameView.setText(entity.nickName);
            // The follow button gets the user id plus a state read from AttentionView.isAttention
            // at bind time; it is not a field of the bean, so it reflects the follow state at the
            // moment the row is bound.
            attentionView.setAttentionId(entity.userId,AttentionView.isAttention(getContext(),entity.userId));
        }
    }
}
