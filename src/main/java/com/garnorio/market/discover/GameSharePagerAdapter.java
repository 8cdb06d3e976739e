/*
 * Pages a list of games three to a page for a ViewPager. instantiateItem inflates one three-slot
 * page, adds it to the container and fills slots position*3 to position*3+2 through setEntity,
 * which hides slots past the end of the list; destroyItem removes that same view, and
 * isViewFromObject matches by identity because each page view is its own key. The list and
 * listener are kept as passed to the constructor, so after the caller changes the list it must
 * call notifyDataSetChanged, which makes every page rebuild.
 */
package com.garnorio.market.discover;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.view.GameShareView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

public class GameSharePagerAdapter extends PagerAdapter {

    private Context context;
    private List<EntityGameDetailBean> gameList;

    private GameShareView.GameShareListener shareListener;

    private boolean needsRefresh = false;

    public GameSharePagerAdapter(Context context, List<EntityGameDetailBean> gameList, GameShareView.GameShareListener shareListener) {
        this.context = context;
        this.gameList = gameList;
        this.shareListener = shareListener;
    }

    @Override
    public int getCount() {
        // Three games a page; a last partial page shows its games and hides the empty slots.
        return (gameList.size() + 2) / 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The flag is up only while notifyDataSetChanged runs, so every page ViewPager asks about
        // then answers POSITION_NONE and is rebuilt with the new games.
        if(needsRefresh) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        needsRefresh = true;
        super.notifyDataSetChanged();
        needsRefresh = false;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With a null parent the layout's root gets no layout params from the container; addView
        // then gives it the container's defaults.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_discover_share_item, null);
        container.addView(itemView);
        GameShareView gameShareView = (GameShareView) itemView.findViewById(R.id.item_discover_share_item_1);
        setEntity(gameShareView, position * 3);
        gameShareView = (GameShareView) itemView.findViewById(R.id.item_discover_share_item_2);
        setEntity(gameShareView, position * 3 + 1);
        gameShareView = (GameShareView) itemView.findViewById(R.id.item_discover_share_item_3);
        setEntity(gameShareView, position * 3 + 2);
        return itemView;
    }

    private void setEntity(GameShareView gameShareView, int pos) {
        // Example with 7 games: page 2 covers indexes 6, 7 and 8, so slot 6 shows the last game
        // and slots 7 and 8 are gone; the listener is attached only to slots that show a game.
        if(pos >= gameList.size()) {
            gameShareView.setVisibility(View.GONE);
        } else {
            gameShareView.setOnGameShareViewShareListener(shareListener);
            gameShareView.setVisibility(View.VISIBLE);
            gameShareView.setData(gameList.get(pos));
        }
    }
}
