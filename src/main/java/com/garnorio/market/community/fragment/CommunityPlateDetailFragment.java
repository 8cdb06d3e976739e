/*
 * Section detail page: a tab pager of three CommunitySubjectFragment lists for the same plateId
 * (all, recommended, video), below a header with the section's info and its pinned notices.
 * onAttached sends PlateDetailRequest; its response fills plateBean, the info layout and the
 * notices, and hands the first topics and notices to the "all" list when that page already has a
 * view. Tab views and the order toggle arrive in onClick, which calls onSelect or toggleOrder, and
 * the current order value is handed to a page through onExtraChanged. The post button offers text
 * or media posting behind a login check, and a picked file comes back through onActivityResult.
 */
package com.garnorio.market.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.widget.CustomGridLayout;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.base.BaseActivity2;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityNoticeBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.bean.common.CommunityPlateDetailBean;
import com.garnorio.market.db.CommunityPreferences;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.community.post.PostMediaFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.plate.PlateDetailRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ImageSaveUtils;
import com.garnorio.market.utils.span.TextSpanUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.widget.community.CommunityPlateItemLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 社区版块详情
 */
public class CommunityPlateDetailFragment extends TabFragment {
    /**
     * Must be set before the pages are created and before onAttached, since createFragments copies
     * it into each page and the detail request is sent for it.
     */
    private String plateId;

    private String subTitle;
    /**
     * 排序
     */
    private String orderBy;

    /**
     * Filled from the detail response; the post actions and onActivityResult pass whatever it
     * holds at that moment, which is null before the response.
     */
    private EntityCommunityPlateItemBean plateBean;
    /**
     * 信息
     */
    private CommunityPlateItemLayout plateItemLayout;
    /**
     * 公告栏
     */
    private CustomGridLayout noticeLayout;
    /**
     * 公告栏分割线
     */
    private View noticeDivider;

    /**
     * The tab views map to pages by index: all is 0, recommended 1, video 2, the order in which
     * createFragments adds them.
     */
    private View tabAll;
    private View tabRecommend;
    private View tabVideo;

    /**
     * Its selected state is the only record of the chosen order; toggleOrder flips it and derives
     * orderBy from it.
     */
    private TextView orderText;

    // 全部fragment
    private CommunitySubjectFragment allPostFragment;


    /**
     * Returns this so the setters can be chained when the fragment is built.
     */
    public CommunityPlateDetailFragment setPlateId(String plateId) {
        this.plateId = plateId;
        return this;
    }


