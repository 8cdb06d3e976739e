/*
 * Builds the home page's mixed feed, where each data entry's class and contents decide its view
 * type. `getItemViewType` turns each entry into a number. `getLayoutId` maps that number to a
 * layout, and `onCreateViewHolder` maps it to a holder, so the three switches must agree for every
 * type. Type 4 is handed to a `HorizontalInfoAdapter`. Type 17 and any unlisted number fall to the
 * default game item layout and holder. While types are being worked out, the adapter records the
 * first row that becomes type 3, and later type-3 holders receive that row.
 */
package com.garnorio.market.home.choiceness;

import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.core.reclyer.header.SimpleViewHolder;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.adapter.game.HorizontalInfoAdapter;
import com.garnorio.market.discover2.AppListTitleHolder;
import com.garnorio.market.discover2.CardAdAppHolder;
import com.garnorio.market.discover2.CardAdCollectionHolder;
import com.garnorio.market.discover2.ChoiceSetHolder;
import com.garnorio.market.adapter.holder.ChoicenessGameHorizontalHolder;
import com.garnorio.market.discover2.ChoicenessGameItemHolder;
import com.garnorio.market.discover2.ChoicenessIconGridHolder;
import com.garnorio.market.discover2.ChoicenessSetListHolder;
import com.garnorio.market.discover2.GameInfoHolder;
import com.garnorio.market.adapter.holder.HomeAdHolder;
import com.garnorio.market.discover2.HomeCommentListHolder;
import com.garnorio.market.discover2.HomeIconGroupHolder;
import com.garnorio.market.discover2.HomeTitleHolder;
import com.garnorio.market.discover2.HomeTopicHolder;
import com.garnorio.market.discover2.ListEndHolder;
import com.garnorio.market.discover2.NewGameHolder;
import com.garnorio.market.discover2.OverseasGameHolder;
import com.garnorio.market.discover2.RecommendIconsHolder;
import com.garnorio.market.discover2.UpdateInfoHolder;
import com.garnorio.market.bean.HomeAppListTitleBean;
import com.garnorio.market.bean.HomeTitleBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.helper.PackageHelper;
import com.yxxinglin.xzid5411.R;

