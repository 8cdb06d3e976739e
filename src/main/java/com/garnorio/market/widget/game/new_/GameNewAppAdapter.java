/*
 * Feeds a GameNewAppLayout with one icon tile per GameNewBean, sized and offset from values the
 * layout sets beforehand. The adapter keeps its own copy of the bean list, extended by addBeans.
 * notifyDataSetChanged both notifies the usual observers and calls back into the owning layout.
 * Each getView inflates a fresh tile, applies the current item size and vertical translation, and
 * loads the game icon when the bean has game detail.
 */
package com.garnorio.market.widget.game.new_;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.bean.game.GameNewBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

public class GameNewAppAdapter extends BaseAdapter {


    private Context context;
    private GameNewAppLayout appLayout;
    private List<GameNewBean> beans;
    private LayoutInflater inflater;


    /**
     * Width, height and translationY start at 0 and must be set through the setters before views
     * are requested, or the tiles are laid out with zero size.
     */
    private float itemWidth;
    private float itemHeight;
    private int translationY;


    public GameNewAppAdapter(Context context, GameNewAppLayout appLayout, List<GameNewBean> beans) {
        this.context = context;
        this.appLayout = appLayout;
        // Copying the list means later changes to the caller's list do not alter the count.
        this.beans = new ArrayList<>();
        this.beans.addAll(beans);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends without notifying; call notifyDataSetChanged afterwards so the observers and the
     * layout see the new count.
     */
    public void addBeans(List<GameNewBean> beans) {
        this.beans.addAll(beans);
    }


    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public GameNewBean getBean(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the bean's own id rather than its position.
        return beans.get(position).id;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parents) {

        // convertView is not reused; every call inflates a new tile.
        RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.layout_game_new_app, null);

        layoutItem(context, itemView, itemWidth, itemHeight);

        ImageView iconIv = (ImageView) itemView.findViewById(R.id.game_icon);

        EntityGameDetailBean bean = getBean(position).gameDetail;
        // Without game detail the tile has no icon image loaded.
        if (bean != null) {
            ImageDisplayHelper.displayImage(bean.icon, iconIv, ImageDisplayHelper.createGameIconOptions());
        }

        return itemView;
    }


    private void layoutItem(Context context, ViewGroup view, float width, float height) {
        // The params are LinearLayout params, so the parent must use them; float sizes are
        // truncated to whole pixels.
        view.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));

        view.setTranslationY(translationY);


        int padding = DensityUtils.dip2px(context, 4);

        int mWidth = (width > height ? 1 : (width == height ? 0 : -1));

        ImageView iconIv = (ImageView) view.findViewById(R.id.game_icon);

        ViewGroup.LayoutParams ivParams = iconIv.getLayoutParams();

        // The icon is a square of the tile width less 4dp on each side: a 200px tile at density 2
        // gives 200 - 16 = 184px.
        ivParams.width = ivParams.height = (int) (width - padding * 2);

        iconIv.setLayoutParams(ivParams);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Lets the owning layout react to the data change after the standard observers have been
        // told.
        appLayout.onAdapterDataChanged();
    }


    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setTranslationY(int translationY) {
        this.translationY = translationY;
    }
}
