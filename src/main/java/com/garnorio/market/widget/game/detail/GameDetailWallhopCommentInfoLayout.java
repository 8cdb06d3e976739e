/*
 * Shows the entry to the game's community comment list: a count formatted into a string resource
 * and cover images from the bean's icon list, in two child views looked up once inflation
 * finishes.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.bean.gamedetail.EntityGameDetailWallhopCommentInfoBean;
import com.garnorio.market.widget.game.comment.GameWallhopCommentCoverLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 进入游戏圈评论列表item
 */
public class GameDetailWallhopCommentInfoLayout extends ConstraintLayout {

    private TextView commentCountView;
    private GameWallhopCommentCoverLayout coverLayout;

    public GameDetailWallhopCommentInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews(this);
    }

    private void findViews(View v) {
        commentCountView = (TextView) v.findViewById(R.id.fragment_game_detail_wallhop_comment_count);
        coverLayout = (GameWallhopCommentCoverLayout) v.findViewById(R.id.layout_game_detail_wallhop_comment_cover);
    }

    public void setEntityGameDetailWallhopCommentInfoBean(EntityGameDetailWallhopCommentInfoBean entityGameDetailWallhopCommentInfoBean) {
        // A null bean leaves both views unchanged.
        if (entityGameDetailWallhopCommentInfoBean == null) {
            return;
        }

        // String.format inserts the count into the resource's pattern.
        String countText = String.format(getContext().getString(R.string.text_game_detail_wallhop_comment_count), entityGameDetailWallhopCommentInfoBean.count);
        commentCountView.setText(countText);


        coverLayout.setCover(entityGameDetailWallhopCommentInfoBean.iconList);
    }
}
