package com.garnorio.market.adapter.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.bean.gamedetail.GameImageBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.utils.file.ImageDisplayHelper;

import java.util.List;

/**
 * A game's screenshots at full size, one page each (described by the game's name). A tap reports
 * to the listener (closes the viewer), a long press offers to save the picture.
 */
public class PictureAdapter extends PagerAdapter {

    public interface OnPictureClickListener {
        void onPictureClick();
    }

    private final Context context;
    private final List<GameImageBean> pictures;
    private final OnPictureClickListener listener;
    private String gameName;

    public PictureAdapter(Context context, List<GameImageBean> pictures, OnPictureClickListener listener) {
        this.context = context;
        this.pictures = pictures;
        this.listener = listener;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final GameImageBean bean = pictures.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription(gameName);
        ImageDisplayHelper.displayImage(bean.imageUrl, imageView, ImageDisplayHelper.createBigImageOptions());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick();
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EntityMediaFileItemBean file = new EntityMediaFileItemBean();
                file.url = bean.imageUrl;
                DialogManager.getInstance().showMediaFileDialog(context, file, null);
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
