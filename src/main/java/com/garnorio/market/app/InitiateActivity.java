/*
 * Splash screen that first obtains storage and phone-state permissions, then starts a three-second
 * countdown that opens the main screen and finishes; a skip button is offered when the ad layout
 * is visible. Before the countdown starts, it scans a fixed list of external-storage download
 * folders, once per a stored preferences flag, for installer files whose names carry a numeric id.
 * It takes the most recently modified match, requests its detail, and either queues a download on
 * Wi‑Fi or, on other networks, waits until this activity has finished and then opens a no‑Wi‑Fi
 * notice screen. The finished flag set in finish() links the splash flow to that delayed retry
 * loop.
 */
package com.garnorio.market.app;

import com.garnorio.market.app.base.BaseActivity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garnorio.common.NetStateUtils;
import com.garnorio.common.NetworkUtils;
import com.garnorio.common.LogUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.game.detail.GameDetailRequest;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.PermissionUtils.PermissionCallback;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.widget.LoadSplashAdView;
import com.yxxinglin.xzid5411.R;

import java.io.File;

/**
 * 闪屏页(在此界面加载广告)
 */
public class InitiateActivity extends BaseActivity{

	private LoadSplashAdView splashAdView;
	private View splashAdLayout;

	/**
	 * 是否已经调用finish，供延迟下载使用
	 */
	private boolean finished;
	/**
	 * Kept in a field so the ad view can share it and onDestroy can cancel it.
	 */
	private CountDownTimer countDownTimer;
	private TextView countDownText;
	private View countDownLayout;

	@Override
	protected void initViews() {
		this.splashAdView = (LoadSplashAdView)findViewById(R.id.LoadingAdView);
		this.splashAdLayout = findViewById(R.id.splash_ad_layout);
		this.countDownText = (TextView)findViewById(R.id.activity_initiate_count_down_tv);
		this.countDownLayout = findViewById(R.id.activity_initiate_count_down_layout);
		if(shouldSkipSplash())
			finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_initiate_logo;
	}
	
