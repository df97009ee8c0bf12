/*
 * Exercises ncParamQrScan's two decoders. Both write their results into MaintReportGlobalInfo
 * static fields rather than returning them, and both return 0 on success and -1 for any rejected
 * code.
 */
package com.it.hnc.cloud.applib.maintenanceData;

import com.it.hnc.cloud.Global.MaintReportGlobalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A parameter QR, "<SN>$<PARAM>$<{TIME, SEPARATOR, DATA}>", and an alarm QR pairing each
 * alarm number with its text.
 */
@RunWith(RobolectricTestRunner.class)
public class ncParamQrScanTest {

    @Test
    public void parameterCodeKeepsSeparatorAndData() {
        assertEquals(0, ncParamQrScan.pramDecode("<HNCJ18A0005>$<PARAM>$<{\"TIME\":\"2024-05-09 08:00:00\",\"SEPARATOR\":\";\",\"DATA\":\"300000=1;300001=0.01\"}>"));
        assertEquals("HNCJ18A0005", MaintReportGlobalInfo.paramMacSN);
        // The stored string is the separator in brackets, then &&, then DATA unchanged.
        assertEquals("[;]&&300000=1;300001=0.01", MaintReportGlobalInfo.scan_param_str);

        // Broken JSON fails, but the machine is already taken from the code.
        assertEquals(-1, ncParamQrScan.pramDecode("<HNCJ18A0006>$<PARAM>$<{\"TIME\":>"));
        assertEquals("HNCJ18A0006", MaintReportGlobalInfo.paramMacSN);
        // A kind other than PARAM is rejected.
        assertEquals(-1, ncParamQrScan.pramDecode("<HNCJ18A0006>$<REPORT>$<x>"));
    }

    @Test
    public void alarmCodePairsNumbersWithTexts() {
        String alarms = "{\"equipment\":\"HNCJ18A0005\",\"QRCode\":\"Failure\",\"data\":[{\"no\":\"201000012\",\"text\":\"X轴跟随误差过大\",\"lv\":1},"
                + "{\"no\":\"911000001\",\"text\":\"急停\",\"lv\":0}]}";
        // Each data entry becomes a map holding alarmNo and alarmText, in scan order.
        assertEquals(0, ncParamQrScan.DecodeMaintenanceAlarm(alarms));
        assertEquals(2, MaintReportGlobalInfo.scan_alarm_listmaps.size());
        assertEquals("911000001", MaintReportGlobalInfo.scan_alarm_listmaps.get(1).get("alarmNo"));
        assertEquals("急停", MaintReportGlobalInfo.scan_alarm_listmaps.get(1).get("alarmText"));

        // One entry without text fails the whole code and empties the list, rather than keeping
        // the first alarm.
        assertEquals(-1, ncParamQrScan.DecodeMaintenanceAlarm(alarms.replace(",\"text\":\"急停\"", "")));
        assertTrue(MaintReportGlobalInfo.scan_alarm_listmaps.isEmpty());
        // Only a Failure QRCode is accepted.
        assertEquals(-1, ncParamQrScan.DecodeMaintenanceAlarm(alarms.replace("Failure", "Report")));
    }
}
