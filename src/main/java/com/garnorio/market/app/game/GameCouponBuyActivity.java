/*
 * Buys a game coupon pack. onPreLoading finds the views and wires the minus, plus and buy buttons,
 * initTitle reads the goods id, and onActivityReady loads the coupon detail. When the detail
 * arrives, showCouponInfo stores the count limits and unit price, resets the count to 1 and fills
 * the page; setCount keeps the count and total price text in step. Buying requires a login and
 * then runs a check request, followed by an order request if the count may be bought. One loading
 * dialog covers both requests. A created order either appears in a result dialog or opens its
 * order page directly, depending on a permission check.
 */
package com.garnorio.market.app.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.find.CouponInfoBean;
import com.garnorio.market.bean.pay.EntityOrderInfoBean;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.SingleButtonDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.game.coupon.CouponDetailRequest;
import com.garnorio.market.network.request.order.CouponCheckRequest;
import com.garnorio.market.network.request.order.CreateOrderRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏礼包，礼包购买
 */
public class GameCouponBuyActivity extends BaseLoadingActivity {

    /**
     * 显示图标
     */
    private ImageView couponIcon;
    /**
     * 显示礼包名称
     */
    private TextView nameText;
    /**
     * 显示礼包抢购进度
     */
    private ProgressBar progressBar;
    /**
     * 显示抢购进度
     */
    private TextView pointText;
    /**
     * 减号按钮
     */
    private TextView subButton;
    /**
     * 显示抢购数量
     */
    private TextView numText;
    /**
     * 加号按钮
     */
    private TextView addButton;
    /**
     * 显示总价
     */
    private TextView priceText;
    /**
     * 抢购按钮
     */
    private TextView buyButton;

    /**
     * 用于存储描述
     */
    private ViewGroup descContainer;

    /**
     * 当前购买数量
     */
    private int count;

    /**
     * 最多购买数量
     */
    private int maxCount;

    /**
     * 礼包进度数量，购买数量达到此值时不能再增加
     */
    private int progressLimit;

    /**
     * 单价，总价=单价X数量
     */
    private int unitPrice;

    /**
     * 商品的id
     */
    private String goodsId;

