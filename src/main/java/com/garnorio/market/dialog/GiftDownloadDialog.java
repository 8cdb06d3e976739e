/*
 * Prompts the user to download the game behind a gift, showing its icon, title and summary. The
 * gift is passed to the GiftDownloadAppLayout at the dlg_sure slot. This dialog only listens for
 * that layout's click so it can dismiss, and dlg_close dismisses it too.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.widget.gift.GiftDownloadAppLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 礼包对应游戏的下载提示
 */
public class GiftDownloadDialog extends com.garnorio.core.dialog.BaseDialog {

    private EntityGiftBean gift;

    public GiftDownloadDialog(Context context, EntityGiftBean giftInfo) {
        super(context);
        this.gift = giftInfo;
    }

    @Override
    protected void bindViews(View v) {
        ImageView iconView = (ImageView) v.findViewById(R.id.dlg_gift_download_app_icon);
        TextView nameView = (TextView) v.findViewById(R.id.dlg_gift_download_app_name);
        TextView summaryView = (TextView) v.findViewById(R.id.dlg_gift_download_app_content);

        ImageDisplayHelper.displayImage(gift.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        nameView.setText(gift.packageTitle);
        summaryView.setText(gift.gameSummary);

        v.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The dlg_sure id here holds a GiftDownloadAppLayout rather than a plain TextView, so this
        // cast depends on dlg_gift_download declaring that view type.
        GiftDownloadAppLayout downloadAppLayout = (GiftDownloadAppLayout) v.findViewById(R.id.dlg_sure);
        downloadAppLayout.setEntityGiftBean(gift);
        downloadAppLayout.setOnViewClickListener(new GiftDownloadAppLayout.OnViewClickListener() {
            @Override
            public void onViewClick() {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_gift_download;
    }
}
