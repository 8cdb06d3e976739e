/*
 * Fills the new-style game detail header: a video player with cover on top, then the icon, the
 * name, the size and version lines, a grade badge and an adapter-info block. onFinishInflate binds
 * the child views and builds the player controller once. setEntityGameDetailBean then copies one
 * bean's fields into those views and decides each part's visibility from which fields are empty.
 * getGameIconTop reports the top edge of the content background to the parent header.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.dialog.GradeHelper;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.widget.game.GameIconView;
import com.garnorio.market.widget.video.GameDetailVideoPlayerController;
import com.garnorio.video.VideoPlayer;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含头图，游戏信息，适配信息，评分等控件(新样式)
 */
public class GameDetailHeaderNewLayout extends ConstraintLayout {

    /**
     * 播放器外框
     */
    private View frameView;

    /**
     * 播放器对象
     */
    private VideoPlayer videoPlayer;

    /**
     * 播放器控制器
     */
    private GameDetailVideoPlayerController videoController;

    /**
     * 资源的封面图
     */
    private ImageView coverView;

    /**
     * 边距盖板
     */
    private ImageView marginView;

    /**
     * 内容区域背景
     */
    private View contentBgView;

    /**
     * 游戏图标
     */
    private GameIconView iconView;

    /**
     * 游戏名称
     */
    private TextView nameView;

    /**
     * 游戏大小相关
     */
    private TextView sizeView;

    /**
     * 游戏版本等相关
     */
    private TextView versionView;

    /**
     * 评分控件
     */
    private ImageView gradeView;

    /**
     * 点击评分相关控件
     */
    private TextView gradeControlView;

    /**
     * 适配布局
     */
    private View adapterLayout;

    /**
     * 适配SDK板块
     */
    private TextView sdkView;

    /**
     * 适配相关容器板块
     */
    private GameAdapterInfoLayout adapterContentLayout;


    public GameDetailHeaderNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Child views are bound by id, and later methods use them without checks, so every id must
        // exist in the inflated layout.
        super.onFinishInflate();
        // 初始化视图对象
        frameView = findViewById(R.id.fragment_game_detail_header_new_frame);
        videoPlayer = findViewById(R.id.fragment_game_detail_header_new_video);
        coverView = findViewById(R.id.fragment_game_detail_header_new_cover);
        marginView = findViewById(R.id.fragment_game_detail_header_new_margin);
        contentBgView = findViewById(R.id.fragment_game_detail_header_new_content_bg);
        iconView = findViewById(R.id.fragment_game_detail_header_new_icon);
        nameView = findViewById(R.id.fragment_game_detail_header_new_name);
        sizeView = findViewById(R.id.fragment_game_detail_header_new_size);
        versionView = findViewById(R.id.fragment_game_detail_header_new_version);
        gradeView = findViewById(R.id.fragment_game_detail_header_new_grade);
        gradeControlView = findViewById(R.id.fragment_game_detail_header_new_grade_control);
        adapterLayout = findViewById(R.id.fragment_game_detail_adapter_layout);
        sdkView = findViewById(R.id.fragment_game_detail_adapter_layout_sdk);
        adapterContentLayout = findViewById(R.id.fragment_game_detail_adapter_layout_content);

        // 设置播放器类型
        videoPlayer.setPlayerType(111);

