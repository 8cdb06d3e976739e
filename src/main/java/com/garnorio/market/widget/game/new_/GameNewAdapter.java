/*
 * Builds one full-page ViewPager item from each GameNewBean: a cover image, title, body text, tag
 * row, optional video tag, and a download bar bound to the bean's game detail. instantiateItem
 * inflates and fills the page, adds it to the container, and returns the view itself as the page
 * key, which isViewFromObject and destroyItem rely on. After the cover's first layout pass, its
 * height sizes a spacer view, sets the scroll threshold on the page's GameNewScrollView and
 * centres the video tag. The scroll callback then swaps inline and pinned copies of the title and
 * app name and fades the app-name background as the page scrolls.
 */
package com.garnorio.market.widget.game.new_;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.bean.game.GameNewBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.tags.GameDetailTagsGridView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

public class GameNewAdapter extends PagerAdapter {

    private ItemClickListener itemClickListener;
    private List<GameNewBean> beans;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Alpha out of 255 applied to the app-name background at bind time; it is also the lowest
     * alpha the scroll fade may set.
     */
    private int titleAlpha = 153; //60%

    public GameNewAdapter(Context context, List<GameNewBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // One page per bean in the list given to the constructor.
        return beans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, because instantiateItem returns the view it
        // adds.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view itself, so it can be removed from the container
        // directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with no parent; it is attached to the container only at the end, once every
        // view is bound.
        View itemView = inflater.inflate(R.layout.activity_game_new_item, null);

        final GameNewScrollView scrollView = (GameNewScrollView) itemView.findViewById(R.id.content_sv);

        final ImageView coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);

        TextView contentTv = (TextView) itemView.findViewById(R.id.content_tv);

        final TextView appNameTv = (TextView) itemView.findViewById(R.id.app_name_tv);

        final TextView appNameTopTv = (TextView) itemView.findViewById(R.id.app_name_top_tv);

        final TextView titleTv = (TextView) itemView.findViewById(R.id.title_tv);

        final TextView titleTopTv = (TextView) itemView.findViewById(R.id.title_top_tv);

        final View videoTagIv = itemView.findViewById(R.id.video_tag_iv);

        final View videoTagTopIv = itemView.findViewById(R.id.video_tag_top_iv);


        final GameNewDownloadLayout gameDownloadLayout = (GameNewDownloadLayout) itemView.findViewById(R.id.layout_app_download);

        final GameNewBean bean = beans.get(position);

        // Starting at the same alpha the scroll fade uses as its floor keeps the background from
        // jumping on the first small scroll.
        appNameTv.getBackground().setAlpha(titleAlpha);

        final View coverTopView = itemView.findViewById(R.id.cover_top_view);