public class HomeChoicenessAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * 是否展示宫格样式
     */
    private boolean useGrid;
    /**
     * Stays at -1 until `getItemViewType` first returns 3, then keeps that row for good. It is
     * never reset here, even if the data changes.
     */
    private int firstEntryPosition = -1;
    private int spanCount = 0;

    public HomeChoicenessAdapter setUseGrid(boolean useGrid) {
        this.useGrid = useGrid;
        return this;
    }

    private String pageTag;

    public HomeChoicenessAdapter setPageTag(String pageTag) {
        this.pageTag = pageTag;
        return this;
    }

    /**
     * Supplies both the layout and the holder for type 4.
     */
    private HorizontalInfoAdapter delegateAdapter = new HorizontalInfoAdapter();//代理适配器
    private int defaultType = 17;

    /**
     * Types 0 and 1 share a layout but get different holders. The same goes for 8, 9 and 14, and
     * for 20 and 21.
     */
    @Override
    public int getLayoutId(int type) {
        switch (type) {
            case 0: // 首页精选标题
                return R.layout.layout_home_choice_item_app_list_title;
            case 1: // 精选游戏列表标题
                return R.layout.layout_home_choice_item_app_list_title;
            case 2:
                return R.layout.layout_game_info_item_horizontal;
            case 3:
                return R.layout.layout_home_choice_worth_item;
            case 4:
                return delegateAdapter.getLayoutId(type);
            case 6: // ICON推荐
                // This check must match the one in createViewHolder so the empty layout always
                // gets SimpleViewHolder.
                if (PackageHelper.isCcPackage(MarketApplication.getInstance()))
                    return R.layout.layout_empty;
                return R.layout.fragment_home_choiceness_item_recommend;
            case 7: // 精选ICON推荐
                return R.layout.fragment_home_choiceness_item_recommend_up;
            case 8:
            case 9:
            case 14: // 精选专题
                return R.layout.fragment_home_choiceness_item_set;
            case 10:
                return R.layout.layout_home_choice_footer;
            case 11:
                return R.layout.fragment_home_choiceness_item_ad;
            case 12:
                return R.layout.layout_home_choiceness;
            case 13: // 首页评论墙
                return R.layout.fragment_home_choiceness_item_comment_wall;
            case 15:
                return R.layout.layout_home_choiceness_game_new;
            case 16:
                return R.layout.layout_home_choiceness_game_horizontal;
            case 18:
                return R.layout.layout_home_choice_item_update;
            case 19:
                return R.layout.layout_home_choice_item_card_ad_app;
            case 20:
            case 21:
                return R.layout.layout_home_choice_item_card_ad_collection;
            default:
                return R.layout.fragment_home_choiceness_item_horizontal;
        }
    }

    /** Puts the update card at this row of the data; the caller notifies the insert. */
    public void insertCheckUpdate(int index, EntityAppCheckUpdateBean bean) {
        // The index is clamped to the end of the list. For example, index 10 on a list of 3
        // appends at 3. A negative index is not clamped and makes `add` throw.
        dataList.add(Math.min(index, dataList.size()), bean);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View itemView, int type) {
        switch (type) {
            case 0:
                return new HomeTitleHolder(itemView, this);
            case 1:// 精选游戏列表标题
                return new AppListTitleHolder(itemView, this);
            case 6:
                if (PackageHelper.isCcPackage(MarketApplication.getInstance()))
                    return new SimpleViewHolder(itemView, this);
                return new RecommendIconsHolder(itemView, this);
            case 2:
                return new GameInfoHolder(itemView, this);
            case 3:
                // `firstEntryPosition` is copied when the holder is created. The type for a row is
                // computed before its holder is built, so by then it already holds the first
                // type-3 row.
                return new OverseasGameHolder(itemView, this, firstEntryPosition);
            case 4:
                return delegateAdapter.onCreateViewHolder(itemView, type);
            case 7:
                return new ChoicenessIconGridHolder(itemView, this);
            case 8:
                return new ChoicenessSetListHolder(itemView, this);
            case 9:
                return new HomeTopicHolder(itemView, this);
            case 10:
                // The footer gets 2 in grid mode and 1 otherwise.
                return new ListEndHolder(itemView, this, useGrid ? 2 : 1);
            case 14:
                return new ChoiceSetHolder(itemView, this);
            case 11:
                return new HomeAdHolder(itemView, this);
            case 12:
                return new HomeIconGroupHolder(itemView, this);
            case 13:
                return new HomeCommentListHolder(itemView, this);
            case 15:
                return new NewGameHolder(itemView, this);
            case 16:
                return new ChoicenessGameHorizontalHolder(itemView, this);
            case 18:
                return new UpdateInfoHolder(itemView, this);
            case 19:
                return new CardAdAppHolder(itemView, this);
            case 20:
            case 21:
                return new CardAdCollectionHolder(itemView, this);
            default:
                // Also serves type 17, which is given to vertical game lists and to groups that
                // match no other branch.
                return new ChoicenessGameItemHolder(itemView, this).setSourceTag(pageTag);
        }
    }

    /**
     * The checks on an `AppGroupBean` run in a fixed order, and the first non-empty list decides
     * the type. For example, a group with both icons and topics becomes an icon type (12, 6 or 7),
     * never 9.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = dataList.get(position);
        if (object instanceof AppGroupBean) {
            /**
             * 精选游戏数据
             * 判断当前类型
             */
            AppGroupBean appGroupBean = (AppGroupBean) object;
            /**
             * 根据精选游戏数据中的类型判断
             */
            if (appGroupBean.iconList.size() > 0) {
                // The icon group check comes before the recommend check, so a group that passes
                // both is type 12.
                if (appGroupBean.isIconGroup()) {
                    return 12;
                }
                if (appGroupBean.isRecommendIcon()) {
                    // icon推荐
                    return 6;
                }
                // 精选icon推荐
                return 7;
            }
            if (appGroupBean.topicList.size() > 0) {
                // 精选游戏专题
                return 9;
            }
            if (appGroupBean.setList.size() > 0) {
                // 精选游戏专题
                return 8;
            }
            if (appGroupBean.adList.size() > 0) {
                // 广告
                return 11;
            }
            if (appGroupBean.commentList.size() > 0) {
                // 评论墙
                return 13;
            }
            if (appGroupBean.choiceSetList.size() > 0) {
                return 14;
            }
            if (appGroupBean.newGameList.size() > 0) {
                return 15;
            }
            // A valid ad hides appList completely. A valid card that is none of the three
            // kinds falls through to 17.
            if (appGroupBean.ad != null && appGroupBean.ad.isValid()) {
                if (appGroupBean.ad.isTopicCard() || appGroupBean.ad.isHorizontalCard()) {
                    return 19;
                }
                if (appGroupBean.ad.isCollectionCard()) {
                    return 21;
                }
                if (appGroupBean.ad.isAdCard()) {
                    return 20;
                }
            } else if (appGroupBean.appList.size() > 0) {
                // 游戏列表
                if (!appGroupBean.isVerticalList()) {
                    return 16;
                }
            }
            // Reached by vertical app lists, by groups with no non-empty list and no valid ad, and
            // by valid ads that match none of the three card kinds.
            return 17;
        } else if (object instanceof HomeTitleBean) {
            /**
             * 首页精选标题栏
             */
            return 0;
        } else if (object instanceof HomeAppListTitleBean) {
            /**
             * 精选游戏列表标题
             */
            return 1;
        } else if (object instanceof Integer) {
            /**
             * 自定义类型
             */
            return (int) object;
        } else if (object instanceof EntityAppCheckUpdateBean) {
            return 18;
        } else if (object instanceof EntitySimpleAppInfoBean) {
            // In grid mode, app beans become type 3 and mark the first such row. Otherwise they
            // use the horizontal info row, type 2.
            if (useGrid) {
                if (firstEntryPosition == -1) {
                    firstEntryPosition = position;
                }
                return 3;
            }
            return 2;
        } else {
            // Any other object class also becomes type 3 and can set `firstEntryPosition`.
            if (firstEntryPosition == -1) {
                firstEntryPosition = position;
            }
            return 3;
        }
    }
}
