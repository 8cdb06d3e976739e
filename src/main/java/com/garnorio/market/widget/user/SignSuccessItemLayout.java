/*
 * List item for a recommended game, built on the shared game download layout. The parent calls
 * initView to bind the icon, name and download button. setBean gives the game to the parent and
 * fills in the icon and name. setEventData keeps a statistics key for icon taps and passes the
 * download key and position up. An icon tap, or a download started through setDownloadClick,
 * notifies the optional OnViewClickListener. Download status changes from the parent are drawn as
 * the button's text and style.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoDownloadLayout;
import com.yxxinglin.xzid5411.R;

/**
 * @Description 签到成功后推荐游戏的列表项
 */
public class SignSuccessItemLayout extends GameInfoDownloadLayout {

    public SignSuccessItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView iconView;
    private TextView nameText;
    private DownloadTextView downloadText;
    // 事件回调
    private OnViewClickListener viewClickListener;
    // 统计事件key值
    private String eventData;

    @Override
    protected void initView(View view) {
        iconView = (ImageView) view.findViewById(R.id.game_icon);
        nameText = (TextView) view.findViewById(R.id.game_name);
        downloadText = (DownloadTextView) view.findViewById(R.id.game_down);
        if (downloadText != null) {
            // The download button uses this layout's click handler, which comes from the parent;
            // isDownloadClick below identifies the button.
            downloadText.setOnClickListener(this);
        }
        // The icon tap runs in a fixed order: listener, statistics event, then the game detail
        // page.
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewClickListener != null) {
                    viewClickListener.onViewClick();
                }
                // 统计
                StatisticsUtils.onEvent(eventData, eventPosition);
                // appInfo and eventPosition are parent fields, so a tap reads whatever setBean and
                // setEventData last supplied through the parent.
                GameModuleUtils.startGameDetailActivity(getContext(), appInfo.title, String.valueOf(appInfo.appId));
            }
        });
    }

    public void setEventData(String eventData, String downEventKey, int eventPosition) {
        super.setEventData(downEventKey, eventPosition);
        this.eventData = eventData;
    }

    public void setBean(EntityGameDetailBean bean) {
        super.setEntitySimpleAppInfoBean(bean);
        ImageDisplayHelper.displayImage(bean.icon, iconView,
                ImageDisplayHelper.createGameIconOptions());
        nameText.setText(bean.title);
    }

    @Override
    public void setDownloadClick() {
        super.setDownloadClick();
        if (viewClickListener != null) {
            viewClickListener.onViewClick();
        }
    }

    @Override
    protected boolean isDownloadClick(View view) {
        // View does not override equals, so only this exact button instance counts as a download
        // click.
        return view.equals(downloadText);
    }

    @Override
    protected void setDownloadStatus(int apkDownStatus) {
        if (downloadText != null) {
            downloadText.setDownloadStatus(apkDownStatus, needCheckLogin());
            DownloadViewHelper.setButtonStyle(downloadText, getContext(), apkDownStatus);
        }
    }

    @Override
    protected void updateDownloadProgress(long version, long progress, String downloadUrl, int downType) {
        // 更改文字
        setDownloadStatus(downType);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadText;
    }

    public void setOnViewClickListener(SignSuccessItemLayout.OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
