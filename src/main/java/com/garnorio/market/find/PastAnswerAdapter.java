/*
 * Lists past quiz questions: each row shows a title, a time and one coloured text block built from
 * the question's answer options. buildAnswerText turns the option list into a single styled
 * string, one line per option, with right options green and the rest gray, and bindData replaces
 * the answer view's whole text with it on every bind.
 */
package com.garnorio.market.find;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.find.EntityAnswerOptionBean;
import com.garnorio.market.bean.find.PastAnswerBean;
import com.yxxinglin.xzid5411.R;

import java.util.List;

public class PastAnswerAdapter extends BaseRecyclerAdapter<PastAnswerBean> {

    @Override
    public BaseViewHolder<PastAnswerBean> onCreateViewHolder(View view, int viewType) {
        return new PastAnswerHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_past_answer;
    }

    private static class PastAnswerHolder extends BaseViewHolder<PastAnswerBean> {

        private TextView titleView;
        private TextView answerView;
        private TextView timeView;

        public PastAnswerHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            titleView = (TextView) findView(R.id.item_past_answer_title);
            answerView = (TextView) findView(R.id.item_past_answer_answer);
            timeView = (TextView) findView(R.id.item_past_answer_time);
        }

        @Override
        public void bindData(PastAnswerBean pastAnswerBean, int position) {
            super.bindData(pastAnswerBean, position);
            titleView.setText(pastAnswerBean.title);
            answerView.setText(buildAnswerText(pastAnswerBean.options));
            timeView.setText(pastAnswerBean.time);
        }

        /**
         * Example with options A (right, content x) and B (content y): the result is "A: x", a
         * line break, then "B: y", with the first line and its line break green and the second
         * line gray. No line break follows the last option, and an empty list gives an empty
         * builder.
         */
        private SpannableStringBuilder buildAnswerText(List<EntityAnswerOptionBean> optionList) {
            int grayColor = ContextCompat.getColor(getContext(), R.color.common_text_gray);
            int greenColor = ContextCompat.getColor(getContext(), R.color.common_green);

            SpannableStringBuilder builder = new SpannableStringBuilder();

            for (int i = 0; i < optionList.size(); i++) {
                EntityAnswerOptionBean answerOptionBean = optionList.get(i);
                String text;
                if (i == optionList.size() - 1) {
                    text = answerOptionBean.option + ": " + answerOptionBean.content;
                } else {
                    text = answerOptionBean.option + ": " + answerOptionBean.content + "\n";
                }
                SpannableString string = new SpannableString(text);
                // 每个选项使用新的span，同一个span只能出现在一处
                if (answerOptionBean.isRight()) {
                    // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start of a piece take its
                    // colour, but not text inserted at its end.
                    string.setSpan(new ForegroundColorSpan(greenColor), 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    string.setSpan(new ForegroundColorSpan(grayColor), 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                builder.append(string);
            }

            return builder;
        }
    }
}
