package com.garnorio.market.network.transfer.callback;

/**
 * 分片上传进度：已传字节、总字节；syn 为 true 时进度应写入记录
 */
public interface ProgressListener {

    void onProgress(long uploaded, long total, boolean syn);
}
