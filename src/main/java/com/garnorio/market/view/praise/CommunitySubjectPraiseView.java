/*
 * Praise button for a forum subject. It mirrors the comment version but uses subject beans,
 * subject storage and the subject praise manager. Praised state is the subject bean's flag or a
 * local record. A click sends a subject praise request. On success the manager notifies the
 * attached subject views, and the one with the same id updates its count and selection.
 */
package com.garnorio.market.view.praise;

import android.content.Context;
import android.util.AttributeSet;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.community.SubjectPraiseRequest;
import com.garnorio.market.observer.praise.CommentPraiseCallbacks;
import com.garnorio.market.observer.praise.SubjectPraiseManager;
import com.garnorio.market.utils.praise.SubjectPraiseStorage;
import com.yxxinglin.xzid5411.R;

/**
 * The listener interface is shared with the comment view; the registration below is with
 * SubjectPraiseManager.
 */
public class CommunitySubjectPraiseView extends CommunityPraiseView implements CommentPraiseCallbacks.PraiseListener {

    // 主题
    private CommunitySubjectBean subject;

    public CommunitySubjectPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The subject is set first because the base method's isPraised call reads it.
     */
    public void setPraiseData(int praiseCount, String targetId, boolean praised, CommunitySubjectBean subject){
        this.subject = subject;
        setPraiseData(praiseCount, targetId, praised);
    }

    @Override
    protected boolean isPraised(String targetId, String userId) {
        // Either source is enough: the bean reflects the loaded data, and the storage holds praise
        // recorded per user.
        return (subject != null &&  subject.praised) || SubjectPraiseStorage.isPraised(getContext(), targetId, userId);    }

    @Override
    protected void markPraised(String targetId, String userId) {
        SubjectPraiseStorage.savePraised(getContext(), targetId, userId);
    }

    @Override
    protected void sendPraise() {
        // 请求接口点赞
        new SubjectPraiseRequest(getContext(), targetId, new NetworkCallback() {

            // Shows a toast; the count and selection change through the praise notice, which
            // reaches every view of this target, this one included.
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                showToast(getResources().getString(R.string.toast_praise_is_success));
                SubjectPraiseManager.getInstance().notifyPraiseSuccess(targetId, false);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                showToast(errorMsg);
            }

        }).execute();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // 需要把主题的点赞状态修改回去
        if(subject != null){
            // Reset so that a later login falls back to storage for that user.
            subject.praised = false;
        }

    }

    @Override
    public void onPraiseSuccess(String id, boolean count) {
        if(id.equals(targetId)){
            if(subject != null){
                subject.praised = true;
                if(!count){
                    // With count false, a subject at 12 praises becomes 13 in both bean and view,
                    // while count true leaves both unchanged. With no subject, only the text
                    // refresh and selection happen.
                    praiseCount = ++subject.praiseCount;
                }
            }
            updateCountText();
            setSelected(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removed again on detach so the manager keeps no detached views.
        SubjectPraiseManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SubjectPraiseManager.getInstance().removeListener(this);
    }
}
