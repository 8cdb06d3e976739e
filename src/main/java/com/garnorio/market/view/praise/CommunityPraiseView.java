/*
 * Base class for praise buttons. It holds the target id and count, shows the count, and turns red
 * when selected (praised) or gray otherwise. Subclasses decide how praise is checked, stored
 * locally and sent, and this class calls them from setPraiseData, on login and on click. While
 * attached, it listens for login and logout so the selection follows the current user.
 */
package com.garnorio.market.view.praise;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 论坛点赞的控件
 */
public abstract class CommunityPraiseView extends TextView implements LoginStateManager.LoginListener, LogoutEventManager.LogoutListener {

    protected String targetId;
    protected int praiseCount;

    public CommunityPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setPraiseData(int praiseCount, String targetId, boolean praised){
        this.praiseCount = praiseCount;
        this.targetId = targetId;
        updateCountText();
        // A praised flag from the data is copied into local storage only when a user is logged in,
        // because storage is keyed by user id.
        if(praised && UserSessionManager.getInstance().isLogin()){
            markPraised(targetId, UserSessionManager.getInstance().getLoginUserId());
        }
        // Reads the targetId field set above, so the subclass check sees the new target.
        setSelected(isPraised(this.targetId, UserSessionManager.getInstance().getLoginUserId()));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(selected){
            setTextColor(ContextCompat.getColor(getContext(), R.color.common_basic_red));
        }else{
            setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_gray_light));
        }
    }

    @Override
    public void onLoginSuccess() {
        // Worked out again for the newly logged-in user id, because praise is stored per user.
        setSelected(isPraised(targetId, UserSessionManager.getInstance().getLoginUserId()));
    }

    @Override
    public void onLogout() {
        setSelected(false);
    }

    /**
     * 判断是否点赞
     */
    protected abstract boolean isPraised( String targetId, String userId);

    /**
     * 标记已点赞
     */
    protected abstract void markPraised( String targetId, String userId);

    /**
     * 根据数据类型向网络发送点赞的请求
     */
    protected abstract void sendPraise();

    /**
     * 更新显示的数字
     */
    protected void updateCountText(){
        setText(FormatUtil.formatCount(praiseCount, 999));
    }

    @Override
    public boolean performClick() {
        // super.performClick still runs any click listener; the praise step happens only inside
        // the checkLogin callback.
        boolean click =  super.performClick();
        MarketApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                // An already praised target only gets a toast, so repeat clicks send no second
                // request.
                if(!isPraised(targetId, UserSessionManager.getInstance().getLoginUserId())){
                    sendPraise();
                }else{
                    ToastUtils.showToast(getContext(), R.string.toast_praise_is_made);
                }
            }
        });
        return click;
    }

    protected void showToast(String msg){
        ToastUtils.showToast(getContext(), msg);
    }

    @Override
    protected void onAttachedToWindow() {
        // onDetachedFromWindow undoes this registration, so the singleton managers hold only
        // attached views.
        super.onAttachedToWindow();
        // 监听登录
        LoginStateManager.getInstance().addListener(this);
        LogoutEventManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 解除监听
        LoginStateManager.getInstance().removeListener(this);
        LogoutEventManager.getInstance().removeListener(this);
    }
}
