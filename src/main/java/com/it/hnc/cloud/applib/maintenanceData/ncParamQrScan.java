/*
 * Decodes two kinds of scanned text into MaintReportGlobalInfo. pramDecode handles parameter scans
 * marked "PARAM": it takes the machine serial from the first $-separated segment and a JSON object
 * from the third, whose separator and data it stores as one string. DecodeMaintenanceAlarm splits
 * alarm scans on commas and pairs "no" and "text" values into alarm maps. Both return 0 on success
 * and -1 otherwise, and each clears its target lists once its marker matches.
 */
package com.it.hnc.cloud.applib.maintenanceData;

import com.it.hnc.cloud.Global.MaintReportGlobalInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ncParamQrScan {

    private static final String TYPE_PARAM = "PARAM";
    private static final String TYPE_ALARM_NEW = "\"QRCode\":\"Failure\"";

    public static int macType = 0;
    /**
     * The last decoded serial, kept even when the JSON part then fails.
     */
    public static String macSN = "";

    public static int pramDecode(String data) {

        int result=-1;
        String macSN_item;
        String time;
        String bracket;
        String jsonStr;

        // Without "PARAM" anywhere, nothing changes and -1 is returned.
        if (data.contains(TYPE_PARAM)) {

            MaintReportGlobalInfo.scan_param_listmaps.clear();
            MaintReportGlobalInfo.scan_param_listList.clear();

            // "$" is escaped because split takes a regex. The text needs at least three segments
            // or the indexing below throws.
            String[] temp = data.split("\\$");
            macSN_item = temp[0];
            // The first and last character of the segment are dropped, e.g. "(AB12)" gives "AB12".
            macSN = macSN_item.substring(1, macSN_item.length() - 1);

            // Success is set before JSON parsing, so the serial is stored even when parsing later
            // fails and returns -1.
            result=0;

            MaintReportGlobalInfo.paramMacSN = macSN;

            jsonStr = temp[2].substring(1, temp[2].length() - 1);
            try {
                JSONObject jsStr = new JSONObject(jsonStr);
                time = jsStr.getString("TIME");
                String splitKey = jsStr.getString("SEPARATOR");
                // Stored as "[sep]&&DATA"; e.g. separator "|" gives "[|]&&" followed by DATA.
                bracket = "[" + splitKey + "]";
                MaintReportGlobalInfo.scan_param_str = bracket + "&&" + jsStr.getString("DATA");
            } catch (JSONException e) {
                e.printStackTrace();
                result = -1;
            }

        }
        return result;
    }



    public static int DecodeMaintenanceAlarm(String data)
    {
        int result=-1;

        // The marker includes the quotes, so it must appear exactly as "QRCode":"Failure".
        if(data.contains(TYPE_ALARM_NEW))
        {
            MaintReportGlobalInfo.scan_alarm_listmaps.clear();
            // Because of comma splitting, a comma inside an alarm text breaks it apart, and the
            // ":" split keeps only the part after the first colon.
            String[] item = data.split(",");

            List<String> no = new ArrayList<>();
            List<String> text =new ArrayList<>();

            for(int i=0;i<item.length;i++)
            {
                if (item[i].contains("\"no\""))
                {
                    String[] result_no = item[i].split(":");
                    result_no[1] =  result_no[1].replace("\"","");
                    no.add(result_no[1]);
                }
                if (item[i].contains("\"text\""))
                {
                    String[] result_text = item[i].split(":");
                    // Trailing }, ] and whitespace are trimmed before the quotes are removed:
                    // "text":"Spindle fault"}] gives Spindle fault.
                    result_text[1] = result_text[1].replaceAll("[}\\]\\s]+$", "").replace("\"","");
                    text.add(result_text[1]);
                }
            }

            // Numbers and texts pair by position; unequal counts return -1 with the alarm list
            // left empty.
            if (no.size()==text.size())
            {
                result=0;
                for(int a=0;a<no.size();a++)
                {
                    Map<String,String> alarm_map = new HashMap<>();

                    alarm_map.put("alarmNo",no.get(a));
                    alarm_map.put("alarmText",text.get(a));

                    MaintReportGlobalInfo.scan_alarm_listmaps.add(alarm_map);
                }
            }
            else {
                result=-1;
            }
        }
        else
        {
            result=-1;
        }

        return result;
    }

}
