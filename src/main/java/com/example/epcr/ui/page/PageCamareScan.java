/*
 * Scans QR codes through a CameraX preview and opens the matching shop. A
 * LifecycleCameraController bound to this activity sends frames on a single-thread executor to a
 * QRCodeAnalyser, whose callback passes each barcode's raw value to dealWithStr. A string carrying
 * a valid shop ID starts a CustomerBrowseShop job and closes the analyser. On success the torch is
 * switched off and PageShop opens with OpenMode 2; on failure a toast appears and the analyser is
 * opened again. The torch button and isTorchLight change together, and the executor is shut down
 * in onDestroy.
 */
package com.example.epcr.ui.page;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.base.struct.QRCodeAnalyser;
import com.example.epcr.extra.Code;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.action.CustomerBrowseShop;
import com.example.epcr.job.actor.Customer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PageCamareScan extends __Activity {
    /** 控件资源 */
    ImageView bt_back;
    ImageView bt_shou_dian_tong;
    PreviewView previewView;
    /** 二维码识别结果 */
    QRCodeAnalyser qrCodeAnalyser;
    /** 放大倍数 */
    private float scaleX = 0f;
    private float scaleY = 0f;

    private LifecycleCameraController lifecycleCameraController;
    private ExecutorService cameraExecutor;

    /**
     * Mirrors the last enableTorch call made here, and dealWithStr reads it to switch the torch
     * off before leaving.
     */
    boolean isTorchLight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_camare_scan);
        initView();
    }

    /** 初始化view */
    private void initView(){
        bt_back = findViewById(R.id.bt_back_5);
        bt_shou_dian_tong = findViewById(R.id.bt_shou_dian_tong);
        previewView = findViewById(R.id.previewView);

        bt_back.setOnClickListener(__ -> {
            finish();
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        });
        bt_shou_dian_tong.setOnClickListener(__ -> {
            if(!isTorchLight){
                lifecycleCameraController.getCameraControl().enableTorch(true);
                isTorchLight = true;
                bt_shou_dian_tong.setBackgroundResource(R.drawable.shape_bt_in_scan_page_white);
            } else {
                lifecycleCameraController.getCameraControl().enableTorch(false);
                isTorchLight = false;
                bt_shou_dian_tong.setBackgroundResource(R.drawable.shape_bt_in_scan_page);
            }
        });

        // 创建单线程线程池
        cameraExecutor = Executors.newSingleThreadExecutor();
        qrCodeAnalyser = new QRCodeAnalyser(new Runnable() {
            @Override
            public void run() {
                // 防空
                if(qrCodeAnalyser.BarcodeSize() <= 0) return;
                // 获取放大倍数
                initScale(qrCodeAnalyser.GetImageWidth(), qrCodeAnalyser.GetImageHeight());
                // 二维码解析截获
                int size = qrCodeAnalyser.BarcodeSize();
                for(int i = 0; i < size; ++i){
                    String data = qrCodeAnalyser.GetBarcode(i).getRawValue();
                    GongJu.Log("二维码: " + data);
                    // Handling stops at the first string accepted by dealWithStr, and the analyser
                    // is closed so later frames do not start it again until the job fails.
                    if(dealWithStr(data)){
                        qrCodeAnalyser.Close();
                        break;
                    }
                }
            }
        });

        // CameraX 初始化
        lifecycleCameraController = new LifecycleCameraController(this);
        // Binding to this activity's lifecycle lets the controller start and stop the camera with
        // the activity, so only the executor needs explicit shutdown in onDestroy.
        lifecycleCameraController.bindToLifecycle(this);
        lifecycleCameraController.setImageCaptureFlashMode(0);
        lifecycleCameraController.setImageAnalysisAnalyzer(cameraExecutor, qrCodeAnalyser);
        previewView.setController(lifecycleCameraController);
    }

    /** 初始化放大倍数 @param width @param height Analyzer传回的宽高 */
    private void initScale(int width, int height){
        // Width and height are crossed: the preview height is divided by the analysed width. For
        // example, a 1080x2160 view and a 1920x1080 frame give scaleX 2160/1920 = 1.125 and scaleY
        // 1080/1080 = 1.0.
        scaleX = Float.valueOf(previewView.getHeight()) / Float.valueOf(width);
        scaleY = Float.valueOf(previewView.getWidth()) / Float.valueOf(height);
    }

    /** 关闭本界面 */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutdown lets an analysis already queued finish but accepts no new tasks.
        cameraExecutor.shutdown();
    }

    /** 处理扫描到的字符串
     *  @param receiveStr 获取到的二维码字符串
     *  @return 解析二维码是否成功*/
    protected boolean dealWithStr(String receiveStr) {
        // 8 is the length of "?ShopID=", so "…?ShopID=AB12" yields "AB12". Strings without it or
        // that fail IsShopID return false and scanning continues.
        int at = receiveStr.indexOf("?ShopID=");
        String shop_ID = at < 0 ? "" : receiveStr.substring(at + 8);
        if(!(Code.Format.IsShopID(shop_ID))) {
            return false;
        }

        CustomerBrowseShop job = new CustomerBrowseShop(shop_ID, this);
        // Event 1 marks success; any other event is treated as failure, with data shown as the
        // error text.
        Customer.Er().Do(job, (IntStrCB) (event, data) -> {
            if(event == 1){
                if(isTorchLight){
                    lifecycleCameraController.getCameraControl().enableTorch(false);
                }
                Bundle b = new Bundle();
                b.putInt("OpenMode", 2);
                b.putString("ShopID", shop_ID);
                Code.UI.StartActivity(PageCamareScan.this, PageShop.class, b);
                // Finishing after starting PageShop keeps Back on the shop page from returning to
                // the scanner.
                finish();
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }else {
                Code.UI.MakeToast("BrowseShop error: " + data, PageCamareScan.this);
                qrCodeAnalyser.Open();
            }
        });

        // This returns true as soon as the job starts, before its result arrives. The analyser is
        // therefore closed until the job reports an error, which opens it again.
        return true;
    }
}
