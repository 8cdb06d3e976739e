/*
 * Builds a debug screen at runtime inside one LinearLayout. It adds an update test entry, one row
 * per preset API host with the current host checked, a custom host input, and read-only rows for
 * channel, version, city, IP, whitelist, contact info and download debug entries. Picking a
 * different host stores it through ApiHostConfig, clears DownloadPermissionManager and exits the
 * process three seconds later. The update test lowers AppConfig's versionCode to 1 so that a newer
 * server version shows the update dialog, and onDestroy restores the real value.
 */
package com.garnorio.market.app.settings;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.AppConfig;
import com.garnorio.common.DensityUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.game.info.DebugInfoItem;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.helper.AccountManager;
import com.garnorio.market.helper.DownloadPermissionManager;
import com.garnorio.market.helper.WhiteListManager;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.settings.AppVersionRequest;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.file.ChannelHelper;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 选择开发地址的页面
 */
public class DebugActivity extends BaseActionbarActivity {

	/** 可供选择的域名地址 */
	public String hostUrls[] = { "http://android-api.market.example",
			"http://android-test-api.market.example", "http://android-test2-api.market.example" };

	/**
	 * Row padding of 7.5dp converted to pixels; every row helper reads it, so initLayout computes
	 * it before building any row.
	 */
	private int padding;

	/**
	 * Pending update request, kept in a field so the callback can read its results; it is cleared
	 * in onFinish.
	 */
	private AppVersionRequest updateChecker;

	/**
	 * Only sets the title; all views are built in initLayout.
	 */
	@Override
	protected void initData() {
		setTitle("地址选择");
	}

	@Override
	protected void initLayout() {
		// Every row below is appended to this container, which comes from the layout returned by
		// getLayoutId.
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_linearLayout);

		padding = DensityUtils.dip2px(getApplicationContext(), 7.5f);

		// 先更新
		addUpdateTestItem(layout);

		// currentHost is captured once and passed to every option, so switchHost can ignore taps
		// on the host already in use.
		final String currentHost = ApiHostConfig.getHost();
		String[] array = hostUrls;
		boolean result = false;
		for (final String item : array) {
			// Every preset is added; result only records whether any of them matched the current
			// host.
			boolean temp = addHostOption(layout, item, currentHost);
			if (temp) {
				result = true;
			}
		}

