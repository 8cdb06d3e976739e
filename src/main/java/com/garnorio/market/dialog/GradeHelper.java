/*
 * Coordinates game grading. bindGradeEntry marks the entry views as graded or not, based on the
 * last grade time stored in AppDatabase, and when the game is not graded it makes the views open
 * the grading flow. openGradeDialog shows the grade rules once and then the commit dialog. The
 * chosen status is posted with GradeSubmitProtocol. On success the views switch to graded and lose
 * their click handler, and the UTC midnight of the current day is saved as the last grade time.
 */
package com.garnorio.market.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.grade.GradeSubmitProtocol;
import com.tendcloud.tenddata.TCAgent;
import com.yxxinglin.xzid5411.R;

/**
 * 评级相关的帮助类
 */

public class GradeHelper {

    private GradeHelper() {
    }

    private static GradeHelper instance;

    /**
     * Lazily creates the single instance. The check runs while holding DialogManager's class lock,
     * so two threads cannot both create an instance.
     */
    public static GradeHelper getInstance() {
        synchronized (DialogManager.class) {
            if (instance == null) {
                instance = new GradeHelper();
            }
        }
        return instance;
    }

    /**
     * 设置评级状态
     *
     * @param isDone 是否已经评级
     * @param refs   涉及到的view
     */
    private void setGradeState(final Context context, final boolean isDone, final View... refs) {
        // Views in refs that are not TextViews are skipped without error.
        if (refs != null) {
            for (View item : refs) {
                if (item instanceof TextView) {
                    TextView textView = (TextView) item;
                    if (isDone) {
                        // 当前游戏已评级
                        textView.setText("已评级");
                        textView.setTextColor(context.getResources().getColor(R.color.common_yellow));
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        // 当前游戏未评级
                        textView.setText("我来评级");
                        textView.setTextColor(context.getResources().getColor(R.color.common_text_gray_light));
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_gray, 0);
                    }
                }
            }
        }
    }

    /**
     * 设置评级对应的点击事件
     *
     * @param listener 点击事件
     * @param refs     涉及到的view
     */
    private void setClickListeners(View.OnClickListener listener, final View... refs) {
        if (refs != null) {
            for (View item : refs) {
                // Passing null, as happens after a successful grade, removes any handler set
                // earlier.
                item.setOnClickListener(listener);
            }
        }
    }

    /**
     * 绑定用于评级的入口
     *
     * @param gameDetail 对应的游戏信息
     * @param refs       涉及到的view
     */
    public void bindGradeEntry(final Context context, final EntityGameDetailBean gameDetail, final View... refs) {
        long currentTime = System.currentTimeMillis();
        long lastGradeTime = AppDatabase.getInstance().getLastGradeTime(gameDetail.appId);
        // 一天内只能评级一次
        if (currentTime - lastGradeTime < 1000 * 60 * 60 * 24) {
            // 评级了
            setGradeState(context, true, refs);
        } else {
            // 未评级
            setGradeState(context, false, refs);
            // 设置点击事件
            setClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TCAgent.onEvent(context, "30_游戏详情_评级");
                    openGradeDialog(context, gameDetail, refs);
                }
            }, refs);
        }
    }

    /**
     * 打开评级窗口
     *
     * @param context     上下文
     * @param gameDetail  游戏详情
     * @param gradeRefs   需要同步评级状态的view
     */
    public void openGradeDialog(final Context context, final EntityGameDetailBean gameDetail, final View... gradeRefs) {

        // Wrapped in a Runnable so the same start can run at once, or later from the intro
        // dialog's go button.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 显示评级弹出框
                GradeCommitDialog gradeCommitDialog = new GradeCommitDialog(context, gameDetail, new GradeCommitDialog.OnGradeListener() {

                    @Override
                    public void onGradeSelected(String status) {
                        new GradeSubmitProtocol(context, gameDetail.appId, status, new NetworkCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                super.onSuccess(data);
                                ToastUtils.showToast(context,"评级成功~您的决定将影响到游戏的评级~");
                                // The views are updated only when the context is an Activity that
                                // is still open. Any other context gets just the toast and the
                                // saved time.
                                if (context instanceof Activity) {
                                    if (!((Activity) context).isFinishing()) {
                                        // 显示评级成功
                                        setGradeState(context, true, gradeRefs);
                                        // 评级成功不再能点击
                                        setClickListeners(null, gradeRefs);
                                    }
                                }
                                // 同步保存当前时间
                                AppDatabase.getInstance().setLastGradeTime(gameDetail.appId, getTodayMillis());
                            }
                        }).execute();

                    }
                });
                DialogManager.getInstance().showDialog(context, gradeCommitDialog);
            }
        };

        // The intro is marked as shown right after it is displayed, not on the go tap, so the next
        // call skips the intro whether or not this one led to a grade.
        if (AppDatabase.getInstance().isGradeIntroNeeded()) {
            // 显示用户评级规则
            GradeIntroDialog gradeIntroDialog = new GradeIntroDialog(context, gameDetail.mGradeInfos, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 启动评级
                    runnable.run();
                }
            });
            DialogManager.getInstance().showDialog(context, gradeIntroDialog);
            // 标记为已经提示过
            AppDatabase.getInstance().markGradeIntroShown();
        } else {
            // 启动评级
            runnable.run();
        }
    }

    /**
     * 获取当天0点（UTC）的毫秒值
     */
    public long getTodayMillis() {
        // Integer division truncates to whole days since the epoch. For example, 1,000,000,000 ms
        // gives 11 days and returns 950,400,000. The day length of 86,400,000 fits in an int, so
        // the multiplication cannot overflow.
        long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24);
    }
}
