/*
 * Shows the recommended list with a header added from a separate ad request. The first attach
 * sends only the ad request. Its success fills a horizontal image banner and a list of header
 * apps, then calls onAttached again, which now runs the inherited list load. Each list result
 * passed to refreshList gets the header apps put in front. hasLoadedAd and listAppended gate these
 * two stages. onLoadFail clears both, so a later attach starts over from the ad request.
 */
package com.garnorio.market.crack;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.game.CrackAdapter;
import com.garnorio.market.bean.crack.CrackRecommendBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.fragment.game.GameListFragment;
import com.garnorio.market.helper.TagManager;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.ad.CrackAdRequest;
import com.garnorio.market.network.request.game.TagAppListRequest;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.view.itemview.ItemViewHelper;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description:破解版添加特殊处理
 */
public class GameCrackRecommendFragment extends GameListFragment {

    /**
     * Becomes true only when the ad request succeeds; until then every attach resends it.
     */
    private boolean hasLoadedAd;
    /**
     * Set by the first refreshList; after that onAttached starts no further loads.
     */
    private boolean listAppended;

    @Override
    public BaseRecyclerAdapter<?> createAdapter() {
        CrackAdapter adapter = new CrackAdapter();
        // The statistics ids are passed to the adapter when it is created, so they must be set
        // before createAdapter runs.
        adapter.setStatEvents(clickEventId, downEventId);
        return adapter;
    }

    @Override
    protected void onAttached(final Context context) {
        if (!hasLoadedAd) {
            //加载广告
            BaseRequest request = new CrackAdRequest(activity, clickEventId, downEventId, 0, new NetworkCallback() {
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                    hasLoadedAd = true;
                    ResponseData responseData = (ResponseData) object;
                    showAdBanner(((CrackRecommendBean) responseData.data).ads);
                    headerApps.clear();
                    headerApps.addAll(((CrackRecommendBean) responseData.data).apps);
                    hasLoadedAd = true;
                    // With hasLoadedAd now true, this second call takes the else branch and starts
                    // the list load.
                    onAttached(context);
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    // The ad failure is forwarded to the list's callback so it is handled as a
                    // list load failure; hasLoadedAd stays false, so the next attach retries the
                    // ad.
                    listCallback.onFailure(code, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish is forwarded as well, so the list's callback gets the finish event
                    // in both outcomes.
                    listCallback.onFinish();
                }
            });
            addRequest(request);
        } else if (!listAppended) {
            super.onAttached(context);
        }
    }

    /**
     * Replaced with the apps of each successful ad response; refreshList puts them in front of the
     * list.
     */
    private List<EntitySimpleAppInfoBean> headerApps = new ArrayList<>();

    @Override
    protected void refreshList(List<EntitySimpleAppInfoBean> list) {
        // The list passed in is changed in place. Header apps [H1, H2] and loaded apps [A, B]
        // become [H1, H2, A, B].
        listAppended = true;
        list.addAll(0, headerApps);
        super.refreshList(list);
    }

    @Override
    protected BaseRequest createRequest() {
        // Pages of 10 from the fixed recommend tag. The current list size is passed as the
        // statistics offset.
        BaseRequest request = new TagAppListRequest(activity, "v3-home-recommend-crack", page, 10, loadCallback);
        ((TagAppListRequest) request).setStatInfo(clickEventId, downEventId, dataList.size());
        return request;
    }

    private HorizontalScrollView adScrollView;
    private ViewGroup adContent;
    private View adView;

    /**
     * An empty or null list adds no header at all. The header view is inflated and attached to the
     * recycler only on the first non-empty call; later calls reuse it and rebuild only the images.
     */
    public void showAdBanner(List<EntitySimpleAppInfoBean> list) {
        if (list == null || list.isEmpty()) return;
        if (adScrollView == null) {
            //第一次加载
            adView = ViewUtils.inflate(activity, R.layout.activity_crack_game_ad_layout);
            adScrollView = (HorizontalScrollView) adView.findViewById(R.id.activity_crack_game_ad_layout_hsv);
            adContent = (ViewGroup) adScrollView.findViewById(R.id.activity_crack_game_ad_content);
            recyclerView.addHeaderView(adView);
            //处理破解数量提示
            crackTipLayout = adView.findViewById(R.id.fragment_crack_pager_crack_tip_layout);
            crackTipText = (TextView) adView.findViewById(R.id.fragment_crack_pager_crack_tip_tv);
            adView.findViewById(R.id.fragment_crack_pager_crack_tip_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagManager.getInstance().closeCrackTip();
                    crackTipLayout.setVisibility(View.GONE);
                }
            });
            // The tip is shown only if the user has not closed it and the stored tip text is
            // non-empty. Closing it is saved through TagManager, so the tip stays hidden next
            // time.
            crackTipLayout.setVisibility(TagManager.getInstance().isCrackTipClosed() ? View.GONE : View.VISIBLE);
            String content = TagManager.getInstance().getCrackTip();
            if (!TextUtils.isEmpty(content)) {
                crackTipText.setText(content);
            } else {
                crackTipLayout.setVisibility(View.GONE);
            }
        }
        // Old images are removed first, so a repeated response replaces the banner instead of
        // adding to it.
        adContent.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final EntitySimpleAppInfoBean ad = list.get(i);
            ImageView imageView = (ImageView) ViewUtils.inflate(activity, R.layout.activity_crack_game_ad_item);
            ImageDisplayHelper.displayImage(ad.smallCover, imageView, ImageDisplayHelper.createBigImageOptions());
            // The index is copied into a final local for the click handler; the event is reported
            // 1-based, so the first image logs 1.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.onEvent(clickEventId, position + 1);
                    GameModuleUtils.startGameDetailActivity(activity, ad.title, String.valueOf(ad.appId));
                }
            });
            adContent.addView(imageView);
            View spaceView = new View(activity);
            spaceView.setBackgroundResource(R.color.common_white);
            // A spacer follows every image, including the last.
            ItemViewHelper.addHorizontalSpacer(adContent);
        }
    }

    @Override
    public void onLoadFail() {
        super.onLoadFail();
        // Both stages are cleared so the next attach sends the ad request again and then reloads
        // the list.
        hasLoadedAd = false;
        listAppended = false;
    }

    @Override
    public void onShow() {
        // Shows the loading state instead of calling the inherited onShow.
        loadingLayout.showLoading(0);
    }

    @Override
    public void onHide() {
        super.onHide();
        loadingLayout.hideContent();
    }

    private TextView crackTipText;
    private View crackTipLayout;

    @Override
    public void onRetry() {
        super.onRetry();
    }

    @Override
    public String getPageName() {
        return "GameCrackRecommendFragment";
    }
}
