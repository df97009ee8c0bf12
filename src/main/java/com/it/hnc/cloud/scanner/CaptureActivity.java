/*
 * Decodes one camera frame with the ZXing QR reader and sorts the text into a numeric type by
 * looking for marker strings. It then either returns the result to the calling activity or opens
 * the matching display page itself. A code matching no marker is tried as a compressed payload:
 * its raw byte segments are checked and Huffman-expanded, then sorted again. Report-type codes are
 * parsed into their scanner classes before delivery, and a parse failure ends the screen with a
 * toast instead of a result. The whole pass runs once per onResume.
 */
package com.it.hnc.cloud.scanner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintConfigCommitActivity;
import com.it.hnc.cloud.applib.maintenanceData.ncNewReportQrScan;
import com.it.hnc.cloud.applib.maintenanceData.ncParamQrScan;
import com.it.hnc.cloud.applib.maintenanceData.ncReportConfigQrScan;
import com.it.hnc.cloud.applib.maintenanceData.ncReportQrScan;
import com.it.hnc.cloud.scanner.decode.Huffman;
import com.it.hnc.cloud.scanner.decode.HuffmanDealStr;
import com.it.hnc.cloud.utils.startActivityUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 扫一扫：取相机一帧解出二维码，按 GlobalInfo.scan_formats 识别类型后回传 resultCode、macSn、scannedStr；
 * 没有页面等待结果时（登录页）直接打开对应的展示页面
 */
@ContentView(R.layout.activity_capture)
public class CaptureActivity extends Activity {
    @ViewInject(R.id.iv_left_icon)
    private ImageView iv_left_icon;
    @ViewInject(R.id.txt_title)
    private TextView txt_title;
    @ViewInject(R.id.capture_frame)
    private ImageView capture_frame;

