/*
 * Shows one archive's detail page. A detail request fills the top game view and a collapsible list
 * of other games. A second request then fills the user's own archive list for the package that the
 * detail returned. archiveItems and archiveFile are shared state: the clear and
 * select-and-download buttons pass them to ArchiveManager, mineContent is given archiveItems, and
 * applyArchiveDetail sets archiveFile's package. ArchiveUploader reports list changes back through
 * onArchiveRefresh and onArchiveDeleted, and a login event reloads the list the same way.
 */
package com.garnorio.market.archive2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.archive.ArchiveDetailBean;
import com.garnorio.market.bean.archive.ArchiveGameInfo;
import com.garnorio.market.bean.archive.ArchiveItemBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.callback.archive.ArchiveActionListener;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.network.archive.ArchiveManager;
import com.garnorio.market.network.protocols.archive.ArchiveDetailRequest;
import com.garnorio.market.network.protocols.archive.ArchiveListRequest;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.utils.archive.ArchiveUploader;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.archive.ArchiveDetailGameItemView;
import com.garnorio.market.widget.archive.ArchiveDetailMineContentLayout;
import com.garnorio.market.widget.swipe.SwipeBackUtil;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ArchiveUploader listener and login listener, so uploader events and logins both
 * end in loadArchiveItems or onDownloadClick here.
 */
public class ArchiveDetailFragment extends BaseRefreshFragment implements ArchiveActionListener, LoginStateManager.LoginListener {

    // 存档id
    private int archiveId;
    // 存档名
    private String archiveName;


    // 提示文本
    private TextView noticeText;
    // 当前档位的游戏信息
    private ArchiveDetailGameItemView detailView;

    // 其他游戏存档的提示
    private TextView otherNoticeText;
    // 其他游戏存档的列表
    private ViewGroup otherContent;

    // 我的存档标题
    private View mineTitle;
    // 我的存档列表
    private ArchiveDetailMineContentLayout mineContent;
    // 我的存档数据
    private List<ArchiveItemBean> archiveItems = new ArrayList<>();

    // 存档对象
    private ArchiveFileBean archiveFile = new ArchiveFileBean();

