package com.garnorio.market.observer.photo;

import com.garnorio.market.bean.cmmunity.CommunityPhotoBean;
import com.garnorio.market.observer.ListenerManager;

/**
 * 选图页面选好图片后通知发帖、回复、注销申请等页面
 */
public class PhotoChoiceObserver extends ListenerManager<PhotoChoiceObserver.OnPhotoSelectListener> {

    private static final PhotoChoiceObserver INSTANCE = new PhotoChoiceObserver();

    public static PhotoChoiceObserver getInstance() {
        return INSTANCE;
    }

    public void notifyPhotosChosen(final CommunityPhotoBean... photos) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnPhotoSelectListener listener : getListeners()) {
                    listener.onPhotoSelected(photos);
                }
            }
        });
    }

    public interface OnPhotoSelectListener {
        void onPhotoSelected(CommunityPhotoBean... photos);
    }
}
