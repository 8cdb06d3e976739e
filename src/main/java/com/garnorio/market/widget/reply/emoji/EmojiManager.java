package com.garnorio.market.widget.reply.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.garnorio.market.bean.cmmunity.CommunityEmojiBean;
import com.garnorio.market.divider.PaintedDrawable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's emoji set. Each emoji has a key and a Chinese name; in text it is written "[name]"
 * and shown as the matching emoji picture (the system emoji glyph drawn into a drawable). The
 * panel shows them in groups of PAGE_SIZE, each group ending with the backspace key (name "del").
 */
public class EmojiManager {

    private static final int PAGE_SIZE = 20;
    private static final String[][] EMOJIS = {
            {"smile", "微笑", "\uD83D\uDE0A"}, {"laugh", "大笑", "\uD83D\uDE04"}, {"haha", "哈哈", "\uD83D\uDE02"},
            {"shy", "害羞", "\uD83D\uDE33"}, {"wink", "眨眼", "\uD83D\uDE09"}, {"yummy", "可爱", "\uD83D\uDE0B"},
            {"cool", "酷", "\uD83D\uDE0E"}, {"wow", "惊讶", "\uD83D\uDE2E"}, {"tear", "流泪", "\uD83D\uDE22"},
            {"cry", "大哭", "\uD83D\uDE2D"}, {"angry", "生气", "\uD83D\uDE20"}, {"rage", "发怒", "\uD83D\uDE21"},
            {"think", "疑问", "\uD83E\uDD14"}, {"sleep", "睡觉", "\uD83D\uDE34"}, {"unamused", "鄙视", "\uD83D\uDE12"},
            {"kiss", "亲亲", "\uD83D\uDE18"}, {"heart", "爱心", "\u2764"}, {"broken", "心碎", "\uD83D\uDC94"},
            {"like", "赞", "\uD83D\uDC4D"}, {"dislike", "踩", "\uD83D\uDC4E"}, {"clap", "鼓掌", "\uD83D\uDC4F"},
            {"victory", "胜利", "\u270C"}, {"ok", "OK", "\uD83D\uDC4C"}, {"fist", "拳头", "\u270A"},
            {"pray", "抱拳", "\uD83D\uDE4F"}, {"rose", "玫瑰", "\uD83C\uDF39"}, {"gift", "礼物", "\uD83C\uDF81"},
            {"cake", "蛋糕", "\uD83C\uDF82"}, {"sun", "太阳", "\u2600"}, {"moon", "月亮", "\uD83C\uDF19"},
            {"star", "星星", "\u2B50"}, {"fire", "火", "\uD83D\uDD25"}, {"bomb", "炸弹", "\uD83D\uDCA3"},
            {"poop", "便便", "\uD83D\uDCA9"}, {"pig", "猪头", "\uD83D\uDC37"}, {"dog", "狗头", "\uD83D\uDC36"},
            {"cat", "猫", "\uD83D\uDC31"}, {"game", "游戏", "\uD83C\uDFAE"}, {"trophy", "奖杯", "\uD83C\uDFC6"},
            {"party", "庆祝", "\uD83C\uDF89"},
    };

    private static final String[] DELETE = {"del", "del", "\u232B"};

    private static volatile EmojiManager instance;

    private final Map<String, String[]> byKey = new LinkedHashMap<>();
    private final Map<String, String> keyByName = new LinkedHashMap<>();

    public static EmojiManager getInstance() {
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null) {
                    instance = new EmojiManager();
                }
            }
        }
        return instance;
    }

    private EmojiManager() {
        for (String[] emoji : EMOJIS) {
            byKey.put(emoji[0], emoji);
            keyByName.put(emoji[1], emoji[0]);
        }
        byKey.put(DELETE[0], DELETE);
    }

    /**
     * All emoji, PAGE_SIZE to a group, in table order.
     */
    public List<List<CommunityEmojiBean>> getEmojiGroups() {
        List<List<CommunityEmojiBean>> groups = new ArrayList<>();
        List<CommunityEmojiBean> group = null;
        for (String[] emoji : EMOJIS) {
            if (group == null || group.size() == PAGE_SIZE) {
                group = new ArrayList<>();
                groups.add(group);
            }
            group.add(bean(emoji));
        }
        for (List<CommunityEmojiBean> g : groups) {
            g.add(bean(DELETE));
        }
        return groups;
    }

    private static CommunityEmojiBean bean(String[] emoji) {
        CommunityEmojiBean bean = new CommunityEmojiBean();
        bean.key = emoji[0];
        bean.name = emoji[1];
        return bean;
    }

    /** Key of the emoji with this name, null when there is none. */
    public String getKeyByName(String name) {
        return keyByName.get(name);
    }

    /**
     * Picture of the emoji with this key (null for an unknown key), at its natural size.
     */
    public Drawable getEmojiDrawable(String key) {
        String[] emoji = byKey.get(key);
        return emoji == null ? null : new GlyphDrawable(emoji[2]);
    }

    /**
     * Draws one emoji glyph filling its bounds.
     */
    private static class GlyphDrawable extends PaintedDrawable {

        private static final int NATURAL_SIZE = 96;
        private final String glyph;
        private final Rect textBounds = new Rect();

        GlyphDrawable(String glyph) {
            super(new Paint(Paint.ANTI_ALIAS_FLAG), NATURAL_SIZE, NATURAL_SIZE);
            this.glyph = glyph;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            paint.setTextSize(bounds.height() * 0.8f);
            paint.getTextBounds(glyph, 0, glyph.length(), textBounds);
            float y = bounds.exactCenterY() - textBounds.exactCenterY();
            canvas.drawText(glyph, bounds.exactCenterX(), y, paint);
        }
    }
}
