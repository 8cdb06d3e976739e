/*
 * Header of a post detail page, showing the author row, the title with badges, the post body
 * parsed into a RecyclerView that does not scroll, praise and share controls, a no-comment notice
 * and an ad icon. The host must call setEntityCommunitySubjectItemBean before bindData or refresh,
 * since bindData reads subjectBean without a null check. The host also sets the ad bean for the
 * package callbacks and sets the activity for sharing. Image clicks open a picture viewer over
 * mediaItems, which each bind rebuilds from the parsed image items. While attached, the view
 * listens for package installs and removals to hide or show the ad icon.
 */
package com.garnorio.market.widget.community;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.DividerDrawItemDecoration;
import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.bean.ad.CommunitySubjectAdBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.utils.span.TextSpanUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.view.praise.CommunitySubjectPraiseView;
import com.garnorio.video.VideoPlayerManager;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖详情头部信息
 */
public class CommunitySubjectDetailHeaderView extends LinearLayout implements
        PackageChangeManager.PackageChangeListener {

    /**
     * 帖子实体bean
     */
    private CommunitySubjectBean subjectBean;

    /**
     * 帖子广告实体bean
     */
    private CommunitySubjectAdBean adBean;

    // 发帖人布局
    private CommunitySubjectUserInfoLayout userInfoLayout;
    // 标题
    private TextView titleView;
    // 内容布局
    private RecyclerView contentList;
    private PostListAdapter adapter;
    // 分享
    private TextView shareView;

    private CommunitySubjectPraiseView praiseView;

    // 暂无评论
    private TextView noCommentView;
    private boolean pendingNoComment;
    private boolean pendingNoReply;
    /**
     * 广告icon
     */
    private CommunityAdIcon adIcon;
    private CommunitySubjectDetailActivity activity;
    private List<EntityMediaFileItemBean> mediaItems;

    private SparseIntArray pictureIndexes = new SparseIntArray();


    public CommunitySubjectDetailHeaderView(Context context) {
        super(context);
        initView();
    }

    public CommunitySubjectDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_community_subject_detail_header, this);
        contentList = (RecyclerView) findViewById(R.id.layout_community_subject_detail_header_content);

        // Vertical scrolling is turned off for this list, and nested scrolling is also turned off
        // below, so the list itself never scrolls.
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
        // Body items are separated by a transparent gap 15dp tall.
        DividerDrawItemDecoration dividerDrawItemDecoration = new DividerDrawItemDecoration();
        dividerDrawItemDecoration.setDividerDrawable(getResources().getDrawable(R.color.common_transparent));
        dividerDrawItemDecoration.setDividerHeight(DensityUtils.dip2px(getContext(), 15));
        contentList.addItemDecoration(dividerDrawItemDecoration);
        contentList.setNestedScrollingEnabled(false);
        contentList.setLayoutManager(mLayoutManager);

        adapter = new PostListAdapter();
        adapter.setImageClickListener(new PostListAdapter.ImageClickListener() {
            @Override
            public void onImageClick(String path) {
                // The index is the position of the clicked path in mediaItems. With duplicate
                // paths the last match wins, and a path not in the list opens at 0. For example,
                // with paths [a, b, a], a click on a gives index 2. Clicks before any bind, or
                // with no images, do nothing.
                if (mediaItems != null && !mediaItems.isEmpty()) {
                    int index = 0;
                    int i = 0;
                    for (EntityMediaFileItemBean entityMediaFileItemBean : mediaItems) {
                        if (path.equals(entityMediaFileItemBean.path)) {
                            index = i;
                        }
                        i++;
                    }
                    CommunityModuleUtils.startCommunityPictureActivity(getContext(), index, mediaItems);
                }
            }
        });
        // The adapter is given an empty list so it has data before the first bind.
        adapter.setDataList(new ArrayList<PostItem>());
        contentList.setAdapter(adapter);

        // 用户信息
        userInfoLayout =
                (CommunitySubjectUserInfoLayout) findViewById(R.id.layout_subject_item_customer);

        // 标题
        titleView = (TextView) findViewById(R.id.layout_subject_item_title);

        // 点赞和分享
        praiseView =
                (CommunitySubjectPraiseView) findViewById(R.id.activity_community_subject_detail_header_praise);
        shareView = (TextView) findViewById(R.id.activity_community_subject_detail_header_share);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.share();
                }
            }
        });

        // 暂无评论
        noCommentView =
                (TextView) findViewById(R.id.layout_community_subject_detail_header_nocomment);
        // 广告icon
        adIcon =
                (CommunityAdIcon) this.findViewById(R.id.layout_community_subject_detail_header_ad_icon);

        // Applies any no-comment state that setNoCommentState stored while noCommentView was still
        // null.
        setNoCommentState(pendingNoComment, pendingNoReply);
    }

    /**
     * 标题添加标记
     */
    private void appendTag(SpannableStringBuilder stringBuilder, String text) {
        // Each badge is followed by a space so it does not run into the next text.
        stringBuilder.append(TextSpanUtils.redBadgeText(text, getContext()));
        stringBuilder.append(" ");

    }

    /**
     * subjectBean and its userInfo must be non-null. The section id is set on the author row
     * before the user info, because the moderator flag is computed from it.
     */
    public void bindData() {
        // 发帖人信息
        if (subjectBean.plate != null) {
            userInfoLayout.setSectionId(subjectBean.plate.sectionId);
        }
        // The author's own id is passed as the userId argument.
        userInfoLayout.setCommunitySubjectUserInfo(
                subjectBean.userInfo.userId,
                subjectBean.userInfo,
                FormatUtil.formatTime(subjectBean.createTime));

        // 帖子信息
        userInfoLayout.setSubjectInfo(subjectBean);

        // 标题
        SpannableStringBuilder titleStr = new SpannableStringBuilder();
        // The title is built in this order: the elite badge, then the tag, then the title text.
        // The tag "公告" becomes a red badge, and any other tag is wrapped in 【】. For example, tag X
        // and title T give "【X】T".
        if (subjectBean.elite) {
            appendTag(titleStr, "精");
        }
        if (!TextUtils.isEmpty(subjectBean.tag)) {
            if ("公告".equals(subjectBean.tag)) {
                appendTag(titleStr, "公告");
            } else {
                titleStr.append("【");
                titleStr.append(subjectBean.tag);
                titleStr.append("】");
            }
        }
        titleStr.append(subjectBean.title);
        titleView.setText(titleStr);

        //内容
        ArrayList<PostItem> postItems = PostContentParser.parseSubjectContent(getContext(), subjectBean);
        // If parsing returns null, the adapter data, mediaItems and list visibility keep their
        // previous state.
        if (postItems != null) {

            adapter.setTitle(subjectBean.title);
            // mediaItems is rebuilt on every bind from the image items, in content order. The
            // thumbnail, original and display paths and the url all use the same image address.
            mediaItems = new ArrayList<>();
            EntityMediaFileItemBean bean;
            for (PostItem item : postItems) {
                if (item instanceof PostImageBean) {
                    bean = new EntityMediaFileItemBean();
                    bean.path = ((PostImageBean) item).getUrl();
                    bean.thumbPath = bean.originalPath = bean.url = bean.path;
                    mediaItems.add(bean);
                }
            }
            adapter.setDataList(postItems);
            adapter.notifyDataSetChanged();
            contentList.setVisibility(View.VISIBLE);
        }
        praiseView.setPraiseData(subjectBean.praiseCount,
                subjectBean.subjectId,
                subjectBean.praised,
                subjectBean);
    }

    /**
     * 设置是否显示暂无评论
     */
    public void setNoCommentState(boolean noComment, boolean noReply) {
        // Called before the views exist, it only stores the flags, and initView applies them
        // later. noReply picks the no-reply text instead of the no-comment text.
        if (noCommentView != null) {
            noCommentView.setVisibility(noComment ? VISIBLE : GONE);
            noCommentView.setText(noReply ? R.string.text_community_post_no_reply :
                    R.string.text_community_post_no_comment);
        } else {
            pendingNoComment = noComment;
            pendingNoReply = noReply;
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //游戏安装通知
        PackageChangeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PackageChangeManager.getInstance().removeListener(this);
        // Detaching also releases the shared VideoPlayerManager instance.
        VideoPlayerManager.getInstance().release();
    }

    public void setEntityCommunitySubjectItemBean(CommunitySubjectBean entityCommunitySubjectItemBean) {
        this.subjectBean = entityCommunitySubjectItemBean;
    }
    public void setCommunitySubjectDetailAdBean(CommunitySubjectAdBean adBean) {
        this.adBean = adBean;
    }

    /**
     * The context argument is not used. refresh simply runs bindData again.
     */
    public void refresh(Context context) {
        bindData();
    }

    /**
     * 游戏安装后直接隐藏广告icon
     */
    @Override

    public void onPackageAdded(String packageName) {
        // Only ads of type forumAdvAppDownload react, and only to their own package. A null
        // adBean, appInfo or packageName throws inside the try and is ignored, which leaves the
        // icon unchanged.
        try {
            if ("forumAdvAppDownload".equals(adBean.type) && packageName.equals(adBean.appInfo.pkg)) {
                adIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {
        // This mirrors onPackageAdded: when the advertised package is removed, the icon is shown
        // again.
        try {
            if ("forumAdvAppDownload".equals(adBean.type) && packageName.equals(adBean.appInfo.pkg)) {
                adIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置页面
     */
    public void setCommunitySubjectDetailActivity(CommunitySubjectDetailActivity activity) {
        // The share button calls this activity and does nothing while it is null.
        this.activity = activity;
    }
}