    // "equipment":"SN" 或 "EQUIPMENT":"SN"
    private static final Pattern EQUIPMENT = Pattern.compile("\"(" + GlobalInfo.scan_formats[1] + "|"
            + GlobalInfo.scan_formats[2] + ")\"\\s*:\\s*\"([^\"]*)\"");
    private Bundle bundle;//H5页面扫码时带来 fromActivityFlag、groupId、itemId

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        txt_title.setText("扫一扫");
        txt_title.setVisibility(View.VISIBLE);
        iv_left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bundle = getIntent().getBundleExtra("bundle");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than called directly, so decoding runs on the UI thread after onResume has
        // returned.
        capture_frame.post(new Runnable() {
            @Override
            public void run() {
                decodeFrame();
            }
        });
    }

    private void decodeFrame() {
        if (isFinishing()) {
            return;
        }
        Bitmap frame = CameraStandIn.takeFrame();
        if (frame == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        capture_frame.setImageBitmap(frame);
        Result result = decode(frame);
        if (result == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String scannedStr = result.getText();
        int flag = classify(scannedStr);
        if (flag == -1) {
            //压缩的二维码：霍夫曼解压后再识别
            String expanded = expand(result);
            // If expansion yields nothing, the original text and flag -1 are kept and still
            // delivered.
            if (expanded != null) {
                scannedStr = expanded;
                flag = classify(scannedStr);
            }
        }
        try {
            // Only flags 1 and 6 parse anything. Any exception there stops delivery and closes the
            // screen.
            parse(scannedStr, flag);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "请确认二维码格式无误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        deliver(scannedStr, flag, macSnOf(scannedStr));
    }

    private static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are copied out as ARGB ints for RGBLuminanceSource. HybridBinarizer then turns
        // the luminance into black and white using local thresholds.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(binaryBitmap);
        } catch (ReaderException e) {
            // Any ReaderException, whether no code was found or a checksum or format error
            // occurred, becomes null, which the caller treats as no QR code.
            return null;
        }
    }

    /**
     * 0 当日状态或报警历史  1 报工  2 报警  3 健康码  4 设备状态码  5 配件状态码  6 取值码  -1 机床码或其他
     */
    private static int classify(String s) {
        // The first match wins, so order matters. For example, a text holding both formats[9] and
        // scannedState is type 3, not 4. Type 1 is reached either by the formats[10] plus
        // "blpitch": test or by the formats[6] to [8] markers further down.
        String[] formats = GlobalInfo.scan_formats;
        if (s.contains(formats[10]) && s.contains("\"blpitch\":")) {
            return 1;
        } else if (s.contains(GlobalInfo.scannedReportTwo1) || s.contains(GlobalInfo.scannedReportTwo2)) {
            return 6;
        } else if (s.contains(formats[9])) {
            return 3;
        } else if (s.contains(GlobalInfo.scannedState)) {
            return 4;
        } else if (s.contains(GlobalInfo.scannedPart)) {
            return 5;
        } else if (s.contains(formats[3]) || s.contains(formats[4])) {
            return 0;
        } else if (s.contains(formats[5])) {
            return 2;
        } else if (s.contains(formats[6]) || s.contains(formats[7]) || s.contains(formats[8])) {
            return 1;
        }
        return -1;
    }

    /**
     * 二维码字节：16字节头(长度、补位、CRC32)加霍夫曼编码和霍夫曼树
     */
    private static String expand(Result result) {
        // ZXing keeps the raw byte-mode segments in the metadata. Reading them as ISO-8859-1 maps
        // each byte to exactly one char, so the original bytes survive the trip through a String.
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata == null || !metadata.containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
            return null;
        }
        StringBuilder latin1 = new StringBuilder();
        for (byte[] segment : (List<byte[]>) metadata.get(ResultMetadataType.BYTE_SEGMENTS)) {
            latin1.append(new String(segment, StandardCharsets.ISO_8859_1));
        }
        byte[] bytes = HuffmanDealStr.getAscIIByteArray(latin1.toString());
        // A failed conversion and a failed check both give null, so the scan falls back to being
        // unclassified.
        if (bytes == null || !HuffmanDealStr.checkArrayValid(bytes)) {
            return null;
        }
        String[] bits = HuffmanDealStr.getHuffmanDecodeString(bytes);
        // bits[0] is passed as the tree and bits[1] as the code. The byte count comes from the
        // static Huffman.lengthOfText rather than from a return value.
        return Huffman.expand(bits[0], (short) Huffman.lengthOfText, bits[1]);
    }

    /**
     * 报表类二维码先解析到各自的静态数据中，展示页面从中读取
     */
    private void parse(String s, int flag) {
        if (flag == 1) {
            // formats[8] is tested before formats[7]. Everything else of type 1, including codes
            // caught by the blpitch rule, goes to DecodeAddPitch.
            if (s.contains(GlobalInfo.scan_formats[8])) {
                ncReportQrScan.Decode(s);
            } else if (s.contains(GlobalInfo.scan_formats[7])) {
                ncParamQrScan.pramDecode(s);
            } else {
                ncNewReportQrScan.DecodeAddPitch(s);
            }
        } else if (flag == 6) {
            ncReportConfigQrScan configQrScan = new ncReportConfigQrScan();
            // For type 6, the report-config and config steps run only for scannedReportTwo1 codes,
            // while getQRCodeParamData runs for both kinds.
            if (s.contains(GlobalInfo.scannedReportTwo1)) {
                configQrScan.getReportConfigData(s);
                configQrScan.getConfigData(this, s);
            }
            configQrScan.getQRCodeParamData(this, s);
        }
    }

    private static String macSnOf(String s) {
        Matcher matcher = EQUIPMENT.matcher(s);
        if (matcher.find()) {
            return matcher.group(2);
        }
        // <SN>$<REPORT>$... 格式
        String key = s.split("\\$")[0];
        // Example: "<SN123>$<REPORT>$..." splits to the key "<SN123>". The text contains "$<" and
        // the key has at least 2 chars, so the first and last chars are stripped to give "SN123".
        if (s.contains("$<") && key.length() >= 2) {
            return key.substring(1, key.length() - 1);
        }
        // Otherwise the whole text, trimmed, is used as the serial number.
        return s.trim();
    }

    private void deliver(String scannedStr, int flag, String macSn) {
        //有页面等待结果时回传，否则（登录页）由扫码页打开对应页面
        ComponentName caller = getCallingActivity();
        IntentSource source = caller == null ? IntentSource.NONE : IntentSource.NATIVE_APP_INTENT;
        // getCallingActivity is null when this screen was not started for a result, so a null
        // caller means nobody is waiting.
        boolean fromConfigCommit = caller != null && caller.getClassName().equals(MaintConfigCommitActivity.class.getName());
        Intent data = new Intent();
        // The flag is sent as a string, for example "-1" for an unclassified code.
        data.putExtra("resultCode", String.valueOf(flag));
        data.putExtra("macSn", macSn);
        data.putExtra("scannedStr", scannedStr);
        // A bundle means an H5 page started the scan, and no page is opened here in that case.
        // Otherwise the scanner opens the page itself when no caller waits, or for flags 3 to 6
        // unless the caller is MaintConfigCommitActivity.
        if (bundle != null) {
            data.putExtra("groupId", bundle.getString("groupId"));
            data.putExtra("itemId", bundle.getString("itemId"));
        } else if (source == IntentSource.NONE || (flag > 2 && !fromConfigCommit)) {
            //主页只处理 -1、0、1、2，其余类型直接打开展示页面
            startActivityUtils.dealScannedData(this, scannedStr, macSn, flag);
        }
        // The result is set even when a page was opened above. With no caller waiting, it goes
        // nowhere.
        setResult(RESULT_OK, data);
        finish();
    }
}
