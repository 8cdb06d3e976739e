/*
 * Holds the normal download layout, the speed download layout, a dividing line and a UC option,
 * and decides which of them are visible. The decision is based on the app bean, the installed
 * package and any download record for it. setEntitySimpleAppInfoBean gives each child its own
 * clone of the bean and sets this layout as their action, and status from the children is passed
 * on to the outer downloadAction. While attached, the layout listens to DownloadManager and
 * PackageChangeManager. It works out visibility again when a download waits or is canceled, and
 * when a package is added or replaced.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.listener.OnGameDetailDownAction;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.UcDownloadHelper;
import com.garnorio.market.widget.game.info.GameInfoDownloadLayout;
import com.yxxinglin.xzid5411.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通模式和极速模式同时存在的View
 */
public class GameDetailDownloadLayout extends LinearLayout implements OnGameDetailDownAction,
        PackageChangeManager.PackageChangeListener, DownloadListener {

    /**
     * Decides which of the normal, speed and UC options are visible. Download and package
     * callbacks that arrive before setEntitySimpleAppInfoBean are ignored.
     */
    private EntitySimpleAppInfoBean appInfo;
    private GameDetailDownloadNormalLayout normalLayout;
    private GameDetailDownloadSpeedLayout speedLayout;
    private OnGameDetailDownAction downloadAction;
    private View downloadLine;
    //存放海外版的View
    private TextView ucTextView;

    private boolean ucDisabled = false;

    /*是否为历史版本*/
    private boolean history = false;

    public GameDetailDownloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews also passes history down, which covers a value set before inflation finished.
        initViews(this);
    }

    protected void initViews(View parent){
        normalLayout = (GameDetailDownloadNormalLayout)parent.findViewById(R.id.activity_game_detail_bottom_layout_download_normal);
        downloadLine = parent.findViewById(R.id.activity_game_detail_bottom_layout_download_line);
        speedLayout = (GameDetailDownloadSpeedLayout)parent.findViewById(R.id.activity_game_detail_bottom_layout_download_speed);
        ucTextView = (TextView) parent.findViewById(R.id.activity_game_detail_bottom_layout_download_uc_tv);
        ucTextView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads appInfo when it happens, so it uses the latest bean.
                        UcDownloadHelper.getInstance().startUcDownload(v.getContext(),appInfo,0);
                    }
                }
        );
        normalLayout.setHistory(history);
        speedLayout.setHistory(history);
    }

    public void setHistory(boolean history){
        this.history = history;
        // The null checks allow this to be called before onFinishInflate. initViews then passes
        // the stored value down.
        if(normalLayout != null){
            normalLayout.setHistory(this.history);
        }
        if(speedLayout != null){
            speedLayout.setHistory(this.history);
        }
    }

    /**
     * infoBean must not be null because appInfo.pkg is read right away. Visibility is worked out
     * before either child receives its bean.
     */
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean infoBean){
        this.appInfo = infoBean;
        updateVisibility(appInfo.pkg);
        normalLayout.setOnGameDetailDownAction(this);
        // When the normal layout reports a downloaded APK, the speed option, the line and the UC
        // option are hidden. The change is posted to this view's thread.
        normalLayout.setCheckDownladedApkFileAction(new GameInfoDownloadLayout.CheckApkFileAction(){
            @Override
            public void onFileChecked(boolean hasDownloaded) {
                if(hasDownloaded){
                    GameDetailDownloadLayout.this.post(new Runnable() {
                        @Override
                        public void run() {
                            //当点击了检查本地安装包后,去掉第二种下载方式，避免冲突
                            downloadLine.setVisibility(GONE);
                            speedLayout.setVisibility(GONE);
                            ucTextView.setVisibility(GONE);
                        }
                    });
                }
            }
        });
        // Each child gets its own clone, so a change one child makes to its bean is not seen in
        // the other child's bean or in appInfo.
        normalLayout.setEntitySimpleAppInfoBean((EntitySimpleAppInfoBean) infoBean.clone());

        speedLayout.setOnGameDetailDownAction(this);
        speedLayout.setEntitySimpleAppInfoBean((EntitySimpleAppInfoBean) infoBean.clone());
    }

    @Override
    public void onDownloadWait(DownloadFileBean downloadFileBean) {
        // Only waits for this game's normal or speed URL cause visibility to be worked out again.
        if(appInfo != null && (downloadFileBean.url.equals(appInfo.downloadUrl) ||
                downloadFileBean.url.equals(appInfo.speedUrl))){
            updateVisibility(downloadFileBean.packageName);
        }
    }

    @Override
    public void onDownloadStart(DownloadFileBean downloadFileBean) {

    }

    @Override
    public void onDownloadProgress(DownloadFileBean downloadFileBean) {

    }

    @Override
    public void onDownloadPaused(DownloadFileBean downloadFileBean) {

    }

    @Override
    public void onDownloadCanceled(DownloadFileBean downloadFileBean) {
        // No URL check is made here, but updateVisibility discards a record whose URL matches
        // neither offered URL.
        updateVisibility(downloadFileBean.packageName);
    }

    @Override
    public void onDownloadEnd(DownloadFileBean downloadFileBean) {

    }

    @Override
    public void onDownloadFailed(DownloadFileBean downloadFileBean, String errorCode) {

    }

    @Override
    public void onPackageAdded(String pkg) {
        updateVisibility(pkg);
    }

    @Override
    public void onPackageReplaced(String pkg) {
        updateVisibility(pkg);
    }

    @Override
    public boolean contains(String url) {
        // Returns true for every URL. The filtering is done by the URL comparisons in
        // onDownloadWait and updateVisibility.
        return true;
    }

    /**
     * A download record for one of the offered URLs comes first, then whether a speed URL exists,
     * then whether pkg is installed, and last the UC option. Branches that only hide a layout
     * never set the other layout to VISIBLE, so it keeps whatever visibility it had before.
     */
    private void updateVisibility(String pkg) {
        if (appInfo == null) {
            return;
        }
        Context context = this.getContext();
        boolean hasSpeed = !TextUtils.isEmpty(appInfo.speedUrl);
        DownloadFileBean downloadFileBean = DownloadManager.getInstance().getDownloadFile(context, pkg);
        // A record for some other URL of the same package is treated as no record at all.
        if (downloadFileBean != null && !downloadFileBean.url.equals(appInfo.downloadUrl) && !downloadFileBean.url.equals(appInfo.speedUrl)) {
            downloadFileBean = null;
        }
        if(downloadFileBean != null){
            //当有正在下载的文件或者已经下载好的文件时,说明已经点击过下载,需要显示或隐藏具体的布局
            try {
                downloadLine.setVisibility(View.GONE);
                ucTextView.setVisibility(GONE);
                JSONObject jsonObject = new JSONObject(downloadFileBean.extra);
                boolean isNormal = jsonObject.getInt("file_type") == 1 ? true : false;
                if(isNormal){
                    //file_type 为 1 时隐藏普通模式布局
                    normalLayout.setVisibility(View.GONE);
                }else{
                    //否则隐藏极速模式布局
                    speedLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // If extra cannot be parsed, the line and the UC option stay hidden, but both
                // layouts keep their current visibility.
                e.printStackTrace();
            }
        }else if(hasSpeed){
            //当提供极速下载时候,和普通下载时候再次区分下
            downloadLine.setVisibility(View.GONE);
            ucTextView.setVisibility(GONE);
            // This branch looks up appInfo.pkg rather than the pkg argument. For example,
            // installed 10 with normal 12 and speed 11 shows both, installed 11 hides speed,
            // installed 12 with speed 13 hides normal, and installed 13 goes to the signature
            // check.
            PackageInfo packageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.pkg);
            if(packageInfo != null){
                //先比较版本号
                if(packageInfo.versionCode < appInfo.versionCode && packageInfo.versionCode < appInfo.speed_version_code){

                    //安装了老版本,新旧versionCode都大于已安装的,则两种方式都显示
                    downloadLine.setVisibility(View.VISIBLE);
                    speedLayout.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.VISIBLE);

                }else if(packageInfo.versionCode < appInfo.versionCode){

                    //仅当普通包的versionCode大于已安装的时候显示普通包
                    //隐藏极速包
                    speedLayout.setVisibility(View.GONE);

                }else if(packageInfo.versionCode < appInfo.speed_version_code){

                    //仅当极速包大于已安装时候显示极速包
                    //隐藏普通包
                    normalLayout.setVisibility(View.GONE);

                }else{
                    //当普通包,极速包的versionCode均未大于已安装的,比较签名.
                    String inconsistentSign = PackageInfoUtils.getInstance().getSignature(appInfo.pkg);
                    // An empty signature, or one that differs from speed_download_sign, hides the
                    // speed layout.
                    if(!TextUtils.isEmpty(inconsistentSign) && inconsistentSign.equals(appInfo.speed_download_sign)){
                        //签名与极速包一致时隐藏普通模式
                        normalLayout.setVisibility(View.GONE);

                    }else{
                        //否则隐藏极速模式
                        speedLayout.setVisibility(View.GONE);
                    }
                }
            }else{
                //什么都没安装,全部显示
                downloadLine.setVisibility(View.VISIBLE);
                speedLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.VISIBLE);
            }
        }else if(PackageInfoUtils.getInstance().isInstalled(pkg)){
            //没有极速下载且已安装时,隐藏分隔线和极速布局
            downloadLine.setVisibility(View.GONE);
            speedLayout.setVisibility(View.GONE);
        }else{
            //显示海外版再隐藏二级
            if(appInfo.mUCDownloadBean != null){
                // The UC option stays hidden after onUcDisabled, but the speed layout is hidden
                // either way. The line is left unchanged here.
                if(!ucDisabled){
                    ucTextView.setVisibility(VISIBLE);
                }
                speedLayout.setVisibility(GONE);
            }else{
                downloadLine.setVisibility(View.GONE);
                speedLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStartDownload() {

    }

    @Override
    public void onDownStatus(int status) {
        // Status from a child is passed on only when an outer action has been set.
        if(downloadAction != null){
            downloadAction.onDownStatus(status);
        }
    }

    @Override
    public void onUcDisabled(int reason) {
        // The reason is ignored. The normal layout's click is replaced so that it shows the
        // server's download notice, if that notice is not empty, and then asks the outer action to
        // start the download.
        normalLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String toastString = ServerConfigUtils.getDownloadNotice(getContext());
                if(!TextUtils.isEmpty(toastString)){
                    ToastUtils.showToast(getContext(),toastString);
                }
                if(downloadAction != null){
                    downloadAction.onStartDownload();
                }
            }
        });
        // The flag stops later updateVisibility calls from showing the UC option again.
        ucDisabled = true;
        //隐藏海外版
        ucTextView.setVisibility(GONE);
    }


    public void setOnGameDetailDownAction(OnGameDetailDownAction downAction){
        this.downloadAction = downAction;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both listeners are added here and removed in onDetachedFromWindow, so visibility updates
        // only arrive while the layout is attached.
        PackageChangeManager.getInstance().addListener(this);
        DownloadManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PackageChangeManager.getInstance().removeListener(this);
        DownloadManager.getInstance().removeListener(this);
    }
}
