package com.garnorio.market;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.View;

import com.garnorio.market.app.QrcodeActivity;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yxxinglin.xzid5411.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR scanner: a frame from the camera with a game's download code, or with text that is no link. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeTest extends StandInTest {

    private static final int SIZE = 240;


    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        StandIn.network(ConnectivityManager.TYPE_WIFI);
    }

    /** Opens the scanner and hands it one camera frame showing the code. */
    private QrcodeActivity scan(String code) throws Exception {
        HomeModuleUtils.startQrcodeActivity(app);
        QrcodeActivity scanner = (QrcodeActivity) StandIn.started();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        scanner.onPreviewFrame(frame(code), camera);
        View result = scanner.findViewById(R.id.capture_result_layout);
        assertTrue(StandIn.waitFor(() -> result.getVisibility() == View.VISIBLE));
        return scanner;
    }

    /** An NV21 preview frame: the code's modules as dark luminance, a neutral colour plane. */
    private static byte[] frame(String code) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, SIZE, SIZE);
        byte[] data = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                data[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        for (int i = SIZE * SIZE; i < data.length; i++) {
            data[i] = (byte) 128;
        }
        return data;
    }

    @Test
    public void gameDownloadCodeOffersTheGameAndDownloadsIt() throws Exception {
        QrcodeActivity scanner = scan(host + "/app/com.example.game.tanks/detail#type=download");
        View root = scanner.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("是否下载:坦克大战?")));

        scanner.findViewById(R.id.dlg_sure).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadServer.class.getName(), download.getComponent().getClassName());
        assertEquals("com.example.game.tanks", download.getStringExtra("pkg_name"));
        assertEquals("正在下载坦克大战", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void textThatIsNoLinkIsCopied() throws Exception {
        shadowOf(app).checkActivities(true);
        QrcodeActivity scanner = scan("locker 8812");
        assertTrue(StandIn.texts(scanner.getWindow().getDecorView()).contains("locker 8812"));

        scanner.findViewById(R.id.dlg_sure).performClick();
        assertTrue(ShadowToast.showedToast("这不是一个网页链接,已帮你把信息复制到剪切板中~"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("locker 8812", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
