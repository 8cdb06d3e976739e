/*
 * Shows the items built by PostContentParser in a RecyclerView, with one view holder and one
 * layout for each item class. getItemViewType turns each bean class into a number from 1 to 5,
 * with 0 for everything else. onCreateViewHolder and getLayoutId must map those same numbers to
 * the matching holder and layout. The title and the image click listener are passed to holders
 * only when a holder is created, so they should be set before the list is first laid out. Card
 * holders open other screens when tapped, and the text holder lets spans in its text take taps.
 */
package com.garnorio.market.widget.community;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.RatioRelativeLayout;
import com.garnorio.market.widget.game.GameIconView;
import com.garnorio.market.widget.video.VideoPlayerController;
import com.garnorio.video.VideoPlayer;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.yxxinglin.xzid5411.R;

/**
 * 帖子内容列表适配器
 */
public class PostListAdapter extends BaseRecyclerAdapter {

    /**
     * 图片被点击回调方法
     */
    private ImageClickListener imageClickListener;
    /**
     * Read only when a VideoViewHolder is created, so changing it later leaves existing video
     * holders with the old title.
     */
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The numbers here must match getItemViewType and getLayoutId. Any other number, including 0,
     * falls through to the text holder. The listener and title are copied into the holder at this
     * point.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return new ImageViewHolder(view, this, imageClickListener);
        } else if (viewType == 2) {
            return new VideoViewHolder(view, this,title);
        } else if (viewType == 3) {
            return new AppViewHolder(view, this);
        } else if (viewType == 4) {
            return new PostViewHolder(view, this);
        } else if (viewType == 5){
            return new GameListViewHolder(view,this);
        } else {
            return new TextViewHolder(view, this);
        }
    }

    /**
     * The checks run in this order. Any item that matches none of the five classes gets 0, which
     * the other two methods turn into the text holder and the text layout.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = dataList.get(position);
        if (item instanceof PostImageBean) {
            return 1;
        } else if (item instanceof PostVideoBean) {
            return 2;
        } else if (item instanceof PostAppBean) {
            return 3;
        } else if (item instanceof PostSubjectBean) {
            return 4;
        }else if (item instanceof PostGameBean) {
            return 5;
        }
        return 0;
    }

    /**
     * Only holders created after this call get the new listener, because each ImageViewHolder
     * keeps its own reference.
     */
    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.item_post_img;
        } else if (viewType == 2) {
            return R.layout.item_post_video;
        } else if (viewType == 3) {
            return R.layout.item_post_app;
        } else if (viewType == 4) {
            return R.layout.item_post_post;
        } else if (viewType == 5) {
            return R.layout.item_post_game_list;
        } else {
            return R.layout.item_post_text;
        }
    }

    /**
     * One controller is built per holder and reused on every bind. Its title and settings are
     * fixed here, and bindData changes only the URL and the poster.
     */
    private static class VideoViewHolder extends BaseViewHolder<PostVideoBean> {

        private VideoPlayer player;
        private VideoPlayerController controller;
        private String title;

        public VideoViewHolder(View itemView, RecyclerView.Adapter adapter,String title) {
            super(itemView, adapter);
            this.title = title;
            player = itemView.findViewById(R.id.item_post_video_player);
            controller = new VideoPlayerController(getContext());
            controller.setEntitySimpleAppInfoBean(null);
            controller.setFullScreen(false);
            controller.setTitle(this.title);
            player.setPlayerType(111);
            player.setController(controller);
        }

        /**
         * Rebinding a recycled holder calls setUp again with the new item's URL. The title stays
         * the one given at creation.
         */
        @Override
        public void bindData(PostVideoBean data, int position) {
            super.bindData(data, position);
            player.setUp(data.getUrl(), null);
            controller.setImage(data.getPosterUrl());
        }
    }

    /**
     * boundData records the item bound most recently, so that an image load that ends after the
     * holder has moved on can be recognised and dropped.
     */
    private static class ImageViewHolder extends BaseViewHolder<PostImageBean> {

        private RecyclerImageView image;
        private RatioRelativeLayout container;

        private ImageClickListener clickListener;

        private PostImageBean boundData;

        public ImageViewHolder(View itemView, RecyclerView.Adapter adapter, ImageClickListener clickListener) {
            super(itemView, adapter);
            container = (RatioRelativeLayout) itemView;
            image = itemView.findViewById(R.id.item_post_img_iv);
            this.clickListener = clickListener;
        }

        /**
         * The ratio comes from the img tag when both sizes are positive, for example 600x400 gives
         * 600:400 on both views. Otherwise only the container gets the 720:325 fallback, and the
         * image view keeps the ratio from its previous bind.
         */
        @Override
        public void bindData(PostImageBean data, int position) {
            super.bindData(data, position);
            boundData = data;
            if (data.getWidth() > 0 && data.getHeight() > 0) {
                image.setRatio_x(data.getWidth());
                image.setRatio_y(data.getHeight());
                container.setRatio_x(data.getWidth());
                container.setRatio_y(data.getHeight());
            } else {
                container.setRatio_x(720);
                container.setRatio_y(325);
            }
            // The listener reads the URL of the item bound in this call, so a recycled holder
            // reports the current image.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onImageClick(data.getUrl());
                }
            });
            ImageDisplayHelper.loadImage(data.getUrl(), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The loads are asynchronous and holders are recycled, so the reference
                    // comparison skips a bitmap that belongs to an item this holder no longer
                    // shows.
                    if (boundData != data) {
                        return;
                    }
                    // The container takes the bitmap's real size, so a 1080x540 bitmap gives
                    // 1080:540 and replaces either the tag ratio or the fallback. The image view's
                    // own ratio is not changed here.
                    if (loadedImage != null) {
                        container.setRatio_x(loadedImage.getWidth());
                        container.setRatio_y(loadedImage.getHeight());
                    }
                    image.setImageDrawable(new BitmapDrawable(loadedImage));
                    image.setVisibility(View.VISIBLE);
                }
                // Starting, failed and cancelled loads do nothing, so after a failure the ratio
                // stays as bindData set it.
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * Shows a topic or collection card with its description and image. The parser creates these
     * items only for the data-type values topic and collection.
     */
    private static class GameListViewHolder extends BaseViewHolder<PostGameBean> {

        private ImageView icon;
        private TextView description;

        public GameListViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            description = itemView.findViewById(R.id.item_post_game_list_desc);
            icon = itemView.findViewById(R.id.item_post_game_list_image);
        }


        @Override
        public void bindData(PostGameBean data, int position) {
            super.bindData(data, position);
            description.setText(data.getDescription());
            ImageDisplayHelper.displayImage(data.getImageUrl(), icon, ImageDisplayHelper.createPlaceholderOptions());
           // On a tap, topic opens the game list with the title and id, collection opens the topic
           // detail screen, and any other type does nothing.
           itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("topic".equals(data.getType())) {
 GameModuleUtils.startGameListActivity(getContext(),data.getTitle(), data.getId(),"","");
                    } else if ("collection".equals(data.getType()))  {
                        HomeModuleUtils.startGameTopicDetailActivity(getContext(), data.getId(), data.getTitle());
                    }
                }
            });
        }
    }

    /**
     * Shows a card for a linked subject with its title, description and icon. A tap opens the
     * subject detail screen for its id.
     */
    private static class PostViewHolder extends BaseViewHolder<PostSubjectBean> {

        private TextView titleView;
        private TextView descriptionView;
        private GameIconView icon;

        public PostViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            titleView = itemView.findViewById(R.id.item_post_post_title);
            descriptionView = itemView.findViewById(R.id.item_post_post_desc);
            icon = itemView.findViewById(R.id.item_post_post_icon);
        }

        /**
         * The click listener is replaced on every bind, so a recycled holder opens the item it
         * currently shows.
         */
        @Override
        public void bindData(PostSubjectBean data, int position) {
            super.bindData(data, position);
            titleView.setText(data.getTitle());
            descriptionView.setText(data.getDescription());
            ImageDisplayHelper.displayImage(data.getIconUrl(), icon, ImageDisplayHelper.createPlaceholderOptions());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityModuleUtils.startCommunitySubjectDetailActivity(getContext(), data.getTitle(), data.getId());
                }
            });
        }
    }

    /**
     * Shows a linked game as a card. A tap opens the game detail screen with the name and id from
     * the link.
     */
    private static class AppViewHolder extends BaseViewHolder<PostAppBean> {

        private TextView nameView;
        private TextView descriptionView;
        private GameIconView icon;

        public AppViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            nameView = itemView.findViewById(R.id.item_post_app_name);
            descriptionView = itemView.findViewById(R.id.item_post_app_desc);
            icon = itemView.findViewById(R.id.item_post_app_icon);
        }

        @Override
        public void bindData(PostAppBean data, int position) {
            super.bindData(data, position);
            nameView.setText(data.getName());
            descriptionView.setText(data.getDescription());
            ImageDisplayHelper.displayImage(data.getIconUrl(), icon, ImageDisplayHelper.createPlaceholderOptions());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGameDetailActivity(getContext(), data.getName(), data.getId());
                }
            });
        }
    }

    /**
     * The whole item layout is the TextView. The cast in the constructor depends on item_post_text
     * having a TextView as its root.
     */
    private static class TextViewHolder extends BaseViewHolder<PostTextBean> {

        private TextView textView;

        public TextViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            textView = (TextView) itemView;
            // LinkMovementMethod lets clickable spans in the bound text respond to taps. It is set
            // once here because it applies to the view and not to the text.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bindData(PostTextBean data, int position) {
            super.bindData(data, position);
            textView.setText(data.getText());
        }
    }

    /**
     * Called with the URL of the tapped image. It is set on the adapter and given to each image
     * holder when the holder is created.
     */
    public interface ImageClickListener {
        void onImageClick(String url);
    }
}
