package com.garnorio.market.community;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.garnorio.market.StandIn;
import com.garnorio.market.app.community.CommunityChoiceCameraPhotoActivity;
import com.garnorio.market.app.community.CommunityChoicePhotoActivity;
import com.garnorio.market.bean.cmmunity.CommunityPhotoBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.bean.cmmunity.PostResultBean;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.garnorio.market.network.upload.normal.PostSubmitRequest;
import com.garnorio.market.observer.photo.PhotoChoiceObserver;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing photos (gallery and camera) and viewing and saving pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityPhotoTest {

    @After
    public void closePages() {
        CommunityTests.closeAll();
    }

    /** The device's picture store, which the host lacks: the images the test put on the card. */
    public static class Gallery extends ContentProvider {
        static final List<Object[]> IMAGES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_size", "_display_name"});
            for (Object[] image : IMAGES) {
                cursor.addRow(image);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<CommunityPhotoBean> chosen = new ArrayList<>();
    private final PhotoChoiceObserver.OnPhotoSelectListener listener = photos -> chosen.addAll(Arrays.asList(photos));

    @After
    public void removeListener() {
        PhotoChoiceObserver.getInstance().removeListener(listener);
    }

    private static File picture(Application app, String name, int side) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private CommunityChoicePhotoActivity chooser(Application app) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        PhotoChoiceObserver.getInstance().addListener(listener);
        CommunityModuleUtils.startCommunityChoicePhotoActivity(app, 0, 3);
        CommunityChoicePhotoActivity activity = CommunityTests.started();
        StandIn.settle(200);
        return activity;
    }

    private static void tap(CommunityChoicePhotoActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.activity_community_choice_photo);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void chosenGalleryPhotosReachTheComposerAndAnOversizedOneIsRefused() throws Exception {
        Application app = CommunityTests.app(null, null);
        Gallery.IMAGES.clear();
        File first = picture(app, "first.png", 8);
        File second = picture(app, "second.png", 8);
        Gallery.IMAGES.add(new Object[]{2, second.getPath(), second.length(), "second.png"});
        Gallery.IMAGES.add(new Object[]{1, first.getPath(), first.length(), "first.png"});
        Gallery.IMAGES.add(new Object[]{3, first.getPath(), 9L * 1024 * 1024, "huge.png"});
        assertTrue(StandIn.waitFor(() -> ServerConfigUtils.getConfig(app).has("maxImageSize")));
        CommunityChoicePhotoActivity activity = chooser(app);
        assertEquals(4, ((GridView) activity.findViewById(R.id.activity_community_choice_photo)).getAdapter().getCount());

        activity.onMenuItemClick(R.id.action_menu_register);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        tap(activity, 3);
        assertEquals("图片大小不超过5M，请重新选择~", ShadowToast.getTextOfLatestToast());

        tap(activity, 2);
        tap(activity, 1);
        activity.onMenuItemClick(R.id.action_menu_register);
        assertTrue(StandIn.waitFor(() -> chosen.size() == 2));
        assertEquals("first.png", chosen.get(0).name);
        assertEquals(second.getPath(), chosen.get(1).path);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsConfirmedAndChosen() throws Exception {
        Application app = CommunityTests.app(null, null);
        Gallery.IMAGES.clear();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommunityTests.installHandler(app, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        // the support FileProvider keeps the folders of the first test that used it; this test's host folders differ
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        CommunityChoicePhotoActivity activity = chooser(app);
        tap(activity, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        while (camera != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
            camera = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertTrue("the camera is asked for a photo", camera != null);

        // the camera app writes the photo where it was asked to, then answers
        File cache = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        String target = camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getLastPathSegment();
        assertTrue(picture(app, "shot.png", 8).renameTo(new File(cache, target)));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Intent confirm = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (!CommunityChoiceCameraPhotoActivity.class.getName().equals(confirm.getComponent().getClassName())) {
            confirm = shadowOf(activity).getNextStartedActivityForResult().intent;
        }

        CommunityChoiceCameraPhotoActivity preview = Robolectric.buildActivity(CommunityChoiceCameraPhotoActivity.class, confirm).setup().get();
        preview.onMenuItemClick(R.id.action_menu_register);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, null);
        assertTrue(StandIn.waitFor(() -> chosen.size() == 1));
        assertEquals(1, chosen.get(0).type);
        assertEquals(confirm.getStringExtra("file_name"), chosen.get(0).path);
    }

    @Test
    public void aPostsPictureOpensInTheViewerAtItsPlaceAndIsSaved() throws Exception {
        Application app = CommunityTests.app("player2", "secret2");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.grantStorage();
        List<String> files = Arrays.asList(picture(app, "one.png", 8).getPath(), picture(app, "two.png", 12).getPath());
        final PostResultBean[] posted = new PostResultBean[1];
        new PostSubmitRequest(app, "3", "两张截图", "", "看图", files, false, null, null, null, new TaskCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                posted[0] = (PostResultBean) ((ResponseData) data).data;
            }
        }).execute();
        assertTrue(StandIn.waitFor(() -> posted[0] != null));

        // the post page lists both pictures in its body; a tap on the second opens the viewer there
        FindModuleUtils.startCommunitySubjectDetailActivity(app, "", posted[0].postId);
        Activity page = CommunityTests.started();
        List<View> shown = new ArrayList<>();
        assertTrue(StandIn.waitFor(() -> {
            shown.clear();
            collect(page.getWindow().getDecorView(), shown);
            return shown.size() == 2;
        }));
        shown.get(1).performClick();
        Activity viewer = CommunityTests.started();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.layout_viewpager);
        assertEquals(1, pager.getCurrentItem());

        String url = ((List<EntityMediaFileItemBean>) viewer.getIntent().getSerializableExtra("data")).get(1).url;
        assertTrue(StandIn.waitFor(() -> com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(url,
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache()) != null));
        // a long press on the picture shown offers to save it
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performLongClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.click(dialog.getWindow().getDecorView(), "保存图片"));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.getTextOfLatestToast().startsWith("图片保存成功"));
        String path = ShadowToast.getTextOfLatestToast().substring(ShadowToast.getTextOfLatestToast().indexOf('\n') + 1);
        assertTrue(path, new File(path).getName().endsWith("two.png") && new File(path).length() > 0);
    }

    @Test
    public void aPostPictureRowKeepsItsPictureWhenItLeavesTheWindowAndComesBackUnbound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout list = new android.widget.FrameLayout(activity);
        activity.setContentView(list);
        View row = android.view.LayoutInflater.from(activity).inflate(R.layout.item_post_img, list, false);
        list.addView(row);
        android.widget.ImageView image = row.findViewById(R.id.item_post_img_iv);
        android.graphics.drawable.Drawable picture = new android.graphics.drawable.ColorDrawable(0xff336699);
        image.setImageDrawable(picture);

        // scrolled just off screen the row waits in the list's cache, then comes back without a new bind
        list.removeView(row);
        list.addView(row);
        assertEquals(picture, image.getDrawable());
    }

    /** The shown picture views of a post's body. */
    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == R.id.item_post_img_iv) {
            out.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
