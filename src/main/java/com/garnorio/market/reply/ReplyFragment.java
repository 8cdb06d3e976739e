/*
 * Reply input bar made of a text box, a send view, an optional tag row and photo and emoji panels
 * that share one frame. initFragment adds both panels hidden. The buttons toggle them through
 * toggleSelection and showFragment, with index 0 for photos, 1 for emoji and -1 for no panel, and
 * onTabChanged shows or hides the panel and the aux action row to match. Most setters store a
 * field and also push the value into sendView if it exists, while showTag, showLink, hidePhoto,
 * hideEmoji and userInfo are read only in initView. Send results and reply data go through
 * replyCallback. Login and photo-choice listeners are added in initData and removed in onDestroy.
 */
package com.garnorio.market.reply;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.KeyboardUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.CommunityEmojiBean;
import com.garnorio.market.bean.cmmunity.CommunityPhotoBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.divider.TagDrawableBuilder;
import com.garnorio.market.divider.CommentTagSpan;
import com.garnorio.market.divider.TextDrawableBuilder;
import com.garnorio.market.divider.SpanUtils;
import com.garnorio.market.base.BaseActivityFragment;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.observer.photo.PhotoChoiceObserver;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.reply.ReplyCommentAction;
import com.garnorio.market.utils.reply.ReplyTagUtils;
import com.garnorio.market.utils.reply.ReplyUserSpan;
import com.garnorio.market.widget.game.comment.GameCommentTagLayout;
import com.garnorio.market.widget.reply.FitInputLayout;
import com.garnorio.market.widget.reply.ReplyContentEditText;
import com.garnorio.market.widget.reply.ReplySendView;
import com.garnorio.market.widget.reply.emoji.EmojiSelectListener;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复页
 */
public class ReplyFragment extends BaseActivityFragment implements LoginStateManager.LoginListener, ReplyCommentAction, ReplyCallback, GameCommentTagLayout.OnSelectTagListener, FitInputLayout.OnFitInputTouchListener, ReplySendView.ImagePathsSource, EmojiSelectListener, PhotoChoiceObserver.OnPhotoSelectListener {
    protected FitInputLayout inputLayout;
    protected ViewGroup bottomLayout;
    protected ImageView emojiButton;
    protected ImageView linkButton;
    protected ReplyContentEditText contentEditText;
    protected ReplySendView sendView;
    private ReplyPhotoFragment photoFragment;
    private ImageView photoButton;
    private ReplyEmojiFragment emojiFragment;
    private View tagScrollView;
    private GameCommentTagLayout tagLayout;
    private ViewGroup auxActionLayout;
    private EntityUserInfoBean userInfo;
    private ReplyCommentAction replyCallback;
    /**
     * Kept so the photo panel, which is created later in initFragment, still receives paths set
     * earlier.
     */
    private String photoPaths;
    private String subjectId;
    private boolean hidePhoto;
    private boolean hideEmoji;
    private boolean isApp;
    private boolean isSet;
    private boolean checkEtiquetteAnswer;
    private View.OnClickListener clickListener;
    /**
     * Also passed to the photo panel as its maximum photo count; the default is 3.
     */
    private int replyType = 3;
    private boolean showTag;
    private boolean showLink;
    /**
     * Touching the text box closes any open panel. Returning false leaves the touch to the
     * EditText, so cursor placement and the keyboard still work.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            showFragment(-1);
            return false;
        }
    };

    public ReplyFragment setReplyType(int replyType) {
        this.replyType = replyType;
        return this;
    }

    /**
     * Shows the tag again in the tag row, so a tag taken out of the text can be chosen again.
     */
    public void onTagRemoved(int position, CharSequence tag) {
        if (null != tagLayout) {
            tagLayout.showTag(position);
        }
    }

    public void setSendViewEnabled(boolean enabled) {
        if (null != sendView) {
            sendView.sendReply(enabled);
        }
    }

