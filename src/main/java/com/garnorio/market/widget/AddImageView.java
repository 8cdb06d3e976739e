/*
 * Image slot with two states driven by imagePath: an empty path shows the add prompt, and a
 * non-empty one shows the loaded image with a delete button. Taps on the prompt and the delete
 * button go to caller listeners, with this whole view as the source. The view never changes its
 * own path on a tap, so callers must respond with setImagePath or clearImage. imageRealPath is
 * stored alongside but plays no part in display or in hasImage.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

public class AddImageView extends RelativeLayout {

    private ImageView imageView;
    private ImageView deleteButton;
    private TextView defaultView;
    private OnClickListener deleteClickListener;
    private OnClickListener addClickListener;

    private String imagePath;
    private String imageRealPath;
    private OnImagePathChangedListener pathListener;

    public AddImageView(Context context) {
        super(context);
        initView();
    }

    public AddImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates into this layout itself, so the child lookups below depend on those ids being
        // present in layout_add_image.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_add_image, this);
        imageView = (ImageView) findViewById(R.id.layout_add_image_img);
        deleteButton = (ImageView) findViewById(R.id.layout_add_image_delete);
        defaultView = (TextView) findViewById(R.id.layout_add_image_default);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果有删除监听，则执行
                if (deleteClickListener != null) {
                    deleteClickListener.onClick(AddImageView.this);
                }
            }
        });

        defaultView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果有增加监听，则执行
                if (addClickListener != null) {
                    addClickListener.onClick(AddImageView.this);
                }
            }
        });
    }

    /**
     * Null and empty paths both count as empty through TextUtils.isEmpty, so both show only the
     * add prompt.
     */
    private void updateViewState() {
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
            defaultView.setVisibility(VISIBLE);
        } else {
            defaultView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
        }
    }

    public void clearImage() {
        setImagePath(null);
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(imagePath);
    }

    public String getImageRealPath() {
        return imageRealPath;
    }

    /**
     * setImagePath and clearImage leave this value alone; callers keep it in step themselves.
     */
    public void setImageRealPath(String path) {
        this.imageRealPath = path;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The steps run in this order: visibility first, then the image load or clear, then the
     * listener. The listener fires on every call, including clearImage and repeated identical
     * paths, and receives the raw path, which may be null.
     */
    public void setImagePath(final String path) {
        this.imagePath = path;
        updateViewState();
        if (TextUtils.isEmpty(path)) {
            // An empty path drops the old drawable instead of loading anything.
            imageView.setImageDrawable(null);
        } else {
            ImageDisplayHelper.displayImage(path, imageView, ImageDisplayHelper.createPlaceholderOptions());
        }
        if (pathListener != null) {
            pathListener.onPathChanged(path);
        }
    }

    public void setOnDeleteClickListener(OnClickListener listener) {
        deleteClickListener = listener;
    }

    public void setOnAddClickListener(OnClickListener listener) {
        addClickListener = listener;
    }

    public void setOnSetImagePathListener(OnImagePathChangedListener listener) {
        pathListener = listener;
    }

    public interface OnImagePathChangedListener {
        /**
         * 设置图片路径时回调
         */
        void onPathChanged(String path);
    }
}
