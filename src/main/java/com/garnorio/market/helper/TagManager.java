package com.garnorio.market.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.bean.game.group.AppGroupItemBean;
import com.garnorio.market.bean.settings.CategoryItemBean;
import com.garnorio.market.manager.config.ConfigManager;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.yxxinglin.xzid5411.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 入口标签与文案，取自客户端配置（"v3.config.info"）：
 * tags（slug → 角标文字，如 "新"）、hiddenSlugs（不显示的分类入口）、btName（BT游戏的对外称呼）、crackTip（破解专区提示）。
 * 破解提示被用户关闭后记在 SharedPreferences "tag_manager"
 */
public class TagManager {

    private static final TagManager INSTANCE = new TagManager();

    public static TagManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return BaseApplication.getInstance();
    }

    private JSONObject config() {
        return ServerConfigUtils.getConfig(context());
    }

    /**
     * 配置了角标的入口，在文字后加上红色小号角标
     */
    public void showTag(String slug, TextView textView) {
        JSONObject tags = config().optJSONObject("tags");
        String tag = tags == null || slug == null ? null : tags.optString(slug, null);
        if (TextUtils.isEmpty(tag) || textView == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        int start = builder.length();
        builder.append(' ').append(tag);
        builder.setSpan(new ForegroundColorSpan(textView.getResources().getColor(R.color.common_basic_red)),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.75f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    public void bindTag(AppGroupItemBean item, View rootView, TextView labelView) {
        if (item != null) {
            showTag(item.slug, labelView);
        }
    }

    /**
     * 分类入口是否被配置为不显示
     */
    public boolean isFiltered(CategoryItemBean item) {
        JSONArray hidden = config().optJSONArray("hiddenSlugs");
        if (hidden == null || item == null) {
            return false;
        }
        for (int i = 0; i < hidden.length(); i++) {
            if (hidden.optString(i).equals(item.action)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把文案里的 "BT" 换成配置的称呼，未配置时原样返回
     */
    public String convert(String text) {
        String name = config().optString("btName");
        if (TextUtils.isEmpty(name) || text == null) {
            return text;
        }
        return text.replace("BT", name);
    }

    public boolean isCrackEnabled() {
        return !ConfigManager.getInstance().isCrackGameHidden();
    }

    public String getCrackTip() {
        return config().optString("crackTip");
    }

    public boolean isCrackTipClosed() {
        return context().getSharedPreferences("tag_manager", Context.MODE_PRIVATE).getBoolean("crack_tip_closed", false);
    }

    public void closeCrackTip() {
        context().getSharedPreferences("tag_manager", Context.MODE_PRIVATE).edit().putBoolean("crack_tip_closed", true).apply();
    }
}
