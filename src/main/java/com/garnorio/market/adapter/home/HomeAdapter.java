package com.garnorio.market.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;

import java.util.List;

/**
 * Full-screen pictures of a post, one page each. A tap closes the viewer, a long press hands the
 * picture to the listener (save dialog).
 */
public class HomeAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onItemClick(EntityMediaFileItemBean data);
    }

    private final Context context;
    private final List<EntityMediaFileItemBean> pictures;
    private final OnItemClickListener listener;

    public HomeAdapter(Context context, List<EntityMediaFileItemBean> pictures, OnItemClickListener listener) {
        this.context = context;
        this.pictures = pictures;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Best address of the picture: the original, then the thumbnail URL, then a local path. */
    private static String pictureUrl(EntityMediaFileItemBean bean) {
        if (!TextUtils.isEmpty(bean.url)) {
            return bean.url;
        }
        if (!TextUtils.isEmpty(bean.thumbUrl)) {
            return bean.thumbUrl;
        }
        return TextUtils.isEmpty(bean.originalPath) ? bean.path : bean.originalPath;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final EntityMediaFileItemBean bean = pictures.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageDisplayHelper.displayImage(pictureUrl(bean), imageView, ImageDisplayHelper.createBigImageOptions());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
                return true;
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
