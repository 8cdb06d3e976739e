/*
 * H5 game home screen with two tabbed game lists, a search box and a "played" section. onAttached
 * works as a small state machine driven by loadState. First it fetches the first page of hot games
 * and preloads it into the first tab. Then it loads the user's played games when logged in, or
 * shows a login tip when not. Login and logout events reset the state to 1, so only the played
 * section reloads. Listeners are added in initView and removed in onDestroy.
 */
package com.garnorio.market.game.h5;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.fragment.points.GameTabAllAdapter;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.h5.H5GameListProtocol;
import com.garnorio.market.network.protocol.game.h5.H5GameUserPlayProtocol;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.custom.CustomSearchLayout;
import com.garnorio.market.widget.game.GameH5UserPlayLayout;
import com.garnorio.market.widget.tabwidget.TabWidget;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * H5游戏首页
 */
public class GamePagerFragment extends TabFragment implements LoginStateManager.LoginListener, LogoutEventManager.LogoutListener, CustomSearchLayout.CustomSearchAction {
    /**
     * 搜索框
     */
    private CustomSearchLayout searchLayout;
    /**
     * 登录提醒
     */
    private TextView loginTip;
    /**
     * 我玩过的布局
     */
    private GameH5UserPlayLayout userPlayLayout;
    /**
     * 标记加载状态
     * 0-加载所有游戏
     * 1-加载我玩过的
     * 2-加载完毕
     */
    private int loadState;
    /**
     * 全部
     */
    private GameTabAllAdapter allAdapter;
    /**
     * 新游
     */
    private GameTabAllAdapter newAdapter;

    @Override
    public void createFragments() {
        // The first tab uses an empty list type, and the second uses "new". Tab titles come from
        // R.array.h5_tab, set in initView.
        allAdapter = new GameTabAllAdapter();
        allAdapter.setListType("");
        addFragment(allAdapter);

        newAdapter = new GameTabAllAdapter();
        newAdapter.setListType("new");
        addFragment(newAdapter);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        tabWidget = (TabWidget) findView(R.id.tab_widget);
        tabWidget.setOnTabWidgetAction(this);
        tabWidget.setStringArray(getResources().getStringArray(R.array.h5_tab));
        userPlayLayout = (GameH5UserPlayLayout) findView(R.id.activity_find_h5_user_play_layout);
        loginTip = (TextView) findView(R.id.activity_find_h5_goto_login);
        loginTip.setOnClickListener(this);
        // Registration must match the removal in onDestroy. Otherwise the singletons keep calling
        // this fragment after it is destroyed.
        LoginStateManager.getInstance().addListener(this);
        LogoutEventManager.getInstance().addListener(this);

        this.searchLayout = (CustomSearchLayout) findView(R.id.layout_search);
        searchLayout.setSearchHit(R.string.hint_h5_search);
        searchLayout.setCustomSearchAction(this);
    }

    @Override
    protected void onShowAfterLoad() {
        viewPager.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected void onAttached(final Context context) {
        super.onAttached(context);
        // loadState 0 loads hot games, 1 loads the played section, and 2 does nothing more than
        // the base onAttached.
        if (loadState == 0) {
            // 加载所有游戏
            H5GameListProtocol requestH5GameList = new H5GameListProtocol(context, 1, 10, "hot", new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    allAdapter.setPreloadData(data);
                    allAdapter.applyPreloadData(mContext);
                    loadState = 1;
                    // Moves to state 1 and calls onAttached again, so the played section loads
                    // only after the hot list succeeds. A failure stops the chain at state 0.
                    onAttached(mContext);
                }

                @Override
                public void onFailure(int code, String message) {
                    onLoadFail();
                }
            });
            requestH5GameList.execute();
        } else if (1 == loadState) {
            // 加载我玩过的
            if (UserSessionManager.getInstance().isLogin()) {
                // Requests only 4 played games (page 1), enough for the summary layout.
                H5GameUserPlayProtocol h5GameUserPlayProtocol = new H5GameUserPlayProtocol(mContext, 1, 4,
                        new NetworkCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                super.onSuccess(data);
                                // The cast assumes the response's data field holds a
                                // GameListPageBean. The raw list goes to the layout as is.
                                List list = ((GameListPageBean) ((ResponseData) data).data).list;
                                // 显示数据
                                userPlayLayout.setUserPlayList(list);
                                onHide();
                                // Loading ends here. The loading view is hidden, and state 2 stops
                                // later onAttached calls from reloading.
                                loadState = 2;
                            }

                            @Override
                            public void onFailure(int method, String message) {
                                super.onFailure(method, message);
                                onLoadFail();
                            }
                        });
                h5GameUserPlayProtocol.execute();
                // The tip is hidden and the played layout shown as soon as the request starts,
                // before its result arrives.
                loginTip.setVisibility(View.GONE);
                userPlayLayout.setPlayLayoutVisibility(View.VISIBLE);
            } else {
                loginTip.setVisibility(View.VISIBLE);
                userPlayLayout.setPlayLayoutVisibility(View.GONE);
                // No request is made while logged out. loadState stays 1, so a later login
                // (onLoginSuccess) runs this branch again.
                onHide();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_find_h5_goto_login) {
            UserModuleUtils.startLoginActivity(mContext, "", false);
        }
    }

    @Override
    public void onLogout() {
        // Resets to 1 rather than 0, so the hot list is not fetched again. Only the played section
        // updates and shows the login tip.
        loadState = 1;
        onAttached(mContext);
    }

    @Override
    public void onLoginSuccess() {
        loadState = 1;
        onAttached(mContext);
    }

    @Override
    public void onSearch(String string, boolean isHistoryKey) {
        // Null, empty and history keys never open the search page. Only a typed empty key shows a
        // toast. For example, ("", false) shows a toast, ("abc", true) does nothing, and ("abc",
        // false) opens the search activity.
        if (string == null || string.equals("") || isHistoryKey) {
            if (!isHistoryKey) {
                // 提示不能为空
                ToastUtils.showToast(mContext, getResources().getString(R.string.toast_search_h5));
            }
        } else {
            GameModuleUtils.startGameH5SearchActivity(mContext, string);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);
        LogoutEventManager.getInstance().removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_h5;
    }

    @Override
    public String getPageName() {
        return "GamePagerFragment";
    }

    @Override
    public int getLoadingId() {
        return R.id.activity_find_h5_content;
    }
}
