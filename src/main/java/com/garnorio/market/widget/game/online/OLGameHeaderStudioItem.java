/*
 * Renders one row in a list of other games from the same developer: icon, name, category with file
 * size, a gift marker and a download button. setEntitySimpleAppInfoBean fills these views and then
 * passes the bean to GameInfoItemInListLayout. The base class then reports download state back
 * through setDownloadStatus and updateDownloadProgress, which only change the button text.
 * initView must run before binding, because it looks up the views and makes this item the button's
 * click listener.
 */
package com.garnorio.market.widget.game.online;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.view.icon.GiftIcon;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 单款联机
 * 开发商中其他游戏列表项
 */
public class OLGameHeaderStudioItem extends GameInfoItemInListLayout {

    private TextView sizeView, nameView;
    private ImageView iconView;
    private GiftIcon giftIcon;
    private DownloadTextView downloadView;

    public OLGameHeaderStudioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        // Every view is looked up in the inflated item view passed in, not in this layout, so the
        // ids must exist in that item layout.
        iconView = (ImageView) view.findViewById(R.id.layout_ol_game_studio_item_icon);
        nameView = (TextView) view.findViewById(R.id.layout_ol_game_studio_item_name);
        sizeView = (TextView) view.findViewById(R.id.layout_ol_game_studio_item_size);
        downloadView = (DownloadTextView) view.findViewById(R.id.layout_ol_game_studio_item_down);
        giftIcon = (GiftIcon) view.findViewById(R.id.layout_ol_game_studio_item_gift);
        // 设置点击监听
        downloadView.setOnClickListener(this);
    }

    @Override
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean entitySimpleAppInfoBean) {
        ImageDisplayHelper.displayImage(entitySimpleAppInfoBean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        // 名字
        nameView.setText(entitySimpleAppInfoBean.title);
        // 详细信息
        String title = entitySimpleAppInfoBean.secStandardCategoryName;
        // The secondary category wins when it has text; a null or empty one falls back to the
        // standard category.
        title = TextUtils.isEmpty(title) ? entitySimpleAppInfoBean.standardCategoryName : title;
        // For example, a category of "RPG" gives "RPG | " followed by the size as FormatUtil
        // formats it.
        sizeView.setText(title + " | " + FormatUtil.formatFileSize(entitySimpleAppInfoBean.downloadSize));
        // 礼包
        giftIcon.setGiftFlag(entitySimpleAppInfoBean.hasGift);
        // The base class gets the bean only after this row's own views are filled.
        super.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
    }

    @Override
    protected void updateDownloadProgress(long downloadSize, long allSize, String downloadSpeed, int status) {
        // Byte counts and speed are ignored, so the button changes only when the status changes,
        // not as progress moves.
        setDownloadStatus(status);
    }

    @Override
    protected void setDownloadStatus(int status) {
        super.setDownloadStatus(status);
        // The status is first handed to the base class, then mapped onto the button text.
        DownloadViewHelper.setStatusTextNoTest(downloadView,
                status, false);
    }

    @Override
    protected boolean isDownloadClick(View view) {
        // View does not override equals, so only the download button instance counts as a download
        // click.
        return view.equals(downloadView);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadView;
    }
}
