/*
 * Lists local recorded videos, showing a game name and a video name parsed from the file name, the
 * size, and a thumbnail read from a file in the app cache directory. A missing thumbnail is queued
 * on the ThumbnailThread set through setFileLoader. That call must come before any row binds with
 * a missing file while the list is still, because binding queues to the loader without a null
 * check. Content taps go to the base adapter's onItemClick, and its checkedPosition decides which
 * single row shows its menu. Post, icon and menu taps go to LocalVideoListener.
 */
package com.garnorio.market.adapter.helper;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.listener.HelperLocalListener;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.settings.ScreenShotBean;
import com.garnorio.market.user.media.MyVideoFragment;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.videorecord.utils.NotificationActions;
import com.yxxinglin.xzid5411.R;

import java.io.File;

public class LocalVideoAdapter extends BaseRecyclerAdapter<ScreenShotBean> {

    private LocalVideoListener listener;

    private MyVideoFragment.ThumbnailThread fileLoader;

    public LocalVideoAdapter setFileLoader(MyVideoFragment.ThumbnailThread fileLoader) {
        this.fileLoader = fileLoader;
        return this;
    }

    public LocalVideoAdapter setListener(LocalVideoListener listener) {
        // The same object serves as the base adapter's itemClickListener and as the typed listener
        // for post, icon and menu taps.
        this.itemClickListener = listener;
        this.listener = listener;
        return this;
    }

    @Override
    public BaseViewHolder<ScreenShotBean> onCreateViewHolder(View itemView, int viewType) {
        return new LocalVideoHolder(itemView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_user_local_video_item;
    }

    private class LocalVideoHolder extends BaseViewHolder<ScreenShotBean>  {

        final ImageView iconView = (ImageView) findView(R.id.activity_user_local_video_item_icon);
        final TextView nameView = (TextView) findView(R.id.activity_user_local_video_item_name);
        final TextView descView = (TextView) findView(R.id.activity_user_local_video_item_desc);

        final ImageView arrowView = (ImageView) findView(R.id.activity_user_local_video_item_arrow);
        final TextView postView = (TextView) findView(R.id.activity_user_local_video_item_post);

        public LocalVideoHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(final ScreenShotBean data, int position) {
            super.bindData(data, position);
            // When parseVideoName returns null, both names stay empty; otherwise element 0 is the
            // game name and element 1 the video name.
            String[] names = NotificationActions.parseVideoName(FormatUtil.getFileName(data.path));
            String gameName="",videoName="";
            if (names != null) {
                gameName=names[0];
                videoName=names[1];
            }

            nameView.setText(gameName);
            // With no video name only the size is shown; a video name "clip" and formatted size S
            // give "clip (S)".
            if (TextUtils.isEmpty(videoName)){
                descView.setText(FormatUtil.formatFileSize(data.size));
            }else {
                descView.setText(videoName+" ("+ FormatUtil.formatFileSize(data.size)+")");
            }

            // The icon tag, the bean's imageView and its position all record this bind; the menu
            // tap refreshes data.position later because the row may have moved since.
            iconView.setTag(position);
            data.imageView=iconView;
            data.position=position;

            // uri names a file in the app cache directory. A missing file is requested from
            // the loader only while the list is not scrolling. The image is still shown from the
            // same file URI, with the placeholder until the file exists.
            File file = new File(getContext().getCacheDir(), data.uri);
            if (!file.exists() && !isScrolling) {
                fileLoader.enqueue(data);
            }

            Uri fileUri = Uri.fromFile(file);
            ImageDisplayHelper.displayImage(Uri.decode(fileUri.toString()), iconView, ImageDisplayHelper.createPlaceholderOptions());

            View menuView = findView(R.id.activity_user_local_video_item_menu);
            // Only the row whose position equals checkedPosition shows its menu and a selected
            // arrow; every other row hides the menu.
            menuView.setVisibility(checkedPosition == position ? View.VISIBLE : View.GONE);
            arrowView.setSelected(checkedPosition == position);

            View contentView=findView(R.id.activity_user_local_video_item_content);
            // New listeners are set on every bind, so each one captures the bean of the current
            // bind, not that of a recycled row.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position at tap time, not the bind-time position.
                    LocalVideoAdapter.this.onItemClick(getAdapterPosition());
                }
            });
            postView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onPost(data);
                    }
                }
            });
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onIconClick(data);
                    }
                }
            });
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Updated before the callback so onMoreClick sees the row's current index.
                    data.position = getAdapterPosition();
                    if (listener != null) {
                        listener.onMoreClick(data);
                    }
                    // After the callback, -1 is passed, a position that matches no row.
                    LocalVideoAdapter.this.onItemClick(-1);
                }
            });
        }
    }

    /**
     * Extends HelperLocalListener with three row actions, each given the row's bean.
     */
    public interface LocalVideoListener extends HelperLocalListener {
        void onPost(ScreenShotBean bean);

        void onIconClick(ScreenShotBean bean);

        void onMoreClick(ScreenShotBean bean);
    }
}
