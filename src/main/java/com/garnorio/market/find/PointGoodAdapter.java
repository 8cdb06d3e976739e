/*
 * Lists points-shop goods, showing name, summary, price, a rounded icon and a free-shipping flag
 * for each. A tap on the row opens the good's detail page by id, while a tap on the exchange
 * button goes through MarketApplication.checkLogin and then hands the bean to the
 * OnGoodClickListener if one is set. The holder is an inner class that reads the adapter's
 * listener at click time, so setOnGoodClickListener also works for rows that already exist;
 * PointGoodTakeAdapter extends both classes and relies on the protected views.
 */
package com.garnorio.market.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.file.ImageSaveUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.yxxinglin.xzid5411.R;

public class PointGoodAdapter extends BaseRecyclerAdapter<EntityPointsGoodBean> {

    private OnGoodClickListener goodClickListener;

    @Override
    public BaseViewHolder<EntityPointsGoodBean> onCreateViewHolder(View view, int viewType) {
        return new PointGoodHolder(view, this);
    }

    public void setOnGoodClickListener(OnGoodClickListener goodClickListener) {
        this.goodClickListener = goodClickListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_point_shop_good_item;
    }

    public interface OnGoodClickListener {
        void onGoodClick(EntityPointsGoodBean bean);
    }

    /**
     * Protected and non-static so subclasses can reuse its view lookups and binding and still
     * reach goodClickListener.
     */
    protected class PointGoodHolder extends BaseViewHolder<EntityPointsGoodBean> {
        protected TextView nameView;
        protected TextView descView;
        protected TextView priceView;
        protected TextView exchangeView;
        protected ImageView imgView;
        protected TextView flagView;

        public PointGoodHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            nameView = (TextView) findView(R.id.layout_point_shop_good_item_name);
            descView = (TextView) findView(R.id.layout_point_shop_good_item_desc);
            priceView = (TextView) findView(R.id.layout_point_shop_good_item_price);
            exchangeView = (TextView) findView(R.id.layout_point_shop_good_item_exchange);
            imgView = (ImageView) findView(R.id.layout_point_shop_good_item_img);
            flagView = (TextView) findView(R.id.layout_point_shop_good_item_flag);
        }

        @Override
        public void bindData(final EntityPointsGoodBean bean, int position) {
            super.bindData(bean, position);
            nameView.setText(bean.name);
            descView.setText(bean.summary);
            priceView.setText(getString(R.string.text_point_price, new Object[]{bean.price}));
            // The corner radius is 10 dp converted to pixels for the current screen density,
            // applied again on every bind.
            ImageSaveUtils.setRoundCorner(getContext(), imgView, DensityUtils.dip2px(getContext(), 10));
            // The icon is loaded only when the view's tag is empty or differs from bean.icon, so
            // rebinding a row whose tag already holds the same icon skips the load.
            if(imgView.getTag() == null || !imgView.getTag().toString().equals(bean.icon)) {
                ImageDisplayHelper.displayImage(bean.icon, imgView, ImageDisplayHelper.createBigImageOptions());
            }
            exchangeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarketApplication.checkLogin(new Runnable() {
                        @Override
                        public void run() {
                            if(goodClickListener != null) {
                                goodClickListener.onGoodClick(bean);
                            }
                        }
                    });
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindModuleUtils.startGoodsDetailActivity(getContext(), String.valueOf(bean.id));
                }
            });
            // Comparing with the constant first makes a null tag hide the flag; only the exact
            // value free_shipping shows it, and the else branch resets a recycled row.
            if("free_shipping".equals(bean.tag)){
                flagView.setVisibility(View.VISIBLE);
            }else{
                flagView.setVisibility(View.GONE);
            }
        }
    }
}
