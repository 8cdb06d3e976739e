/*
 * Lists recharge card denominations as inflated items. Clicking one selects it and passes its
 * value string to the ValueClickListener. Each call removes the earlier items first.
 */
package com.garnorio.market.widget.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.pay.RechargeCardValueBean;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 自定义充值卡面额界面
 */
public class UserRechargeCardValueGridView extends CustomTagsGridView {

    private ValueClickListener valueAction;

    public UserRechargeCardValueGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntitiyRechargeCardValueBean(List<RechargeCardValueBean> entityList) {
        removeAllViews();
        int count = entityList.size();
        for (int i = 0; i < count; i++) {
            final RechargeCardValueBean temp = entityList.get(i);
            // The loop index is copied for each item so that each click selects its own position.
            final int index = i;
            View item = ViewUtils.inflate(getContext(), R.layout.activity_user_recharge_card_item);
            TextView text = (TextView) item.findViewById(R.id.activity_user_recharge_card_item_name);
            text.setText(temp.name);
            // The listener is on the inner text view, and the selection changes before the value
            // is reported.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(index);
                    if (ValidityUtils.isValid(valueAction)) {
                        valueAction.onValueSelected(temp.value);
                    }
                }
            });
            addView(item);

            // 默认选中第一项时通知回调
            if (i == 0 && ValidityUtils.isValid(valueAction)) {
                valueAction.onValueSelected(temp.value);
            }
        }
        // Item 0 is selected after all items are added; the listener was already given its value
        // above.
        setSelection(0);
    }

    @Override
    protected int getChildId() {
        return R.id.activity_user_recharge_card_item_name;
    }

    public void setOnValueItemClick(ValueClickListener valueAction) {
        this.valueAction = valueAction;
    }

    public interface ValueClickListener {
        void onValueSelected(String token);
    }
}