        // Sizes that depend on the cover's measured height exist only after layout, so they are
        // applied in the first global layout pass, and the listener then removes itself so this
        // runs once per page.
        coverIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The spacer takes the cover's exact height and is given LinearLayout params, so
                // its parent must be a LinearLayout.
                coverTopView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverIv.getHeight()));

                // The scroll threshold is the cover height less 40dp: for a 600px cover at density
                // 2 that is 600 - 80 = 520px, so the pinned title appears once the content has
                // scrolled past 520px.
                scrollView.setUpH(coverIv.getHeight() - DensityUtils.dip2px(context, 40));


                int vtiWidth = videoTagIv.getWidth();

                // 未测量出宽度时使用默认宽度
                if (vtiWidth == 0) {
                    vtiWidth = DensityUtils.dip2px(context, 67);
                }

                RelativeLayout.LayoutParams vtiParams = (RelativeLayout.LayoutParams) videoTagIv.getLayoutParams();
                // Centres the tag vertically on the cover, using its width as its height: a 600px
                // cover and a 200px tag give a top margin of (600 - 200) / 2 = 200px.
                vtiParams.setMargins(0, (coverIv.getHeight() - vtiWidth) / 2, 0, 0);
                videoTagIv.setLayoutParams(vtiParams);


                // A tag with a video is bound as INVISIBLE so it holds its space but is not seen
                // at its unpositioned spot; it is shown in a posted task, after the new margin has
                // gone through layout.
                if (videoTagIv.getVisibility() == View.INVISIBLE) {
                    videoTagTopIv.post(new Runnable() {
                        @Override
                        public void run() {
                            videoTagIv.setVisibility(View.VISIBLE);
                        }
                    });
                }
                coverIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        GameDetailTagsGridView tagsGridView = (GameDetailTagsGridView) itemView.findViewById(R.id.tags_lay);

        // The tag row is limited to a single line with a small inner padding.
        tagsGridView.setLines(1);

        int p5 = DensityUtils.dip2px(context, 5f);
        int p2 = DensityUtils.dip2px(context, 2f);

        tagsGridView.setPadding(p5, p2, p5, p2);


        // 封面条目点击
        coverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
            }
        });

        // 封面条目点击
        coverTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
            }
        });

        // 封面
        ImageDisplayHelper.displayImage(bean.cover, coverIv, ImageDisplayHelper.createPlaceholderOptions());

        // 新游内容
        contentTv.setText(bean.content);

        // 标题
        titleTv.setText(bean.title);
        titleTopTv.setText(bean.title);

        // Without game detail, the app-name labels and download bar keep their inflated defaults,
        // and the video player is started with a null detail bean.
        final EntityGameDetailBean detailBean = bean.gameDetail;

        // 游戏信息
        if (detailBean != null) {
            appNameTv.setText(detailBean.title);
            appNameTopTv.setText(detailBean.title);
            gameDownloadLayout.setBean(detailBean);
        }

        // 判断是否有视频
        if (TextUtils.isEmpty(bean.videoUrl)) {
            videoTagIv.setVisibility(View.GONE);
            videoTagTopIv.setVisibility(View.GONE);
            videoTagTopIv.setOnClickListener(null);
        } else {
            // With a video, the inline tag waits for positioning in the layout listener, while the
            // pinned tag shows at once and opens the player with the bean's title, URL and game
            // detail.
            videoTagIv.setVisibility(View.INVISIBLE);
            videoTagTopIv.setVisibility(View.VISIBLE);
            videoTagTopIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGameVideoPlayActivity(context, bean.title, bean.videoUrl, detailBean);
                }
            });
        }

        // 内容点击
        contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
            }
        });

        // 设置标签
        tagsGridView.removeAllViews();
        // bean.tags must not be null; an empty list hides the tag row entirely.
        if (bean.tags.size() > 0) {
            tagsGridView.setVisibility(View.VISIBLE);
            tagsGridView.setEntityGameDetailTagBeans(bean.tags);
            tagsGridView.setTagsGridViewAction(new GameDetailTagsGridView.TagClickListener() {
                @Override
                public void onTagSelected(String tagNum, String tagName) {
                    GameModuleUtils.startGameTagActivity(context, tagNum, tagName);
                }
            });
        } else {
            tagsGridView.setVisibility(View.GONE);
        }

        DensityUtils.dip2px(context, 90);

        final TextView finalAppNameTopTv = appNameTopTv;
        final TextView finalAppNameTv = appNameTv;
        final View finalVideoTagView = videoTagTopIv;

        // Keeps the header in step with the scroll offset that GameNewScrollView reports against
        // the threshold set in the layout listener.
        scrollView.setCallback(new GameNewScrollView.OnScrollChangedListener() {
            @Override
            public void onScroll(boolean isGreaterUp, int upH, int y) {

                // Past the threshold the pinned copies show; the inline copies go INVISIBLE rather
                // than GONE, so the scroll content keeps its height.
                if (isGreaterUp) {
                    finalAppNameTopTv.setVisibility(View.VISIBLE);
                    finalAppNameTv.setVisibility(View.INVISIBLE);

                    titleTopTv.setVisibility(View.VISIBLE);
                    titleTv.setVisibility(View.INVISIBLE);

                } else {
                    // At or below the threshold the pinned copies are GONE, and the inline
                    // app-name background fades with the scroll offset.
                    finalAppNameTv.setVisibility(View.VISIBLE);
                    finalAppNameTopTv.setVisibility(View.GONE);

                    titleTv.setVisibility(View.VISIBLE);
                    titleTopTv.setVisibility(View.GONE);
                    // Full fade is reached at upH - 50: with upH 520, y 235 gives 235 / 470 = 0.5
                    // and alpha 127, which is raised to the 153 floor; y of 470 or more gives 255.
                    float pro = (Math.abs(y) * 1.0f) / (upH - 50);

                    int alpha = (int) (255 * (pro > 1 ? 1 : pro));

                    if (alpha < titleAlpha)
                        alpha = titleAlpha;

                    finalAppNameTv.getBackground().setAlpha(alpha);


                    if (!TextUtils.isEmpty(bean.videoUrl)) {

                        // The pinned video tag hides once the scroll offset passes its own Y
                        // position within its parent, and reappears when scrolled back.
                        if (y > finalVideoTagView.getY()) {
                            finalVideoTagView.setVisibility(View.GONE);
                        } else {
                            finalVideoTagView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // The returned view is the key that isViewFromObject and destroyItem receive.
        container.addView(itemView);
        return itemView;
    }


    /**
     * Click handlers read this field at tap time, so a listener set after pages are built still
     * receives their clicks.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the bean of the page whose cover, spacer or body text was tapped.
     */
    public interface ItemClickListener {
        void onItemClick(GameNewBean bean);
    }

}
