package com.garnorio.market.helper;

import android.content.Context;

import com.garnorio.market.bean.user.set.EntityUserSimpleSetBean;
import com.garnorio.market.utils.user.UserSessionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户合集列表（第一页）的本地缓存：按用户存为缓存目录下的文件，读在调用线程（先于网络的第一页），写在工作线程
 */
public class UserSetCacheHelper {

    private static File cacheFile(Context context) {
        return new File(context.getCacheDir(), "user_sets_" + UserSessionManager.getInstance().getUserId());
    }

    public static void readSets(Context context, Callback callback) {
        File file = cacheFile(context);
        List<EntityUserSimpleSetBean> list = new ArrayList<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                list.addAll((List<EntityUserSimpleSetBean>) in.readObject());
            } catch (Exception e) {
                file.delete();
            }
        }
        callback.onResult(list);
    }

    public static void saveSets(Context context, List<EntityUserSimpleSetBean> sets) {
        final File file = cacheFile(context);
        final ArrayList<EntityUserSimpleSetBean> copy = new ArrayList<>(sets);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                    out.writeObject(copy);
                } catch (Exception e) {
                    file.delete();
                }
            }
        }).start();
    }

    public interface Callback {
        void onResult(List<EntityUserSimpleSetBean> list);
    }
}
