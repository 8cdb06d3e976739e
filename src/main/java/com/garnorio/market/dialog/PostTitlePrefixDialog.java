/*
 * Lets the user pick one post title prefix from a list and returns it through an OnChooseListener.
 * bindViews backs a ListView with a PrefixListAdapter built from the constructor's list. Tapping a
 * row reads the string at that position back from the adapter, reports it when a listener is set,
 * and always dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子标题前缀选择对话框
 */
public class PostTitlePrefixDialog extends com.garnorio.core.dialog.BaseDialog {
    private OnChooseListener listener;
    private List<String> items;

    public PostTitlePrefixDialog(Context context, List<String> items, OnChooseListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void bindViews(View view) {
        ListView listView = (ListView) view.findViewById(R.id.dlg_title_prefix_choose_list);
        // The adapter copies the list when built, so later changes to the caller's list do not
        // reach the rows shown.
        PrefixListAdapter prefixListAdapter = new PrefixListAdapter(getContext(), items);
        listView.setAdapter(prefixListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The prefix comes from the adapter attached to the clicked list, so the
                    // reported string matches the row tapped: position 1 gives the second item.
                    ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
                    String prefix = (String) listAdapter.getItem(position);
                    listener.onChoose(prefix);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_post_title_prefix_choose;
    }

    /**
     * Serves each prefix as a centered TextView row. It keeps its own ArrayList copy and computes
     * the padding up front, so getView only has to set text.
     */
    private static class PrefixListAdapter extends BaseAdapter {

        private Context context;
        private int paddingX, paddingY;
        private ArrayList<String> items;

        public PrefixListAdapter(Context context, List<String> list) {
            this.context = context;
            items = new ArrayList<>();
            items.addAll(list);
            // Converted once here so every new row reuses the same pixel padding.
            paddingX = DensityUtils.dip2px(context, 15);
            paddingY = DensityUtils.dip2px(context, 15);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getPrefix(position);
        }

        public String getPrefix(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since the strings have no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view;
            View result = convertView;
            // A new TextView is styled only when no recycled row is passed in; a recycled
            // convertView already carries that styling and only needs its text replaced.
            if (result == null) {
                view = new TextView(context);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundResource(R.drawable.common_transparent_selector);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                view.setTextColor(context.getResources().getColor(R.color.common_text));
                view.setPadding(paddingX, paddingY, paddingX, paddingY);
                result = view;
            } else {
                view = (TextView) result;
            }

            view.setText(getPrefix(position));

            return result;
        }
    }

    public interface OnChooseListener {
        void onChoose(String prefix);
    }
}
