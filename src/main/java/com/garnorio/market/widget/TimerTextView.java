/*
 * Shows an activity's countdown, running or ended state as text and background, driven by the
 * bean's status. While the status is commingsoon with time left, the view registers with the
 * shared TimerManager. Each tick recomputes the remaining seconds from endTime, switches the
 * status to ing at zero, and redraws. Entering ing unregisters the view and fires the finish
 * callback.
 */
package com.garnorio.market.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.game.ActivityBean;
import com.garnorio.market.utils.timer.TimerListener;
import com.garnorio.market.utils.timer.TimerManager;
import com.garnorio.market.utils.file.ActivityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 计时器的TextView
 */
@SuppressLint("HandlerLeak")
public class TimerTextView extends TextView implements TimerListener{
    private ActivityBean activityBean;
    private String timeTemplate;
    private OnCountdownFinishListener endCallback;
    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置数据
     */
    public void setEntityActivityBean(ActivityBean activityBean, OnCountdownFinishListener endCallback) {
        // Must be called before any tick, because onTick and updateState read activityBean without
        // a null check.
        this.activityBean = activityBean;
        this.endCallback = endCallback;
        updateState();
    }

    private void updateState() {
        // Statuses are matched exactly; any other status leaves the text and background unchanged.
        if ("commingsoon".equals(activityBean.status) && activityBean.remainingTime > 0) {
            // 开始计时
            timeTemplate = getResources().getString(R.string.text_find_activity_time);
            this.setText(String.format(timeTemplate, FormatUtil.formatCountdown(activityBean.remainingTime)));
            // 注册计时器
            TimerManager.getInstance().register(this);
            this.setBackgroundResource(R.drawable.shape_activity_running);
        } else if ("ing".equals(activityBean.status)) {
            // 取消计时器
            TimerManager.getInstance().unregister(this);
            // 进行中
            this.setText(getContext().getResources().getString(R.string.text_find_activity_start));
            if (ValidityUtils.isValid(endCallback)) {
                // Runs every time updateState sees ing, including for a bean that is already ing
                // when it is set, not only after a countdown ends.
                endCallback.onCountdownFinished();
            }
            this.setBackgroundResource(R.drawable.shape_activity_running);
        } else if ("expired".equals(activityBean.status)) {
            // 已结束
            this.setText(getContext().getResources().getString(R.string.text_find_activity_end));
            this.setBackgroundResource(R.drawable.shape_activity_end);
        }
    }

    @Override
    public void onTick(long currentMillis) {
        // Integer division turns the millisecond gap into whole seconds; for example, endTime
        // 10000 at tick 7500 gives 2.
        activityBean.remainingTime = (activityBean.endTime - currentMillis) / 1000;
        if (activityBean.remainingTime <= 0 && "commingsoon".equals(activityBean.status)) {
            activityBean.status = "ing";
        }
        updateState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // An ordinary detach keeps the view registered so ticks keep updating its bean; only a
        // finishing Activity unregisters it.
        if (ActivityUtils.isActivityFinishing(getContext())){
            TimerManager.getInstance().unregister(this);
        }
    }

    public interface OnCountdownFinishListener {

        void onCountdownFinished();
    }
}
