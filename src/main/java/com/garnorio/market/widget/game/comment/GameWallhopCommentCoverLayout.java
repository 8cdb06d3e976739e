/*
 * Shows up to five commenter avatars as stacked circle images. onFinishInflate binds the five
 * views once, and setCover hides all of them and then shows one per URL. The list fills the views
 * from the last one backwards: URL 0 goes to cover 5 and URL 4 to cover 1, so a short list uses
 * the higher-numbered views. URLs after the fifth are ignored.
 */
package com.garnorio.market.widget.game.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.view.shader.CircleShaderImageView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 叠放显示多个评论者头像
 */
public class GameWallhopCommentCoverLayout extends FrameLayout {

    private CircleShaderImageView coverView1, coverView2, coverView3, coverView4, coverView5;

    /**
     * Only the attribute-set constructor exists, so the views are looked up in onFinishInflate
     * once the XML children exist.
     */
    public GameWallhopCommentCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
    }

    private void bindViews(View view) {
        coverView1 = view.findViewById(R.id.layout_game_detail_wallhop_comment_cover_1);
        coverView2 = view.findViewById(R.id.layout_game_detail_wallhop_comment_cover_2);
        coverView3 = view.findViewById(R.id.layout_game_detail_wallhop_comment_cover_3);
        coverView4 = view.findViewById(R.id.layout_game_detail_wallhop_comment_cover_4);
        coverView5 = view.findViewById(R.id.layout_game_detail_wallhop_comment_cover_5);
    }

    /**
     * Must be called after inflation, since it uses the views bound in onFinishInflate. Example:
     * three URLs put URLs 0, 1 and 2 into covers 5, 4 and 3, while covers 2 and 1 remain hidden.
     */
    public void setCover(List<String> urls) {
        // All covers are hidden first, so a null or empty list leaves none visible.
        coverView1.setVisibility(GONE);
        coverView2.setVisibility(GONE);
        coverView3.setVisibility(GONE);
        coverView4.setVisibility(GONE);
        coverView5.setVisibility(GONE);
        if (urls == null || urls.isEmpty()) {
            return;
        }
        String url;
        for (int i = 0; i < urls.size(); i++) {
            url = urls.get(i);
            if (i == 0) {
                // Covers in use are made visible here. Views beyond the list length stay hidden.
                coverView5.setVisibility(VISIBLE);
                ImageDisplayHelper.displayImage(url, coverView5);
            } else if (i == 1) {
                coverView4.setVisibility(VISIBLE);
                ImageDisplayHelper.displayImage(url, coverView4);
            } else if (i == 2) {
                coverView3.setVisibility(VISIBLE);
                ImageDisplayHelper.displayImage(url, coverView3);
            } else if (i == 3) {
                coverView2.setVisibility(VISIBLE);
                ImageDisplayHelper.displayImage(url, coverView2);
            } else if (i == 4) {
                coverView1.setVisibility(VISIBLE);
                ImageDisplayHelper.displayImage(url, coverView1);
            }
        }
    }

}
