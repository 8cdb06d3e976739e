/*
 * Builds the app category screen inside a scroll view, with a row of feature icons in
 * characteristicContainer and inflated category rows appended to normalContainer. Data arrives
 * through two chained requests started from onAttached, and the loaded flag picks the stage.
 * onRefresh clears loaded so that a refresh begins again with the icons. While loading, onShow
 * hides mainView, and onHide or onNoDataTextChanged shows it again.
 */
package com.garnorio.market.home.category;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.category.EntityAppCategoryBean;
import com.garnorio.market.bean.settings.CategoryItemBean;
import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.api.config.IconListRequest;
import com.garnorio.market.network.api.game.category.AppCategoryRequest;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-分类-软件
 */
public class HomeCategoryAppFragment extends BaseRefreshFragment {

    /**
     * 列表的滚动控件
     */
    private ScrollView scrollView;

    /**
     * 正常的列表内容容器
     */
    private LinearLayout normalContainer;

    /**
     * 特色列表容器
     */
    private LinearLayout characteristicContainer;

    /**
     * 是否已经加载特色图标数据
     */
    private boolean loaded;

    @Override
    protected void initView(View v) {
        scrollView = (ScrollView) v.findViewById(R.id.fragment_category_app_scrollview);
        normalContainer = (LinearLayout) v.findViewById(R.id.fragment_category_app_content);
        characteristicContainer = (LinearLayout) v.findViewById(R.id.fragment_category_app_characteristic);
    }

    @Override
    protected void initData() {
        super.initData();
        // Clears the loading layout's background resource so it does not paint its own background
        // over the page.
        loadingLayout.setBackgroundResource(0);
    }

    @Override
    public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Loading happens in two stages. The first call fetches the characteristic icons, sets loaded,
     * then calls itself to fetch the category list. If either stage fails, onLoadFail runs. After an
     * icon failure loaded stays false, so the next load starts from the icons again.
     */
    @Override
    protected void onAttached(final Context context) {
        // 加载特色图标
        if (!loaded) {
            // The string key selects which server icon list is returned. The callback chains into
            // the category stage only on success.
            IconListRequest request = new IconListRequest(mContext, "appicon-v4-ruanjianfenleidingbutubiao", new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    ResponseData responseData = (ResponseData) data;
                    // The unchecked cast assumes the payload is a List of CategoryItemBean. Any
                    // other type throws ClassCastException here, before loaded is set.
                    fillCharacteristic((List<CategoryItemBean>) responseData.data);
                    // 更新图标后再加载数据
                    loaded = true;
                    // With loaded now true, this second call takes the else branch and requests
                    // the category list.
                    onAttached(context);
                }

                @Override
                public void onFailure(int failCode, String failMsg) {
                    super.onFailure(failCode, failMsg);
                    onLoadFail();
                }
            });
            addRequest(request);
        } else {
            // 加载分类信息
            AppCategoryRequest request = new AppCategoryRequest(context, new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    ResponseData responseData = (ResponseData) data;
                    // The category payload is cast to ArrayList, because fillNormalItems later
                    // passes the whole list on to each row's click target.
                    fillNormalItems((ArrayList<EntityAppCategoryBean>) responseData.data);
                    // Hides the loading state only once the rows have been added, which also makes
                    // mainView visible again.
                    onHide();
                }

                @Override
                public void onFailure(int failCode, String failMsg) {
                    super.onFailure(failCode, failMsg);
                    onLoadFail();
                }
            });
            addRequest(request);
        }
    }


    /**
     * Clears the rows from the previous load and fills the feature icon row. Because
     * fillNormalItems only appends, this clearing is what keeps a refresh from duplicating rows.
     */
    private void fillCharacteristic(List<CategoryItemBean> categoryItemBeanList) {
        // 先移除原本内容
        int offset = 1 + (characteristicContainer.isShown() ? 1 : 0);
        if (normalContainer.getChildCount() > offset) {
            normalContainer.removeViews(offset, normalContainer.getChildCount() - offset);
        }

        // 控制特色推荐区域的显示
        if (categoryItemBeanList.isEmpty()) {
            characteristicContainer.setVisibility(View.GONE);
        } else {
            characteristicContainer.setVisibility(View.VISIBLE);
            // Only as many icons are filled as there are existing children. With 4 child views and
            // 6 entries, the last 2 entries are dropped. With 6 children and 4 entries, the last 2
            // children keep their earlier image and listener.
            int size = Math.min(characteristicContainer.getChildCount(), categoryItemBeanList.size());
            for (int i = 0; i < size; i++) {
                final CategoryItemBean item = categoryItemBeanList.get(i);
                // Each child of characteristicContainer is cast to ImageView, so the layout must
                // hold only ImageViews up to size.
                final ImageView iconText = (ImageView) characteristicContainer.getChildAt(i);
                ImageDisplayHelper.displayImage(item.iconUrl, iconText, ImageDisplayHelper.createGameIconOptions());
                iconText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeModuleUtils.startIconAction(mContext, item.action, item.title);
                    }
                });
            }
        }
    }

    /**
     * Inflates one row per entry and appends it to normalContainer. An empty list adds nothing.
     */
    private void fillNormalItems(final ArrayList<EntityAppCategoryBean> categoryBeanList) {
        // 生成正常条目
        for (int m = 0; m < categoryBeanList.size(); m++) {
            final EntityAppCategoryBean category = categoryBeanList.get(m);

            View itemView = ViewUtils.inflate(mContext, R.layout.fragment_category_app_normal_item);
            // 图标
            ImageView iconImageView = (ImageView) itemView.findViewById(R.id.fragment_category_app_normal_item_icon);
            // 名称
            TextView nameTextView = (TextView) itemView.findViewById(R.id.fragment_category_app_normal_item_name);
            // 推荐文字
            TextView recommendTextView = (TextView) itemView.findViewById(R.id.fragment_category_app_normal_item_recommend);
            // 填充数据
            ImageDisplayHelper.displayImage(category.icon, iconImageView, ImageDisplayHelper.createPlaceholderOptions());
            nameTextView.setText(category.categoryName);
            recommendTextView.setText(category.recommendSoft);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackEvent("30_首页_分类_应用分类_" + category.categoryName);
                    // The full list is passed along with the clicked id, so the opened screen gets
                    // every category, not just this one.
                    GameModuleUtils.startGameAppMoreActivity(mContext, category.categoryId, categoryBeanList);
                }
            });

            normalContainer.addView(itemView);
        }
    }

    @Override
    public void onRefresh() {
        // Reset before super.onRefresh so that the reload it starts fetches the icons again
        // instead of only the categories.
        loaded = false;
        super.onRefresh();
    }

    @Override
    public void onShow() {
        super.onShow();
        // INVISIBLE keeps mainView's space in the layout while the loading state is displayed.
        mainView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHide() {
        super.onHide();
        mainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoDataTextChanged(CharSequence text) {
        super.onNoDataTextChanged(text);
        // A no-data message must stay readable, so mainView is shown even though no content was
        // filled.
        mainView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_app;
    }

    @Override
    protected int getLoadingId() {
        // The loading state is tied to the scroll view, which holds both containers.
        return R.id.fragment_category_app_scrollview;
    }

    @Override
    public String getPageName() {
        return "HomeCategoryAppFragment";
    }
}
