/*
 * Form for sending a game wish with a name, an optional URL and a required description. crackMode,
 * which defaults to true, chooses the hints, the statistics event name and the request type
 * ("crack" or "search"). The name field feeds a child GameCrackWishGameNameFilterFragment that
 * lists matching installed apps in wishFrameLayout under the field. Choosing one fills in the name
 * plus its package name and version. Any later edit to the name clears that package name and
 * version, so they are only sent with a name picked from the list.
 */
package com.garnorio.market.crack;

import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.crack.wish.filter.GameNameFilterAdapter;
import com.garnorio.market.bean.game.AppInfoBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.wish.GameWishRequest;
import com.garnorio.market.spantext.ColoredTextBuilder;
import com.garnorio.market.spantext.OnSpanClickListener;
import com.garnorio.market.spantext.TextLinkSpan;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.widget.game.crack.GameCrackWishFrameLayout;
import com.yxxinglin.xzid5411.R;

/**
 * description:游戏破解许愿
 */
public class GameCrackWishFragment extends BaseFragment implements GameNameFilterAdapter.OnGameSelectListener {

    /**
     * initView reads crackMode for hints, so this must be called before the view is created to
     * take effect there.
     */
    public void setCrackMode(boolean isCrackMode) {
        crackMode = isCrackMode;
    }

