/*
 * Shows game-detail feedback reasons in a vertical list and lets the user pick one through
 * FeedBackAdapter's selected position. The choice goes to a FeedbackChooseListener. Confirming
 * with no selection or no listener shows a toast instead. A third button opens the general
 * feedback screen and closes the dialog.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.FeedBackAdapter;
import com.garnorio.market.bean.gamedetail.GameDetailFeedBackItem;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 意见反馈dialog
 */
public class FeedbackDialog extends BaseDialog {

    /**
     * The same list reference is handed to the adapter, so the adapter's selected position indexes
     * straight into it.
     */
    private List<GameDetailFeedBackItem> feedbackList;

    /**
     * May be null; confirm then always ends in the toast.
     */
    private FeedbackChooseListener listener;

    public FeedbackDialog(Context context, List<GameDetailFeedBackItem> itemBeans, FeedbackChooseListener listener) {
        super(context);
        this.feedbackList = itemBeans;
        this.listener = listener;

    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_game_detail_feedback;
    }


    @Override
    public void bindViews(View rootView) {

        CustomRecyclerView recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.layout_recycleview);
        final FeedBackAdapter feedBackAdapter = new FeedBackAdapter();
        // The adapter gets its data before it is attached to the RecyclerView.
        feedBackAdapter.setDataList(feedbackList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(feedBackAdapter);
        //设置分割线
        recyclerView.setHorizontalDrawable(context.getResources().getDrawable(R.color.common_line));

        //确定选择
        rootView.findViewById(R.id.dlg_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A position above -1 means a row is chosen; for example, position 2 passes
                    // feedbackList.get(2) to the listener.
                    if (feedBackAdapter.getSelectedPosition() > -1 && listener != null) {
                        listener.onChoose(feedbackList.get(feedBackAdapter.getSelectedPosition()));
                        // Returning skips the toast. The dialog is not dismissed here, so closing
                        // it is left to the listener.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached when nothing is selected, the listener is null, or the lookup threw.
                ToastUtils.showToast(context, R.string.toast_choice_game_detail_feedback_one);
            }
        });
        //关闭
        rootView.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //添加更多意见反馈
        rootView.findViewById(R.id.dlg_game_detail_comment_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback screen from the dialog's context, then closes this dialog.
                SettingsModuleUtils.startFeedbackActivity(getContext());
                dismiss();
            }
        });

    }


    /**
     * Receives the item the user confirmed.
     */
    public interface FeedbackChooseListener {
        void onChoose(GameDetailFeedBackItem feedBackItem);
    }

}
