package com.garnorio.market.network.transfer.callback;

/**
 * 发给正在执行的上传阶段的事件
 */
public enum TaskEvent {
    /** 停止（syn 为 true 时是取消，记录删除） */
    STOP,
    /** 从停下的地方继续 */
    RESUME
}
