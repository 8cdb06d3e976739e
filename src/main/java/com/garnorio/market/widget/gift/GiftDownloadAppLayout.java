/*
 * A button that downloads the game tied to a gift. setEntityGiftBean passes the gift to the parent
 * as its app info and keeps it for the toast. Progress updates only relabel the button through
 * setDownloadStatus. When the parent reports a finished status change, a toast names the gift's
 * package and the registered listener is notified.
 */
package com.garnorio.market.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoDownloadLayout;
import com.yxxinglin.xzid5411.R;

public class GiftDownloadAppLayout extends GameInfoDownloadLayout {


    public GiftDownloadAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*下载按钮*/
    private DownloadTextView downloadView;
    /*礼包信息*/
    private EntityGiftBean giftBean;
    /*点击回调*/
    private OnViewClickListener viewClickListener;

    @Override
    protected void initView(View v) {
        downloadView = v.findViewById(R.id.gift_down_app);
        // Applies the same text colour and background that setDownloadStatus resets on every
        // status change.
        getDownloadTextView().setTextColor(getResources().getColor(R.color.common_text));
        getDownloadTextView().setBackgroundResource(R.drawable.common_dlg_btn_two_right_selector);
        // 下载
        if (downloadView != null) {
            downloadView.setOnClickListener(this);
        }
    }

    @Override
    public void setDownloadClick() {
        super.setDownloadClick();
    }

    public void setEntityGiftBean(EntityGiftBean entityGiftBean){
       // An EntityGiftBean is accepted here as the parent's simple app info bean.
       this.setEntitySimpleAppInfoBean(entityGiftBean);
       this.giftBean = entityGiftBean;
    }

    @Override
    protected void onDownloadStatusChanged(boolean isFinished) {
        super.onDownloadStatusChanged(isFinished);
        // Only a finished change acts. Without a gift bean the toast is skipped, but the listener
        // is still called.
        if (isFinished){
            if (giftBean != null) {
                ToastUtils.showToast(getContext(), "正在为您下载" + giftBean.packageTitle + "~");
            }
           if (viewClickListener != null){
               viewClickListener.onViewClick();
           }
        }
    }

    @Override
    protected boolean isDownloadClick(View v) {
        return v.equals(downloadView);
    }

    @Override
    protected void updateDownloadProgress(long downloadSize, long fileSize, String downloadStatus, int status) {
       // The byte counts and status text are ignored; only the button label and state change.
       setDownloadStatus(status);
    }

    @Override
    protected void setDownloadStatus(int status) {
        // The look and clickability are reset before the switch, so each status starts from the
        // same state.
        getDownloadTextView().setTextColor(getResources().getColor(R.color.common_text));
        getDownloadTextView().setBackgroundResource(R.drawable.common_dlg_btn_two_right_selector);
        getDownloadTextView().setClickable(true);

        // Status mapping: -1 shows the size, 1 and 2 offer pause, 3 offers install, -2 shows
        // installed. Anything else, such as 0 or -3, offers to continue.
        switch (status) {
            case -1: // 未下载
                // The size comes from appInfo.downloadSize, as FormatUtil formats it.
                getDownloadTextView().setText(String.format("下载（%s）",FormatUtil.formatFileSize(appInfo.downloadSize)));
                break;
            case 1:
            case 2: // 下载中
                getDownloadTextView().setText("暂停下载");
                break;
            case 3: // 已完成
                getDownloadTextView().setText("安装");
                break;
            case -2: // 已安装
                // The button is made clickable again when the status changes away from installed.
                getDownloadTextView().setClickable(false);
                getDownloadTextView().setText("已安装");
                break;
            default:
                getDownloadTextView().setText("继续下载");
                break;
        }
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadView;
    }

    public void setOnViewClickListener(OnViewClickListener listener){
        this.viewClickListener = listener;
    }
    /**
     * Called after a finished download status change, following the toast.
     */
    public interface OnViewClickListener {
         void onViewClick();
    }
}
