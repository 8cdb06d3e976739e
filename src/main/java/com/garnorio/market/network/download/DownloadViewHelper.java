/*
 * Maps an integer download status code to a button label and a button style, and binds a game icon
 * that opens the game's detail page. setStatusText picks one string resource per status. One flag
 * switches the install and open states to their test-version wording, and another picks between
 * the requesting and pause labels for status 1. setButtonStyle picks a background style from the
 * same codes. All methods are static, hold no state and write straight into the views they are
 * given, so label and style come from separate calls that must be passed the same status.
 */
package com.garnorio.market.network.download;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 此方法只作用于下载时候的界面显示
 */
public class DownloadViewHelper {

	/**
	 * Any status not listed, such as 0 or 7, falls to the default download label. Statuses -103
	 * and -99 show the same text. For example, status 3 or -102 with httpAddress true both show
	 * the install-test-version text, and with it false they show the plain install text.
	 */
	public static void setStatusText(final TextView tv, int status, boolean talkDownloading, boolean httpAddress) {
		switch (status) {
		// 不解压状态
		case -103:
			tv.setText(R.string.text_unzip);
			break;
		// 安装状态
		case -102:
			if (httpAddress) {
				tv.setText(R.string.text_game_detail_install_test_version);
			} else {
				tv.setText(R.string.text_install);
			}
			break;
		// 解压状态
		case -101:
		case -100:
			tv.setText(R.string.text_unzip_ing);
			break;
		case -99:
			tv.setText(R.string.text_unzip);
			break;
		// 不安装状态
		case -10:
			tv.setText(R.string.text_not_install_ing);
			break;
		// 红包安装状态
		case -9:
			tv.setText(R.string.text_red_packet_installed);
			break;
		// 红包已领取状态
		case -8:
			tv.setText(R.string.text_red_packet_ed);
			break;
		// 红包状态
		case -7:
			tv.setText(R.string.text_red_packet);
			break;
		// 暂停中下载状态
		case -4:
			tv.setText(R.string.text_download_pause_ing);
			break;
		// 更新状态
		case -3:
			tv.setText(R.string.text_update);
			break;
		// 打开状态
		case -2:
			if (httpAddress) {
				tv.setText(R.string.text_game_detail_open_test_version);
			} else {
				tv.setText(R.string.text_open);
			}
			break;
		// 进行中下载状态
		case 1:
			// Status 1 shows the requesting label while talkDownloading is true. Otherwise it
			// shows the pause label, the same one status 2 always gets.
			if (talkDownloading) {
				tv.setText(R.string.text_download_request_ing);
			} else {
				tv.setText(R.string.text_download_pause);
			}
			break;
		case 2:
			tv.setText(R.string.text_download_pause);
			break;
		// 直接安装状态
		case 3:
			if (httpAddress) {
				tv.setText(R.string.text_game_detail_install_test_version);
			} else {
				tv.setText(R.string.text_install);
			}
			break;
		// 继续状态
		case 4:
		case 5:
		case 6:
			tv.setText(R.string.text_download_go_on);
			break;
		// 下载状态
		default:
			tv.setText(R.string.text_download);
			break;
		}
	}

	/**
	 * 状态文字但不显示测试版本
	 */
	public static void setStatusTextNoTest(final TextView tv, int status, boolean talkDownloading) {
		// Passes httpAddress as false, so the install states (-102, 3) and the open state (-2)
		// never show the test-version wording.
		setStatusText(tv, status, talkDownloading, false);
	}

	/**
	 * 加载游戏图标
	 */
	public static void loadGameIcon(final ImageView iv,
			final EntitySimpleAppInfoBean entityInfo) {
		// The listener captures entityInfo, so a click opens the detail page for the bean given at
		// bind time. Binding again replaces the earlier listener.
		ImageDisplayHelper.displayImage(
				entityInfo.icon, iv, ImageDisplayHelper
						.createGameIconOptions());
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameModuleUtils.startGameDetailActivity(v.getContext(), entityInfo.title,
						String.valueOf(entityInfo.appId));
			}
		});
	}

	/**
	 * 根据不同的状态设置下载按钮样式
	 */
	public static void setButtonStyle(final TextView tv, Context context, int status) {
		// Only status 3 gets blue, and -2, 4 and 5 get gray. Every other code, including 1, 2 and
		// 6, gets red, so status 6 shares the continue label with 4 and 5 but keeps the red style.
		switch (status) {
		case 3:
			DownloadViewHelper.setBlueButton(tv, context);
			break;
		case -2:
		case 4:
		case 5:
			DownloadViewHelper.setGrayButton(tv, context);
			break;
		default:
			DownloadViewHelper.setRedButton(tv, context);
			break;
		}
	}

	/** 蓝色圆角 **/
	public static void setBlueButton(final TextView tv, Context context) {
		tv.setTextColor(context.getResources().getColor(R.color.common_white));
		tv.setBackgroundResource(R.drawable.common_circle_blue_selector);
	}

	/** 灰色圆角 **/
	public static void setGrayButton(final TextView tv, Context context) {
		tv.setTextColor(context.getResources().getColor(
				R.color.common_basic_red));
		tv.setBackgroundResource(R.drawable.common_circle_gray_selector);
	}

	/** 红色圆角 **/
	public static void setRedButton(final TextView tv, Context context) {
		tv.setTextColor(context.getResources().getColor(R.color.common_white));
		tv.setBackgroundResource(R.drawable.common_circle_red_selector);
	}

	/** 不可用圆角 **/
	public static void setDisabledButton(final TextView tv, Context context) {
		// The disabled and frame styles share the gray text color and differ only in their
		// background drawable.
		tv.setTextColor(context.getResources().getColor(
				R.color.common_text_gray));
		tv.setBackgroundResource(R.drawable.common_circle_disable_selector);
	}

	/** 框框 **/
	public static void setFrameButton(final TextView tv, Context context) {
		tv.setTextColor(context.getResources()
				.getColor(R.color.common_text_gray));
		tv.setBackgroundResource(R.drawable.common_circle_frame_nor);
	}
}
