/*
 * Shows a splash advertisement from data cached on an earlier launch and refreshes that cache for
 * the next one. loadAd reads two entries of the loadingAdData preferences, the cover-list entry
 * and the AdLoader entry, and prefers the AdLoader ad when it has a cover. If the server config
 * does not disable splash ads and a cover exists, it reveals the parent and this image. A click
 * cancels the host's countdown, opens MainActivity plus a screen chosen by the ad type, and
 * finishes the hosting Activity. Both network requests then overwrite the cache, so a newly
 * fetched ad shows only on a later launch.
 */
package com.garnorio.market.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.app.game.GameCategoryActivity;
import com.garnorio.market.app.game.GameDetailActivity;
import com.garnorio.market.app.game.GameListActivity;
import com.garnorio.market.bean.ad.AdBean;
import com.garnorio.market.network.request.common.ApiRequest;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.amap.bean.AdResponse;
import com.garnorio.market.network.amap.AdLoader;
import com.garnorio.market.network.amap.AmapAdNavigator;
import com.garnorio.market.network.amap.AmapAdStore;
import com.garnorio.market.network.amap.request.AdReqInfo;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

import org.json.JSONObject;

public class LoadSplashAdView extends ImageView {

    /**
     * Container made visible when an ad is shown; it stays null if setParentView was never called.
     */
    private View parentView;

    private int padding;

    /**
     * Badge drawn by onDraw; it is set only when a cached AdLoader ad with a cover was found.
     */
    private Drawable icon;

    /**
     * Response of the cached AdLoader ad; onTouchEvent writes the press and release coordinates
     * and the click time into it.
     */
    private AdResponse amapAdInfo;

