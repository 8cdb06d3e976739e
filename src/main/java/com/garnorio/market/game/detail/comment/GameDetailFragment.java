/*
 * Fills a single scrolling header with a game's detail sections: crack notice, announcement, beta
 * timeline, screenshots, tags, intro, update notes, contact info, access flags, other versions,
 * recommendations, feedback entry and publisher facts. onRecyclerViewReady inflates the header and
 * caches its child views, then onAttached reads detailBean and calls one setter per section, so
 * setGameDetail, and the feedback name and extra setters, must run before attachment.
 * loadRecommend fills the recommendation slots asynchronously from a network response. Login and
 * logout events rebuild the other-versions list, because its filter depends on login state; those
 * listeners are registered in registerListeners and removed in onDestroy.
 */
package com.garnorio.market.game.detail.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.common.DensityUtils;
import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.category.GameTagBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.bean.gamedetail.GameBetaBean;
import com.garnorio.market.bean.gamedetail.GameImageBean;
import com.garnorio.market.bean.gamedetail.GameVersionBean;
import com.garnorio.market.helper.ContactHelper;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.detail.RecommendRequest;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.spantext.LinkMovementHelper;
import com.garnorio.market.spantext.OnTagClickListener;
import com.garnorio.market.spantext.TagLinkSpan;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.ArchiveModuleUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.video.MediaImageView;
import com.garnorio.market.widget.game.detail.GameDetailArrowCrackNoticeView;
import com.garnorio.market.widget.game.detail.GameDetailContactView;
import com.garnorio.market.widget.game.detail.GameDetailRIView;
import com.garnorio.market.widget.game.detail.GameDetailUpdateLogView;
import com.garnorio.market.widget.game.detail.GameDetailVersionItemView;
import com.garnorio.market.widget.game.info.GameInfoDownloadLayout;
import com.garnorio.market.widget.game.info.GameInfoVerticalView;
import com.garnorio.market.widget.tags.GameDetailTagsGridView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 游戏详情 - 详细
 *
 */
public class GameDetailFragment extends GameDetailItemFragment<Object> implements LoginStateManager.LoginListener, LogoutEventManager.LogoutListener {


    /**
     * Game being shown, set through setGameDetail; onAttached and most setters dereference it
     * without a null check, while only the login and logout callbacks guard against null.
     */
    protected EntityGameDetailBean detailBean;

    /**
     * 反馈信息的游戏名称
     */
    private String feedbackName;

    /**
     * 反馈信息的游戏额外信息
     */
    private String feedbackExtra;

    /**
     * RecyclerView的头布局
     */
    protected ViewGroup rootView;

    /**
     * 破解信息
     */
    protected ViewGroup crackNoticeLayout;
    /**
     * Text view inside crackNoticeLayout; setCrackNotice fills it with link spans and a three-line
     * collapse toggle.
     */
    protected GameDetailArrowCrackNoticeView crackNoticeView;

    /**
     * 996 GM后台提示
     */
    protected TextView backstageView;
    /**
     * 公告
     */
    protected TextView noticeView;
    /**
     * 游戏版本
     */
    protected ViewGroup betaLayout;
    /**
     * Container for links to other versions of the game; it is emptied and rebuilt on every
     * setVersions call.
     */
    protected ViewGroup versionsLayout;

    /**
     * 游戏是否是横版游戏
     */
    private boolean isLandscape;
    /**
     * 游戏截图
     */
    protected LinearLayout pictureShotLayout;
    /**
     * 图片点击监听
     */
    private OnPictureClickListener pictureClickListener;
    /**
     * 相关设置
     */
    protected View flagContentLayout;
    /**
     * 游戏介绍区域
     */
    protected ViewGroup configInfoLayout;
    /**
     * 你可能喜欢的游戏
     */
    protected ViewGroup recommendLayout;
    /**
     * 游戏标签
     */
    protected GameDetailTagsGridView tagsView;

    /**
     * 游戏返利图标
     */
    protected View rebateIconView;

