/*
 * Shows the detail page of one open-channel game, using the title, id and type passed in the
 * Intent. onPreLoading binds the header, download bar, custom action bar and scroll view, and it
 * must run before onActivityReady, which reads those fields. onActivityReady requests the game
 * detail. On success the same bean fills the header, the picture fragment, the info fragment and
 * the download bar. A full-window picture fragment stays hidden until the info fragment reports a
 * picture click, and back hides it again. pictureShown keeps track of whether the picture viewer
 * is open.
 */
package com.garnorio.market.app.game.open_channel;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.widget.scrollview.CustomScrollView;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.fragment.game.GameOpenDetailFragment;
import com.garnorio.market.fragment.game.GamePictureFragment;
import com.garnorio.market.game.detail.comment.GameDetailFragment;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.helper.ScrollAlphaHelper;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.game.detail.OpenChannelGameDetailRequest;
import com.garnorio.market.utils.push.NotificationHelper;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.actionbar.ActionbarBasicLayout;
import com.garnorio.market.widget.actionbar.ActionbarNormalLayout;
import com.garnorio.market.widget.game.detail.DownloadOpenGameLayout;
import com.garnorio.market.widget.game.detail.GameDetailHeaderLayout;
import com.yxxinglin.xzid5411.R;

/**
 * Works as the link between its two fragments: the info fragment calls onPictureClick to open the
 * viewer, and the picture fragment calls closePictureViewer to close it.
 */
public class GameOpenDetailActivity extends BaseLoadingActivity implements GamePictureFragment.PictureChangeListener, GameDetailFragment.OnPictureClickListener {

    /**
     * The picture viewer sits over the whole content area, not inside the page layout, so when
     * shown it covers the header and the action bar.
     */
    private GamePictureFragment imageFragment;
    private GameOpenDetailFragment infoFragment;

    private GameDetailHeaderLayout headerLayout;
    private DownloadOpenGameLayout downloadLayout;
    private ActionbarNormalLayout actionbarLayout2;
    private TextView titleView;

    private ScrollAlphaHelper titleScrollHelper;

    /**
     * True only between onPictureClick and closePictureViewer; onBackPressed reads it.
     */
    private boolean pictureShown;
    /**
     * Read in initData and used both as the request id and as the feedback name.
     */
    private String gameId;


