/*
 * Drives the points-task header: after inflation it fills the new-user and earn rows with default
 * text and wires their clicks, then setData applies a PointTaskBean, showing the total or a login
 * tip and rebuilding up to eight app rows. setData stores the bean and the new-user flag that
 * setNewUserData and addScore read later, so setData should be called before them. The new-user
 * row is hidden whenever the session is not logged in or the task is done.
 */
package com.garnorio.market.widget.point;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.point.PointTaskBean;
import com.garnorio.market.bean.find.NewUserTaskBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.game.info.GameInfoItemVerticalLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

public class PointTaskHeaderLayout extends LinearLayout {

    private PointTaskHeaderItemLayout newUserItem;
    private PointTaskHeaderItemLayout earnItem;
    private TextView totalScore;
    private View totalScoreUnit;

    private LinearLayout appLayout;
    private View appEmptyView;
    private View loginTipView;

    private PointTaskBean pointTaskInfo;
    private boolean newUserTaskDone = false;

    public PointTaskHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        newUserItem = (PointTaskHeaderItemLayout) findViewById(R.id.layout_point_task_header_item_new);
        earnItem = (PointTaskHeaderItemLayout) findViewById(R.id.layout_point_task_header_item_earn);
        totalScore = (TextView) findViewById(R.id.layout_point_task_header_item_total_score);
        appLayout = (LinearLayout) findViewById(R.id.layout_point_task_header_item_app_layout);
        appEmptyView = findViewById(R.id.layout_point_task_header_item_app_empty);
        loginTipView = findViewById(R.id.layout_point_task_header_item_login_tip);
        totalScoreUnit = findViewById(R.id.layout_point_task_header_item_total_score_unit);

        // Default contents shown until setData or setNewUserData replace them; the earn row passes
        // an empty extra value, which hides its tip.
        newUserItem.setData(R.drawable.lion_icon_point_task_new, "新手任务", "100", "5", "未完成");
        earnItem.setData(R.drawable.lion_icon_point_task_earn, "赚积分", "99", "", "下载赚积分，不定期更新");

        newUserItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get a toast when the task is done or the new-user dialog
                // otherwise; anyone else is sent to the login screen.
                if (UserSessionManager.getInstance().isLogin()) {
                    if (newUserTaskDone) {
                        ToastUtils.showToast(getContext(), "新手任务已完成~积分奖励已发送啦~");
                    } else {
                        DialogManager.getInstance().showNewUserDialog(getContext());
                    }
                } else {
                    UserModuleUtils.startLoginActivity(getContext(), "", false);
                }
            }
        });
        findViewById(R.id.layout_point_task_header_item_exchange).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FindModuleUtils.startPointShopActivity(getContext());
            }
        });
        loginTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModuleUtils.startLoginActivity(getContext(), "", false);
            }
        });
    }

    /**
     * Builds one app row; the index and the given string go to setEventData, and a click opens the
     * game detail page with the app's title and its numeric id as text.
     */
    private GameInfoItemVerticalLayout createAppItem(final EntitySimpleAppInfoBean info, int index, String isDetailPointTask) {
        GameInfoItemVerticalLayout appView = (GameInfoItemVerticalLayout) ViewUtils.inflate(getContext(), R.layout.layout_game_info_item_vertical);
        appView.setEntitySimpleAppInfoBean(info);
        appView.setEventData(isDetailPointTask, index);
        appView.showPointView();
        appView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameModuleUtils.startGameDetailActivity(getContext(), info.title, String.valueOf(info.appId));
            }
        });
        return appView;
    }

    public void setData(PointTaskBean p) {
        pointTaskInfo = p;
        // A missing userInfo is handled as logged out: the score and its unit turn INVISIBLE,
        // keeping their space, the login tip shows and the new-user row is hidden.
        if (p.userInfo != null) {
            totalScore.setText(p.userInfo.points);
            totalScore.setVisibility(VISIBLE);
            totalScoreUnit.setVisibility(VISIBLE);
            loginTipView.setVisibility(GONE);
            setNewUserTaskState(p.userInfo.isNewUserTaskFinished());
        } else {
            totalScore.setVisibility(INVISIBLE);
            totalScoreUnit.setVisibility(INVISIBLE);
            loginTipView.setVisibility(VISIBLE);
            newUserItem.setVisibility(GONE);
        }

        // Old rows are removed first, so repeated calls replace the list instead of appending to
        // it.
        appLayout.removeAllViews();
        List<EntitySimpleAppInfoBean> data = p.apps;
        // At most eight apps are shown; for a list of twelve only indices 0 to 7 become rows, and
        // that index is what each row gets as event data.
        int end = Math.min(data.size(), 8);
        for (int i = 0; i < end; i++) {
            final EntitySimpleAppInfoBean info = data.get(i);
            GameInfoItemVerticalLayout appView = createAppItem(info, i, "");
            appLayout.addView(appView);
        }
        // With no rows the empty view shows, the arrow goes away and the earn row loses its click
        // listener; with rows, a click on it opens the task list.
        boolean c = appLayout.getChildCount() > 0;
        appEmptyView.setVisibility(c ? GONE : VISIBLE);
        earnItem.setShowMore(c);
        if (c) {
            earnItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startPointTaskListActivity(getContext(), "", "");
                }
            });
        } else {
            earnItem.setOnClickListener(null);
        }
    }

    /**
     * The flag is only stored while logged in, so a logged-out call leaves the earlier value in
     * place. A done task hides the row, so its finished status text is set but not seen.
     */
    private void setNewUserTaskState(boolean b) {
        if (!UserSessionManager.getInstance().isLogin()) {
            newUserItem.setVisibility(GONE);
        } else {
            this.newUserTaskDone = b;
            String state = "未完成";
            if (newUserTaskDone) {
                state = "已完成";
                newUserItem.setVisibility(GONE);
            } else {
                newUserItem.setVisibility(VISIBLE);
            }
            newUserItem.setState(state);
        }
    }

    /**
     * Uses newUserTaskDone as left by the last setData, not anything in the bean; the bean only
     * supplies the points and exp values shown.
     */
    public void setNewUserData(NewUserTaskBean bean) {
        if (!UserSessionManager.getInstance().isLogin()) {
            newUserItem.setVisibility(GONE);
        } else {
            String state = "未完成";
            if (newUserTaskDone) {
                state = "已完成";
                newUserItem.setVisibility(GONE);
            } else {
                newUserItem.setVisibility(VISIBLE);
            }
            newUserItem.setData(R.drawable.lion_icon_point_task_new, "新手任务", String.valueOf(bean.points), String.valueOf(bean.exp), state);
        }

    }

    /**
     * Adds the score to the stored total and writes the sum back into the bean, so later reads see
     * it; for example "120" plus "30" becomes "150". Both must parse as integers or
     * Integer.valueOf throws NumberFormatException, and nothing happens when no bean or userInfo
     * is stored.
     */
    public void addScore(String score) {
        if (pointTaskInfo != null && pointTaskInfo.userInfo != null) {
            int i = Integer.valueOf(pointTaskInfo.userInfo.points).intValue() + Integer.valueOf(score).intValue();
            pointTaskInfo.userInfo.points = String.valueOf(i);
            totalScore.setText(pointTaskInfo.userInfo.points);
        }
    }
}
