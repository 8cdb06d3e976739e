package com.garnorio.market.network.request.user;

import android.content.Context;

import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.response.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区版块版主的缓存：getSectionOwner 先返回已知的版主；不知道时向服务器取一次，取到后存下，
 * 之后的调用即可得到；取的过程中传入的回调都在取到后运行
 */
public class UserInfoManager {

    private static UserInfoManager instance;

    private final Context context;
    private final Map<String, EntityUserInfoBean> owners = new HashMap<>();
    private final Map<String, List<Runnable>> waiting = new HashMap<>();

    private UserInfoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoManager(context);
        }
        return instance;
    }

    public EntityUserInfoBean getSectionOwner(final Object sectionId) {
        return getSectionOwner(sectionId, null);
    }

    /** As getSectionOwner(sectionId); when the owner is not known yet, onLoaded runs once it has arrived. */
    public EntityUserInfoBean getSectionOwner(final Object sectionId, final Runnable onLoaded) {
        final String key = String.valueOf(sectionId);
        EntityUserInfoBean owner = owners.get(key);
        if (owner == null) {
            // a caller asking while the owner loads waits for that same load
            boolean start = !waiting.containsKey(key);
            if (start) {
                waiting.put(key, new ArrayList<Runnable>());
            }
            if (onLoaded != null) {
                waiting.get(key).add(onLoaded);
            }
            if (!start) {
                return null;
            }
            new SectionOwnerRequest(context, key, new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    EntityUserInfoBean loaded = (EntityUserInfoBean) ((ResponseData) data).data;
                    if (loaded != null) {
                        owners.put(key, loaded);
                        for (Runnable callback : waiting.get(key)) {
                            callback.run();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    waiting.remove(key);
                }
            }).execute();
        }
        return owner;
    }

    private static class SectionOwnerRequest extends BaseRequest<EntityUserInfoBean> {

        SectionOwnerRequest(Context context, String sectionId, NetworkCallback callback) {
            super(context, callback);
            putParam("id", sectionId);
        }

        @Override
        protected String getMethod() {
            return "v3.forum.owner";
        }
    }
}
