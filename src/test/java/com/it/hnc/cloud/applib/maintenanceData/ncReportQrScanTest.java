/*
 * Covers ncReportQrScan.Decode on the angle-bracket, $-separated format. Decode fills static
 * fields in ncReportQrScan (record key, time, JSON record, display table, config JSON) and in
 * MaintReportGlobalInfo (machine, axis count and flags). Report_RecordValue_convert rebuilds the
 * display table from a stored record, so it needs a record_value from an earlier Decode. A failed
 * Decode nulls both the record and the table. Numbers are written with a point and three decimals
 * whatever the default locale.
 */
package com.it.hnc.cloud.applib.maintenanceData;

import com.it.hnc.cloud.Global.MaintReportGlobalInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An old-format commissioning report QR, "<SN>$<REPORT>$<time>$<machine>$<rows>", decoded
 * into the report record, its table, the machine info and the config-upload JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ncReportQrScanTest {

    /**
     * The machine part holds machine type 818, tool type 1 and axis count 2, then one bracket per
     * axis. Each bracket's six numbers map to axisType, motionType, dict, pulse, mtppr and ttwType
     * in that order.
     */
    static final String MACHINE = "<818;1;2;[1,0,2,3,10000,1];[1,1,4,5,20000,0];>";

    /**
     * Ten rows, each an axis name or a blank followed by four numbers. rt fills the first two
     * numbers of the sixth row, so a test can make one of them zero or unreadable.
     */
    static String report(String sn, String rt) {
        return "<" + sn + ">$<REPORT>$<2024-05-06 09:00:00>$" + MACHINE + "$<[X,1,1.2,0.5,2];[Y,1.5,1.4,0.4,2.5];"
                + "[X,2,2.1,1,3];[Y,2.2,2.3,1,3];[ ,11,12.5,5,20];[ ," + rt + ",0.1,1];[ ,4,4.1,1,6];[ ,2,2.1,1,3];"
                + "[ ,1.7,0.9,6000,0];[ ,3.3,0,1,12]>";
    }

    @Test
    public void decodeFillsTheRecordTableAndMachine() throws Exception {
        // Sets a different machine and a cleared flag first, so the assertions below show that
        // Decode overwrites them.
        MaintReportGlobalInfo.setCurrentMacSN("HNCJ18A0009");
        MaintReportGlobalInfo.commissionUpdateFlag = false;
        assertEquals(0, ncReportQrScan.Decode(report("HNCJ18A0001", "0.5,0.6")));
        assertEquals("HNCJ18A0001", ncReportQrScan.record_key);
        assertEquals("2024-05-06 09:00:00", ncReportQrScan.record_time);
        assertEquals("HNCJ18A0001", MaintReportGlobalInfo.getCurrentMacSN());
        assertTrue(MaintReportGlobalInfo.commissionUpdateFlag);
        assertTrue(MaintReportGlobalInfo.FMAfterFlag);
        assertTrue(MaintReportGlobalInfo.macTypeFlag);
        assertEquals(2, MaintReportGlobalInfo.axisNum);
        // The first axis [1,0,2,3,10000,1] becomes mtppr 10000, dict 2, pulse 3, axisType 1,
        // motionType 0 and ttwType 1.
        assertEquals("{\"toolType\":1,\"axInfo\":[{\"mtppr\":10000,\"dict\":2,\"pulse\":3,\"axisType\":1,\"motionType\":0,\"ttwType\":1},"
                + "{\"mtppr\":20000,\"dict\":4,\"pulse\":5,\"axisType\":1,\"motionType\":1,\"ttwType\":0}],\"axisNum\":2,\"macType\":818}",
                MaintReportGlobalInfo.machineInfo);

        JSONObject record = new JSONObject(ncReportQrScan.record_value);
        // Record numbers are formatted to three decimals, so 2.2 becomes 2.200.
        assertEquals("[\"Y\",\"2.200\",\"2.300\",\"1.000\",\"3.000\"]", record.getJSONArray("FE").getJSONArray(1).toString());
        // The spindle row comes with its first two values swapped.
        assertEquals(0.9, record.getJSONArray("TI").getDouble(0), 0);
        assertEquals(1.7, record.getJSONArray("TI").getDouble(1), 0);
        // Table rows start with the item label, then the axis name or a blank, then the four
        // numbers formatted as in the record.
        assertArrayEquals(new String[]{"速度波动百分比[%]", "Y", "1.500", "1.400", "0.400", "2.500"}, ncReportQrScan.report_records[1]);
        // Row 8 shows the swap: 0.900 comes before 1.700, and 6000 and 0 also get three decimals.
        assertArrayEquals(new String[]{"主轴升降速时间[s]", " ", "0.900", "1.700", "6000.000", "0.000"}, ncReportQrScan.report_records[8]);

        // hd is stored as a JSON string inside the config, hence the second parse.
        JSONObject config = new JSONObject(ncReportQrScan.jsonConfigString);
        assertEquals("HNCJ18A0001", new JSONObject(config.getString("hd")).getString("equipment"));
        JSONObject result = config.getJSONObject("result");
        // Config takes each row's second value, and for VS it keeps the formatted text 1.400.
        assertEquals("1.400", result.getJSONObject("VS").getString("Y"));
        assertEquals(12.5, result.getDouble("CM"), 0);
        // TI and TE follow the swapped spindle pair, 0.9 and 1.7. TC takes the last row's first
        // value, 3.3.
        assertEquals(0.9, result.getDouble("TI"), 0);
        assertEquals(1.7, result.getDouble("TE"), 0);
        assertEquals(3.3, result.getDouble("TC"), 0);

        // Keeps the decoded table so the table rebuilt from the record can be compared row by row.
        String[][] decoded = ncReportQrScan.report_records;
        ncReportQrScan.Report_RecordValue_convert(ncReportQrScan.record_value);
        assertArrayEquals(decoded[3], ncReportQrScan.report_records[3]);
        assertArrayEquals(decoded[4], ncReportQrScan.report_records[4]);
    }

    @Test
    public void aCommaDecimalLocaleStillDecodesAndShowsTheReport() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale uses a comma as the decimal mark, yet the table must still read 12.500
        // with a point.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(0, ncReportQrScan.Decode(report("HNCJ18A0001", "0.5,0.6")));
            ncReportQrScan.Report_RecordValue_convert(ncReportQrScan.record_value);
            assertEquals("12.500", ncReportQrScan.report_records[4][3]);
        } finally {
            // Restores the default so the locale change does not reach other tests.
            Locale.setDefault(before);
        }
    }

    @Test
    public void zeroAfterValueClearsTheFlagAndBadNumbersFail() {
        // A zero as the sixth row's second number still decodes, but it clears FMAfterFlag.
        assertEquals(0, ncReportQrScan.Decode(report("HNCJ18A0001", "0.5,0")));
        assertFalse(MaintReportGlobalInfo.FMAfterFlag);

        // A non-number fails the decode and nulls the record and table left by the previous call.
        assertEquals(-1, ncReportQrScan.Decode(report("HNCJ18A0001", "0.5,x")));
        assertNull(ncReportQrScan.record_value);
        assertNull(ncReportQrScan.report_records);
        // A PARAM code is rejected as a report.
        assertEquals(-1, ncReportQrScan.Decode("<HNCJ18A0001>$<PARAM>$<{}>"));
    }
}
