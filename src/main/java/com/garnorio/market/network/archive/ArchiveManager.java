/*
 * Manages game save archives per package. It tracks download state, loads a local archive or
 * queues its download, and creates, clears and deletes archives. Load, save and clear actions are
 * handed to the game through an explicit intent. A fetch URL must first be registered per package
 * with putUrl. resolveArchivePath then uses a per-package key cached in tokens, fetching it on a
 * background thread when absent, and launchArchiveActivity delivers it with the action.
 * loadWaitAnimation empties both caches and decodes the waiting animation; outcomes are reported
 * through ArchiveLogger, not return values.
 */
package com.garnorio.market.network.archive;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garnorio.common.ThreadUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.dialog.ArchiveCoverDialog;
import com.garnorio.market.dialog.ArchiveInputDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.bean.archive.ArchiveItemBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.archive.ArchiveDeleteRequest;
import com.garnorio.market.network.protocols.archive.ArchiveKeyFetcher;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.archive.ArchiveUploader;
import com.yxxinglin.xzid5411.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/*************
 * 【存档文件】处理管理器
 *************/
public class ArchiveManager {

    private static ArchiveManager instance;

    //等待动画
    private AnimationDrawable waitAnimation = null;

    // 包名与获取到的存档路径数据对应
    private HashMap<String, String> tokens  = new HashMap<>();
    // 包名与获取地址对应
    private HashMap<String, String> urls    = new HashMap<>();

    private Handler mainHandler;

    public ArchiveManager() {
        // The handler is bound to the looper of the thread that creates the manager, so key-fetch
        // results are posted back to that thread.
        mainHandler = new Handler(Looper.myLooper());
    }

    public static ArchiveManager getInstance() {
        // The class lock makes concurrent first calls share one instance; the constructor is
        // public, so other instances can still be made.
        synchronized (ArchiveManager.class) {
            if (instance == null) {
                instance = new ArchiveManager();
            }
        }
        return instance;
    }