    /**
     * Creates the header and attaches it to the list; since createAdapter returns null, this
     * header is the page's only content.
     */
    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // Inflation must happen before findViews, which resolves every cached field from this
        // root.
        rootView = (ViewGroup) ViewUtils.inflate(activity, R.layout.fragment_game_detail);
        recyclerView.addHeaderView(rootView);
        // Disables the recycler view's top line for this page.
        recyclerView.setHasTopLine(false);
        findViews(rootView);

    }

    /**
     * Resolves the section views once, so the setters can reuse the fields; the casts assume the
     * types declared in fragment_game_detail.
     */
    protected void findViews(View rootView) {
        this.crackNoticeLayout = (ViewGroup) rootView.findViewById(R.id.fragment_game_detail_crack_notice_layout);
        this.crackNoticeView = (GameDetailArrowCrackNoticeView) rootView.findViewById(R.id.fragment_game_detail_crack_notice);
        this.backstageView = (TextView) rootView.findViewById(R.id.fragment_game_detail_996_gm_backstage);
        this.noticeView = (TextView) rootView.findViewById(R.id.fragment_game_detail_notice);
        this.betaLayout = (ViewGroup) rootView.findViewById(R.id.fragment_game_detail_beta);
        this.pictureShotLayout = (LinearLayout) rootView.findViewById(R.id.fragment_game_detail_picture_shot_content);
        this.configInfoLayout = (ViewGroup) rootView.findViewById(R.id.fragment_game_detail_picture_shot_config_info_layout);
        this.tagsView = (GameDetailTagsGridView) rootView.findViewById(R.id.fragment_game_detail_tags);
        this.versionsLayout = (ViewGroup) rootView.findViewById(R.id.fragment_game_detail_versions);
        this.flagContentLayout = rootView.findViewById(R.id.fragment_game_detail_flag_content);
        this.recommendLayout = (ViewGroup) rootView.findViewById(R.id.fragment_game_detail_recommend);
        this.rebateIconView = rootView.findViewById(R.id.fragment_game_detail_bt_rebate_icon);
        // Hidden up front; only setRebate can show it, and only when the game's rebate flag is 1.
        this.rebateIconView.setVisibility(View.GONE);
    }

    /**
     * Registers this fragment for login and logout events; onDestroy removes both, so the two must
     * stay paired.
     */
    @Override
    protected void registerListeners() {
        super.registerListeners();
        LoginStateManager.getInstance().addListener(this);
        LogoutEventManager.getInstance().addListener(this);
    }

    @Override
    protected void onContentBound() {
        super.onContentBound();
        // Every hide through onContentBound also runs onHide.
        onHide();
    }

    /**
     * Runs every section setter from detailBean, so detailBean must be non-null by now;
     * setFeedbackVisible runs last and also fills the publisher facts through setCompanyInfo.
     */
    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        setNotice(detailBean.mSubjectItemBean);// 公告
        // The crack notice text comes from reminder; the second argument is true for cracked or
        // subscribed games.
        setCrackNotice(detailBean.reminder, detailBean.isCrack || detailBean.isSubscribe());// 破解提示信息
        hideBackstage();
        setBetaList(detailBean.mBetaBeans);// 游戏版本
        setAccessFlags();// 设置相关设置
        setRebate(detailBean);// 设置返利标记
        // 截图
        setPictureShots(detailBean.getImageList());

        // 标签
        setTags(detailBean.mTagBeans);
        // 游戏更新说明
        setUpdateLog(R.id.fragment_game_detail_picture_shot_config_log, detailBean.updatesLog, "更新说明");
        // 游戏介绍
        setUpdateLog(R.id.fragment_game_detail_picture_shot_config_info, detailBean.desc, "游戏介绍");
        // 联系方式
        setContact(R.id.fragment_game_detail_contact, "联系方式");
        // Sets the ad, network and official badges from the same bean.
        setFlags(detailBean);// 广告 是否需要联网 官方版
        // 多版本
        setVersions(detailBean.mMultiVersionList);
        // Starts the asynchronous recommendation request; the section stays as inflated until the
        // response arrives.
        loadRecommend();

        // The feedback block appears only for games GameInfoDownloadLayout reports as
        // downloadable.
        setFeedbackVisible(GameInfoDownloadLayout.canDownload(detailBean) ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏996 GM后台提示
     */
    public void hideBackstage() {
        // Unconditionally hidden; onAttached calls this for every game.
        backstageView.setVisibility(View.GONE);
    }

    /**
     * 设置破解提示信息
     */
    public void setCrackNotice(String notice, boolean isCrack) {
        // Returns early when the header layout has no crack notice view.
        if (crackNoticeView == null) {
            return;
        }
        // 游戏的破解信息如果为null或者为""不显示该项
        if (TextUtils.isEmpty(notice)) {
            // An empty notice hides the block and leaves nothing to build; the cc package always hides it.
            crackNoticeLayout.setVisibility(View.GONE);
            // Nothing more is built for an empty notice, so any text and listener from an earlier
            // call stay on the hidden view.
            return;
        } else {
            // cc资源包不显示破解提示
            if (PackageHelper.isCcPackage(getContext())) {
                crackNoticeLayout.setVisibility(View.GONE);
            } else {
                crackNoticeLayout.setVisibility(View.VISIBLE);
            }
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String rest = notice;
        // 处理其中的链接
        while (true) {
            int indexStart = rest.indexOf("http://");
            if (indexStart == -1) {
                indexStart = rest.indexOf("https://");
            }
            if (indexStart == -1) {
                stringBuilder.append(rest);
                break;
            } else {
                // The first '#' anywhere in rest, which may lie before the scheme, or be -1 when
                // absent.
                int indexEnd = rest.indexOf("#");
                if (indexEnd > indexStart) {
                    // 链接前面是一部分
                    stringBuilder.append(rest.substring(0, indexStart));
                    // link的内容
                    final String link = rest.substring(indexStart, indexEnd);
                    // 点击查看
                    SpannableString spannableString = new SpannableString("点击查看");
                    // The span covers the whole 点击查看 label, and a tap opens the captured URL
                    // through IntentUtils.openUrl.
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // 点击查看指定链接
                            IntentUtils.openUrl(getContext(), link);
                        }
                    }, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(spannableString);
                    // When '#' is the last character, nothing follows the link, so rest becomes
                    // empty and the next pass appends nothing.
                    if (indexEnd + 1 <= rest.length() - 1) {
                        // 后一部分
                        rest = rest.substring(indexEnd + 1);
                    } else {
                        rest = "";
                    }
                    continue;
                }
                // 如果#号位置在http://前面，不处理跳过
                stringBuilder.append(rest.substring(0, indexStart + 1));
                rest = rest.substring(indexStart + 1);
            }
        }

        crackNoticeView.setText(stringBuilder);
        crackNoticeView.setSelected(false);
        // 链接会将文字改掉
        if (!notice.contentEquals(stringBuilder.toString())) {
            crackNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
            crackNoticeView.setTextProcessed(true);
            crackNoticeView.invalidate();
        }
        boolean lowerLimit = false;
        // 最大宽度
        int width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 59.0F);
        // 行数
        int lineCount = FormatUtil.getLineCount(getContext(), stringBuilder.toString(), 12, width);
        // Shows at most 3 lines at first; a 2-line notice gets maxLines 2.
        if (lineCount <= 3) {
            crackNoticeView.setMaxLines(lineCount);
        } else {
            crackNoticeView.setMaxLines(3);
        }
        // 行数不超过3时不可展开
        if (lineCount <= 3) {
            lowerLimit = true;
        }
        // True when the notice fits in 3 lines; taps then do nothing. For example, a 5-line notice
        // starts at 3 lines, and each tap switches between Integer.MAX_VALUE and 3.
        final boolean finalLowerLimit = lowerLimit;
        crackNoticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finalLowerLimit) {
                    if (crackNoticeView.getMaxLines() == Integer.MAX_VALUE) {
                        crackNoticeView.setMaxLines(3);
                    } else {
                        crackNoticeView.setMaxLines(Integer.MAX_VALUE);
                    }
                }
            }
        });
    }

    /**
     * 设置公告
     */
    public void setNotice(CommunitySubjectBean subjectItemBean) {
        // Returns early when the header has no notice view.
        if (noticeView == null) {
            return;
        }
        // An announcement is shown only when its subject id is present; the title alone is not
        // enough.
        if (subjectItemBean == null || TextUtils.isEmpty(subjectItemBean.subjectId)) {
            noticeView.setVisibility(View.GONE);
        } else {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setText(subjectItemBean.title);
            noticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the community subject page using the same title and id that were
                    // shown.
                    CommunityModuleUtils.startCommunitySubjectDetailActivity(activity, subjectItemBean.title, subjectItemBean.subjectId);
                }
            });
        }
    }

    /**
     * 设置游戏版本消息
     */
    protected void setBetaList(List<GameBetaBean> betaBeans) {
        // Returns early when the header has no beta layout.
        if (betaLayout == null) {
            return;
        }
        // 游戏版本信息如果为null或者为""不显示该项
        if (betaBeans == null || betaBeans.isEmpty()) {
            betaLayout.setVisibility(View.GONE);
        } else {
            // One inflated row per beta entry, added in list order; rows are appended without
            // clearing earlier children.
            for (int i = 0; i < betaBeans.size(); i++) {
                View view = ViewUtils.inflate(activity, R.layout.fragment_game_detail_beta_item);
                TextView versionName = (TextView) view.findViewById(R.id.fragment_game_detail_beta_item_name);
                ImageView point = (ImageView) view.findViewById(R.id.fragment_game_detail_beta_item_point);
                TextView versionTime = (TextView) view.findViewById(R.id.fragment_game_detail_beta_item_time);
                GameBetaBean gameBetaBean = betaBeans.get(i);
                versionName.setText(gameBetaBean.name);
                versionTime.setText(gameBetaBean.time);
                // A selected entry highlights its name, dot and time through the selected state,
                // which drawables and colour lists in the layout can react to.
                if (gameBetaBean.selected) {
                    versionName.setSelected(true);
                    point.setSelected(true);
                    versionTime.setSelected(true);
                }
                betaLayout.addView(view);
                // Adds a spacer 28dp wide and 0px high between consecutive rows but not after the
                // last; three entries give two spacers.
                if (i < betaBeans.size() - 1) {
                    View line = new View(betaLayout.getContext());
                    line.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 28.0F), 0));
                    betaLayout.addView(line);
                }
            }
        }
    }

    /**
     * 设置游戏截图
     */
    protected void setPictureShots(List<GameImageBean> pictureShots) {
        // A null list adds nothing; items are appended to pictureShotLayout in list order.
        if (pictureShots != null) {
            int gameShotSize = pictureShots.size();
            for (int i = 0; i < gameShotSize; i++) {
                final GameImageBean image = pictureShots.get(i);
                // The index passed to the view matches its position in the list.
                MediaImageView imageView = new MediaImageView(activity, i);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setIsVideo(image.isVideo);
                // Stores the position on the bean, so the click handler reports it to
                // pictureClickListener.
                image.index = i;
                ImageDisplayHelper.displayImage(image.imageUrl, imageView,
                        ImageDisplayHelper.createGrayOptions(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                // Orientation comes from each image as it finishes loading, and
                                // every thumbnail is then switched to match, so the image that
                                // finishes loading last decides the layout for all of them.
                                isLandscape = loadedImage.getWidth() > loadedImage.getHeight();
                                if (pictureShotLayout != null) {
                                    for (int i = 0; i < pictureShotLayout.getChildCount(); i++) {
                                        // Assumes each child of pictureShotLayout is a
                                        // MediaImageView, which holds because this method adds
                                        // only those.
                                        MediaImageView childAt = (MediaImageView) pictureShotLayout.getChildAt(i);
                                        childAt.setIsLandscape(isLandscape);
                                        childAt.requestLayout();
                                        childAt.invalidate();
                                    }
                                }
                            }
                        });
                // Uses the orientation known so far: false until some image has loaded, otherwise
                // the value from the most recent load.
                imageView.setIsLandscape(isLandscape);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Videos open the video player with the game title; pictures are passed to
                        // the registered listener by index.
                        if (image.isVideo) {
                            GameModuleUtils.startGameVideoPlayActivity(activity, detailBean.title, image.videoUrl, detailBean);
                        } else {
                            // 点击回调接口查看大图
                            if (ValidityUtils.isValid(pictureClickListener)) {
                                pictureClickListener.onPictureClick(image.index);
                            }
                        }
                    }
                });
                pictureShotLayout.addView(imageView);
            }
        }
    }

    /**
     * Only btl_rebate_flag equal to 1 enables the rebate icon; any other value hides it.
     */
    private void setRebate(EntityGameDetailBean item) {
        if (item.btl_rebate_flag == 1) {
            // 返利图标
            // cc资源包不显示返利图标
            if (!PackageHelper.isCcPackage(getContext())) {
                // In the cc package the icon stays hidden, even though the click listener below is
                // still attached.
                rebateIconView.setVisibility(View.VISIBLE);
            }
            rebateIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The app id is passed as a string along with the title and need_role_id.
                    GameModuleUtils.startGameBtRebateActivity(v.getContext(), String.valueOf(item.appId), item.title, item.need_role_id);
                }
            });
        } else {
            rebateIconView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否有广告，是否有官方版,是否需要联网
     */
    public void setFlags(EntityGameDetailBean detailBean) {
        // Looks the badge views up on each call instead of caching them in findViews.
        TextView internetTV = (TextView) rootView.findViewById(R.id.fragment_game_detail_picture_shot_config_flag_internet);
        TextView advertisingTV = (TextView) rootView.findViewById(R.id.fragment_game_detail_picture_shot_config_flag_advertising);
        TextView officialTV = (TextView) rootView.findViewById(R.id.fragment_game_detail_picture_shot_config_flag_official);
        // 是否含有广告
        advertisingTV.setText(detailBean.hasAD ? "有广告" : "无广告");
        // The icon is chosen from the same flag as the text; the zeros mean no top, right or
        // bottom drawable.
        advertisingTV.setCompoundDrawablesWithIntrinsicBounds(detailBean.hasAD ? R.drawable.lion_game_flag_advertising : R.drawable.lion_game_flag_advertising_no, 0, 0, 0);
        // 是否需要联网
        internetTV.setText(detailBean.needNet ? "需联网" : "无需联网");
        internetTV.setCompoundDrawablesWithIntrinsicBounds(detailBean.needNet ? R.drawable.lion_game_flag_internet : R.drawable.lion_game_flag_internet_no, 0, 0, 0);
        // 是否是官方版
        officialTV.setText(detailBean.isOfficial ? "官方版" : "");
        officialTV.setVisibility(detailBean.isOfficial ? View.VISIBLE : View.GONE);
        officialTV.setCompoundDrawablesWithIntrinsicBounds(detailBean.isOfficial ? R.drawable.lion_game_flag_official : 0, 0, 0, 0);
    }

    /**
     * 游戏更新说明/游戏介绍
     */
    public void setUpdateLog(final int redID, final String str, String title) {
        // Serves both the intro and the update notes; redID picks which view of the header is
        // filled.
        final GameDetailUpdateLogView textView = (GameDetailUpdateLogView) rootView.findViewById(redID);
        if (TextUtils.isEmpty(str)) {
            textView.setVisibility(View.GONE);
            // 不显示更新说明时同时隐藏其间隔
            if (redID == R.id.fragment_game_detail_picture_shot_config_log) {
                rootView.findViewById(R.id.fragment_game_detail_picture_shot_space).setVisibility(View.GONE);
            }
        } else {
            textView.setText(str);
            textView.setTitle(title);
            // Text starts collapsed to 3 lines whatever its length.
            textView.setMaxLines(3);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the full string with the text held by the view's Layout: when they
                    // differ, the view expands fully; otherwise it collapses back to 3 lines.
                    if (!str.equals(textView.getLayout().getText().toString())) {
                        textView.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        textView.setMaxLines(3);
                    }
                }
            });
        }
    }

    /**
     * 联系方式
     */
    public void setContact(final int resId, String title) {
        // An empty title hides the contact view before any contact text is read.
        if (TextUtils.isEmpty(title)) {
            rootView.findViewById(resId).setVisibility(View.GONE);
        } else {
            String contact = "";
            if (detailBean.isBtGame()) {
                // BT games show the BT contact line first, then the general contact, separated by
                // a newline; other games show only the general contact.
                contact = ServerConfigUtils.getBtContact(getContext()) + "\n" + ServerConfigUtils.getContact(getContext());
            } else {
                contact = ServerConfigUtils.getContact(getContext());
            }
            final GameDetailContactView contactView = (GameDetailContactView) rootView.findViewById(resId);
            if (TextUtils.isEmpty(contact)) {
                contactView.setVisibility(View.GONE);
            } else {
                // buildTaggedText turns tagged parts of the contact text into spans; the three
                // listeners handle phone, QQ and email tags, in the order the comments inside them
                // state.
                SpannableStringBuilder stringBuilder = TagLinkSpan.buildTaggedText(contact, new OnTagClickListener() {
                    @Override
                    public void onTagClick(TagLinkSpan span) {
                        // 拨打电话
                        ContactHelper.dial(activity, span.label.toString());
                    }
                }, new OnTagClickListener() {
                    @Override
                    public void onTagClick(TagLinkSpan span) {
                        // 打开QQ
                        if (span != null && !TextUtils.isEmpty(span.value)) {
                            // Opens QQ with the span's value, and skips spans that are null or
                            // have an empty value.
                            IntentUtils.openQQChat(activity, span.value.toString());
                        }
                    }
                }, new OnTagClickListener() {
                    @Override
                    public void onTagClick(TagLinkSpan span) {
                        // 复制email
                        IntentUtils.copyToClipboard(getContext(), span.label.toString());
                        ToastUtils.showToast(getContext(), "邮箱已复制");
                        if (contactView.getMaxLines() == Integer.MAX_VALUE) {
                            contactView.setMaxLines(3);
                        } else {
                            contactView.setMaxLines(Integer.MAX_VALUE);
                        }
                    }
                });

                contactView.setText(stringBuilder);
                contactView.setTitle(title);
                contactView.setSelected(false);

                // Link handling is turned on only when tag parsing changed the text, as in
                // setCrackNotice.
                if (!contact.contentEquals(stringBuilder.toString())) {
                    contactView.setMovementMethod(LinkMovementHelper.getInstance());
                    contactView.setTextProcessed(true);
                    contactView.invalidate();
                }

                boolean lowerLimit = false;
                // 最大宽度
                int width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 59.0F);
                // 行数
                int lineCount = FormatUtil.getLineCount(getContext(), stringBuilder.toString(), 12, width);
                if (lineCount <= 3) {
                    contactView.setMaxLines(lineCount);
                } else {
                    contactView.setMaxLines(3);
                }
                if (lineCount <= 3) {
                    lowerLimit = true;
                }
                final boolean finalLowerLimit = lowerLimit;
                contactView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!finalLowerLimit) {
                            if (contactView.getMaxLines() == Integer.MAX_VALUE) {
                                contactView.setMaxLines(3);
                            } else {
                                contactView.setMaxLines(Integer.MAX_VALUE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置相关设置
     */
    public void setAccessFlags() {
        // Each of the three entries, archive, Google Play and speed-up, is shown with its click
        // handler only when its flag is set.
        View archiveView = flagContentLayout.findViewById(R.id.fragment_game_detail_archive);
        if (detailBean.hasArchive()) {
            archiveView.setVisibility(View.VISIBLE);
            archiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the archive detail using the game's archiveId and an empty second
                    // argument.
                    ArchiveModuleUtils.startArchiveDetailActivity(getContext(), detailBean.archiveId, "");
                }
            });
        } else {
            archiveView.setVisibility(View.GONE);
        }
        View googleView = flagContentLayout.findViewById(R.id.fragment_game_detail_google);
        if (detailBean.needGplay) {
            googleView.setVisibility(View.VISIBLE);
            googleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGooglePlayActivity(v.getContext());
                }
            });
        } else {
            googleView.setVisibility(View.GONE);
        }
        View speedView = flagContentLayout.findViewById(R.id.fragment_game_detail_speed);
        if (detailBean.needVPN) {
            speedView.setVisibility(View.VISIBLE);
            speedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startSpeedUpActivity(v.getContext());
                }
            });
        } else {
            speedView.setVisibility(View.GONE);
        }
        // Separators appear only between visible neighbours. The archive line needs both archive
        // and Google Play, and the Google line needs speed-up plus either of the other two. For
        // example, no archive with Google Play and speed-up shows only the Google line.
        boolean archiveLineVisible = detailBean.hasArchive() && detailBean.needGplay;
        boolean googleLineVisible = (detailBean.hasArchive() || detailBean.needGplay) && detailBean.needVPN;
        // The whole block is hidden when none of the three entries applies.
        flagContentLayout.setVisibility(detailBean.hasArchive() || detailBean.needGplay || detailBean.needVPN ? View.VISIBLE : View.GONE);
        flagContentLayout.findViewById(R.id.fragment_game_detail_archive_line).setVisibility(archiveLineVisible ? View.VISIBLE : View.GONE);
        flagContentLayout.findViewById(R.id.fragment_game_detail_google_line).setVisibility(googleLineVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 游戏多版本
     */
    public void setVersions(List<GameVersionBean> mMultiVersionList) {
        // Returns early when the header has no versions layout.
        if (versionsLayout == null) {
            return;
        }
        // Clearing first lets the login and logout callbacks rebuild the list without duplicating
        // rows.
        versionsLayout.removeAllViews();
        // 游戏多版本消息如果为null或者为""不显示该项
        if (mMultiVersionList == null || mMultiVersionList.isEmpty()) {
            versionsLayout.setVisibility(View.GONE);
        } else {
            // Starts hidden so that a list in which every entry is filtered out leaves nothing
            // visible.
            versionsLayout.setVisibility(View.GONE);
            for (final GameVersionBean version : mMultiVersionList) {
                // Logged-out users do not see versions that are reported as installed.
                if (!UserSessionManager.getInstance().isLogin() && version.isInstalled()) {
                    continue;
                }
                // 本版本不显示
                if (version.appId == detailBean.appId) {
                    continue;
                }
                GameDetailVersionItemView versionView = (GameDetailVersionItemView) ViewUtils.inflate(getContext(), R.layout.layout_game_version_item);
                // The index is the count of rows already added, so skipped entries leave no gaps.
                versionView.setIndex(versionsLayout.getChildCount());
                versionView.setText(version.name);
                versionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 启动游戏详情
                        GameModuleUtils.startGameDetailActivity(getContext(), "", version.appId + "");
                    }
                });
                versionsLayout.addView(versionView);
                // The layout becomes visible only once at least one version passes the filters. If
                // all are skipped it stays hidden.
                versionsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 游戏标签
     */
    public void setTags(List<GameTagBean> entityGameDetailTagBeans) {
        // Returns early when the header has no tags view.
        if (tagsView == null) {
            return;
        }

        // 游戏标签如果为null或者为""不显示该项
        if (entityGameDetailTagBeans == null || entityGameDetailTagBeans.isEmpty()) {
            tagsView.setVisibility(View.GONE);
        } else {
            // Passes the list and the click handler to the grid; tapping a tag opens the tag page
            // with its type and name.
            tagsView.setEntityGameDetailTagBeans(entityGameDetailTagBeans);
            tagsView.setTagsGridViewAction(new GameDetailTagsGridView.TagClickListener() {
                @Override
                public void onTagSelected(String tagName, String tagType) {
                    GameModuleUtils.startGameTagActivity(activity, tagType, tagName);
                }
            });
        }

    }

    /**
     * 你可能喜欢的游戏
     */
    public void setRecommend(List<EntitySimpleAppInfoBean> list) {
        // Called from the recommendation response; a null or empty list hides the whole section.
        if (list == null || list.isEmpty()) {
            // 隐藏该项
            recommendLayout.setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) rootView.findViewById(R.id.fragment_game_detail_recommend_title);
            // The section title comes from PackageHelper rather than from the layout.
            tv.setText(PackageHelper.getRecommendText(getContext()));
            recommendLayout.setVisibility(View.VISIBLE);
            // At most 4 recommendations are shown; extra entries are ignored.
            int childCount = Math.min(list.size(), 4);
            ViewGroup content = (ViewGroup) recommendLayout.findViewById(R.id.fragment_game_detail_recommend_content);
            for (int i = 0; i < childCount; i++) {
                // Slots are read from even positions 0, 2, 4 and 6 of the content group and
                // assumed to be GameInfoVerticalView. With two results, positions 0 and 2 are
                // filled, and 4 and 6 are made invisible below.
                GameInfoVerticalView v = (GameInfoVerticalView) content.getChildAt(i * 2);
                final EntitySimpleAppInfoBean appInfoBean = list.get(i);
                v.setAppInfoBean(appInfoBean);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameModuleUtils.startGameDetailActivity(activity, appInfoBean.title, String.valueOf(appInfoBean.appId));
                    }
                });
            }
            // INVISIBLE rather than GONE, so unused slots keep their space and the filled ones do
            // not stretch.
            for (int i = childCount; i < 4; i++) {
                content.getChildAt(i * 2).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Applies the given visibility to the feedback block and wires it only when it is visible;
     * setCompanyInfo runs in either case.
     */
    protected void setFeedbackVisible(int visible) {
        rootView.findViewById(R.id.fragment_game_detail_feedback).setVisibility(visible);
        if (visible == View.VISIBLE) {
            // 意见反馈
            GameDetailRIView feedBackView = (GameDetailRIView) rootView.findViewById(R.id.fragment_game_detail_feedback_feed_back);
            // The feedback form submits feedbackName and feedbackExtra, so both must be set before
            // onAttached.
            feedBackView.setCommitData(feedbackName, feedbackExtra);
            // 查看意见反馈
            rootView.findViewById(R.id.fragment_game_detail_feedback_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The feedback history page is opened with feedbackName.
                    GameModuleUtils.startGameHistoryActivity(getContext(), feedbackName);
                }
            });
        }
        setCompanyInfo();
    }

    /**
     * 显示公司信息
     */
    protected void setCompanyInfo() {
        // Each fact is written only when its value is present, so absent values keep the text from
        // the layout.
        TextView version = (TextView) rootView.findViewById(R.id.fragment_game_detail_company_info_layout_version);
        TextView update = (TextView) rootView.findViewById(R.id.fragment_game_detail_company_info_layout_update);
        TextView size = (TextView) rootView.findViewById(R.id.fragment_game_detail_company_info_layout_size);
        TextView language = (TextView) rootView.findViewById(R.id.fragment_game_detail_company_info_layout_language);
        TextView company = (TextView) rootView.findViewById(R.id.fragment_game_detail_company_info_layout_company);
        TextView age = (TextView) rootView.findViewById(R.id.fragment_game_detail_company_info_layout_age);
        TextView violenceTView = (TextView) rootView.findViewById(R.id.fragment_game_detail_company_info_layout_violence);

        // 版本
        if (!TextUtils.isEmpty(detailBean.versionName)) {
            version.setText(detailBean.versionName);
        }
        // 更新时间
        if (detailBean.isOnlineTimeUnkown()) {
            update.setText(R.string.text_game_unknown);
        } else if (!TextUtils.isEmpty(detailBean.createTime)) {
            update.setText(detailBean.createTime);
        }
        // 大小
        if (detailBean.downloadSize > 0) {
            size.setText(FormatUtil.formatFileSize(detailBean.downloadSize));
        }
        // 语言
        if (!TextUtils.isEmpty(detailBean.language)) {
            language.setText(detailBean.language);
        }
        // 授权方
        if (!TextUtils.isEmpty(detailBean.author_name)) {
            company.setText(detailBean.author_name);
        }
        // 暴力
        violenceTView.setText(detailBean.containViolence);

        // 适龄提示
        if (("upon_six".equals(detailBean.forAges))) {
            age.setText(getString(R.string.text_game_detail_upon_six));
        } else if (("upon_12".equals(detailBean.forAges))) {
            age.setText(getString(R.string.text_game_detail_upon_12));
        } else if (("upon_18".equals(detailBean.forAges))) {
            age.setText(getString(R.string.text_game_detail_upon_18));
        }
    }

    public boolean isRecommendShown() {
        // isShown is true only when the layout and all its ancestors are visible and it is
        // attached to a window, so a hidden header counts as not shown.
        return recommendLayout != null && recommendLayout.isShown();
    }

    /**
     * 设置数据源
     */
    public void setGameDetail(EntityGameDetailBean bean) {
        // Must be called before the fragment is attached, since onAttached reads this bean without
        // a null check.
        this.detailBean = bean;
    }

    /**
     * Shows the intro and the update notes in full (true) or cut to 3 lines (false), as a tap on
     * them does.
     */
    public void setExpanded(boolean expanded) {
        // Before onRecyclerViewReady there is no header, so the call does nothing.
        if (rootView == null) {
            return;
        }
        int[] ids = {R.id.fragment_game_detail_picture_shot_config_info, R.id.fragment_game_detail_picture_shot_config_log};
        for (int id : ids) {
            View view = rootView.findViewById(id);
            // Hidden sections are skipped, so an empty intro or empty update notes stays
            // untouched.
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                ((TextView) view).setMaxLines(expanded ? Integer.MAX_VALUE : 3);
            }
        }
    }

    /** Scrolls the list so that row position sits offset px below its top. */
    public void scrollToPosition(int position, int offset) {
        // Skips the scroll when no layout manager exists yet.
        if (layoutManager != null) {
            scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * 设置反馈信息名称
     */
    public void setFeedbackName(String feedbackName) {
        // Used by loadRecommend, the feedback form and the feedback history page, so it should be
        // set before attachment.
        this.feedbackName = feedbackName;
    }

    /**
     * 设置反馈信息提交游戏额外信息
     */
    public void setFeedbackExtra(String feedbackExtra) {
        // Passed only to the feedback form in setFeedbackVisible.
        this.feedbackExtra = feedbackExtra;
    }

    /**
     * 加载推荐信息
     */
    public void loadRecommend() {
        // Calls onLoadStart, then queues the request through addRequest, using a first argument of
        // 1 and a second of -1.
        onLoadStart();
        // Recommendations are requested by feedbackName, the game id the host page sets.
        addRequest(new RecommendRequest(activity, feedbackName, 1, -1, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData response = (ResponseData) data;
                // Casts response.data to a list of apps without checking its type; setRecommend
                // handles a null or empty result.
                setRecommend((List<EntitySimpleAppInfoBean>) response.data);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // 请求失败不显示
                if (recommendLayout != null) {
                    // The null check covers a failure that arrives before the header views exist.
                    recommendLayout.setVisibility(View.GONE);
                }
            }
        }));
    }


    @Override
    public void onLoginSuccess() {
        // Rebuilds the version list, because logged-out users have installed versions filtered
        // out.
        if (detailBean != null) {
            setVersions(detailBean.mMultiVersionList);
        }
    }

    @Override
    public void onLogout() {
        // Same rebuild as on login, now applying the logged-out filter.
        if (detailBean != null) {
            setVersions(detailBean.mMultiVersionList);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from both event managers, which matches registerListeners.
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);
        LogoutEventManager.getInstance().removeListener(this);
    }

    /**
     * With no listener set, or one that ValidityUtils.isValid rejects, picture taps do nothing;
     * video taps are handled separately.
     */
    public void setPictureClickListener(OnPictureClickListener listener) {
        this.pictureClickListener = listener;
    }

    @Override
    public String getPageName() {
        // Fixed page name reported by this fragment.
        return "GameDetailFragment";
    }

    /**
     * No adapter is created, so the recycler view shows only the header added in
     * onRecyclerViewReady.
     */
    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return null;
    }

    /**
     * Receives the position of a tapped picture within the list passed to setPictureShots.
     */
    public interface OnPictureClickListener {
        void onPictureClick(int index);
    }
}
