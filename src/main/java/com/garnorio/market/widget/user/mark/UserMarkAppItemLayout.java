/*
 * Renders one bookmarked game row, with an expandable menu below it and a download button whose
 * state comes from the GameInfoDownloadLayout parent. Only one row's menu is open at a time. The
 * static selectedItem points at the open row, and EntityUserMarkAppBean.mStaticAppId holds its app
 * id, so the state survives when rows are bound to other beans. Tapping the arrow first collapses
 * the open row, then expands this one unless it was already the open one. Each change reports this
 * row's position, or -1 on collapse, to the OnItemUpdateListener, and the parent's status
 * callbacks repaint the button's text, colour and top icon.
 */
package com.garnorio.market.widget.user.mark;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ThreadUtils;
import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemUpdateListener;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.user.mark.EntityUserMarkAppBean;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.utils.GameSubscribeManager;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.view.attention.MarkGameView;
import com.garnorio.market.widget.game.info.GameInfoDownloadLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 我的页面, 收藏游戏item
 */

public class UserMarkAppItemLayout extends GameInfoDownloadLayout {

    //当前选中的item
    public static UserMarkAppItemLayout selectedItem = null;


    //游戏图标
    ImageView iconView;

    //游戏名字
    TextView nameView;

    //游戏大小
    TextView sizeView;

    //游戏简介
    TextView infoView;

    //箭头显示
    ImageView arrowView;

    //更多选项的布局
    ViewGroup menuView;

    //下载按钮
    TextView downView;

    //取消按钮
    MarkGameView cancelView;

    //实体数据
    EntityUserMarkAppBean bean;

    /**
     * Gets this row's position when its menu opens and -1 when it closes; it is set during
     * binding, so it is null until setEntitySimpleAppInfoBean runs.
     */
    OnItemUpdateListener listener;
    /**
     * Row index given at binding; it is reported through listener and handed to the cancel view's
     * callback.
     */
    int position;

    public UserMarkAppItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        iconView = findViewById(R.id.activity_my_book_mark_game_item_icon);
        nameView = findViewById(R.id.activity_my_book_mark_game_item_name);
        sizeView = findViewById(R.id.activity_my_book_mark_game_item_size);
        infoView = findViewById(R.id.activity_my_book_mark_game_item_info);
        arrowView = findViewById(R.id.activity_my_book_mark_game_item_arrow);
        menuView = findViewById(R.id.activity_my_book_mark_game_item_menu);
        downView = findViewById(R.id.activity_my_book_mark_game_item_down);
        cancelView = findViewById(R.id.activity_my_book_mark_game_item_cancel);

