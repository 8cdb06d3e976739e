package com.garnorio.market.network.protocols.archive;

import com.garnorio.market.network.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 在当前线程向存档地址取存档应用的密钥（应答 {"code":0,"result":"密钥"}）；须在后台线程调用
 */
public class ArchiveKeyFetcher {

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String fetchKey() throws IOException, JSONException {
        Response response = NetworkManager.getInstance().newCall(new Request.Builder().url(url).build()).execute();
        try {
            JSONObject answer = new JSONObject(response.body().string());
            if (answer.optInt("code", -1) != 0) {
                throw new IOException(answer.optString("message"));
            }
            return answer.optString("result");
        } finally {
            response.close();
        }
    }
}