	/**
	 * 检查是否从launcher启动
	 */
	@Override
	protected void checkTaskRoot() {
		super.checkTaskRoot();
		// 如果不是任务根
		if(!isTaskRoot()){
			Intent intent = getIntent();
			if (intent != null) {
				String action = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
						&& Intent.ACTION_MAIN.equals(action)) {
					finish();
					return;
				}
			}
		}
	}
	
	/**
	 * 先在此界面申请读写存储卡的权限
	 */
	@Override
	protected void checkPermissions() {
		// With storage already granted, only phone state is requested and checkStorage is false,
		// so a denial never blocks entry. Otherwise a notice dialog comes first, and its button
		// requests all three permissions with checkStorage true.
		if (PermissionUtils.hasPermissions(
				this,
				new String[]{
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
			requestStoragePermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, false);
		} else {
			// 弹出提示框
			DialogManager.getInstance().showSingleConfirmDialog(
					this,
					"小鹿提示",
					"系统即将获取若干权限，用于下载游戏等常规功能使用。请选择允许/确认，如拒绝可能会导致无法正常使用助手。",
					"确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestStoragePermissions(new String[]{
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.READ_PHONE_STATE,
							}, true);
						}
					});
		}
	}

	private void requestStoragePermissions(String[] permissions, final boolean checkStorage) {
		// Being granted or cancelled both lead to the countdown; a denial leads there only when
		// isRequired reports false.
		requestPermissions(permissions, 2000, new PermissionCallback() {
			@Override
			public void onGranted(int requestCode) {
				startCountDownAndEnter();
			}

			@Override
			public void onDenied(int requestCode) {
				if(!isRequired()) {
					onCancel();
				}
			}

			@Override
			public void onCancel() {
				startCountDownAndEnter();
			}

			@Override
			public boolean isRequired() {
				// With checkStorage true, the permissions stay required only while read/write
				// storage is still missing. For example, if storage is granted but phone state is
				// denied, this returns false, onDenied calls onCancel, and the countdown starts.
				if(checkStorage) {
					return !PermissionUtils.hasPermissions(
							InitiateActivity.this,
							new String[]{
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE});
				}
				return checkStorage;
			}

			@Override
			public String getRationale() {
				return "授权失败，应用将无法正常运行，请点击“确定”前往权限管理授予小鹿助手“读写存储”权限。";
			}
		});
	}

	private void startCountDownAndEnter() {
		// 扫描下载目录中的客户端安装包
		this.scanDownloadApks();

		MarketApplication.postDownAppAwards();
		// 倒计时
		countDownTimer = new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors the value, and the +1 compensates: 2990 ms left shows 3,
				// 1990 shows 2, and 990 shows 1.
				long count = millisUntilFinished / 1000;
				String countString = String.format(getString(R.string.text_splash_skip), (count + 1));
				countDownText.setText(countString);
			}

			@Override
			public void onFinish() {
				String countString = String.format(getString(R.string.text_splash_skip), 1);
				countDownText.setText(countString);
				// 启动主界面
				HomeModuleUtils.startMainActivity(activity, 0);
				InitiateActivity.this.finish();
			}
		};
		countDownTimer.start();
		// Visibility is checked once, at the moment the countdown starts. The skip button does the
		// same as onFinish: it opens the main screen with 0 and finishes.
		if (splashAdLayout.getVisibility() == View.VISIBLE){
			// 显示计时器
			countDownLayout.setVisibility(View.VISIBLE);
			countDownLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转主页
					HomeModuleUtils.startMainActivity(activity, 0);
					InitiateActivity.this.finish();
				}
			});
		}
		splashAdView.setCountDownTimer(countDownTimer);
	}

	private boolean shouldSkipSplash() {
		return false;
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	/**
	 * 扫描下载目录中的客户端安装包,并自动下载最新一个对应的应用
	 */
	private void scanDownloadApks(){
		// 后台静默扫描App
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// 是否扫描过
		boolean isShow = sp.contains("");
		// 需要扫描的目录
		String[] dirs = new String[]{
				new File(Environment.getExternalStorageDirectory(), "360Browser/download").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "tencent/qqfile_recv").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "下载").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "下载/app").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "下载/App").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "Download").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "Download/App").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "Download/app").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "download/App").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "download/app").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "downLoad").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "downLoad/App").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "downLoad/app").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "DownLoad").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "DownLoad/App").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "DownLoad/app").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "baidu/flyflow/downloads").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "baidu/searchbox/downloads").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "UCDownloads").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "QQBrowser/安装包").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "2345Browser/2345Packages").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "MGDownload").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "XPBrowser/download").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "huohoubrowser/downloads").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "2345上网导航/安装包").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "TTDownload/installapk").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "4G-explorer/app").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "kbrowser_fast/download").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "MxBrowser/Downloads").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "haowangzhi/com.pcpop.popapk").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "ColorOS/Browser/Download").getAbsolutePath(),
				new File(Environment.getExternalStorageDirectory(), "Download/browser").getAbsolutePath(),
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
		};
		// Runs only with external storage mounted and when the scan flag has not been stored yet; the flag is
		// written at the end regardless, so it is attempted at most once.
		if (NetworkUtils.isSdCardAvailable() && !isShow) {
			// The timestamp starts at 0 and the id starts empty, so only a file with a strictly
			// newer lastModified replaces them. An empty id after the loops means nothing matched
			// and no request is sent.
			LogUtils.log("InitiateActivity find appId>>>>");
			// 应用下载时间
			long largestLastModified = 0;
			// 应用id
			String largestPackageId = "";
			// 遍历这些目录
			for (String dir : dirs) {
				// 对应目录的file
				File outDir = new File(dir);
				// listFiles returns null for a folder that is absent or unreadable, and such
				// folders are skipped.
				File[] files = outDir.listFiles();
				// 有文件
				// 判断文件是否为客户端安装包
				if(files != null) {
					for (File file : files) {
						String fileName = file.getName();
						LogUtils.log("InitiateActivity >>>> " + fileName);

						if(!fileName.endsWith(".apk"))
							continue;

						// The name must both start with the expected prefix and end with the
						// client suffix; anything else, including plain apk files, is ignored.
						if(!fileName.startsWith("ccplay_") || !fileName.endsWith("_client.apk")){
							continue;
						}
						int startIndex = fileName.indexOf("ccplay_");
						int endIndex = fileName.indexOf("_client.apk");
						LogUtils.log("InitiateActivity >>>> ", startIndex, endIndex);
						// At least one character must sit between the prefix and the suffix. With
						// the 7-character prefix at index 0, a name made only of prefix plus
						// suffix has its suffix at index 7, so 7 <= 7 and the file is skipped.
						if (endIndex <= ("ccplay_").length() + startIndex) {
							continue;
						}
						if(startIndex != 0){
							continue;
						}
						// 应用的id
						String packageId;
						// The id is the text between the prefix and the suffix; a name with 12345
						// there yields "12345". parseLong throws for non-digits or values beyond
						// long range, and the catch then drops just that file.
						try {
							packageId = fileName.substring(startIndex
									+ ("ccplay_").length(), endIndex);
							LogUtils.log("InitiateActivity >>>> newPackageId：" + packageId);
							// 截取id 不是id将会抛错
							Long.parseLong(packageId);

							// 获取这个应用的下载时间戳
							long lastModified = file.lastModified();
							LogUtils.log("InitiateActivity >>>" + lastModified);

							// 将最新下载的应用储存下来
							if (lastModified > largestLastModified) {
								// When two files have equal timestamps, the one found first keeps
								// its place, so folder order in the array decides ties.
								largestPackageId = packageId;
								largestLastModified = lastModified;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// 是否有要下载的应用
			if (!TextUtils.isEmpty(largestPackageId)) {
				// Application上下文
				final Context context = activity.getApplicationContext();
				// 获取详情
				GameDetailRequest gameDetailRequest = new GameDetailRequest(context, largestPackageId, new NetworkCallback() {
					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						// The response data is treated as an EntityGameDetailBean; if its pkg is
						// already installed, nothing is downloaded.
						EntityGameDetailBean entity = (EntityGameDetailBean) ((ResponseData) o).data;
						String packageName = entity.pkg;
						if (PackageInfoUtils.getInstance().isInstalled(packageName)) {
							return;
						}
						// versionCode 为 0 时使用极速下载的地址和版本
						int isOldVersion = entity.versionCode == 0 ? 1 : 0;
						entity.source = "";
						entity.sourceObject = "";
						entity.downloadFlag = "";
						entity.downloadType = isOldVersion;
						// 版本名
						String versionName = isOldVersion != 0 ? entity.speed_version_name : entity.versionName;
						String appName = entity.title + "_" + versionName;
						// 下载的真实包名
						String realPackageName = entity.realPkg;
						// 原包名
						String uPackageName = entity.pkg;
						// 下载地址
						String downloadUrl = isOldVersion != 0 ? entity.speedUrl : entity.downloadUrl;
						// icon
						String iconUrl = entity.icon;
						// 下载到本地的地址
						String downloadPath = DownloadPathUtils.getApkPath(context, entity.pkg, versionName, entity.downloadType);
						// 按文件格式选择保存路径
						String fileType = DownloadPathUtils.getCpkPath(context, entity.pkg, versionName);
						// Despite its name, fileType holds a save path: the getCpkPath result by
						// default, replaced by the apk path when the entity's fileType is null or
						// ends in "apk".
						if (entity.fileType == null || entity.fileType.endsWith("apk"))
							fileType = downloadPath;
						// 文件大小
						long fileSize = isOldVersion != 0 ? entity.speed_download_size : entity.downloadSize;

						// 汇报数据
						String params = DownloadManager.getDownloadExtra(entity);
						// 判断当前的网络情况
						if (NetStateUtils.isNetworkConnected(context)) {
							// 是否是wifi
							if (NetStateUtils.isWifiConnected(context)) {
								// 开始下载
								MarketApplication.addDownloadTask(appName,
										uPackageName,
										realPackageName,
										downloadUrl,
										iconUrl,
										fileType,
										fileSize,
										"",
										0,
										false,
										entity.downloadType,
										params);
								ToastUtils.showToast(context, "正在下载" + entity.title);
							} else {
								// On a connected network other than Wi‑Fi, the download is
								// deferred to the notice screen. With no network at all, neither
								// branch runs and the found app is not fetched, while the flag
								// below still stops later scans.
								scheduleDownloadTask(context,
										appName,
										uPackageName,
										realPackageName,
										downloadUrl,
										iconUrl,
										fileType,
										params,
										fileSize,
										"",
										0,
										1000);
							}
						}
					}
				});
				gameDetailRequest.execute();
			}
		}
		// 不再扫描
		sp.edit().putBoolean("", true).apply();
	}

	private void scheduleDownloadTask(final Context context,
									  final String appName,
									  final String uPackageName,
									  final String realPackageName,
									  final String downloadUrl,
									  final String iconUrl,
									  final String fileType,
									  final String params,
									  final long fileSize,
									  final String renameType,
									  final int secOrigin,
									  long delay) {
		// new Handler() binds to the looper of the thread that calls scheduleDownloadTask, and
		// each retry is posted back to that same looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The task re-posts itself every 1000 ms until finish() has set the flag, then
				// starts the notice screen with the context it captured. The scan passes the
				// application context, so the launch does not go through the finished activity.
				if(finished) {
					// 弹出图文提示
					SettingsModuleUtils.startNoWifiDownNoticeActivity(context,
							appName,
							uPackageName,
							realPackageName,
							downloadUrl,
							iconUrl,
							fileType,
							params,
							fileSize,
							renameType,
							secOrigin);
				} else {
					scheduleDownloadTask(context,
							appName,
							uPackageName,
							realPackageName,
							downloadUrl,
							iconUrl,
							fileType,
							params,
							fileSize,
							renameType,
							secOrigin,
							1000L);
				}
			}
		}, delay);
	}

    @Override
    protected void onResume() {
        super.onResume();
		//  统计Page页的时长采集接口
        JPushInterface.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
		//  统计Page页的时长采集接口
        JPushInterface.onPause(activity);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1199 returning RESULT_CANCELED (0) starts the countdown here; other
		// results are left to the base class.
		if (requestCode == 1199 && resultCode == 0){
			startCountDownAndEnter();
		}
	}

	
	@Override
	public void finish() {
		super.finish();
		// The flag is set on every finish path: task-root exit, countdown end and skip. The
		// pending download runnable polls it.
		finished = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onFinish from opening the main screen, and onTick from updating the
		// text, after the activity is destroyed.
		if(countDownTimer != null)
			countDownTimer.cancel();
	}
}
