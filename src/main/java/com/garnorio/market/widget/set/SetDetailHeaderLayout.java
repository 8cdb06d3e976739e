/*
 * Shows the header of a set's detail page: the title with a private badge, the app count, the
 * author and verification reason, a blurred cover icon, and a collect button with its count. The
 * collected state is read from a private SharedPreferences cache keyed by set id and login user
 * id, or fetched from the network when nothing is cached. Collect and cancel go through
 * MarketApplication.checkLogin, then a protocol whose success callback updates the count, the
 * cache and the button, and notifies StoreManager. The bean field is shared by all of this and is
 * changed by those callbacks, so setEntityUserSetDetailBean or setBean must run before the click
 * handlers do anything. The last icon URL is kept in AppDatabase so an icon can show as soon as
 * the view is inflated.
 */
package com.garnorio.market.widget.set;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.BlurUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.user.set.EntityUserSetDetailBean;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.divider.SpanUtils;
import com.garnorio.market.helper.CountFormatter;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.set.CancelCollectSetProtocol;
import com.garnorio.market.network.protocols.set.CollectSetProtocol;
import com.garnorio.market.network.protocols.set.GetSetStoreProtocol;
import com.garnorio.market.observer.set.StoreManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.reply.span.ReplyImageSpan;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.community.RoundedCornersIconView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * <p>
 * 合集详情/头部布局
 */
public class SetDetailHeaderLayout extends FrameLayout {

    /**
     * 标题
     */
    private TextView nameView;

    /**
     * 合集中游戏的数量
     */
    private TextView appAmountView;

    /**
     * 创建者
     */
    private TextView authorView;

    /**
     * 收藏按钮
     */
    private ImageView collectionView;

    /**
     * 收藏数量
     */
    private TextView storeNumView;

    /**
     * 合集图标
     */
    private ImageView iconView;

    /**
     * 用户头像
     */
    private RoundedCornersIconView userIconView;

    /**
     * 认证理由
     */
    private TextView authReasonView;

    /**
     * 数据
     */
    private EntityUserSetDetailBean bean;