        //注册下载点击事件
        downView.setOnClickListener(this);
        //注册条目点击事件
        setOnClickListener(itemClickListener);
        // The arrow toggles the menu, while a tap elsewhere on the row opens the game detail page
        // instead.
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubscribeTip();
            }
        });

        PackageHelper.showView(downView);
    }

    //条目点击事件
    private OnClickListener itemClickListener = new OnClickListener() {
        // Relies on setEntitySimpleAppInfoBean having set bean; updateDownloadButton also puts
        // this listener on downView, so the button can open the detail page too.
        @Override
        public void onClick(View v) {
            //打开游戏详情
            GameModuleUtils.startGameDetailActivity(v.getContext(), bean.title, String.valueOf(bean.appId));
        }
    };

    /**
     * 展开或收起当前条目的菜单
     */
    private void showSubscribeTip() {
        //点击事件, 展开和隐藏底部扩展布局
        int stObjId = EntityUserMarkAppBean.mStaticAppId;
        //先取消之前选中的
        setMenuExpanded(false);
        //判断之前选中的和现在选中的是不是同一个
        if (bean.appId == stObjId) {
            //是同一个,收起
            selectedItem = null;
        } else {
            //不是同一个就选中当前的
            selectedItem = this;
            // The previous id is copied before the collapse above resets mStaticAppId to 0.
            // Example: row A (id 5) is open and row B (id 9) is tapped, so A collapses and 9 != 5
            // makes B selectedItem and opens it; tapping B again collapses it, and 9 == 9 leaves
            // nothing open.
            setMenuExpanded(true);
        }
    }

    /**
     * 设置展开或者隐藏菜单
     *
     * @param expanded
     */
    public void setMenuExpanded(boolean expanded) {
        //1. selectedItem为空, 不做操作
        if (selectedItem == null) {
            // With no open row there is nothing to hide, so neither the stored id nor the listener
            // is touched.
            return;
        }
        //2.预定位置
        int index = position;
        //3.展开和隐藏菜单
        if (expanded) {
            //展开
            selectedItem.menuView.setVisibility(View.VISIBLE);
            //箭头向上
            selectedItem.arrowView.setSelected(true);

            // Expansion is only called right after selectedItem = this, so this row's bean id is
            // the open row's id.
            EntityUserMarkAppBean.mStaticAppId = bean.appId;
        } else {
            // The views changed belong to selectedItem, which may be another row, so tapping row
            // B's arrow hides row A's menu this way; -1 tells the listener that no row is
            // expanded.
            index = -1;

            //隐藏
            selectedItem.menuView.setVisibility(View.GONE);
            //箭头向下
            selectedItem.arrowView.setSelected(false);

            // 0 stands for no open game, so rows bound later show their menus closed.
            EntityUserMarkAppBean.mStaticAppId = 0;
        }


        // The listener is null until this row is bound.
        if (listener != null) {
            listener.onItemUpdate(index);
        }
    }

    @Override
    protected void refreshDownloadText(EntitySimpleAppInfoBean entityInfo) {
        // The button shows the bean's subscribe flag rather than a download state: subscribed in
        // blue or pending in yellow, each with its own top icon.
        TextView textView = getDownloadTextView();
        //根据预约状态进行展示
        if (entityInfo.subscribe) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.lion_icon_game_scubscribe, 0, 0);
            //已预约
            textView.setText(getResources().getString(R.string.text_game_subscribe_status_ed));
            textView.setTextColor(getResources().getColor(R.color.common_blue));
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.lion_icon_game_scubscribe_not, 0, 0);
            //预约中
            textView.setText(getResources().getString(R.string.text_game_subscribe_status_ing));
            textView.setTextColor(getResources().getColor(R.color.common_yellow));
        }

        //刷新日期数据
        String time = GameSubscribeManager.getInstance().formatListingTime(entityInfo.confirm_publish_time_flag, entityInfo.released_datetime);
        // Replaces the category and size text set during binding with the listing time, formatted
        // from the publish flag and release date.
        sizeView.setText(time);
    }

    /**
     * Binds a bean to this row; the listener and cancel callback are stored on each bind, so a
     * reused row reports to the latest ones.
     */
    public void setEntitySimpleAppInfoBean(EntityUserMarkAppBean info, OnItemUpdateListener listener, OnItemActionListener cancelCallBack, int position) {
        // The parent gets the bean first and again at the end; the final call comes after the
        // button below is reset to the default download icon and yellow text, so nothing in this
        // method overwrites what the parent then applies.
        super.setEntitySimpleAppInfoBean(info);

        this.bean = info;
        this.position = position;

        //赋值图标
        DownloadViewHelper.loadGameIcon(iconView, info);
        //设置游戏名字
        nameView.setText(info.title);
        //设置简介
        infoView.setText(info.summary);

        //设置大小和标签
        String category = info.secStandardCategoryName;
        // An empty or null secondary category falls back to the standard one.
        if (TextUtils.isEmpty(category)) {
            category = info.standardCategoryName;
        }
        StringBuilder sizeSB = new StringBuilder();
        sizeSB.append(category);

        // Example: category RPG with a non-zero downloadSize shows "RPG • " followed by the
        // FormatUtil size, while a size of 0 shows just "RPG".
        if (info.downloadSize != 0) {
            sizeSB.append(" \u2022 ");
            String size = FormatUtil.formatFileSize(info.downloadSize);
            sizeSB.append(size);
        }
        sizeView.setText(sizeSB);

        // The cancel view is keyed on the app id as a string and reports through cancelCallBack
        // with this row's position.
        cancelView.setAttentionId(String.valueOf(info.appId), true);
        cancelView.setCancelCallBack(cancelCallBack, position);

        //赋值点击事件监听器
        this.listener = listener;

        //设置下载按钮样式
        downView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.lion_icon_down, 0, 0);
        downView.setTextColor(getResources().getColor(R.color.common_yellow));

        //菜单显示状态
        boolean isSeleced = info.appId == EntityUserMarkAppBean.mStaticAppId;
        // selectedItem follows the bean: it points here when the new bean matches the stored id,
        // and is cleared when this view held it for another app.
        //数据的显示要以bean为准
        if (isSeleced) {
            selectedItem = this;
        } else if (equals(selectedItem)) {
            selectedItem = null;
        }

        // Arrow and menu are set from the bean on each bind, so a row reused for another app never
        // keeps the previous app's open menu.
        arrowView.setSelected(isSeleced);
        menuView.setVisibility(isSeleced ? View.VISIBLE : View.GONE);

        //父类处理
        super.setEntitySimpleAppInfoBean(info);
    }


    /**
     * 设置是否显示菜单箭头
     */
    public void setMenuShow(boolean show) {
        // Turning the menu off also makes the row itself unclickable, so the detail-page tap is
        // disabled along with the arrow.
        arrowView.setClickable(show);
        setClickable(show);
        if (!show) { //不显示箭头
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateDownloadProgress(long fileLength, long finishedLength, String url, int status) {
        // The sizes and url are ignored; only the status changes the button.
        setDownloadStatus(status);
    }

    @Override
    protected void setDownloadStatus(int status) {
        // The colour is reset first because only status -2 turns it blue; without the reset, a
        // button leaving that status would stay blue.
        downView.setTextColor(getResources().getColor(R.color.common_yellow));

        // The helper sets the text, and the switch below only picks the top icon (plus blue text
        // for -2).
        DownloadViewHelper.setStatusTextNoTest(downView, status, false);
        // Statuses 1 and 2 share the pause icon, 4 to 6 share the continue icon, and any other
        // value falls back to the download icon.
        switch (status) {
            case -2:
                //打开
                downView.setTextColor(getResources().getColor(R.color.common_blue));
                setStateIcon(R.drawable.lion_icon_open);
                break;
            case 1:
            case 2:
                setStateIcon(R.drawable.lion_icon_pasue);
                break;
            case 3:
                //安装
                setStateIcon(R.drawable.lion_icon_install);
                break;
            case 4:
            case 5:
            case 6:
                setStateIcon(R.drawable.lion_icon_continue);
                break;
            default:
                setStateIcon(R.drawable.lion_icon_down);
                break;
        }
    }

    @Override
    protected void updateDownloadButton(int status) {
        // The status is ignored: the button becomes a view button with the see text, and its tap
        // opens the detail page until setDownTextClickable puts this back as listener.
        setStateIcon(R.drawable.lion_icon_view);
        TextView downloadTextView = getDownloadTextView();
        downView.setOnClickListener(itemClickListener);
        downloadTextView.setText(getResources().getString(R.string.text_see));
    }

    private void setStateIcon(int resId) {
        downView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    @Override
    protected boolean isDownloadClick(View v) {
        // Lets the parent tell taps on the download button apart from other clicks routed to this.
        return v.equals(downView);
    }

    @Override
    protected TextView getDownloadTextView() {
        // The parent's text and status updates all land on downView.
        return downView;
    }


    /**
     * 设置下载按钮是否可点
     *
     * @param clickable
     */
    @Override
    public void setDownTextClickable(final boolean clickable) {
        // called from the download check's worker thread: the views change on the handler's thread
        ThreadUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                TextView downloadTextView = getDownloadTextView();
                // Reattaching this undoes the detail-page listener that updateDownloadButton may
                // have installed.
                downloadTextView.setClickable(clickable);
                //注册点击事件
                downView.setOnClickListener(UserMarkAppItemLayout.this);
            }
        });
    }
}
