/*
 * Builds the standard text-and-image post editor: a title with an optional prefix from the board's
 * list, an HTML body, and a board chooser. initFragment adds a PostRichTextFragment to the action
 * container, and on first visibility that fragment is bound to the body view, with or without face
 * and link buttons depending on showExtras. Setters store values and push them into the views only
 * if they already exist, and initView applies whatever was stored earlier. The host reads the
 * board, title, prefix and body through the getters, and can read and rewrite the URLs of the
 * images embedded in the body.
 */
package com.garnorio.market.community.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.KeyboardUtils;
import com.garnorio.market.base.BaseActivityFragment;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.PostTitlePrefixDialog;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.helper.LinkPermissionHelper;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.reply.FitInputLayout;
import com.garnorio.market.widget.richtext.AsyncDrawableSpan;
import com.garnorio.market.widget.richtext.HtmlTextView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 普通图文帖
 */
public class PostNormalFragment extends BaseActivityFragment implements View.OnTouchListener {


    /**
     * 回复框
     */
    private PostRichTextFragment actionFragment;

    /**
     * 输入框
     */
    private FitInputLayout inputLayout;
    /**
     * Root of the title and body inputs.
     */
    private ViewGroup inputContainer;
    private EditText titleEdit;
    private TextView titlePrefixView;
    private ViewGroup contentLayout;
    private HtmlTextView contentView;
    private TextView plateChoiceView;
    /**
     * Held here so it can be passed on whether it arrives before or after initFragment creates the
     * action fragment.
     */
    private String photoPaths;
    private ImageView faceButton;
    private ImageView linkButton;

