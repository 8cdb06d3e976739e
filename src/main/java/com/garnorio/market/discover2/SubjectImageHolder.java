/*
 * Shows a community post's images in the fixed image slots of its layout, with no count label. The
 * base holder's bindData runs first. The data is then cast to CommunitySubjectBean, so this holder
 * must only receive that type.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 帖子图片视图
 */
public class SubjectImageHolder extends CommunitySubjectViewHolder {

    /**
     * 图片容器
     */
    private ViewGroup imageContainer;


    public SubjectImageHolder(View itemRootView, RecyclerView.Adapter adapter) {
        super(itemRootView, adapter);

        imageContainer = (ViewGroup) findView(R.id.layout_subject_item_imgs_2);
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

        // Images beyond the layout's slot count are not shown. With 3 slots and 5 images, only
        // images 0 to 2 appear.
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            ImageView childAt = (ImageView) imageContainer.getChildAt(i);
            if (i >= size) {
                // Empty slots stay INVISIBLE, so the shown images keep their positions.
                childAt.setVisibility(View.INVISIBLE);
            } else {
                childAt.setVisibility(View.VISIBLE);
                EntityMediaFileItemBean bean = media.get(i);
                ImageDisplayHelper.displayImage(bean.url, childAt, ImageDisplayHelper.createPlaceholderOptions());
            }
        }
    }
}
