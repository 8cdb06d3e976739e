/*
 * Lists games found by a search while the user picks one for a rebate request, and paints each
 * occurrence of the current keyword in red inside the game title. The choose button and the row
 * itself both call onChoose. For a "cps" game it shows a notice dialog; for any other game it
 * hands the game to RebateGameSelectManager and leaves the screen. bindData reads the adapter's
 * keyword each time a row is bound, so a new keyword shows only on rows bound afterwards.
 */
package com.garnorio.market.adapter.game;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.GameBtRebateSearchBean;
import com.garnorio.market.dialog.BtRebateNoticeDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.countdown.RebateGameSelectManager;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏申请返利的搜索界面
 */
public class BtRebateSearchAdapter extends BaseRecyclerAdapter<GameBtRebateSearchBean> {

    /**
     * 当前输入的内容
     */
    public String keyword;

    public void setKeyword(String keyword) {
        // Null becomes an empty string, so after this call keyword is never null, and bindData
        // treats empty as no highlighting; writing the public field directly skips this step.
        this.keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
    }

    @Override
    public BaseViewHolder<GameBtRebateSearchBean> onCreateViewHolder(View view, int viewType) {
        return new BtRebateSearchHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_game_bt_rebate_search_item;
    }

    /**
     * The holder is non-static so that bindData can read the adapter's keyword field.
     */
    private class BtRebateSearchHolder extends BaseViewHolder<GameBtRebateSearchBean> {

        ImageView iconView;
        TextView nameView;
        TextView choiceView;

        public BtRebateSearchHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            iconView = (ImageView) findView(R.id.fragment_game_bt_rebate_search_item_icon);
            nameView = (TextView) findView(R.id.fragment_game_bt_rebate_search_item_name);
            choiceView = (TextView) findView(R.id.fragment_game_bt_rebate_search_item_choice);
        }

        @Override
        public void bindData(final GameBtRebateSearchBean bean, int position) {
            super.bindData(bean, position);
            ImageDisplayHelper.displayImage(bean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
            SpannableStringBuilder builder = new SpannableStringBuilder(bean.title);
            // 找到关键字所在位置
            if (!TextUtils.isEmpty(keyword)) {
                // Example: title "abcab" with keyword "ab" finds a match at 0 and colors 0..2. The
                // next search starts at 2, finds 3 and colors 3..5, then indexOf returns -1 and
                // the loop ends. Starting each search at end keeps matches from overlapping and
                // makes progress because the keyword is non-empty here.
                int start = bean.title.indexOf(keyword);
                while (start >= 0) {
                    int end = start + keyword.length();
                    builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    start = bean.title.indexOf(keyword, end);
                }
            }
            nameView.setText(builder);
            // Both the choose button and the whole row lead to the same onChoose call with this
            // bind's bean.
            choiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChoose(bean);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChoose(bean);
                }
            });
        }

        /**
         * 选择游戏后调用
         */
        private void onChoose(GameBtRebateSearchBean bean) {
            // "cps" games are not selected. A notice dialog shows the title and a QQ contact, and
            // the screen stays open. Any other type passes the choice to DownloadManager and then
            // leaves the screen with back; this needs the holder context to be an Activity.
            if ("cps".equals(bean.gamePayType)) {
                BtRebateNoticeDialog dialog = new BtRebateNoticeDialog(getContext());
                dialog.setNoticeContent(bean.title);
                dialog.setQq(ServerConfigUtils.getQq(getContext()));
                DialogManager.getInstance().showDialog(getContext(), dialog);
            } else {
                // The app id is passed as a string, together with the title and need_role_id.
                RebateGameSelectManager.getInstance().selectGame(String.valueOf(bean.appId), bean.title, bean.need_role_id);
                ((Activity) getContext()).onBackPressed();
            }
        }
    }

}
