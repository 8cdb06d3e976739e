/*
 * Lists up to five alternative download links from a DebugInfoItem. Each link is a TextView whose
 * tag holds its URL, and tapping one opens the URL with an ACTION_VIEW intent and closes the
 * dialog. The title comes from DownloadPermissionManager. A slot is shown only when both its title
 * and URL are non-empty and is hidden otherwise. The overrides give SpecialDialog the content
 * layout, the background and the view binding.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.bean.game.info.DebugInfoItem;
import com.garnorio.market.helper.DownloadPermissionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 侵权下载链接弹出框
 */
public class TortDownloadDialog extends SpecialDialog implements View.OnClickListener {

    /**
     * May be null; the five slots then keep their layout visibility and get no tag.
     */
    private DebugInfoItem tortInfo;

    public TortDownloadDialog(Context context, DebugInfoItem debugInfoItem) {
        super(context);
        this.tortInfo = debugInfoItem;
    }

    @Override
    protected void inflateContent(View rootView) {
        //标题
        ((TextView) rootView.findViewById(R.id.dlg_game_tort_download_title))
                .setText(DownloadPermissionManager.getInstance().getTitle());
        //下载链接
        TextView one = (TextView) rootView.findViewById(
                R.id.dlg_game_tort_download_item_download_1);
        TextView two = (TextView) rootView.findViewById(
                R.id.dlg_game_tort_download_item_download_2);
        TextView three = (TextView) rootView.findViewById(
                R.id.dlg_game_tort_download_item_download_3);
        TextView four = (TextView) rootView.findViewById(
                R.id.dlg_game_tort_download_item_download_4);
        TextView five = (TextView) rootView.findViewById(
                R.id.dlg_game_tort_download_item_download_5);
        //绑定点击监听事件
        one.setOnClickListener(this);
        // All five slots share this dialog as their click listener, and onClick tells them apart
        // by view id.
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        // 填充数据
        if (tortInfo != null) {
            // 第一条
            if (!TextUtils.isEmpty(tortInfo.title1) && !TextUtils.isEmpty(tortInfo.url1)) {
                // Each slot needs both strings; for example, title1 set with url1 empty makes slot
                // one GONE, so every slot made visible here carries a URL tag.
                one.setVisibility(View.VISIBLE);
                one.setText(tortInfo.title1);
                one.setTag(tortInfo.url1);
            } else {
                // Explicitly hidden rather than left at the layout default, so only filled pairs
                // stay visible.
                one.setVisibility(View.GONE);
            }
            // 第二条
            if (!TextUtils.isEmpty(tortInfo.title2) && !TextUtils.isEmpty(tortInfo.url2)) {
                // The same title-and-URL rule as slot one, applied to the second pair.
                two.setVisibility(View.VISIBLE);
                two.setText(tortInfo.title2);
                two.setTag(tortInfo.url2);
            } else {
                two.setVisibility(View.GONE);
            }
            //第三条
            if (!TextUtils.isEmpty(tortInfo.title3) && !TextUtils.isEmpty(tortInfo.url3)) {
                three.setVisibility(View.VISIBLE);
                three.setText(tortInfo.title3);
                three.setTag(tortInfo.url3);
            } else {
                three.setVisibility(View.GONE);
            }
            //第四条
            if (!TextUtils.isEmpty(tortInfo.title4) && !TextUtils.isEmpty(tortInfo.url4)) {
                four.setVisibility(View.VISIBLE);
                four.setText(tortInfo.title4);
                four.setTag(tortInfo.url4);
            } else {
                four.setVisibility(View.GONE);
            }
            //第五条
            if (!TextUtils.isEmpty(tortInfo.title5) && !TextUtils.isEmpty(tortInfo.url5)) {
                five.setVisibility(View.VISIBLE);
                five.setText(tortInfo.title5);
                five.setTag(tortInfo.url5);
            } else {
                five.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*打开下载链接*/
            case R.id.dlg_game_tort_download_item_download_1:
            case R.id.dlg_game_tort_download_item_download_2:
            case R.id.dlg_game_tort_download_item_download_3:
            case R.id.dlg_game_tort_download_item_download_4:
            case R.id.dlg_game_tort_download_item_download_5: {
                // The tag is the URL string that inflateContent stored on the clicked slot.
                Uri uri = Uri.parse((String) v.getTag());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the link in whatever app handles ACTION_VIEW for that URI, then closes the
                // dialog.
                getContext().startActivity(intent);
                dismiss();
                break;
            }
        }
    }

    @Override
    protected int getContentLayout() {
        // Content layout holding the title and the five link slots bound in inflateContent.
        return R.layout.dlg_game_tort_download;
    }

    @Override
    protected int getContentBackgroundRes() {
        // Background drawable for the content area.
        return R.drawable.shape_dlg_bg;
    }
}
