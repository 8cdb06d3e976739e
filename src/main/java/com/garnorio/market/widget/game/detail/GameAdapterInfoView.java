/*
 * Builds a single styled sentence for the compatibility header. It starts with a fixed prefix,
 * then the device's manufacturer, model and Android version highlighted in red, then a sentence
 * chosen from the bean's status string.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.market.bean.game.GameAdapterInfoBean;
import com.yxxinglin.xzid5411.R;

/**
 * 专区详情适配机型头部展示
 */
public class GameAdapterInfoView extends TextView {
    /**
     * Resolved once at construction, so later theme or resource changes do not update the
     * highlight color.
     */
    private int adapterColor = getResources().getColor(R.color.common_basic_red);

    public GameAdapterInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置机型信息
     * @param info 适配信息
     * @param select 展开/折叠展示
     */
    public void setInfoAdapterBean(GameAdapterInfoBean info, boolean select) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        textBuilder.append("您的机型");
        String model = Build.MODEL;
        // An empty model becomes "". Otherwise two trailing spaces separate it from the " 安卓" part
        // appended later.
        if (TextUtils.isEmpty(model)) {
            model = "";
        } else {
            model += "  ";
        }
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer is prepended only when it is non-empty and not already part of the
        // model, case-insensitively. For example, model "Pixel 7" and manufacturer "Google" give
        // "Google Pixel 7  ", shown as "GOOGLE PIXEL 7".
        if (!model.toUpperCase().contains(manufacturer.toUpperCase())
                && !TextUtils.isEmpty(manufacturer)) {
            model = manufacturer + " " + model;
        }
        SpannableString spannableString = new SpannableString("  " + model.toUpperCase() + " 安卓" + Build.VERSION.RELEASE + "  ");
        // The span covers the whole piece, padding spaces included, so only the device and version
        // part is colored.
        spannableString.setSpan(new ForegroundColorSpan(adapterColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textBuilder.append(spannableString);
        // A status other than the three listed appends no sentence, leaving only the prefix and
        // the device part.
        if ("normal".equals(info.status)) {// 可正常使用
            textBuilder.append("真机测试可正常游戏，请放心下载");
        } else if ("may_not_adapt".equals(info.status)) {// 可能不兼容
            textBuilder.append("真机测试可能无法正常游戏，请斟酌下载");
        } else if ("unknown_adapt".equals(info.status)) {
            textBuilder.append("真机测试情况如下，仅供参考");
        }
        // select only sets the view's selected state; the built text is the same either way.
        setSelected(select);
        setText(textBuilder);
    }
}
