/*
 * Lists the fans in the personal center. Each row shows an avatar with an auth mark, the fan's
 * customer info, a place and a follow button. Tapping a row opens that fan's personal space. The
 * adapter-level userId, set through setUserId, is compared with the logged-in user's id on each
 * bind to decide whether the follow button is shown.
 */
package com.garnorio.market.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.EntityUserFansBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.attention.AttentionView;
import com.garnorio.market.view.shader.UserCenterIcon;
import com.garnorio.market.widget.user.CustomerInfoLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 个人中心 粉丝列表适配器
 */
public class UserFansAdapter extends BaseRecyclerAdapter<EntityUserFansBean> {

    /**
     * Read only inside bindData, so changing it affects rows only when they are bound again.
     */
    private String userId;

    /**
     * Returns the adapter so the call can be chained after construction. Set it before rows bind,
     * or refresh the list afterwards.
     */
    public UserFansAdapter setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public BaseViewHolder<EntityUserFansBean> onCreateViewHolder(View root, int viewType) {
        return new FansViewHolder(root, this);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.activity_user_fans_item;
    }

    private class FansViewHolder extends BaseViewHolder<EntityUserFansBean> {

        /**
         * Found once per holder as field initializers, which run after the super constructor.
         */
        UserCenterIcon icon = (UserCenterIcon) findView(R.id.activity_user_fans_item_icon);
        CustomerInfoLayout customerInfo = (CustomerInfoLayout) findView(R.id.layout_customer_info);
        TextView placeText = (TextView) findView(R.id.activity_user_fans_item_palce_list);
        AttentionView attentionView = (AttentionView) findView(R.id.activity_user_fans_item_attention);

        public FansViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(final EntityUserFansBean bean, int position) {
            super.bindData(bean, position);

            // 头像
            ImageDisplayHelper.displayImage(bean.icon, icon, ImageDisplayHelper.createAvatarOptions());
            // The auth mark is set on every bind, so a recycled avatar does not keep the previous
            // fan's mark.
            icon.setAuth(bean.auth);
            // 昵称
            customerInfo.setCustomerInfo(bean.customerInfo,false);
            // 地址
            placeText.setText(bean.place);

            // 关注
            if (!TextUtils.isEmpty(UserFansAdapter.this.userId) && UserSessionManager.getInstance().getLoginUserId()!= null &&
                    !UserFansAdapter.this.userId.equals(UserSessionManager.getInstance().getLoginUserId())) {
                // The button is hidden only when userId is set, a login user id exists and the two
                // differ. A null login user id or an empty userId falls through to showing it.
                attentionView.setVisibility(View.GONE);
            } else {
                // When shown, the button gets the fan's own id and follow state from the bean, so
                // its toggle targets that fan.
                attentionView.setVisibility(View.VISIBLE);
                attentionView.setAttentionId(bean.userId, bean.attended);
            }

            // 点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                // The listener captures the final bean and is replaced on every bind, so a
                // recycled row always opens the user it was last bound to.
                @Override
                public void onClick(View v) {
                    // 跳到个人空间
                    UserModuleUtils.startMyZoneActivity(getContext(),bean.userId);
                }
            });

        }
    }
}
