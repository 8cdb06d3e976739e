/*
 * The gift page header. onFinishInflate binds the carousel and the recommendation container, and
 * titles the latest-gifts section with its "more" link hidden. setNewsPaperBean forwards ads to
 * the carousel. setData rebuilds the recommendation section from the page's gift list. That
 * section is a title whose "more" link opens the recommended list, plus a horizontal scroll row of
 * vertical game items. Tapping an item opens that game's installed-game gift page.
 */
package com.garnorio.market.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.bean.page.GiftPageBean;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.garnorio.market.widget.ItemTitleLayout;
import com.garnorio.market.widget.game.info.GameInfoItemVerticalLayout;
import com.garnorio.market.widget.home.OLGameHeaderHorizontalScrollView;
import com.garnorio.market.widget.newspaper.NewsPaperLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

public class GiftHeaderItemLayout extends LinearLayout {
    public GiftHeaderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*轮播图*/
    private NewsPaperLayout newsPaperLayout;

    /*推荐的带礼包游戏集合*/
    private ViewGroup recommendLayout;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout; the casts assume the declared view types.
        newsPaperLayout = (NewsPaperLayout) findViewById(R.id.layout_newspaper);
        recommendLayout = (ViewGroup) findViewById(R.id.layout_gift_item_recommend);
        ItemTitleLayout giftTitle = (ItemTitleLayout) findViewById(R.id.layout_gift_item_new_gift);
        // 最新礼包
        giftTitle.setTitle(getContext().getString(R.string.text_gift_new));
        // The latest-gifts section shows its title without a "more" link.
        giftTitle.setMoreVisible(false);
    }

    /**
     * giftHeaderBean must not be null. A null or empty giftList leaves the recommendation section
     * empty.
     */
    public void setData(GiftPageBean giftHeaderBean) {
        // 推荐游戏
        addRecommendSection(giftHeaderBean.giftList);
    }


    /**
     * 设置轮播图
     */
    public void setNewsPaperBean(List<AdItemBean> list) {
        if (newsPaperLayout != null){
            // The carousel receives the ads together with a fixed tag string and is skipped when
            // absent.
            newsPaperLayout.setNewsPaperBean(list, "30_礼包_海报");
        }
    }
    /**
     * 添加推荐游戏部分
     */
    private void addRecommendSection(List<EntityGiftBean> entityGameInfoRecommendBean) {
      // Cleared first, so repeated setData calls replace the section instead of adding to it.
      recommendLayout.removeAllViews();
        if (entityGameInfoRecommendBean != null && !entityGameInfoRecommendBean.isEmpty()) {
            // 板块标题

            addTitle(recommendLayout, getContext().getString(R.string.text_gift_recommend), "v3-online-hot");

            // The download tag reaches each item with its 1-based position.
            View gameList = createGameList(entityGameInfoRecommendBean, "30_网游_热门推荐_列表", "30_网游_热门推荐_下载");
            recommendLayout.addView(gameList);
        }
    }

    /**
     * 添加一个标题
     */
    private void addTitle(ViewGroup viewGroup, String title, String tag) {
        // Each call inflates a fresh title view, so titles are never shared between sections.
        ItemTitleLayout itemTitleLayout = (ItemTitleLayout) ViewUtils.inflate(getContext(), R.layout.layout_item_title);
        itemTitleLayout.setTitle(title);
        itemTitleLayout.setMoreVisible(true);
        // The bottom padding is dropped for the recommendation container, so the title sits close
        // to the scroll row below.
        if (viewGroup.equals(recommendLayout)) {
            itemTitleLayout.setPadding(itemTitleLayout.getPaddingLeft(), itemTitleLayout.getPaddingTop(), itemTitleLayout.getPaddingRight(),0);
        }
        itemTitleLayout.setOnMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "more" link always opens the recommended game list, whatever the title says.
                GiftModuleUtils.startGiftRecommendGameListActivity(getContext());
            }
        });
        viewGroup.addView(itemTitleLayout);
    }

    /**
     * 创建游戏列表
     */
    private View createGameList(List<EntityGiftBean> data, String displayTag, String downloadTag) {
        // The scroll view holds a single LinearLayout. Its default horizontal orientation lines
        // the items up in one row.
        OLGameHeaderHorizontalScrollView scrollView = new OLGameHeaderHorizontalScrollView(getContext());
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        scrollView.addView(linearLayout);
        for (int pos = 0; pos < data.size(); pos++) {
            EntityGiftBean entityGiftBean = data.get(pos);

            // item
            GameInfoItemVerticalLayout itemLayout = createGiftItem(entityGiftBean, pos + 1, downloadTag);

            // Each click opens the installed-game gift page with this item's appId, converted to a
            // string, and its title.
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftModuleUtils.startIsInstallGameActivity(getContext(), String.valueOf(entityGiftBean.appId), entityGiftBean.title);
                }
            });
            linearLayout.addView(itemLayout);
        }
        return scrollView;
    }

    private GameInfoItemVerticalLayout createGiftItem(EntityGiftBean info, int pos,String downloadTag) {
        GameInfoItemVerticalLayout item = (GameInfoItemVerticalLayout) ViewUtils.inflate(getContext(), R.layout.layout_game_info_item_vertical);
        // Hides the download button and uses the second line for the gift count; gitBagCount 3
        // shows "3款礼包".
        item.setHideDownloadBtn(true);
        item.setEntitySimpleAppInfoBean(info);
        item.setSecordLineText(info.gitBagCount + "款礼包");
        // pos is 1-based, as passed from createGameList.
        item.setEventData( downloadTag, pos);
        return item;
    }



}
