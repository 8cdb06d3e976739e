/*
 * Shows whether the current game is collected and lets the user either mark it or add it to a new
 * or existing set through CollectionDialog, which calls back into this view. The dialog opens from
 * the runnable given to MarketApplication.checkLogin. Marking goes through MarkGameProtocol and
 * switches the icon and text to the collected state on success, while set additions only show a
 * toast. Logout events reset the display to uncollected, and the logout and attention listeners
 * are registered only while the view is attached.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.LogUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.dialog.CollectionDialog;
import com.garnorio.market.dialog.CreateSetDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.attention.MarkGameProtocol;
import com.garnorio.market.network.protocol.set.AddAppToSetRequest;
import com.garnorio.market.observer.attention.AttentionChangeEvent;
import com.garnorio.market.observer.attention.AttentionManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情页收藏按钮
 */
public class GameDetailCollectionLayout extends LinearLayout implements
        CollectionDialog.CollectionListener,
        AttentionChangeEvent.AttentionChangeListener,
        LogoutEventManager.LogoutListener {

    /**
     * 收藏图标
     */
    private ImageView collectionIcon;

    /**
     * 收藏底部文字
     */
    private TextView collectionTitle;
    /**
     * App id sent with every mark and set request; set through setCollectionAppId, and null before
     * that.
     */
    private String collectionAppId;

    public GameDetailCollectionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews(this);
    }

    /**
     * Needs inflation done, since setCollected uses views found in onFinishInflate.
     */
    public void setCollectionAppId(String collectionAppId, boolean isCollected) {
        this.collectionAppId = collectionAppId;
        setCollected(isCollected);
    }

    private void setCollected(boolean isCollected) {
        collectionIcon.setImageResource(isCollected ? R.drawable.ic_game_detail_collection_check : R.drawable.ic_game_detail_collection_uncheck);
        collectionTitle.setText(isCollected ? R.string.text_marked : R.string.text_mark);
    }

    private void initViews(View parent) {
        collectionIcon = (ImageView) parent.findViewById(R.id.activity_game_detail_bottom_collection);
        collectionTitle = (TextView) parent.findViewById(R.id.activity_game_detail_bottom_collection_title);

        // The whole layout is the click target, and the statistics event is logged before the
        // login check.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_游戏详情_收藏");
                MarketApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        new CollectionDialog(getContext(),
                                GameDetailCollectionLayout.this).showDialog();
                    }
                });
            }
        });
    }

    /**
     * 收藏当前应用
     */
    protected void requestCollect() {
        // Clickability was turned off in onMarkSelected; both outcomes go through showMessage,
        // which turns it back on.
        new MarkGameProtocol(getContext(), collectionAppId, new NetworkCallback() {

            @Override
            public void onSuccess(Object o) {
                showMessage(getContext().getString(R.string.text_game_detail_collect_success));
                setCollected(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                showMessage(msg);
            }
        }).execute();
    }

    /**
     * 显示提示语
     *
     * @param msg
     */
    protected void showMessage(String msg) {
        ToastUtils.showToast(getContext(), msg);
        // Re-enables the button that was blocked during a mark request, so every response unlocks
        // it.
        setClickable(true);
    }

    @Override
    public void onCreateSet() {
        StatisticsUtils.onEvent("30_游戏详情_收藏_新建合集");
        new CreateSetDialog(getContext(),
                new CreateSetDialog.CreateSetListener() {
                    @Override
                    public void onSetCreated(int setId, String name, boolean success) {
                        if (success) {
                            StatisticsUtils.onEvent("30_游戏详情_收藏_新建合集成功");
                            // Only a successful creation continues, adding the app to the new set
                            // by its id and name.
                            addAppToSet(setId, name);
                        }
                    }
                }).showDialog();
    }

    private void addAppToSet(int setId, String name) {
        new AddAppToSetRequest(getContext(),
                setId, collectionAppId,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        String msg = String.format(getContext().getString(R.string.text_game_detail_add_app_to_set_success), name);
                        ToastUtils.showToast(getContext(), msg);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Code 2121 gets the same success toast as a real success; every other
                        // failure shows the server message.
                        if (code == 2121) {
                            String message = String.format(getContext().getString(R.string.text_game_detail_add_app_to_set_success), name);
                            ToastUtils.showToast(getContext(), message);
                        } else if (code == -1000) {
                            ToastUtils.showToast(getContext(), msg);
                        } else {
                            ToastUtils.showToast(getContext(), msg);
                        }
                    }
                }).execute();
    }

    @Override
    public void onMarkSelected() {
        // Blocked until the response arrives, so repeated taps do not send duplicate mark
        // requests.
        setClickable(false);
        requestCollect();
    }

    @Override
    public void onSetSelected(int setId, String setName) {
        // 收藏到现有合集
        StatisticsUtils.onEvent("30_游戏详情_收藏_选择合集");
        addAppToSet(setId, setName);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogoutEventManager.getInstance().addListener(this);
        AttentionManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogoutEventManager.getInstance().removeListener(this);
        AttentionManager.getInstance().removeListener(this);
    }

    @Override
    public void onAttentionSuccess(String appId) {
        // Attention events only log here and leave the icon unchanged.
        if (appId.equals(collectionAppId)) {
            LogUtils.log("onAttentionSuccess >>>> " + appId);
        }
    }

    @Override
    public void onAttentionCancel(String appId) {
        if (appId.equals(collectionAppId)) {

        }
    }

    @Override
    public void onLogout() {
        // Logout shows the uncollected state without a server call.
        setCollected(false);
    }
}
