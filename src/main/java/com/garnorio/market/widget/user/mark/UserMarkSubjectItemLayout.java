/*
 * Handles the expandable menu and the cancel control of one bookmarked subject row. The static
 * selectedItem and CommunitySubjectBean.selectedId, which is empty when none is open, track the
 * single open row across rows and rebinds. An arrow tap collapses the open row, then opens this
 * one unless it was already open. The arrow stays unclickable from inflation until a bean is
 * bound, and binding also shows the arrow and restores the menu state from the stored id.
 */
package com.garnorio.market.widget.user.mark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemUpdateListener;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.view.attention.SubjectMarkView;
import com.yxxinglin.xzid5411.R;

/**
 * 专题收藏item
 */
public class UserMarkSubjectItemLayout extends LinearLayout {

    //选中的item
    public static UserMarkSubjectItemLayout selectedItem = null;

    public UserMarkSubjectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cancel control; whether it shows cancel and delete is set on each bind.
     */
    SubjectMarkView cancelView;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cancelView = findViewById(R.id.layout_subject_item_info_cancel);
        arrowView = findViewById(R.id.layout_subject_item_info_arrow);

        //更多选项的布局
        menuView = findViewById(R.id.layout_subject_item_info_menu);
        //注册箭头的点击事件
        arrowView.setOnClickListener(arrowClickListener);

        //默认进来的时候,箭头不可点击
        arrowView.setClickable(false);
    }
    /**
     * 箭头点击事件
     */
    private OnClickListener arrowClickListener = new OnClickListener() {
        // Reads the stored id before setMenuExpanded(false) clears it. Example: with subject a
        // open, tapping b hides a and opens b; tapping b again hides it and leaves nothing open.
        @Override
        public void onClick(View v) {
            //1.记录当前选中的状态
            String stObjId = CommunitySubjectBean.selectedId;
            //2.隐藏之前的菜单
            // 当前有其他的ITEM显示了布局，先关闭他
            setMenuExpanded(false);
            //3.如果之前选中的和现在选中的是同一个
            if (bean.subjectId.equals(stObjId)) {
                selectedItem = null;
            } else {
                //不是同一个
                selectedItem = UserMarkSubjectItemLayout.this;

                //展开当前点击的布局
                setMenuExpanded(true);
            }
        }
    };

    /**
     * 设置展开或者隐藏菜单
     *
     * @param expanded
     */
    public void setMenuExpanded(boolean expanded) {
        // 1.预定的position
        int index = position;
        // 2. selectedItem为空
        if (selectedItem == null) {
            // With no open row, nothing is hidden and the stored id stays as it is.
            return;
        }

        // 3.展开与隐藏菜单
        if (expanded) {
            // 显示菜单
            selectedItem.menuView.setVisibility(View.VISIBLE);
            // 箭头向上
            selectedItem.arrowView.setSelected(true);
            // 记录当前选中的对象id
            CommunitySubjectBean.selectedId = bean.subjectId;
        } else {
            // 隐藏菜单
            selectedItem.menuView.setVisibility(View.GONE);
            // 箭头向下
            selectedItem.arrowView.setSelected(false);
            // 清除选中的对象id
            CommunitySubjectBean.selectedId = "";
        }
    }

    //实体数据
    CommunitySubjectBean bean;
    //点击事件监听器
    OnItemUpdateListener listener;
    //菜单显示布局
    ViewGroup menuView;
    //菜单显示的指示布局
    ImageView arrowView;

    /**
     * Row index given at binding and handed to the cancel callback.
     */
    int position;

    /**
     * bean.subjectId must be non-null for the equals checks here and on arrow taps; delete goes
     * straight to the cancel view, with cancel always shown.
     */
    public void setEntityCommunitySubjectItemBean(CommunitySubjectBean bean, OnItemUpdateListener listener, OnItemActionListener cancelCallBack
    , int position, boolean delete) {
        this.bean = bean;
        this.position = position;
        cancelView.setShowCancel(true, delete);
        cancelView.setAttentionId(bean.subjectId, true);
        cancelView.setCancelCallBack(cancelCallBack, position);
        //赋值点击事件监听器
        this.listener = listener;

        //菜单显示状态
        boolean isSeleced = bean.subjectId.equals(CommunitySubjectBean.selectedId);
        // selectedItem follows the bean: it points here when the new bean matches the stored id,
        // and is cleared when this view held it for another subject.
        //数据的显示要以bean为准
        if (isSeleced) {
            UserMarkSubjectItemLayout.selectedItem = UserMarkSubjectItemLayout.this;
        } else if (equals(UserMarkSubjectItemLayout.selectedItem)) {
            UserMarkSubjectItemLayout.selectedItem = null;
        }

        // The arrow becomes clickable and visible only once a bean is bound, undoing the default
        // set in onFinishInflate.
        arrowView.setClickable(true);
        arrowView.setVisibility(View.VISIBLE);

        arrowView.setSelected(isSeleced);

        // Arrow and menu follow the bean, so a reused row never shows another subject's menu open.
        menuView.setVisibility(isSeleced ? View.VISIBLE : View.GONE);
    }
}