    // 存档事件
    private ArchiveUploader archiveObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer must exist before initView hands it to mineContent and the click handlers,
        // and before initData registers it.
        archiveObserver = new ArchiveUploader();
        archiveObserver.setFragment(this);
        archiveObserver.setListener(this);
    }

    /**
     * Must be called before onAttached sends the detail request, which reads both fields;
     * otherwise the request gets 0 and null.
     */
    public void setArchiveArgs(int id, String archiveName) {
        this.archiveId = id;
        this.archiveName = archiveName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_archive_detail;
    }

    @Override
    protected void initView(View rootView) {
        noticeText = (TextView) findView(R.id.layout_notice_text);
        detailView = (ArchiveDetailGameItemView) rootView.findViewById(R.id.activity_game_archive_detail_detail);
        otherNoticeText = (TextView) findView(R.id.activity_game_archive_detail_other_notice);
        otherContent = (ViewGroup) findView(R.id.activity_game_archive_detail_other_content);
        mineTitle = findView(R.id.activity_game_archive_detail_mine_title);
        mineContent = (ArchiveDetailMineContentLayout) findView(R.id.activity_game_archive_detail_mine_content);
        View clearView = findView(R.id.activity_game_archive_detail_clear);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared when the button is tapped; clearing runs only from the
                // dialog's confirm listener, with the shared observer and archiveFile.
                DialogManager.getInstance().showConfirmDialog(
                        activity,
                        getString(R.string.dlg_notice),
                        "是否清除当前本地存档",
                        "取消",
                        "清除",
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 清除存档数据
                                ArchiveManager.getInstance().clearArchive(archiveObserver, archiveFile);
                            }
                        });
            }
        });
        SwipeBackUtil.register(clearView);
        View uploadView = findView(R.id.activity_game_archive_detail_upload);
        uploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 校验登录状态
                MarketApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only after the login check passes. It receives the same
                        // archiveItems list that mineContent shows and the archiveFile whose
                        // package applyArchiveDetail set.
                        ArchiveManager.getInstance().selectAndDownload(archiveObserver, archiveItems, archiveFile);
                    }
                }, true);
            }
        });
        SwipeBackUtil.register(uploadView);
        // mineContent is given the archiveItems object itself. Later loads clear and refill this
        // object instead of assigning a new list, so this call is not repeated.
        mineContent.setArchiveItemBeanList(archiveItems, archiveObserver);
    }

    @Override
    protected void initData() {
        super.initData();
        // 注册登录事件
        LoginStateManager.getInstance().addListener(this);
        noticeText.setText(R.string.text_archive_detail_notice);
        // Registration here is paired with unregister in onDestroy, as the login listener added
        // above is paired with removeListener there.
        archiveObserver.register();
    }

    @Override
    protected void onAttached(Context context) {
        // Also re-run by pull to refresh and reloadPage in the base class, so each refresh reloads
        // both the detail and the user's list.
        addRequest(
                new ArchiveDetailRequest(
                        activity,
                        archiveId,
                        archiveName,
                        new NetworkCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                super.onSuccess(o);
                                // The response's data field is cast straight to ArchiveDetailBean;
                                // any other payload type throws here.
                                ArchiveDetailBean bean = (ArchiveDetailBean) ((ResponseData) o).data;
                                ArchiveDetailFragment.this.applyArchiveDetail(bean);
                                // The order matters: applyArchiveDetail stores the package in
                                // archiveFile first, which later refreshes read, and the list
                                // request is keyed by the same package.
                                ArchiveDetailFragment.this.loadArchiveItems(bean.packageName);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                super.onFailure(code, msg);
                                // The list is not loaded when the detail fails; onLoadFail shows the
                                // load-fail state or just stops the refresh spinner.
                                ArchiveDetailFragment.this.onLoadFail();
                            }
                        }));
    }

    /**
     * 应用详情数据
     *
     * @param bean
     */
    private void applyArchiveDetail(ArchiveDetailBean bean) {
        // Kept here so clearing, select-and-download and the post-login reload in onArchiveRefresh
        // all use this package.
        this.archiveFile.packageName = bean.packageName;
        // 当前下载地址
        ArchiveManager.getInstance().putUrl(bean.packageName, bean.downloadUrl);
        // 顶部游戏信息
        if (bean.games.isEmpty()) {
            // With no games the top view falls back to the bean's own title and icon with id 0.
            detailView.setArchiveInfo(bean.title, bean.icon, 0);
        } else {
            // remove(0) changes the bean's list, so the first game goes to the top view and only
            // the rest count as other games below. For example, 3 games give 1 at the top and 2 in
            // the other list.
            ArchiveGameInfo archiveGameInfo = bean.games.remove(0);
            detailView.setArchiveInfo(archiveGameInfo.title, archiveGameInfo.icon, archiveGameInfo.id);
        }
        // 其他游戏的存档
        otherContent.removeAllViews();
        // This checks the list after the removal above, so a single game leaves no other games and
        // the notice stays hidden.
        if (bean.games.isEmpty()) {
            otherNoticeText.setVisibility(View.GONE);
        } else {
            otherNoticeText.setVisibility(View.VISIBLE);
            // 加载其他档位的游戏
            for (int i = 0; i < bean.games.size(); i++) {
                // One new item view is created per remaining game on each call; the removeAllViews
                // above keeps a reload from doubling the rows.
                ArchiveGameInfo archiveGameInfo = bean.games.get(i);
                ArchiveDetailGameItemView detailGameItemView = new ArchiveDetailGameItemView(activity);
                otherContent.addView(detailGameItemView);
                detailGameItemView.setArchiveInfo(archiveGameInfo.title, archiveGameInfo.icon, archiveGameInfo.id);
            }
        }
        // 默认隐藏
        otherContent.setVisibility(View.GONE);
        // The list starts hidden each time details are applied. Each tap on the notice flips its
        // selected state and shows or hides the list to match.
        otherNoticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                otherContent.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 加载存档列表
     */
    private void loadArchiveItems(String key) {
        // 当前未登录
        if (!UserSessionManager.getInstance().isLogin()) {
            // When logged out no request is sent; the current items, usually an empty list, are
            // shown and loading ends.
            this.onDownloadClick();
        } else {
            // The arguments 1 and 5 are passed to the list request unchanged, with the package as
            // the key.
            addRequest(
                    new ArchiveListRequest(
                            activity,
                            1,
                            5,
                            key,
                            new NetworkCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    super.onSuccess(o);
                                    ResponseData responseData = (ResponseData) o;
                                    ArchiveDetailFragment.this.archiveItems.clear();
                                    // The response data is cast unchecked to a list of
                                    // ArchiveItemBean and copied into the shared list, replacing
                                    // the old entries.
                                    ArchiveDetailFragment.this.archiveItems.addAll((List<ArchiveItemBean>) responseData.data);
                                    ArchiveDetailFragment.this.onDownloadClick();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    super.onFailure(code, msg);
                                    // A list failure goes to the same failure handling as a detail
                                    // failure, although the detail views are already filled by
                                    // then.
                                    ArchiveDetailFragment.this.onLoadFail();
                                }
                            })
            );
        }

    }

    /**
     * 状态切换
     */
    private void onDownloadClick() {
        // The title is shown only when there is at least one item; mineContent is then redrawn
        // from the shared list.
        mineTitle.setVisibility(archiveItems.isEmpty() ? View.GONE : View.VISIBLE);
        mineContent.refreshItems();
        // onHide ends the loading state and stops the refresh spinner, so every successful path
        // through the list finishes here.
        this.onHide();
    }

    @Override
    public void onLoginSuccess() {
        // After login the list is fetched again; the detail is not re-requested.
        this.onArchiveRefresh();
    }

    @Override
    public void onArchiveRefresh() {
        // Uses the package saved by applyArchiveDetail; before the detail has loaded this is
        // whatever ArchiveFileBean starts with.
        this.loadArchiveItems(archiveFile.packageName);
    }

    @Override
    public void onArchiveDeleted(String fileId) {
        for (ArchiveItemBean archiveItemBean : archiveItems) {
            // Ids are compared as strings, so fileId must match String.valueOf of the numeric id;
            // only the first match is removed, and break ends the loop right after remove.
            if (String.valueOf(archiveItemBean.id).equals(fileId)) {
                archiveItems.remove(archiveItemBean);
                break;
            }
        }
        // 移除了某个文件
        ArchiveDetailFragment.this.onDownloadClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        archiveObserver.unregister();
        LoginStateManager.getInstance().removeListener(this);
    }

    @Override
    public String getPageName() {
        return "GameArchiveDetailFragment";
    }

    @Override
    protected int getLoadingId() {
        return R.id.activity_game_archive_detail;
    }
}
