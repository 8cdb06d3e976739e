/*
 * Renders one row of the app-bonus task list on top of the shared download-row base class. The row
 * switches between a main-task layout and an append-task layout, and the append layout has a
 * collapsible list of sub-tasks. setBean fills the views from a GameBonusBean and keeps the bean
 * for later click and status handling. It also hands a download descriptor to the base class,
 * which then drives updateDownloadProgress and setDownloadStatus. Tapping the download button
 * first checks usage access, then claims a finished task, does nothing for an awarded one, or
 * registers the task and opens the installed app; if the app is not installed, the base download
 * flow runs.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.common.ThreadUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.appbonus.AppTaskMonitor;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.bonus.GameBonusBean;
import com.garnorio.market.bean.game.bonus.GameBonusTaskBean;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;

/**
 * 应用赚任务列表的条目
 */
public class AppBonusItemLayout extends GameInfoItemInListLayout {

    /**
     * View references bound once in initView; setBean and the progress callbacks use them without
     * null checks, and only downloadText is guarded.
     */
    private ImageView iconView;
    private TextView nameText;
    private TextView sizeText;
    private TextView infoText;
    private DownloadTextView downloadText;
    private ViewGroup sizeLayout;
    private ViewGroup progressLayout;
    private ProgressBar progressBar;
    private TextView currentSizeText;
    private TextView statusText;

    private TextView pointText;
    /**
     * Last bean passed to setBean, or null before the first bind; while it is null,
     * setDownloadStatus and setDownloadClick fall back to base behaviour.
     */
    private GameBonusBean bean;
    private View taskTipView;

    private TextView taskAppendNumText;
    private TextView showTasksText;
    private View taskAppendNumLayout;
    private View taskAppendTipText;
    private LinearLayout taskItemLayout;

    /**
     * Read only inside setBean to choose the layout; any value other than TYPE_APPEND gets the
     * main-task layout.
     */
    private String taskType = TYPE_MAIN;
    private static final String TYPE_MAIN = "main";
    private static final String TYPE_APPEND = "append";

    public AppBonusItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on the next setBean call, so it must be called before binding for the append
     * layout to appear.
     */
    public void setTaskType(String type) {
        this.taskType = type;
    }

    /**
     * Binds the child views of the inflated row and makes this the download button's listener, so
     * the base onClick can recognise it through isDownloadClick.
     */
    @Override
    protected void initView(View view) {
        iconView = (ImageView) view.findViewById(R.id.layout_app_bonus_item_icon);
        nameText = (TextView) view.findViewById(R.id.layout_app_bonus_item_name);
        sizeLayout = (ViewGroup) view.findViewById(R.id.layout_app_bonus_item_size_layout);
        sizeText = (TextView) view.findViewById(R.id.layout_app_bonus_item_size);
        infoText = (TextView) view.findViewById(R.id.layout_app_bonus_item_info);
        downloadText = (DownloadTextView) view.findViewById(R.id.layout_app_bonus_item_down);
        if (downloadText != null) {
            downloadText.setOnClickListener(this);
        }
        progressLayout = (ViewGroup) view.findViewById(R.id.layout_app_bonus_item_progress_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.layout_app_bonus_item_progress);
        currentSizeText = (TextView) view.findViewById(R.id.layout_app_bonus_item_currentSize);
        statusText = (TextView) view.findViewById(R.id.layout_app_bonus_item_status);
        pointText = (TextView) view.findViewById(R.id.layout_app_bonus_item_point);
        taskTipView = view.findViewById(R.id.app_task_tip);
        taskAppendNumText = (TextView) view.findViewById(R.id.task_append_num_tv);
        showTasksText = (TextView) view.findViewById(R.id.show_tasks_tv);
        taskAppendNumLayout = view.findViewById(R.id.task_append_num_layout);
        taskAppendTipText = view.findViewById(R.id.task_append_tip_tv);
        taskItemLayout = (LinearLayout) view.findViewById(R.id.task_item_layout);

        // The tag of showTasksText holds the expanded state of the sub-task list as a Boolean;
        // seeding it with false starts the list collapsed and keeps the Boolean casts in setBean
        // from meeting a null tag.
        showTasksText.setTag(false);
    }