    /**
     * Must run before the fragment first becomes visible, since onVisibleChanged calls into
     * actionFragment.
     */
    @Override
    public void initFragment() {
        actionFragment = new PostRichTextFragment();
        actionFragment.setPhotoPaths(this.photoPaths);
        actionFragment.setReplyType(10);
        // 是否展示链接按钮
        actionFragment.setShowLink(LinkPermissionHelper.getInstance().canShowLink(UserSessionManager.getInstance().getUserId()));
        // The action fragment is placed in the container R.id.activity_community_post_action of
        // this layout.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.activity_community_post_action, actionFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_post_normal;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        inputLayout = rootView.findViewById(R.id.layout_fit_input_layout);
        inputContainer = rootView.findViewById(R.id.activity_community_post_input);
        titleEdit = rootView.findViewById(R.id.activity_community_post_input_title);
        titlePrefixView = rootView.findViewById(R.id.activity_community_post_input_title_prefix);
        contentLayout = rootView.findViewById(R.id.activity_community_post_input_content_layout);
        contentView = rootView.findViewById(R.id.activity_community_post_input_content);

        faceButton = rootView.findViewById(R.id.activity_community_post_input_face);
        linkButton = rootView.findViewById(R.id.activity_community_post_input_link);
        plateChoiceView = rootView.findViewById(R.id.activity_community_post_choice_topic);
        // With a fixed board its first prefix is preselected and the chooser's drawable is
        // removed; no click listener is set, so the board can't be changed.
        if (plateBean != null) {
            if (!plateBean.getTitlePrefixList().isEmpty()) {
                setTitlePrefix(plateBean.getTitlePrefixList().get(0));
            }
            plateChoiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Request code 2000 comes back to onActivityResult.
            plateChoiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityModuleUtils.startCommunityPlateChoiceActivity(getActivity(), plateId, plateName,
                            2000);
                }
            });
        }
        // Tapping the prefix only opens the prefix dialog when a board bean was supplied.
        titlePrefixView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plateBean != null) {
                    PostTitlePrefixDialog dialog = new PostTitlePrefixDialog(getContext(), plateBean.getTitlePrefixList(), new PostTitlePrefixDialog.OnChooseListener() {
                        @Override
                        public void onChoose(String prefix) {
                            setTitlePrefix(prefix);
                        }
                    });
                    DialogManager.getInstance().showDialog(getContext(), dialog);
                }
            }
        });
        updatePlateText();
        inputLayout.hideKeyboard();
        ActivityUtils.setTextColor(titleEdit, Color.BLACK);
        ActivityUtils.setTextColor(contentView, Color.BLACK);
        // Touching either input closes the action fragment's panels through onTouch.
        titleEdit.setOnTouchListener(this);
        contentView.setOnTouchListener(this);

        // Applies a title and body stored by setTitle or setContentHtml before the view existed.
        titleEdit.setText(title);
        contentView.setHtml(contentHtml);
    }

    /**
     * An empty prefix hides the view, and getTitlePrefix then returns "".
     */
    private void setTitlePrefix(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            titlePrefixView.setVisibility(View.GONE);
        } else {
            titlePrefixView.setVisibility(View.VISIBLE);
            titlePrefixView.setText(prefix);
        }
    }

    /**
     * Makes sure the action fragment is bound to the body only once.
     */
    private boolean initialized;

    @Override
    protected void onTabChanged(int position, boolean onUserVisible) {

    }

    @Override
    public void onVisibleChanged(boolean firstLoad) {
        super.onVisibleChanged(firstLoad);
        if (firstLoad && !initialized) {
            // Without extras only the body view is handed over; with them the face button is
            // shown, the link button follows the user's link permission, and both buttons are
            // bound too.
            if (!showExtras) {
                actionFragment.bindContentView(contentView);
            } else {
                faceButton.setVisibility(View.VISIBLE);
                linkButton.setVisibility(LinkPermissionHelper.getInstance().canShowLink(UserSessionManager.getInstance().getUserId()) ? View.VISIBLE : View.GONE);
                actionFragment.bindViews(contentView, faceButton, linkButton);
            }
            initialized = true;
        }
    }

    private String title;
    private String contentHtml;

    /**
     * 选择的板块ID以及名字
     */
    private String plateId, plateName;
    private EntityCommunityPlateItemBean plateBean;

    private boolean showExtras;

    /**
     * Shows a fixed prompt until a board name is known.
     */
    private void updatePlateText() {
        if (TextUtils.isEmpty(plateName)) {
            plateChoiceView.setText("请选择要发贴的模块");
        } else {
            plateChoiceView.setText(plateName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a board id leaves the current board unchanged.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            String circleId = data.getStringExtra("EXTRA_NAME_CIRCLE_ID");
            String circleName = data.getStringExtra("EXTRA_NAME_CIRCLE_NAME");
            if (!TextUtils.isEmpty(circleId)) {
                this.plateId = circleId;
                this.plateName = circleName;
                updatePlateText();
            }
        }
    }

    /**
     * Must be called before initView for the prefix preselection and the locked chooser to apply;
     * the name is "parent-section" when a parent exists, e.g. "A-B", and the section name alone
     * otherwise.
     */
    public void setPlateBean(EntityCommunityPlateItemBean plateBean) {
        this.plateBean = plateBean;
        if (this.plateBean != null) {
            this.plateId = this.plateBean.sectionId;
            if (TextUtils.isEmpty(this.plateBean.parentSectionName)) {
                this.plateName = this.plateBean.sectionName;
            } else {
                this.plateName = this.plateBean.parentSectionName + "-" + this.plateBean.sectionName;
            }
        }
    }

    public String getPlateId() {
        return plateId;
    }

    public String getPlateName() {
        return plateName;
    }

    /**
     * Returns false so the touch still reaches the input for focus and cursor placement.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (actionFragment != null) {
            actionFragment.hideFragments();
        }
        return false;
    }

    /**
     * Shows a toast and returns false while no board id is set.
     */
    public boolean checkPlateSelected() {
        // 判断版块是否选择
        if (TextUtils.isEmpty(plateId)) {
            ToastUtils.showToast(activity, R.string.toast_choice_one_plate);
            return false;
        }
        return true;
    }

    /**
     * Raw text with no validation; use getTitleChecked for the validated value.
     */
    public String getTitle() {
        return titleEdit != null ? titleEdit.getText().toString() : "";
    }

    public String getContentRawHtml() {
        return contentView != null ? contentView.getRawHtml() : "";
    }

    /**
     * 获取输入的值
     */
    public String getTitleChecked() {
        if (titleEdit != null) {
            if (!ActivityUtils.checkInput(titleEdit)) {
                return "";
            }
            // 隐藏软键盘
            KeyboardUtils.hideSoftInput(activity, titleEdit);
            return titleEdit.getText().toString();
        }
        return "";
    }

    /**
     * The HTML is read before validation; invalid content returns "", valid content hides the
     * keyboard first.
     */
    public String getContentHtmlChecked() {
        if (contentView != null) {
            String html = contentView.getHtml();
            if (!ActivityUtils.checkContentValid(contentView)) {
                return "";
            }
            // 隐藏软键盘
            KeyboardUtils.hideSoftInput(activity, contentView);
            return html;
        }
        return "";
    }

    /**
     * One URL per image span in the body, in the order getDrawableSpans lists them; needs the view
     * to exist.
     */
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        ArrayList<AsyncDrawableSpan> spans = contentView.getDrawableSpans();
        if (!spans.isEmpty()) {
            for (AsyncDrawableSpan span : spans) {
                urls.add(span.getImageUrl());
            }
        }
        return urls;
    }

    /**
     * Spans whose URL is not a key in the map keep their URL.
     */
    public void replaceImageUrls(HashMap<String, String> map) {
        ArrayList<AsyncDrawableSpan> spans = contentView.getDrawableSpans();
        for (AsyncDrawableSpan span : spans) {
            if (map.containsKey(span.getImageUrl())) {
                span.setImageUrl(map.get(span.getImageUrl()));
            }
        }
    }

    /**
     * Trimmed text, or "" when the prefix is hidden.
     */
    public String getTitlePrefix() {
        if (titlePrefixView.getVisibility() == View.VISIBLE) {
            return titlePrefixView.getText().toString().trim();
        }
        return "";
    }

    /**
     * Only read on the first visibility change, so later calls do not rebind.
     */
    public void setShowExtras(boolean show) {
        this.showExtras = show;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleEdit != null) {
            titleEdit.setText(this.title);
        }
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
        if (contentView != null) {
            contentView.setHtml(this.contentHtml);
        }
    }

    public void setPhotoPaths(String photoPaths) {
        this.photoPaths = photoPaths;
        if (actionFragment != null) {
            actionFragment.setPhotoPaths(this.photoPaths);
        }
    }

    /**
     * The action fragment gets the first chance to consume back.
     */
    @Override
    public boolean handleBackPressed() {
        if (actionFragment != null && actionFragment.handleBackPressed()) {
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public String getPageName() {
        return "CommunityPostNormalFragment";
    }
}
