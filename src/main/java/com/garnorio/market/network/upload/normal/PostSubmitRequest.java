package com.garnorio.market.network.upload.normal;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.PostResultBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.recommend.submit.BaseSubmitTask;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.garnorio.market.network.upload.request.FormSubmitRequest;

import java.util.HashMap;
import java.util.List;

/**
 * 发图文帖：上传正文里的本地图片（useLast 时 imageUrls 已是服务器地址，不再上传），
 * 由 ContentProcessor 把正文里的图片换成服务器地址，再提交。成功时回调收到 ResponseData(PostResultBean)
 */
public class PostSubmitRequest extends BaseSubmitTask<Object> {

    /** 图片上传后重写正文 */
    public interface ContentProcessor {
        String process(HashMap<String, String> processedPicPathMap);
    }

    private final String plateId;
    private final String title;
    private final String titlePrefix;
    private String content;
    private final String validateType;
    private final String validateCode;
    private final String validatePhone;
    private ContentProcessor contentProcessor;

    public PostSubmitRequest(Context context, String plateId, String title, String titlePrefix, String content,
                             List<String> imageUrls, boolean useLast, String validateType, String validateCode,
                             String validatePhone, TaskCallback<Object> callback) {
        super(context, imageUrls, callback);
        this.plateId = plateId;
        this.title = title;
        this.titlePrefix = titlePrefix;
        this.content = content;
        this.validateType = validateType;
        this.validateCode = validateCode;
        this.validatePhone = validatePhone;
        if (useLast) {
            compressImages = false;
        }
    }

    public void setContentProcessor(ContentProcessor contentProcessor) {
        this.contentProcessor = contentProcessor;
    }

    @Override
    public void submit() {
        if (contentProcessor != null && !getUploadedPaths().isEmpty()) {
            content = contentProcessor.process(getUploadedPaths());
        }
        FormSubmitRequest request = newSubmitRequest("v3.subject.add", PostResultBean.class)
                .param("plateId", plateId).param("title", title).param("titlePrefix", titlePrefix)
                .param("content", content).param("images", join(getFilePaths())).param("validateType", validateType)
                .param("code", validateCode).param("phone", validatePhone);
        request.setCallback(new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                notifySuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                notifyFailure(msg);
            }
        });
        request.execute();
    }
}