        // 创建播放器控制器
        videoController = new GameDetailVideoPlayerController(getContext());
        // The height keeps a 660:1080 ratio to screen width. Multiplying before dividing truncates
        // only the final result: a 1080 px screen gives 660 and a 720 px screen gives 440.
        int videoHeight = DensityUtils.getScreenWidth(getContext()) * 660 / 1080;
        videoController.setVideoForceHeight(videoHeight);
        videoController.setFullScreen(false);
        videoController.setEntitySimpleAppInfoBean(null);
        videoController.setShowInMini(true);
        videoController.setUnFullScreenHide(true);
        videoController.setControlBarPaddingBottom(DensityUtils.dip2px(getContext(), 15.0F));
        // 设置控制器
        videoPlayer.setController(videoController);
    }

    /**
     * 隐藏评分相关控件
     */
    public void hideGradeViews() {
        gradeView.setVisibility(GONE);
        gradeControlView.setVisibility(GONE);
    }

    /**
     * 设置数据
     *
     */
    public void setEntityGameDetailBean(EntityGameDetailBean entityGameDetailBean) {
        // The bean itself serves as the icon's app info.
        iconView.setEntitySimpleAppInfoBean(entityGameDetailBean);
        // 加载图标
        ImageDisplayHelper.displayImage(entityGameDetailBean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        // 设置名称
        nameView.setText(entityGameDetailBean.title);
        // 设置大小等信息
        List<String> sizeInfoArray = new ArrayList<>();
        // Only present parts are kept, in the order type, language, formatted size. For example,
        // gameType "RPG" with an empty language and downloadSize 0 gives just "RPG". With no parts
        // the view becomes INVISIBLE, so it still takes up its space.
        if(!TextUtils.isEmpty(entityGameDetailBean.gameType)) {
            sizeInfoArray.add(entityGameDetailBean.gameType);
        }
        // 设置语言
        if(!TextUtils.isEmpty(entityGameDetailBean.language)) {
            sizeInfoArray.add(entityGameDetailBean.language);
        }
        // 设置大小
        if (entityGameDetailBean.downloadSize > 0) {
            sizeInfoArray.add(FormatUtil.formatFileSize(entityGameDetailBean.downloadSize));
        }
        // 设置大小等文本
        sizeView.setVisibility(sizeInfoArray.isEmpty() ? View.INVISIBLE:View.VISIBLE);
        sizeView.setText(TextUtils.join(" / ", sizeInfoArray));
        // 设置版本等信息
        List<String> versionInfoArray = new ArrayList<>();
        // 设置热度
        versionInfoArray.add(entityGameDetailBean.hotRate + "℃");
        // 设置版本名字
        if(!TextUtils.isEmpty(entityGameDetailBean.versionName)) {
            versionInfoArray.add(entityGameDetailBean.versionName);
        }
        // 设置版本等文本
        versionView.setVisibility(versionInfoArray.isEmpty() ? View.INVISIBLE:View.VISIBLE);
        versionView.setText(TextUtils.join(" / ", versionInfoArray));
        // 设置评分
        int gradeRes = R.drawable.ic_grade_s;
        if ("A".equals(entityGameDetailBean.grade)) {
            gradeRes = R.drawable.ic_grade_a;
        } else if ("B".equals(entityGameDetailBean.grade)) {
            gradeRes = R.drawable.ic_grade_b;
        } else if ("C".equals(entityGameDetailBean.grade)) {
            gradeRes = R.drawable.ic_grade_c;
        } else if ("S".equals(entityGameDetailBean.grade)) {
            gradeRes = R.drawable.ic_grade_s;
        }
        gradeView.setImageResource(gradeRes);
        // 评分入口
        GradeHelper.getInstance().bindGradeEntry(getContext(), entityGameDetailBean, gradeControlView, gradeView);

        // 是否有适配板块说明
        boolean hasSdkRemark = !TextUtils.isEmpty(entityGameDetailBean.adapt_remark);
        // This method only ever makes the SDK remark and the adapter block visible. With an empty
        // remark it leaves their visibility unchanged.
        if (hasSdkRemark) {
            sdkView.setText(entityGameDetailBean.adapt_remark);
            sdkView.setVisibility(View.VISIBLE);
            adapterLayout.setVisibility(View.VISIBLE);
        }

        // 如果是破解应用加载适配信息
        if (entityGameDetailBean.isCrack) {
            adapterContentLayout.setPackageName(entityGameDetailBean.pkg, adapterLayout, hasSdkRemark);
        }

        // 播放器
        if (TextUtils.isEmpty(entityGameDetailBean.videoUrl)) {
            videoPlayer.setVisibility(GONE);
        } else {
            videoPlayer.setUp(entityGameDetailBean.videoUrl, null);
        }

        // 封面图处理
        String cover = entityGameDetailBean.cover;
        // 如果没有封面图
        if (TextUtils.isEmpty(cover)) {
            // 隐藏不需要的
            marginView.setVisibility(GONE);
            frameView.setVisibility(GONE);
            videoPlayer.setVisibility(GONE);
            coverView.setVisibility(GONE);
            // 重置背景
            contentBgView.setBackgroundResource(0);
        } else {
            // 如果存在视频需要展示封面图
            if (!TextUtils.isEmpty(entityGameDetailBean.videoUrl)) {
                // 给控制器设置封面图
                videoController.setImage(cover);
            }
            // 展示封面图
            ImageDisplayHelper.displayImage(cover, coverView, ImageDisplayHelper.createPlaceholderOptions());
        }
    }


    /**
     * Returns the content background's top in parent coordinates, which is 0 until the view has
     * been laid out.
     */
    public int getGameIconTop() {
        return contentBgView.getTop();
    }
}