    public CommunityPlateDetailFragment setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    /**
     * Pages are added in the order that fixes the tab indexes used by updateTabState and onClick.
     * They differ by the second setPlateArgs value: "" for all, "v3-recommend-new" and
     * "v3-video-new" for the others; only the all page shows a header and gets a context.
     */
    @Override
    public void createFragments() {
        // 全部
        allPostFragment = new CommunitySubjectFragment();
        allPostFragment.setShowHeader(true);
        allPostFragment.setPlateArgs(plateId, "");
        allPostFragment.setContext(activity);
        addFragment(allPostFragment);

        // 推荐
        CommunitySubjectFragment recommendFragment = new CommunitySubjectFragment();
        recommendFragment.setPlateArgs(plateId, "v3-recommend-new");
        addFragment(recommendFragment);

        // 视频
        CommunitySubjectFragment videoFragment = new CommunitySubjectFragment();
        videoFragment.setPlateArgs(plateId, "v3-video-new");
        addFragment(videoFragment);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 版块信息
        plateItemLayout = (CommunityPlateItemLayout) view.findViewById(R.id.layout_community_plate_item);
        plateItemLayout.setPlateDetail();

        // 公告
        noticeLayout = (CustomGridLayout) view.findViewById(R.id.layout_community_plate_detail_header_notice);
        noticeLayout.setBackgroundResource(R.color.common_white);

        tabAll = view.findViewById(R.id.activity_community_plate_detail_tab_all);
        tabRecommend = view.findViewById(R.id.activity_community_plate_detail_tab_recommend);
        tabVideo = view.findViewById(R.id.activity_community_plate_detail_tab_video);
        orderText = (TextView) view.findViewById(R.id.activity_community_plate_detail_order);
        // A new TextView is not selected, so the first label is 按回复时间 and orderBy stays null until
        // the first toggle.
        updateOrderText();
        tabAll.setOnClickListener(this);
        tabRecommend.setOnClickListener(this);
        tabVideo.setOnClickListener(this);
        orderText.setOnClickListener(this);

        // 默认选择
        if (selectedIndex > -1) {
            // selectedIndex above -1 means the base class already chose a tab; otherwise tab 0 is
            // highlighted.
            updateTabState(selectedIndex);
        } else {
            updateTabState(0);
        }

        // The choice dialog takes two listeners: the first starts a plain-text post, the second a
        // media post. Each runs its action through MarketApplication.checkLogin and then dismisses
        // the dialog.
        findView(R.id.fragment_community_plate_detail_post_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 弹出二选一框
                DialogManager.getInstance().showPostChoiceDialog(activity, new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        // 跳转到发布界面——纯文本
                        MarketApplication.checkLogin(new Runnable() {
                            @Override
                            public void run() {
                                CommunityModuleUtils.startCommunityPostNormalActivity(activity,
                                        plateBean);
                            }
                        }, true);
                        dialog.dismiss();
                    }
                }, new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        // 跳转到发布界面——图文
                        MarketApplication.checkLogin(new Runnable() {
                            @Override
                            public void run() {
                                // A preference decides whether the media post page opens at once
                                // with empty strings or a video picker is shown first.
                                boolean openDirectly = CommunityPreferences.getInstance().shouldOpenPostDirectly();
                                if (openDirectly) {
                                    CommunityModuleUtils.startCommunityPostMediaActivity(activity, plateBean, "",
                                            "", "", "");
                                } else {
                                    // The cast requires the hosting activity to be a
                                    // BaseActivity2.
                                    PostMediaFragment.openVideoPicker((BaseActivity2) activity);
                                }
                            }
                        }, true);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 设置公告
     *
     * @param list 公告列表
     */
    protected void addNotices(List<EntityCommunityNoticeBean> list) {
        // Old notice views are removed first so a repeated response does not stack them; an empty
        // list hides the area, and the list must not be null.
        noticeLayout.removeAllViews();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                EntityCommunityNoticeBean entityCommunityNoticeBean = list.get(i);
                addNoticeItem(entityCommunityNoticeBean);
            }
            if (this.noticeDivider == null) {
                this.noticeDivider = ViewUtils.inflate(activity, R.layout.layout_line_large);
            }
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加标签
     *
     * @param contentBuilder 内容
     * @param content        标签文字
     */
    private void appendTag(SpannableStringBuilder contentBuilder, String content) {
        // Each tag is a red badge followed by one space, keeping it apart from the next part of
        // the title.
        contentBuilder.append(TextSpanUtils.redBadgeText(content, getContext()));
        contentBuilder.append(" ");
    }

    /**
     * 添加一个公告
     *
     * @param entityCommunityNoticeBean 公告
     */
    private void addNoticeItem(final EntityCommunityNoticeBean entityCommunityNoticeBean) {
        // The title text is built as the 顶 badge, then a 公告 badge when the tag is exactly 公告 or
        // any other tag inside 【】, then the trimmed title. For example, tag 活动 and title " Hi "
        // give [顶] 【活动】Hi. The notice title must not be null.
        View itemView = ViewUtils.inflate(activity,
                R.layout.activity_community_plate_detail_notice_item);
        TextView titleText = (TextView) itemView.findViewById(R.id.activity_community_plate_detail_notice_item_title);
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        appendTag(contentBuilder, "顶");
        if (!TextUtils.isEmpty(entityCommunityNoticeBean.tag)) {
            if ("公告".equals(entityCommunityNoticeBean.tag)) {
                appendTag(contentBuilder, "公告");
            } else {
                contentBuilder.append("【");
                contentBuilder.append(entityCommunityNoticeBean.tag);
                contentBuilder.append("】");
            }
        }
        contentBuilder.append(entityCommunityNoticeBean.title.trim());
        titleText.setText(contentBuilder);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping a notice opens that subject's detail page with its title and subjectId.
                CommunityModuleUtils.startCommunitySubjectDetailActivity(activity,
                        entityCommunityNoticeBean.title, entityCommunityNoticeBean.subjectId);
            }
        });
        noticeLayout.addView(itemView);
    }

    /**
     * After the base switch, the newly current page gets the current orderBy, which is null before
     * the order was ever toggled.
     */
    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        updateTabState(position);
        ((RecyclerListFragment) fragments.get(getCurrentItem())).onExtraChanged(orderBy);
    }

    /**
     * 更新view的选择状适
     *
     * @param position 选中位置
     */
    private void updateTabState(int position) {
        // The null checks let this run while the tab views are not yet bound; the highlighted tab
        // is the one whose index equals position.
        if (tabAll != null) {
            tabAll.setSelected(position == 0);
        }
        if (tabRecommend != null) {
            tabRecommend.setSelected(position == 1);
        }
        if (tabVideo != null) {
            tabVideo.setSelected(position == 2);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab taps go through onSelect with the page index; the order label toggles the sort
        // instead.
        super.onClick(v);
        if (v.getId() == R.id.activity_community_plate_detail_tab_all) {
            onSelect(0);
        } else if (v.getId() == R.id.activity_community_plate_detail_tab_recommend) {
            onSelect(1);
        } else if (v.getId() == R.id.activity_community_plate_detail_tab_video) {
            onSelect(2);
        } else if (v.getId() == R.id.activity_community_plate_detail_order) {
            toggleOrder();
        }
    }

    /**
     * 切换排序状态
     */
    private void toggleOrder() {
        // Flips the order: selected means orderBy "create_datetime" with label 按发布时间, unselected
        // means "" with label 按回复时间. For example, the first tap selects the label, so orderBy
        // becomes "create_datetime". Only the current page is told now; the others receive orderBy
        // when selectTab shows them.
        orderText.setSelected(!orderText.isSelected());
        updateOrderText();

        if (orderText.isSelected()) {
            orderBy = "create_datetime";
        } else {
            orderBy = "";
        }

        ((CommunitySubjectFragment) getCurrentFragment()).onExtraChanged(orderBy);
    }

    private void updateOrderText() {
        orderText.setText(orderText.isSelected() ? "按发布时间" : "按回复时间");
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // Sent on every attach; success fills the header and hides loading, failure shows the base
        // failure state.
        addRequest(new PlateDetailRequest(context, plateId, new NetworkCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                plateBean = ((CommunityPlateDetailBean) responseData.data).plate;
                plateItemLayout.setEntityCommunityPlateItemBean(((CommunityPlateDetailBean) responseData.data).plate, false, null);
                List<CommunitySubjectBean> topicList = ((CommunityPlateDetailBean) responseData.data).subjects;
                List<EntityCommunityNoticeBean> announceList = ((CommunityPlateDetailBean) responseData.data).notices;
                // addNotices needs the response to carry a notice list, even an empty one.
                addNotices(announceList);
                // 传递初始数据. A page the pager has not made yet has no list to take them: it
                // loads its own when it is shown.
                if (allPostFragment.getView() != null) {
                    allPostFragment.onDataLoaded(topicList, announceList);
                }
                // The all page gets the attach context even when it had no view to take the data.
                allPostFragment.setContext(context);
                onHide();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                onLoadFail();
            }

        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 1 and RESULT_OK is turned into a file path and opens the
        // media post page with it as the last argument; data must be present in that case.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();
            String videoSourcePath = ImageSaveUtils.getPath(activity, selectedImageUri);
            CommunityModuleUtils.startCommunityPostMediaActivity(activity, plateBean, "", "", "", videoSourcePath);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_plate_detail;
    }

    @Override
    public String getPageName() {
        return "CommunityPlateDetailFragment";
    }

    @Override
    public int getLoadingId() {
        return R.id.activity_community_plate_detail;
    }
}
