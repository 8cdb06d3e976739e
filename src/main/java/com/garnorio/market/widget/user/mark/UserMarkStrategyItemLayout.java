/*
 * Renders one bookmarked strategy row with a title, game name, formatted time, a cancel control
 * and an arrow that expands a menu below the row. Only one menu is open at a time: the static
 * selectedItem points at the open row and EntityUserMarkStrategyBean.selectedId holds its id, with
 * an empty string meaning none. Tapping the arrow collapses the open row first, then opens this
 * one unless it was already the open one. Binding a bean restores the arrow and menu from the
 * stored id.
 */
package com.garnorio.market.widget.user.mark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemUpdateListener;
import com.garnorio.market.bean.user.mark.EntityUserMarkStrategyBean;
import com.garnorio.market.view.attention.MarkStrategyView;
import com.yxxinglin.xzid5411.R;

/**
 * 收藏攻略Item
 */
public class UserMarkStrategyItemLayout extends LinearLayout {

    //选中的item
    public static UserMarkStrategyItemLayout selectedItem = null;

    public UserMarkStrategyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //实体数据
    EntityUserMarkStrategyBean bean;

    OnItemUpdateListener listener;
    /**
     * Row index given at binding and passed to the cancel view's callback.
     */
    int position;

    TextView titleView;
    TextView gameView;
    TextView timeView;
    MarkStrategyView cancelView;
    ImageView arrowView;   //箭头显示

    //更多选项的布局
    ViewGroup menuView;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.activity_my_book_mark_strategy_item_title);
        gameView = findViewById(R.id.activity_my_book_mark_strategy_item_game);
        timeView = findViewById(R.id.activity_my_book_mark_strategy_item_time);
        cancelView = findViewById(R.id.activity_my_book_mark_strategy_item_cancel);
        arrowView = findViewById(R.id.activity_my_book_mark_strategy_item_arrows);
        menuView = findViewById(R.id.activity_my_book_mark_strategy_item_menu);

        // Only the arrow gets a click listener here; this class sets none on the row itself.
        arrowView.setOnClickListener(arrowClickListener);
    }

    /**
     * 箭头点击事件
     */
    private OnClickListener arrowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onArrowClick();
        }
    };

    /**
     * The stored id is read before setMenuExpanded(false) clears it, so a tap on the open row
     * compares equal and only collapses it; bean must already be bound, since bean.id is
     * dereferenced.
     */
    private void onArrowClick() {
        //点击事件, 展开和隐藏底部扩展布局
        String stObjId = EntityUserMarkStrategyBean.selectedId;
        //先取消之前选中的
        setMenuExpanded(false);
        //判断之前选中的和现在选中的是不是同一个
        if (bean.id.equals(stObjId)) {
            //是同一个,收起
            selectedItem = null;
        } else {
            //不是同一个就选中当前的
            selectedItem = this;
            setMenuExpanded(true);
        }
    }

    /**
     * 设置展开或者隐藏菜单
     *
     * @param expanded
     */
    public void setMenuExpanded(boolean expanded) {
        //1.预定位置
        int index = position;

        //2. selectedItem为空, 不做操作
        if (selectedItem == null) {
            // With no open row, nothing is hidden and the stored id is left as it is.
            return;
        }
        //3.展开和隐藏菜单
        if (expanded) {
            //展开
            selectedItem.menuView.setVisibility(View.VISIBLE);
            //箭头向上
            selectedItem.arrowView.setSelected(true);

            // Only reached after selectedItem = this, so this row's id is the open row's id.
            EntityUserMarkStrategyBean.selectedId = bean.id;
        } else {
            //隐藏
            selectedItem.menuView.setVisibility(View.GONE);
            //箭头向下
            selectedItem.arrowView.setSelected(false);
            // Cleared whenever the open row's menu is hidden, even if that row is another one.
            EntityUserMarkStrategyBean.selectedId = "";

        }
    }


    /**
     * bean.id must be non-null, since it is compared with equals below and on arrow taps.
     */
    public void setEntityUserMarkStrategyBean(EntityUserMarkStrategyBean bean, OnItemUpdateListener listener, OnItemActionListener cancelCallBack, int position) {
        this.bean = bean;
        this.position = position;

        //设置标题
        titleView.setText(bean.title);

        gameView.setText(bean.gameName);
        timeView.setText(FormatUtil.formatTime(bean.time, true));
        cancelView.setAttentionId(bean.attentionId, true);
        // The cancel view is keyed on attentionId rather than id, and reports this row's position.
        cancelView.setCancelCallBack(cancelCallBack, position);

        //赋值点击事件监听器
        this.listener = listener;

        //菜单显示状态
        boolean isSeleced = bean.id.equals(EntityUserMarkStrategyBean.selectedId);
        // selectedItem follows the bean: it points here when the new bean matches the stored id,
        // and is cleared when this view held it for another strategy.
        //数据的显示要以bean为准
        if (isSeleced) {
            selectedItem = this;
        } else if (equals(selectedItem)) {
            selectedItem = null;
        }

        // Set from the bean on each bind, so a reused row only shows its own strategy's menu
        // state.
        arrowView.setSelected(isSeleced);
        menuView.setVisibility(isSeleced ? View.VISIBLE : View.GONE);

    }

}
