/*
 * Explains the grading scale before the first rating. One styled text row per grade is added to
 * the layout, and the title states how many grades there are and lists their letters. The go
 * button runs the supplied listener, which GradeHelper uses to open the commit dialog, and then
 * dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.bean.game.GameGradeInfo;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 游戏评级介绍对话框
 */

public class GradeIntroDialog extends com.garnorio.core.dialog.BaseDialog {
    private List<GameGradeInfo> grades;

    private View.OnClickListener listener;

    public GradeIntroDialog(Context context, List<GameGradeInfo> grades, View.OnClickListener listener) {
        super(context);
        this.grades = grades;
        this.listener = listener;
    }


    @Override
    protected void bindViews(View v) {
        TextView titleView = (TextView) v.findViewById(R.id.dlg_grade_intro_level_title);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dlg_grade_intro_level_layout);

        StringBuilder levelStringBuilder = new StringBuilder();
        // Rows keep the list's order. text_game_grade_item is parsed as HTML, so its markup styles
        // the grade, the summary and the name.
        for (GameGradeInfo item : grades) {
            TextView textView = new TextView(getContext());
            textView.setPadding(0, DensityUtils.dip2px(getContext(), 8.0F), 0, 0);
            textView.setTextColor(getContext().getResources().getColor(R.color.common_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setText(Html.fromHtml(getContext().getString(R.string.text_game_grade_item, item.grade, item.summary, item.name)));
            layout.addView(textView);

            // 拼接等级
            if (levelStringBuilder.length() > 0) {
                levelStringBuilder.append("、");
            }
            levelStringBuilder.append(item.grade);
        }
        // The count is passed as a string, so an empty list gives "0" and an empty letter list.
        titleView.setText(getContext().getString(R.string.text_game_grade_title, grades.size() + "", levelStringBuilder.toString()));
        v.findViewById(R.id.dlg_grade_intro_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_grade_intro;
    }
}
