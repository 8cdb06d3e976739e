/*
 * Lists point tasks with their progress and, for sign-in tasks, a sign button. Each holder binds a
 * NewUserTaskBean to a title, optional points and experience lines, a state area and an icon
 * chosen by task type. A sign tap runs requestSign after the login check; its network callback
 * advances the local sign counters with refreshSignTasks, notifies SignNotifier and shows a toast.
 * The adapter holds one SignNetworkTask shared by all holders, created on demand and cleared when
 * a request finishes.
 */
package com.garnorio.market.find;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.find.NewUserTaskBean;
import com.garnorio.market.bean.user.SignResultBean;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.sign.SignNetworkTask;
import com.garnorio.market.observer.user.SignNotifier;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

public class PointTaskAdapter extends BaseRecyclerAdapter<NewUserTaskBean> {

    /**
     * Shared by every holder because the holder class is an inner class; set by requestSign and
     * cleared in the callback's onFinish.
     */
    private SignNetworkTask signRequest;

    @Override
    public BaseViewHolder<NewUserTaskBean> onCreateViewHolder(View view, int viewType) {
        return new PointTaskHolder(view, this);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_list_item_point_task;
    }

    /**
     * 刷新签到状态
     */
    private void refreshSignTasks() {
        // An empty list returns before any notify, as there is no position 0 to refresh.
        if (dataList.isEmpty()) {
            return;
        }
        // A sign type missing from the list leaves its index at 0, so position 0 is refreshed
        // instead.
        int mIndex1 = 0;
        int mIndex2 = 0;
        int mIndex3 = 0;
        for (int i = 0; i < dataList.size(); i++) {
            // dailySign is marked done outright as 1 of 1; weeklySign and monthSign each gain one
            // completion, capped at 7 and 30. Example: a weekly count of 6 becomes 7, and a count
            // already at 7 becomes 8 and is set back to 7. Only the beans change here; the rows
            // show it after the notify calls below.
            if ("dailySign".equals(dataList.get(i).type)) {
                dataList.get(i).completedTimes = 1;
                dataList.get(i).maxTimes = 1;
                mIndex1 = i;
            } else if ("monthSign".equals(dataList.get(i).type)) {
                dataList.get(i).completedTimes = dataList.get(i).completedTimes + 1;
                if (dataList.get(i).completedTimes >= 30) {
                    dataList.get(i).completedTimes = 30;
                }
                mIndex3 = i;
            } else if ("weeklySign".equals(dataList.get(i).type)) {
                dataList.get(i).completedTimes = dataList.get(i).completedTimes + 1;
                if (dataList.get(i).completedTimes >= 7) {
                    dataList.get(i).completedTimes = 7;
                }
                mIndex2 = i;
            }
        }

        // Positions are bean indexes: the list's header row is counted by the list itself.
        notifyItemChanged(mIndex1);
        notifyItemChanged(mIndex2);
        notifyItemChanged(mIndex3);
    }

    /**
     * An inner class, so it reads and sets the adapter's signRequest and calls refreshSignTasks
     * directly.
     */
    private class PointTaskHolder extends BaseViewHolder<NewUserTaskBean> {

        TextView keyText;
        TextView subKeyText;
        TextView pointsText;
        TextView maxTimesText;
        TextView expText;
        Button signButton;
        CharSequence signText;
        View doneLayout;
        ImageView iconView;

        public PointTaskHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            keyText = (TextView) findView(R.id.txt_key_point_task);
            subKeyText = (TextView) findView(R.id.txt_key_point_task_2);
            pointsText = (TextView) findView(R.id.txt_num_points);
            maxTimesText = (TextView) findView(R.id.txt_max_complete_times);
            expText = (TextView) findView(R.id.txt_num_exp);
            signButton = (Button) findView(R.id.txt_sign_btn);
            // The button's label from the layout is kept, because the welfare state rewrites the
            // label and a recycled holder must restore the sign text later.
            signText = signButton.getText();
            doneLayout = findView(R.id.layout_list_item_point_task_done);
            iconView = (ImageView) findView(R.id.layout_list_item_point_task_icon);
        }

