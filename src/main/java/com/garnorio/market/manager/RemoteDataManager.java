package com.garnorio.market.manager;

import android.content.Context;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.network.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页加载后向服务器取一份数据（专题、底部标签信息、弹窗等）并存在 SharedPreferences "main_data"，
 * 以接口方法名为键保存原始JSON，供下次启动时先用
 */
public abstract class RemoteDataManager {

    private static final String PREFS = "main_data";

    /**
     * 接口方法名
     */
    protected abstract String getMethod();

    protected void request() {
        final Context context = BaseApplication.getInstance();
        new BaseRequest<Object>(context) {
            @Override
            protected Object parseResult(Object result) throws Exception {
                if (result instanceof JSONObject || result instanceof JSONArray) {
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                            .putString(RemoteDataManager.this.getMethod(), result.toString()).apply();
                }
                return result;
            }

            @Override
            protected String getMethod() {
                return RemoteDataManager.this.getMethod();
            }
        }.execute();
    }

    /**
     * 上次取到的数据（JSON文本），没有时为null
     */
    public String getCachedData() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(getMethod(), null);
    }
}
