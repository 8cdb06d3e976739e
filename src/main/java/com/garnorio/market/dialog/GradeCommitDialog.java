/*
 * Lets the user rate a game with a praise or a blame button. inflateContent shows the game's icon
 * and title. It looks up the entry in the game's grade list that matches the current grade, to
 * choose a badge and a description, and it loads a gradient background from the icon. Either
 * button reports a status string to OnGradeListener and then dismisses the dialog.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.bean.game.GameGradeInfo;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.file.GradientListener;
import com.garnorio.market.widget.game.GameIconView;
import com.yxxinglin.xzid5411.R;

/**
 * 提交评分
 */

public class GradeCommitDialog extends SpecialDialog {

    private EntityGameDetailBean gameDetail;

    private OnGradeListener gradeListener;

    public GradeCommitDialog(Context context, EntityGameDetailBean gameDetailBean, OnGradeListener gradeListener) {
        super(context);
        this.gameDetail = gameDetailBean;
        this.gradeListener = gradeListener;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dlg_grade_commit;
    }

    @Override
    protected void inflateContent(View view) {
        GameIconView iconView = (GameIconView) view.findViewById(R.id.dlg_grade_commit_game_icon);
        TextView titleView = (TextView) view.findViewById(R.id.dlg_grade_commit_game_title);
        ImageView gradeCodeView = (ImageView) view.findViewById(R.id.dlg_grade_commit_game_grade_code);
        TextView gradeContentView = (TextView) view.findViewById(R.id.dlg_grade_commit_game_grade_content);
        final View topBgView = view.findViewById(R.id.dlg_grade_commit_top_bg);

        iconView.setEntitySimpleAppInfoBean(gameDetail);
        // 设置图标
        ImageDisplayHelper.displayImage(gameDetail.icon,
                iconView,
                ImageDisplayHelper.createGameIconOptions());
        titleView.setText(gameDetail.title);

        // 寻找对应的评级说明
        GameGradeInfo gradeInfo = null;
        // A linear scan in which the first entry whose grade equals the game's grade wins. If
        // nothing matches, gradeInfo stays null, and the badge and description keep their layout
        // defaults.
        for (GameGradeInfo item : gameDetail.mGradeInfos) {
            if (item.grade.equals(gameDetail.grade)) {
                gradeInfo = item;
                break;
            }
        }
        if (gradeInfo != null) {
            // 设置评级相关
            int gradeDrawableId = R.drawable.ic_grade_code_s;
            if ("A".equals(gradeInfo.grade)) {
                gradeDrawableId = R.drawable.ic_grade_code_a;
            } else if ("B".equals(gradeInfo.grade)) {
                gradeDrawableId = R.drawable.ic_grade_code_b;
            } else if ("C".equals(gradeInfo.grade)) {
                gradeDrawableId = R.drawable.ic_grade_code_c;
            } else if ("S".equals(gradeInfo.grade)) {
                gradeDrawableId = R.drawable.ic_grade_code_s;
            }
            gradeCodeView.setImageResource(gradeDrawableId);
            // Fills the text_game_grade_commit_content pattern with the name, the grade letter and
            // the summary, in that order.
            gradeContentView.setText(getContext().getString(R.string.text_game_grade_commit_content, gradeInfo.name, gradeInfo.grade, gradeInfo.summary));
        }

        // 点击事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than the blame button counts as praise ("1"), so one listener
                // serves both buttons. The callback runs before dismiss.
                if (gradeListener != null) {
                    // 点赞状态
                    String status = "1";
                    if (v.getId() == R.id.dlg_grade_commit_game_grade_blame) {
                        // 差评状态
                        status = "0";
                    }
                    gradeListener.onGradeSelected(status);
                }
                dismiss();
            }
        };

        view.findViewById(R.id.dlg_grade_commit_game_grade_praise).setOnClickListener(onClickListener);
        view.findViewById(R.id.dlg_grade_commit_game_grade_blame).setOnClickListener(onClickListener);

        // 用游戏图标加载顶部背景
        ImageDisplayHelper.loadImageGradient(gameDetail.icon, new GradientListener() {

            @Override
            public int getTargetWidth() {
               // The gradient is requested at 360 by 150 dp, converted to pixels for this screen's
               // density.
               return DensityUtils.dip2px(getContext(),360.0F);
            }

            @Override
            public int getTargetHeight() {
                return DensityUtils.dip2px(getContext(),150.0F);
            }

            @Override
            public void onGradientLoaded(Drawable drawable) {
                topBgView.setBackgroundDrawable(drawable);
            }
        });
    }


    /**
     * GradeHelper implements this and posts the received status, "1" or "0", with
     * GradeSubmitProtocol.
     */
    public interface OnGradeListener {
        /**
         * 选择评价后回调
         */
        void onGradeSelected(String status);
    }
}
