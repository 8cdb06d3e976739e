/*
 * Hosts a comment list fragment for one game and titles the screen with the comment count.
 * initFragment creates the fragment and starts its lazy load, and initData then passes the
 * intent's "id" and "version" strings to it, with the version used as its category id.
 */
package com.garnorio.market.app.game.comment;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.game.detail.comment.GameDetailWallhopCommentFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情 wallhop 评论界面
 */
public class GameDetailWallhopCommentActivity extends BaseActionbarActivity {

    // 游戏id
    private String gameId;
    // 版本id
    private String versionId;

    /**
     * Package-private field created in initFragment and used in initData, which therefore relies
     * on initFragment running first.
     */
    GameDetailWallhopCommentFragment wallhopFragment;

    @Override
    protected void initFragment() {
        super.initFragment();
        this.wallhopFragment = new GameDetailWallhopCommentFragment();
        this.wallhopFragment.lazyLoad(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, wallhopFragment).commit();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initData() {
        this.gameId = getIntent().getStringExtra("id");
        this.versionId = getIntent().getStringExtra("version");
        this.wallhopFragment.setGameId(this.gameId);
        this.wallhopFragment.setCategoryId(this.versionId);
        // 获取评论数量
        int commentCount=getIntent().getIntExtra("comment_count",0);
        // A "comment_count" above 0 is formatted into the counted title, e.g. 12 is placed into
        // that string. A missing extra defaults to 0 and gives the plain title.
        if(commentCount>0){
            setTitle(String.format(getString(R.string.text_game_detail_wallhop_comment_title_count),commentCount));
        }else {
            setTitle(R.string.text_game_detail_wallhop_comment_title);
        }
    }
}
