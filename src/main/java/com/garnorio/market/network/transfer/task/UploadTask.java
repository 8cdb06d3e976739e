/*
 * Runs a resumable upload of one source file in stages. A background thread hashes the whole file
 * and splits it into slices of at most 1 MiB, each with its own MD5 and a stored uploaded flag.
 * Four stage tasks then run in a chain (slice check, slice upload, cover upload and finish
 * submission), and each starts from the previous task's success callback. The stage field names
 * the current step, and event dispatch and state queries go to that step's task. Every transition
 * writes stage and progress through UploadTaskDao by taskInfo.taskId, and the optional listener
 * hears each step. setTaskInfo and init must come before prepareAndStart, because the thread reads
 * taskInfo, context and the listener.
 */
package com.garnorio.market.network.transfer.task;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.garnorio.common.Md5Utils;
import com.garnorio.common.RandomUtils;
import com.garnorio.market.bean.upload.SliceBean;
import com.garnorio.market.bean.upload.TaskInfoBean;
import com.garnorio.market.db.UploadTaskDao;
import com.garnorio.common.NetStateUtils;
import com.garnorio.market.network.transfer.callback.UploadTaskListener;
import com.garnorio.market.network.transfer.callback.ProgressListener;
import com.garnorio.market.network.transfer.callback.TaskEvent;
import com.garnorio.market.network.transfer.callback.TaskStateListener;
import com.garnorio.market.network.transfer.stage.CheckSliceTask;
import com.garnorio.market.network.transfer.stage.CoverUploadTask;
import com.garnorio.market.network.transfer.stage.FinishTask;
import com.garnorio.market.network.transfer.stage.SliceUploadTask;
import com.yxxinglin.xzid5411.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件分片传输任务
 */
public class UploadTask {
	private static final String TAG = "com.garnorio.market.network.b.e.a";
	private SliceUploadTask uploadTask;
	private String filePath;
	// 任务信息
	public TaskInfoBean taskInfo;
	// 切片的数量
	private long sliceCount;
	// 切片的信息
	private List<SliceBean> slices = new ArrayList<SliceBean>();
	// 切片的md5
	private HashMap<String, String> sliceMd5s = new HashMap<>();
	private Context context;
	private UploadTaskListener listener;
	/**
	 * Set from the connectivity state when init runs, and changed afterwards only through
	 * setNoNetwork.
	 */
	private boolean noNetwork;
	// 是否暂停了
	private boolean paused;
	// 当前所处阶段
	// 1：检测是否上传了文件片段阶段
	// 2：上传文件片段阶段
	// 3：封面阶段
	// 4：完成提交阶段
	private int stage;
	// 检查片段进度的任务
	private CheckSliceTask checkTask;
	// 封面的任务
	private CoverUploadTask coverTask;
	// 完成提交的任务
	private FinishTask finishTask;
	// 片段信息是否已经准备就绪
	private boolean slicesReady;
	// 是否正在取消
	private boolean canceling;

	public void setTaskInfo(TaskInfoBean taskInfo) {
		this.taskInfo = taskInfo;
	}