    /**
     * Before the detail loads, count and progressLimit are both 0. At that point plus is refused
     * with the can-buy toast and minus with the below-zero toast.
     */
    @Override
    protected void onPreLoading() {
        couponIcon = findViewById(R.id.activity_game_coupon_buy_info_icon);
        nameText = findViewById(R.id.activity_game_coupon_buy_info_name);
        progressBar = findViewById(R.id.activity_game_coupon_buy_info_progress);
        pointText = findViewById(R.id.activity_game_coupon_buy_info_point);
        subButton = findViewById(R.id.activity_game_coupon_buy_info_sub);
        numText = findViewById(R.id.activity_game_coupon_buy_info_num);
        addButton = findViewById(R.id.activity_game_coupon_buy_info_add);
        priceText = findViewById(R.id.activity_game_coupon_buy_info_price);
        buyButton = findViewById(R.id.activity_game_coupon_buy_info_btn);
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below 1. At count 1, minus only shows a toast.
                if (count > 1) {
                    setCount(count - 1);
                } else {
                    ToastUtils.showToast(activity, R.string.toast_num_is_below_zero);
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equality with progressLimit, the coupon's progress value, is checked before
                // maxCount, so at that value the add is refused first.
                if (count == progressLimit) {
                    ToastUtils.showToast(activity, R.string.toast_num_is_can_buy);
                } else if (count == maxCount) {
                    ToastUtils.showToast(activity, getString(R.string.toast_num_is_above_max, String.valueOf(count)));
                } else {
                    setCount(count + 1);
                }
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog and the check request start only inside the runnable handed
                // to checkLogin, not directly from the click.
                MarketApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog(getString(R.string.dlg_check_coupon_order_num));
                        buyCoupon();
                    }
                }, true);
            }
        });
        descContainer = findViewById(R.id.activity_game_coupon_buy_info_desc);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_coupon_buy_info;
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_game_coupon_buy);
        // goodsId is read here, so it has to be set before onActivityReady sends it with the
        // detail request.
        goodsId = getIntent().getStringExtra("goods_id");
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.activity_game_coupon_buy_info;
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);

        // Success fills the page and then leaves the loading state; failure shows the load-failure
        // state. The response data is cast to CouponInfoBean.
        CouponDetailRequest couponDetailRequest = new CouponDetailRequest(activity, goodsId, new NetworkCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                CouponInfoBean couponInfoBean = (CouponInfoBean) ((ResponseData) data).data;
                showCouponInfo(couponInfoBean);
                onHide();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFail();
            }
        });
        couponDetailRequest.execute();
    }

    /**
     * The limits and price are stored before setCount(1), so the first total uses the loaded unit
     * price; for example, a unit price of 30 shows 30.
     */
    private void showCouponInfo(CouponInfoBean couponInfoBean) {
        this.maxCount = couponInfoBean.maxCount;
        // The progress value is used both as the bar position and as the count at which plus
        // stops.
        this.progressLimit = couponInfoBean.progress;
        this.unitPrice = couponInfoBean.unitPrice;
        setCount(1);

        ImageDisplayHelper.displayImage(couponInfoBean.icon,couponIcon,ImageDisplayHelper.createGameIconOptions());

        nameText.setText(couponInfoBean.name);
        progressBar.setMax(couponInfoBean.total);
        progressBar.setProgress(couponInfoBean.progress);

        // The percentage is skipped when total is 0 to avoid dividing by zero. Integer division
        // floors the result: progress 37 of total 120 gives 3700 / 120 = 30%.
        if (couponInfoBean.total > 0) {
            pointText.setText((couponInfoBean.progress * 100) / couponInfoBean.total + "%");
        }

        // Each non-empty notice adds a titled row. A padding row follows notices 1 to 3 but not
        // notice 4, so when notice 4 is empty the list ends with a spacer.
        if (!TextUtils.isEmpty(couponInfoBean.notice1)) {
            addInfoItem(getString(R.string.text_game_coupon_notice_1), couponInfoBean.notice1);
            addPaddingItem();
        }
        if (!TextUtils.isEmpty(couponInfoBean.notice2)) {
            addInfoItem(getString(R.string.text_game_coupon_notice_2), couponInfoBean.notice2);
            addPaddingItem();
        }
        if (!TextUtils.isEmpty(couponInfoBean.notice3)) {
            addInfoItem(getString(R.string.text_game_coupon_notice_3), couponInfoBean.notice3);
            addPaddingItem();
        }
        if (!TextUtils.isEmpty(couponInfoBean.notice4)) {
            addInfoItem(getString(R.string.text_game_coupon_notice_4), couponInfoBean.notice4);
        }

    }

    /**
     * Appends one name and description row to descContainer. Rows are never removed, so each
     * successful load adds to what is already there.
     */
    private void addInfoItem(String name, String desc) {
        View infoView = ViewUtils.inflate(activity, R.layout.activity_game_coupon_buy_info_item);
        TextView tvName = (TextView) infoView.findViewById(R.id.activity_game_coupon_buy_info_item_name);
        TextView tvDesc = (TextView) infoView.findViewById(R.id.activity_game_coupon_buy_info_item_desc);
        tvName.setText(name);
        tvDesc.setText(desc);
        descContainer.addView(infoView);
    }

    private void addPaddingItem() {
        View infoView = ViewUtils.inflate(activity, R.layout.activity_game_coupon_buy_info_item_padding);
        descContainer.addView(infoView);
    }

    /**
     * 设置购买礼包数量，并且修改总价
     *
     * @param count 购买数量
     */
    private void setCount(int count) {
        // Stored first because the plus and minus handlers compare against this field.
        this.count = count;

        numText.setText(String.valueOf(count));


        String desc = getString(R.string.text_game_coupon_buy_price);
        // The label is followed by count * unitPrice. Only the number part, from the label's
        // length to the end of the text, is coloured. For example, with a 3-character label, count
        // 2 and unit price 15, the total is 30 and characters 3 to 4 are red.
        String price = desc + count * unitPrice;
        int color = getResources().getColor(R.color.common_basic_red);
        priceText.setText(ActivityUtils.getColoredText(price, color, desc.length(), price.length()));
    }

    /**
     * 检测礼包，如果可购买，创建订单
     */
    private void buyCoupon() {
        // The current count is sent as a string. The loading dialog is dismissed in onFinish
        // unless the order creation has started and now owns it.
        CouponCheckRequest couponCheckRequest = new CouponCheckRequest(activity, goodsId, String.valueOf(count), new NetworkCallback() {

            // Stays false when the check fails or the count is refused, so onFinish hides the
            // dialog itself. It is set only once createOrder has taken over the dialog.
            private boolean orderStarted;

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The data is cast to Boolean and unboxed, so a null value throws here.
                boolean canBuy = (Boolean) ((ResponseData) data).data;
                if (canBuy) {
                    // The dialog text is switched to the order message before the order request
                    // starts, so the dialog stays up between the two requests.
                    showLoadingDialog(getString(R.string.dlg_get_coupon_order_info));
                    orderStarted = true;
                    createOrder();
                } else {
                    ToastUtils.showToast(activity, R.string.toast_num_is_has);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Toasts are skipped once the activity is finishing, because the response can
                // arrive after the page has closed.
                if (!isFinishing()) {
                    ToastUtils.showToast(activity, msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!orderStarted) {
                    hideLoadingDialog();
                }
            }
        });
        couponCheckRequest.execute();
    }

    /**
     * 创建出订单
     */
    private void createOrder() {
        // The order uses the same goodsId and count string that the check request sent.
        CreateOrderRequest createOrderRequest = new CreateOrderRequest(activity, goodsId, String.valueOf(count), new NetworkCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                EntityOrderInfoBean orderInfoBean = (EntityOrderInfoBean) ((ResponseData) data).data;
                // With the permission keyed by this class's simple name, a result dialog is shown
                // first. Without it, the order page opens immediately.
                if (UserSessionManager.getInstance().hasPermission(GameCouponBuyActivity.class.getSimpleName())) {
                    showOrderInfo(orderInfoBean);
                } else {
                    UserModuleUtils.startMyWalletOrderInfoActivity(activity, orderInfoBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (!isFinishing()) {
                    ToastUtils.showToast(activity, msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Once the order request has started, this is the only place the loading dialog is
                // hidden, whether the request succeeded or failed.
                hideLoadingDialog();
            }
        });
        createOrderRequest.execute();
    }

    /**
     * 成功购买后的反馈
     *
     * @param entityOrderInfoBean 订单信息
     */
    private void showOrderInfo(final EntityOrderInfoBean entityOrderInfoBean) {
        SingleButtonDialog buttonDialog = new SingleButtonDialog(activity, false);
        // Both buttons open the order page. The sure button also starts the my-info screen for a
        // result.
        BaseDialog dialog = buttonDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModuleUtils.startMyWalletOrderInfoActivity(activity, entityOrderInfoBean);
            }
        }).setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModuleUtils.startMyWalletOrderInfoActivity(activity, entityOrderInfoBean);
                UserModuleUtils.startMyInfoActivityMoResult(activity);
            }
        });

        DialogManager.getInstance().showDialog(activity, dialog);
    }
}
