/*
 * Parses the text of a scanned maintenance-report code into static fields and
 * MaintReportGlobalInfo settings. Decode splits the scan on '$' and stores the key and time. It
 * builds a machine-info JSON from the fourth segment and passes the fifth to report_value_create.
 * That method turns semicolon-separated rows into a hand-built JSON string, a config string and
 * the report_records display table. Report_RecordValue_convert rebuilds report_records from such a
 * JSON string. All results live in public static fields that each call overwrites, and
 * report_value_create reads record_key and record_time, which Decode sets before calling it.
 */
package com.it.hnc.cloud.applib.maintenanceData;

import com.it.hnc.cloud.Global.MaintReportGlobalInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 二维码/条形码 扫描结果解析类
 * 通过扫描的二维码/条形码的原始String信息，
 * 解析二维码中所携带的信息
 * */

public final class ncReportQrScan {

    /**
     * First '$'-separated segment of the scan with its first and last characters removed; Decode
     * also stores it as the current machine serial and it is passed to transToConfigQR.
     */
    public static String record_key=null;

    /**
     * Third '$' segment, trimmed the same way; report_value_create reads it when building
     * jsonConfigString, so it must be set before that call.
     */
    public static String  record_time = null;
    /**
     * Hand-built JSON string returned by report_value_create for the last Decode; null when that
     * call returned null or the scan held no report.
     */
    public static String record_value = null;


    /**
     * True only when the last Decode found TYPE_REPORT and report_value_create returned a non-null
     * string.
     */
    public static boolean parse_success = false;

    /**
     * Display table of up to REPORT_ROW_MAX rows by six columns: row label, axis name or a single
     * space, then four values; rows past the data stay null.
     */
    public static String [][] report_records = null;

    /**
     * Config string from ncReportConfigQrScan.transToConfigQR, built from the values picked into
     * jsonObject in report_value_create.
     */
    public static String jsonConfigString = null;

    /**
     * Decode parses the scan only if this text appears anywhere in it.
     */
    private static final String TYPE_REPORT="REPORT";
    /**
     * Row capacity of the working tables; a report with more rows throws inside
     * report_value_create.
     */
    private static final int REPORT_ROW_MAX=24;

