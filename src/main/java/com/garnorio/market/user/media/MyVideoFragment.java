/*
 * Lists the .mp4 recordings in the video folder, newest first, and lets the user play, delete or
 * post each one to the community. Loading works like the screenshot list: a new thread scans the
 * folder, and sortAndShow sorts by modification time and posts the result after 1000 ms.
 * Thumbnails come from the inner ThumbnailThread, which is started in beforeSetContent and given
 * to the adapter as its file loader. The thread writes one frame of each queued video as a JPEG
 * into the cache folder, named by the MD5 of the video's path, then posts a display of that file
 * into the row's ImageView.
 */
package com.garnorio.market.user.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.Md5Utils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.adapter.helper.LocalVideoAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.settings.ScreenShotBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.videorecord.utils.NotificationActions;
import com.garnorio.videorecord.utils.StoragePaths;
import com.yxxinglin.xzid5411.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MyVideoFragment extends RecyclerListFragment<ScreenShotBean> implements LocalVideoAdapter.LocalVideoListener {


    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // Creates the thread only if it is absent, then starts it. createAdapter passes this same
        // instance to the adapter, so the thread must exist before the adapter is built.
        if (thumbnailThread == null) {
            thumbnailThread = new ThumbnailThread();
        }
        thumbnailThread.start();
    }

    @Override
    protected BaseRecyclerAdapter<ScreenShotBean> createAdapter() {
        return new LocalVideoAdapter().
                setFileLoader(thumbnailThread).
                setListener(this);
    }

    @Override
    public void onMoreClick(final ScreenShotBean entity) {
        NoticeDialog dialog = new NoticeDialog(mContext);
        dialog.setTitle("提示");
        dialog.setNotice("确定要删除该视频？");
        dialog.setDismissOnSure(true);
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm handler removes the file, the bean and the row at the bean's stored
                // position, then refreshes the empty view.
                File file = new File(entity.path);
                file.delete();
                dataList.remove(entity);
                adapter.notifyItemRemoved(entity.position);
                refreshEmptyState();
            }
        });
        DialogManager.getInstance().showDialog(getContext(), dialog);
    }

    @Override
    public void onPost(final ScreenShotBean entity) {
        StatisticsUtils.onEvent("30_我的视频_发布到社区");
        // The post screen launch is wrapped in a runnable handed to checkLogin. The video path is
        // its last argument.
        MarketApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                CommunityModuleUtils.startCommunityPostMediaActivity(mContext, null, "", "", "", entity.path);
            }
        });
    }

    @Override
    public void onAttached(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ScreenShotBean> list = new ArrayList<>();
                File dir = new File(StoragePaths.getVideoPath());
                if (dir.exists() && dir.listFiles() != null) {
                    for (File file : dir.listFiles()) {
                        if (file.getName().endsWith(".mp4")) {
                            ScreenShotBean entity = new ScreenShotBean();
                            entity.name = file.getName();
                            entity.size = file.length();
                            entity.path = file.getAbsolutePath();
                            entity.modifiedTime = file.lastModified();
                            // The MD5 of the full path doubles as the thumbnail's file name in the
                            // cache folder, so each video path maps to one cache file.
                            entity.uri = Md5Utils.getMd5(entity.path);
                            list.add(entity);
                        }
                    }
                }
                sortAndShow(list);
            }
        }).start();
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_video_record);
    }

    private void sortAndShow(final List<ScreenShotBean> list) {
        if (!list.isEmpty()) {
            Collections.sort(list, new Comparator() {

                @Override
                public int compare(Object arg0, Object arg1) {
                    ScreenShotBean ap = (ScreenShotBean) arg0;
                    ScreenShotBean bp = (ScreenShotBean) arg1;
                    return compareByTime(ap, bp);
                }

                public int compareByTime(ScreenShotBean a, ScreenShotBean b) {
                    if (b.modifiedTime > a.modifiedTime) {
                        return 1;
                    } else {
                        if (b.modifiedTime == a.modifiedTime) {
                            return 0;
                        }
                        return -1;
                    }
                }

            });
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
                refreshEmptyState();
            }
        }, 1000);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The adapter is told it is scrolling while the list is touched or flung, and told it has
        // stopped once the list is idle.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 停止滚动时继续加载
                adapter.setScrolling(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // 触摸导致式滚动就停止加载
                adapter.setScrolling(true);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // 惯性滚动时停止加载
                adapter.setScrolling(true);
                break;
        }
    }

    public void loadThumbnail(final ImageView imageView, final String position, final String uri) {
        post(new Runnable() {
            @Override
            public void run() {
                // Skips the update if the ImageView now carries another position's tag, so a
                // reused view does not show the wrong thumbnail.
                Object newTag = imageView.getTag();
                if (newTag.toString().equals(String.valueOf(position))) {
                    File file = new File(mContext.getCacheDir(), uri);
                    // The cache file's URI string is decoded before it is displayed.
                    String decode = Uri.fromFile(file).toString();
                    ImageDisplayHelper.displayImage(Uri.decode(decode), imageView, ImageDisplayHelper.createPlaceholderOptions());
                }
            }
        });
    }

    @SuppressLint("NewApi")
    protected void generateThumbnail(Context context, String videoPath, String uri) {
        // The cache file is named by uri, the MD5 set in onAttached. An existing file is reused as
        // it is.
        File cacheFile = new File(context.getCacheDir(), uri);
        // 缩略图不存在时先创建
        if (!cacheFile.exists()) {
            // GINGERBREAD_MR1 is API level 10. Below it, no thumbnail is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                FileOutputStream out = null;
                try {
                    retriever.setDataSource(videoPath);
                    // getFrameAtTime with no argument lets the retriever choose the frame. A null
                    // bitmap writes nothing, so the cache file stays absent.
                    Bitmap bitmap = retriever.getFrameAtTime();
                    if (bitmap != null) {
                        out = new FileOutputStream(cacheFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        // Setting out to null after closing stops the finally block from closing
                        // it a second time.
                        out = null;
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    // Deletes any partly written JPEG so a later exists check does not take a
                    // broken file as the cached thumbnail.
                    cacheFile.delete();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                    try {
                        // release runs on every path, including when setDataSource throws.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void onPlay(ScreenShotBean entity) {
        // Parses the file name without its extension. A null result gives an empty title;
        // otherwise the first element is the title.
        String[] array = NotificationActions.parseVideoName(FormatUtil.getNameWithoutExtension(entity.name));
        String text = array == null ? "" : array[0];
        try {
            GameModuleUtils.startGameVideoPlayActivity(getContext(), text, entity.path, null);
        } catch (Exception e) {
            GameModuleUtils.startGameVideoPlayActivity(mContext, text, Uri.fromFile(new File(entity.path)).toString(), null);
        }
    }

    @Override
    public void onIconClick(ScreenShotBean entity) {
        // The icon plays the recording, like the play action.
        onPlay(entity);
    }

    @Override
    public void onItemClick(int position) {
        // Uses the same 130 dp margin that the screenshot list applies by hand.
        scrollIntoView(position, 130.0F);
    }

    /**
     * 缩略图生成线程
     */
    public ThumbnailThread thumbnailThread;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread checks this flag at the top of its outer loop, so it stops after draining its
        // queue and finishing its current 100 ms sleep. It also returns early, per item, once
        // isFinishing() is true.
        thumbnailThread.running = false;
    }

    @Override
    public String getPageName() {
        return "MyVideoFragment";
    }

    /**
     * 缩略图生成线程
     */
    public class ThumbnailThread extends Thread {

        /**
         * Shared between enqueue, called from the adapter side, and the run loop. Every access
         * locks on the list itself.
         */
        private LinkedList<ScreenShotBean> pendingItems = new LinkedList<>();

        /**
         * Declared volatile so the write from onDestroy, made on another thread, is seen by run.
         */
        private volatile boolean running = true;

        /**
         * 只将尚未生成缩略图的项加入队列
         *
         * @param info
         */
        public void enqueue(ScreenShotBean info) {
            // Beans already marked done are never queued again.
            if (!info.thumbnailDone) {
                synchronized (pendingItems) {
                    pendingItems.add(info);
                }
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void run() {
            // Each outer pass drains the queue, then sleeps 100 ms before checking running again.
            // An interrupt only cuts the sleep short.
            while (running) {
                while (true) {
                    // 拿出一个项
                    ScreenShotBean info;
                    synchronized (pendingItems) {
                        // pollLast takes the most recently queued bean first. A null result means
                        // the queue is empty.
                        info = pendingItems.pollLast();
                    }
                    if (info == null) {
                        break;
                    }
                    // The bean is marked done before the work, so later enqueue calls skip it even
                    // if no thumbnail file results.
                    info.thumbnailDone = true;
                    if (isFinishing()) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        // Generation runs on this thread. Only the display step is posted, through
                        // loadThumbnail, tagged with the bean's position.
                        generateThumbnail(mContext, info.path, info.uri);
                        loadThumbnail(info.imageView, String.valueOf(info.position), info.uri);
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