    /**
     * A value of exactly 10 characters loses its first five and keeps the last five; any other
     * length is returned unchanged, and null or empty gives an empty string.
     */
    private String trimDate(String date) {
        if (TextUtils.isEmpty(date))
            return "";
        return date.length() == 10 ? date.substring(5) : date;
    }

    /**
     * The first task whose status is progressing wins at once; failing that, the first ready
     * task's title; failing both, an empty string. For tasks [ready A, ready B, progressing C] it
     * returns C, and for [ready A, ready B] it returns A. data must not be null.
     */
    private String getCurrentTaskName(ArrayList<GameBonusTaskBean> data) {
        String readyName = null;
        for (GameBonusTaskBean bean : data) {
            if ("progressing".equals(bean.status))
                return bean.title;
            else {
                if ("ready".equals(bean.status) && TextUtils.isEmpty(readyName)) {
                    readyName = bean.title;
                }
            }
        }
        if (!TextUtils.isEmpty(readyName))
            return readyName;
        return "";
    }

    /**
     * Resets the row to the idle look (info and size shown, progress hidden) before branching on
     * taskType, because the same view may have been left in the progress look by a previous bean.
     */
    public void setBean(GameBonusBean bean) {
        ImageDisplayHelper.displayImage(bean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        nameText.setText(bean.title);
        infoText.setText(bean.info);
        sizeText.setText(bean.size);

        String status = bean.status;
        // Kept for the click and status overrides, which read bean.status and bean.pkg later.
        this.bean = bean;
        infoText.setVisibility(VISIBLE);
        sizeLayout.setVisibility(VISIBLE);
        progressLayout.setVisibility(GONE);
        // Append layout: the main-task tip is hidden, the size text is replaced by the start date,
        // the info text by the current task name, and the count label shows the number of tasks.
        if (TYPE_APPEND.equals(taskType)) {
            taskTipView.setVisibility(GONE);
            taskAppendNumLayout.setVisibility(VISIBLE);
            pointText.setText(getFormattedString(R.string.app_bonus_task_price, bean.price));
            sizeText.setText(getFormattedString(R.string.app_bonus_task_append_start, trimDate(bean.date)));
            infoText.setText(getCurrentTaskName(bean.tasks));
            // bean.tasks must be non-null here; it is also iterated below to build the sub-task
            // rows.
            taskAppendNumText.setText(getFormattedString(R.string.app_bonus_task_num, bean.tasks.size()));
            // A new listener replaces the old one on every bind; each tap reads the Boolean tag
            // and passes its negation, so taps alternate between expanded and collapsed.
            showTasksText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isShow = (boolean) (showTasksText.getTag());
                    setAppendTaskVisibility(!isShow);
                }
            });
            // Reapplies the stored state, so rebinding the same view keeps whatever expanded state
            // the user last chose instead of resetting it.
            setAppendTaskVisibility((boolean) (showTasksText.getTag()));
            // Sub-task rows are rebuilt on every bind; without clearing, rows from the previous
            // bean would pile up under the new ones.
            taskItemLayout.removeAllViews();
            int i = 0;
            for (GameBonusTaskBean taskBean : bean.tasks) {
                // Incremented before use, so numbering starts at 1 and the first row reads "1."
                // followed by its title.
                i++;
                // Inflated without a parent, so the item root's layout_ attributes are not applied
                // and addView gives it default LinearLayout parameters.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_app_bonus_task_item, null);
                TextView itemTitleText = (TextView) itemView.findViewById(R.id.task_title_tv);
                TextView itemPriceText = (TextView) itemView.findViewById(R.id.task_price_tv);
                TextView itemStatusText = (TextView) itemView.findViewById(R.id.task_status_tv);
                itemTitleText.setText(i + "." + taskBean.title);
                itemPriceText.setText(getFormattedString(R.string.app_bonus_task_price, taskBean.price));
                // Each known status sets the label, left icon and colour together; a status not in
                // this chain keeps the inflated defaults of the item layout.
                if ("ready".equals(taskBean.status)) {
                    itemStatusText.setText(getResourceString(R.string.app_bonus_task_status_ready));
                    itemStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lion_icon_app_bonus_append_task_status_ready, 0, 0, 0);
                    itemStatusText.setTextColor(getResources().getColor(R.color.app_bonus_append_task_status_ready));
                } else if ("progressing".equals(taskBean.status)) {
                    itemStatusText.setText(getResourceString(R.string.app_bonus_task_status_progressing));
                    itemStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lion_icon_app_bonus_append_task_status_progressing, 0, 0, 0);
                    itemStatusText.setTextColor(getResources().getColor(R.color.app_bonus_append_task_status_progressing));
                } else if ("success".equals(taskBean.status)) {
                    itemStatusText.setText(getResourceString(R.string.app_bonus_task_status_success));
                    itemStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lion_icon_app_bonus_append_task_status_success, 0, 0, 0);
                    itemStatusText.setTextColor(getResources().getColor(R.color.app_bonus_append_task_status_success));
                } else if ("fail".equals(taskBean.status)) {
                    itemStatusText.setText(getResourceString(R.string.app_bonus_task_status_fail));
                    itemStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lion_icon_app_bonus_append_task_status_fail, 0, 0, 0);
                    itemStatusText.setTextColor(getResources().getColor(R.color.app_bonus_append_task_status_fail));
                } else if ("awarded".equals(taskBean.status)) {
                    itemStatusText.setText(getResourceString(R.string.app_bonus_task_status_awarded));
                    itemStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lion_icon_app_bonus_append_task_status_awarded, 0, 0, 0);
                    itemStatusText.setTextColor(getResources().getColor(R.color.app_bonus_append_task_status_awarded));
                }
                taskItemLayout.addView(itemView);
            }
        } else {
            // Main layout: every append-only view is hidden, the reward uses the main price
            // format, and the tip appears only when bean.isTipShown() is true.
            taskAppendNumLayout.setVisibility(GONE);
            taskAppendTipText.setVisibility(GONE);
            taskItemLayout.setVisibility(GONE);
            pointText.setText(getFormattedString(R.string.app_bonus_task_price_main, bean.price));
            taskTipView.setVisibility(bean.isTipShown() ? VISIBLE : GONE);
        }
        // Builds the descriptor the base class downloads from; the same downloadSize fills both
        // the normal and the speed-download size, and the file type is fixed to .apk.
        EntitySimpleAppInfoBean entitySimpleAppInfoBean = new EntitySimpleAppInfoBean();
        entitySimpleAppInfoBean.appId = bean.appId;
        entitySimpleAppInfoBean.downloadSize = bean.downloadSize;
        entitySimpleAppInfoBean.title = bean.title;
        entitySimpleAppInfoBean.pkg = bean.pkg;
        entitySimpleAppInfoBean.icon = bean.icon;
        entitySimpleAppInfoBean.versionName = bean.versionName;
        entitySimpleAppInfoBean.downloadUrl = bean.downloadUrl;
        entitySimpleAppInfoBean.speed_download_size = bean.downloadSize;
        entitySimpleAppInfoBean.fileType = ".apk";
        super.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
    }

    /**
     * Writes the tag first so the click listener reads the new state on the next tap, then shows
     * or hides the tip and list together and swaps the toggle label and arrow icon to match.
     */
    private void setAppendTaskVisibility(boolean isShow) {
        showTasksText.setTag(isShow);
        if (isShow) {
            taskAppendTipText.setVisibility(VISIBLE);
            taskItemLayout.setVisibility(VISIBLE);
            showTasksText.setText(R.string.app_bonus_tasks_show);
            showTasksText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lion_arrow_top_gray, 0, 0, 0);
        } else {
            taskAppendTipText.setVisibility(GONE);
            taskItemLayout.setVisibility(GONE);
            showTasksText.setText(R.string.app_bonus_tasks_hide);
            showTasksText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lion_arrow_bottom_gray, 0, 0, 0);
        }
    }

    /**
     * Only the download button counts as a download click in the base click handling.
     */
    @Override
    protected boolean isDownloadClick(View view) {
        return view.equals(downloadText);
    }

    /**
     * The base class updates first. For status -2 the label is then overridden when the bean
     * status is success or awarded, and the early return keeps DownloadTextView from overwriting
     * it. Every other combination, including a null bean, falls through to DownloadTextView's own
     * label for the status.
     */
    @Override
    protected void setDownloadStatus(int downloadStatus) {
        super.setDownloadStatus(downloadStatus);
        if (downloadStatus == -2 && bean != null) {
            if ("success".equals(bean.status)) {
                downloadText.setText("领取");
                return;
            } else if ("awarded".equals(bean.status)) {
                downloadText.setText(R.string.app_bonus_task_status_awarded);
                return;
            }
        }
        if (downloadText != null) {
            downloadText.setDownloadStatus(downloadStatus, isSpeedEnabled());
        }
    }

    /**
     * The change is posted through ThreadUtils.post on the base handler instead of being applied
     * inline; the view is fetched when the runnable runs, and clickable is final so the runnable
     * can capture it.
     */
    @Override
    public void setDownTextClickable(final boolean clickable) {
        // 下载文本是否可点击
        ThreadUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                getDownloadTextView().setClickable(clickable);
            }
        });
    }

    @Override
    public void setDownloadClick() {
        // 点击下载按钮
        if (!AppTaskMonitor.isUsageAccessGranted(getContext())) {
            // Without usage access only this dialog is shown; no download starts, and the confirm
            // button opens the system usage-access settings.
            new NoticeDialog(getContext()).setNotice("您尚未开启“有权查看使用权限的应用”，虫虫将检测不到您的体验时长无法给您奖励，请前往设置~")
                    .setSureText("前往设置")
                    .setSureListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppTaskMonitor.openUsageAccessSettings(getContext());
                        }
                    })
                    .show();
        } else {
            // A null bean or an app that is not installed goes to the base download flow; an
            // installed app never starts a download from this button.
            if (bean != null && PackageInfoUtils.getInstance().isInstalled(bean.pkg)) {
                if ("success".equals(bean.status)) {
                    // Status success: the task update is reported only from inside the runnable
                    // given to checkLogin, so it depends on that login check invoking it.
                    MarketApplication.checkLogin(new Runnable() {
                        @Override
                        public void run() {
                            AppTaskMonitor.getInstance().notifyTaskUpdate(bean);
                        }
                    });
                    return;
                } else if ("awarded".equals(bean.status)) {
                    return;
                }
                // For any status other than success or awarded, the task is registered with
                // AppTaskMonitor and then the app is launched.
                AppTaskMonitor.getInstance().obtainTask(getContext(), bean);
                IntentUtils.launchApp(getContext(), bean.pkg);
            } else {
                super.setDownloadClick();
            }
        }
    }

    @Override
    protected void updateDownloadProgress(long currentSize, long totalSize, String fileSize, int downloadStatus) {
        // 设置进度
        infoText.setVisibility(GONE);
        // Every call switches to the progress look first; the check below may switch back to the
        // idle look on the same call.
        sizeLayout.setVisibility(GONE);
        progressLayout.setVisibility(VISIBLE);
        updateProgressBar(currentSize, totalSize, progressBar);
        currentSizeText.setText(formatProgressText(currentSize, totalSize));
        statusText.setText(fileSize);
        // Reverts to the idle look when the status is 3 or any negative value except -100 and
        // -101. For example, -100 keeps the progress bar, while 3 and -2 bring back size and info.
        if ((3 == downloadStatus || downloadStatus < 0) && -101 != downloadStatus && -100 != downloadStatus) {
            sizeLayout.setVisibility(VISIBLE);
            infoText.setVisibility(VISIBLE);
            progressLayout.setVisibility(GONE);
        }
        // Called last so the label overrides in setDownloadStatus apply after the progress views
        // are set.
        setDownloadStatus(downloadStatus);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadText;
    }
}
