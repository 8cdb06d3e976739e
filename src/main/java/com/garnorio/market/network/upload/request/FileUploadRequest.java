package com.garnorio.market.network.upload.request;

import android.content.Context;
import android.util.Base64;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 上传一个文件（表单字段 name 与 Base64 的 data），结果为文件的访问地址
 */
public class FileUploadRequest extends BaseRequest<String> {

    public FileUploadRequest(Context context, File file, NetworkCallback callback) throws IOException {
        super(context, callback);
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
                off += n;
            }
        } finally {
            in.close();
        }
        putParam("name", file.getName());
        putParam("data", Base64.encodeToString(bytes, Base64.NO_WRAP));
    }

    @Override
    protected String getMethod() {
        return "v3.file.upload";
    }

    @Override
    protected String parseResult(Object result) {
        return result instanceof JSONObject ? ((JSONObject) result).optString("url") : String.valueOf(result);
    }
}
