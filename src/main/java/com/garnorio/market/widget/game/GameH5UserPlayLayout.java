/*
 * Shows recently played H5 games in the fixed set of item rows inflated inside the content layout,
 * each with an icon, a name and an open button. The whole section is hidden when the list is
 * empty. Data arrives either through setUserPlayList or, while the view is attached, through
 * CountdownManager play-change callbacks, which move the played game to the front of the same list
 * and redraw. The child views are looked up in onFinishInflate, so data must arrive after
 * inflation. The title's "more" action opens the full user-play screen.
 */
package com.garnorio.market.widget.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.game.GameH5Bean;
import com.garnorio.market.observer.game.CountdownManager;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.ItemTitleLayout;
import com.garnorio.market.widget.scroll.AppBarLayout;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表中的用户最新玩布局
 */
public class GameH5UserPlayLayout extends AppBarLayout implements CountdownManager.CountdownListener {

    /**
     * 标题
     */
    private ItemTitleLayout titleLayout;

    /**
     * 整体
     */
    private ViewGroup playLayout;

    /**
     * 列表
     */
    private ViewGroup contentLayout;

    /**
     * 显示的列表数据（加载前为空列表：加载前玩的游戏也记下）
     */
    private List<GameH5Bean> userPlayList = new ArrayList<>();

    public GameH5UserPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playLayout = (ViewGroup) findViewById(R.id.activity_find_h5_play_layout);
        titleLayout = (ItemTitleLayout) findViewById(R.id.layout_item_title_layout);
        contentLayout = (ViewGroup) findViewById(R.id.activity_find_h5_user_play_content_layout);
        initTitle();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // 设置标题
        titleLayout.setTitle(getContext().getString(R.string.text_h5_notice_2));
        titleLayout.setOnMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameModuleUtils.startGameH5UserPlayActivity(getContext());
            }
        });
    }

    /**
     * 设置用户最新玩数据
     */
    public void setUserPlayList(List<GameH5Bean> list) {
        // The list is stored by reference and later edited in place by onPlayChanged, so the
        // caller's list changes too. It must not be null, because refreshPlayList reads its size.
        this.userPlayList = list;
        refreshPlayList();
    }

    /**
     * 刷新数据显示
     */
    private void refreshPlayList() {
        // 显示的数量
        int dataSize = userPlayList.size();
        // For an empty list the section is hidden and the rows are left as they were.
        if (dataSize == 0) {
            setPlayLayoutVisibility(View.GONE);
            return;
        }
        setPlayLayoutVisibility(View.VISIBLE);
        // Rows come from the inflated layout, so the number of games shown is capped by the child
        // count. For example, with 4 rows and 6 games only the first 4 appear. With 4 rows and 2
        // games, rows 3 and 4 become INVISIBLE.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View itemView = contentLayout.getChildAt(i);
            if (i >= dataSize) {
                // INVISIBLE rather than GONE keeps the empty slots taking up space, so the filled
                // rows keep their positions.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                // 填充数据
                final GameH5Bean bean = userPlayList.get(i);
                // 图标
                ImageView iconView = (ImageView) itemView.findViewById(R.id.activity_game_h5_user_play_item_icon);
                // 名称
                TextView nameView = (TextView) itemView.findViewById(R.id.activity_game_h5_user_play_item_name);
                // 打开
                TextView openView = (TextView) itemView.findViewById(R.id.activity_game_h5_user_play_item_open);
                // 图标
                ImageDisplayHelper.displayImage(bean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
                // 名称
                nameView.setText(bean.name);
                // 设置点击
                openView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bean is captured as a final per-row value, so each open button launches
                        // its own game.
                        HomeModuleUtils.startEgretActivity(getContext(), bean);
                    }
                });
            }
        }
    }

    /**
     * 设置最新定数据显示或者隐藏
     */
    public void setPlayLayoutVisibility(int visibility) {
        playLayout.setVisibility(visibility);
    }

    @Override
    public void onPlayChanged(GameH5Bean gameBean) {
        // The list is only updated for a logged-in user; otherwise the played game is ignored.
        if (UserSessionManager.getInstance().isLogin()) {
            // Removing the game before inserting it keeps each game in the list at most once,
            // using GameH5Bean equality. For example, playing B in [A, B, C] gives [B, A, C].
            if (userPlayList.contains(gameBean)) {
                userPlayList.remove(gameBean);
            }
            userPlayList.add(0, gameBean);
            refreshPlayList();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removal in onDetachedFromWindow, so play changes only reach
        // this view while it is attached.
        CountdownManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CountdownManager.getInstance().removeListener(this);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.id.activity_find_h5_user_play_layout_header;
    }
}
