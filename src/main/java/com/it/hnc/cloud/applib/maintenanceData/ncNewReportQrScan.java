/*
 * Decodes a scanned maintenance-report JSON string into shared static state. DecodeAddPitch clears
 * the previous results and parses the text into a ReportQrScannedData. It records the machine
 * serial and time on ncReportQrScan and raises a flag in MaintReportGlobalInfo when the serial
 * changes. reportJsonDataToBean then walks the result rows in a fixed layout: one block of axisNum
 * rows, a second block of axisNum rows, then single rows. From these it builds display beans, item
 * keys, range descriptions, a record JSON string and pitch parameter entries. Everything is
 * static, so each decode replaces the last, and results are complete only after DecodeAddPitch
 * returns 0.
 */
package com.it.hnc.cloud.applib.maintenanceData;

import com.it.hnc.cloud.Global.MaintReportGlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.maintenanceBean.ReportContentBean;
import com.it.hnc.cloud.bean.scannedData.ReportQrScannedData;
import com.it.hnc.cloud.bean.scannedData.ReportRecord;
import com.it.hnc.cloud.utils.HttpUtilsManager.JsonUtil;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.myStrUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class ncNewReportQrScan {

    /**
     * True only when the last decode built every bean.
     */
    public static boolean parse_success = false;
    /**
     * Reset to null on every decode; this class never fills it.
     */
    public static String[][] report_records = null;
    /**
     * Display rows in order: section headers (icon plus title) and item rows. It grows in step
     * with listItemFlag, one entry per row.
     */
    public static List<ReportContentBean> mRptContBean = new ArrayList<>();
    /**
     * Single-entry maps from a running description id to text: empty for section headers and a
     * "min~max" range for ordinary item rows.
     */
    public static List<Map<Integer, String>> m_mapDescriptionList = new ArrayList<>();
    /**
     * Item key for each display row, empty for headers; it has the same length and order as
     * mRptContBean.
     */
    public static List<String> listItemFlag = new ArrayList<String>();

    public static ReportQrScannedData reportQrScannedData = null;

    /**
     * Pitch parameter values keyed by code. The object is static and never cleared here, so keys
     * persist across decodes and later decodes overwrite them.
     */
    static JSONObject jsonObject = new JSONObject();

    /**
     * Returns 0 when the whole report became beans and -1 otherwise. Null or empty input returns
     * -1 after resetting only report_records, so the lists still hold the previous decode.
     */
    public static int DecodeAddPitch(String report_str)
    {
        int retval = -1;
        report_records = null;

        if(report_str==null || report_str.isEmpty()) return retval;

        // Clearing before parsing means a parse failure leaves empty lists and null keys instead
        // of stale ones.
        mRptContBean.clear();
        m_mapDescriptionList.clear();
        listItemFlag.clear();
        ncReportQrScan.record_key = null;
        ncReportQrScan.record_time = null;
        parse_success = false;
        reportQrScannedData = null;

        try {
            // Parse errors are only printed; a null result below ends the decode with -1.
            reportQrScannedData = paraJson.parseJson(ReportQrScannedData.class,report_str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (reportQrScannedData == null) return retval;

        ncReportQrScan.record_key = reportQrScannedData.getEquipment();
        ncReportQrScan.record_time = reportQrScannedData.getCt();

        String curMacSN = MaintReportGlobalInfo.getCurrentMacSN();
        // A scan for a machine other than the current one raises commissionUpdateFlag; when no
        // serial is current yet, it is not raised.
        if ((curMacSN != null) &&(!curMacSN.equals(ncReportQrScan.record_key))) {
            MaintReportGlobalInfo.commissionUpdateFlag = true;
        }
        MaintReportGlobalInfo.setCurrentMacSN(ncReportQrScan.record_key);

        String tmp_machineInfo = getMacInfo(reportQrScannedData);

        // Both flags start true on every decode; setFMAfterFlag may later clear FMAfterFlag.
        MaintReportGlobalInfo.macTypeFlag = true;
        MaintReportGlobalInfo.FMAfterFlag = true;

        MaintReportGlobalInfo.machineInfo = ncReportQrScan.makeMachineInfoJsonString_tmp(tmp_machineInfo);
        int ret = reportJsonDataToBean(reportQrScannedData);
        if(ret==0){
            parse_success = true;
            retval=0;
        }
        else {
            parse_success = false;
            retval=-1;
        }

        return retval;
    }


    /**
     * Builds "mactype;tooltype;axisnum;", then appends each axis-type list in list text form
     * followed by ";", and strips all spaces. Example: 1, 0, 3 and [[0,1],[2]] give
     * "1;0;3;[0,1];[2];".
     */
    static String getMacInfo(ReportQrScannedData reportQrScannedData) {
        String axnumStr = "";
        axnumStr=reportQrScannedData.getMactype()+";"+reportQrScannedData.getTooltype()+";"+reportQrScannedData.getAxisnum()+";";

        List<List<Integer>> axTypeArray= reportQrScannedData.getAxtypearray();
        for (List<Integer> axTypeArrayStr:axTypeArray) {
            String mm=new String(axTypeArrayStr.toString()+";");
            axnumStr+=mm;
        }

        return axnumStr.replace(" ", "");
    }

    /**
     * Expects axisNum VS rows, axisNum FE rows, then CM, RT, PE and CE rows, the spindle speed row
     * and the tool change row. It returns -1 if the name and data counts differ or a row lacks a
     * needed value. A failure partway leaves the lists partly filled.
     */
    static int reportJsonDataToBean(ReportQrScannedData reportQrScannedData) {

        final String _space = "    ";
        final String lessNess = "...";
        // The nine section titles match index by index with listItemSplit, titleImg and the codes
        // in getItemTitle.
        final String[] rowStr = {
                "速度波动百分比[%]", "跟随误差[mm]", "圆度不匹配度[um]", "刚性攻丝同步误差[um]",
                "龙门同步轴位置误差[mm]","龙门同步轴电流误差[A]","主轴升速时间[s]",
                "主轴降速时间[s]","换刀时间[s]"};
        final String[] listItemSplit = {"&", "&", "&", "&", "&","&","&I","&D","&"};
        final int[] titleImg = {R.drawable.icon_report_detail_spdfluc,
                R.drawable.icon_report_detail_followerr,R.drawable.icon_report_detail_circle ,
                R.drawable.icon_report_detail_tap, R.drawable.icon_report_detail_pos,
                R.drawable.icon_report_detail_current,R.drawable.icon_report_detail_ldp,
                R.drawable.icon_report_detail_ldf,R.drawable.icon_report_detail_tool,};
        //解析
        List<String> axisName = reportQrScannedData.getResult().getNames();
        List<List<Double>> axisValue = reportQrScannedData.getResult().getData();

        int axisNum = reportQrScannedData.getAxisnum();
        int axht_len = axisName.size();

        if (axisName.size() != axisValue.size())
            return -1;

        // offset indexes the current section and starts at -1 so the first header lands on 0;
        // desCount numbers the description entries.
        int offset = -1;
        int desCount = 0;

        // Reads the third value of the next-to-last row as the speed and the third and fourth of
        // the last row as the tool change numbers; short data fails the report with -1.
        try {
            String TI= String .format(Locale.ENGLISH,"%s(%d rpm)",rowStr[rowStr.length-3],(int)axisValue.get(axisValue.size()-2).get(2).doubleValue());
            String TD= String .format(Locale.ENGLISH,"%s(%d rpm)",rowStr[rowStr.length-2],(int)axisValue.get(axisValue.size()-2).get(2).doubleValue());
            String TC = String .format(Locale.ENGLISH,"%s(%d -> %d)",rowStr[rowStr.length-1],
                            (int)axisValue.get(axisValue.size()-1).get(2).doubleValue(), (int)axisValue.get(axisValue.size()-1).get(3).doubleValue());
            rowStr[rowStr.length-3]=TI;
            rowStr[rowStr.length-2]=TD;
            rowStr[rowStr.length-1]=TC;

            for (int i = 0; i < axisName.size(); i++) {
                List<String> valueArray = myStrUtils.transListDouble(axisValue.get(i));

                // A header opens each axis block (rows 0 and axisNum) and precedes every later
                // row. With axisNum 3 and 12 rows, headers on rows 0, 3 and 6 to 10 take offsets 0
                // to 6, the speed row's extra header takes 7 and row 11 takes 8. Any extra row
                // pushes offset past 8, throws and returns -1.
                if ((i<axisNum*2)&&(i%axisNum==0) || (i>=axisNum*2))
                {
                    offset++;
                    mRptContBean.add(new ReportContentBean(titleImg[offset], rowStr[offset], "", "", true));
                    listItemFlag.add("");
                    m_mapDescriptionList.add(createMapItem(desCount, "")); //描述的映射id所对应的描述
                    desCount++;
                }

                String s_item_1 = "";
                String s_item_series = "";
                // Ordinary rows show the name and first value with "..." as series text; the last
                // two rows show the name followed by "/".
                if (i < axisName.size() - 2) {
                    s_item_1 = _space + axisName.get(i) + _space + valueArray.get(0);
                    s_item_series = "" + lessNess;
                } else {
                    s_item_1 = _space + axisName.get(i) + "/";
                    s_item_series = "/";
                }

                // The spindle row feeds two sections: value[1] goes under the speed-up title, then
                // a new header and value[0] go under the speed-down title.
                if(i==axisName.size()-2)
                {
                    mRptContBean.add(new ReportContentBean(0, s_item_1, valueArray.get(1) + "", s_item_series, false));
                    listItemFlag.add(getItemTitle(offset,axisNum,listItemSplit,axisName.get(i),rowStr));

                    offset++;
                    mRptContBean.add(new ReportContentBean(titleImg[offset], rowStr[offset], "", "", true));
                    mRptContBean.add(new ReportContentBean(0, s_item_1, valueArray.get(0) + "", s_item_series, false));

                    listItemFlag.add("");
                    listItemFlag.add(getItemTitle(offset,axisNum,listItemSplit,axisName.get(i),rowStr));
                }
                else if(i==axisName.size()-1)
                {
                    // The tool change row shows only value[0].
                    mRptContBean.add(new ReportContentBean(0, s_item_1, valueArray.get(0) + "", s_item_series, false));
                    listItemFlag.add(getItemTitle(offset,axisNum,listItemSplit,axisName.get(i),rowStr));
                }
                else {
                    // Ordinary rows show value[1] in the value column.
                    mRptContBean.add(new ReportContentBean(0, s_item_1, valueArray.get(1) + "", s_item_series, false));
                    listItemFlag.add(getItemTitle(offset, axisNum, listItemSplit, axisName.get(i), rowStr));
                }

                // Only ordinary rows get a range description, built from values 2 and 3, so each
                // such row needs at least four values.
                if (i < axht_len - 2) {
                    String simpleStr = String.format("%s~%s", valueArray.get(2), valueArray.get(3));
                    m_mapDescriptionList.add(createMapItem(desCount, simpleStr)); //描述的映射id所对应的描述
                    desCount++;
                }
            }
        } catch (Exception e) {
            return -1;
        }

        // Runs only after a complete build, so flags and record data are left alone when the build
        // fails.
        setFMAfterFlag(axisNum,axisValue);

        ncReportQrScan.record_value=setRecordData(reportQrScannedData.getResult().getData(),reportQrScannedData.getResult().getNames(),axisNum,reportQrScannedData);

        errorToParam(reportQrScannedData.getResult().getNames(),axisNum);

        return 0;
    }

    /**
     * Fills a ReportRecord: the first axisNum rows go to VS and the next axisNum to FE, each as
     * its name followed by its values as text. Later rows go by position to setOtherValue, and the
     * Blpitch list is attached unchanged.
     */
    private static String setRecordData(List<List<Double>> data, List<String> name, int axisNum,ReportQrScannedData reportQrScanned) {

        List<List<String>> VSValue = new ArrayList<>();
        List<List<String>> FEValue = new ArrayList<>();
        List<String> CMValue = new ArrayList<>();
        ReportRecord reportRecord = new ReportRecord();
        int k = 0;
        for(int i=0;i<name.size();i++){
            List<Double> value = data.get(i);
            List<String> xyzValueItem = setRecordDataItem(value,name.get(i));
            if(i<axisNum){
                VSValue.add(xyzValueItem);
                reportRecord.setVS(VSValue);
            }else if(i<axisNum*2){
                FEValue.add(xyzValueItem);
                reportRecord.setFE(FEValue);
            }else{
                // k counts rows after the two axis blocks: 0 CM, 1 RT, 2 PE, 3 CE, 4 TI, 5 TC. A
                // seventh or later such row is dropped.
                reportRecord = setOtherValue(reportRecord,k,i,data);
                k++;
            }

            List<ReportQrScannedData.BlpitchBean> beanList = reportQrScanned.getBlpitch();
            reportRecord.setBlpitch(beanList);
        }
        return JsonUtil.obj2JsonString(reportRecord);
    }

    private static ReportRecord setOtherValue(ReportRecord reportRecord, int k, int i, List<List<Double>> data) {
        switch (k){
            case 0:reportRecord.setCM(data.get(i));break;
            case 1:reportRecord.setRT(data.get(i));break;
            case 2:reportRecord.setPE(data.get(i));break;
            case 3:reportRecord.setCE(data.get(i));break;
            case 4:reportRecord.setTI(data.get(i));break;
            case 5:reportRecord.setTC(data.get(i));break;
            default:break;
        }
        return reportRecord;
    }

    /**
     * Example: "X" with [1.5, 2.0] gives ["X", "1.5", "2.0"].
     */
    private static List<String> setRecordDataItem(List<Double> value, String name) {
        List<String> resultList = new ArrayList<>();
        resultList.add(name);
        for(double itemValue:value){
            resultList.add(String.valueOf(itemValue));
        }
        return resultList;
    }


    /**
     * Clears FMAfterFlag if any checked value is zero. It checks value[1] of every row except rows
     * axisNum*2+2, axisNum*2+3 and the last; the next-to-last row also checks value[0]. With
     * axisNum 3 and 12 rows, rows 8, 9 and 11 are skipped. The flag is never set back to true
     * here.
     */
    private static void setFMAfterFlag(int axisNum, List<List<Double>> axisValue) {
        //参与检查的数据中有值为0时，清除FMAfterFlag
        for(int i=0;i<axisValue.size();i++){
            if((i==axisNum*2+2)||(i==axisNum*2+3)||(i==axisValue.size()-1))continue;
            if(i==axisValue.size()-2){
                double FMDataJ= axisValue.get(i).get(0);
                if(FMDataJ==0){
                    MaintReportGlobalInfo.FMAfterFlag=false;
                }
            }
            double FMData = axisValue.get(i).get(1);
            if(FMData==0){
                MaintReportGlobalInfo.FMAfterFlag=false;
            }
        }
    }

    /**
     * Builds the item key from the section code, separator, axis name, "-" and section title, with
     * all spaces removed; e.g. offset 1 and "X" give "FE&X-" plus the title. Offsets 6 and 7 share
     * the code TI and are told apart by "&I" and "&D"; an offset of 9 or more gives "".
     */
    private static String getItemTitle(int offset,int axisNum,String[] listItemSplit,String xyzFlag,String [] rowStr) {

        if(offset>=listItemSplit.length){
            return "";
        }

        final String[] rowStrTitle = {"VS","FE","CM","RT","PE","CE","TI","TI","TC"};
        String vsString=(rowStrTitle[offset]+listItemSplit[offset]+xyzFlag+"-"+rowStr[offset]).replace(" ","");
        return vsString;
    }

    /**
     * Each entry is its own one-key map, keyed by the running description id.
     */
    private static Map<Integer, String> createMapItem(int key, String item) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(key, item);
        return map;
    }

    /**
     * For each of the first axisNum names that is X, Y or Z, picks that axis's seven fixed
     * parameter codes and skips any other name. Only when the pitch list holds exactly one entry
     * per matched axis are the seven pitch values written, entry i under the i-th matched axis.
     * Errors while putting are swallowed.
     */
    private static void errorToParam(List<String> name, int axisNum) {
        List<ReportQrScannedData.BlpitchBean> listData = reportQrScannedData.getBlpitch();
        String[] ss = {"ble","blv","blr","pt","ps","pn","pp"};

        List<String> titleX = Arrays.asList("300000","300001","300002","300020","300021","300022","300023");
        List<String> titleY = Arrays.asList("301000","301001","301002","301020","301021","301022","301023");
        List<String> titleZ = Arrays.asList("302000","302001","302002","302020","302021","302022","302023");
        List<List<String>> titleAllList = new ArrayList<>();
        // Arrays.asList on a list wraps it as one element, so titleAllList ends up with three
        // lists, 0 for X, 1 for Y and 2 for Z, matching xyz.indexOf.
        titleAllList.addAll(Arrays.asList(titleX));
        titleAllList.addAll(Arrays.asList(titleY));
        titleAllList.addAll(Arrays.asList(titleZ));

        List<List<String>> titleList = new ArrayList<>();

        List<String> xyz = Arrays.asList("X","Y","Z");
        List<Integer> xyzIndex = new ArrayList<>();

        for(int i = 0;i<axisNum;i++){
            int index = xyz.indexOf(name.get(i));
            if(index == -1)continue;
            xyzIndex.add(index);
            titleList.add(titleAllList.get(index));
        }

        if(listData.size() == titleList.size()){
            try {
                for (int i = 0; i < listData.size(); i++) {
                    ReportQrScannedData.BlpitchBean bean = listData.get(i);
                    jsonObject.put(titleList.get(i).get(0), bean.getBle());
                    jsonObject.put(titleList.get(i).get(1), bean.getBlv());
                    jsonObject.put(titleList.get(i).get(2), bean.getBlr());
                    jsonObject.put(titleList.get(i).get(3), bean.getPt());
                    jsonObject.put(titleList.get(i).get(4), bean.getPs());
                    jsonObject.put(titleList.get(i).get(5), bean.getPn());
                    jsonObject.put(titleList.get(i).get(6), bean.getPp());
                }
                String json = jsonObject.toString();
            }catch (Exception e){
            }
        }
    }



}
