/*
 * Lists the game comments in a user's personal space. Each row shows the comment's relative time
 * and text, a card with the commented game's icon, title and summary, and a follow control for the
 * comment. Perfect comments get an image badge in front of the text. Other comments are passed
 * through GameCommentTagHelper. Tapping the game card opens that game's detail page.
 */
package com.garnorio.market.adapter.user;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.user.zone.EntityZoneComment;
import com.garnorio.market.helper.GameCommentTagHelper;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.view.attention.AttentionBasicView;
import com.garnorio.market.view.attention.AttentionGameCommentView;
import com.garnorio.market.widget.CenteredImageSpan;
import com.yxxinglin.xzid5411.R;

/**
 * 个人空间我的游戏评论列表适配器
 */
public class ZoneCommentAdapter extends BaseRecyclerAdapter<EntityZoneComment> {

    @Override
    public BaseViewHolder<EntityZoneComment> onCreateViewHolder(View root, int viewType) {
        return new ViewHolder(root, this);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.fragment_user_zone_comment_item;
    }

    private class ViewHolder extends BaseViewHolder<EntityZoneComment> {

        /**
         * The views are looked up once in the constructor and reused on every bind.
         */
        private TextView timeText;
        private TextView contentText;
        private ImageView gameIcon;
        private TextView gameNameText;
        private TextView gameInfoText;
        private AttentionGameCommentView gameAttentionView;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            timeText = (TextView) findView(R.id.fragment_user_zone_comment_item_time);
            contentText = (TextView) findView(R.id.fragment_user_zone_comment_item_content);
            gameIcon = (ImageView) findView(R.id.fragment_user_zone_comment_item_game_icon);
            gameNameText = (TextView) findView(R.id.fragment_user_zone_comment_item_game_name);
            gameInfoText = (TextView) findView(R.id.fragment_user_zone_comment_item_game_info);
            gameAttentionView = (AttentionGameCommentView) findView(R.id.fragment_user_zone_comment_item_game_attention);
        }

        @Override
        public void bindData(final EntityZoneComment bean, int position) {
            super.bindData(bean, position);

            // 时间文本
            timeText.setText(FormatUtil.formatRelativeTime(bean.time));
            // 评论内容，神评时在开头放置标记图片
            if (bean.perfect == 1) {
                // Taken only when perfect is exactly 1, and any other value goes to the
                // tagged-text branch. Content "好玩" becomes "神 好玩", and the first character is then
                // drawn as the badge.
                StringBuilder builder = new StringBuilder();
                // The placeholder character reserves the spot the image span replaces, and the
                // space keeps the badge apart from the text.
                builder.append("神").append(" ").append(bean.content);
                SpannableString stringBuilder = new SpannableString(builder);
                Drawable drawable = getResources().getDrawable(R.drawable.lion_game_comment_perfect);
                // The drawable's bounds start out empty, so they are set to its intrinsic size
                // before it is wrapped in the span.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable);
                // The span covers only index 0 to 1, the placeholder. EXCLUSIVE_EXCLUSIVE keeps
                // the span from growing over text inserted at either edge.
                stringBuilder.setSpan(span, 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(stringBuilder);
            } else {
                // Non-perfect comments get no badge. Their text is built from the content and the
                // context by the tag helper.
                contentText.setText(
                        GameCommentTagHelper.getInstance().buildTaggedText(getContext(), bean.content));
            }
            // 游戏图标
            ImageDisplayHelper.displayImage(bean.appInfo.icon, gameIcon,
                    ImageDisplayHelper.createGameIconOptions());
            // 游戏标题
            gameNameText.setText(bean.appInfo.title);
            // 游戏详情
            gameInfoText.setText(bean.appInfo.summary);
            // 背景点击事件
            View gameInfoBg = itemView.findViewById(R.id.fragment_user_zone_comment_item_game_content_bg);
            // The card background is looked up on each bind rather than held as a field. Its
            // listener is replaced each time, so it always opens the bean bound last.
            gameInfoBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric appId is passed on as its decimal string, together with the
                    // title.
                    GameModuleUtils.startGameDetailActivity(v.getContext(), bean.appInfo.title, String.valueOf(bean.appInfo.appId));
                }
            });
            // 我的游戏评论专用关注
            gameAttentionView.setEntityZoneComment(bean);
            // The follow state comes from AttentionBasicView.isAttended for this comment id, not
            // from a bean field. The whole comment is handed to the view first, then its id.
            gameAttentionView.setAttentionId(bean.commentId,AttentionBasicView.isAttended(getContext(), bean.commentId));
        }
    }
}