    /**
     * Supplied by the host through setCountDownTimer and cancelled on click, so the countdown
     * stops once the user has chosen to navigate.
     */
    private CountDownTimer countDownTimer;

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public LoadSplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Displays what was cached earlier, then fires the two requests that refresh the cache. The
     * requests run even when no ad is shown or ads are disabled, so a later launch can still show
     * one.
     */
    public void loadAd() {
        padding = DensityUtils.dip2px(getContext(), 20.0F);
        //本地加载数据
        AdBean adBeanNative = getAdDataByNative();
        // Neither reader returns null: missing or malformed JSON yields an AdBean built with no
        // arguments, and the cover check below decides whether anything shows.
        AdBean amapAdBean = getAmapAdDataByNative();
        // The AdLoader ad wins over the cover-list ad whenever it parsed and has a cover URL. In
        // that case the badge icon and the response used for touch tracking are kept too.
        if (amapAdBean != null && !TextUtils.isEmpty(amapAdBean.cover)){
            amapAdInfo = amapAdBean.amapAd;
            icon = getResources().getDrawable(R.drawable.ilon_icon_ad);
            adBeanNative = amapAdBean;
        }
        // When this check fails, the view keeps its existing visibility and gets no click
        // listener.
        if (!ServerConfigUtils.isSplashAdDisabled(this.getContext()) && adBeanNative != null && !TextUtils.isEmpty(adBeanNative.cover)) {
            if (parentView != null){
                parentView.setVisibility(VISIBLE);
            }
            setVisibility(View.VISIBLE);
            //开始加载图片
            ImageDisplayHelper.displayImage(adBeanNative.cover, this, ImageDisplayHelper.createPlaceholderOptions());
            // A final copy is needed for the anonymous listener because adBeanNative is reassigned
            // above.
            final AdBean clickAd = adBeanNative;
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Below API 11 no target intent is built, so the click opens only
                    // MainActivity.
                    if (Build.VERSION.SDK_INT >= 11) {
                        try {
                            // For the AdLoader ad, MainActivity is started first so it sits
                            // beneath whatever AmapAdNavigator opens. The return skips the shared
                            // path below, so MainActivity is not started a second time.
                            if ("type_amap_ad".equals(clickAd.type)) {
                                //首先打开首页
                                Intent mainIntent = new Intent(getContext(), MainActivity.class);
                                getContext().startActivity(mainIntent);

                                AmapAdNavigator.openAd((Activity)getContext(), clickAd.amapAd);
                                ((Activity) getContext()).finish();
                                return;
                            } else if ("forum_subject".equals(clickAd.type)) {
                                intent = new Intent(getContext(), CommunitySubjectDetailActivity.class);
                                intent.putExtra("subject_id", clickAd.value);
                                intent.putExtra("subject_title", clickAd.title);
                            } else if ("package".equals(clickAd.type)) {
                                intent = new Intent(getContext(), GameDetailActivity.class);
                                intent.putExtra("title", clickAd.title);
                                intent.putExtra("id", clickAd.value);
                            } else if ("category".equals(clickAd.type)) {
                                intent = new Intent(getContext(), GameCategoryActivity.class);
                                intent.putExtra("title", clickAd.title);
                                intent.putExtra("category_slug", clickAd.value);
                            } else if ("topic".equals(clickAd.type)) {
                                intent = new Intent(getContext(), GameListActivity.class);
                                intent.putExtra("title", clickAd.title);
                                intent.putExtra("type", clickAd.value);
                            } else if ("link".equals(clickAd.type)) {
                                // Exceptions here and in the outer try are swallowed, and the code
                                // below still opens MainActivity and finishes the splash.
                                try {
                                    intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri url = Uri.parse(clickAd.value);
                                    intent.setData(url);
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // MainActivity is started before the target so the target lands on top of it;
                    // the getContext casts require the view to live in an Activity.
                    Intent mainIntent = new Intent(getContext(), MainActivity.class);
                    getContext().startActivity(mainIntent);
                    if (intent != null) {
                        getContext().startActivity(intent);
                    }
                    ((Activity) getContext()).finish();
                    //统计数据
                    StatisticsUtils.onEvent("30_" + "欢迎页");

                }
            });
        }
        requestCoverList();
        requestInviteAd();
    }
    /**
     * The badge is right-aligned with its bottom edge at y = 0. For example, a 30x20 icon in a
     * 720-wide view gets the bounds (690, -20, 720, 0).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null){
            int left = this.getWidth() - icon.getIntrinsicWidth();
            int top = 0 - icon.getIntrinsicHeight();
            int right = left + icon.getIntrinsicWidth();
            int bottom = 0;
            icon.setBounds(left, top, right, bottom);
            icon.draw(canvas);
        }
    }

    /**
     * Only records coordinates, with clickTime in whole seconds. Returning super's result keeps
     * normal click handling, so the OnClickListener still fires.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (amapAdInfo != null){
                    amapAdInfo.downRawX = event.getRawX();
                    amapAdInfo.downRawY = event.getRawY();
                    amapAdInfo.downX = event.getX();
                    amapAdInfo.downY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (amapAdInfo != null){
                    amapAdInfo.upRawX = event.getRawX();
                    amapAdInfo.upRawY = event.getRawY();
                    amapAdInfo.upX = event.getX();
                    amapAdInfo.upY = event.getY();
                    amapAdInfo.clickTime = System.currentTimeMillis()/1000;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    //请求封面数据
    private void requestCoverList(){
        // The raw data string is stored unparsed; getAdDataByNative parses it on the next loadAd.
        // There is no onFailure override here, so the stored cover data is replaced only on
        // success.
        new ApiRequest(getContext(), "v3.loadingCover.list", new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String result = (String) ((ResponseData) o).data;
                saveCoverData(result);
            }
        }).execute();
    }

    //请求高德广告数据
    private void requestInviteAd(){
        AdLoader.loadAd((Activity)getContext(), AdReqInfo.INVITE, false, new NetworkCallback(){
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                AdResponse adObject = (AdResponse) o;
                saveAmapAdData(adObject.data);
            }

            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
                // An empty string makes the JSONObject constructor throw on the next read, so a
                // stale AdLoader ad is not shown again after a failed request.
                saveAmapAdData("");
            }
        });
    }


    /**
     * 保存封面数据到本地
     */
    private static void saveCoverData(String content) {
        // Both writers share the loadingAdData file under different keys. commit writes
        // synchronously before returning.
        SharedPreferences.Editor editor = MarketApplication.mApplication.getSharedPreferences("loadingAdData", Context.MODE_PRIVATE).edit();
        editor.putString("data", content);
        editor.commit();
    }

    /**
     * 获取封面数据
     */
    private static AdBean getAdDataByNative() {
        SharedPreferences sp = MarketApplication.mApplication.getSharedPreferences("loadingAdData", Context.MODE_PRIVATE);
        String adValue = sp.getString("data", null);
        AdBean adBean = null;
        try {
            // On the first launch the stored string is null and this constructor throws too, so
            // that case also ends in the empty-bean branch.
            JSONObject jsonObject = new JSONObject(adValue);
            adBean = new AdBean(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            adBean = new AdBean();
        }
        return adBean;
    }

    private static void saveAmapAdData(String content) {
        SharedPreferences.Editor editor = MarketApplication.mApplication.getSharedPreferences("loadingAdData", Context.MODE_PRIVATE).edit();
        editor.putString("amap_ad", content);
        editor.commit();
    }

    /**
     * Flattens the stored response into an AdBean: the creative material URL becomes cover and the
     * target value becomes value. Any missing object in that chain throws and yields an empty
     * bean. reportShown runs during this read whenever parsing succeeds.
     */
    private static AdBean getAmapAdDataByNative() {
        SharedPreferences sp = MarketApplication.mApplication.getSharedPreferences("loadingAdData", Context.MODE_PRIVATE);
        String adValue = sp.getString("amap_ad", null);
        AdBean adBean = null;
        try {
            JSONObject jsonObject = new JSONObject(adValue);
            AdResponse response = new AdResponse(jsonObject);
            adBean = new AdBean();
            adBean.title = "";
            adBean.cover = response.ad.info.creative.material.url;
            adBean.type = "type_amap_ad";
            adBean.value = response.ad.info.target.value;
            adBean.amapAd = response;
            AmapAdStore.reportShown(response);
        } catch (Exception e) {
            e.printStackTrace();
            adBean = new AdBean();
        }
        return adBean;
    }

    /**
     * Must be set before a click for the cancel to happen; when unset, the click just skips it.
     */
    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }
}