    /**
     * 自定义 BaseLoadingActivity 页面资源  在这里进行 控件 findViewById
     */
    @Override
    protected void onPreLoading() {
        headerLayout = (GameDetailHeaderLayout) findViewById(R.id.fragment_game_detail_header);
        downloadLayout = (DownloadOpenGameLayout) findViewById(R.id.layout_open_game_detail_download_layout);

        PackageHelper.showView(findViewById(R.id.layout_open_game_detail_download_layout));

        headerLayout.hideGradeViews();
        
        actionbarLayout2 = (ActionbarNormalLayout) findViewById(R.id.layout_actionbar_normal);
        // Shared by the scroll callback and by onActivityReady, so it has to exist before either
        // of them runs.
        titleScrollHelper = new ScrollAlphaHelper(this);
        actionbarLayout2.setActionbarBasicAction(new ActionbarBasicLayout.ActionbarBasicListener() {

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuItemClick(int position) {
            }

            @Override
            public void onSearch(String text) {
            }
        });
        titleView = (TextView) actionbarLayout2.findViewById(R.id.layout_actionbar_title);
        titleView.setText(R.string.text_game_detail);


        CustomScrollView scrollView = (CustomScrollView) findViewById(R.id.activity_open_detail_activity_scroll);

        scrollView.setOnCustomScrollViewAction(new CustomScrollView.OnCustomScrollViewAction() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // 滚动到指定高度时的渐变效果
                titleScrollHelper.onScrolledWithText(actionbarLayout2.getTitleLayout(), titleView, headerLayout.getGameIconTop(), t - oldt);
            }
        });
    }


    @Override
    protected void initFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        imageFragment = new GamePictureFragment();
        imageFragment.setChangeListener(this);
        // Added to android.R.id.content so it lies above the page layout instead of inside
        // R.id.layout_framelayout.
        fragmentTransaction.add(android.R.id.content,imageFragment);

        infoFragment = new GameOpenDetailFragment() ;
        int viewId = R.id.layout_framelayout;
        fragmentTransaction.add(viewId, infoFragment) ;

        // Hidden in the same commit that adds it, so the viewer never flashes open before a
        // picture is clicked.
        fragmentTransaction.hide(imageFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {
        // 隐藏默认标题栏
        setActionbarVisible(View.GONE);

        String title = getIntent().getStringExtra("title");
        // An empty or missing "title" extra falls back to the generic detail title; the server
        // title replaces it later on success.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.text_game_detail) : title);
        gameId = getIntent().getStringExtra("id") ;
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // 隐藏标题栏
        titleView.setVisibility(View.GONE);
        // The action bar starts transparent with no title, and the scroll helper reveals it as the
        // header scrolls away.
        titleScrollHelper.makeBackgroundTransparent(actionbarLayout2.getTitleLayout());

        // 请求游戏详情
        String gameType = getIntent().getStringExtra("type") ;
        // gameType and gameId go to the request exactly as they came in the Intent, so a missing
        // extra is passed as null.
        new OpenChannelGameDetailRequest(activity,gameType,this.gameId,
                new NetworkCallback(){
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ResponseData response = (ResponseData) o ;
                // 获取游戏详情实体
                EntityGameDetailBean entityGameDetailBean = (EntityGameDetailBean)response.data ;
                // 填充顶部游戏信息view
                headerLayout.setEntityGameDetailBean(entityGameDetailBean) ;

                setTitle(entityGameDetailBean.title);

                // The picture fragment gets its name and list before lazyLoad, so loading uses
                // this game's data.
                imageFragment.setGameName(entityGameDetailBean.title) ;
                imageFragment.addPictures(entityGameDetailBean.getImageList());
                imageFragment.lazyLoad(activity);
                // The listener is set before setGameDetail and lazyLoad, so picture clicks in the
                // loaded info view reach onPictureClick.
                infoFragment.setPictureClickListener((GameDetailFragment.OnPictureClickListener) GameOpenDetailActivity.this);
                infoFragment.setGameDetail(entityGameDetailBean);
                infoFragment.setFeedbackName(gameId) ;
                // The feedback extra is the latest version id turned into text, for example 57
                // becomes "57".
                infoFragment.setFeedbackExtra(String.valueOf(entityGameDetailBean.latestVersionId)) ;
                infoFragment.lazyLoad(activity);

                downloadLayout.setEntitySimpleAppInfoBean(entityGameDetailBean);

                // Reached only after every view has its data.
                onHide();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

                // A removed game closes the page at once and skips onLoadFail below, so no failure
                // view is shown for it.
                if (3000 == errorCode){
                    // 下架
                    ToastUtils.showToast(activity, R.string.toast_game_has_been_pulled_from_the_shelves);
                    finish();
                    return;
                }

                // 显示标题，不空白
                titleView.setVisibility(View.VISIBLE);
                // On failure there is no header to scroll, so the bar is made opaque with a
                // visible title.
                titleScrollHelper.makeBackgroundOpaque(actionbarLayout2.getTitleLayout());

                // For other errors the failure view is shown after the title bar is made readable
                // again.
                onLoadFail();
            }

        }).execute();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open picture viewer. pictureShown must change together with every
        // show/hide of imageFragment, or back either exits too early or does nothing visible.
        if (pictureShown){
            closePictureViewer();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPictureClick(int position) {
        // The page is set before the fragment is shown, so the viewer opens on the clicked picture
        // and not on the last one viewed.
        imageFragment.onPageChanged(position);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(imageFragment);
        fragmentTransaction.commit();
        pictureShown = true;
    }

    @Override
    public void closePictureViewer() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(imageFragment);
        fragmentTransaction.commit();
        pictureShown = false;
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        // Called on every resume, so notification 9 is cleared each time the page comes back to
        // the front.
        NotificationHelper.cancelNotification(activity, 9);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_detail_activity;
    }

    @Override
    public int getLoadingMaskId() {
        // The id of the view the base class masks while loading.
        return R.id.activity_open_detail_activity;
    }

}
