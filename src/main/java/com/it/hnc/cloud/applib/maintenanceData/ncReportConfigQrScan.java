/*
 * Turns scanned maintenance-report QR payloads (JSON with "hd", "result", "Config" and "Parm"
 * sections) into display rows and beans, and builds config-layout QR JSON from scanned report
 * data. Parsed state lives in public static fields: the QR index, the machine serials and Parm
 * texts of the first and second code, and three result lists. getReportConfigData, getConfigData
 * and getQRCodeParamData each clear and refill one of those lists, so each call returns the same
 * list object as the call before it. getConfigQRCode parses a sample config payload and passes the
 * result into MaintReportGlobalInfo, ncReportQrScan and ncNewReportQrScan. oldToConfigQRData and
 * transToConfigQR build the "hd", "result", "Config" and "Parm" envelope.
 */
package com.it.hnc.cloud.applib.maintenanceData;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.it.hnc.cloud.Global.MaintReportGlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.maintenanceBean.ReportConfigBean;
import com.it.hnc.cloud.bean.maintenanceBean.ReportContentBean;
import com.it.hnc.cloud.bean.maintenanceBean.ReportParamExcelBean;
import com.it.hnc.cloud.bean.scannedData.ReportQrConfigData;
import com.it.hnc.cloud.bean.scannedData.ReportQrScannedData;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.myStrUtils;
import com.it.hnc.cloud.utils.uploadFile.ExcelRead;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ncReportConfigQrScan {
    /**
     * Header "index" of the last payload parsed; getQRCodeParamData uses the value 2 to store into
     * the Second fields instead of the First ones.
     */
    public static int QRCodeIndex;
    /**
     * Header "ct" text, set only by getReportConfigData.
     */
    public static String codeTime;
    /**
     * Sample payload in the layout the parse methods read: "hd" header, "result" with VS and FE
     * per-axis objects plus scalar keys, "Config" sections and a "Parm" map.
     */
    public static String
        sData = "{\"hd\":{\"equipment\":\"21FF1B9E8FF377C\",\"num\":2,\"crc\":93085870,\"index\":1,\"qrver\":3,\"ct\":\"2020-08-1409:48:16\"},\"result\":{\"VS\":{\"X\":1.0,\"Y\":2.0,\"Z\":3.0},\"FE\":{\"X\":3.0,\"Y\":6.0,\"Z\":7.0},\"CM\":3,\"RT\":4,\"PE\":5,\"CE\":6,\"TI\":7,\"TE\":9,\"TC\":6},\"Config\":{\"speed\":{\"X\":{\"dis\":0,\"spe\":0,\"period\":0},\"Y\":{\"dis\":55,\"spe\":0,\"period\":67},\"Z\":{\"dis\":33,\"spe\":4,\"period\":0}},\"pos\":{\"X\":{\"dis\":0,\"spe\":0,\"period\":0},\"Y\":{\"dis\":0,\"spe\":0,\"period\":0},\"Z\":{\"dis\":0,\"spe\":0,\"period\":0}},\"cir\":{\"trace\":0,\"fullclosed\":0,\"drawcmd\":0,\"ax_h\":4,\"ax_v\":3,\"radius\":0,\"velocity\":7,\"preiod\":3},\"tap\":{\"type\":5,\"plane\":0,\"tap_axis\":0,\"sync_axis\":0,\"thread_lead\":0.0,\"spe\":0,\"down_height\":0,\"drill_deep\":0,\"pause_time\":0,\"tapSpdlForwardM\":7,\"tapSpdlReverseM\":2,\"tapSpdlStopM\":5,\"tapRotateAxis\":6},\"sync\":{\"axis_f\":3,\"sync_period\":4,\"sync_axis1\":5,\"sync_axis2\":0},\"spindle\":{\"axisNo\":6,\"speed\":9,\"period\":0,\"spdlRate\":2,\"pauseTime\":22,\"spdlForwardM\":0,\"spdlStopM\":0,\"spdlReverseM\":0},\"tool\":{\"curTool\":23,\"toolNo\":5,\"toolReg\":7,\"toolIdx\":8,\"toolBit\":22,\"toolPeriod\":1}},\"Parm\":{\"300000\":1,\"300001\":0.01}}";
    /**
     * Built by getConfigQRCode and handed to ncNewReportQrScan.reportJsonDataToBean.
     */
    public static ReportQrScannedData reportScannedData = null;
    /**
     * Serial of the first code; both getReportConfigData and getQRCodeParamData (for any index
     * other than 2) overwrite it.
     */
    public static String
        scannedMacSnFirst = null;
    public static String scannedMacSnSecond = null;
    public static String paramStrFirst = null;
    public static String paramStrSecond = null;
    /**
     * Shared by every call to getReportConfigData, which clears it first, so a list held by a
     * caller changes on the next parse.
     */
    public static List<ReportContentBean> mRptContConfigBean = new ArrayList<>();
    public static List<List<String>> configList = new ArrayList<>();
    public static List<ReportParamExcelBean> ReportParamList = new ArrayList<>();
    /**
     * Index-aligned with rowStr: entries 0 and 1 head the VS and FE sections, entries 2 to 8 head
     * the seven scalar keys CM through TC.
     */
    int[] titleImg = {R.drawable.icon_report_detail_spdfluc, R.drawable.icon_report_detail_followerr,
        R.drawable.icon_report_detail_circle, R.drawable.icon_report_detail_tap, R.drawable.icon_report_detail_pos,
        R.drawable.icon_report_detail_current, R.drawable.icon_report_detail_ldp, R.drawable.icon_report_detail_ldf,
        R.drawable.icon_report_detail_tool};
    String[] rowStr = {"速度波动百分比[%]", "跟随误差[mm]", "圆度不匹配度[um]", "刚性攻丝同步误差[um]", "龙门同步轴位置误差[mm]", "龙门同步轴电流误差[A]",
        "主轴升速时间[s]", "主轴降速时间[s]", "换刀时间[s]"};
    // Parses the built-in sample config below; codeData is not used.
    public int getConfigQRCode(String codeData) {

        // This local shadows the static sData and follows the ReportQrConfigData layout, with
        // names/data/tm arrays, axis type rows and one blpitch entry per axis.
        String
            sData = "{\"hd\":{\"equipment\":\"CPZ00000000\",\"QRCode\":\"Report_2.0\",\"num\":2,\"crc\":93085870,\"index\":1,\"qrver\":3,\"ct\":\"2020-08-14 09:48:16\"},\"mactype\":0,\"tooltype\":0,\"axisnum\":3,\"axtypearray\":[[1,0,1,1,10000,0],[1,0,1,1,10000,0],[1,0,1,1,10000,0]],\"result\":{\"names\":[\"X\",\"Y\",\"Z\",\"X\",\"Y\",\"Z\",\" \",\" \",\" \",\" \",\" \",\" \"],\"data\":[[0.10,0.20,0.30,0.40],[0.01,0.33,0.6,0.23],[0.40,0.061,0.11,0.53],[0.000,0.62,0.7,0.8],[0.90,0.22,0.4,0.26],[0.07,0.8,0.21,0.5],[0.3,0.07,0.071,0.000],[0.77,0.21,0.80,0.000],[0.000,0.022,0.05,0.000],[0.000,0.110,0.21,0.60],[0.000,0.02,5000.000,0.000],[0.000,0.000,1.000,10.000]],\"tm\":[0,0,0,0,0,0,0,0,0,0,0,0]},\"blpitch\":[{\"ble\":0,\"blv\":0.0000,\"blr\":0.0100,\"pt\":0,\"pn\":0,\"ps\":0.0000,\"pp\":0.0000},{\"ble\":0,\"blv\":0.0000,\"blr\":0.0100,\"pt\":0,\"pn\":0,\"ps\":0.0000,\"pp\":0.0000},{\"ble\":0,\"blv\":0.0000,\"blr\":0.0100,\"pt\":0,\"pn\":0,\"ps\":0.0000,\"pp\":0.0000}],\"Config\":{\"speed\":{\"X\":{\"dis\":0,\"spe\":0,\"period\":0},\"Y\":{\"dis\":0,\"spe\":5,\"period\":0},\"Z\":{\"dis\":0,\"spe\":7,\"period\":0}},\"pos\":{\"X\":{\"dis\":0,\"spe\":0,\"period\":0},\"Y\":{\"dis\":0,\"spe\":0,\"period\":0},\"Z\":{\"dis\":0,\"spe\":0,\"period\":0}},\"cir\":{\"trace\":0, \"fullclosed\":0, \"drawcmd\":0, \"ax_h\":0, \"ax_v\":0, \"radius\":0, \"velocity\":0, \"preiod\":0},\"tap\":{\"type\":0, \"plane\":0, \"tap_axis\":0, \"sync_axis\":0, \"thread_lead\":0.0000, \"spe\":0, \"down_height\":0, \"drill_deep\":0, \"pause_time\":0, \"tapSpdlForwardM\":0, \"tapSpdlReverseM\":0, \"tapSpdlStopM\":0, \"tapRotateAxis\":0},\"sync\":{\"axis_f\":0, \"sync_period\":0, \"sync_axis1\":0, \"sync_axis2\":0},\"spindle\":{\"axisNo\":0, \"speed\":0, \"period\":0, \"spdlRate\":0, \"pauseTime\":0, \"spdlForwardM\":0, \"spdlStopM\":0, \"spdlReverseM\":0},\"tool\":{\"curTool\":0, \"toolNo\":0, \"toolReg\":0, \"toolIdx\":0, \"toolBit\":0, \"toolPeriod\":0}}}";
        ReportQrConfigData mQrData = null;
        try {
            mQrData = paraJson.parseJson(ReportQrConfigData.class, sData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Header index, equipment and time go into QRCodeIndex and ncReportQrScan's record fields,
        // and the equipment also becomes the current machine serial in MaintReportGlobalInfo.
        QRCodeIndex = mQrData.getHd().getIndex();
        ncReportQrScan.record_key = mQrData.getHd().getEquipment();
        ncReportQrScan.record_time = mQrData.getHd().getCt();
        String sn = ncReportQrScan.record_key;
        MaintReportGlobalInfo.setCurrentMacSN(sn);

        // When getMacInfo receives the bean it holds only machine type, tool type, axis count and
        // axis type array; result and blpitch are set afterwards.
        reportScannedData = new ReportQrScannedData();
        reportScannedData.setMactype(mQrData.getMactype());
        reportScannedData.setTooltype(mQrData.getTooltype());
        reportScannedData.setAxisnum(mQrData.getAxisnum());
        reportScannedData.setAxtypearray(mQrData.getAxtypearray());
        String machineInfo = ncNewReportQrScan.getMacInfo(reportScannedData);
        MaintReportGlobalInfo.machineInfo = ncReportQrScan.makeMachineInfoJsonString_tmp(machineInfo);
        // Result is copied field by field because ReportQrConfigData and ReportQrScannedData each
        // have their own result class.
        ReportQrScannedData.ResultBean mResult = new ReportQrScannedData.ResultBean();
        mResult.setData(mQrData.getResult().getData());
        mResult.setNames(mQrData.getResult().getNames());
        mResult.setTm(mQrData.getResult().getTm());
        reportScannedData.setResult(mResult);

        try {
            // An exception while converting blpitch is printed and leaves blpitch unset, and the
            // method still goes on to the final conversion.
            List<ReportQrConfigData.BlpitchBean> blp = mQrData.getBlpitch();
            List<ReportQrScannedData.BlpitchBean> b = new ArrayList<>();
            for (ReportQrConfigData.BlpitchBean mBlpitchBean : blp) {
                ReportQrScannedData.BlpitchBean bb = convertBean(mBlpitchBean, ReportQrScannedData.BlpitchBean.class);
                b.add(bb);
            }
            reportScannedData.setBlpitch(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any non-zero return from reportJsonDataToBean is folded into -1.
        return ncNewReportQrScan.reportJsonDataToBean(reportScannedData) == 0 ? 0 : -1;
    }
    /**
     * Copies fields between unrelated classes by serialising o with fastjson and parsing the text
     * as clz, so fields match by JSON name and those missing from clz are dropped; null input
     * gives null.
     */
    public static <T> T convertBean(Object o, Class<T> clz) {
        if (o == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(o), clz);
    }

    /**
     * Builds rows: a header row (icon, label) for VS and for FE, each followed by one row per axis
     * key and value, then for each of CM..TC a header plus one row with key "/" and the value. The
     * sample payload gives 2×4 + 7×2 = 22 rows. Any JSON error returns null, even though the
     * shared list may already be partly refilled.
     */
    public List<ReportContentBean> getReportConfigData(String scannedData) {
        String key;
        String value;
        try {
            mRptContConfigBean.clear();
            JSONObject obj = new JSONObject(scannedData);
            JSONObject obj_hd = obj.getJSONObject("hd");
            // The serial is stored as the first code's no matter what index the header carries.
            scannedMacSnFirst = obj_hd.getString("equipment");
            QRCodeIndex = obj_hd.getInt("index");
            codeTime = obj_hd.getString("ct");

            JSONObject data_reslt = obj.getJSONObject("result");
            String[] xyzStrings = new String[] {"VS",
                                                "FE"};
            for (int i = 0; i < xyzStrings.length; i++)
            {
                JSONObject jsonObject = data_reslt.getJSONObject(xyzStrings[i]);
                mRptContConfigBean.add(
                    new ReportContentBean(titleImg[i], rowStr[i], "", "", true));
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    key = iterator.next();
                    value = jsonObject.getString(key);
                    mRptContConfigBean.add(
                        new ReportContentBean(0, key, value, "  ", false));
                }
            }
            String[] keyStrings = new String[] {"CM", "RT", "PE", "CE", "TI", "TE", "TC"};
            // j + 2 skips the two VS/FE entries, so CM uses titleImg[2]/rowStr[2] and TC uses
            // entry 8.
            for (int j = 0; j < keyStrings.length; j++) {
                mRptContConfigBean.add(
                    new ReportContentBean(titleImg[j + 2], rowStr[j + 2], "", "", true));
                value = data_reslt.getString(keyStrings[j]);
                mRptContConfigBean.add(
                    new ReportContentBean(0, "/", value, " ", false));
            }
            int size = mRptContConfigBean.size();
        } catch (Exception e1) {
            return null;
        }
        return mRptContConfigBean;
    }

    /**
     * Returns flat lists: for speed and pos the four column headers, then per axis its name
     * followed by dis, spe and period. The sample speed section yields headers then X,0,0,0,
     * Y,55,0,67, Z,33,4,0. Each of cir, tap, sync, spindle and tool then adds one list of
     * alternating display name and value. On an exception the lists added so far are returned.
     */
    public List<List<String>> getConfigData(Activity context, String scannedData) {
        // Row 0 of the sheet holds the JSON keys and row 1 the display names at the same
        // positions; getJsonKeyValue relies on that pairing.
        List<List<String>> excelListConfig = ExcelRead.readExcel(context, "ReportConfig.xls");
        try {
            configList.clear();
            JSONObject obj = new JSONObject(scannedData);
            JSONObject data_reslt = obj.getJSONObject("Config");
            String[] xyzStrings = new String[] {"speed", "pos"};
            List<String> xyzTitleStrings =
                Arrays.asList("", "行程", "速度", "采样周期");

            for (int i = 0; i < xyzStrings.length; i++) {
                JSONObject jsonObject = data_reslt.getJSONObject(xyzStrings[i]);
                List<String> speedResultList = new ArrayList<>();
                speedResultList.addAll(xyzTitleStrings);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    speedResultList.add(key);
                    JSONObject jsonObjectS = jsonObject.getJSONObject(key);
                    List<String> sp = getJsonKeyValue(jsonObjectS, true, excelListConfig);
                    speedResultList.addAll(sp);
                }
                configList.add(speedResultList);
            }

            String[] keyStrings = new String[] {"cir", "tap", "sync", "spindle", "tool"};
            for (int j = 0; j < keyStrings.length; j++) {

                JSONObject jsonObjectCir = data_reslt.getJSONObject(keyStrings[j]);
                List<String> Cir = getJsonKeyValue(jsonObjectCir, false, excelListConfig);
                configList.add(Cir);
            }
        } catch (Exception e1) {
            return configList;
        }
        return configList;
    }
    /**
     * With isObjectFlag true the result is the values of dis, spe and period in that fixed order,
     * whatever the key order in the object; otherwise it is name, value pairs for every key. Any
     * exception makes the result null, and a null list passed to addAll in getConfigData throws,
     * which ends that parse with the partial list.
     */
    private List<String> getJsonKeyValue(JSONObject jsonObject, boolean isObjectFlag,
                                         List<List<String>> excelListConfig) {
        List<String> noList = excelListConfig.get(0);
        List<String> nameList = excelListConfig.get(1);
        String key, value;
        List<String> resultList = new ArrayList<>();
        String[] speedStrings = new String[] {"dis", "spe", "period"};
        try {
            if (isObjectFlag == true) {
                for (int j = 0; j < speedStrings.length; j++) {
                    value = jsonObject.get(speedStrings[j]).toString();
                    resultList.add(value);
                }

            }
            else {
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    // A key listed in row 0 takes the name at the same index in row 1; a key not
                    // listed is shown under its own name.
                    int index = noList.indexOf(key);
                    String name = index != -1 ? nameList.get(index) : key;
                    resultList.add(name);
                    value = jsonObject.get(key).toString();
                    resultList.add(value);
                }
            }

        } catch (Exception e) {
            resultList = null;
        }
        return resultList;
    }
    /**
     * Reads the header index and the whole Parm object, keeps only Parm keys listed in row 0 of
     * ParamData3.xls (named from row 1), and returns them in the shared list. Errors are printed
     * and the list is returned as filled so far.
     */
    public List<ReportParamExcelBean> getQRCodeParamData(Activity activity, String scannedData) {
        try {
            ReportParamList.clear();
            JSONObject json = new JSONObject(scannedData);
            JSONObject hd = json.getJSONObject("hd");
            QRCodeIndex = hd.getInt("index");
            JSONObject parm = json.getJSONObject("Parm");
            // getString on an object member returns the object's JSON text, so paramStr is the raw
            // Parm map.
            String paramStr = json.getString("Parm");
            if (QRCodeIndex == 2) {
                // For the second code the outer braces are cut off, so {"300000":1,"300001":0.01}
                // is stored as "300000":1,"300001":0.01.
                paramStrSecond = paramStr.substring(1, paramStr.length() - 1);
				scannedMacSnSecond = hd.getString("equipment");
            }
            else {
                paramStrFirst = paramStr;
				scannedMacSnFirst = hd.getString("equipment");
            }
            List<List<String>> excelList = ExcelRead.readExcel(activity, "ParamData3.xls");
            List<String> noList = excelList.get(0);
            List<String> nameList = excelList.get(1);
            Iterator iterator = parm.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = parm.getString(key);
                Log.e("key-value", "key=" + key + " value=" + value);
                int index = noList.indexOf(key);
                if (index != -1) {
                    ReportParamExcelBean bean = new ReportParamExcelBean();
                    bean.setNo(key);
                    bean.setName(nameList.get(index));
                    bean.setValue(value);
                    ReportParamList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ReportParamList;
    }
    /**
     * Maps names[i]/data[i] rows into result keys. With 3 axes and 12 rows: rows 0-2 form VS and
     * rows 3-5 form FE (each taking element 1), rows 6-9 give CM, RT, PE, CE (element 1), row 10
     * gives TI from element 0 and TE from element 1, and row 11 gives TC from element 0. Returns
     * null for a null entity or when names and data counts differ.
     */
    public String oldToConfigQRData(ReportQrScannedData quREntity) {
		if (quREntity == null) {
            return null;
        }

        JSONObject qrConfigJsonObject = new JSONObject();
        // The header is fixed as crc 0, index 1 of 2; only time, equipment and QR version come
        // from the entity.
        ReportConfigBean.HdBean datahd = new ReportConfigBean.HdBean();
        datahd.setCrc(0);
        datahd.setCt(quREntity.getCt());
        datahd.setEquipment(quREntity.getEquipment());
        datahd.setIndex(1);
        datahd.setNum(2);
        datahd.setQrver(quREntity.getQrver());
        Gson gson = new Gson();
        String dataHdString = gson.toJson(datahd);

        List<String> axisName = quREntity.getResult().getNames();
        List<List<Double>> axisValue = quREntity.getResult().getData();

        int axisNum = quREntity.getAxisnum();
        int valNum = axisName.size();
        if (valNum != axisValue.size())
            return null;

        try {
            String[] keyNameFirst = {"VS", "FE"};
            String[] keyNameNext = {"CM", "RT", "PE", "CE", "TI", "TE", "TC"};
            JSONObject reportValEachAxisObj = new JSONObject();
            JSONObject reportValObj = new JSONObject();
            for (int i = 0; i < axisName.size(); i++) {
                List<String> valueArray = myStrUtils.transListDouble(axisValue.get(i));
                // A per-axis object is closed and stored when i reaches the last axis: with 3
                // axes, i = 2 stores VS (2 / 3 = 0) and i = 5 stores FE (5 / 3 = 1).
                if (i < axisNum * 2) {
                    reportValEachAxisObj.put(axisName.get(i), valueArray.get(1));
                    if (i % axisNum == axisNum - 1) {
                        reportValObj.put(keyNameFirst[i / axisNum], reportValEachAxisObj);
                        reportValEachAxisObj = new JSONObject();
                    }
                }
                else {
                    int index = i - axisNum * 2;
                    String afterValue = valueArray.get(1);
                    if (i == axisName.size() - 1) {
                        afterValue = valueArray.get(0);
                    }
                    if (i == axisName.size() - 2) {
                        reportValObj.put(keyNameNext[index], valueArray.get(0));
                        reportValObj.put(keyNameNext[index + 1], valueArray.get(1));
                    }
                    else if (i == axisName.size() - 1) {
                        reportValObj.put("TC", afterValue);
                    }
                    else {
                        reportValObj.put(keyNameNext[index], afterValue);
                    }
                }
            }
            // hd is stored as a Gson-produced string value, not as a nested JSON object, and so is
            // Config.
            qrConfigJsonObject.put("hd", dataHdString);
            qrConfigJsonObject.put("result", reportValObj);
            qrConfigJsonObject.put("Config", "{}");
            // Parm is the object last left in ncNewReportQrScan.jsonObject, or the string "{}"
            // when none is set.
            if (ncNewReportQrScan.jsonObject == null) {
                qrConfigJsonObject.put("Parm", "{}");
            }
            else {
                qrConfigJsonObject.put("Parm", ncNewReportQrScan.jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return qrConfigJsonObject.toString();
    }
    /**
     * Wraps a ready result object in the same envelope, with crc 0, index 1 of 2, QR version 1,
     * and "Config" and "Parm" each set to the string "{}".
     */
    public String transToConfigQR(String ct, String equip, JSONObject reportValObj) {
        JSONObject qrConfigJsonObject = new JSONObject();
        try {
            ReportConfigBean.HdBean datahd = new ReportConfigBean.HdBean();
            datahd.setCrc(0);
            datahd.setCt(ct);
            datahd.setEquipment(equip);
            datahd.setIndex(1);
            datahd.setNum(2);
            datahd.setQrver(1);
            Gson gson = new Gson();
            String dataHdString = gson.toJson(datahd);
            qrConfigJsonObject.put("hd", dataHdString);
            qrConfigJsonObject.put("result", reportValObj);
            qrConfigJsonObject.put("Config", "{}");
            qrConfigJsonObject.put("Parm", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return qrConfigJsonObject.toString();
    }
    /**
     * Reads Parm.parm as an array of {param, name, value} objects into a new list on each call,
     * not a shared one; a JSON error is printed and the entries read before it are returned.
     */
    public List<ReportParamExcelBean> infoParamData(String scannedData) {
        List<ReportParamExcelBean> infoParamList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(scannedData);
            JSONObject parmObject = json.getJSONObject("Parm");
            JSONArray parmArray = parmObject.getJSONArray("parm");
            for (int i = 0; i < parmArray.length(); i++) {
                JSONObject arm = parmArray.getJSONObject(i);
                ReportParamExcelBean bean = new ReportParamExcelBean();
                bean.setNo(arm.getString("param"));
                bean.setName(arm.getString("name"));
                bean.setValue(arm.getString("value"));
                infoParamList.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoParamList;
    }
}