    @Override
    protected void initView(View view) {
        TextView noticeText = (TextView) findView(R.id.layout_notice_text);
        // Gives the notice 10dp of vertical padding while keeping its horizontal padding.
        int padding = DensityUtils.dip2px(activity, 10.0F);
        noticeText.setPadding(noticeText.getPaddingLeft(), padding, noticeText.getPaddingRight(), padding);
        noticeText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_white));
        noticeText.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_gray));
        // The link in the notice logs an event named by the current mode and opens the community
        // board.
        CharSequence text = ColoredTextBuilder.buildCommunityHint(new OnSpanClickListener() {
            @Override
            public void onSpanClick(TextLinkSpan textLinkSpan) {
                StatisticsUtils.onEvent(crackMode ? "30_破解许愿_资源分享" : "30_搜索许愿_资源分享");
                CommunityModuleUtils.startCommunityPlateActivity(activity);
            }
        });
        // Without LinkMovementMethod the span would not receive clicks.
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        noticeText.setText(text);
        gameNameEdit = (EditText) findView(R.id.fragment_game_crack_wish_game_name);
        gameNameEdit.setHint(crackMode ? R.string.hint_game_crack_wish_game_name : R.string.hint_game_search_wish_game_name);
        gameUrlEdit = (EditText) findView(R.id.fragment_game_crack_wish_game_url);
        contentEdit = (EditText) findView(R.id.fragment_game_crack_wish_content);
        contentEdit.setHint(crackMode ? R.string.hint_game_crack_wish_content : R.string.hint_game_search_wish_content);
        gameNameCount = (TextView) findView(R.id.fragment_game_crack_wish_game_name_count);
        gameUrlCount = (TextView) findView(R.id.fragment_game_crack_wish_game_url_count);
        contentCount = (TextView) findView(R.id.fragment_game_crack_wish_content_count);
        // The numbers are the denominators shown in each counter; the watcher updates the text
        // only and does not cut input.
        gameNameWatcher = new WishTextWatcher(gameNameCount, 20);
        // Only the name watcher drives the app filter and clears the selected package and version.
        gameNameWatcher.filterEnabled = true;
        gameNameEdit.addTextChangedListener(gameNameWatcher);
        gameUrlEdit.addTextChangedListener(new WishTextWatcher(gameUrlCount, 50));
        contentEdit.addTextChangedListener(new WishTextWatcher(contentCount, 500));
        view.findViewById(R.id.fragment_game_crack_wish_content_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWish();
            }
        });
        wishFrameLayout = (GameCrackWishFrameLayout) findView(R.id.layout_framelayout);
        // Runs once and removes itself first. It lines the list frame up with the name field: left
        // at the field's left edge minus the frame's padding, right computed from the screen
        // width, top at the field's bottom measured from the content view's top. On a 720px screen
        // with the field at 40..680 and padding 8, the margins come out 32 and 32.
        gameNameEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取控件相对于屏幕的位置信息
                gameNameEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Rect rect = new Rect();
                gameNameEdit.getGlobalVisibleRect(rect);
                Rect layoutRect = new Rect();
                contentView.getGlobalVisibleRect(layoutRect);
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wishFrameLayout.getLayoutParams();
                params.leftMargin = rect.left - wishFrameLayout.getPaddingLeft();
                params.rightMargin = screenWidth - rect.right - wishFrameLayout.getPaddingRight();
                params.topMargin = rect.bottom - layoutRect.top;
            }
        });
        //在EditText下方弹出名字筛选列表
        filterFragment = new GameCrackWishGameNameFilterFragment();
        filterFragment.wishListener = this;
        filterFragment.setContext(activity);
        getChildFragmentManager().beginTransaction().add(R.id.layout_framelayout, filterFragment).commit();
        wishFrameLayout.setVisibility(View.INVISIBLE);
    }

    private EditText gameNameEdit;
    private EditText gameUrlEdit;
    private EditText contentEdit;
    private TextView gameNameCount;
    private TextView gameUrlCount;
    private TextView contentCount;
    private GameCrackWishGameNameFilterFragment filterFragment;
    private WishTextWatcher gameNameWatcher;
    //父容器
    private GameCrackWishFrameLayout wishFrameLayout;
    private boolean crackMode = true;

    /**
     * Package name of the app picked from the list. It is empty when the name was typed or edited
     * by hand.
     */
    private String gameId = "";

    private String gameVersion = "";

    /**
     * The watcher is removed while the text is set, so this change neither re-runs the filter nor
     * clears the package name and version set below. For the same reason the counter is updated by
     * hand here.
     */
    @Override
    public void onGameSelected(AppInfoBean appInfoBean) {
        gameNameEdit.removeTextChangedListener(gameNameWatcher);
        String name = appInfoBean.appName.toString();
        gameNameEdit.setText(name);
        gameId = appInfoBean.packageName;
        gameVersion = appInfoBean.versionName;
        gameNameCount.setText(name.length() + "/" + 20);
        gameNameEdit.setSelection(name.length());
        filterFragment.clearFilter();
        wishFrameLayout.setVisibility(View.INVISIBLE);
        gameNameEdit.addTextChangedListener(gameNameWatcher);
    }

    /**
     * Name and description are required, and the URL may be empty. The progress dialog stays up
     * until onFinish dismisses it in both outcomes. On success the fields are cleared, the
     * server's message from data is shown, and the activity is closed.
     */
    private void submitWish() {
        String gameName = gameNameEdit.getText().toString();
        if (TextUtils.isEmpty(gameName)) {
            ToastUtils.showToast(activity, R.string.toast_game_crack_wish_game_name_un_null);
            return;
        }
        KeyboardUtils.hideSoftInput(activity, gameNameEdit);
        String gameUrl = gameUrlEdit.getText().toString();
        KeyboardUtils.hideSoftInput(activity, gameUrlEdit);
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activity, R.string.toast_game_crack_wish_content_less);
            return;
        }
        KeyboardUtils.hideSoftInput(activity, contentEdit);
        DialogManager.getInstance().showMessageDialog(activity, "正在提交数据中...");
        GameWishRequest wishRequest = new GameWishRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                gameNameEdit.getText().clear();
                gameUrlEdit.getText().clear();
                contentEdit.getText().clear();
                ResponseData responseData = (ResponseData) object;
                // The response's data is expected to be the message text, because it is cast to
                // String.
                ToastUtils.showToast(activity, (String) responseData.data);
                activity.finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogManager.getInstance().dismissAll(activity);
            }
        }).setType(crackMode ? "crack" : "search");
        wishRequest.setGameName(gameName);
        wishRequest.setGameUrl(gameUrl);
        wishRequest.setContent(content);
        wishRequest.setGameId(gameId);
        wishRequest.setGameVersion(gameVersion);
        wishRequest.execute();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_crack_wish;
    }

    @Override
    public String getPageName() {
        return "GameCrackWishFragment";
    }

    /**
     * Updates the "n/max" counter under a field. When filterEnabled is set, it also runs the app
     * filter and discards the picked app on every edit.
     */
    private class WishTextWatcher implements TextWatcher {

        boolean filterEnabled;
        TextView countView;
        int maxLength;

        public WishTextWatcher(TextView textView, int maxLength) {
            this.countView = textView;
            // Starts the counter at "0/max" so it shows before the first edit.
            textView.setText(0 + "/" + maxLength);
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change sends the whole current text. The check on isAdded skips filtering
            // before the child fragment is attached.
            if (filterEnabled && filterFragment != null && filterFragment.isAdded()) {
                filterFragment.filterGames(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to the name, including deleting text, clears the picked package name and
            // version.
            if (filterEnabled) {
                gameId = "";
                gameVersion = "";
            }
            countView.setText(s.length() + "/" + maxLength);
        }
    }
}
