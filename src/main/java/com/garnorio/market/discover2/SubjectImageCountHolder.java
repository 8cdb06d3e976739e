/*
 * Shows a community post's images in the fixed image slots of its layout. When the post has more
 * images than slots, it also shows a label with the total count. The base holder's bindData runs
 * first. The data is then cast to CommunitySubjectBean, so this holder must only receive that
 * type.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 带图片计数的帖子图片视图
 */
public class SubjectImageCountHolder extends CommunitySubjectViewHolder {

    /**
     * 图片容器
     */
    private ViewGroup imageContainer;
    /**
     * 图片计数
     */
    private TextView countView;


    public SubjectImageCountHolder(View itemRootView, RecyclerView.Adapter adapter) {
        super(itemRootView, adapter);
        imageContainer = (ViewGroup) findView(R.id.layout_subject_item_imgs);
        countView = (TextView) findView(R.id.layout_subject_item_imgs_num);
    }

    @Override
    public void bindData(Object data, int position) {
        super.bindData(data, position);

        // Throws ClassCastException if the adapter hands this holder any other data type.
        CommunitySubjectBean communitySubjectBean = (CommunitySubjectBean) data;

        // 显示图片
        List<EntityMediaFileItemBean> media = communitySubjectBean.mediaList;
        // 内容图片列表
        int size = media.size();

        // The number of slots comes from the layout, and images beyond that count are not shown
        // here.
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            ImageView childAt = (ImageView) imageContainer.getChildAt(i);
            if (i >= size) {
                // INVISIBLE keeps the width of the shown images unchanged when a post has fewer
                // images than slots.
                childAt.setVisibility(View.INVISIBLE);
            } else {
                childAt.setVisibility(View.VISIBLE);
                EntityMediaFileItemBean bean = media.get(i);
                ImageDisplayHelper.displayImage(bean.url, childAt, ImageDisplayHelper.createPlaceholderOptions());
            }
        }

        // 帖子图片计数
        if (size > imageContainer.getChildCount()) {
            countView.setText("共" + size + "张");
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }
}