    @Override
    public void initFragment() {
        // Both panels go into the same container and are hidden in the same transaction, so
        // neither shows until one is selected.
        photoFragment = new ReplyPhotoFragment();
        photoFragment.setMaxPhotoCount(replyType);
        photoFragment.setPhotoPaths(photoPaths);
        emojiFragment = new ReplyEmojiFragment();
        emojiFragment.setReplyListener(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, photoFragment);
        transaction.add(R.id.layout_framelayout, emojiFragment);
        transaction.hide(photoFragment);
        transaction.hide(emojiFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        inputLayout = (FitInputLayout) view.findViewById(R.id.layout_fit_input_layout);
        // The fit layout may be absent from the layout. The photo, emoji and send views below are
        // used without null checks, so the layout must contain them.
        if (null != inputLayout) {
            inputLayout.setOnFitInputLayoutTouchAction(this);
        }
        bottomLayout = (ViewGroup) view.findViewById(R.id.fragment_reply_bottom_layout);
        photoButton = (ImageView) view.findViewById(R.id.fragment_reply_photo);
        emojiButton = (ImageView) view.findViewById(R.id.fragment_reply_emoji);
        linkButton = (ImageView) view.findViewById(R.id.fragment_reply_link);
        if (linkButton != null) {
            // showLink is read only here, so setShowLink has no effect once the view is built; the
            // same holds for hidePhoto, hideEmoji, userInfo and showTag below.
            linkButton.setVisibility(showLink ? View.VISIBLE : View.GONE);
            linkButton.setOnClickListener(this);
        }
        photoButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        auxActionLayout = (ViewGroup) view.findViewById(R.id.fragment_reply_aux_action);
        // The aux action row stays hidden until a panel opens.
        setAuxActionVisible(false);
        contentEditText = (ReplyContentEditText) view.findViewById(R.id.fragment_reply_content);
        contentEditText.setOnTouchListener(touchListener);
        if (isApp || isSet || checkEtiquetteAnswer){
            contentEditText.setHint(R.string.text_reply_input_hint);
        }
        sendView = (ReplySendView) view.findViewById(R.id.fragment_reply_send);
        sendView.setOnReplyCommentAction(this);
        sendView.setOnReplyImgListAction(this);
        if (hidePhoto) {
            photoButton.setVisibility(View.GONE);
        }
        if (hideEmoji) {
            emojiButton.setVisibility(View.GONE);
        }
        sendView.setApp(isApp);
        sendView.setIsSet(isSet);
        sendView.setUserInfoBean(userInfo);
        sendView.setShouldCheckEtiquetteAnswer(checkEtiquetteAnswer);
        sendView.setExtraClickListener(clickListener);
        tagScrollView = view.findViewById(R.id.fragment_reply_tag_scroll_view);
        tagLayout = (GameCommentTagLayout) view.findViewById(R.id.fragment_reply_tag_layout);
        if (tagScrollView != null) {
            if (!showTag) {
                tagScrollView.setVisibility(View.GONE);
            } else {
                tagScrollView.setVisibility(View.VISIBLE);
                tagLayout.loadTags(isApp);
                tagLayout.setOnSelectTagAction(this);
            }
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // Needs sendView and contentEditText to have been found in initView already.
        sendView.setReplyContentEditText(contentEditText);
        sendView.setSubjectId(subjectId);
        LoginStateManager.getInstance().addListener(this);
        PhotoChoiceObserver.getInstance().addListener(this);
    }


    /**
     * Photos the panel starts with, comma-separated paths (a restored draft's).
     */
    public void setPhotoPaths(String photoPaths) {
        this.photoPaths = photoPaths;
        if (null != photoFragment) {
            photoFragment.setPhotoPaths(photoPaths);
        }
    }

    public void setApp(boolean app) {
        isApp = app;
        if (null != sendView) {
            sendView.setApp(isApp);
        }
    }

    public void setSet(boolean set) {
        isSet = set;
        if (null != sendView) {
            sendView.setIsSet(isSet);
        }
    }

    public void setCheckEtiquetteAnswer(boolean checkEtiquetteAnswer) {
        this.checkEtiquetteAnswer = checkEtiquetteAnswer;
        if (null != sendView) {
            sendView.setShouldCheckEtiquetteAnswer(checkEtiquetteAnswer);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        if (null != sendView) {
            sendView.setExtraClickListener(listener);
        }
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    /**
     * 是否显示链接按钮
     *
     * @param showLink 是否显示
     */
    public void setShowLink(boolean showLink) {
        this.showLink = showLink;
    }

    public void setUserInfo(EntityUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        if (null != sendView) {
            sendView.setSubjectId(subjectId);
        }
    }

    public void setHidePhoto(boolean hidePhoto) {
        this.hidePhoto = hidePhoto;
    }

    public void setHideEmoji(boolean hideEmoji) {
        this.hideEmoji = hideEmoji;
    }

    /**
     * Trace: (0, true) shows the photo panel, selects its button and keeps the aux row visible.
     * (1, false) hides the emoji panel, deselects its button, and the aux row stays visible
     * because isSelected is false. (-1, true) matches no panel, so the aux row is hidden.
     */
    @Override
    protected void onTabChanged(int position, boolean isSelected) {
        View current = null;
        BaseFragment currentFragment = null;
        if (position == 0) {
            current = photoButton;
            currentFragment = photoFragment;
        } else if (1 == position) {
            current = emojiButton;
            currentFragment = emojiFragment;
        }
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (isSelected) {
                transaction.show(currentFragment);
                setAuxActionVisible(true);
            } else {
                transaction.hide(currentFragment);
            }
            transaction.commit();
        }
        if (current != null) {
            current.setSelected(isSelected);
        }
        boolean auxActionVisible = false;
        if (!isSelected || -1 != position) {
            auxActionVisible = true;
        }
        setAuxActionVisible(auxActionVisible);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The emoji button opens tab 1 and the photo button tab 0. Other ids, such as the link
        // button, get only the base class handling.
        if (id != R.id.fragment_reply_emoji) {
            if (id == R.id.fragment_reply_photo) {
                toggleSelection(v, 0);
            }
        } else {
            toggleSelection(v, 1);
        }
    }

    @Override
    public void onFitTouch() {
        // Touching the fit layout closes any panel and the keyboard together.
        showFragment(-1);
        KeyboardUtils.hideSoftInput(mContext, contentEditText);
    }

    @Override
    public void onEmojiSelected(CommunityEmojiBean emoji) {
        String name = emoji.name;
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Focus comes first so the inserted emoji or the deletion below lands in this box.
        if (!contentEditText.isFocused()) {
            contentEditText.requestFocus();
        }
        // Names containing "del" act as backspace. A DEL down and up pair deletes one character at
        // the cursor, just as a hardware key would. With empty text nothing is sent.
        if (name.contains("del")) {
            if (contentEditText.getText().length() == 0) {
                return;
            }
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            contentEditText.dispatchKeyEvent(event);
            KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
            contentEditText.dispatchKeyEvent(event1);
            return;
        }
        // Without a context the raw name is inserted, because getString needs one.
        String text = mContext != null ? getString(R.string.text_emoji_format, name) : name;
        insertEmoji(text);
    }


    protected void insertEmoji(String text) {
        if (null != contentEditText) {
            contentEditText.setEmoJiText(text);
        }
    }

    private void toggleSelection(View view, int tabIndex) {
        // The keyboard is hidden first so it does not overlap the panel. Tapping an unselected
        // button opens its panel; tapping it again closes every panel.
        KeyboardUtils.hideSoftInput(mContext, contentEditText);
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            showFragment(tabIndex);
        } else {
            showFragment(-1);
        }
    }

    @Override
    public void onPhotoSelected(CommunityPhotoBean... photos) {
        if (photoFragment != null) {
            // Opens the photo panel when it already holds photos or new photos arrived. An empty
            // panel with zero new photos stays as it is.
            if (!photoFragment.isPhotoListEmpty() || photos.length > 0) {
                showFragment(0);
            }
        }
    }

    private void setAuxActionVisible(boolean visible) {
        if (auxActionLayout != null) {
            auxActionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Makes an outside box the input target. The fragment's own box and send view become
     * INVISIBLE, so they still take up space. The fit layout aligns to the top and no longer
     * reports touches, so onFitTouch stops firing.
     */
    public void setContentEditText(ReplyContentEditText contentEditText) {
        if (null != this.contentEditText) {
            this.contentEditText.setVisibility(View.INVISIBLE);
        }
        if (null != sendView) {
            sendView.setVisibility(View.INVISIBLE);
        }
        if (null != inputLayout) {
            inputLayout.setGravity(Gravity.TOP);
            inputLayout.setOnFitInputLayoutTouchAction(null);
        }
        this.contentEditText = contentEditText;
    }

    public void hideFragments() {
        showFragment(-1);
    }

    public void showKeyboard() {
        // Both focusable flags are set first because requestFocus fails on a view that cannot take
        // focus.
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        KeyboardUtils.showSoftInput(mContext, contentEditText);
    }

    public void clearContent() {
        contentEditText.setText("");
    }

    @Override
    public void onReply(String commentId, String userId, String userName) {
        if (null != contentEditText) {
            contentEditText.onReply(commentId, userId, userName);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back first closes an open panel and consumes the event; only with no panel open does the
        // default handling run.
        if (getCurrentTabIndex() >= 0) {
            showFragment(-1);
            return true;
        } else {
            return super.handleBackPressed();
        }
    }

    @Override
    public void onReplyComment(CommunityCommentBean commentBean, EntityCommentReplyBean replyBean) {
        if (ValidityUtils.isValid(replyCallback)) {
            replyCallback.onReplyComment(commentBean, replyBean);
        }
    }

    public void setReplyCallback(ReplyCommentAction replyCallback) {
        this.replyCallback = replyCallback;
    }

    @Override
    public ReplyUserSpan getReplyData() {
        // Without a valid callback there is no reply data, and canReply below returns false.
        return ValidityUtils.isValid(replyCallback) ? replyCallback.getReplyData() : null;
    }

    @Override
    public boolean canReply() {
        return ValidityUtils.isValid(replyCallback) && replyCallback.canReply();
    }

    @Override
    public List<String> getImagePaths() {
        // Always returns a list, which is empty when there is no panel or no photos.
        List<String> photos = new ArrayList<>();
        if (null != photoFragment) {
            List<CommunityPhotoBean> list = photoFragment.getPhotos();
            if (null != list) {
                for (CommunityPhotoBean bean : list) {
                    if (1 == bean.type) {
                        // Type 1 entries hold a uri, and the part after its scheme is used; every
                        // other type uses its stored path.
                        photos.add(Uri.parse(bean.uri).getSchemeSpecificPart());
                    } else {
                        photos.add(bean.path);
                    }
                }
            }
        }
        return photos;
    }

    public void clearPhotos() {
        if (null != photoFragment) {
            photoFragment.clearPhotos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);
        PhotoChoiceObserver.getInstance().removeListener(this);
    }

    @Override
    public void onTagSelected(int position, CharSequence tag) {
        contentEditText.requestFocus();
        Drawable drawable = getResources().getDrawable(R.drawable.selector_reply_comment_tag);
        // Builds a rounded chip for the tag, with text size, padding, radius and height all
        // converted from dp, on the tag background selector.
        CommentTagSpan span = new CommentTagSpan(new TagDrawableBuilder()
                .setTextDrawable(new TextDrawableBuilder().setText(tag).setTextSize((float) DensityUtils.dip2px(getContext(), 10.0F)).setTextColor(getResources().getColor(R.color.common_text_gray)).setMaxWidth(MarketApplication.getInstance().widthPixels).setBold(false).build())
                .setPadding(DensityUtils.dip2px(getContext(), 5.0F))
                .setRadius((float) DensityUtils.dip2px(getContext(), 2.0F))
                .setHeight(DensityUtils.dip2px(getContext(), 17.0F))
                .setBackground(drawable).build());
        SpannableStringBuilder spanText = new SpannableStringBuilder(contentEditText.getText());
        int selectionStart = contentEditText.getSelectionStart();
        boolean insertSlash = false;
        // When the cursor is not at the start, a newline is inserted first so the tag begins its
        // own line.
        if (selectionStart != 0) {
            spanText.insert(selectionStart, "\n");
            insertSlash = true;
        }
        if (insertSlash) {
            // The offsets count three inserted characters: the newline, the tag and the space. A
            // cursor at 5 puts the tag at 6, the space at 7, and the cursor ends at 8; at 0 it is
            // tag 0, space 1, cursor 2.
            ReplyTagUtils.insertTag(spanText, selectionStart + 1, span, tag, position);
            SpanUtils.insertSpace(spanText, 7.0F, selectionStart + 2);
            selectionStart = selectionStart + 3;
        } else {
            ReplyTagUtils.insertTag(spanText, selectionStart, span, tag, position);
            SpanUtils.insertSpace(spanText, 7.0F, selectionStart + 1);
            selectionStart = selectionStart + 2;
        }
        // The whole text is replaced with the rebuilt spannable, and the cursor is then placed
        // after the inserted space.
        contentEditText.setText(spanText);
        contentEditText.setSelection(selectionStart);
    }

    @Override
    public String getPageName() {
        return "ReplyFragment";
    }
}
