/*
 * Lists screenshots with a file name, a size and an image from the bean's uri, each row with an
 * expandable menu. At most one menu is open: selectedPosition holds its row index or -1. Content
 * taps toggle that row and redraw both the old and new rows. Menu taps report the bean and then
 * close the menu through collapseMenu.
 */
package com.garnorio.market.adapter.helper;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.settings.ScreenShotBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

public class ScreenShotAdapter extends BaseRecyclerAdapter<ScreenShotBean> {

    private ScreenShotListener listener;

    /**
     * Index of the row whose menu is open; -1 means none.
     */
    private int selectedPosition = -1;

    public ScreenShotAdapter setListener(ScreenShotListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public BaseViewHolder<ScreenShotBean> onCreateViewHolder(View itemView, int viewType) {
        return new ScreenShotHolder(itemView, this);
    }

    /**
     * 收起所有已经点开的item
     *
     * @return true表示有打开 false表示没有打开
     */
    @Override
    public boolean collapseMenu(){
        // Kept before the reset so the row that was open is redrawn with its menu hidden.
        int currentPosition = selectedPosition;
        if (selectedPosition != -1) {
            selectedPosition = -1;
            notifyItemChanged(currentPosition);
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_user_screen_shot_item;
    }

    private class ScreenShotHolder extends BaseViewHolder<ScreenShotBean>  {

        final ImageView iconView = (ImageView) findView(R.id.activity_user_screen_shot_item_icon);
        final TextView nameView = (TextView) findView(R.id.activity_user_screen_shot_item_name);
        final TextView descView = (TextView) findView(R.id.activity_user_screen_shot_item_desc);

        final ImageView arrowView = (ImageView) findView(R.id.activity_user_screen_shot_item_arrow);
        final TextView seeView = (TextView) findView(R.id.activity_user_screen_shot_item_see);

        public ScreenShotHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(final ScreenShotBean data, int position) {
            super.bindData(data, position);
            nameView.setText(FormatUtil.getFileName(data.path));
            descView.setText(FormatUtil.formatFileSize(data.size));

            iconView.setTag(position);
            data.imageView=iconView;
            data.position=position;

            View menuView = findView(R.id.activity_user_screen_shot_item_menu);
            menuView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            arrowView.setSelected(selectedPosition == position);

            // The stored uri is decoded before display; no cache lookup or loader is involved.
            ImageDisplayHelper.displayImage(Uri.decode(data.uri), iconView, ImageDisplayHelper.createPlaceholderOptions());

            View contentView=findView(R.id.activity_user_screen_shot_item_content);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The old index is kept so both rows refresh. With row 2 open, tapping row 5
                    // sets 5 and redraws 2 and 5. Tapping row 5 again sets -1 and redraws 5.
                    int currentPosition = ScreenShotAdapter.this.selectedPosition;
                    if (ScreenShotAdapter.this.selectedPosition != getAdapterPosition()) {
                        ScreenShotAdapter.this.selectedPosition = getAdapterPosition();
                    } else {
                        ScreenShotAdapter.this.selectedPosition = -1;
                    }
                    notifyItemChanged(currentPosition);
                    notifyItemChanged(getAdapterPosition());
                    if (listener != null) {
                        // The listener sees the position after selectedPosition has been updated.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
            seeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSee(data);
                    }
                }
            });
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is taken at tap time so onSelect receives the row's current
                    // index.
                    data.position = getAdapterPosition();
                    if (listener != null) {
                        listener.onSelect(data);
                    }
                    ScreenShotAdapter.this.collapseMenu();
                }
            });
        }
    }

    /**
     * Callbacks for the view action, the menu action and a content tap.
     */
    public interface ScreenShotListener{
        void onSee(ScreenShotBean bean);

        void onSelect(ScreenShotBean bean);

        void onItemClick(int position);
    }
}
