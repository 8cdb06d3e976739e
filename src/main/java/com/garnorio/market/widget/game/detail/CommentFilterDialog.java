/*
 * Builds a bottom-sheet dialog where the user picks three comment filters: all or official-only
 * reviews, a device scope (0 all, 1 this OS version, 2 this model) and a zone tag id. It then
 * hands them back through FilterListener. The constructor inflates the layout and wires every
 * click once. show() copies the caller's current values into the fields and repaints the three
 * selection groups. Each click changes a field and repaints its group. Confirm dismisses the
 * dialog and passes the fields to onConfirm, and any dismissal reports onDismiss.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garnorio.common.AppConfig;
import com.garnorio.core.widget.flowlayout.CustomFlowLayout;
import com.garnorio.market.helper.GameCommentTagHelper;
import com.yxxinglin.xzid5411.R;

import java.util.Map;

/**
 * 游戏详情评价筛选弹框
 */
public class CommentFilterDialog implements View.OnClickListener {
    private BottomSheetDialog filterDialog;
    /**
     * Taken from the sheet container in initView and used to force the expanded state.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private CustomFlowLayout tagFlowLayout;
    private TextView tagTitleText;
    private TextView starAllText;
    private TextView starOfficialText;
    private TextView deviceAllText;
    private TextView osVersionText;
    private TextView modelNameText;

    /**
     * Zone tag views keyed by the tag id stored on each view. SparseArray keeps its keys sorted
     * ascending, so index order follows key order, not display order.
     */
    private SparseArray<TextView> zoneTagViews = new SparseArray<>();

    // 当前参数
    private boolean officialOnly = false;
    /**
     * Only 0, 1 and 2 are handled by updateDeviceSelection. Any other value leaves the device
     * views as they were.
     */
    private int deviceType = 0;
    /**
     * Key 0 is the "all" zone tag that loadZoneTags adds ahead of the primary tags.
     */
    private int zoneId = 0;
    private Context context;
    private FilterListener listener;

    public CommentFilterDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * 显示弹框
     */
    public CommentFilterDialog show(boolean officialOnly, int deviceType, int zoneId) {
        // If the dialog is already showing, the arguments are ignored and the current selection is
        // kept.
        if (!filterDialog.isShowing()) {
            filterDialog.show();
            // Peek height is 0, so the sheet is expanded explicitly to open fully.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            this.officialOnly = officialOnly;
            this.deviceType = deviceType;
            this.zoneId = zoneId;
            updateStarTypeSelection();
            updateDeviceSelection();
            updateZoneSelection();
        }
        return this;
    }

    /**
     * 设置筛选监听器
     */
    public CommentFilterDialog setFilterListener(FilterListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        filterDialog = new BottomSheetDialog(context);
        // Inflated with no parent because setContentView below places it inside the bottom sheet
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_game_detail_comment_filter_dialog, null);
        tagTitleText = view.findViewById(R.id.layout_game_detail_comment_filter_tag);
        tagFlowLayout = view.findViewById(R.id.layout_game_detail_comment_filter_tag_flow_layout);
        starAllText = view.findViewById(R.id.layout_game_detail_comment_filter_star_type_all);
        starOfficialText = view.findViewById(R.id.layout_game_detail_comment_filter_star_type_official);
        deviceAllText = view.findViewById(R.id.layout_game_detail_comment_filter_device_all);
        osVersionText = view.findViewById(R.id.layout_game_detail_comment_filter_device_os_version);
        modelNameText = view.findViewById(R.id.layout_game_detail_comment_filter_device_model_name);
        starAllText.setOnClickListener(this);
        starOfficialText.setOnClickListener(this);
        deviceAllText.setOnClickListener(this);
        osVersionText.setOnClickListener(this);
        modelNameText.setOnClickListener(this);
        view.findViewById(R.id.layout_game_detail_comment_filter_rest).setOnClickListener(this);
        view.findViewById(R.id.layout_game_detail_comment_filter_confirm).setOnClickListener(this);
        // 设置当前的操作系统版本
        String textContent = String.format(context.getString(R.string.text_game_comment_os_version), AppConfig.getInstance().osVersion);
        osVersionText.setText(textContent);
        filterDialog.setContentView(view);

