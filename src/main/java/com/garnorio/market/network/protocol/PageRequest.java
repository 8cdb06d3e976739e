package com.garnorio.market.network.protocol;

import android.content.Context;

import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.JsonMapper;
import com.garnorio.market.network.NetworkCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 分页列表请求：发送 page、size，结果为 GameListPageBean，其 list 为本页条目（类型参数 X），
 * total 为总页数（列表页 RecyclerListFragment 拿它与页码比较）
 */
public abstract class PageRequest<X> extends BaseRequest<GameListPageBean> {

    protected PageRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected GameListPageBean parseResult(Object result) throws Exception {
        // 父类记下总数与总页数
        GameListPageBean pageBean = super.parseResult(result);
        if (pageBean == null) {
            pageBean = new GameListPageBean();
        }
        JSONArray array = result instanceof JSONArray ? (JSONArray) result
                : result instanceof JSONObject ? ((JSONObject) result).optJSONArray("list") : null;
        pageBean.list = JsonMapper.toList(array, getItemClass());
        pageBean.total = getTotalPages();
        return pageBean;
    }

    private Class<?> getItemClass() {
        for (Class<?> c = getClass(); c.getSuperclass() != null; c = c.getSuperclass()) {
            if (c.getSuperclass() == PageRequest.class && c.getGenericSuperclass() instanceof ParameterizedType) {
                Type item = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
                return item instanceof Class ? (Class<?>) item : Object.class;
            }
        }
        return Object.class;
    }
}
