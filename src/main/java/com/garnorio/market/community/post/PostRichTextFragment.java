/*
 * Reuses the reply editor's emoji, photo and link controls but sends what they insert into an
 * HtmlTextView owned by the post page. bindViews hides the reply's bottom bar and takes over the
 * page's face and link buttons; bindContentView hides the reply's own input views; both point
 * insertion at the page's view. Photos are loaded one by one through the image loader and inserted
 * as each load completes.
 */
package com.garnorio.market.community.post;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.market.dialog.AddLinkDialog;
import com.garnorio.market.bean.cmmunity.CommunityPhotoBean;
import com.garnorio.market.reply.ReplyFragment;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.widget.richtext.HtmlTextView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.yxxinglin.xzid5411.R;

/**
 * 编辑器中,参与富文本的Fragment
 */

public class PostRichTextFragment extends ReplyFragment {

    /**
     * Null until bindViews or bindContentView runs; emoji, link and photo insertion write into it.
     */
    private HtmlTextView richContent;

    @Override
    protected void insertEmoji(String content) {
        richContent.setEmoJiText(content);
    }

    @Override
    public void onClick(View v) {
        // The photo and link ids are handled here; any other view goes to ReplyFragment.
        if (v.getId() == R.id.fragment_reply_photo) {
            // 这个是选择图片
            CommunityModuleUtils.startCommunityChoicePhotoActivity(activity, 0,
                    10);
        } else if (v.getId() == R.id.fragment_reply_link) {
            // 添加链接
            AddLinkDialog dialog = new AddLinkDialog(getContext(), new AddLinkDialog.OnLinkAddedListener() {
                @Override
                public void onLinkAdded(String link, String linkName) {
                    richContent.insertLink(linkName, link);
                }
            });
            dialog.showDialog();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onPhotoSelected(CommunityPhotoBean... photoBeans) {
        if (photoBeans.length > 0) {
            for (final CommunityPhotoBean photo : photoBeans) {
                ImageDisplayHelper.loadImage(photo.path, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        richContent.insertImage(loadedImage, photo.name, photo.path);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    /**
     * The page's buttons take the reply buttons' ids so the id tests in onClick and ReplyFragment
     * match them, and then replace those buttons as click targets.
     */
    public void bindViews(HtmlTextView contentView, ImageView faceButton, ImageView linkButton) {
        // 隐藏不需要的布局
        bottomLayout.setVisibility(View.GONE);
        if (inputLayout != null) {
            inputLayout.setGravity(Gravity.TOP);
            inputLayout.setOnFitInputLayoutTouchAction(null);
        }
        // 替换输入框
        richContent = contentView;
        // 绑定表情按钮
        faceButton.setId(emojiButton.getId());
        linkButton.setId(this.linkButton.getId());
        this.emojiButton = faceButton;
        this.linkButton = linkButton;
        this.emojiButton.setOnClickListener(this);
        this.linkButton.setOnClickListener(this);

    }

    /**
     * Hides the reply's own content, send and input views so that only the page's view is edited.
     */
    public void bindContentView(HtmlTextView contentView) {
        // 隐藏回复view
        if (richContent != null) {
            richContent.setVisibility(View.INVISIBLE);
        }
        if (sendView != null) {
            sendView.setVisibility(View.INVISIBLE);
        }
        if (contentEditText != null) {
            contentEditText.setVisibility(View.INVISIBLE);
        }
        if (inputLayout != null) {
            inputLayout.setGravity(Gravity.TOP);
            inputLayout.setOnFitInputLayoutTouchAction(null);
        }

        // 替换输入框
        richContent = contentView;
    }

    @Override
    public String getPageName() {
        return "PostFragment";
    }
}