        // With no tags, the whole zone section is hidden and zoneTagViews stays empty, so
        // updateZoneSelection does nothing.
        if (!GameCommentTagHelper.getInstance().hasTags()) {
            tagTitleText.setVisibility(View.GONE);
            tagFlowLayout.setVisibility(View.GONE);
        } else {
            tagTitleText.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.VISIBLE);
            loadZoneTags();
        }

        // A click on the layout's root area, outside the inner content that takes its own clicks,
        // closes the dialog.
        view.findViewById(R.id.layout_game_detail_comment_filter_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });
        Window window = filterDialog.getWindow();
        if (window != null) {
            // The support library's own sheet container is made transparent so only the inflated
            // layout's background shows.
            View bottomView = window.findViewById(R.id.design_bottom_sheet);
            bottomView.setBackgroundResource(R.color.common_transparent);
        }
        filterDialog.setCanceledOnTouchOutside(true);
        filterDialog.setCancelable(true);

        // After setContentView the inflated view's parent is the bottom sheet container, so this
        // must run after it.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float slidOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View view, int state) {
                // Any drag is immediately turned back into the expanded state, so the sheet can't
                // be dragged down to collapse. It closes only by cancel, the root click or
                // confirm.
                if (state == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        // Fires for every way the dialog closes, including after confirm.
        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case updates a single field and repaints only its own group.
        switch (v.getId()) {
            case R.id.layout_game_detail_comment_filter_star_type_all:
                officialOnly = false;
                updateStarTypeSelection();
                break;
            case R.id.layout_game_detail_comment_filter_star_type_official:
                officialOnly = true;
                updateStarTypeSelection();
                break;
            case R.id.layout_game_detail_comment_filter_device_all:
                deviceType = 0;
                updateDeviceSelection();
                break;
            case R.id.layout_game_detail_comment_filter_device_os_version:
                deviceType = 1;
                updateDeviceSelection();
                break;
            case R.id.layout_game_detail_comment_filter_device_model_name:
                deviceType = 2;
                updateDeviceSelection();
                break;
            case R.id.layout_game_detail_comment_filter_rest:
                reset();
                break;
            case R.id.layout_game_detail_comment_filter_confirm:
                // Without a listener the confirm button neither dismisses nor reports anything.
                if (listener != null) {
                    filterDialog.dismiss();
                    listener.onConfirm(officialOnly, deviceType, zoneId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新评价类型选择
     */
    private void updateStarTypeSelection() {
        if (!officialOnly) {
            starAllText.setSelected(true);
            starOfficialText.setSelected(false);
        } else {
            starAllText.setSelected(false);
            starOfficialText.setSelected(true);
        }
    }

    /**
     * 更新设备选择
     */
    private void updateDeviceSelection() {
        if (deviceType == 0) {
            deviceAllText.setSelected(true);
            osVersionText.setSelected(false);
            modelNameText.setSelected(false);
        } else if (deviceType == 1) {
            deviceAllText.setSelected(false);
            osVersionText.setSelected(true);
            modelNameText.setSelected(false);
        } else if (deviceType == 2) {
            deviceAllText.setSelected(false);
            osVersionText.setSelected(false);
            modelNameText.setSelected(true);
        }
    }

    /**
     * 重置
     */
    private void reset() {
        // Reset only changes the on-screen selection. Nothing reaches the listener until confirm.
        officialOnly = false;
        deviceType = 0;
        zoneId = 0;
        updateStarTypeSelection();
        updateDeviceSelection();
        updateZoneSelection();
    }

    /**
     * 加载专区标签
     */
    private void loadZoneTags() {
        // Rebuilt from the helper's current primary tags. Each entry becomes one clickable tag
        // view.
        Map<Integer, CharSequence> primaryTags = GameCommentTagHelper.getInstance().getPrimaryTags();
        tagFlowLayout.removeAllViews();
        // Null or empty primary tags add nothing, not even the "all" tag.
        if (primaryTags != null && primaryTags.size() > 0) {
            addZoneTag(0, context.getString(R.string.text_zone_game_comment_all));
            for (Map.Entry<Integer, CharSequence> entry : primaryTags.entrySet()) {
                addZoneTag(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 添加专区标签
     */
    private void addZoneTag(int key, CharSequence show) {
        // Each tag gets its own inflated item view.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_game_detail_comment_filter_flow_layout_item, null, false);
        textView.setText(show);
        // The id is stored boxed as the view tag and read back by the click handler to become
        // zoneId.
        textView.setTag(key);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView clickTextView = ((TextView) v);
                // For example, clicking a tag added with key 7 sets zoneId to 7 and highlights
                // only that view.
                zoneId = ((int) (clickTextView.getTag()));
                updateZoneSelection();
            }
        });
        // A key equal to an earlier one replaces the earlier view in this map, although both views
        // stay in the layout.
        zoneTagViews.put(key, textView);
        tagFlowLayout.addView(textView);
    }

    /**
     * 更新专区选择
     */
    private void updateZoneSelection() {
        // The loop runs to the flow layout's child count but reads keys by index from
        // zoneTagViews, so the two sizes are expected to match.
        int count = tagFlowLayout.getChildCount();
        if (zoneTagViews != null && zoneTagViews.size() > 0) {
            for (int index = 0; index < count; index++) {
                // Exactly the view whose key equals zoneId is selected. If no key matches, every
                // tag is cleared.
                if (zoneTagViews.keyAt(index) != zoneId) {
                    TextView textView = zoneTagViews.get(zoneTagViews.keyAt(index));
                    textView.setSelected(false);
                } else {
                    TextView textView = zoneTagViews.get(zoneTagViews.keyAt(index));
                    textView.setSelected(true);
                }
            }
        }
    }

    /**
     * onConfirm receives the values in the same order and meaning as show() takes them.
     */
    public interface FilterListener {
        void onConfirm(boolean officialOnly, int deviceType, int zoneId);

        void onDismiss();
    }
}
