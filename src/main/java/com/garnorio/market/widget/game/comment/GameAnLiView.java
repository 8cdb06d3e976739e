/*
 * Full recommendation card that binds every base view, including the auth reason text, plus a
 * follow control for the commenting user. Its setData runs the shared binding first and then
 * points the follow control at the bean's user.
 */
package com.garnorio.market.widget.game.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.view.CustomRatingBar;
import com.garnorio.market.view.attention.AttentionAnLiView;
import com.garnorio.market.view.attention.AttentionView;
import com.yxxinglin.xzid5411.R;

public class GameAnLiView extends GameAnLiBaseView {

    /**
     * 关注
     */
    private AttentionAnLiView attentionView;

    public GameAnLiView(Context context) {
        super(context);
    }

    public GameAnLiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.iconImage = (ImageView) findViewById(R.id.layout_anli_item_game_icon);
        this.titleText = (TextView) findViewById(R.id.layout_anli_item_game_name);
        this.ratingBar = (CustomRatingBar) findViewById(R.id.layout_anli_item_game_rating);
        this.commentText = (TextView) findViewById(R.id.layout_anli_item_game_comment);
        this.userIconImage = (ImageView) findViewById(R.id.layout_anli_item_game_comment_user_icon);
        this.userNameText = (TextView) findViewById(R.id.layout_anli_item_game_comment_user_name);
        this.authReasonText = (TextView) findViewById(R.id.layout_anli_item_game_comment_user_auth_reason);
        // All lookups must happen here, before any setData call, or setData would dereference null
        // fields.
        this.attentionView = (AttentionAnLiView) findViewById(R.id.layout_anli_item_user_attention);
    }

    @Override
    public void setData(EntityGameDetailCommentBean bean) {
        super.setData(bean);
        // The follow control gets the user id together with that user's current follow state, read
        // through AttentionView.isAttention, so the control starts in the matching state.
        this.attentionView.setAttentionId(bean.userId,AttentionView.isAttention(getContext(),bean.userId));
    }
}
