package com.example.epcr.base.struct;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 二维码识别: decodes the QR codes of each camera frame with ZXing and keeps those of the latest
 * frame. analyze runs on the executor given to setImageAnalysisAnalyzer, and onFound runs there
 * too, right after a frame with at least one code; so Close() called from onFound takes effect
 * before the next frame.
 */
public class QRCodeAnalyser implements ImageAnalysis.Analyzer {

    /** 一个识别结果 */
    public static class Barcode {
        private final String rawValue;

        Barcode(String rawValue) {
            this.rawValue = rawValue;
        }

        public String getRawValue() {
            return rawValue;
        }
    }

    private final Runnable onFound;
    private final QRCodeMultiReader reader = new QRCodeMultiReader();
    private volatile List<Barcode> barcodes = Collections.emptyList();
    private volatile int imageWidth = 0;
    private volatile int imageHeight = 0;
    private volatile boolean isClosed = false;
    /** Y plane copy, reused while the frame size stays the same */
    private byte[] yBytes;

    public QRCodeAnalyser(Runnable onFound) {
        this.onFound = onFound;
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {
        List<Barcode> found;
        try {
            if (isClosed) return;
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
            found = decode(image);
        } finally {
            image.close();
        }
        barcodes = found;
        if (!found.isEmpty() && !isClosed) {
            onFound.run();
        }
    }

    private List<Barcode> decode(ImageProxy image) {
        // The Y plane of YUV_420_888 (ImageAnalysis' default format) has a pixel stride of 1;
        // rows may be padded up to rowStride.
        ImageProxy.PlaneProxy yPlane = image.getPlanes()[0];
        ByteBuffer buffer = yPlane.getBuffer();
        int rowStride = yPlane.getRowStride();
        int width = image.getWidth();
        int height = image.getHeight();
        if (yBytes == null || yBytes.length != rowStride * height) {
            yBytes = new byte[rowStride * height];
        }
        buffer.rewind();
        buffer.get(yBytes, 0, Math.min(buffer.remaining(), yBytes.length));

        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                yBytes, rowStride, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        List<Barcode> result = new ArrayList<>();
        try {
            for (Result r : reader.decodeMultiple(bitmap)) {
                result.add(new Barcode(r.getText()));
            }
        } catch (ReaderException e) {
            // no QR code in this frame
        }
        return result;
    }

    public int BarcodeSize() {
        return barcodes.size();
    }

    public Barcode GetBarcode(int i) {
        return barcodes.get(i);
    }

    /** Width of the latest frame, in sensor orientation */
    public int GetImageWidth() {
        return imageWidth;
    }

    /** Height of the latest frame, in sensor orientation */
    public int GetImageHeight() {
        return imageHeight;
    }

    /** Later frames are closed without decoding. */
    public void Close() {
        isClosed = true;
    }

    /** Later frames are decoded again. */
    public void Open() {
        isClosed = false;
    }
}
