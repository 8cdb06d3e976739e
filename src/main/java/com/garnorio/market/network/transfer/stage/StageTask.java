package com.garnorio.market.network.transfer.stage;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.transfer.callback.TaskEvent;
import com.garnorio.market.network.transfer.callback.TaskStateListener;
import com.garnorio.market.network.transfer.task.UploadTask;
import com.garnorio.market.network.upload.request.FormSubmitRequest;
import com.garnorio.market.utils.response.ResponseData;

/**
 * 分片上传的一个阶段：由一串请求组成，每个请求回来后再走下一步；收到 STOP 时在两步之间停下
 */
public abstract class StageTask {

    protected final UploadTask owner;
    protected final Context context;
    protected final String token;
    private final TaskStateListener listener;
    private boolean running;
    private boolean paused;
    private boolean stopRequested;
    private boolean cancel;

    StageTask(UploadTask owner, Context context, String token, TaskStateListener listener) {
        this.owner = owner;
        this.context = context;
        this.token = token;
        this.listener = listener;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        paused = false;
        stopRequested = false;
        listener.onStart();
        next();
    }

    /** 下一步：发一个请求（回调里再调用 next），或调用 done() / fail() */
    protected abstract void step();

    protected final void next() {
        synchronized (this) {
            if (stopRequested) {
                running = false;
                paused = true;
            }
        }
        if (paused) {
            listener.onStop(cancel);
        } else {
            step();
        }
    }

    protected final synchronized void done() {
        running = false;
        listener.onSuccess();
    }

    protected final synchronized void fail(String message) {
        running = false;
        listener.onFailure(message);
    }

    /** 本阶段的表单请求：成功时交给 onResult，失败时结束本阶段 */
    protected FormSubmitRequest request(String method, Class<?> resultClass) {
        return new FormSubmitRequest(context, method, resultClass, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                onResult(((ResponseData) data).data);
            }

            @Override
            public void onFailure(int code, String msg) {
                fail(msg);
            }
        }).param("token", token);
    }

    /** 请求结果，默认直接走下一步 */
    protected void onResult(Object result) {
        next();
    }

    public synchronized void handleEvent(TaskEvent event, boolean cancel) {
        if (event == TaskEvent.STOP) {
            this.cancel = cancel;
            if (running) {
                stopRequested = true;
            } else if (!paused || cancel) {
                paused = true;
                listener.onStop(cancel);
            }
        } else if (event == TaskEvent.RESUME && !running) {
            start();
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized boolean isPaused() {
        return paused;
    }
}
