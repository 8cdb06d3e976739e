/*
 * A follow button for a community plate, built on AttentionBasicView, with two special modes. For
 * a plate whose subjectType is "category" it acts as a "see" link: clicks go to the
 * PlateClickListener and no follow request is sent. In choice mode it shows the choice label and
 * always stays unselected. Otherwise follow and unfollow send requests carrying attentionId and
 * plateId, and on success they update PlateManager and broadcast through PlateEventManager.
 * setSelected copies the state into the bound bean's hasFollow.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.helper.PlateManager;
import com.garnorio.market.community.PlateClickListener;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.attention.AttentionPlateRequest;
import com.garnorio.market.network.request.attention.CancelAttentionPlateRequest;
import com.garnorio.market.observer.community.PlateEventManager;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

/**
 * 设置贴吧的关注控件
 *
 */
public class AttentionPlateView extends AttentionBasicView {

    private EntityCommunityPlateItemBean plateBean;
    private PlateClickListener plateClickListener;
    /**
     * 选择模式，不修改选中状态
     */
    private boolean choiceMode;

    public AttentionPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getShowAttentionText() {
        // The category check comes first, so a category plate shows "see" even when choice mode is
        // on.
        if (isCategoryPlate()) {
            return R.string.text_see;
        } else if (choiceMode) {
            return R.string.text_choice;
        }
        return R.string.text_attention_with_plus;
    }


    @Override
    protected int getShowAttentionEdText() {
        return R.string.text_attention_cancel;
    }

    /**
     * Set only by the three-argument setAttentionId, so the inherited two-argument version leaves
     * it as it was, null at first.
     */
    protected String plateId;

    public void setAttentionId(String attentionId, String plateId, boolean attention) {
        // plateId is assigned after super.setAttentionId, so anything done inside that call still
        // sees the previous plateId.
        super.setAttentionId(attentionId, attention);
        this.plateId = plateId;
    }

    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * 设置分类板块
     */
    public void setEntityCommunityPlateItemBean(EntityCommunityPlateItemBean plateBean) {
        this.plateBean = plateBean;
    }

    public void setOnPlateItemClickListener(PlateClickListener plateClickListener) {
        this.plateClickListener = plateClickListener;
    }

    /**
     * 是否是分类的版块
     */
    private boolean isCategoryPlate() {
        return plateBean != null && "category".equals(plateBean.subjectType);
    }

    @Override
    public void onClick(View v) {
        // Category plates never reach super.onClick, so no follow request is sent; with no
        // listener set, the click does nothing.
        if (isCategoryPlate()) {
            if (plateClickListener != null) {
                plateClickListener.onPlateClick(plateBean);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void requestAttention() {
        super.requestAttention();
        new AttentionPlateRequest(getContext(), attentionId, plateId, new NetworkCallback() {
            @Override
            public void onSuccess(Object responseEntity) {
                ResponseData responseData = (ResponseData) responseEntity;
                onAttentionResult((String) responseData.data);
                // On follow, PlateManager receives the bound bean, while unfollow below removes
                // the plate by attentionId alone.
                PlateManager.getInstance().addPlate(plateBean);
                PlateEventManager.getInstance().notifyAttention(attentionId);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onAttentionResult(errorMsg);
            }
        }).execute();
    }

    @Override
    protected void requestCancelAttention() {
        super.requestCancelAttention();
        new CancelAttentionPlateRequest(getContext(), attentionId, plateId, new NetworkCallback() {
            @Override
            public void onSuccess(Object responseEntity) {
                ResponseData responseData = (ResponseData) responseEntity;
                onAttentionResult((String) responseData.data);
                PlateManager.getInstance().removePlate(attentionId);
                PlateEventManager.getInstance().notifyCancelAttention(attentionId);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onAttentionResult(errorMsg);
            }
        }).execute();
    }

    @Override
    public void setSelected(boolean selected) {
        // In choice mode the view is forced to unselected and returns before hasFollow is updated,
        // so the bean's follow flag is left as it was.
        if (choiceMode) {
            super.setSelected(false);
            return;
        }
        super.setSelected(selected);
        if (plateBean != null) {
            // Keeps the bean's hasFollow in step with what the button shows.
            plateBean.hasFollow = selected;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removeListener on detach.
        PlateEventManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlateEventManager.getInstance().removeListener(this);
    }

}
