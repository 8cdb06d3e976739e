/*
 * Shows one game from an EntityGameDetailBean as a card with its icon, name, a grade and
 * award-points line, the summary and a single row of tags. The constructor inflates the layout and
 * looks up every child, so setData can only run after construction. setData fills the children and
 * installs two click listeners that capture the bean passed in. A share click goes through
 * MarketApplication.checkLogin before it reaches the listener set by
 * setOnGameShareViewShareListener, while a tap elsewhere on the card opens the game's detail
 * screen.
 */
package com.garnorio.market.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.GameIconView;
import com.garnorio.market.widget.tags.GameTagsGridView;
import com.yxxinglin.xzid5411.R;

/**
 * 把当前游戏的一些信息分享出去
 *
 */
public class GameShareView extends ConstraintLayout {

    // 游戏图标
    private GameIconView iconView;
    // 分享按钮
    private TextView shareButton;
    // 名字
    private TextView nameView;
    // 等级奖励
    private TextView levelView;
    // 描述
    private TextView descView;
    // 标签
    private GameTagsGridView tagsView;

    // 分享监听
    private GameShareListener shareListener;

    public GameShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's views as its children, which
        // is why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_share, this);
        iconView = (GameIconView) findViewById(R.id.item_game_share_icon);
        shareButton = (TextView) findViewById(R.id.item_game_share_btn);
        nameView = (TextView) findViewById(R.id.item_game_share_name);
        levelView = (TextView) findViewById(R.id.item_game_share_level);
        descView = (TextView) findViewById(R.id.item_game_share_desc);
        tagsView = (GameTagsGridView) findViewById(R.id.item_game_share_tags);
    }

    public void setData(final EntityGameDetailBean bean) {
        // 图标
        iconView.setEntitySimpleAppInfoBean(bean);
        ImageDisplayHelper.displayImage(bean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        // 名字
        String name = TextUtils.isEmpty(bean.title) ? bean.gfTitle : bean.title;
        // The name falls back to gfTitle only when title is null or empty.
        nameView.setText(name);
        // 等级奖励
        levelView.setText("评级：" + bean.grade + "级   奖励：" + bean.awardPoint + "积分");
        // 描述
        descView.setText(bean.summary);
        // 标签
        tagsView.setLines(1);
        // Limits the tag grid to one line before the tags are passed in.
        tagsView.setTagsBeans(bean.mTagBeans);
        // 分享
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        // 校验登录才回调
                        if (shareListener != null) {
                            // shareListener is read when the login check runs the callback, not
                            // when setData runs, so a listener set later is still used; with no
                            // listener set, the click does nothing after the check.
                            shareListener.onShare(bean);
                        }
                    }
                });
            }
        });
        // 点击进入游戏
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // appId is turned into a String by concatenation, and the title passed is
                // bean.title rather than the gfTitle fallback shown in nameView.
                GameModuleUtils.startGameDetailActivity(getContext(),
                        bean.title,
                        bean.appId + "");
            }
        });
    }

    public void setOnGameShareViewShareListener(GameShareListener listener) {
        this.shareListener = listener;
    }

    public interface GameShareListener {
        void onShare(EntityGameDetailBean detailBean);
    }
}
