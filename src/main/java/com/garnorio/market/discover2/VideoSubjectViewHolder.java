/*
 * Binds a community video post by running the full post binding of CommunitySubjectViewHolder
 * first, then giving the video frame a 6 dp corner radius and the post's cover image.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.view.video.VideoPlayFrameIcon;
import com.yxxinglin.xzid5411.R;

/**
 * 社区视频帖子ViewHolder
 */
public class VideoSubjectViewHolder extends CommunitySubjectViewHolder {

    VideoPlayFrameIcon videoView;

    public VideoSubjectViewHolder(View rootView, RecyclerView.Adapter adapter) {
        super(rootView, adapter);
        videoView = (VideoPlayFrameIcon) findView(R.id.layout_subject_item_video);
    }

    @Override
    public void bindData(Object o, int position) {
        super.bindData(o, position);
        // The item is cast again because the parent keeps its bean in a local variable; the cast
        // throws unless the item is a CommunitySubjectBean.
        CommunitySubjectBean bean = (CommunitySubjectBean) o;
        videoView.setRadius(DensityUtils.dip2px(itemView.getContext(), 6.0F));
        ImageDisplayHelper.displayImage(bean.coverUrl, videoView, ImageDisplayHelper.createVideoFrameOptions());
    }
}