    /**
     * 加载等待动画
     */
    public void loadWaitAnimation(Application mApplication) {
        // After this, every package must be registered again with putUrl, and every key is fetched
        // again.
        tokens.clear();
        urls.clear();
        waitAnimation = new AnimationDrawable();
        try {
            InputStream inputStream = mApplication.getResources().getAssets().open("wait.zip");
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer;
            // Each zip entry becomes one frame in archive order; 1000 / 25 = 40 ms per frame,
            // about 25 frames per second.
            while (zipInputStream.getNextEntry() != null) {
                buffer = new byte[1024 * 10];
                // The output buffer is reset per entry so each frame holds only that entry's
                // bytes.
                outputStream.reset();
                int len;
                while (-1 != (len = zipInputStream.read(buffer))) {
                    outputStream.write(buffer, 0, len);
                }
                byte[] aa = outputStream.toByteArray();
                BitmapDrawable bd = new BitmapDrawable(mApplication.getResources(), BitmapFactory.decodeByteArray(aa, 0, aa.length));
                waitAnimation.addFrame(bd, 1000 / 25);
            }
            outputStream.close();
            zipInputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置地址
     */
    public void putUrl(String packageName, String dataUrl) {
        // This must precede any load, save or clear for the package, because resolveArchivePath
        // fails without an entry.
        urls.put(packageName, dataUrl);
    }

    /**
     * 点击存档文件
     */
    public void handleArchiveClick(final ArchiveUploader archiveUploader, final ArchiveFileBean fileBean) {
        // Beans without an archive key are ignored.
        if (fileBean == null || TextUtils.isEmpty(fileBean.archiveKey)) {
            return;
        }
        MarketApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                String archiveKey = fileBean.archiveKey;
                try {
                    // State 64 on the clicked bean ends the click with no action.
                    if (64 == fileBean.state) {
                        return;
                    }
                    // 获取存档当前状态
                    ArchiveFileBean archiveFileBean = ArchiveDataManager.getInstance().getArchiveBean(archiveKey);
                    // The stored bean's state, not the clicked one, picks the action; states not
                    // listed do nothing.
                    switch (archiveFileBean.state) {
                        case 1:
                            // 空闲状态，使用传入的存档继续处理
                            archiveFileBean = fileBean;
                            archiveFileBean.state = 1;
                        // Case 1 falls through: the clicked bean replaces the stored one, then
                        // both 1 and 128 load the file or queue its download. 4 and 8 share the
                        // pause path, and 16 and 32 share the re-add path.
                        case 128:
                            loadOrDownload(archiveUploader, archiveFileBean, true);
                            break;
                        case 4:
                        case 8:
                            // 正在下载，暂停
                            MarketApplication.pauseArchiveDown(archiveKey);
                            break;
                        case 16:
                        case 32:
                            // 重新加入下载
                            MarketApplication.addArchiveDown(archiveUploader, archiveFileBean);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检测存档文件当前状态
     *
     * @param downloadListener 返回下载状态
     */
    public void checkArchiveState(ArchiveFileBean fileBean, ArchiveDownloadListener downloadListener) {
        // State 256 on the given bean is reported idle without looking up the stored state.
        if (256 == fileBean.state) {
            downloadListener.onArchiveIdle(fileBean);
        } else {
            // 获取存档当前状态
            ArchiveFileBean archiveFileBean = ArchiveDataManager.getInstance().getArchiveBean(fileBean.archiveKey);
            // Any state not listed triggers no listener call.
            switch (archiveFileBean.state) {
                case 1:
                    // 空闲状态
                    archiveFileBean = fileBean;
                // State 1 falls through after swapping in the given bean. The file check then sets
                // state 1 if the file is missing or 128 if present, so a stored 128 whose file was
                // deleted is reported idle with state 1.
                case 128:
                    // Package, name, id and subdirectory come from the selected bean, and the file
                    // name from the given bean.
                    String archivePath = DownloadPathUtils.buildArchivePath(archiveFileBean.packageName, archiveFileBean.archiveName, String.valueOf(archiveFileBean.archiveId), archiveFileBean.subDirectory, fileBean.fileName);
                    File archiveFile = new File(archivePath);
                    if (!archiveFile.exists()) {
                        // 存档不存在
                        archiveFileBean.state = 1;
                    } else {
                        // 存档存在
                        archiveFileBean.state = 128;
                    }
                    downloadListener.onArchiveIdle(archiveFileBean);
                    break;
                case 4:
                    downloadListener.onDownloadWait(archiveFileBean);
                    break;
                case 8:
                    downloadListener.onDownloadStart(archiveFileBean);
                    break;
                case 16:
                case 32:
                    downloadListener.onDownloadCancel(archiveFileBean);
                    break;
            }
        }
    }

    /**
     * 加载或者下载存档文件
     *
     * @param needDown        存档不存在时是否发起下载
     */
    public void loadOrDownload(ArchiveUploader archiveUploader, ArchiveFileBean fileBean, boolean needDown) {
        // 查找存档是否存在
        String archivePath = DownloadPathUtils.buildArchivePath(fileBean.packageName, fileBean.archiveName, String.valueOf(fileBean.archiveId), fileBean.subDirectory, fileBean.fileName);
        // The same five fields as in checkArchiveState locate the file, so both methods agree on
        // whether it exists.
        File archiveFile = new File(archivePath);
        // An existing file goes to the game with the load action; a missing one is queued only
        // when needDown is true, otherwise nothing happens.
        if (archiveFile.exists()) {
            // 加载存档文件
            ArchiveLogger.log("start", archiveUploader.toString(), "com.garnorio.market.archive.action.action_archive_load", fileBean);
            resolveArchivePath(archiveUploader, fileBean, archiveFile.getAbsolutePath(), "com.garnorio.market.archive.action.action_archive_load");
        } else {
            // 发起下载
            if (needDown) {
                MarketApplication.addArchiveDown(archiveUploader, fileBean);
            }
        }
    }

    /**
     * 拉起存档程序
     *
     * @param archivePaths 以换行分隔的存档路径
     */
    public void launchArchiveActivity(ArchiveUploader uploader, ArchiveFileBean fileBean, String archivePaths, String loadPath, String action) {
        try {
            // The key string is split on CRLF, so one fetched value can carry several archive
            // paths; two paths joined by CRLF give two entries.
            ArrayList<String> mArchivePathList = new ArrayList<>();
            // 创建相关的数据
            mArchivePathList.addAll(Arrays.asList(archivePaths.split("\r\n")));
            //创建Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            //指定跳转目标 目标包名于activity 包名+activity路径
            ComponentName comp = new ComponentName(fileBean.packageName, "com.game.ba.CacheActivity");
            //设置指定跳转
            intent.setComponent(comp);
            //设置指定参数值
            intent.putExtra("ACTION", action);
            // The target activity's class name is fixed and only the package varies; the game
            // receives the action, the path list and the file path.
            intent.putExtra("archive_path_list", mArchivePathList);
            intent.putExtra("archive_file_path", loadPath);
            //设置扩展参数
            JSONObject jsonObject = new JSONObject();
            // The JSON extra repeats the file path alongside the uploader's string form and the
            // archive's id, name, package and game fields.
            jsonObject.put("target", uploader.toString());
            jsonObject.put("file_path", loadPath);
            jsonObject.put("archiveId", fileBean.archiveId);
            jsonObject.put("archive_name", fileBean.archiveName);
            jsonObject.put("package_name", fileBean.packageName);
            jsonObject.put("game_id", fileBean.gameId);
            jsonObject.put("game_name", fileBean.gameName);
            intent.putExtra("extra_name_ext", jsonObject.toString());
            //设置标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //启动新Activity
            uploader.getContext().startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a package without that activity, is logged as fail with the
            // not-found message instead of being rethrown.
            e.printStackTrace();
            fileBean.message = uploader.getContext().getResources().getString(R.string.toast_archive_game_exists_none);
            ArchiveLogger.log("fail", uploader.toString(), action, fileBean);
        }
    }


    /**
     * 清空【存档文件】
     */
    public void clearArchive(ArchiveUploader archiveUploader, ArchiveFileBean fileBean) {
        // Clearing passes an empty file path together with the clear action.
        ArchiveLogger.log("start", archiveUploader.toString(), "com.garnorio.market.archive.action.action_archive_clear", fileBean);
        resolveArchivePath(archiveUploader, fileBean, "", "com.garnorio.market.archive.action.action_archive_clear");
    }

    /**
     * 选择存档位置并输入名称后发起存档
     */
    public void selectAndDownload(ArchiveUploader archiveUploader, final List<ArchiveItemBean> infoList, final ArchiveFileBean fileBean) {
        // Both branches share the input dialog. Confirming stores the name, zeroes gameId, empties
        // gameName, and sends the package's archive directory with the save action.
        Runnable archiveRunnable = new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().showArchiveInputDialog(archiveUploader.getContext(), new ArchiveInputDialog.OnInputConfirmListener() {
                    @Override
                    public void onInputConfirmed(String inputString) {
                        fileBean.archiveName = inputString;
                        fileBean.gameId = 0;
                        fileBean.gameName = "";
                        ArchiveLogger.log("start", archiveUploader.toString(), "com.garnorio.market.archive.action.action_archive", fileBean);
                        String loadPath = DownloadPathUtils.getArchiveDir(fileBean.packageName).getAbsolutePath();
                        resolveArchivePath(archiveUploader, fileBean, loadPath, "com.garnorio.market.archive.action.action_archive");
                    }
                });
            }
        };
        // With five or more existing archives, the user first picks one to overwrite and its id is
        // reused; with four or fewer, id 0 is sent.
        if (5 <= infoList.size()) {
            DialogManager.getInstance().showArchiveCoverDialog(archiveUploader.getContext(), infoList, new ArchiveCoverDialog.OnCoverSelectListener() {
                @Override
                public void onCoverSelected(ArchiveItemBean dataBean) {
                    fileBean.archiveId = dataBean.id;
                    archiveRunnable.run();
                }
            });
        } else {
            fileBean.archiveId = 0;
            archiveRunnable.run();
        }
    }

    /**
     * 拉起存档应用
     * 并使用此参数调用其相应功能
     */
    public void resolveArchivePath(final ArchiveUploader archiveUploader, final ArchiveFileBean fileBean, final String filePath, final String action) {
        // Both lookups are per package; the URL is required, the key is not.
        String token = tokens.get(fileBean.packageName);
        final String fetchUrl = urls.get(fileBean.packageName);
        // Without a registered URL, the action is logged as failed and nothing is launched.
        if (TextUtils.isEmpty(fetchUrl)) {
            ArchiveLogger.log("fail", archiveUploader.toString(), action, fileBean);
            return;
        }
        if (TextUtils.isEmpty(token)) {
            // The fetch runs on a new thread, and the launch is posted back through mainHandler. A
            // failed fetch logs fail and caches nothing, so the next call tries again.
            final Runnable archiveRunnable = new Runnable() {
                @Override
                public void run() {
                    ArchiveKeyFetcher fetcher = new ArchiveKeyFetcher();
                    fetcher.setUrl(fetchUrl);
                    try {
                        final String token = fetcher.fetchKey();
                        // The key is cached before launching, so later actions for this package
                        // skip the fetch until loadWaitAnimation clears the map.
                        tokens.put(fileBean.packageName, token);
                        ThreadUtils.post(mainHandler, new Runnable() {
                            @Override
                            public void run() {
                                launchArchiveActivity(archiveUploader, fileBean, token, filePath, action);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        ArchiveLogger.log("fail", archiveUploader.toString(), action, fileBean);
                    }
                }
            };
            new Thread(archiveRunnable).start();
        } else {
            // With a cached key, the game is launched synchronously on the calling thread.
            launchArchiveActivity(archiveUploader, fileBean, tokens.get(fileBean.packageName), filePath, action);
        }
    }

    /**
     * 删除【存档文件】
     */
    public void deleteArchive(final ArchiveUploader archiveUploader, ArchiveItemBean archiveBean) {
        // This bean only carries log data and the result message.
        final ArchiveFileBean fileBean = ArchiveFileBean.createFromItem(archiveBean);
        ArchiveLogger.log("start", archiveUploader.toString(), "com.garnorio.market.archive.action.action_archive_del", fileBean);
        // The delete request is addressed by the item id; no local file is touched here.
        new ArchiveDeleteRequest(archiveUploader.getContext(), archiveBean.id, new NetworkCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                fileBean.message = archiveUploader.getContext().getResources().getString(R.string.toast_archive_del_success);
                ArchiveLogger.log("success", archiveUploader.toString(), "com.garnorio.market.archive.action.action_archive_del", fileBean);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                fileBean.message = archiveUploader.getContext().getResources().getString(R.string.toast_archive_del_fail);
                ArchiveLogger.log("fail", archiveUploader.toString(), "com.garnorio.market.archive.action.action_archive_del", fileBean);
            }
        }).execute();
    }

    /**
     * This is null until loadWaitAnimation has run.
     */
    public AnimationDrawable getWaitAnimation() {
        return this.waitAnimation;
    }
}
