/*
 * Shows stored push messages as a list read straight from a database Cursor. onBindViewHolder is
 * routed to onBindItem, which moves the cursor to the row, reads a PushMessageBean from it and
 * hands it to the holder. The holder fills title, content, icon and sender name. A row click
 * passes the bean's action string to handleMessageClick, which opens the screen mapped to that
 * action. The cursor must be supplied through setCursor before the list is laid out.
 */
package com.garnorio.market.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.db.PushMessageDbUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.push.PushMessageBean;
import com.garnorio.market.utils.span.MeasureSizeAndColorSpan;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.statistics.CategoryUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 系统消息界面控制系统的adapter
 */
public class SystemMsgAdapter extends BaseRecyclerAdapter {

    /**
     * Shared by getItemCount and onBindItem. The adapter only holds it, moves it only to seek a
     * row, and never closes it.
     */
    private Cursor cursor;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes every bind through onBindItem so row data comes from the cursor.
        onBindItem((BaseViewHolder) holder, position);
    }

    /**
     * Only stores the reference and returns this for chaining. It does not notify the
     * RecyclerView, so a caller swapping cursors must refresh the list itself.
     */
    public SystemMsgAdapter setCursor(Cursor cursor) {
        this.cursor = cursor;
        return this;
    }

    @Override
    public int getItemCount() {
        // Reads the count from the cursor on each call, so a null cursor fails here before any row
        // is bound.
        return cursor.getCount();
    }

    @Override
    public BaseViewHolder<PushMessageBean> onCreateViewHolder(View itemView, int viewType) {
        return new SystemMsgViewHolder(itemView, this);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        // Seeking first is required because readMessage reads whichever row the cursor is on, e.g.
        // position 4 reads the fifth row of the query result.
        cursor.moveToPosition(position);
        PushMessageBean pushMessageBean = PushMessageDbUtils.readMessage(cursor);
        // A new bean is read for every bind, so nothing from earlier rows is kept in memory.
        holder.bindData(pushMessageBean, position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_user_system_layout;
    }

    private class SystemMsgViewHolder extends BaseViewHolder<PushMessageBean> {


        private TextView titleView;
        private TextView contentView;
        private TextView nameView;
        private ImageView iconView;

        public SystemMsgViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            titleView = (TextView) findView(R.id.fragment_user_system_msg_item_title);
            contentView = (TextView) findView(R.id.fragment_user_system_msg_item_content);
            nameView = (TextView) findView(R.id.fragment_user_system_msg_item_name);
            iconView = (ImageView) findView(R.id.fragment_user_system_msg_item_icon);
        }

        @Override
        public void bindData(final PushMessageBean bean, int position) {
            super.bindData(bean, position);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The content is wrapped by MeasureSizeAndColorSpan.createSpan with 12 and the common
            // gray color before it is set.
            spannableStringBuilder.append(MeasureSizeAndColorSpan.createSpan(getContext(), bean.content, 12, getResources().getColor(R.color.common_text_gray)));
            contentView.setText(spannableStringBuilder);

            // Set on every bind so the captured bean always matches the row currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {

                /**
                 * Called when a view has been clicked.
                 *
                 * @param v The view that was clicked.
                 */
                @Override
                public void onClick(View v) {
                    handleMessageClick(getContext(), bean);
                }
            });
            titleView.setText(bean.title);
            // Both branches set the icon, so a recycled row never keeps the previous message's
            // image; an empty icon uses the default system message drawable.
            if (TextUtils.isEmpty(bean.icon)){
                iconView.setImageResource(R.drawable.ic_default_system_msg);
            } else {
                ImageDisplayHelper.displayImage(bean.icon, iconView);
            }
            // An empty name falls back to the default item name string, so recycled rows are
            // always overwritten here too.
            if (TextUtils.isEmpty(bean.name)){
                nameView.setText(R.string.text_system_msg_default_item_name);
            } else {
                nameView.setText(bean.name);
            }
        }

        /**
         * Dispatches on the action string through a chain of comparisons, and the first match
         * wins. Actions up to user_wish_crack_game_published are compared case-sensitively with
         * equals; those from common_jump_to_sys_msg on use equalsIgnoreCase. A null or unknown
         * action makes every comparison false, so the click does nothing. Several actions share a
         * destination, e.g. rebate, game beta and common_jump_to_sys_msg all call
         * startMyMsgActivity with 0.
         */
        private void handleMessageClick(Context context, final PushMessageBean bean) {
            String action = bean.action;
            if ("action_gift_reserve".equals(action)) {
                UserModuleUtils.startMyGiftActivity(context, 2);
            } else if ("action_subject_to_enssence".equals(action)) {
                // target is passed as the subject uri together with targetName.
                String uri = bean.target;
                CommunityModuleUtils.startCommunitySubjectDetailActivity(context, bean.targetName, uri);
            } else if ("action_reply_subject".equals(action)) {
                UserModuleUtils.startMyMsgActivity(context, 2, 0);
            } else if ("action_subject_section_transform".equals(action)) {
                CommunityModuleUtils.startCommunitySubjectDetailActivity(context, bean.targetName, bean.target);
            } else if ("action_reply_user".equals(action)) {
                UserModuleUtils.startMyMsgActivity(context, 2, 1);
            } else if ("reply_game_comment".equals(action)) {
                UserModuleUtils.startMyMsgActivity(context, 1, 0);
            } else if ("action_user_birthday".equals(action)) {
                // Birthday and VIP gift notices open VIP screens and ignore target.
                FindModuleUtils.startVIPActivity(context);
            } else if ("action_vip_peripheral_gifts".equals(action)) {
                FindModuleUtils.startVIPPointShopActivity(context);
            } else if ("action_game_gift_update".equals(action)) {
                GiftModuleUtils.startGiftDetailActivity(context, bean.target);
            } else if ("action_game_new_activitys".equals(action)) {
                String uri = bean.target;
                CommunityModuleUtils.startCommunitySubjectDetailActivity(context, bean.targetName, uri);
            } else if ("action_reply_del".equals(action)) {
                // Deletion notices open the fixed rules page through startWebViewActivity, with
                // the rules string resource as the other argument.
                HomeModuleUtils.startWebViewActivity(getContext(), getString(R.string.text_media_client_rules), "http://rules.market.example/media/client/20190605/rules/index.html");
            } else if ("action_subject_del".equals(action)) {
                HomeModuleUtils.startWebViewActivity(getContext(), getString(R.string.text_media_client_rules), "http://rules.market.example/media/client/20190605/rules/index.html");
            } else if ("action_app_reply_del".equals(action)) {
                UserModuleUtils.startMyMsgActivity(context, 0);
            } else if ("action_coupon_will_expire".equals(action)) {
                UserModuleUtils.startMyWalletCouponActivity(context);
            } else if ("action_game_beta".equals(action)) {
                UserModuleUtils.startMyMsgActivity(context, 0);
            } else if ("action_game".equals(action)) {
                // Game detail gets targetName and target. The same call serves the booked and
                // wish-crack game publish notices below.
                GameModuleUtils.startGameDetailActivity(context, bean.targetName, bean.target);
            } else if ("action_subject".equals(action)) {
                String uri = bean.target;
                CommunityModuleUtils.startCommunitySubjectDetailActivity(context, bean.targetName, uri);
            } else if ("common_msg".equals(action)) {
                // 只显示内容
            } else if ("common_link".equals(action)) {
                // 打开连接
                String uri = bean.target;
                // target is opened as a URI by whatever app handles ACTION_VIEW.
                // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
                // If target is missing or no app can handle the URI, the exception is caught and
                // the click does nothing.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            } else if ("common_feedback".equals(action)) {
                // 打开意见反馈
                SettingsModuleUtils.startFeedbackActivity(context);
            }else if ("user_game_rebate".equals(action) || "user_game_rebate_reject".equals(action)){
                // 返利相关的消息被点击默认显示我的消息
                UserModuleUtils.startMyMsgActivity(context, 0);
            } else if ("user_booked_game_published".equals(action)) {
                // 已经发布预约游戏
                GameModuleUtils.startGameDetailActivity(context, bean.targetName, bean.target);
            }else if ("user_wish_crack_game_published".equals(action)) {
                // 心愿破解游戏
                GameModuleUtils.startGameDetailActivity(context, bean.targetName, bean.target);
            } else if ("common_jump_to_sys_msg".equalsIgnoreCase(action)){
                UserModuleUtils.startMyMsgActivity(context, 0);
            } else if ("admin_reply_user_app_comment".equalsIgnoreCase(action)){
                UserModuleUtils.startMyMsgActivity(context, 0);
            } else if ("common_jump_to_sys_link".equalsIgnoreCase(action)){
                UserModuleUtils.startMyMsgActivity(context, 0);
            } else if ("action_forum_subject_recommend".equalsIgnoreCase(action)){
                String uri = bean.target;
                CommunityModuleUtils.startCommunitySubjectDetailActivity(context, bean.targetName, uri);
            } else if ("action_topic_recommend".equalsIgnoreCase(action)){
                // Opens a game list of kind topical, with click and download event ids taken from
                // CategoryUtils and keyed by targetName.
                GameModuleUtils.startGameListActivity(getContext(), bean.targetName, bean.target, "topical", CategoryUtils.getClickEventId(bean.targetName), CategoryUtils.getDownEventId(bean.targetName));
            } else if ("action_shop_recommend".equalsIgnoreCase(action)){
                FindModuleUtils.startPointShopActivity(getContext());
            } else if ("action_recommend_user_set".equalsIgnoreCase(action)){
                HomeModuleUtils.startGameCollectionListActivityGoToSetChoice(getContext());
            } else if ("action_del_user_set".equalsIgnoreCase(action)){
                HomeModuleUtils.startWebViewActivity(getContext(), getString(R.string.text_media_client_rules), "http://rules.market.example/media/client/20190605/rules/index.html");
            } else if ("action_del_recommend_user_set".equalsIgnoreCase(action)){
                // This action, action_recommend_user_set_for_point and the three _for_points
                // actions below all open the wallet points screen.
                UserModuleUtils.startMyWalletPointsActivity(getContext());
            } else if ("action_recommend_user_set_for_point".equalsIgnoreCase(action)){
                UserModuleUtils.startMyWalletPointsActivity(getContext());
            } else if ("action_comment_wallhop".equalsIgnoreCase(action)){
                GameModuleUtils.startGameCommentWallActivity(getContext());
            } else if ("action_comment_top".equalsIgnoreCase(action)){
                // An empty string is passed where the other game detail calls pass targetName.
                GameModuleUtils.startGameDetailActivityGoToComment(getContext(), "", bean.target);
            } else if ("action_comment_set_top".equalsIgnoreCase(action)){
                try {
                    // target must hold an integer set id. A null or non-numeric target throws
                    // NumberFormatException, which is caught so the click does nothing; e.g. "42"
                    // opens set 42 while "abc" is ignored.
                    int setId = Integer.valueOf(bean.target);
                    String userId = bean.targetName;
                    SetModuleUtils.startSetDetailActivityGoToComment(getContext(), setId, userId, true);
                } catch (Exception e) {
                }
            } else if ("action_comment_wallhop_for_points".equalsIgnoreCase(action)){
                UserModuleUtils.startMyWalletPointsActivity(getContext());
            } else if ("action_comment_top_for_points".equalsIgnoreCase(action)){
                UserModuleUtils.startMyWalletPointsActivity(getContext());
            } else if ("action_subject_to_enssence_for_points".equalsIgnoreCase(action)){
                UserModuleUtils.startMyWalletPointsActivity(getContext());
            }
        }

    }
}