        @Override
        public void bindData(final NewUserTaskBean entityNewUserTaskBean, int position) {
            super.bindData(entityNewUserTaskBean, position);

            // Title shown and sub-title hidden on every bind, undoing the welfare state a recycled
            // holder may still carry.
            keyText.setText(entityNewUserTaskBean.title);
            keyText.setVisibility(View.VISIBLE);
            subKeyText.setVisibility(View.GONE);
            if (entityNewUserTaskBean.points > 0) {
                // The formatted resource string is parsed as HTML, so markup in the resource
                // styles the number; points of 0 or less hide the line, and experience below works
                // the same way.
                pointsText.setText(Html.fromHtml(getString(R.string.text_point_task_item_point,
                        new Object[]{entityNewUserTaskBean.points})));
                pointsText.setVisibility(View.VISIBLE);
            } else {
                pointsText.setVisibility(View.GONE);
            }
            if (entityNewUserTaskBean.exp > 0) {
                expText.setText(Html.fromHtml(getString(R.string.text_point_task_item_ex,
                        new Object[]{entityNewUserTaskBean.exp})));
                expText.setVisibility(View.VISIBLE);
            } else {
                expText.setVisibility(View.GONE);
            }
            // A task whose completions reach the maximum counts as finished. Welfare tasks then
            // hide every other line and show their title in the sub-title view with a take-part
            // button; other finished tasks show only the done layout. Example: a task at 0 of 0
            // takes this branch, since 0 >= 0.
            if (entityNewUserTaskBean.completedTimes >= entityNewUserTaskBean.maxTimes) {
                if (NewUserTaskBean.isWelfareTask(entityNewUserTaskBean)) {
                    keyText.setVisibility(View.GONE);
                    pointsText.setVisibility(View.GONE);
                    expText.setVisibility(View.GONE);
                    maxTimesText.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.GONE);
                    subKeyText.setText(entityNewUserTaskBean.title);
                    subKeyText.setVisibility(View.VISIBLE);
                    signButton.setVisibility(View.VISIBLE);
                    signButton.setText(R.string.text_point_task_take_part_in);
                    signButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the welfare web page inside checkLogin's runnable, with the
                            // title from resources and the URL from ApiHostConfig.
                            MarketApplication.checkLogin(new Runnable() {
                                @Override
                                public void run() {
                                    HomeModuleUtils.startWebViewActivity(getContext(),getString(R.string.text_title_activity_welfare),
                                            ApiHostConfig.getWelfareUrl());
                                }
                            });
                        }
                    });
                } else {
                    maxTimesText.setVisibility(View.GONE);
                    signButton.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                }
            } else {
                doneLayout.setVisibility(View.GONE);
                // The sign button is offered only for a sign task with no completion yet; it
                // restores the saved label because a recycled holder may still show the welfare
                // label.
                if (NewUserTaskBean.isSignTask(entityNewUserTaskBean) && entityNewUserTaskBean.completedTimes == 0) {
                    signButton.setVisibility(View.VISIBLE);
                    signButton.setText(signText);
                    maxTimesText.setVisibility(View.GONE);
                    signButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MarketApplication.checkLogin(new Runnable() {
                                @Override
                                public void run() {
                                    requestSign(entityNewUserTaskBean);
                                }
                            });
                        }
                    });
                } else {
                    signButton.setVisibility(View.GONE);
                    // Progress reads like 未完成 (2/7) for 2 of 7 completions; it is hidden for
                    // recommendUserSet tasks and when the maximum is below 1.
                    StringBuilder builder = new StringBuilder("未完成");

                    builder.append(" (" + entityNewUserTaskBean.completedTimes + "/" + entityNewUserTaskBean.maxTimes + ")");

                    if (entityNewUserTaskBean.maxTimes >= 1) {
                        if ("recommendUserSet".equals(entityNewUserTaskBean.type)){
                            maxTimesText.setVisibility(View.GONE);
                        }else {
                            maxTimesText.setText(builder);
                            maxTimesText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        maxTimesText.setVisibility(View.GONE);
                    }

                }
            }
            // The icon follows the type string; a type not in this chain sets no image, so the
            // view keeps whatever it already shows.
            if ("welfare".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_welfare);
            } else if ("dailySign".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_sign_daily);
            } else if ("weeklySign".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_sign_weekly);
            } else if ("createSubject".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_post);
            } else if ("comment".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_comment);
            } else if ("subjectBeElite".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_good);
            } else if ("share".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_share);
            } else if ("monthSign".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_sign_month);
            } else if ("setCommentPerfect".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_comment_god);
            } else if ("commentTopToAnLi".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_alin);
            }else if ("publishUserSet".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_publish_set);
            }else if ("recommendUserSet".equals(entityNewUserTaskBean.type)) {
                iconView.setImageResource(R.drawable.lion_icon_point_task_recommend_user_set);
            }
        }

        /**
         * 发起签到请求
         */
        private void requestSign(final NewUserTaskBean entityNewUserTaskBean) {
            // Built once and reused until onFinish clears it; the callback works on the adapter's
            // shared data, so its refresh covers every sign row, not just the row that was tapped.
            if (signRequest == null) {
                signRequest = new SignNetworkTask(getContext(), new NetworkCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        // Counters advance before the notifier and the toast; data.data is cast to
                        // SignResultBean, so a success response must carry that type.
                        refreshSignTasks();
                        ResponseData data = (ResponseData) object;
                        // 通知刷新
                        SignNotifier.getInstance().notifySign(true, (SignResultBean) data.data);
                        ToastUtils.showToast(PointTaskHolder.this.getContext(), signRequest.getResultMessage());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Once the holder reports it is finishing, the callback returns before any
                        // refresh or toast.
                        if (PointTaskHolder.this.isFinishing()) {
                            return;
                        }
                        // 重新刷新页面
                        if (code == 1400) {
                            // Only failure code 1400 also advances the local sign counters, the
                            // same way a success does.
                            refreshSignTasks();
                        }
                        // 提示
                        ToastUtils.showToast(PointTaskHolder.this.getContext(), msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Cleared so the next tap builds a new task with a fresh callback.
                        signRequest = null;
                    }
                });
            }
            signRequest.execute();
        }
    }
}
