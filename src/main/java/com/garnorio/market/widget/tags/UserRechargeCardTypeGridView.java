/*
 * Lists recharge card types as inflated items and lets the user pick one. A click marks that item
 * selected and passes its position to the TypeClickListener.
 */
package com.garnorio.market.widget.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.pay.EntityRechargeCardTypeBean;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 自定义充值卡种类界面
 */
public class UserRechargeCardTypeGridView extends CustomTagsGridView {

    private TypeClickListener typeAction;

    public UserRechargeCardTypeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntitiyRechargeCardValueBean(List<EntityRechargeCardTypeBean> entityList) {
        // Clears previous children, so repeated calls replace the types.
        removeAllViews();
        int count = entityList.size();
        for (int i = 0; i < count; i++) {
            // The loop index is copied for each item so that each listener reports its own
            // position.
            final int index = i;
            EntityRechargeCardTypeBean bean = entityList.get(index);
            View item = ViewUtils.inflate(getContext(), R.layout.activity_user_recharge_card_item);
            TextView text = (TextView) item.findViewById(R.id.activity_user_recharge_card_item_name);
            text.setText(bean.name);
            // The listener is on the inner text view, not the whole inflated item, so only taps on
            // the text select. The selection is updated before the listener is told.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(index);
                    if (ValidityUtils.isValid(typeAction)) {
                        // Only the position is passed, not the bean.
                        typeAction.onTypeSelected(index);
                    }
                }
            });
            addView(item);
        }
        // The first item is selected by default without notifying the listener.
        setSelection(0);
    }

    @Override
    protected int getChildId() {
        return R.id.activity_user_recharge_card_item_name;
    }

    public void setOnTypeItemClick(TypeClickListener typeAction) {
        this.typeAction = typeAction;
    }

    public interface TypeClickListener {
        void onTypeSelected(int variable);
    }
}