		if (!result) {
			// 说明没有预设的地址
			// 将当前地址设置为预设地址
			addHostOption(layout, currentHost, currentHost);
		}
		// The custom host bar is a RelativeLayout with the button pinned right and the input
		// filling the space to its left, both 45dp tall.
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				DensityUtils.dip2px(getApplicationContext(), 45f));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		final Button button = new Button(this);
		final EditText input = new EditText(this);
		button.setText("设置");
		// The button needs an id so the input can be placed to its left with LEFT_OF.
		button.setId(R.id.dlg_close);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input is trimmed, and an empty value is ignored, so a blank tap changes nothing.
				String value = input.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					return;
				}
				if (!value.startsWith("http://")
						&& !value.startsWith("https://")) {
					value = "http://" + value;
				}
				switchHost(value, currentHost);
			}
		});
		relativeLayout.addView(button, layoutParams);
		input.setHint("输入自定义地址，格式：http://xx.xx.xx");
		RelativeLayout.LayoutParams layoutParams01 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getApplicationContext(), 45f));
		layoutParams01.addRule(RelativeLayout.LEFT_OF, R.id.dlg_close);
		relativeLayout.addView(input, layoutParams01);
		relativeLayout.setBackgroundResource(R.drawable.common_white_2_gray_selector);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getApplicationContext(), 45f));
		layout.addView(relativeLayout, layoutParams1);
		// Each row is followed by a divider inflated from layout_line; every helper below repeats
		// this pattern.
		layout.addView(ViewUtils.inflate(this,R.layout.layout_line));

		// 添加当前渠道名称
		addChannelItem(layout);

		// 添加当前版本信息
		addVersionItem(layout);

		// 添加当前城市信息
		addCityItem(layout);

		// 添加当前ip信息
		addIpItem(layout);

		// 发帖的用户列表
		addWhitelistItem(layout);

		addContactItem(layout);

		// 添加调试信息
		SparseArray<DebugInfoItem> debugInfos = DownloadPermissionManager.getInstance().getDebugInfos();
		if(debugInfos != null && debugInfos.size() > 0){
			// The SparseArray is walked by index and read through keyAt, because its keys need not
			// be contiguous.
			for (int i = 0; i < debugInfos.size(); i++) {
				TextView debugInfo = new TextView(activity);
				debugInfo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				debugInfo.setCompoundDrawablePadding(padding);
				debugInfo.setPadding(padding, padding * 2, padding, padding * 2);
				debugInfo.setBackgroundResource(R.drawable.common_white_2_gray_selector);
				debugInfo.setText(debugInfos.get(debugInfos.keyAt(i)).toString());
				LinearLayout.LayoutParams layoutInfo = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				layout.addView(debugInfo, layoutInfo);
				layout.addView(ViewUtils.inflate(this,R.layout.layout_line));
			}
		}
	}

	/**
	 * Adds one tappable host row and returns true when url equals currentHost; only in that case
	 * does the row carry the check mark drawable.
	 */
	private boolean addHostOption(LinearLayout layout, final String url,
			final String currentHost) {
		boolean equals = url.equals(currentHost);
		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setSingleLine();
		textView.setCompoundDrawablePadding(padding);
		textView.setPadding(padding, 0, padding, 0);
		// Only the right-hand drawable slot is used; 0 leaves it empty for hosts that are not
		// current.
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				equals ? R.drawable.lion_checked : 0, 0);
		textView.setText(url);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchHost(url, currentHost);
			}
		});
		textView.setBackgroundResource(R.drawable.common_white_2_gray_selector);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getApplicationContext(), 45f));
		layout.addView(textView, layoutParams1);
		layout.addView(ViewUtils.inflate(this,R.layout.layout_line));
		return equals;
	}

	/** 切换地址 */
	private void switchHost(String host, String currentHost) {
		// Tapping the current host does nothing, so there is no toast and no process exit.
		if (currentHost.equals(host)) {
			return;
		}
		ApiHostConfig.setHost(getApplicationContext(), host);
		ToastUtils.showToast(getApplicationContext(), "已切换请求地址~");
		DownloadPermissionManager.getInstance().clear();
		// 3秒后退出进程
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				System.exit(0);
			}
		}, 3000L);
	}

	/**
	 * Adds the centered update test row at the top of the list; tapping it runs checkUpdate.
	 */
	private void addUpdateTestItem(ViewGroup layout) {
		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setCompoundDrawablePadding(padding);
		textView.setPadding(padding, 0, padding, 0);
		textView.setText("更新测试");
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkUpdate();
			}
		});
		textView.setBackgroundResource(R.drawable.common_white_2_gray_selector);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getApplicationContext(), 45f));
		layout.addView(textView, layoutParams1);
		layout.addView(ViewUtils.inflate(this,R.layout.layout_line));
	}

	/** 检查更新 */
	private void checkUpdate() {
		// Lowering the local version to 1 makes the comparison below treat nearly any server
		// version as newer; onDestroy puts the real code back.
		AppConfig.getInstance().versionCode = 1;
		// 打开升级提示框
		updateChecker = new AppVersionRequest(this, new NetworkCallback() {
			@Override
			public void onSuccess(Object object) {
				// An update state of 0 shows the already-latest toast. Any other state shows the
				// dialog only when the bean exists and its versionCode exceeds the lowered local
				// value.
				if (updateChecker.getUpdateState() == 0) {
					ToastUtils.showToast(activity,
							R.string.toast_app_version_is_last);
				} else {
					EntityAppCheckUpdateBean updateBean = updateChecker
							.getUpdateBean();
					if (updateBean != null
							&& updateBean.versionCode > AppConfig.getInstance().versionCode) {
						DialogManager.getInstance().showCheckUpdateDialog(activity, updateBean, null);
					}
				}
			}

			@Override
			public void onFinish() {
				hideLoadingDialog();
				// Clearing the field drops the finished request.
				updateChecker = null;
			}
		});
		updateChecker.execute();
	}

	/**
	 * Shows the channel name that AppConfig maps from ChannelHelper's channel code.
	 */
	private void addChannelItem(LinearLayout layout) {
		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setCompoundDrawablePadding(padding);
		textView.setPadding(padding, 0, padding, 0);
		textView.setBackgroundResource(R.drawable.common_white_2_gray_selector);

		PackageInfoUtils.getPackageInfo(activity, activity.getPackageName());

		String channelCode = ChannelHelper.getInstance(activity).getChannelCode();
		String channelName = AppConfig.getInstance().getChannelName(
				channelCode);

		textView.setText("渠道名称: " + channelName);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getApplicationContext(), 45f));
		layout.addView(textView, layoutParams1);
		layout.addView(ViewUtils.inflate(this,R.layout.layout_line));
	}

	private void addVersionItem(LinearLayout layout) {
		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setCompoundDrawablePadding(padding);
		textView.setPadding(padding, 0, padding, 0);
		textView.setBackgroundResource(R.drawable.common_white_2_gray_selector);

		PackageInfo info = PackageInfoUtils.getPackageInfo(activity,
				activity.getPackageName());

		int versionCode = info.versionCode;
		String versionName = info.versionName;
		// Both values share one row, split by a newline.
		textView.setText("当前versionName: " + versionName + "\n当前versionCode: "
				+ versionCode);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getApplicationContext(), 45f));
		layout.addView(textView, layoutParams1);
		layout.addView(ViewUtils.inflate(this,R.layout.layout_line));
	}

	/**
	 * Shows the whitelist ids from WhiteListManager after the label, joined by commas.
	 */
	private void addWhitelistItem(LinearLayout layout) {
		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setCompoundDrawablePadding(padding);
		textView.setPadding(padding, 0, padding, 0);
		textView.setBackgroundResource(R.drawable.common_white_2_gray_selector);

		StringBuilder result = new StringBuilder("发帖用户白名单：");
		List<Integer> whiteList = WhiteListManager.getInstance().getWhiteList();
		if (whiteList != null && !whiteList.isEmpty()) {
			for (Integer item : whiteList) {
				result.append(item);
				result.append(",");
			}
			// The loop leaves a trailing comma, which is removed here: for [3, 7] the text is the
			// label followed by 3,7. A null or empty list leaves only the label.
			result.deleteCharAt(result.length() - 1);
		}

		textView.setText(result.toString());
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getApplicationContext(), 45f));
		layout.addView(textView, layoutParams1);
		layout.addView(ViewUtils.inflate(this,R.layout.layout_line));
	}
	
	/**
	 * Shows the two contact values from ServerConfigUtils, each under its own label and separated
	 * by a blank line.
	 */
	private void addContactItem(LinearLayout layout) {
		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setCompoundDrawablePadding(padding);
		// This row gets double vertical padding and MATCH_PARENT height because its text spans
		// several lines, unlike the 45dp single-line rows.
		textView.setPadding(padding, padding * 2, padding, padding * 2);
		textView.setBackgroundResource(R.drawable.common_white_2_gray_selector);

		StringBuilder result = new StringBuilder("游戏详情联系方式：");
		result.append("\n");
		result.append("btQQInfo:");
		result.append("\n");
		result.append(ServerConfigUtils.getBtQQInfo(activity));
		result.append("\n");
		result.append("\n");
		result.append("gfQQInfo:");
		result.append("\n");
		result.append(ServerConfigUtils.getGfQQInfo(activity));

		textView.setText(result.toString());
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.addView(textView, layoutParams1);
		layout.addView(ViewUtils.inflate(this,R.layout.layout_line));
	}

	private void addIpItem(LinearLayout layout) {
		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setCompoundDrawablePadding(padding);
		textView.setPadding(padding, 0, padding, 0);
		textView.setBackgroundResource(R.drawable.common_white_2_gray_selector);
		// A null ip prints as the text null through string concatenation.
		String ip = AccountManager.getInstance().getIp();
		textView.setText("当前ip: " + ip);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getApplicationContext(), 45f));
		layout.addView(textView, layoutParams1);
		layout.addView(ViewUtils.inflate(this,R.layout.layout_line));
	}

	private void addCityItem(LinearLayout layout) {
		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setCompoundDrawablePadding(padding);
		textView.setPadding(padding, 0, padding, 0);
		textView.setBackgroundResource(R.drawable.common_white_2_gray_selector);
		String city = AccountManager.getInstance().getCity();
		textView.setText("所在城市: " + city);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getApplicationContext(), 45f));
		layout.addView(textView, layoutParams1);
		layout.addView(ViewUtils.inflate(this,R.layout.layout_line));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the real version code that checkUpdate may have overwritten with 1.
		AppConfig.getInstance().versionCode = AppConfig.getInstance()
				.getVersionCode(activity);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_linearlayout;
	}

}
