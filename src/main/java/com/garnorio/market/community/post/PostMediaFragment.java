/*
 * Lets the user pick a video, reads its duration and fills a strip of thumbnails from which one
 * frame is chosen as the post cover, which saveCover then writes as a JPEG. Loading runs through
 * the fragment's message handler: loadVideo schedules message 0, loadVideoInfo opens a
 * MediaMetadataRetriever and sets up the seek bar in whole seconds, and startFramePreview begins a
 * chain of message 1 that fills gallery slots 0 to 4 every 500 ms. Slots start at the seek bar
 * position and are spaced by getFrameInterval. Tapping a slot, or the first slot filled after a
 * restart, shows a larger frame in the header and records its time. The picker started by
 * openVideoPicker returns to onActivityResult, which size-checks the file before loadVideo.
 */
package com.garnorio.market.community.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.LogUtils;
import com.garnorio.common.NetworkUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseActivity2;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.file.ImageSaveUtils;
import com.garnorio.market.utils.file.IntentUtils;
import com.yxxinglin.xzid5411.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;

/**
 * 类似头部的发帖布局
 */
public class PostMediaFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * 头部布局
     */
    private View headerIconLayout;
    /**
     * Large preview of the selected cover frame; its old bitmap is recycled each time a new frame
     * is set.
     */
    private ImageView headerIcon;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    /**
     * Each child is a thumbnail item with an icon and a cover overlay; loadFrameAt addresses
     * children by index and stops at the child count.
     */
    private LinearLayout galleryLayout;

    /**
     * 是否已加载有效视频
     */
    private boolean hasVideo = false;

    /**
     * 视频文件地址
     */
    private String videoPath;
    /**
     * Replaced on every loadVideoInfo, releasing the previous instance, and set to null when the
     * duration can't be parsed; saveCover writes nothing while it is null.
     */
    private MediaMetadataRetriever retriever;

    /**
     * 视频长度
     */
    private int videoDuration;

    /**
     * In milliseconds: the metadata load waits the full 1000 ms, and each thumbnail step waits
     * half of it, 500 ms.
     */
    private final static int LOAD_DELAY = 1000;

    /**
     * Decoded lazily once and shared as the fallback frame; recycleDrawable skips it so it stays
     * usable.
     */
    private Bitmap placeholderBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_post_media_header;
    }

    @Override
    protected void initView(View rootView) {
        headerIconLayout = rootView.findViewById(R.id.activity_community_post_media_header_icon_layout);
        headerIcon = rootView.findViewById(R.id.activity_community_post_media_header_icon);
        seekBar = rootView.findViewById(R.id.activity_community_post_media_header_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        // Stays disabled until loadVideoInfo finds a non-zero duration.
        seekBar.setEnabled(false);
        currentTimeView = rootView.findViewById(R.id.activity_community_post_media_header_current_time);
        totalTimeView = rootView.findViewById(R.id.activity_community_post_media_header_total_time);
        galleryLayout = rootView.findViewById(R.id.activity_community_post_media_header_gallery);
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // A path stored by setVideoPath before the view existed is loaded here.
        if (!TextUtils.isEmpty(videoPath)) {
            loadVideo(videoPath);
        }
    }

    /**
     * Checked before any message is handled; loadVideo clears it so a new load can run.
     */
    private boolean paused = false;

    @Override
    protected void handleMessage(Message msg) throws IOException {
        super.handleMessage(msg);
        if (paused) {
            return;
        }
        // Message 0 reads the metadata; message 1 carries the thumbnail index in arg1.
        switch (msg.what) {
            case 0:
                loadVideoInfo();
                break;
            case 1:
                // Each step loads one slot and reschedules itself with arg1 + 1, so indexes 0
                // through 4 load 500 ms apart and the chain ends when arg1 reaches 5.
                if (msg.arg1 < 5) {
                    loadFrameAt(msg.arg1);
                    sendMessageDelayed(obtainMessage(1, msg.arg1 + 1, 0), LOAD_DELAY / 2);
                }
                break;
        }
    }

    /**
     * Resets the loaded state and disables the seek bar before the path is normalised with
     * FormatUtil.format; an empty result leaves hasVideo false and schedules nothing.
     */
    public void loadVideo(String videoPath) {
        if (placeholderBitmap == null) {
            placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lion_icon_video_frame);
        }
        this.videoPath = videoPath;
        this.videoPath = FormatUtil.format(this.videoPath);
        paused = false;
        hasVideo = false;
        seekBar.setEnabled(false);

        // 开始加载视频信息
        if (TextUtils.isEmpty(this.videoPath)) {
            return;
        }
        // The metadata is read 1000 ms later on the handler rather than inline.
        sendEmptyMessageDelayed(0, LOAD_DELAY);
    }

    /**
     * Before the view exists this only stores the path; onAttached or a later call then starts the
     * load.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        if (isViewCreated() && !TextUtils.isEmpty(this.videoPath)) {
            loadVideo(this.videoPath);
        }
    }

    /**
     * Fails with a toast and leaves hasVideo false if the source can't be opened or the duration
     * is missing, unparsable or zero.
     */
    @SuppressLint("NewApi")
    protected void loadVideoInfo() throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (retriever != null) {
                retriever.release();
            }
            retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
            } catch (Exception e) {
                ToastUtils.showToast(activity, getString(R.string.toast_video_is_error));
                return;
            }
            // The duration metadata is in milliseconds; a parse failure drops the retriever and
            // forces the zero-duration path below.
            try {
                // 视频长度（毫秒）
                videoDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
                retriever = null;
                videoDuration = 0;
            }

            if (videoDuration == 0) {
                ToastUtils.showToast(activity, getString(R.string.toast_video_is_error));
                return;
            }
            hasVideo = true;
            seekBar.setEnabled(true);
            // The seek bar counts seconds, and the thumb starts halfway, e.g. 12 of a 12-second
            // range gives 6.
            seekBar.setMax(getSeekMax());
            seekBar.setProgress(getSeekMax() / 2);
            totalTimeView.setText("/" + FormatUtil.formatTime(seekBar.getMax()) + " (滑动进度条可更换封面)");
            startFramePreview();

        } else if (videoPath.endsWith("")) {
            hasVideo = true;
        }
    }

    /**
     * Durations of 5000 ms or more map to whole seconds (12345 ms gives 12); shorter ones get a
     * fixed maximum of 5.
     */
    private int getSeekMax() {
        return videoDuration >= 5000 ? videoDuration / 1000 : 5;
    }

    /**
     * Clearing the selection first lets the first slot loaded by the new chain become the selected
     * cover.
     */
    private void startFramePreview() {
        setSelectedFrame(null, null);
        sendMessageDelayed(obtainMessage(1, 0, 0), LOAD_DELAY / 2);
    }

    /**
     * Replaces the bitmap in one gallery slot with a centre-cropped frame sized to that slot's
     * icon view, and stores the frame time on the item for setSelectedFrame.
     */
    private void loadFrameAt(int index) {
        if (isFinishing()) return;
        if (index >= galleryLayout.getChildCount()) return;
        View item = galleryLayout.getChildAt(index);
        ImageView iconView = item.findViewById(R.id.activity_video_upload_item_layout_icon);
        Drawable drawable = iconView.getDrawable();
        recycleDrawable(drawable);
        // progress is in milliseconds, so slot n sits n × 3000 ms after the seek position.
        long time = progress + getFrameInterval() * index;
        // Times at or past the duration floored to whole seconds are clamped to one second before
        // that; with 12345 ms and progress 6000, slots give 6000, 9000, then 11000 for slots 2, 3
        // and 4.
        time = time >= videoDuration / 1000 * 1000 ? (videoDuration / 1000 - 1) * 1000 : time;
        // Converted to microseconds, the unit getFrameAtTime takes, so 6000 ms becomes 6,000,000.
        time *= 1000;
        // The tag is the only place the slot's frame time is kept.
        item.setTag(time);
        final WeakReference<Bitmap> frameRef = extractFrame(time, iconView.getWidth(), iconView.getHeight());
        // Only the first slot loaded after startFramePreview is auto-selected, because
        // selectedItemView is then non-null.
        if (selectedItemView == null) {
            setSelectedFrame(item, frameRef.get());
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedFrame(v, frameRef.get());
            }
        });
        iconView.setImageBitmap(frameRef.get());
    }

    private View selectedItemView;

    /**
     * Hides the old item's cover overlay and, for a non-null item, shows its overlay and decodes a
     * fresh header frame at the time in its tag; a null item only clears the selection.
     */
    private void setSelectedFrame(View item, Bitmap bitmap) {
        if (selectedItemView != null) {
            ImageView oldItemView = selectedItemView.findViewById(R.id.activity_video_upload_item_layout_icon);
            View oldCoverView = selectedItemView.findViewById(R.id.activity_video_upload_item_layout_cover);
            oldCoverView.setVisibility(View.INVISIBLE);
        }
        selectedItemView = item;
        if (selectedItemView != null) {
            ImageView iconView = selectedItemView.findViewById(R.id.activity_video_upload_item_layout_icon);
            selectedItemView.findViewById(R.id.activity_video_upload_item_layout_cover).setVisibility(View.VISIBLE);
            long time;
            try {
                // A missing or unparsable tag falls back to time 0, the start of the video.
                time = Long.parseLong(selectedItemView.getTag().toString());
            } catch (Exception e) {
                time = 0;
            }
            recycleDrawable(headerIcon.getDrawable());
            Bitmap bitmap1 = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap1 != null) {
                // Landscape frames are scaled to the header view's size; portrait frames to half
                // their own size, so 720×1280 becomes 360×640.
                if (bitmap1.getWidth() > bitmap1.getHeight()) {
                    bitmap = Bitmap.createScaledBitmap(bitmap1, headerIcon.getWidth(),
                            headerIcon.getHeight(), true);
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap1, bitmap1.getWidth() / 2,
                            bitmap1.getHeight() / 2, true);
                }
                bitmap1.recycle();
            } else {
                bitmap = null;
            }
            // Kept in microseconds so saveCover can decode the same frame at full size.
            this.currentFrameTime = time;
            headerIcon.setImageBitmap(bitmap);
        }
    }

    /**
     * Microseconds; 0 until a frame has been selected.
     */
    private long currentFrameTime;

    /**
     * Decodes the nearest sync frame and centre-crops it to width × height, returning the
     * placeholder when the SDK lacks the retriever or any step throws.
     */
    @SuppressLint("NewApi")
    private WeakReference<Bitmap> extractFrame(long time, int width, int height) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            Bitmap bitmap;
            try {
                bitmap = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Offsets centre the crop, e.g. 1280×720 into 200×150 gives offsets 540 and 285;
                // they are clamped at 0 when the view is larger.
                int offsetX = (bitmap.getWidth() - width) / 2;
                offsetX = offsetX < 0 ? 0 : offsetX;
                int offsetY = (bitmap.getHeight() - height) / 2;
                offsetY = offsetY < 0 ? 0 : offsetY;
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap,
                        offsetX, offsetY, width, height, new Matrix(),
                        true);
                bitmap.recycle();
                bitmap = bitmap2;
                return new WeakReference<Bitmap>(bitmap);
            } catch (Exception e) {
                bitmap = placeholderBitmap;
            }
            return new WeakReference<Bitmap>(bitmap);
        } else {
            return new WeakReference<Bitmap>(placeholderBitmap);
        }
    }

    /**
     * Seek position in milliseconds, always a whole number of seconds.
     */
    private int progress;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek bar's progress is in seconds: it is shown as is and stored times 1000, so 7
        // shows as 7 and is stored as 7000.
        this.progress = seekBar.getProgress();
        currentTimeView.setText(FormatUtil.formatTime(this.progress));
        this.progress *= 1000;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the pending thumbnail chain so slots aren't filled from a position that is still
        // moving.
        removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Restarts the strip from slot 0 at the released position.
            startFramePreview();
        }
    }

    private void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The shared placeholder is never recycled, since other slots or later fallbacks may
            // still draw it.
            if (bitmap != null && bitmap != placeholderBitmap) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Writes the selected frame, at full size, as a quality-100 JPEG in the app's files directory
     * and returns its absolute path; returns "" when no retriever is open or the write fails.
     */
    public String saveCover() {
        String coverPath = "";
        if (retriever != null) {
            Bitmap bitmap = retriever.getFrameAtTime(currentFrameTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap == null) {
                // Falls back to the placeholder drawable when no frame can be decoded at the
                // chosen time.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lion_icon_video_frame);
            }
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // The video_icon_ prefix is what clearDraft matches on; the millisecond timestamp
                // gives each save its own name.
                File coverFile = new File(activity.getFilesDir(), "video_icon_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream fos = new FileOutputStream(coverFile);
                    fos.write(baos.toByteArray());
                    fos.close();
                    coverPath = coverFile.getAbsolutePath();
                } catch (Exception e) {
                    ToastUtils.showToast(activity, R.string.toast_bitmap_compress_fail);
                    return "";
                }
                bitmap.recycle();
            }
        }
        return coverPath;
    }

    /**
     * Deletes the cover images saveCover wrote for an unsent post.
     */
    public static void clearDraft(Context context) {
        File[] files = context.getFilesDir().listFiles();
        // listFiles returns null when the directory can't be listed, so there is nothing to
        // delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith("video_icon_")) {
                file.delete();
            }
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getValidVideoPath() {
        // hasVideo turns true only once loadVideoInfo has read a non-zero duration, or on the
        // old-SDK branch.
        if (!hasVideo) {
            ToastUtils.showToast(activity, R.string.toast_video_must_be_choice_one);
            return "";
        }
        return videoPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the pickVideo call in openVideoPicker; cancelling the picker
        // closes the whole host activity.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                String path = ImageSaveUtils.getPath(activity, uri);
                checkVideoSize(path);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * 检测视频文件大小是否超过允许的最大值
     */
    private void checkVideoSize(String path) {
        FileChannel fc = null;
        try {
            File file = new File(path);
            // A missing path or an exception skips the size check, so the video is still handed to
            // loadVideo.
            if (file.exists() && file.isFile()) {
                FileInputStream fis = new FileInputStream(file);
                fc = fis.getChannel();
                long fileSize = fc.size();
                if (fileSize > ServerConfigUtils.getMaxVideoSize(getContext())) {
                    LogUtils.log(fileSize + "");
                    // The limit is shown in whole megabytes by integer division, e.g. 52428800
                    // bytes shows as 50.
                    ToastUtils.showToast(getContext(), "视频大小不超过" + ServerConfigUtils.getMaxVideoSize(getContext()) / 1024 / 1024 + "");
                    return;
                }
            }
        } catch (Exception e) {
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (Exception e) {
                }
            }
        }
        loadVideo(path);
    }


    /**
     * 打开视频选择器
     */
    public static void openVideoPicker(final BaseActivity2 activity) {
        // Runs only after the storage permissions are granted; the picker's request code 1 is
        // handled by onActivityResult.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isSdCardAvailable()) {
                    boolean result = IntentUtils.pickVideo(activity, 1);
                    if (!result) {
                        ToastUtils.showToast(activity, R.string.toast_open_media_fail);
                    }
                } else {
                    ToastUtils.showToast(activity, R.string.toast_sdcard_file_can_not_use);
                }
            }
        };
        // Denial and cancel do nothing here, so the picker simply does not open.
        activity.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2222, new PermissionUtils.PermissionCallback() {

            @Override
            public String getRationale() {
                return activity.getResources().getString(R.string.toast_permission_storage_post_video);
            }

            @Override
            public boolean isRequired() {
                return true;
            }

            @Override
            public void onGranted(int requestCode) {
                runnable.run();
            }

            @Override
            public void onDenied(int requestCode) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private int getFrameInterval() {
        // Milliseconds between consecutive thumbnail slots.
        return 3000;
    }

    @Override
    public String getPageName() {
        return "CommunityPostMediaFragment";
    }
}
