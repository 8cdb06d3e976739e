package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garnorio.market.UserApplication;

/**
 * "Recommend" button of the game detail's bottom bar. Writing a recommendation needs an account,
 * so a tap goes through the login check before the click listener runs.
 */
public class GameDetailRecommendLayout extends LinearLayout {

    public GameDetailRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        UserApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                GameDetailRecommendLayout.super.performClick();
            }
        });
        return true;
    }
}
