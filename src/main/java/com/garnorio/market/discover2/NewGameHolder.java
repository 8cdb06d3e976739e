/*
 * Shows the new-games section: a title row bound through AppListTitleHolder, one featured game
 * with cover, text and game info, and a horizontal list of the other games. bindData splits the
 * group's newGameList into that first entry and the rest. It fills the featured views, then hands
 * the rest to HomeChoicenessGameNewAdapter through itemList. The adapter is given itemList once in
 * the constructor, and later binds only refill that list in place.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.home.choiceness.HomeChoicenessGameNewAdapter;
import com.garnorio.market.bean.HomeAppListTitleBean;
import com.garnorio.market.bean.game.GameNewBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.custom.HorizontalRecyclerView;
import com.garnorio.market.widget.home.HomeGameNewGameInfoLayout;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 新游
 */
public class NewGameHolder extends BaseViewHolder<AppGroupBean> {

    protected AppListTitleHolder titleHolder;

    private ImageView coverView;
    private TextView contentView;
    private HomeGameNewGameInfoLayout gameInfoView;

    protected List<GameNewBean> itemList;
    protected HomeChoicenessGameNewAdapter itemAdapter;

    protected HorizontalRecyclerView recyclerView;

    public NewGameHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        titleHolder = new AppListTitleHolder(itemView, adapter);
        coverView = (ImageView) itemView.findViewById(R.id.layout_home_choice_item_game_new_cover);
        contentView = (TextView) itemView.findViewById(R.id.layout_home_choice_item_game_new_content);
        gameInfoView = (HomeGameNewGameInfoLayout) itemView.findViewById(R.id.layout_home_choice_item_game_new_game_info);
        // 适配器配置
        itemList = new ArrayList<>();
        itemAdapter = new HomeChoicenessGameNewAdapter();
        itemAdapter.setDataList(itemList);
        recyclerView = (HorizontalRecyclerView) itemView.findViewById(R.id.layout_recycleview);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.setHasTopDivider(true);
        // The horizontal list draws a top divider and uses a divider width of 3.
        recyclerView.setDividerWidth(3);
    }

    @Override
    public void bindData(AppGroupBean appGroup, int position) {
        super.bindData(appGroup, position);
        // 设置标题和标题内容
        HomeAppListTitleBean bean = new HomeAppListTitleBean(appGroup);
        titleHolder.bindData(bean, position);

        // The first entry of newGameList becomes the top item shown in the cover, text and game info;
        // the rest go to the horizontal list. Five games give one top item and a list of four.
        List<GameNewBean> list = new ArrayList<>();
        // Stays null when newGameList is empty. In that case the featured views keep what an
        // earlier bind put there, while the horizontal list is emptied.
        GameNewBean topBean = null;
        for (GameNewBean gameNewBean : appGroup.newGameList) {
            if (topBean != null) {
                list.add(gameNewBean);
            } else {
                topBean = gameNewBean;
            }
        }
        if (topBean != null) {
            // 封面图
            ImageDisplayHelper.displayImage(topBean.cover, coverView, ImageDisplayHelper.createBigImageOptions());
            // 标题
            if (!TextUtils.isEmpty(topBean.summary)) {
                contentView.setText(topBean.summary);
            } else {
                contentView.setText(topBean.title);
            }
            // 游戏信息
            gameInfoView.setEntitySimpleAppInfoBean(topBean.gameDetail);
            // Captured by the shared listener, so the featured game's detail bean supplies the
            // title and id for the detail screen.
            final EntityGameDetailBean detail = topBean.gameDetail;
            // 点击跳转
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转到游戏详情
                    GameModuleUtils.startGameDetailActivity(getContext(), detail.title, "" + detail.appId);
                }
            };
            coverView.setOnClickListener(clickListener);
            contentView.setOnClickListener(clickListener);
            gameInfoView.setOnClickListener(clickListener);

        }
        // Cleared and refilled in place, so the list keeps its link to the adapter.
        itemList.clear();
        itemList.addAll(list);
        itemAdapter.notifyDataSetChanged();
    }
}
