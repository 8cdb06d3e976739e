/*
 * Shows one strategy article in a web view and lets the user collect or share it. initData reads
 * the strategy bean from the "data" extra, loads its url in a WebViewFragment, builds two share
 * callbacks, fetches the collected state and registers for login events; onDestroy removes that
 * registration. The share dialog stores the chosen target in shareChoice so onActivityResult can
 * pass a QQ result on. A completed share on either callback posts a share record for the strategy
 * id.
 */
package com.garnorio.market.app.game;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.gamedetail.EntityGameDetailStrategyItemBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.ShareDialog;
import com.garnorio.market.home.category.WebViewFragment;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.collection.CollectionStateProtocol;
import com.garnorio.market.network.protocols.user.share.ShareRecordProtocol;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.QqManager;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.utils.user.WechatApiManager;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.utils.user.share.ShareListener;
import com.garnorio.market.utils.user.share.ShareListener2;
import com.garnorio.market.view.attention.GameStrategyMarkView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.yxxinglin.xzid5411.R;

public class GameStrategyDetailActivity extends BaseLoadingActivity implements WebViewFragment.ResourceLoadListener, LoginStateManager.LoginListener {
    //webview
    private WebViewFragment strategyFragment;
    //攻略实体
    private EntityGameDetailStrategyItemBean strategyBean;
    /**
     * Holds the last target picked in the share dialog, 0 to 4. It is 0 until a pick is made, so
     * onActivityResult treats that state like the QQ case.
     */
    private int shareChoice;
    /**
     * Callback for the QQ path, also given the result that arrives in onActivityResult.
     */
    private ShareListener shareCallback;
    /**
     * Listener registered with WechatApiManager for both WeChat targets.
     */
    private ShareListener2 shareListener;
    //收藏标志
    private GameStrategyMarkView markView;

    @Override
    public int getLoadingMaskId() {
        return R.id.layout_framelayout;
    }

    /**
     * Adds the collection marker and then the share icon as two menu items. onLoginSuccess writes
     * to markView, so this must have run before initData calls it.
     */
    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        //初始化收藏
        markView = (GameStrategyMarkView) ViewUtils.inflate(this.activity, R.layout.layout_actionbar_game_strategy_collection);
        markView.setMenuItemId(R.id.action_menu_collection);
        addMenuItems(new ActionbarMenuItem[]{markView});

        ActionbarMenuImageView view1 = (ActionbarMenuImageView) ViewUtils.inflate(this.activity, R.layout.layout_actionbar_menu_icon);
        view1.setImageResource(R.drawable.lion_nav_share);
        view1.setMenuItemId(R.id.action_menu_share);
        addMenuItems(new ActionbarMenuItem[]{view1});
    }

    @Override
    protected void initData() {
        // The "data" extra must hold the strategy bean, because later steps read its url, id,
        // title, summary and shareUrl.
        strategyBean = (EntityGameDetailStrategyItemBean) getIntent().getSerializableExtra("data");
        setTitle(R.string.text_game_strategy_detail);
        strategyFragment = new WebViewFragment();
        strategyFragment.setUrl(strategyBean.url);
        // Lets the fragment's handleBackPressed consume back presses, which onBackPressed below
        // relies on.
        strategyFragment.setHandleBack(true);
        strategyFragment.setResourceListener((WebViewFragment.ResourceLoadListener) this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, strategyFragment);
        transaction.commit();
        initShareCallback();
        initShareListener();
        // Called directly to load the initial collected state, whether the user is logged in or
        // not.
        onLoginSuccess();
        LoginStateManager.getInstance().addListener(this);
        onHide();
    }

    @Override
    protected void initFragment() {

    }

    @Override
    protected void onPreLoading() {

    }

    @Override
    public void onResourceLoaded() {

    }

    /**
     * When the web view fragment consumes back, the empty branch swallows the event; otherwise the
     * activity handles it normally.
     */
    @Override
    public void onBackPressed() {
        //返回键支持返回列表
        if (strategyFragment != null && strategyFragment.handleBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMenuItemClick(int menuItemId) {
        super.onMenuItemClick(menuItemId);
        if (menuItemId == R.id.action_menu_share) {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        // Title, summary and share url are read from the bean when a target is tapped, not when
        // the dialog is built.
        ShareDialog shareDialog = new ShareDialog(this.activity, new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int type) {
                String title = strategyBean.title;
                String content = strategyBean.summary;
                String url = strategyBean.shareUrl;

                switch (type) {
                    case 0:
                        //QQ
                        ShareHelper.shareToQQ(GameStrategyDetailActivity.this, title, content, url, shareCallback);
                        break;
                    case 1:
                        // 朋友圈
                        ShareHelper.shareWebpageToWx(activity, title, content, url, false);
                        // Both WeChat targets register the same shareListener, which posts the
                        // share record when it completes.
                        WechatApiManager.getInstance().setShareListener(shareListener);
                        break;
                    case 2:
                        // 微信好友
                        ShareHelper.shareWebpageToWx(activity, title, content, url, true);
                        WechatApiManager.getInstance().setShareListener(shareListener);
                        break;
                    case 3:
                        // 微博
                        UserModuleUtils.startWeiboShareActivity(activity, title, content, url, "");
                        break;
                    case 4:
                        // 复制链接
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(url);
                        ToastUtils.showToast(activity, "链接已复制！");
                        break;
                }
                // Stored after every choice, including targets that return no activity result, so
                // onActivityResult acts only when the latest pick was 0.
                shareChoice = type;
            }
        });
        DialogManager.getInstance().showDialog(this, shareDialog);
    }

    private void initShareCallback() {
        // After the base handling, a QQ completion posts the share record.
        shareCallback = new ShareListener(activity) {
            @Override
            public void onComplete(Object arg0) {
                super.onComplete(arg0);
                submitShareRecord();
            }
        };
    }

    private void initShareListener() {
        // After the base handling, a WeChat completion posts the share record.
        shareListener = new ShareListener2(activity) {
            @Override
            public void onComplete() {
                super.onComplete();
                submitShareRecord();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QQ path needs this result. With data, it goes to QqManager with shareCallback.
        // Without data, shareCallback gets onError(null).
        if (shareChoice == 0) {
            //QQ 需要获取接口结果
            if (data != null) {
                QqManager.getInstance().handleShareResult(data, shareCallback);
            } else if (shareCallback != null) {
                shareCallback.onError(null);
            }
        }
    }

    private void submitShareRecord() {
        // Posts the share record for the strategy id with no callback, so its outcome is not
        // reported back here.
        new ShareRecordProtocol(this.activity, this.strategyBean.id, null).execute();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    /**
     * When logged in, the server result's data.data must be a Boolean collected flag. When
     * logged out, the marker shows not collected without a request.
     */
    @Override
    public void onLoginSuccess() {
        // Runs once from initData and again on every login event, so the marker refreshes after
        // the user logs in.
        if (UserSessionManager.getInstance().isLogin()) {
            new CollectionStateProtocol(activity, strategyBean.id, new NetworkCallback() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    ResponseData data = (ResponseData) o;
                    markView.setAttentionId(strategyBean.id, (Boolean) data.data);
                }
            }).execute();
        } else {
            markView.setAttentionId(strategyBean.id, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in initData; without it, the manager would keep a reference to
        // this activity and keep calling it.
        LoginStateManager.getInstance().removeListener(this);
    }

    @Override
    protected void onFragmentStackChanged(int i, boolean b) {

    }
}
