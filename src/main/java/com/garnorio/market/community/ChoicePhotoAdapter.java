/*
 * Backs a list-style photo picker whose first cell is a camera entry and whose other cells are
 * photo thumbnails. getView inflates through newView only when no recycled view is passed, and it
 * always calls bindView. The view type, 0 at position 0 and 1 elsewhere, keeps camera and photo
 * views from being recycled into each other. Thumbnails load asynchronously through
 * ImageDisplayHelper, and the path stored as the icon's tag stops a late result from landing on a
 * recycled cell. Taps on any cell, the camera included, are reported by position to the
 * OnPhotoClickListener.
 */
package com.garnorio.market.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnorio.market.bean.cmmunity.CommunityPhotoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.common.ViewUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 选择照片的适配器
 */
public class ChoicePhotoAdapter extends BaseAdapter {


    private OnPhotoClickListener photoClickListener;
    /**
     * The caller's list is held by reference, and its size is the cell count. So element 0 fills
     * the camera cell, and its photo data is never shown.
     */
    private List<CommunityPhotoBean> photos;
    private Context context;

    public ChoicePhotoAdapter(Context context, List<CommunityPhotoBean> photos, OnPhotoClickListener listener) {
        super();
        this.context = context;
        this.photoClickListener = listener;
        this.photos = photos;
    }


    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0, the camera cell. With a 3-element list, positions 1 and 2 are
        // photo cells.
        if (position > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only rebound. The type split above makes sure it
        // came from a cell of the same kind.
        if (convertView == null) {
            convertView = newView(context, position, null);
        }
        bindView(context, position, convertView);
        return convertView;
    }

    /**
     * Both the context and view parameters are ignored; inflation always uses the adapter's own
     * context.
     */
    public View newView(Context context, final int position, View view) {
        View convertView = null;
        if (getItemViewType(position) != 0) {
            convertView = ViewUtils.inflate(this.context, R.layout.activity_community_chioce_photo_item);
        } else {
            convertView = ViewUtils.inflate(this.context, R.layout.activity_community_chioce_photo_item_camera);
        }
        return convertView;
    }

    public void bindView(Context context, final int position, View view) {
        if (getItemViewType(position) != 0) {
            bindPhoto(context, position, view);
        }
        // The listener is set on every bind so a reused view reports its current position, not the
        // one it was created for.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the tap is then simply dropped.
                if (photoClickListener != null) {
                    photoClickListener.onPhotoClick(position);
                }
            }
        });
    }

    private void bindPhoto(Context context, final int position, View view) {
        CommunityPhotoBean photoBean = photos.get(position);
        final ImageView checkView = (ImageView) view.findViewById(R.id.activity_community_choice_photo_item_check);
        checkView.setSelected(photoBean.selected);
        final ImageView iconView = (ImageView) view.findViewById(R.id.activity_community_choice_photo_item_icon);
        // The tag records which photo this icon should show now. Once the view is rebound to
        // another path, the callbacks below stop touching it.
        iconView.setTag(photoBean.path);
        ImageDisplayHelper.displayThumbnail(this.context, photoBean.path,new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The bitmap is applied only while the loaded URI still equals the tag. For
                // example, a load for path A that finishes after the cell was rebound to path B is
                // discarded.
                if (imageUri.equals(iconView.getTag().toString())) {
                    iconView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                if (imageUri.equals(iconView.getTag().toString())) {
                    // Start, failure and cancel all show the gray color as a placeholder, under
                    // the same tag check.
                    iconView.setImageResource(R.color.common_gray);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                if (imageUri.equals(iconView.getTag().toString())) {
                    iconView.setImageResource(R.color.common_gray);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                if (imageUri.equals(iconView.getTag().toString())) {
                    iconView.setImageResource(R.color.common_gray);
                }
            }
        });
    }

    /**
     * 点击事件监听
     */
    public interface OnPhotoClickListener {

        /**
         * 点击图片
         *
         * @param position
         */
        void onPhotoClick(int position);
    }
}
