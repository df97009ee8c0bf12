/*
 * Checks that ncNewReportQrScan.DecodeAddPitch turns a JSON report QR into shared static state
 * (the record key, time and value, global machine info, the row and flag lists and the pitch
 * parameters), and that ncReportConfigQrScan rebuilds the scanned data as config-upload JSON. Each
 * decode call overwrites that static state, so every assertion reads the result of the most recent
 * call. A decode returns 0 on success and -1 on bad input.
 */
package com.it.hnc.cloud.applib.maintenanceData;

import com.it.hnc.cloud.Global.MaintReportGlobalInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A new-format (JSON) report QR with pitch data, decoded into the report rows, the record and
 * the pitch parameters, and rebuilt as the config-upload JSON (ncReportConfigQrScan.oldToConfigQRData).
 */
@RunWith(RobolectricTestRunner.class)
public class ncNewReportQrScanTest {

    /**
     * Builds a report whose ten data rows have four values each; spindle is the ninth row (index
     * 8), the two axtypearray entries describe X and Y, and the two blpitch entries follow the
     * same axis order.
     */
    static String report(String sn, String names, String spindle) {
        return "{\"equipment\":\"" + sn + "\",\"QRCode\":\"Report\",\"qrver\":2,\"ct\":\"2024-05-07 10:00:00\",\"mactype\":818,"
                + "\"tooltype\":0,\"axisnum\":2,\"axtypearray\":[[1,0,2,3,10000,1],[1,1,4,5,20000,0]],\"result\":{\"names\":" + names
                + ",\"data\":[[0.1,0.2,0.05,0.5],[0.3,0.4,0.1,0.6],[1,2,0.5,3],[1.5,2.5,0.5,3],[10,11,5,20],[0.5,0.6,0.1,1],"
                + "[4,4.1,1,6],[2,2.1,1,3]," + spindle + ",[0,0,1,12]],\"tm\":[0,0,0,0,0,0,0,0,0,0]},\"blpitch\":["
                + "{\"ble\":1,\"blv\":0.004,\"blr\":0.01,\"pt\":0,\"pn\":2,\"ps\":0.5,\"pp\":0.1},"
                + "{\"ble\":0,\"blv\":0.002,\"blr\":0.02,\"pt\":1,\"pn\":3,\"ps\":0.6,\"pp\":0.2}]}";
    }

    /**
     * Ten names, one per data row: the first four rows are paired to X and Y, and the rest have
     * blank names.
     */
    static final String NAMES = "[\"X\",\"Y\",\"X\",\"Y\",\" \",\" \",\" \",\" \",\" \",\" \"]";

    @Test
    public void decodeFillsRowsRecordAndPitchParameters() throws Exception {
        assertEquals(0, ncNewReportQrScan.DecodeAddPitch(report("HNCJ18A0002", NAMES, "[1.7,0.9,6000,0]")));
        assertEquals("HNCJ18A0002", ncReportQrScan.record_key);
        assertEquals("2024-05-07 10:00:00", ncReportQrScan.record_time);
        assertEquals("HNCJ18A0002", MaintReportGlobalInfo.getCurrentMacSN());
        assertTrue(MaintReportGlobalInfo.FMAfterFlag);
        // The 10000 here is the fifth element of the first axtypearray entry.
        assertTrue(MaintReportGlobalInfo.machineInfo.startsWith("{\"toolType\":0,\"axInfo\":[{\"mtppr\":10000,"));
        // A header per axis group and per later row, the spindle row twice (up and down), then the rows.
        assertEquals("速度波动百分比[%]", ncNewReportQrScan.mRptContBean.get(0).getItemValueBefore());
        assertEquals("VS&Y-速度波动百分比[%]", ncNewReportQrScan.listItemFlag.get(2));
        assertEquals(ncNewReportQrScan.listItemFlag.size(), ncNewReportQrScan.mRptContBean.size());
        // Nine headers, plus ten rows, plus the second copy of the spindle row, gives 20.
        assertEquals(9 + 10 + 1, ncNewReportQrScan.mRptContBean.size());
        // Index 16 is the spindle slow-down row, and 6000 is the third value of the spindle row.
        assertEquals("主轴降速时间[s](6000 rpm)", ncNewReportQrScan.mRptContBean.get(16).getItemValueBefore());
        // The last data row, [0,0,1,12], supplies the 1 and the 12.
        assertEquals("换刀时间[s](1 -> 12)", ncNewReportQrScan.mRptContBean.get(18).getItemValueBefore());

        JSONObject record = new JSONObject(ncReportQrScan.record_value);
        // FE entry 1 comes from the data row [1.5,2.5,0.5,3]: its name is followed by its values
        // as strings, so 3 is written as "3.0".
        assertEquals("[\"Y\",\"1.5\",\"2.5\",\"0.5\",\"3.0\"]", record.getJSONArray("FE").getJSONArray(1).toString());
        assertEquals(2, record.getJSONArray("blpitch").length());
        // Pitch data goes to each axis' parameter numbers: 3000xx for X, 3010xx for Y.
        assertEquals(1, ncNewReportQrScan.jsonObject.getInt("300000"));
        assertEquals(0.002, ncNewReportQrScan.jsonObject.getDouble("301001"), 0);
        assertEquals(3, ncNewReportQrScan.jsonObject.getInt("301022"));

        // FE maps each axis name to its row's second value, TI and TE are the first two spindle
        // values, TC is the fourth, and Parm 300002 is X's blr.
        JSONObject config = new JSONObject(new ncReportConfigQrScan().oldToConfigQRData(ncNewReportQrScan.reportQrScannedData));
        JSONObject result = config.getJSONObject("result");
        assertEquals("2.5", result.getJSONObject("FE").getString("Y"));
        assertEquals("1.7", result.getString("TI"));
        assertEquals("0.9", result.getString("TE"));
        assertEquals("0", result.getString("TC"));
        assertEquals(0.01, config.getJSONObject("Parm").getDouble("300002"), 0);
    }

    @Test
    public void zeroSpindleValueClearsTheFlagAndUnpairedRowsFail() {
        // A first spindle value of 0 still decodes but clears FMAfterFlag.
        assertEquals(0, ncNewReportQrScan.DecodeAddPitch(report("HNCJ18A0002", NAMES, "[0,0.9,6000,0]")));
        assertFalse(MaintReportGlobalInfo.FMAfterFlag);
        // Two names for ten data rows cannot be paired, so decoding fails.
        assertEquals(-1, ncNewReportQrScan.DecodeAddPitch(report("HNCJ18A0002", "[\"X\",\"Y\"]", "[1.7,0.9,6000,0]")));
        assertFalse(ncNewReportQrScan.parse_success);
        // A spindle row with only two values fails as well.
        assertEquals(-1, ncNewReportQrScan.DecodeAddPitch(report("HNCJ18A0002", NAMES, "[1.7,0.9]")));
        assertEquals(-1, ncNewReportQrScan.DecodeAddPitch("{\"equipment\":"));
        // After a failed decode the row list is left empty.
        assertEquals(0, ncNewReportQrScan.mRptContBean.size());
    }
}
