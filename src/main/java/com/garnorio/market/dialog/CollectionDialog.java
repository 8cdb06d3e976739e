/*
 * Lets the user choose where to collect a game: a fixed mark header row, a paged list of the
 * user's sets, or a create-set row. Each choice reports to CollectionListener and then dismisses.
 * On bind it first shows sets read from UserSetCacheHelper, then asks the server for page 1 in
 * pages of 10; page 1 rewrites the cache and replaces the list, and scrolling to the end fetches
 * later pages until an empty page sets noMore. The adapter displays the shared sets list directly,
 * so every change ends with notifyDataSetChanged.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.listener.OnItemClickListener;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.core.reclyer.listener.LoadMoreScrollListener;
import com.garnorio.market.bean.user.set.EntityUserSimpleSetBean;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.divider.SpanUtils;
import com.garnorio.market.helper.UserSetCacheHelper;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.network.protocols.set.UserSetListRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情中收藏弹出窗
 */
public class CollectionDialog extends BaseDialog {

    private TextView bottomText;
    private CustomRecyclerView recyclerView;
    private SetAdapter adapter;

    private View headerView;

    /**
     * Next page to request, starting at 1. It is incremented before each load-more request and
     * rolled back by one if that request fails while it is still the latest.
     */
    private int page = 1;
    /**
     * Handed to the adapter by reference, so additions and clears here are exactly what the
     * RecyclerView shows once notified.
     */
    private List<EntityUserSimpleSetBean> sets = new ArrayList<>();
    /**
     * Set once an empty page arrives; after that, load-more scrolls send no more requests.
     */
    private boolean noMore;
    private CollectionListener listener;

    public CollectionDialog(Context context, CollectionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindViews(View view) {
        bottomText = (TextView) view.findViewById(R.id.dlg_game_detail_collection_bottom);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.layout_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SetAdapter();
        adapter.setDataList(sets);
        recyclerView.setAdapter(adapter);

        // The award flag by the create-set row is visible only when award points are enabled in
        // the server config and AppDatabase.hasCreateSetAward returns true. In every other case it
        // is hidden.
        TextView textView = (TextView) findViewById(R.id.dlg_game_detail_collection_create_set_award_point_flag);

        if (ServerConfigUtils.isAwardPointEnabled(getContext())) {
            if (AppDatabase.getInstance().hasCreateSetAward()) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }

        // The header reuses the item layout with a fixed title. It takes adapter position 0 and
        // shifts every set down by one.
        headerView = ViewUtils.inflate(getContext(), R.layout.dlg_game_detail_collection_item);
        ((TextView) headerView.findViewById(R.id.dlg_game_detail_collection_item_title)).setText(R.string.text_user_mark);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMarkSelected();
                }
                dismiss();
            }
        });

        recyclerView.addHeaderView(headerView);

        View layout = view.findViewById(R.id.dlg_game_detail_collection_add_set_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCreateSet();
                }
                dismiss();
            }
        });
        // Positions come from getAdapterPosition and include the header, so the set index is
        // position - 1. For example, the row at adapter position 2 maps to sets.get(1).
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 第一项为头部视图
                EntityUserSimpleSetBean bean = sets.get(position - 1);
                if (listener != null) {
                    listener.onSetSelected(bean.setId, bean.setName);
                }
                dismiss();
            }
        });
        // page is incremented before the request and rolled back in onFailure, so a failed page is
        // asked for again on the next scroll.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                if (!noMore) {
                    page++;
                    requestSets();
                }
            }
        });
        // Cached sets are added first; a successful page 1 response then clears and replaces them.
        loadLocalSets();
        requestSets();
    }

    /**
     * 加载本地合集列表
     */
    private void loadLocalSets() {
        // An empty cache leaves the list untouched instead of calling addSets.
        UserSetCacheHelper.readSets(getContext(), new UserSetCacheHelper.Callback() {
            @Override
            public void onResult(List<EntityUserSimpleSetBean> list) {
                if (list.isEmpty()) return;
                addSets(list);
            }
        });
    }

    /**
     * 获取合集列表
     */
    private void requestSets() {
        // page can change while the request is in flight, so the callbacks compare against this
        // copy rather than the field.
        final int requestPage = page;
        // Asks for 10 sets on the captured page.
        new UserSetListRequest(getContext(), requestPage, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                List<EntityUserSimpleSetBean> list = (List<EntityUserSimpleSetBean>) ((ResponseData) data).data;
                // An empty page ends paging. On page 1 it means the user has no sets, so the empty
                // list is written to the cache and any cached rows on screen are cleared.
                if (list.isEmpty()) {
                    noMore = true;
                    if (requestPage == 1) {
                        UserSetCacheHelper.saveSets(getContext(), list);
                        sets.clear();
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Only page 1 rewrites the cache, so the cache holds just the first page.
                if (requestPage == 1) {
                    UserSetCacheHelper.saveSets(getContext(), list);
                }
                // Page 1 replaces whatever the cache load put into sets; later pages append.
                if (requestPage == 1 && !sets.isEmpty()) {
                    sets.clear();
                }
                addSets(list);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Rolls back only a load-more request that is still the latest. For example, if
                // page 3 fails while page is 3, page returns to 2 and the next scroll asks for 3
                // again. A failed page 1 leaves page at 1.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
            }
        }).execute();

    }

    /**
     * 添加合集数据
     */
    private void addSets(List<EntityUserSimpleSetBean> list) {
        sets.addAll(list);
        // Past five sets, the bottom text is hidden and the window height is fixed at 294dp, so
        // the list scrolls inside it. The height is not reduced again when the list is later
        // cleared.
        if (sets.size() > 5) {
            bottomText.setVisibility(View.GONE);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = DensityUtils.dip2px(getContext(), 294.0F);
            getWindow().setAttributes(params);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dlg_game_detail_collection;
    }

    public interface CollectionListener {
        void onCreateSet();

        void onSetSelected(int setId, String setName);

        void onMarkSelected();
    }

    /**
     * Inflates the shared item layout for every set row. Clicks go through its onItemClick to the
     * listener registered in bindViews.
     */
    class SetAdapter extends BaseRecyclerAdapter<EntityUserSimpleSetBean> {

        @Override
        public BaseViewHolder<EntityUserSimpleSetBean> onCreateViewHolder(View convertView, int viewType) {
            return new SetViewHolder(convertView, this);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.dlg_game_detail_collection_item;
        }

    }

    class SetViewHolder extends BaseViewHolder<EntityUserSimpleSetBean> {

        private TextView titleView;

        public SetViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            titleView = (TextView) itemView.findViewById(R.id.dlg_game_detail_collection_item_title);
            // Forwards the click to the outer dialog's adapter with the holder's adapter position,
            // which counts the header row.
            itemView.findViewById(R.id.dlg_game_detail_collection_item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectionDialog.this.adapter.onItemClick(getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(EntityUserSimpleSetBean item, int position) {
            // The title is the set name, a 7-unit space, then the grey app count. The colour span
            // starts one character after the name and runs for text.length() characters; for a
            // 4-character name and a 6-character count it covers indices 5 to 11.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.setName);
            SpanUtils.appendSpace(spannableStringBuilder, 7.0F);
            String text = String.format(getString(R.string.text_game_detail_set_app_amount), item.appAmount);
            spannableStringBuilder.append(text);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_text_gray_light)), item.setName.length() + 1, item.setName.length() + 1 + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableStringBuilder);
        }
    }
}
