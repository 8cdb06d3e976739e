/*
 * Shows a hint under a game's detail page that, when tapped, either opens the comment screen or
 * leads the user toward downloading the game, depending on whether it is installed. setGameInfo
 * stores the package name and downloaded flag and sets the hint text. setCommitData,
 * setAppInfoBean and setGameDetailCommentViewAction supply the data and download callback that the
 * click handler reads later. While attached to a window the view listens to PackageChangeManager,
 * so installing or replacing the watched package switches the hint.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.PostChoiceDialog;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.UcDownloadHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 评论游戏的提示框
 * */
public class GameDetailCommentView extends AppCompatTextView implements PackageChangeManager.PackageChangeListener{

    private CommentViewAction action;

    private String packageName;
    private boolean downloaded;
    private String commitAppId;
    private String commitAppName;
    private EntitySimpleAppInfoBean appInfo;
    private BaseDialog dialog;

    public GameDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The checks run in a fixed order and only the first match acts: installed opens comments
        // after a login check, then the downloaded flag shows a choice dialog, then a UC bean
        // shows the UC dialog, and otherwise the action starts a download.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否安装
                if(PackageInfoUtils.getInstance().isInstalled(packageName)){
                    MarketApplication.checkLogin(new Runnable() {
                        @Override
                        public void run() {
                            // The comment screen uses commitAppId and commitAppName from
                            // setCommitData, not packageName. Both are null until that is called.
                            GameModuleUtils.startGameCommentActivity(getContext(), commitAppId, commitAppName);
                        }
                    });
                }else if(downloaded){
                    // The previous dialog is handed to BaseDialog.dismissDialog before the field
                    // is overwritten, so repeated taps do not lose the reference to the earlier
                    // dialog.
                    BaseDialog.dismissDialog(dialog);
                    dialog = new PostChoiceDialog(getContext())
                            .setNormalText(getResources().getString(R.string.dlg_download_normal))
                            .setVideoText(getResources().getString(R.string.dlg_download_speed));
                    DialogManager.getInstance().showDialog(getContext(),dialog);
                }else if(appInfo != null && appInfo.mUCDownloadBean != null){
                    // The first listener goes to the normal download through the action, and the
                    // second starts the UC download. Both close every dialog first.
                    DialogManager.getInstance().showUcDownloadDialog(getContext(), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().dismissAll(getContext());
                            if (ValidityUtils.isValid(action)) {
                                action.startDownload();
                            }
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().dismissAll(getContext());
                            //开启UC下载
                            UcDownloadHelper.getInstance().startUcDownload(v.getContext(),appInfo,0);
                        }
                    });
                } else if (ValidityUtils.isValid(action)) {
                    action.startDownload();
                }
            }
        });
    }

    public void setGameInfo(String packageName, boolean downloaded) {
        this.packageName = packageName;
        this.downloaded = downloaded;
        // packageName is used for every install check in this view.
        refreshHint(packageName);
    }

    public void setAppInfoBean(EntitySimpleAppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * 刷新提示语
     * */
    public void refreshHint(String pkg){
        // The hint is chosen only from the install state of pkg: installed gives the
        // want-to-comment text, and anything else gives the download-first text.
        boolean installed = PackageInfoUtils.getInstance().isInstalled(pkg);
        if(installed){
            setText(R.string.dlg_want_to_comment);
        }else{
            setText(R.string.dlg_only_down_then_comment);
        }
    }

    public void setCommitData(String appId, String appName){
        commitAppId = appId;
        commitAppName = appName;
    }

    public void setGameDetailCommentViewAction(CommentViewAction action){
        this.action = action;
    }

    @Override
    public void onPackageAdded(String s) {
        // Only the watched game refreshes the hint. While packageName is still null, nothing matches.
        if(s.equals(packageName)){
            refreshHint(s);
        }
    }

    @Override
    public void onPackageReplaced(String s) {
        // Same filter as onPackageAdded, so an upgrade of the watched game also refreshes the
        // hint.
        if(s.equals(packageName)){
            refreshHint(s);
        }
    }



    /**
     * This view calls only startDownload. onCommentAdded is never called here.
     */
    public interface CommentViewAction{

        void onCommentAdded(EntityGameDetailCommentBean detailCommentBean);

        void startDownload();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so install changes update the
        // hint only while the view is on screen.
        PackageChangeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PackageChangeManager.getInstance().removeListener(this);
    }
}