	public void init(Context context, UploadTaskListener listener) {
		slicesReady = false;
		this.context = context;
		this.listener = listener;
		noNetwork = !NetStateUtils.isNetworkConnected(context);
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isNoNetwork() {
		return noNetwork;
	}

	public void setNoNetwork(boolean noNetwork) {
		this.noNetwork = noNetwork;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setCanceling(boolean canceling) {
		this.canceling = canceling;
	}

	public boolean isCanceling() {
		return canceling;
	}

	public void prepareAndStart() {
		// stage is set before the thread starts, so events and queries that arrive during
		// preparation go to case 1. There the null check covers the time before startCheckTask has
		// built checkTask.
		stage = 1;
		// 在子线程中准备片段信息，准备好了就开始检测
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The order matters. prepareSlices computes the whole-file MD5 and empties the
				// list, splitSlices refills it, and only then does the check task receive both.
				// Skipping the clear would duplicate slices when the task is prepared again.
				onPrepared();
				prepareSlices();
				splitSlices();
				startCheckTask();
			}
		}).start();
	}

	public void dispatchStageEvent(TaskEvent event,
                                   boolean cancel) {
		// Stage 0, before prepareAndStart, matches no case, so the event is dropped.
		switch (stage) {
		case 1:
			if (checkTask != null) {
				checkTask.handleEvent(event, cancel);
			}
			break;
		case 2:
			uploadTask.handleEvent(event, cancel);
			break;
		case 3:
			coverTask.handleEvent(event, cancel);
			break;
		case 4:
			finishTask.handleEvent(event, cancel);
			break;
		}
	}

	/**
	 * Returns false while the stage is 0 or while checkTask is still null.
	 */
	public boolean isRunning() {
		boolean running = false;
		switch (stage) {
		case 1:
			if (checkTask != null) {
				running = checkTask.isRunning();
			}
			break;
		case 2:
			running = uploadTask.isRunning();
			break;
		case 3:
			running = coverTask.isRunning();
			break;
		case 4:
			running = finishTask.isRunning();
			break;
		}
		return running;
	}

	/**
	 * Returns the paused state of the current stage's task. This is separate from the paused field
	 * that setPaused writes.
	 */
	public boolean isCurrentPaused() {
		boolean running = false;
		switch (stage) {
		case 1:
			if (checkTask != null) {
				running = checkTask.isPaused();
			}
			break;
		case 2:
			running = uploadTask.isPaused();
			break;
		case 3:
			running = coverTask.isPaused();
			break;
		case 4:
			running = finishTask.isPaused();
			break;
		}
		return running;
	}

	public int getTaskId() {
		return taskInfo.taskId;
	}

	// 切片检测
	private void startCheckTask() {
		checkTask = new CheckSliceTask(this, context, taskInfo.token, slices, taskInfo.fileMd5, new TaskStateListener() {
			@Override
			public void onStart() {
				// onPrepared runs again here. Stage 1 is written and onCheckStart fires twice:
				// once from the preparation thread and once when the check starts.
				onPrepared();
			}

			@Override
			public void onFailure(String resultCode) {
				onError();
			}

			@Override
			public void onSuccess() {
				startUploadTask();
			}

			@Override
			public void onStop(boolean cancel) {
				onFinished(cancel);
			}
		});
		checkTask.start();
	}

	// 开始上传
	private void startUploadTask() {
		// The check results are read before the stage changes and are passed to the upload task
		// alongside the slice list.
		List<Boolean> s = checkTask.getCheckResults();
		stage = 2;
		uploadTask = new SliceUploadTask(this, context, taskInfo.token, taskInfo.sourcePath, slices, s, taskInfo.fileMd5, new TaskStateListener() {
			@Override
			public void onStart() {
				onCheckFinished();
			}

			@Override
			public void onFailure(String resultCode) {
				onError();
			}

			@Override
			public void onSuccess() {
				// Stage 2 progress is stored as 100 before the cover stage starts.
				onUploadFinished();
				startCoverTask();
			}

			@Override
			public void onStop(boolean cancel) {
				onFinished(cancel);
			}
		}, new ProgressListener() {
			@Override
			public void onProgress(long uploaded, long total, boolean syn) {
				// Multiplying before dividing keeps the percentage exact in long arithmetic. For
				// example, 3145728 bytes uploaded of 10485760 gives 314572800 / 10485760 = 30.
				// Only calls with syn true also persist the value.
				updateProgress((uploaded * 100) / total, syn);
			}
		});
		uploadTask.start();
	}

	// 上传封面
	@SuppressLint("NewApi")
	private void startCoverTask() {
		stage = 3;
		File coverFile = new File(taskInfo.coverPath);
		// When no cover exists yet, one is made from a video frame. The duration metadata is in
		// milliseconds, and multiplying the random value by 1000 gives the microseconds
		// getFrameAtTime expects. A null frame falls back to the bundled drawable, which is saved
		// as JPEG at quality 70.
		if (!coverFile.exists()) {
			try {
				coverFile.createNewFile();
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				Bitmap frame;
				try {
					media.setDataSource(taskInfo.sourcePath);
					// 取一帧作为封面，取不到时使用默认图
					frame = media.getFrameAtTime(
							RandomUtils.randomInt(Integer.parseInt(media
									.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))) * 1000L,
							MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				} finally {
					// Releasing in finally frees the retriever even when setDataSource or the
					// duration parse throws.
					media.release();
				}
				Bitmap bitmap = frame == null
						? BitmapFactory.decodeResource(
								context.getResources(),
								R.drawable.lion_icon_video_frame)
						: frame;
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
				FileOutputStream fos = new FileOutputStream(coverFile);
				fos.write(os.toByteArray());
				fos.close();
				os.close();
			} catch (Exception | OutOfMemoryError e) {
				// On any exception or out-of-memory error, the partly written cover is deleted and
				// the cover stage still starts with the same path.
				coverFile.delete();
			}
		}
		coverTask = new CoverUploadTask(this, context, taskInfo.token, taskInfo.coverPath,
				new TaskStateListener() {
					@Override
					public void onStart() {
						onCoverStarted();
					}

					@Override
					public void onFailure(String resultCode) {
						onError();
					}

					@Override
					public void onSuccess() {
						startFinishTask();
					}

					@Override
					public void onStop(boolean cancel) {
						onFinished(cancel);
					}
				});
		coverTask.start();
	}

	// 通知服务器
	private void startFinishTask() {
		stage = 4;
		// Takes the results of both the upload task and the cover task. The callback chain ensures
		// each has succeeded before this runs.
		finishTask = new FinishTask(this, context, taskInfo.token,
				uploadTask.getResult(), coverTask.getResult(), taskInfo.title,
				taskInfo.content, taskInfo.tag,
				taskInfo.gameId, taskInfo.fileMd5, taskInfo.taskId,
				new TaskStateListener() {
					@Override
					public void onStart() {
						onFinishStarted();
					}

					@Override
					public void onFailure(String resultCode) {
						onError();
					}

					@Override
					public void onSuccess() {
						onAllDone();
					}

					@Override
					public void onStop(boolean cancel) {
						onFinished(cancel);
					}
				});
		finishTask.start();
	}

	// 将文件拆分为多个片段
	private void splitSlices() {
		// 按照每片最大1M来拆分
		// 正常情况下最后一片是不足1M的
		sliceCount = (taskInfo.fileSize + 1048576L
				- 1L)
				/ 1048576L;
		for (int i = 0; i < sliceCount; i++) {
			long pos = 1048576L * i;
			// 每个片段的大小
			long fileSize = taskInfo.fileSize - pos;
			fileSize = (fileSize > 1048576L) ? 1048576L
					: fileSize;
			SliceBean bean = new SliceBean();
			// The size is capped at 1048576, so the int cast cannot overflow.
			bean.size = (int) fileSize;
			bean.md5 = getSliceMd5(new File(taskInfo.sourcePath),
					pos, (int) fileSize);
			bean.offset = pos;
			bean.path = taskInfo.sourcePath;
			// The stored uploaded state is looked up by path, offset, size and slice MD5.
			bean.uploaded = UploadTaskDao.querySlice(context.getContentResolver(),
					taskInfo.sourcePath, pos, (int) fileSize,
					bean.md5);
			slices.add(bean);
		}
	}

	private String getSliceMd5(File file, long pos, int size) {
		// Cached by path, offset and size, so splitting the same file again reuses earlier hashes.
		// The map is never cleared.
		String key = file.getAbsolutePath() + pos + size;
		if (!sliceMd5s.containsKey(key)) {
			String md5 = Md5Utils.getFileMd5(file, pos, size);
			sliceMd5s.put(key, md5);
		}
		return sliceMd5s.get(key);
	}

	private void prepareSlices() {
		// Reads the entire file to hash it before any slicing happens.
		taskInfo.fileMd5 = Md5Utils.getFileMd5(new File(taskInfo.sourcePath));
		slices.clear();
		slicesReady = true;
	}

	public void setSlicesReady(boolean slicesReady) {
		this.slicesReady = slicesReady;
	}

	public boolean isSlicesReady() {
		return slicesReady;
	}

	private void updateStageProgress(int stage, int progress) {
		ContentValues values = new ContentValues();
		values.put("stage", stage);
		values.put("progress", progress);
		UploadTaskDao.updateTask(context.getContentResolver(), values, getTaskId());
	}

	private void markFinished() {
		ContentValues values = new ContentValues();
		// Stage 5 marks a fully completed task, while a stop that is not a cancel stores stage 6.
		values.put("stage", 5);
		UploadTaskDao.updateTask(context.getContentResolver(), values, getTaskId());
	}

	private void onPrepared() {
		updateStage(1);
		if (listener != null) {
			listener.onCheckStart(this);
		}
	}

	private void updateStage(int stage) {
		ContentValues values = new ContentValues();
		values.put("stage", stage);
		UploadTaskDao.updateTask(context.getContentResolver(), values, getTaskId());
	}

	private void deleteTaskRecord() {
		UploadTaskDao.deleteTask(context.getContentResolver(), getTaskId());
	}

	/**
	 * A cancel removes the task record entirely. Otherwise the record stays, marked as
	 * stage 6.
	 */
	protected void onFinished(boolean cancel) {
		if (cancel) {
			deleteTaskRecord();
		} else {
			updateStage(6);
		}
		if (listener != null) {
			listener.onStop(this, cancel);
		}
	}

	protected void onError() {
		if (listener != null) {
			listener.onError(this);
		}
	}

	protected void onCheckFinished() {
		updateStage(2);
		if (listener != null) {
			listener.onUploadStart(this);
		}
	}

	protected void onUploadFinished() {
		updateStageProgress(2, 100);
		if (listener != null) {
			listener.onUploadComplete(this);
		}
	}

	protected void updateProgress(long progress, boolean syn) {
		// Only synchronised updates touch the database, but every update sets taskInfo.progress
		// and notifies the listener.
		if (syn) {
			updateStageProgress(2, (int) progress);
		}
		notifyProgress(progress);
	}

	protected void notifyProgress(long progress) {
		taskInfo.progress = progress;
		if (listener != null) {
			listener.onProgress(this);
		}
	}

	private void onCoverStarted() {
		updateStageProgress(3, 0);
		if (listener != null) {
			listener.onCoverStart(this);
		}
	}

	protected void onFinishStarted() {
		updateStageProgress(4, 0);
		if (listener != null) {
			listener.onFinishStart(this);
		}
	}

	protected void onAllDone() {
		markFinished();
		// Resets slicesReady after completion, so isSlicesReady reports false once the task is
		// done.
		setSlicesReady(false);
		if (listener != null) {
			listener.onComplete(this);
		}
	}

}