    public SetDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up here because they exist only once inflation has finished.
        // initViews also reloads the saved icon and wires the click listeners.
        initViews(this);
    }

    /**
     * 初始化布局
     *
     * @param view
     */
    private void initViews(View view) {
        nameView = (TextView) view.findViewById(R.id.layout_set_detail_header_set_name);
        appAmountView = (TextView) view.findViewById(R.id.layout_set_detail_header_set_app_amount);
        authorView = (TextView) view.findViewById(R.id.layout_set_detail_header_set_author);
        collectionView = (ImageView) view.findViewById(R.id.layout_set_detail_header_set_collection);
        storeNumView = (TextView) view.findViewById(R.id.layout_set_detail_header_set_store_num);
        iconView = (ImageView) view.findViewById(R.id.layout_set_detail_header_set_icon);
        userIconView = (RoundedCornersIconView) view.findViewById(R.id.layout_set_detail_header_set_user_icon);
        authReasonView = (TextView) view.findViewById(R.id.layout_set_detail_header_set_auth_reason);

        // 加载保存过的图标
        setIconUrl("");

        // 收藏
        collectionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before any data has been set are ignored, since every later
                // step reads fields of bean.
                if (bean == null) return;
                StatisticsUtils.onEvent("30_合集详情_收藏");
                onCollectClick();
            }
        });
        // 跳转到用户空间
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                StatisticsUtils.onEvent("30_合集详情_用户空间");
                // The user id is passed as its String form.
                UserModuleUtils.startMyZoneActivity(getContext(), String.valueOf(bean.userId));
            }
        };
        userIconView.setOnClickListener(listener);
        authorView.setOnClickListener(listener);
    }

    /**
     * 用户收藏合集::点击
     */
    public void onCollectClick() {
        // Both checks are needed: collectionView is null before inflation and bean is null before
        // data arrives.
        if (collectionView != null && bean != null) {
            // 取消或收藏用户合集
            if (bean.isUserSet()) {
                // 用户自己的合集
                ToastUtils.showToast(getContext(), R.string.text_set_detail_collect_self);
            } else {
                // The button's selected state is the collected flag. It is set only by
                // setCollectionImageResource, so a selected button means cancel and an unselected
                // one means collect.
                if (collectionView.isSelected()) {
                    // 取消收藏合集
                    MarketApplication.checkLogin(new Runnable() {
                        @Override
                        public void run() {
                            cancelCollection();
                        }
                    });
                } else {
                    // 收藏合集
                    MarketApplication.checkLogin(new Runnable() {
                        @Override
                        public void run() {
                            addCollection();
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置合集的图标
     *
     * @param url
     */
    public void setIconUrl(String url) {
        // An empty URL means "show the saved one". At inflate, setIconUrl("") reads the
        // AppDatabase value and returns quietly if none was ever saved.
        if (TextUtils.isEmpty(url)) {
            // 尝试读取保存过的图标地址
            url = AppDatabase.getInstance().getSetIconUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
        }
        // 保存图标地址
        AppDatabase.getInstance().saveSetIconUrl(url);
        ImageDisplayHelper.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // Only the blurred copy is displayed, so the loaded bitmap is recycled
                    // afterwards. If blur returns null, iconView keeps its previous image but the
                    // source is still recycled.
                    Bitmap bit = BlurUtils.blur(loadedImage, 0.125f, 5);
                    if (bit != null) {
                        iconView.setImageBitmap(bit);
                    }
                    loadedImage.recycle();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 为了获取到数据直接设置{@link EntityUserSetDetailBean}
     *
     * @param bean
     */
    public void setAppAmount(EntityUserSetDetailBean bean) {
        // Unlike setEntityUserSetDetailBean, this replaces the bean and refreshes only the app
        // count. Title, author and collect state are left as they were.
        this.bean = bean;
        // 游戏数量
        String appAmountText = String.format(getContext().getString(R.string.text_set_detail_app_amount), this.bean.appAmount);
        appAmountView.setText(appAmountText);
    }

    /**
     * 设置数据
     */
    public void setEntityUserSetDetailBean(EntityUserSetDetailBean bean) {
        this.bean = bean;
        // 名字
        updateTitle();
        // 游戏数量
        String appAmountText = String.format(getContext().getString(R.string.text_set_detail_app_amount), bean.appAmount);
        appAmountView.setText(appAmountText);
        // 创建者
        authorView.setText(bean.nickName);
        // 认证理由
        if (TextUtils.isEmpty(this.bean.v_reason) || this.bean.isFlagExpireTime()) {
            // 不展示
            authReasonView.setVisibility(GONE);
            // The author is switched to white only when the reason is hidden. The visible branch
            // leaves the author's colour unchanged.
            authorView.setTextColor(getResources().getColor(R.color.common_white));
        } else {
            authReasonView.setVisibility(VISIBLE);
            authReasonView.setText(this.bean.v_reason);
        }
        // 用户图标
        ImageDisplayHelper.displayImage(this.bean.userIcon, userIconView);
        // 检查收藏状态
        if (UserSessionManager.getInstance().isLogin()) {
            // The session's login user id is compared with the set's userId; a match counts as the
            // user's own set and always shows as not collected.
            if (UserSessionManager.getInstance().getLoginUserId().equals(String.valueOf(bean.userId))) {
                // 用户自己创建的合集不允许收藏
                setCollectionImageResource(false);
            } else {
                // 检查本地状态
                if (!isStored(getContext(), bean.setId)) {
                    // 请求网络
                    loadStoreState();
                } else {
                    // 更新收藏状态
                    boolean stored = getStoredFlag(getContext(), bean.setId);
                    // A cached entry exists for this set and user, so the network is skipped.
                    setCollectionImageResource(stored);
                    // 修复收藏数量
                    if (this.bean.storeAmount == 0 && stored) {
                        // The server count can lag behind a cached collect. A set with storeAmount
                        // 0 that this user has collected is shown as 1.
                        this.bean.storeAmount++;
                    }
                }
            }
        } else {
            // A logged-out user always sees the set as not collected. setCollectionImageResource
            // still notifies StoreManager with false.
            setCollectionImageResource(false);
        }
        // 收藏数量不能为负
        if (this.bean.storeAmount < 0) {
            // A negative count from the server, such as -1, is shown as 0.
            this.bean.storeAmount = 0;
        }
        // 设置收藏数量
        updateStoreAmount();
    }

    /**
     * 处理标题
     */
    private void updateTitle() {
        // 合集的名字
        SpannableStringBuilder titleSSB = new SpannableStringBuilder();
        titleSSB.append(bean.setName);
        // For a private set (publicFlag 0), a 7.0f space and then the private drawable are
        // appended after the name in the same spannable.
        if (bean.publicFlag == 0) {
            // 私有合集
            Drawable privateDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_set_detail_private);
            SpanUtils.appendSpace(titleSSB, 7.0f);
            ReplyImageSpan.appendDrawable(titleSSB, privateDrawable);
        }
        nameView.setText(titleSSB);
    }

    /**
     * 设置收藏数量
     */
    private void updateStoreAmount() {
        String storeAmountText = null;
        // The user's own set that is not a choice set shows the raw number, for example "12".
        // Every other set goes through CountFormatter.formatCount.
        if (bean.isUserSet() && !bean.isChoice()) {
            storeAmountText = String.valueOf(bean.storeAmount);
        } else {
            storeAmountText = CountFormatter.formatCount(bean.storeAmount);
        }
        storeNumView.setText(storeAmountText);
    }

    /**
     * 设置数据，和{@link SetDetailHeaderLayout#setEntityUserSetDetailBean(EntityUserSetDetailBean)}一样
     *
     * @param bean
     */
    public void setBean(EntityUserSetDetailBean bean) {
        // Alias kept for callers; it behaves exactly like setEntityUserSetDetailBean.
        setEntityUserSetDetailBean(bean);
    }

    /**
     * 更新收藏按钮的显示
     *
     * @param flag
     */
    private void setCollectionImageResource(boolean flag) {
        // Every call also notifies StoreManager with bean.setId, so bean must already be set.
        if (flag) {
            collectionView.setSelected(true);
            collectionView.setImageResource(R.drawable.ic_game_detail_collection_check);
        } else {
            collectionView.setSelected(false);
            collectionView.setImageResource(R.drawable.ic_set_detail_collection_uncheck);
        }
        // 通知改变
        StoreManager.getInstance().notifyStoreChanged(bean.setId, flag);
    }

    /**
     * 获取状态
     */
    private void loadStoreState() {
        // Only onSuccess is overridden. Nothing here changes the button or the cache when the
        // request fails.
        GetSetStoreProtocol p = new GetSetStoreProtocol(getContext(), String.valueOf(bean.setId), new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData responseData = (ResponseData) data;
                // The response payload is treated as the list of set ids this user has collected.
                List<Integer> ids = (List<Integer>) responseData.data;
                boolean flag = false;
                if (ids != null && !ids.isEmpty()) {
                    for (int i = 0; i < ids.size(); i++) {
                        // The Integer element is unboxed, so ids are compared by value. A list [3,
                        // 42] with setId 42 gives true.
                        if (ids.get(i) == bean.setId) {
                            flag = true;
                            break;
                        }
                    }
                }
                // 保存到本地
                setStore(getContext(), bean.setId, flag ? 1 : 0);
                // The result is cached first, so the next bind with the same set and user reads it
                // locally instead of asking again.
                setCollectionImageResource(flag);
            }
        });
        p.execute();
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        // setId is passed as an int here, while GetSetStoreProtocol receives its String form.
        CollectSetProtocol p = new CollectSetProtocol(getContext(), bean.setId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast(getContext(), R.string.text_game_detail_collect_success);
                // The count is raised locally, not re-read from the server. The cache, count text
                // and button are then updated in that order.
                bean.storeAmount++;
                setStore(getContext(), bean.setId, 1);
                updateStoreAmount();
                setCollectionImageResource(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(getContext(), msg);
            }
        });
        p.execute();
    }

    /**
     * 取消收藏
     */
    private void cancelCollection() {
        StatisticsUtils.onEvent("30_合集详情_取消收藏");
        CancelCollectSetProtocol p = new CancelCollectSetProtocol(getContext(), bean.setId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast(getContext(), R.string.text_mark_cancel);
                // The decrement is clamped so a count already at 0 stays 0 rather than going to
                // -1.
                bean.storeAmount--;
                if (bean.storeAmount < 0) {
                    bean.storeAmount = 0;
                }
                setStore(getContext(), bean.setId, 0);
                updateStoreAmount();
                setCollectionImageResource(false);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(getContext(), msg);
            }
        });
        p.execute();
    }

    /**
     * 检查合集的收藏信息是否被保存到本地
     *
     * @param context
     * @param setId
     * @return
     */
    public boolean isStored(Context context, int setId) {
        // Preferences file named after this class. Key is setId, "_", login user id, so setId 42 gives
        // a key starting "42_". Stored values are 1 for collected and 0 for not.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SetDetailHeaderLayout.class.getSimpleName(), Context.MODE_PRIVATE);
        // contains separates "never cached" from a cached 0. Only a missing key leads
        // setEntityUserSetDetailBean to query the network.
        if (sharedPreferences.contains(setId + "_" + UserSessionManager.getInstance().getLoginUserId())) {
            return true;
        }
        return false;
    }

    /**
     * 获取保存到本地的合集收藏信息
     *
     * @param context
     * @param setId
     */
    public boolean getStoredFlag(Context context, int setId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SetDetailHeaderLayout.class.getSimpleName(), Context.MODE_PRIVATE);
        // A missing key reads as -1, and anything but 1 counts as not collected.
        int flag = sharedPreferences.getInt(setId + "_" + UserSessionManager.getInstance().getLoginUserId(), -1);
        return flag == 1;
    }

    /**
     * 更新合集的收藏状态
     *
     * @param context
     * @param setId
     * @param flag
     */
    public void setStore(Context context, int setId, int flag) {
        // commit writes synchronously, so a following isStored or getStoredFlag sees the new
        // value.
        context.getSharedPreferences(SetDetailHeaderLayout.class.getSimpleName(), Context.MODE_PRIVATE).edit()
                .putInt(setId + "_" + UserSessionManager.getInstance().getLoginUserId(), flag).commit();
    }
}
