/*
 * Base for review-writing pages: a rating bar, a comment input and a ReplyFragment toolbar added
 * into the action container. initFragment creates that toolbar, initView sets up the rating and
 * input, and the first time the page becomes visible the input is handed to the toolbar and the
 * tag panel is shown. Subclasses supply the length limit, input setup and comment type, and use
 * showLoading and setLoadingProgress while posting.
 */
package com.garnorio.market.base;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.PostProgressDialog;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.reply.ReplyFragment;
import com.garnorio.market.view.CustomRatingBar;
import com.garnorio.market.widget.panel.CommentTagPanelLayout;
import com.garnorio.market.widget.reply.CommentContentEditText;
import com.garnorio.market.widget.reply.FitInputLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 点评帖相关的fragment
 */
public abstract class BaseCommentFragment extends BaseActivityFragment implements View.OnTouchListener {

    // 点评评分
    protected CustomRatingBar ratingBar;
    // 评论内容
    protected CommentContentEditText contentInput;

    // 操作
    protected ReplyFragment commentActionFragment;

    // 输入连接布局
    private FitInputLayout fitInputLayout;
    // 输入内容布局
    private ViewGroup inputContentLayout;

    // 点评的游戏信息
    protected EntitySimpleAppInfoBean appInfo;

    // 是否已把输入框交给操作fragment
    private boolean inputShown;

    // 标签面板是否显示过
    private boolean tagPanelShown = false;

    // loading
    private PostProgressDialog loadingDialog;

    /**
     * onVisibleChanged calls commentActionFragment without a null check, so this must run before the
     * page first becomes visible. Emoji is hidden and tags are shown.
     */
    @Override
    public void initFragment() {
        // Emoji is turned off and tags are turned on before the fragment is added, so the flags
        // are set before it is attached.
        commentActionFragment = new ReplyFragment();
        commentActionFragment.setHideEmoji(true);
        commentActionFragment.setShowTag(true);
        commentActionFragment.setApp(true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.dlg_game_detail_comment_layout_action,
                commentActionFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_detail_comment_layout;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        fitInputLayout = (FitInputLayout) v.findViewById(R.id.layout_fit_input_layout);

        // 当前游戏评分
        ratingBar = (CustomRatingBar) v.findViewById(R.id.dlg_game_detail_comment_layout_start);
        // The rating starts at 4 and moves in whole steps of 1.
        ratingBar.setRating(4);
        ratingBar.setStepSize(1);
        ratingBar.setIntervene(true);
        inputContentLayout = (ViewGroup) v.findViewById(R.id.fragment_game_detail_comment_layout_input_content_layout);
        contentInput = (CommentContentEditText) v.findViewById(R.id.fragment_game_detail_comment_layout_input_content);

        // The subclass sets up the input after contentInput is found and before the length watcher
        // is added.
        initInput();

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over the limit is cut back to it. With a limit of 100 and 120 characters
                // pasted, characters 100 to 119 are deleted and a toast shows. The deletion fires
                // afterTextChanged again, but the length then equals the limit, so it stops there.
                if (s.length() > getMaxLength()) {
                    s.delete(getMaxLength(), s.length());
                    ToastUtils.showToast(getContext(), "只能评论" + getMaxLength() + "个字");
                }
            }
        });
        contentInput.setOnRemoveCommentTagSpanListener(new CommentContentEditText.OnRemoveCommentTagSpanListener() {
            @Override
            public void onRemoveCommentTagSpan(int action, CharSequence data) {
                // Tag spans deleted from the text are reported to the toolbar so it can update its
                // tag state.
                if (commentActionFragment != null) {
                    commentActionFragment.onTagRemoved(
                            action, data);
                }
            }
        });

        // The keyboard is hidden at once, then the soft input is shown for contentInput after 300
        // ms through the fragment's handler.
        fitInputLayout.hideKeyboard();
        contentInput.setOnTouchListener(this);
        ThreadUtils.postDelayed(handler, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(activity, contentInput);
            }
        }, 300);
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        // inputShown makes the toolbar receive the input only once, on the first visible call;
        // later visibility changes skip it.
        super.onVisibleChanged(isVisibleToUser);
        // 可见的时候给输入框fragment赋值
        if (isVisibleToUser && !inputShown) {
            // 给工具栏赋值
            commentActionFragment.setContentEditText(contentInput);
            inputShown = true;
        }

        // The tag panel opens only on the first visible call.
        if (!tagPanelShown && isVisibleToUser) {
            tagPanelShown = true;
            // 将标签面板展示出来
            CommentTagPanelLayout.show(activity);
        }
    }

    /**
     * 设置游戏信息
     *
     * @param appInfo
     */
    public void setAppInfo(EntitySimpleAppInfoBean appInfo) {
        this.appInfo = appInfo;
    }


    /**
     * 获取选中的图片路径
     *
     * @return
     */
    protected List<String> getTagList() {
        // Returns the toolbar's image paths, or null when no toolbar exists; callers must handle
        // null.
        List<String> result = null;
        if (commentActionFragment != null) {
            result =
                    commentActionFragment.getImagePaths();
        }
        return result;
    }


    /**
     * 获取标签id
     *
     * @return
     */
    protected String getTagIds() {
        // Tag ids come from the input's own tag spans, not from the toolbar.
        return contentInput.getTagIds();
    }

    /**
     * 获取最大的文字长度
     *
     * @return
     */
    protected abstract int getMaxLength();

    /**
     * 初始化输入框
     */
    protected abstract void initInput();

    /**
     * 获取点评类型
     *
     * @return
     */
    protected abstract int getCommentType();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the input hides the toolbar's panels. Returning false lets the text field still
        // handle the touch, for focus and cursor.
        if (commentActionFragment != null) {
            commentActionFragment.hideFragments();
        }
        return false;
    }

    protected void showLoading() {
        // Every dialog is dismissed first so only this progress dialog stays on screen.
        DialogManager.getInstance().dismissAll(getContext());
        loadingDialog = new PostProgressDialog(
                getContext(), getResources().getString(R.string.dlg_game_comment));
        DialogManager.getInstance().showDialog(
                getContext(), loadingDialog);
    }

    protected void setLoadingProgress(int progress) {
        // Calls made before showLoading creates the dialog are ignored.
        if (loadingDialog != null)
            loadingDialog.setProgress(progress);
    }

    @Override
    protected void onTabChanged(int postion, boolean isSelected) {

    }
}
