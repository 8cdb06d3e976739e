package com.garnorio.market.network.transfer;

import android.content.Context;

import com.garnorio.market.bean.upload.TaskInfoBean;
import com.garnorio.market.network.NetworkManager;
import com.garnorio.market.network.transfer.callback.TaskEvent;
import com.garnorio.market.network.transfer.listener.UploadTaskListener;
import com.garnorio.market.network.transfer.task.UploadTask;
import com.garnorio.market.network.upload.callback.UploadActionCallback;
import com.garnorio.market.widget.reply.PostContentBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频帖的上传任务（本进程内）：创建、暂停/继续、取消，并把各任务的阶段事件在主线程转给界面监听
 */
public class UploadTaskManager implements com.garnorio.market.network.transfer.callback.UploadTaskListener {

    private static volatile UploadTaskManager instance;

    private final List<UploadTask> tasks = new ArrayList<>();
    private final List<String> owners = new ArrayList<>();
    private final List<UploadTaskListener> listeners = new CopyOnWriteArrayList<>();
    private int lastTaskId;

    public static UploadTaskManager getInstance() {
        if (instance == null) {
            synchronized (UploadTaskManager.class) {
                if (instance == null) {
                    instance = new UploadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 某设备（用户）名下未完成的任务
     */
    public synchronized List<UploadTask> getTasks(String userId) {
        List<UploadTask> list = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            if (owners.get(i).equals(String.valueOf(userId))) {
                list.add(tasks.get(i));
            }
        }
        return list;
    }

    public void addListener(UploadTaskListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UploadTaskListener listener) {
        listeners.remove(listener);
    }

    /**
     * 新建并开始一个视频帖上传任务
     */
    public UploadTask upload(String userId, String plateId, String plateName, String title, String titlePrefix,
                               String content, String coverPath, String videoPath, String validateType,
                               String validateCode, String phone, String preValidateMd5) {
        TaskInfoBean info = new TaskInfoBean();
        info.title = title;
        info.name = title;
        info.tag = titlePrefix;
        info.content = new PostContentBean(content);
        info.gameId = plateId;
        info.plateName = plateName;
        info.coverPath = coverPath;
        info.sourcePath = videoPath;
        info.fileSize = new File(videoPath).length();
        info.token = preValidateMd5 == null ? "" : preValidateMd5;
        UploadTask task = new UploadTask();
        synchronized (this) {
            info.taskId = ++lastTaskId;
            task.setTaskInfo(info);
            task.setFilePath(videoPath);
            task.init(NetworkManager.getInstance().getContext(), this);
            tasks.add(task);
            owners.add(String.valueOf(userId));
        }
        post(task, 0, false);
        task.prepareAndStart();
        return task;
    }

    /**
     * 进行中则暂停，停着则继续
     */
    public void pauseUpload(UploadTask task, UploadActionCallback callback) {
        if (task.isRunning()) {
            task.setPaused(true);
            task.dispatchStageEvent(TaskEvent.STOP, false);
        } else {
            task.setPaused(false);
            task.dispatchStageEvent(TaskEvent.RESUME, false);
        }
        callback.onSuccess();
    }

    /**
     * 取消：进行中的在当前请求结束后停下，记录删除
     */
    public void cancelUpload(UploadTask task, UploadActionCallback callback) {
        if (!contains(task)) {
            callback.onFailure();
            return;
        }
        task.setCanceling(true);
        if (task.isRunning() || task.isSlicesReady()) {
            task.dispatchStageEvent(TaskEvent.STOP, true);
        } else {
            onStop(task, true);
        }
        callback.onSuccess();
    }

    private synchronized boolean contains(UploadTask task) {
        return tasks.contains(task);
    }

    private synchronized void remove(UploadTask task) {
        int index = tasks.indexOf(task);
        if (index >= 0) {
            tasks.remove(index);
            owners.remove(index);
        }
    }

    /** 0 等待 1 检查 2 视频 3 视频完成 4 封面 5 提交 6 成功 7 失败 8 停止 */
    private void post(final UploadTask task, final int event, final boolean flag) {
        NetworkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (UploadTaskListener listener : listeners) {
                    switch (event) {
                        case 0: listener.onUploadWaiting(task); break;
                        case 1: listener.onCheckingStart(task); break;
                        case 2: listener.onVideoUploading(task); break;
                        case 3: listener.onVideoUploaded(task); break;
                        case 4: listener.onCoverUploaded(task); break;
                        case 5: listener.onFormUploading(task); break;
                        case 6: listener.onUploadSuccess(task); break;
                        case 7: listener.onUploadFail(task); break;
                        default: listener.onUploadCancelOrStop(task, flag); break;
                    }
                }
            }
        });
    }

    @Override
    public void onCheckStart(UploadTask task) {
        post(task, 1, false);
    }

    @Override
    public void onUploadStart(UploadTask task) {
        post(task, 2, false);
    }

    @Override
    public void onProgress(UploadTask task) {
        post(task, 2, false);
    }

    @Override
    public void onUploadComplete(UploadTask task) {
        post(task, 3, false);
    }

    @Override
    public void onCoverStart(UploadTask task) {
        post(task, 4, false);
    }

    @Override
    public void onFinishStart(UploadTask task) {
        post(task, 5, false);
    }

    @Override
    public void onComplete(UploadTask task) {
        remove(task);
        post(task, 6, false);
    }

    @Override
    public void onError(UploadTask task) {
        post(task, 7, false);
    }

    @Override
    public void onStop(UploadTask task, boolean cancel) {
        if (cancel) {
            remove(task);
        }
        post(task, 8, cancel);
    }
}
