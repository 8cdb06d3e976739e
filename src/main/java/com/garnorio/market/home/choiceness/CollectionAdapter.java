/*
 * Shows app collections in a list, one `CollectionHolder` per row over a fixed item layout. Each
 * holder gets the `collectionId` held when it is created, so `setCollectionId` must be called
 * before the list first creates rows.
 */
package com.garnorio.market.home.choiceness;

import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.discover2.CollectionHolder;
import com.garnorio.market.bean.collection.AppCollectionBean;
import com.yxxinglin.xzid5411.R;

public class CollectionAdapter extends BaseRecyclerAdapter<AppCollectionBean> {

    @Override
    public BaseViewHolder<AppCollectionBean> onCreateViewHolder(View itemView, int type) {
        return new CollectionHolder(itemView, this, collectionId);
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.fragment_collection_item;
    }

    /**
     * Read only in `onCreateViewHolder`, so changing it later does not reach holders that already
     * exist.
     */
    private String collectionId;

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }
}