    /**
     * Rows are split on ';', each loses its first and last character and is split on ','. The
     * first fENum rows are VS per axis, the next fENum are FE, then one row each for CM, RT, PE,
     * CE, TI and TC. Any exception is printed and swallowed; the result is null only if it happens
     * before jsonVaString is assigned, and later steps such as the table are then left as they
     * were.
     */
    public static String report_value_create(String qrcode) {



        String jsonVaString = null;
        // Null or empty input returns null and leaves every static field unchanged.
        if(qrcode == null || qrcode.isEmpty()) return jsonVaString;

        try {
            String  VSGlobalString = null;	// 速度波动百分比
            String  fE_strGlobal = null;	// 跟随误差
            String  cM_strGlobal = null;	// 圆度不匹配度
            String  rT_strGlobal = null;	// 刚性攻丝
            String  pE_strGlobal = null;	// 龙门同步轴位置误差
            String  cE_strGlobal = null;	// 龙门同步轴电流误差
            String  tI_strGlobal = null;	// 主轴升降速时间
            String  tC_strGlobal = null;	// 换刀时间


            // Column 0 holds the name and columns 1 to 4 the values; a row with more fields, or
            // more than REPORT_ROW_MAX rows, throws and ends the parse.
            String[][] sTemp = new String[REPORT_ROW_MAX][5];
            String[][] sTemp1 = new String[REPORT_ROW_MAX][6];


            // String.split drops trailing empty strings, so a trailing ';' adds no row, while an
            // empty row in the middle makes the substring below throw.
            String[] sT = qrcode.split(";");//以分号;分割各行


            int rowNum = sT.length;
            for (int i = 0; i < rowNum; i++) {
                // Drops the wrapping characters, e.g. "[X,1.2,3]" becomes "X,1.2,3".
                String sR = sT[i].substring(1, sT[i].length() - 1);
                String[] sTRowContent = sR.split(",");
                for (int row = 0; row < sTRowContent.length; row++) {

                    if (row == 0) {
                        sTemp[i][row] = sTRowContent[row];
                    } else {
                        // Every field after the name must parse as a double; "1.2" is stored as
                        // "1.200".
                        double tempD = Double.parseDouble(sTRowContent[row]);

                        // This uses Locale.ENGLISH, so the decimal separator is always a dot. A
                        // comma separator such as "1,200" would break the later Double.parseDouble
                        // calls and also the hand-built JSON.
                        // The later blocks pass Locale.ENGLISH for this reason.
                        sTemp[i][row] = String.format(Locale.ENGLISH, "%.3f", tempD);
                    }
                }

                // With two axes there are 2 VS, 2 FE and 6 single rows, so rowNum is 10 and row 8,
                // the TI row, gets columns 1 and 2 swapped; this relies on TC being the last row.
                if (i == rowNum - 2) { // 倒数第二行数据需要交换第1、2列
                    String sTemp_2 = sTemp[i][1];
                    sTemp[i][1] = sTemp[i][2];
                    sTemp[i][2] = sTemp_2;
                }
            }


            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectVS = new JSONObject();

            int fENum;
            int FENumTemp;
            List<String> axisFE = new ArrayList<String>();

            // The first row's name is added without the blank check applied below.
            axisFE.add(sTemp[0][0]);

            // fENum counts distinct non-blank names over every filled row, so the single rows
            // after the FE block must be named " " or reuse an axis name; any new name raises
            // fENum and shifts every later offset.
            for (int i = 0; i < REPORT_ROW_MAX; i++) {
                if (sTemp[i][0] != null) {
                    if (!axisFE.contains(sTemp[i][0]) && !sTemp[i][0].equals(" ")) {
                        axisFE.add(sTemp[i][0]);
                    }
                }
            }
            fENum = axisFE.size();  //轴的个数

            // Each axis row becomes five quoted strings, with no comma after the last; the block
            // ends with "]," so the next block can follow.
            VSGlobalString = "\"VS\":[";
            for (int i = 0; i < fENum; i++) {
                //最后一位不用 ","
                String sStrFE;
                if (i == fENum - 1) {
                    sStrFE = "[\"%s\",\"%s\",\"%s\",\"%s\",\"%s\"]";
                } else {
                    sStrFE = "[\"%s\",\"%s\",\"%s\",\"%s\",\"%s\"],";
                }

                VSGlobalString += String.format(sStrFE, sTemp[i][0],sTemp[i][1],sTemp[i][2],sTemp[i][3],sTemp[i][4]);

                // Column 2 of every VS row is checked; a zero or unreadable value clears
                // FMAfterFlag.
                String afterValue = sTemp[i][2];
                checkAfterValue(afterValue);

                // The object for the config keeps only column 2, keyed by axis name.
                jsonObjectVS.put(sTemp[i][0],sTemp[i][2]);
            }
            VSGlobalString += "],";
            jsonObject.put("VS",jsonObjectVS);

            JSONObject jsonObjectFE = new JSONObject();

            fE_strGlobal = "\"FE\":[";
            for (int j = 0; j < fENum; j++) {

                String sStrFE;
                if (j == fENum - 1) {
                    sStrFE = "[\"%s\",\"%s\",\"%s\",\"%s\",\"%s\"]";
                } else {
                    sStrFE = "[\"%s\",\"%s\",\"%s\",\"%s\",\"%s\"],";
                }

                // FE rows start at offset fENum; with two axes they are rows 2 and 3.
                fE_strGlobal += String.format(sStrFE, sTemp[j + fENum][0],sTemp[j + fENum][1],sTemp[j + fENum][2],sTemp[j + fENum][3],sTemp[j + fENum][4]);


                String afterValue = sTemp[j + fENum][2];
                checkAfterValue(afterValue);
                jsonObjectFE.put(sTemp[j + fENum][0],sTemp[j + fENum][2]);
            }
            fE_strGlobal += "],";
            jsonObject.put("FE",jsonObjectFE);

            // VS、FE 各占 fENum 行，其后为单行的各项数据
            FENumTemp = fENum * 2;



            //圆度不匹配度
            cM_strGlobal = String.format(Locale.ENGLISH, "\"CM\":[%.3f,%.3f,%.3f,%.3f],", Double.parseDouble(sTemp[FENumTemp][1]), Double.parseDouble(sTemp[FENumTemp][2]), Double.parseDouble(sTemp[FENumTemp][3]), Double.parseDouble(sTemp[FENumTemp][4]));


            //刚性攻丝
            rT_strGlobal = String.format(Locale.ENGLISH, "\"RT\":[%.3f,%.3f,%.3f,%.3f],", Double.parseDouble(sTemp[FENumTemp + 1][1]), Double.parseDouble(sTemp[FENumTemp + 1][2]), Double.parseDouble(sTemp[FENumTemp + 1][3]), Double.parseDouble(sTemp[FENumTemp + 1][4]));



            //龙门轴
            pE_strGlobal = String.format(Locale.ENGLISH, "\"PE\":[%.3f,%.3f,%.3f,%.3f],", Double.parseDouble(sTemp[FENumTemp + 2][1]), Double.parseDouble(sTemp[FENumTemp + 2][2]), Double.parseDouble(sTemp[FENumTemp + 2][3]), Double.parseDouble(sTemp[FENumTemp + 2][4]));


            //龙门同步轴电流误差
            cE_strGlobal = String.format(Locale.ENGLISH, "\"CE\":[%.3f,%.3f,%.3f,%.3f],", Double.parseDouble(sTemp[FENumTemp + 3][1]), Double.parseDouble(sTemp[FENumTemp + 3][2]), Double.parseDouble(sTemp[FENumTemp + 3][3]), Double.parseDouble(sTemp[FENumTemp + 3][4]));


            //升降速时间
            tI_strGlobal = String.format(Locale.ENGLISH, "\"TI\":[%.3f,%.3f,%.3f,%.3f],", Double.parseDouble(sTemp[FENumTemp + 4][1]), Double.parseDouble(sTemp[FENumTemp + 4][2]), Double.parseDouble(sTemp[FENumTemp + 4][3]), Double.parseDouble(sTemp[FENumTemp + 4][4]));

            //换刀时间
            tC_strGlobal = String.format(Locale.ENGLISH, "\"TC\":[%.3f,%.3f,%.3f,%.3f]", Double.parseDouble(sTemp[FENumTemp + 5][1]), Double.parseDouble(sTemp[FENumTemp + 5][2]), Double.parseDouble(sTemp[FENumTemp + 5][3]), Double.parseDouble(sTemp[FENumTemp + 5][4]));
            // VS and FE become arrays of string arrays and the six single rows arrays of four
            // numbers; only TC has no trailing comma, so it closes the object. With two axes
            // FENumTemp is 4, so CM to TC are rows 4 to 9.
            jsonVaString = "{" + VSGlobalString + fE_strGlobal + cM_strGlobal + rT_strGlobal + pE_strGlobal + cE_strGlobal + tI_strGlobal + tC_strGlobal + "}";


            // CM, RT, PE and CE take column 2, but the swapped TI row gives column 1 as TI and
            // column 2 as TE, and TC gives only column 1.
            jsonObject.put("CM",Double.parseDouble(sTemp[FENumTemp][2]));
            jsonObject.put("RT",Double.parseDouble(sTemp[FENumTemp+1][2]));
            jsonObject.put("PE",Double.parseDouble(sTemp[FENumTemp+2][2]));
            jsonObject.put("CE",Double.parseDouble(sTemp[FENumTemp+3][2]));
            jsonObject.put("TI",Double.parseDouble(sTemp[FENumTemp+4][1]));
            jsonObject.put("TE",Double.parseDouble(sTemp[FENumTemp+4][2]));
            jsonObject.put("TC",Double.parseDouble(sTemp[FENumTemp+5][1]));

            ncReportConfigQrScan reportConfigQrScan = new ncReportConfigQrScan();
            // Uses record_time and record_key as left by the latest Decode; a direct call without
            // Decode passes whatever values remain.
            jsonConfigString = reportConfigQrScan.transToConfigQR(record_time,record_key,jsonObject);

            // Stored before the table is built, so a later exception still leaves the new report
            // string in MaintReportGlobalInfo.
            MaintReportGlobalInfo.SetReportString(jsonVaString);


            // These checks can only clear FMAfterFlag; Decode sets it to true before calling this
            // method.
            checkAfterValue(sTemp[FENumTemp][2]);
            checkAfterValue(sTemp[FENumTemp + 1][2]);
            checkAfterValue(sTemp[FENumTemp + 4][2]);
            checkAfterValue(sTemp[FENumTemp + 4][1]);

            // Label index 0 is used for VS rows, 1 for FE rows, then 2 to 7 for the single rows in
            // order.
            String[] rowStr = new String[8];

            rowStr[0] = "速度波动百分比[%]";
            rowStr[1] = "跟随误差[mm]";
            rowStr[2] = "圆度不匹配度[um]";
            rowStr[3] = "刚性攻丝同步误差[um]";
            rowStr[4] = "龙门同步轴位置误差[mm]";
            rowStr[5] = "龙门同步轴电流误差[A]";
            rowStr[6] = "主轴升降速时间[s]";
            rowStr[7] = "换刀时间[s]";


            // Each table row holds the label and axis name, then the four values shifted one
            // column right from sTemp.
            for (int i = 0; i < fENum; i++) {
                sTemp1[i][0] = rowStr[0];
                sTemp1[i][1] = sTemp[i][0];
                for(int j = 2;j<6;j++){
                    sTemp1[i][j] = sTemp[i][j-1];
                }
            }
            for (int i = 0; i < fENum; i++) {
                sTemp1[i+fENum][0] = rowStr[1];
                sTemp1[i+fENum][1] = sTemp[i + fENum][0];
                for(int j = 2;j<6;j++){
                    sTemp1[i+fENum][j] = sTemp[i+fENum][j-1];
                }
            }

            int index2 = fENum * 2;
            int index3 = 2;
            // Single rows get a blank name and labels from index 2 upward; more than six rows
            // after the FE block run past rowStr and throw.
            for (int i = index2; i < rowNum; i++) {
                sTemp1[i][0] = rowStr[index3];
                sTemp1[i][1] = " ";
                for(int j = 2;j<6;j++){
                    sTemp1[i][j] = sTemp[i][j-1];
                }
                index3++;
            }

            report_records = new String[REPORT_ROW_MAX][6];
            // report_records ends as sTemp1 itself, so rows at or beyond rowNum stay null.
            report_records = sTemp1;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonVaString;

    }
    /**
     * Clears MaintReportGlobalInfo.FMAfterFlag when the value parses as zero or cannot be parsed,
     * null included, since Float.parseFloat throws on it; a non-zero value leaves the flag
     * unchanged.
     */
    private static void checkAfterValue(String afterValue)
    {
        float FMData = 0;
        try
        {
            FMData = Float.parseFloat(afterValue);
        }
        catch (Exception ex)
        {
            FMData = 0;
        }
        if (FMData == 0)
        {
            MaintReportGlobalInfo.FMAfterFlag = false;

        }
    }


    /**
     * Turns the machine-info segment into a hand-built JSON object. The first three ';' fields are
     * macType, toolType and axisNum, stored in MaintReportGlobalInfo; if any is not an integer, it
     * returns null. Each later field is one axis of at least six comma-separated integers inside
     * one wrapping character. A failure while building axes is printed and the partly built text
     * is returned.
     */
    public static String makeMachineInfoJsonString_tmp(String info) {

        String ret = "";

        String[] itemName = {"mtppr","dict","pulse","axisType","motionType","ttwType"};

        String[] axisInfo = info.split(";");
        try {
            MaintReportGlobalInfo.macType = Integer.parseInt(axisInfo[0]);
            MaintReportGlobalInfo.toolType = Integer.parseInt(axisInfo[1]);
            MaintReportGlobalInfo.axisNum = Integer.parseInt(axisInfo[2]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // macTypeFlag is true only for 1 to 699999 inclusive: 0 gives false, 699999 gives true.
        // This overrides the true that Decode sets just before.
        if ((MaintReportGlobalInfo.macType > 0) && (MaintReportGlobalInfo.macType <= 699999)) {
            MaintReportGlobalInfo.macTypeFlag = true;
        } else {
            MaintReportGlobalInfo.macTypeFlag = false;
        }

        String Q = "\"";

        ret = ret + "{";

        // Output key order is toolType, axInfo, axisNum, macType.
        ret = ret + (Q + "toolType" + Q + ":" + (MaintReportGlobalInfo.toolType) + ",");

        try {
            int setNum = axisInfo.length - 3;
            int i = 0;
            ArrayList<String> itemList =  new ArrayList<String>();
            itemList.clear();

            for (i = 0; i < setNum; i++) {
                String srow = "";
                String strTmp1 = axisInfo[i + 3];
                strTmp1 = strTmp1.substring(1, strTmp1.length() - 1);
                String[] axis_contect = strTmp1.split(",");
                // Axis fields are reordered: for "[1,0,10,20,30,2]" the result is mtppr 30, dict
                // 10, pulse 20, axisType 1, motionType 0, ttwType 2.
                int temp = Integer.parseInt(axis_contect[4]);
                srow = srow + Q + itemName[0] + Q + ":" + temp + ",";

                temp = Integer.parseInt(axis_contect[2]);
                srow = srow + Q + itemName[1] + Q + ":" + (temp) + ",";

                temp = Integer.parseInt(axis_contect[3]);
                srow = srow + Q + itemName[2] + Q + ":" + (temp) + ",";

                temp = Integer.parseInt(axis_contect[0]);
                srow = srow + Q + itemName[3] + Q + ":" + (temp) + ",";

                temp = Integer.parseInt(axis_contect[1]);
                srow = srow + Q + itemName[4] + Q + ":" + (temp) + ",";

                temp = Integer.parseInt(axis_contect[5]);
                srow = srow + Q + itemName[5] + Q + ":" + (temp);

                itemList.add(srow);

            }

            String axInfo = Q + "axInfo" + Q + ":" + "[";
            String axInfoItem = "";
            // With no axis fields setNum is 0 and axInfo is written as an empty array.
            for (i = 0; i < setNum; i++) {
                if (i == (setNum - 1)) {
                    axInfoItem = axInfoItem + "{" + itemList.get(i) + "}";
                } else {
                    axInfoItem = axInfoItem + "{" + itemList.get(i)+ "}" + ",";
                }
            }

            axInfo = axInfo + axInfoItem + "]" + ",";
            ret = ret + axInfo;

            // axisNum is the header value, not the count of axis entries.
            ret = ret + (Q + "axisNum" + Q + ":" + (MaintReportGlobalInfo.axisNum) + ",");

            ret = ret + (Q + "macType" + Q + ":" + (MaintReportGlobalInfo.macType) + "}");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Builds the machine-info JSON with org.json for a layout with a fourth header field,
     * ttwGuideType, and five fields per axis from index 4, copied in order to axisType,
     * motionType, dict, pulse and mtppr. A bad header returns null; only JSONException is caught
     * afterwards, so a bad axis field propagates to the caller.
     */
    private static String makeMachineInfoJsonString_org_json(String info) {

        String ret = null;

        String[] itemName = {"axisType","motionType","dict","pulse","mtppr"};

        String[] axisInfo = info.split(";");
        try {
            MaintReportGlobalInfo.macType = Integer.parseInt(axisInfo[0]);
            MaintReportGlobalInfo.toolType = Integer.parseInt(axisInfo[1]);
            MaintReportGlobalInfo.axisNum = Integer.parseInt(axisInfo[2]);
            MaintReportGlobalInfo.ttwGuideType = Integer.parseInt(axisInfo[3]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try{
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("macType",MaintReportGlobalInfo.macType);
            jsonObject.put("toolType",MaintReportGlobalInfo.toolType);
            jsonObject.put("axisNum",MaintReportGlobalInfo.axisNum);
            jsonObject.put("ttwGuideType",MaintReportGlobalInfo.ttwGuideType);

            int setNum = axisInfo.length - 4;

            JSONArray jsonArray = new JSONArray();
            for(int i = 0;i<setNum;i++){
                String strTmp1 = axisInfo[i + 4];
                strTmp1 = strTmp1.substring(1, strTmp1.length() - 1);
                String[] axis_contect = strTmp1.split(",");
                JSONObject jsonObjectSubAxis = new JSONObject();

                int temp = Integer.parseInt(axis_contect[0]);

                jsonObjectSubAxis.put(itemName[0],temp);

                temp = Integer.parseInt(axis_contect[1]);
                jsonObjectSubAxis.put(itemName[1],temp);

                temp = Integer.parseInt(axis_contect[2]);
                jsonObjectSubAxis.put(itemName[2],temp);

                temp = Integer.parseInt(axis_contect[3]);
                jsonObjectSubAxis.put(itemName[3],temp);


                temp = Integer.parseInt(axis_contect[4]);
                jsonObjectSubAxis.put(itemName[4],temp);


                jsonArray.put(jsonObjectSubAxis);

            }
            jsonObject.put("axInfo",jsonArray);

            ret = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Returns 0 when a report was parsed and report_value_create produced text, else -1. For null
     * or empty input only report_records is cleared; otherwise the record fields and parse_success
     * are reset too, so a non-report scan leaves no stale data in them. The '$' segments used are
     * 0 for key, 2 for time, 3 for machine info and 4 for report, each with its first and last
     * character dropped; fewer segments throw out of this method.
     */
    public static int Decode(String xmlString)
    {
        int retval = -1;
        report_records = null;

        if (xmlString == null || xmlString.isEmpty()) {
            return retval;
        }

        String decodeString;
        decodeString = xmlString;

        record_key=null;
        record_time = null;
        record_value = null;

        parse_success = false;

        if (decodeString.contains(TYPE_REPORT)) {
            // split takes a regular expression, so '$' is escaped to match literally.
            String[] temp = decodeString.split("\\$");

            record_key = temp[0].substring(1,temp[0].length()-1);
            record_time = temp[2].substring(1,temp[2].length()-1);

            String currMacSN = MaintReportGlobalInfo.getCurrentMacSN();
            // A scan from a machine other than the current one sets commissionUpdateFlag; nothing
            // here clears it.
            if(currMacSN!=null && !currMacSN.equals(record_key) ){
                MaintReportGlobalInfo.commissionUpdateFlag = true;
            }

            MaintReportGlobalInfo.setCurrentMacSN(record_key);

            String machineInfo = temp[3].substring(1,temp[3].length()-1);
            // Set to true here, then overwritten by the range check in
            // makeMachineInfoJsonString_tmp when the header parses.
            MaintReportGlobalInfo.macTypeFlag = true;
            MaintReportGlobalInfo.machineInfo = makeMachineInfoJsonString_tmp(machineInfo);

            // Reset before parsing so that checkAfterValue, which can only clear it, reflects this
            // scan alone.
            MaintReportGlobalInfo.FMAfterFlag = true;
            record_value = report_value_create(temp[4].substring(1,temp[4].length()-1));
            if(record_value!=null){
                parse_success = true;
                retval = 0;
            }else {
                parse_success = false;
                retval = -1;
            }

        }

        return retval;
    }
    /**
     * Rebuilds report_records from the JSON text that report_value_create writes. VS and FE rows
     * copy their five strings as they are. The single rows CM, RT, PE, CE, TI and TC get a blank
     * name and four values reformatted to three decimals. A missing key or wrong type throws
     * JSONException before report_records is assigned, so the previous table stays.
     */
    public static void Report_RecordValue_convert(String jsonString) throws JSONException {
        String[] rowStr = new String[8];

        rowStr[0] = "速度波动百分比[%]";
        rowStr[1] = "跟随误差[mm]";
        rowStr[2] = "圆度不匹配度[um]";
        rowStr[3] = "刚性攻丝同步误差[um]";
        rowStr[4] = "龙门同步轴位置误差[mm]";
        rowStr[5] = "龙门同步轴电流误差[A]";
        // These two labels carry no unit, unlike those in report_value_create, so the same report
        // shows different labels depending on which path built the table.
        rowStr[6] = "主轴升降速时间";
        rowStr[7] = "换刀时间";

        // Null or empty input clears the table.
        if(jsonString == null || jsonString.isEmpty()){
            report_records = null;
            return;
        }
        int i = 0;
        String[][] xmlBufferValue = new String[REPORT_ROW_MAX][6];

        JSONObject object = new JSONObject(jsonString);

        JSONArray VS = object.getJSONArray("VS");
        int tmpSize = VS.length();
        for(int j = 0;j<tmpSize;j++){
            JSONArray subVS = VS.getJSONArray(j);
            xmlBufferValue[i][0] = rowStr[0];
            xmlBufferValue[i][1] = (subVS.getString(0));
            xmlBufferValue[i][2] = (subVS.getString(1));
            xmlBufferValue[i][3] = (subVS.getString(2));
            xmlBufferValue[i][4] = (subVS.getString(3));
            xmlBufferValue[i][5] = (subVS.getString(4));
            i++;
        }

        VS = object.getJSONArray("FE");
        tmpSize = VS.length();
        for(int j = 0;j<tmpSize;j++){
            JSONArray subVS = VS.getJSONArray(j);
            xmlBufferValue[i][0] = rowStr[1];
            xmlBufferValue[i][1] = (subVS.getString(0));
            xmlBufferValue[i][2] = (subVS.getString(1));
            xmlBufferValue[i][3] = (subVS.getString(2));
            xmlBufferValue[i][4] = (subVS.getString(3));
            xmlBufferValue[i][5] = (subVS.getString(4));
            i++;
        }
        // axisNum is set from the FE entry count, not VS.
        MaintReportGlobalInfo.axisNum = tmpSize;
        VS = object.getJSONArray("CM");
        xmlBufferValue[i][0] = rowStr[2];
        xmlBufferValue[i][1] = " ";
        // These values use Locale.ENGLISH, so their decimal separator is a dot, as in the VS and
        // FE strings, which are copied as they are.
        xmlBufferValue[i][2] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(0)));
        xmlBufferValue[i][3] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(1)));
        xmlBufferValue[i][4] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(2)));
        xmlBufferValue[i][5] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(3)));

        i++;

        VS = object.getJSONArray("RT");
        xmlBufferValue[i][0] = rowStr[3];
        xmlBufferValue[i][1] = " ";
        xmlBufferValue[i][2] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(0)));
        xmlBufferValue[i][3] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(1)));
        xmlBufferValue[i][4] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(2)));
        xmlBufferValue[i][5] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(3)));

        i++;

        VS = object.getJSONArray("PE");
        xmlBufferValue[i][0] = rowStr[4];
        xmlBufferValue[i][1] = " ";
        xmlBufferValue[i][2] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(0)));
        xmlBufferValue[i][3] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(1)));
        xmlBufferValue[i][4] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(2)));
        xmlBufferValue[i][5] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(3)));

        i++;
        VS = object.getJSONArray("CE");
        xmlBufferValue[i][0] = rowStr[5];
        xmlBufferValue[i][1] = " ";
        xmlBufferValue[i][2] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(0)));
        xmlBufferValue[i][3] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(1)));
        xmlBufferValue[i][4] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(2)));
        xmlBufferValue[i][5] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(3)));

        i++;

        VS = object.getJSONArray("TI");
        xmlBufferValue[i][0] = rowStr[6];
        xmlBufferValue[i][1] = " ";
        xmlBufferValue[i][2] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(0)));
        xmlBufferValue[i][3] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(1)));
        xmlBufferValue[i][4] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(2)));
        xmlBufferValue[i][5] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(3)));

        i++;

        VS = object.getJSONArray("TC");
        xmlBufferValue[i][0] = rowStr[7];
        xmlBufferValue[i][1] = " ";
        xmlBufferValue[i][2] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(0)));
        xmlBufferValue[i][3] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(1)));
        xmlBufferValue[i][4] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(2)));
        xmlBufferValue[i][5] = (String.format(Locale.ENGLISH, "%.3f",VS.getDouble(3)));

        i++;


        // Rows after TC stay null; more than REPORT_ROW_MAX rows would throw before this
        // assignment.
        report_records = xmlBufferValue;

    }



}
