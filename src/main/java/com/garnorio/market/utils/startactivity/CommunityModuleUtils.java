package com.garnorio.market.utils.startactivity;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.garnorio.market.app.community.CommunityChoiceCameraPhotoActivity;
import com.garnorio.market.app.community.CommunityChoicePhotoActivity;
import com.garnorio.market.app.community.CommunityPictureActivity;
import com.garnorio.market.app.community.CommunityPlateActivity;
import com.garnorio.market.app.community.CommunityPlateChoiceActivity;
import com.garnorio.market.app.community.CommunityPlateDetailActivity;
import com.garnorio.market.app.community.CommunitySubjectFloorDetailActivity;
import com.garnorio.market.app.community.CommunitySubjectSearchActivity;
import com.garnorio.market.app.community.post.CommunityPostMediaActivity;
import com.garnorio.market.app.community.post.CommunityPostNormalActivity;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import java.util.ArrayList;
import java.util.List;

/**
 * 有关社区模块的跳转在此类实现
 */
public class CommunityModuleUtils extends ModuleUtils {

    /**
     * 帖子详情（由FindModuleUtils实现）
     */
    public static void startCommunitySubjectDetailActivity(Context context, String title, String subjectId) {
        FindModuleUtils.startCommunitySubjectDetailActivity(context, title, subjectId);
    }

    /**
     * 楼层详情；isSelf为false时回复框先填上"回复 userName"（replyId为被回复的用户id）
     */
    public static void startCommunitySubjectFloorDetailActivity(Context context, String title, String subjectId, String commentId,
                                                                String replyId, String userName, boolean isSelf) {
        Intent intent = new Intent(context, CommunitySubjectFloorDetailActivity.class);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("title", title);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("reply_id", replyId);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_self", isSelf);
        startActivity(context, intent);
    }

    public static void startCommunitySubjectSearchActivity(Context context, String sectionId) {
        Intent intent = new Intent(context, CommunitySubjectSearchActivity.class);
        intent.putExtra("section_id", sectionId);
        startActivity(context, intent);
    }

    public static void startCommunityPlateActivity(Context context) {
        startActivity(context, CommunityPlateActivity.class);
    }

    public static void startCommunityPlateDetailActivity(Context context, EntityCommunityPlateItemBean plate, int position) {
        if (plate == null) {
            return;
        }
        Intent intent = new Intent(context, CommunityPlateDetailActivity.class);
        intent.putExtra("title", plate.sectionName);
        intent.putExtra("section_id", plate.sectionId);
        intent.putExtra("position", position);
        startActivity(context, intent);
    }

    /**
     * 选择发帖版块，结果回到requestCode
     */
    public static void startCommunityPlateChoiceActivity(Activity activity, String plateId, String plateName, int requestCode) {
        Intent intent = new Intent(activity, CommunityPlateChoiceActivity.class);
        startActivityForResult(activity, intent, requestCode);
    }

    /**
     * 选择图片，选中结果由PhotoChoiceObserver通知
     *
     * @param num    已选数量
     * @param maxNum 最多可选数量
     */
    public static void startCommunityChoicePhotoActivity(Context context, int num, int maxNum) {
        Intent intent = new Intent(context, CommunityChoicePhotoActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("max_num", maxNum);
        startActivity(context, intent);
    }

    /**
     * 拍照，照片保存到fileName
     */
    public static void startCommunityChoiceCameraPhotoActivity(Activity activity, String fileName, int requestCode) {
        Intent intent = new Intent(activity, CommunityChoiceCameraPhotoActivity.class);
        intent.putExtra("file_name", fileName);
        startActivityForResult(activity, intent, requestCode);
    }

    /**
     * 看大图
     */
    public static void startCommunityPictureActivity(Context context, int position, List<EntityMediaFileItemBean> pictures) {
        Intent intent = new Intent(context, CommunityPictureActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("data", pictures == null ? new ArrayList<EntityMediaFileItemBean>() : new ArrayList<>(pictures));
        startActivity(context, intent);
    }

    /**
     * 发普通帖
     */
    public static void startCommunityPostNormalActivity(Context context, EntityCommunityPlateItemBean section) {
        Intent intent = new Intent(context, CommunityPostNormalActivity.class);
        intent.putExtra("section", section);
        startActivity(context, intent);
    }

    /**
     * 发视频帖
     *
     * @param filePath 视频文件
     */
    public static void startCommunityPostMediaActivity(Context context, EntityCommunityPlateItemBean section, String title,
                                                       String content, String subjectId, String filePath) {
        Intent intent = new Intent(context, CommunityPostMediaActivity.class);
        intent.putExtra("section", section);
        intent.putExtra("post_title", title);
        intent.putExtra("post_content", content);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("file_path", filePath);
        startActivity(context, intent);
    }
}
