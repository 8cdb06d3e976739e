package com.garnorio.market.network.recommend.submit;

import android.content.Context;

import com.garnorio.market.network.upload.callback.TaskCallback;

import java.util.List;

/**
 * 带图片的注销账号申请：先上传图片，再提交申请
 */
public class ApplyWithImagesProtocol extends BaseSubmitTask<Object> {

    private final String content;
    private final String from;
    private final String gameFee;
    private final String boundPhone;
    private final String smsPhone;

    public ApplyWithImagesProtocol(Context context, List<String> images, String content, String from, String gameFee,
                                   String boundPhone, String smsPhone, TaskCallback<Object> callback) {
        super(context, images, callback);
        this.content = content;
        this.from = from;
        this.gameFee = gameFee;
        this.boundPhone = boundPhone;
        this.smsPhone = smsPhone;
    }

    @Override
    public void submit() {
        newSubmitRequest("v3.accountCancel.apply", Object.class)
                .param("content", content).param("from", from).param("gameFee", gameFee)
                .param("boundPhone", boundPhone).param("smsPhone", smsPhone).param("images", join(getFilePaths())).execute();
    }
}
