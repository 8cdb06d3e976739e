/*
 * Shows a collection's detail page with two tabs, its game list and its comments, under a header
 * and an action bar. The setters are called before the views are built: setSetId registers with
 * CommentManager at once, while createFragments and initView read setId, editable and openComment.
 * onAttached loads the details; success fills the header and title and builds a menu that depends
 * on editable. StoreManager and CommentManager callbacks update the collect icon and the comment
 * tab, and both listeners are removed in onDestroy.
 */
package com.garnorio.market.d.setdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.bean.user.set.EntityUserSetDetailBean;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.dialog.CreateSetDialog;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.helper.CommentPermissionHelper;
import com.garnorio.market.helper.ScrollAlphaHelper;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.set.SetDetailRequest;
import com.garnorio.market.observer.comment.CommentManager;
import com.garnorio.market.observer.set.StoreManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.garnorio.market.widget.actionbar.ActionbarBasicLayout;
import com.garnorio.market.widget.actionbar.ActionbarNormalLayout;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.garnorio.market.widget.scroll.CoordinatorLayout;
import com.garnorio.market.widget.set.SetDetailHeaderLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 合集详情
 */
public class SetDetailFragment extends TabFragment
        implements SetDetailGameListFragment.Callback, StoreManager.StoreListener, CommentManager.CommentManagerListener {

    /**
     * 合集id
     */
    private int setId;
    /**
     * Shown as the action bar title until the loaded setName replaces it.
     */
    private String title;
    /**
     * 是否允许修改
     */
    private boolean editable = false;

    /**
     * 是否打开评论
     */
    private boolean openComment = false;

    /**
     * Registers with CommentManager right away under this id. onDestroy removes the registration
     * using whatever setId holds at that time.
     */
    public void setSetId(int setId) {
        this.setId = setId;
        CommentManager.getInstance().addListener(setId, this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Chooses between the modify text menu and the collect icon, and whether the game list shows
     * tips.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOpenComment(boolean openComment) {
        this.openComment = openComment;
    }

    /**
     * 详情数据
     */
    private EntityUserSetDetailBean setDetailBean;
    /**
     * Floating comment button, visible only while the comment tab is visible.
     */
    private ImageView commentGoView;
    /**
     * Fades the action bar title and background as the content scrolls past the header.
     */
    private ScrollAlphaHelper titleScrollHelper;
    private ActionbarNormalLayout actionbarLayout;
    private TextView titleView;
    // 合集游戏展示
    private SetDetailGameListFragment setListFragment;
    // 合集评论
    private SetDetailCommentFragment setCommentFragment;

    private SetDetailHeaderLayout headerLayout;
    private CoordinatorLayout contentLayout;

    // 收藏按钮
    private ActionbarMenuImageView collectionMenu;

    @Override
    public void createFragments() {
        // 合集列表
        setListFragment = new SetDetailGameListFragment();
        // The game list gets the set id, shows tips only when editable, and reports its first item
        // and list changes back to this fragment.
        setListFragment.setCollectionId(setId);
        setListFragment.setShowTips(editable);
        setListFragment.setCallback(this);
        addFragment(setListFragment);

        // 合集评论列表
        setCommentFragment = new SetDetailCommentFragment();
        // The comment tab targets the same set id, with false as the second argument.
        setCommentFragment.setTargetId(setId, false);
        addFragment(setCommentFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_detail_layout;
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.set_detail_tab;
    }

    @Override
    public int getLoadingId() {
        return R.id.activity_set_detail_layout_content;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleScrollHelper = new ScrollAlphaHelper(getContext());
        // 添加收藏监听
        StoreManager.getInstance().addListener(setId, this);

        commentGoView = (ImageView) findView(R.id.fragment_set_detail_layout_comment_go);

        actionbarLayout = (ActionbarNormalLayout) findView(R.id.layout_actionbar_normal);
        titleView = (TextView) actionbarLayout.findViewById(R.id.layout_actionbar_title);
        titleView.setText(title);

        headerLayout = (SetDetailHeaderLayout) findView(R.id.layout_set_detail_header);
        contentLayout = (CoordinatorLayout) findView(R.id.activity_set_detail_layout_content);
        // 设置滚动监听
        contentLayout.setScrollChangeListener(new CoordinatorLayout.ScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int lastScrollX, int lastScrollY) {
                // target is the scroll distance at which the header lies under the bar; for
                // example, a header of 600 and a bar of 150 give 450. distance is this event's
                // change in scrollY.
                int target = headerLayout.getHeight() - actionbarLayout.getHeight();
                int distance = scrollY - lastScrollY;
                titleScrollHelper.onScrolledWithText(actionbarLayout.getTitleLayout(), titleView, target, distance);
            }

            @Override
            public void onScrollDirectionChanged(int lastScrollY, int scrollY) {
                super.onScrollDirectionChanged(lastScrollY, scrollY);
                if (collectionMenu != null) {
                    // Scrolling down (scrollY growing) hides the collect icon and scrolling up
                    // shows it. Nothing happens before the menu is built.
                    if (lastScrollY < scrollY) {
                        collectionMenu.setVisibility(View.GONE);
                    } else {
                        collectionMenu.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        actionbarLayout.setActionbarBasicAction(new ActionbarBasicLayout.ActionbarBasicListener() {
            @Override
            public void onSearch(String key) {

            }

            @Override
            public void onBackClick() {
                activity.finish();
            }

            @Override
            public void onMenuItemClick(int id) {
                // Modify opens the edit dialog; collect forwards the tap to the header's own
                // collect action.
                if (R.id.action_menu_modify == id) {
                    modifySetInfo();
                } else if (R.id.action_menu_collection == id) {
                    if (headerLayout != null) {
                        headerLayout.onCollectClick();
                    }
                }
            }
        });

        commentGoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until details have loaded, because setName is needed to open
                // the comment screen.
                if (setDetailBean == null) {
                    return;
                }
                // If commenting is allowed, the comment screen opens. Otherwise the answer screen
                // opens at the URL the helper returns.
                CommentPermissionHelper.checkPermission(activity, new CommentPermissionHelper.CommentPermissionCallback() {
                    @Override
                    public void onAllowed() {
                        SetModuleUtils.startSetCommentActivity(getContext(), setId, setDetailBean.setName);
                    }

                    @Override
                    public void onNeedAnswer(String answerUrl) {
                        GameModuleUtils.startGameCommentAnswerActivity(activity, answerUrl);
                    }
                });
            }
        });

        // 打开评论列表
        if (openComment) {
            // The start tab is chosen last, after every listener above is attached. The pager
            // moves to it, so the comment page is the one shown and loaded.
            onSelect(1);
        } else {
            // Without openComment the first tab, the game list, is selected.
            selectTab(0);
        }
    }

    @Override
    protected void onAttached(Context context) {
        // The title stays hidden over a transparent bar while the header shows the set. The
        // failure branch restores both.
        titleView.setVisibility(View.GONE);
        titleScrollHelper.makeBackgroundTransparent(actionbarLayout.getTitleLayout());
        // 获取详情数据
        SetDetailRequest request = new SetDetailRequest(getContext(), setId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData responseData = (ResponseData) data;
                // 保存详情数据
                setDetailBean = (EntityUserSetDetailBean) responseData.data;
                // Null data returns early: onHide is not called and no menu is built.
                if (setDetailBean == null) {
                    return;
                }
                titleView.setText(setDetailBean.setName);

                headerLayout.setEntityUserSetDetailBean(setDetailBean);

                // The menu exists only after a successful load, which is why collectionMenu is
                // null before that.
                initActionbarMenu();

                onHide();
            }

            @Override
            public void onFailure(int code, String msg) {
                titleView.setVisibility(View.VISIBLE);
                titleScrollHelper.makeBackgroundOpaque(actionbarLayout.getTitleLayout());
                onLoadFail();
            }
        });
        addRequest(request);
    }

    @Override
    public void onFirstItemLoaded(EntitySimpleAppInfoBean simpleAppInfoBean) {
        // The header icon is taken from the first game in the list.
        if (headerLayout != null && simpleAppInfoBean != null) {
            headerLayout.setIconUrl(simpleAppInfoBean.icon);
        }
    }

    @Override
    public void onListChanged() {
        if (headerLayout != null) {
            // Lowers the stored count by one per call, for example from 12 to 11, and shows the
            // new count in the header.
            setDetailBean.appAmount = setDetailBean.appAmount - 1;
            headerLayout.setAppAmount(setDetailBean);
        }
    }

    @Override
    protected void setFragmentVisible(int position, boolean visible) {
        super.setFragmentVisible(position, visible);
        // Tab 1 becoming visible shows the button, and tab 1 hidden hides it. Another tab becoming
        // visible also hides it, while another tab hidden changes nothing.
        if (position == 1 && visible) {
            commentGoView.setVisibility(View.VISIBLE);
        } else if (position == 1 || visible) {
            commentGoView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return "合集详情";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除评论接口
        CommentManager.getInstance().removeListener(setId, this);
        // 从收藏管理中移除
        StoreManager.getInstance().removeListener(setId, this);
    }

    /**
     * 初始化菜单按钮
     */
    private void initActionbarMenu() {
        // Editable sets get a single text item for modifying. Otherwise a collect icon is used,
        // starting with the uncollected drawable.
        if (editable) {
            ActionbarMenuTextView view = (ActionbarMenuTextView) ViewUtils.inflate(getContext(), R.layout.layout_actionbar_menu_text);
            view.setText(R.string.text_change);
            view.setMenuItemId(R.id.action_menu_modify);
            actionbarLayout.setMenuItems(new ActionbarMenuItem[]{view});
        } else {
            collectionMenu = (ActionbarMenuImageView) ViewUtils.inflate(getContext(), R.layout.layout_actionbar_menu_icon);
            collectionMenu.setMenuItemId(R.id.action_menu_collection);
            collectionMenu.setImageResource(R.drawable.lion_icon_set_collect_nor);
            // Starts hidden; only scrolling up in onScrollDirectionChanged makes it visible.
            collectionMenu.setVisibility(View.GONE);
            actionbarLayout.setMenuItems(new ActionbarMenuItem[]{collectionMenu});
        }
    }

    /**
     * 修改合集信息
     */
    private void modifySetInfo() {
        StatisticsUtils.onEvent("30_合集详情_修改");
        // The dialog starts from the current details. Only a confirmed edit replaces setDetailBean
        // and refreshes the header.
        CreateSetDialog dialog = new CreateSetDialog(getContext(), setDetailBean, new CreateSetDialog.EditSetListener() {
            @Override
            public void onSetEdited(EntityUserSetDetailBean bean, boolean isEdited) {
                if (isEdited) {
                    setDetailBean = bean;
                    headerLayout.setEntityUserSetDetailBean(setDetailBean);
                    StatisticsUtils.onEvent("30_合集详情_修改成功");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onCommentAdded(EntityGameDetailCommentBean commentBean) {
        // Newly added comments go straight into the comment tab's list.
        if (setCommentFragment != null) {
            setCommentFragment.addComment(commentBean);
        }
    }

    @Override
    public void onCollectStateChanged(int targetId, boolean state) {
        if (collectionMenu != null) {
            // A true state shows the filled collected drawable and false shows the outline.
            if (state) {
                collectionMenu.setImageResource(R.drawable.lion_icon_set_collect_ed);
            } else {
                collectionMenu.setImageResource(R.drawable.lion_icon_set_collect_nor);
            }
        }
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        // Only selections made through selectTab log the comment-tab event.
        if (position == 1) {
            StatisticsUtils.onEvent("30_合集详情_评论");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK marks the answer as passed and opens the comment screen.
        if (requestCode == 2912) {
            if (resultCode == Activity.RESULT_OK) {
                // Records in AppDatabase that the answer passed, then opens the same comment
                // screen that onAllowed opens.
                AppDatabase.getInstance().setCommentAnswerPassed();
                SetModuleUtils.startSetCommentActivity(getContext(), setId, setDetailBean.setName);
            }
        }
    }
}
