/*
 * Binds one app group to a home-page section made of a title row and an embedded list of apps, and
 * reuses one adapter and one backing list across binds. The constructor wires up the title holder,
 * the adapter and the list, and records the title's layout height. bindData then picks a banner
 * style or a plain style, shows or collapses the title, and refills the shared list before
 * notifying the adapter. setSourceTag returns the holder so it can be chained after construction.
 */
package com.garnorio.market.discover2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.home.choiceness.GameInfoAdapter;
import com.garnorio.market.bean.HomeAppListTitleBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.view.HomeChoiceItemHorizontalLayout;
import com.garnorio.market.widget.custom.HorizontalRecyclerView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

public class ChoicenessGameItemHolder extends BaseViewHolder<AppGroupBean> {

    /**
     * The item view itself, cast to the custom layout so bindData can switch its colored
     * background drawing on or off.
     */
    private HomeChoiceItemHorizontalLayout layout;
    /**
     * 标题holder
     */
    private AppListTitleHolder appListHolder;
    /**
     * 应用列表
     */
    private List<EntitySimpleAppInfoBean> appList;
    /**
     * 应用列表的适配器
     */
    private GameInfoAdapter appAdapter;
    /**
     * 标题
     */
    private View titleView;
    /**
     * 应用列表
     */
    private HorizontalRecyclerView recyclerView;
    /**
     * 顶边距
     */
    private int topPadding;
    /**
     * 标题原始高度
     */
    private int titleHeight;
    /**
     * 当前绑定的banner地址
     */
    private String boundBannerUrl;

    public ChoicenessGameItemHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        layout = (HomeChoiceItemHorizontalLayout) itemView;


        appListHolder = new AppListTitleHolder(itemView, adapter);
        titleView = itemView.findViewById(R.id.layout_home_choice_item_app_list_title);
        // This must be read in the constructor, because a bind with a hidden title overwrites this
        // height with 1.
        titleHeight = titleView.getLayoutParams().height;
        ((LinearLayout.LayoutParams) titleView.getLayoutParams()).setMargins(0, 0, 0, 0);
        titleView.setBackgroundColor(0);


        // 应用列表
        appList = new ArrayList<>();
        appAdapter = new GameInfoAdapter();
        appAdapter.setDataList(appList);
        recyclerView = itemView.findViewById(R.id.layout_recycleview);
        recyclerView.setAdapter(appAdapter);

        // 顶边距
        topPadding = DensityUtils.dip2px(getContext(), 3.3f);
    }

    public ChoicenessGameItemHolder setSourceTag(String sourceTage) {
        if (appAdapter != null) {
            appAdapter.setSourceTag(sourceTage);
        }
        if (appListHolder != null) {
            appListHolder.setPageSource(sourceTage);
        }
        return this;
    }

    @Override
    public void bindData(AppGroupBean data, int position) {
        super.bindData(data, position);
        boundBannerUrl = data.bannerUrl;
        // This value is captured per bind. If a download for group A finishes after the holder was
        // rebound to group B, the captured A URL no longer equals the field, so B's background is
        // kept.
        final String bannerUrl = data.bannerUrl;
        if (!TextUtils.isEmpty(data.bannerUrl)) {

            ImageDisplayHelper.loadImage(data.bannerUrl, ImageDisplayHelper.createGrayOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    super.onLoadingComplete(imageUri, view, bitmap);
                    if (!TextUtils.equals(bannerUrl, boundBannerUrl)) {
                        return;
                    }
                    // View.setBackground exists only from API 16 onward; on older devices the
                    // banner bitmap is not applied.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                        itemView.setBackground(new BitmapDrawable(getResources(), bitmap));
                    }
                }
            });


            // In banner style the items are spaced, the list gets 13dp above and below, the title
            // turns white and the item is fixed at 250dp high.
            recyclerView.setDividerWidth(13);

            ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).setMargins(
                    0,
                    DensityUtils.dip2px(getContext(), 13),
                    0,
                    DensityUtils.dip2px(getContext(), 13));

            appListHolder.setTitleColor(getResources().getColor(R.color.common_white));
            appAdapter.setHasHeader(true);
            appAdapter.setBgResId(R.drawable.common_white_2_gray_round_selector);

            itemView.getLayoutParams().height = DensityUtils.dip2px(getContext(), 250.0f);
        } else {
            // In plain style the background is white and there is no divider. The height goes back
            // to wrap content, so a holder last used for a banner group loses the fixed 250dp.
            recyclerView.setDividerWidth(0);

            itemView.setBackgroundColor(getResources().getColor(R.color.common_white));

            LinearLayout.LayoutParams recycleParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();

            appListHolder.applyDefaultStyle();

            appAdapter.setHasHeader(false);
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            layout.setDrawColorBG(data.isColorful());

            // Colorful groups get a 13dp header divider and a 16dp top margin on the list; other
            // groups reset the list margins to zero.
            if (data.isColorful()) {
                appAdapter.setBgResId(R.drawable.common_transparent_selector);
                appAdapter.setColorful(true);
                recyclerView.setHasTopDivider(true);
                recyclerView.setHeaderDividerHeight(DensityUtils.dip2px(getContext(), 13));
                recycleParams.setMargins(0, DensityUtils.dip2px(getContext(), 16), 0, 0);
            } else {
                recyclerView.setHasTopDivider(false);
                appAdapter.setColorful(false);
                appAdapter.setBgResId(R.drawable.common_transparent_selector);
                recycleParams.setMargins(0, 0, 0, 0);
            }
        }

        if (data.hideTitle) {
            // The title collapses to 1px. topPadding becomes 27dp; the other branch restores
            // the title height and 3.3dp.
            titleView.getLayoutParams().height = 1;
            topPadding = DensityUtils.dip2px(getContext(), 27.0f);
        } else {
            titleView.getLayoutParams().height = titleHeight;
            topPadding = DensityUtils.dip2px(getContext(), 3.3f);
            HomeAppListTitleBean entityAppListTitle = new HomeAppListTitleBean(data);
            appListHolder.bindData(entityAppListTitle, position);
        }

        List<EntitySimpleAppInfoBean> appInfoList = data.appList;
        // A show count of 0 means no limit; otherwise the list is capped. For example, showCount 4
        // with 6 apps shows 4, and showCount 8 with 3 apps shows 3, so subList never runs past the
        // end.
        int size = data.getShowCount() == 0 ? appInfoList.size() : Math.min(data.getShowCount(), appInfoList.size());
        recyclerView.setOrientation(data.isHorizontal() ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL);
        // The adapter's layout style follows the orientation: 1 for horizontal, 2 for vertical.
        appAdapter.setLayoutStyle(data.isHorizontal() ? 1 : 2);
        recyclerView.setPadding(0, data.isHorizontal() ? 0 : topPadding, 0, 0);
        // The list is emptied and refilled in place because the adapter holds this same instance;
        // the notifyDataSetChanged at the end refreshes the list once all adapter flags are set.
        appList.clear();
        appAdapter.notifyItemChanged(0);
        appList.addAll(appInfoList.subList(0, size));

        appAdapter.setPageName(data.pageName);
        //边框效果只针对speed_game的数据
        appAdapter.setWithBorder("speed_game".equals(data.sourceTag));

        appAdapter.setWithDesc(data.isWithDesc());

        appAdapter.notifyDataSetChanged();
    }
}
