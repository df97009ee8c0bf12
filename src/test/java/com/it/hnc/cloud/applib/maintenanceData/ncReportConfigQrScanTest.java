/*
 * Drives ncReportConfigQrScan over config QR pages. Each page has an hd header (equipment, page
 * count, index, time), result values, Config tables and Parm numbers. getReportConfigData turns
 * the results into rows and records the page's machine, index and time in static fields.
 * getConfigData and getQRCodeParamData label keys using the ReportConfig.xls and ParamData3.xls
 * sheets, looking each key up in the sheet's first row and taking the label from the second. Pages
 * 1 and 2 fill separate static slots.
 */
package com.it.hnc.cloud.applib.maintenanceData;

import android.app.Activity;

import com.it.hnc.cloud.bean.maintenanceBean.ReportContentBean;
import com.it.hnc.cloud.utils.uploadFile.ExcelRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The two pages of a config QR code: report rows, the config tables and the parameters named
 * from the app's sheets, and the machine each page came from.
 */
@RunWith(RobolectricTestRunner.class)
public class ncReportConfigQrScanTest {

    /**
     * index chooses the page slot, and parm is inserted raw as the Parm object.
     */
    static String page(String sn, int index, String parm) {
        return "{\"hd\":{\"equipment\":\"" + sn + "\",\"num\":2,\"crc\":0,\"index\":" + index + ",\"qrver\":3,\"ct\":\"2024-05-08 08:00:00\"},"
                + "\"result\":{\"VS\":{\"X\":1.2,\"Y\":1.4},\"FE\":{\"X\":3.0,\"Y\":2.9},\"CM\":12.5,\"RT\":0.6,\"PE\":4.1,\"CE\":2.2,"
                + "\"TE\":0.9,\"TI\":1.8,\"TC\":3.5},\"Config\":{\"speed\":{\"X\":{\"dis\":100,\"spe\":3000,\"period\":2}},"
                + "\"pos\":{\"X\":{\"dis\":5,\"spe\":60,\"period\":1},\"Y\":{\"dis\":6,\"spe\":70,\"period\":1}},\"cir\":{\"radius\":20,\"velocity\":800},"
                + "\"tap\":{\"plane\":0},\"sync\":{\"axis_f\":1},\"spindle\":{\"speed\":6000},\"tool\":{\"toolNo\":12,\"unknownKey\":1}},"
                + "\"Parm\":" + parm + "}";
    }

    @Test
    public void pagesGiveRowsConfigAndNamedParameters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ncReportConfigQrScan scan = new ncReportConfigQrScan();
        String first = page("HNCJ18A0003", 1, "{\"300000\":1,\"301001\":0.004,\"999999\":5}");

        List<ReportContentBean> rows = scan.getReportConfigData(first);
        // The VS and FE groups get three rows each (header, X, Y), and each of the seven single
        // values gets a header plus a row: 3 + 3 + 14 = 20.
        assertEquals(3 + 3 + 7 * 2, rows.size());
        // Axis rows put the axis name in the before column and its value in the after column.
        assertEquals("Y|1.4", rows.get(2).getItemValueBefore() + "|" + rows.get(2).getItemValueAfter());
        // Row 15, the row under the fifth single-value header, holds TI's 1.8.
        assertEquals("1.8", rows.get(6 + 2 * 4 + 1).getItemValueAfter());
        assertEquals("HNCJ18A0003", ncReportConfigQrScan.scannedMacSnFirst);
        assertEquals(1, ncReportConfigQrScan.QRCodeIndex);
        assertEquals("2024-05-08 08:00:00", ncReportConfigQrScan.codeTime);

        List<List<String>> sheet = ExcelRead.readExcel(activity, "ReportConfig.xls");
        List<List<String>> config = scan.getConfigData(activity, first);
        // Each table row starts with its column labels. pos then lists dis, spe and period for
        // each axis, giving X 5 60 1 and Y 6 70 1.
        assertEquals(Arrays.asList("", "行程", "速度", "采样周期", "X", "5", "60", "1", "Y", "6", "70", "1"), config.get(1));
        // Keys found in the sheet's first row are shown by the label below them, each followed by
        // its value.
        assertEquals(Arrays.asList(sheet.get(1).get(sheet.get(0).indexOf("radius")), "20", sheet.get(1).get(sheet.get(0).indexOf("velocity")), "800"), config.get(2));
        // Table 6 is tool, the seventh Config entry. unknownKey is absent from the sheet, so it is
        // shown as is.
        assertEquals(Arrays.asList(sheet.get(1).get(sheet.get(0).indexOf("toolNo")), "12", "unknownKey", "1"), config.get(6));

        List<List<String>> names = ExcelRead.readExcel(activity, "ParamData3.xls");
        scan.getQRCodeParamData(activity, first);
        // A number the sheet does not name is left out.
        assertEquals(2, ncReportConfigQrScan.ReportParamList.size());
        // Entries keep the Parm order, so 301001 comes second, with its value kept as text.
        assertEquals(names.get(1).get(names.get(0).indexOf("301001")), ncReportConfigQrScan.ReportParamList.get(1).getName());
        assertEquals("0.004", ncReportConfigQrScan.ReportParamList.get(1).getValue());
        // The first page's Parm text is stored whole, braces included.
        assertEquals("{\"300000\":1,\"301001\":0.004,\"999999\":5}", ncReportConfigQrScan.paramStrFirst);

        scan.getQRCodeParamData(activity, page("HNCJ18A0004", 2, "{\"302000\":2}"));
        // The second page's Parm text is stored without its outer braces.
        assertEquals("\"302000\":2", ncReportConfigQrScan.paramStrSecond);
        assertEquals("HNCJ18A0004", ncReportConfigQrScan.scannedMacSnSecond);
        // A page with index 2 fills only the second slots, so the first page's machine stays.
        assertEquals("HNCJ18A0003", ncReportConfigQrScan.scannedMacSnFirst);

        // A header lacking its fields gives null instead of rows.
        assertNull(scan.getReportConfigData("{\"hd\":{}}"));
    }
}
