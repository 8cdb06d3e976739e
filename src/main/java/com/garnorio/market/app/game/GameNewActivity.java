/*
 * Shows the new-games showcase: a ViewPager of large cards and a strip of small app icons
 * (appLayout) are both fed from one list, gameList, which grows in pages of 50 from
 * GameNewListTask. The strip and pager stay in step: choosing an icon moves the pager, and when a
 * swipe settles, the strip scrolls to the same index, the background colour changes and the
 * drag-to-load-more handle is armed or disarmed. loadMore is the only path that fetches. It runs
 * when the activity is ready, when the user settles three cards from the end or drags past the
 * last card, and on retry.
 */
package com.garnorio.market.app.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.game.GameNewBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.newgame.GameNewListTask;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.LoadingLayout;
import com.garnorio.market.widget.ViewDragLayout;
import com.garnorio.market.widget.game.new_.GameNewAdapter;
import com.garnorio.market.widget.game.new_.GameNewAppAdapter;
import com.garnorio.market.widget.game.new_.GameNewAppLayout;
import com.garnorio.market.widget.game.new_.GameNewContentLayout;
import com.garnorio.market.widget.game.new_.GameNewRhythmListener;
import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新游精选页面
 */
public class GameNewActivity extends BaseLoadingActivity {



    private ViewPager viewPager;
    private ViewDragLayout dragLayout;
    private GameNewAdapter contentAdapter;
    private GameNewAppAdapter appAdapter;

    /**
     * Shared by the pager adapter; new pages are appended to it, never replaced.
     */
    private ArrayList<GameNewBean> gameList;
    /**
     * Cleared when a fetch returns fewer than 50 items, and never set back to true after that.
     */
    private boolean hasMore;
    /**
     * Guards against overlapping fetches: it is set after a task starts and cleared in onFinish.
     */
    private boolean loadingMore;
    /**
     * True until onHide first runs. While it is true, a fetch shows the full-screen loading view
     * and a failure shows the fail view.
     */
    private boolean firstLoad = true;

    private View backgroundView;
    private GameNewAppLayout appLayout;
    // 当前选中的位置
    private int currentPosition;
    /**
     * Layer 0 is a ColorDrawable holding the current card colour; once the background image loads,
     * layer 1 holds that image.
     */
    private LayerDrawable backgroundDrawable;
    private GameNewContentLayout contentLayout;

    /**
     * Cycled by card index in updateBackgroundColor.
     */
    private String[] colors = new String[]{
            "#635cbd",
            "#7e6eb9",
            "#6e8ab9",
            "#5bb1ae",
            "#559171",
            "#f18a45",
            "#ffa92f",
    };

    /**
     * Kept so that the image-load callback rebuilds the background with the current card's colour
     * rather than the first one.
     */
    private String currentColor;
    private LoadingLayout loadingLayout2;

