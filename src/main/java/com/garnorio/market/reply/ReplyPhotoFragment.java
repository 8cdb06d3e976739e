/*
 * Manages the photo row of the reply screen. Photos come from a comma-separated path string
 * (setPhotoPaths) and from PhotoChoiceObserver selections; the listener is registered in initData
 * and removed in onDestroy. refreshPhotos rebuilds the container: one thumbnail for each photo up
 * to maxPhotoCount, an add button while there is room, and a count label. Tapping a thumbnail
 * removes it. The add button asks for permissions and then opens the chooser.
 */
package com.garnorio.market.reply;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.cmmunity.CommunityPhotoBean;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.observer.photo.PhotoChoiceObserver;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 回复界面 添加图片
 */
public class ReplyPhotoFragment extends BaseFragment implements PhotoChoiceObserver.OnPhotoSelectListener {


    /**
     * 图片列表
     */
    private List<CommunityPhotoBean> photos;

    /**
     * 存放图片内容的容器
     */
    private LinearLayout photoContainer;

    /**
     * 图片数量显示
     */
    private TextView photoNumText;

    /**
     * 最大的图片数量
     */
    private int maxPhotoCount = 3;

    /**
     * 图片路径
     */
    private String photoPaths;

    /**
     * Returns this for chaining; the new limit applies at the next refreshPhotos.
     */
    public ReplyPhotoFragment setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply_photo;
    }

    @Override
    protected void initView(View v) {
        photoContainer = (LinearLayout) v.findViewById(R.id.fragment_reply_photo_content);
        photoNumText = (TextView) v.findViewById(R.id.fragment_reply_photo_num);
    }

    @Override
    protected void initData() {
        super.initData();
        // photos stays null until this point, so a path string set earlier is only stored and is
        // turned into photos here.
        photos = new ArrayList<>();
        List<CommunityPhotoBean> photoPaths = buildPhotoList();
        photos.addAll(photoPaths);
        PhotoChoiceObserver.getInstance().addListener(this);
        refreshPhotos();
    }

    @Override
    public void onPhotoSelected(CommunityPhotoBean... communityPhotoBeans) {
        // Selections are appended without a limit; refreshPhotos caps how many are drawn.
        photos.addAll(Arrays.asList(communityPhotoBeans));
        refreshPhotos();
    }

    /**
     * 刷新图片展示
     */
    private void refreshPhotos() {
        photoContainer.removeAllViews();
        // Worked example: 5 photos with a limit of 3 draw 3 thumbnails, no add button, and the
        // label reads 3 of 3.
        int addLength = photos.size();
        if (addLength > maxPhotoCount) {
            addLength = maxPhotoCount;
        }
        for (int i = 0; i < addLength; i++) {
            CommunityPhotoBean photoBean = photos.get(i);
            addPhotoView(photoBean);
        }
        if (addLength < maxPhotoCount) {
            addAddButton();
        }
        // The label shows the number drawn, not the list size.
        photoNumText.setText(getString(R.string.text_format_photo_num, String.valueOf(addLength), String.valueOf(maxPhotoCount)));
    }

    /**
     * 设置已经存在或传递过来的图片路径
     */
    public void setPhotoPaths(String photoPaths) {
        this.photoPaths = photoPaths;
        // Before initData the string is only stored, and buildPhotoList uses it later.
        if (photos != null) {
            photos.clear();
            List<CommunityPhotoBean> photoPathArray = buildPhotoList();
            photos.addAll(photoPathArray);
            refreshPhotos();
        }
    }

    /**
     * 转化为图片列表
     */
    private List<CommunityPhotoBean> buildPhotoList() {
        List<CommunityPhotoBean> photoPaths = new ArrayList<>();
        if (!TextUtils.isEmpty(this.photoPaths)) {
            // Each comma-separated piece becomes a photo whose uri is a file URI built from that
            // path.
            String[] paths = this.photoPaths.split(",");
            if (paths != null) {
                for (String path : paths) {
                    CommunityPhotoBean communityPhotoBean = new CommunityPhotoBean();
                    communityPhotoBean.uri = Uri.fromFile(new File(path)).toString();
                    communityPhotoBean.path = path;
                    photoPaths.add(communityPhotoBean);
                }
            }
        }
        return photoPaths;
    }

    /**
     * 图片列表是否为空
     */
    public boolean isPhotoListEmpty() {
        return photos.isEmpty();
    }

    /**
     * 添加图片到容器
     *
     * @param photo 要展示的图片
     */
    private void addPhotoView(final CommunityPhotoBean photo) {
        ViewGroup viewGroup = (ViewGroup) ViewUtils.inflate(activity, R.layout.fragment_reply_photo_item);
        ImageView iconView = (ImageView) viewGroup.findViewById(R.id.fragment_reply_photo_item_icon);
        ImageDisplayHelper.displayImage(photo.uri, iconView,
                ImageDisplayHelper.createPlaceholderOptions());
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photos with type 1 also have their file deleted from disk before they leave the
                // list.
                if (1 == photo.type) {
                    URI path = URI.create(photo.uri);
                    File file = new File(path);
                    file.delete();
                }
                photos.remove(photo);
                refreshPhotos();
            }
        });
        photoContainer.addView(viewGroup, createItemLayoutParams(photoContainer));
    }

    /**
     * 添加按钮
     */
    private void addAddButton() {
        ViewGroup viewGroup = (ViewGroup) ViewUtils.inflate(activity, R.layout.fragment_reply_photo_item_add);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked again on click against the whole list, which may hold more
                // photos than are drawn.
                if (photos != null && photos.size() >= maxPhotoCount) {
                    ToastUtils.showToast(activity,R.string.toast_photo_num_not_more_than_three);
                } else {
                    openPhotoChooser();
                }
            }
        });
        photoContainer.addView(viewGroup, createItemLayoutParams(photoContainer));
    }

    /**
     * 图片项的布局参数，非首项左侧留出间距
     */
    private LinearLayout.LayoutParams createItemLayoutParams(LinearLayout linearLayout) {
        int width = DensityUtils.dip2px(getContext(), 110.0f);
        // Height keeps a 220:180 ratio to width; for example, 220 px wide gives 180 px high.
        int height = width * 180 / 220;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        int margin = DensityUtils.dip2px(getContext(), 7.5f);
        // Only items after the first get a left margin, so the first item sits flush with the
        // container.
        if (linearLayout.getChildCount() > 0) {
            layoutParams.setMargins(margin, 0, 0, 0);
        }
        return layoutParams;
    }

    public void openPhotoChooser() {
        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1122, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                // The current count and the limit are passed so the chooser knows how many more
                // may be picked.
                CommunityModuleUtils.startCommunityChoicePhotoActivity(activity, photos.size(), maxPhotoCount);
            }

            @Override
            public String getRationale() {
                return getContext().getResources().getString(R.string.toast_permission_storage_post);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDenied(int requestCode) {

            }

            @Override
            public boolean isRequired() {
                return true;
            }
        });
    }

    public List<CommunityPhotoBean> getPhotos() {
        // Returns the live list itself, so a caller's changes also change this fragment's list.
        return photos;
    }

    /**
     * 清空图片
     */
    public void clearPhotos() {
        // Before initData the list is null and there is nothing to clear or redraw.
        if (photos != null) {
            photos.clear();
            refreshPhotos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops selections from reaching a destroyed fragment.
        PhotoChoiceObserver.getInstance().removeListener(this);
    }

    @Override
    public String getPageName() {
        return "ReplyPhotoFragment";
    }
}
