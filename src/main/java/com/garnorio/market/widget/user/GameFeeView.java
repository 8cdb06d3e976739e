/*
 * Holds a pair of inputs for a game name and the amount spent on it, inflated into this
 * LinearLayout by either constructor. checkInput accepts both fields empty or both filled;
 * otherwise it shows a toast naming the missing field and returns false. getContent joins the
 * trimmed values with a currency suffix, or returns null when either field is empty. clearInputs
 * empties both fields.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garnorio.common.ToastUtils;
import com.yxxinglin.xzid5411.R;

public class GameFeeView extends LinearLayout {

    private EditText gameNameEdit;
    private EditText gameFeeEdit;

    public GameFeeView(Context context) {
        super(context);
        initViews();
    }

    public GameFeeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void clearInputs() {
        gameNameEdit.setText("");
        gameFeeEdit.setText("");
    }

    private void initViews() {
        // Inflated with this as the parent, so the layout's children attach directly under this
        // view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_fee, this);
        gameNameEdit = (EditText) findViewById(R.id.layout_game_fee_game_name);
        gameFeeEdit = (EditText) findViewById(R.id.layout_game_fee_game_fee);
    }

    public boolean checkInput() {
        String gameName = gameNameEdit.getText().toString().trim();
        String gameFee = gameFeeEdit.getText().toString().trim();
        // Input is trimmed first, so whitespace-only fields count as empty. Both empty passes,
        // because the pair is optional; a name X with an empty fee shows a toast asking for X's
        // amount and returns false.
        if (TextUtils.isEmpty(gameName) && TextUtils.isEmpty(gameFee))
            return true;
        if (TextUtils.isEmpty(gameName)) {
            ToastUtils.showToast(getContext(), "请输入消费的游戏名称");
            return false;
        }
        if (TextUtils.isEmpty(gameFee)) {
            ToastUtils.showToast(getContext(), "请输入" + gameName + " 的消费金额");
            return false;
        }
        return true;
    }

    /**
     * 获取输入的内容
     */
    public String getContent() {
        String gameName = gameNameEdit.getText().toString().trim();
        String gameFee = gameFeeEdit.getText().toString().trim();
        // Values are joined with no separator: name Foo and fee 30 give Foo30 followed by the
        // currency suffix. The both-empty case that checkInput accepts returns null.
        if (!TextUtils.isEmpty(gameName) && !TextUtils.isEmpty(gameFee))
            return gameName + gameFee + "元";
        return null;
    }
}