    @Override
    protected void initTitle() {
        TextView title = ((TextView) findViewById(R.id.layout_actionbar_title));
        title.setText("新游精选");
        findViewById(R.id.layout_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        setStatusBarColor(GameNewActivity.this, Color.parseColor("#191919"));
        // Without this, the first loadMore would take the no-more-data branch and never fetch.
        hasMore = true;
    }

    public void setStatusBarColor(Activity activity, int statusColor) {
        // Below KitKat the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Only KitKat itself gets an extra coloured view of status-bar height added to the
            // decor view; later versions just keep the translucent flag.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                View statusBarView = createStatusBarView(activity, statusColor);
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                decorView.addView(statusBarView);
            }
            // fitsSystemWindows on the first child of the content view pads the content below the
            // translucent status bar.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }


    protected View createStatusBarView(Activity activity, int color) {
        // Looks up the platform's status_bar_height dimension so the painted strip matches the
        // real bar.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        View statusBarView = new View(activity);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    @Override
    protected void onPreLoading() {
        // This view covers the content while the first page loads; its background is made
        // transparent.
        loadingLayout2 = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout2.setBackgroundResource(R.color.common_transparent);
        loadingLayout2.setOnLoadingAction(this);
        viewPager = (ViewPager) findViewById(R.id.layout_viewpager);
        contentLayout = (GameNewContentLayout) findViewById(R.id.game_new_content_lay);
        dragLayout = (ViewDragLayout) findViewById(R.id.viewgroup_lay);
        backgroundView = findViewById(R.id.all_content_lay);
        this.initBackground();
        appLayout = (GameNewAppLayout) findViewById(R.id.app_layout);
        appLayout.setScrollRhythmStartDelayTime(400);
        int rhythmItemWidth = appLayout.getRhythmItemWidth();
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, GameNewActivity.this.getResources().getDisplayMetrics());
        // Dragging stays off until the user settles on the last card while more data is available.
        dragLayout.setCanDrag(false);
        dragLayout.setOnViewDragListener(new ViewDragLayout.OnViewDragListener() {
            @Override
            public void onDragTrigger() {
                // Dragging past the end fetches the next page; loadMore drops the call if a fetch
                // is already running.
                loadMore(GameNewActivity.this);
            }

            @Override
            public void onDragging(float cent) {

            }

            @Override
            public void onDragEnd() {

            }

            @Override
            public void onDragCancel() {

            }
        });
        // The pager adapter and the icon strip adapter both start from this same list instance.
        gameList = new ArrayList<>();
        contentAdapter = new GameNewAdapter(GameNewActivity.this, gameList);
        appAdapter = new GameNewAppAdapter(activity, appLayout, gameList);
        appLayout.setAdapter(appAdapter);
        appLayout.setRhythmListener(new GameNewRhythmListener() {
            @Override
            public void onItemSelected(int position) {
                // Picking an icon in the strip moves the pager, which then runs the settle logic
                // below.
                viewPager.setCurrentItem(position);
            }
            @Override
            public void onRhythmEnd() {
            }
        });
        viewPager.setAdapter(contentAdapter);
        contentAdapter.setItemClickListener(new GameNewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(GameNewBean entityIndexGameHomeBean) {
                if (entityIndexGameHomeBean != null) {
                    // Only items of type "package" open a detail page; clicks on other types do
                    // nothing.
                    if ("package".equals(entityIndexGameHomeBean.type)) {
                        GameModuleUtils.startGameDetailActivity(activity, entityIndexGameHomeBean.title, entityIndexGameHomeBean.gameId);
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.v("GameNewActivity", "position: " + i + "; positionOffset: " + v + "; positionOffsetPixels: " + i1);
                int activityWidth = viewPager.getWidth();
                if (currentPosition != i) {
                    // 向右滑
                    if (currentPosition == i - 1) {
                    } else {
                    }
                }
                // An offset of exactly 0 means the swipe has settled on page i, and the rest of
                // this block runs only then.
                if (v == 0) {
                    // 说明滑动结束
                    if (currentPosition != i) {
                        // 向右滑
                        if (currentPosition == i - 1) {
                        } else {
                        }
                    }
                    // The stored index and the background colour change only when the settled page
                    // differs from the previous one.
                    if (currentPosition != i) {
                        // 更新当前选中位置
                        currentPosition = i;
                        // 更新背景色
                        updateBackgroundColor(i);
                        GameNewBean gameNewBean = gameList.get(i);
                    }
                    // Keeps the icon strip aligned with the pager on every settle.
                    appLayout.scrollToPosition(i);
                    if (hasMore) {
                        // 如果此时为最后一个选项
                        if (i == gameList.size() - 1) {
                            // Example with 50 cards: settling on index 49 arms the drag handle,
                            // and any other index disarms it.
                            dragLayout.setCanDrag(true);
                        } else {
                            dragLayout.setCanDrag(false);
                        }
                        // Prefetch: with 50 cards, settling on index 47 starts the next fetch
                        // before the user reaches the end.
                        if (i == gameList.size() - 3) {
                            loadMore(GameNewActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });
    }

    /**
     * 初始化背景
     */
    private void initBackground() {
        // Starts with a single layer in the first colour; the remote image is added as a second
        // layer once it loads.
        currentColor = colors[0];
        Drawable[] drawables = new Drawable[1];
        drawables[0] = new ColorDrawable(Color.parseColor(colors[0]));
        backgroundDrawable = new LayerDrawable(drawables);
        backgroundDrawable.setLayerInset(0, 0, 0, 0, 0);
        backgroundView.setBackground(backgroundDrawable);
        // If the image fails or is cancelled, the plain colour background stays.
        ImageDisplayHelper.loadImage("http://i3.resource.example/media/images/common/2019/06/18/1012-29-933/lion_icon_xinyou_bg.png", ImageDisplayHelper.createDefaultOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Drawable[] drawables = new Drawable[2];
                drawables[0] = new ColorDrawable(Color.parseColor(currentColor));
                drawables[1] = new BitmapDrawable(getResources(), loadedImage);
                backgroundDrawable = new LayerDrawable(drawables);
                backgroundDrawable.setLayerInset(0, 0, 0, 0, 0);
                backgroundDrawable.setLayerInset(1, 0, 0, 0, 0);
                backgroundView.setBackground(backgroundDrawable);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 更新背景色
     *
     * @param position 当前选中的位置
     */
    private void updateBackgroundColor(int position) {
        // Example: position 9 with seven colours gives colors[2]. The colour is changed in place
        // on layer 0, and the drawable is then set again on the view.
        currentColor = colors[position % colors.length];
        ((ColorDrawable) backgroundDrawable.getDrawable(0)).setColor(Color.parseColor(currentColor));
        backgroundView.setBackground(backgroundDrawable);
    }

    @Override
    protected boolean isActionbarEnabled() {
        return false;
    }

    /**
     * The first page loads once the page is ready; later pages load on a drag past the end.
     */
    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        loadMore(context);
    }

    protected void loadMore(Context context) {
        // A call made while a fetch is running is dropped silently.
        if (loadingMore) {
            return;
        }
        // Once the list is exhausted, the user only sees a toast saying there is no more data.
        if (!hasMore) {
            ToastUtils.showToast(this, "没有更多数据了！");
            return;
        }
        // Only the first fetch hides the card area behind the loading view; later fetches load in
        // the background.
        if (firstLoad) {
            loadingLayout2.showLoading(0);
            dragLayout.setVisibility(View.GONE);
        }
        // Requests page number getPageSize(), with 50 items per page.
        GameNewListTask listTask = new GameNewListTask(this.activity, getPageSize(), 50, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                List<GameNewBean> gameNewBeans = (List<GameNewBean>) ((ResponseData) data).data;
                // An empty response ends paging. A non-empty one is appended, and both adapters
                // are refreshed.
                if (gameNewBeans.size() > 0) {
                    int oldSize = gameList.size();
                    gameList.addAll(gameNewBeans);
                    notifyAdapter();
                    appAdapter.addBeans(gameNewBeans);
                    appAdapter.notifyDataSetChanged();
                    if (currentPosition > 0) {
                        // oldSize is decremented to the last old index. Example: with 50 old cards
                        // and currentPosition 49, the user was on the last card, so if dragging
                        // was armed the pager advances to index 50, the first new card.
                        if (currentPosition == (--oldSize)) {
                            if (dragLayout.isCanDrag()) {
                                // 刷新viewPager
                                viewPager.setCurrentItem(currentPosition + 1);
                            }
                        }
                    } else {
                        // At index 0, for example on the first load, the pager is set to the first
                        // card.
                        viewPager.setCurrentItem(0);
                    }
                } else {
                    hasMore = false;
                }
                // A short page, for example 30 items, marks the last page even though items came
                // back.
                if (gameNewBeans.size() < 50) {
                    hasMore = false;
                }
                // If nothing at all has loaded, the no-content message is shown; otherwise the
                // loading view is dismissed.
                if (isListEmpty()) {
                    onNoDataTextChanged("暂无内容");
                } else {
                    onHide();
                }
            }

            @Override
            public void onFailure(int failCode, String failMsg) {
                // Failures after the first load are silent, and the existing cards stay on screen.
                if (firstLoad) {
                    onLoadFail();
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure: it releases the drag, disarms it once
                // paging has ended, and allows the next fetch.
                dragLayout.finishDrag();
                if (!hasMore) {
                    dragLayout.setCanDrag(false);
                }
                loadingMore = false;
            }
        });
        listTask.execute();
        loadingMore = true;
    }

    @Override
    public void onNoDataTextChanged(CharSequence changed) {
        loadingLayout2.showNoData(changed, 0);
    }

    @Override
    public void onLoadFail() {
        // After the first successful load, a failure does not replace the content.
        if (firstLoad) {
            loadingLayout2.showFail(0);
        }
    }

    @Override
    public void onHide() {
        if (loadingLayout2 != null) {
            loadingLayout2.hideContent();
        }
        // From here on, fetches run without the full-screen loading view.
        firstLoad = false;
        dragLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry() {
        // Retry goes through loadMore, so the running-fetch and no-more-data checks still apply.
        loadMore(this);
    }

    /**
     * 获取当前页数
     */
    protected int getPageSize() {
        // Derived by FormatUtil from the current list and the page size of 50.
        return FormatUtil.getPageNumber(gameList, 50);
    }

    /**
     * 返回数据是否为空
     */
    protected boolean isListEmpty() {
        return gameList == null || gameList.isEmpty();
    }

    /**
     * 刷新适配器
     */
    protected void notifyAdapter() {
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // An expanded content panel collapses on back instead of leaving the page.
        if (contentLayout != null && contentLayout.isExpanded()) {
            contentLayout.collapse();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_new;
    }
}
