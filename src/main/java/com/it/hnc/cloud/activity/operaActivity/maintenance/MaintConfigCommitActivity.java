/*
 * Builds a machine-tuning report screen from two scanned QR codes: a report/config code
 * (QRCodeIndex 1) and a parameter code (QRCodeIndex 2). Both are parsed into static fields of
 * ncReportConfigQrScan before this screen reads them. onCreate and onActivityResult call
 * setViewData, which fills the report, config and parameter lists only while the two scanned
 * machine serials agree. reportConfigFlag and paramFlag record which codes have arrived, and
 * commitConfigData needs both. It merges the first code's JSON text with the second code's
 * parameter text and posts the result. The Handler turns the reply into a toast, finishes the
 * screen, or opens the machine's archive page; with macInfo true the screen is read-only.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.Global.MaintReportGlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listButtonCallback;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listSelectedCallback;
import com.it.hnc.cloud.adapter.ContentConfigAdapter;
import com.it.hnc.cloud.adapter.MaintenanceReportConfigAdapter;
import com.it.hnc.cloud.adapter.MaintenanceReportPramAdapter;
import com.it.hnc.cloud.applib.maintenanceData.ncNewReportQrScan;
import com.it.hnc.cloud.applib.maintenanceData.ncReportConfigQrScan;
import com.it.hnc.cloud.applib.maintenanceData.ncReportQrScan;
import com.it.hnc.cloud.bean.maintenanceBean.ParameterIndexBean;
import com.it.hnc.cloud.bean.maintenanceBean.ReportContentBean;
import com.it.hnc.cloud.bean.maintenanceBean.ReportParamExcelBean;
import com.it.hnc.cloud.bean.scannedData.ReportRecord;
import com.it.hnc.cloud.scanner.CaptureActivity;
import com.it.hnc.cloud.ui.MyScrollView.ScrollViewContainList;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_maint_config_commit)
public class MaintConfigCommitActivity extends Activity implements View.OnClickListener, listSelectedCallback, listButtonCallback{

    /**
     * Flag values passed to listSelectedClick to pick which static value list it updates.
     */
    public static final String FLAG_BEFORE = "maintenanceBefore";
    public static final String FLAG_AFTER = "maintenanceAfter";
    /**
     * Static, so shared by every instance of this screen; listSelectedClick writes with
     * set(position), so each list must already hold more than position entries or it throws
     * IndexOutOfBoundsException.
     */
    public static List<String> beforeValueList = new ArrayList<>();
    public static List<String> afterValueList = new ArrayList<>();
    /**
     * Row type codes placed before "&" in listItemFlag entries; getIndexDistributionData sends the
     * part before "&" as the request's type.
     */
    public static final String rowStr[] = {"VS", "FE", "CM", "RT", "PE", "CE", "TI", "TC"};
    @ViewInject(R.id.txt_title)                             private TextView txt_title;
    @ViewInject(R.id.iv_left_icon)                          private ImageView iv_left_icon;
    @ViewInject(R.id.report_view_message)                   private ListView report_view_message;
    @ViewInject(R.id.report_view_config)                   private ListView report_view_config;
    @ViewInject(R.id.maintenance_view_message)              private ListView maintenance_view_message;
    @ViewInject(R.id.maintenance_commit_btn)                 private Button maintenance_commit_btn;
    @ViewInject(R.id.scroll_report)                          private ScrollViewContainList scroll_report;
    @ViewInject(R.id.iv_rightIco)                           private ImageView iv_rightIco;

    @ViewInject(R.id.linear_report)                         private LinearLayout linear_report;
    @ViewInject(R.id.linear_maintenance)                    private LinearLayout linear_maintenance;
    @ViewInject(R.id.linear_config)                            private LinearLayout linear_config;
    @ViewInject(R.id.relative_report)                       private RelativeLayout relative_report;
    @ViewInject(R.id.relative_maintenance)                  private RelativeLayout relative_maintenance;
    @ViewInject(R.id.relative_config)                          private RelativeLayout relative_config;
    @ViewInject(R.id.arrow_report)                          private ImageView arrow_report;
    @ViewInject(R.id.arrow_maint)                           private ImageView arrow_maint;
    @ViewInject(R.id.arrow_config)                              private ImageView arrow_config;
    @ViewInject(R.id.img_maint_report)                      private ImageView img_maint_report;
    @ViewInject(R.id.img_maint_param)                      private ImageView img_maint_param;
    @ViewInject(R.id.img_maint_config)                          private ImageView img_maint_config;

    /**
     * True means the section is folded and the next tap on its header opens it.
     */
    private boolean isFoldReport = true,isFoldMaint =true, isFoldConfig =true;
    private ContentConfigAdapter mContentAdapter;
    private MaintenanceReportPramAdapter mMaintenancePramAdapter;
    private MaintenanceReportConfigAdapter mMaintenanceConfigAdapter;
    private List<ReportContentBean> mRptContBean = new ArrayList<>();
    /**
     * Each entry is a one-key map from the row's list index to its reference range text
     * "low~high", or "" for header rows.
     */
    private List<Map<Integer, String>> m_mapDescriptionList = new ArrayList<>();
    private List<ReportParamExcelBean> mMaintenanceBean = new ArrayList<>();
    private List<List<String>> configList = new ArrayList<List<String>>();

    private String[] maintSpannerTxt = {"更换部件","更改参数","更改PLC","其他"};
    /**
     * Message ids for handler; all are sent with sendEmptyMessage and read only through msg.what.
     */
    private final int  MSG_ID_REPORT_UPLOAD_COMPLETE = 0;
    private final int MSG_ID_SHOW_RESPONSE_HINT = 1;
    private final int COMMIT_MESSAGE_TO_ARCHIVE = 2;
    private final int COMMIT_QR_EQUAL = 3;

    private String userPhone;

    private String mErrorTextMessage="" ;

    private boolean isMacInfo = false;//true 调机报表界面进入，false 维修界面进入
    /**
     * Runs parallel to mRptContBean: "CODE&axis-title" for value rows and "" for header rows.
     */
    private List<String> listItemFlag = new ArrayList<String>();
    /**
     * Serial used to build the archive link; when both serials are set, the second one wins.
     */
    private String recordMacSn = null;
    private ReportRecord recordBean;
    private String afterValue = "";

    /**
     * scannedData holds the latest scan text, while firstScannedData keeps the report/config code
     * text, which the commit step extends.
     */
    private String scannedData = "", firstScannedData = null;
    /**
     * Request code for the scanner, checked again in onActivityResult.
     */
    private int startActivityScan = 1;
    private boolean reportConfigFlag = false,paramFlag = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Injection has to run before any @ViewInject field is used; otherwise txt_title and the
        // other views are still null.
        x.view().inject(this);//xUitls3注入
        txt_title.setText("调机报表");
        txt_title.setVisibility(View.VISIBLE);
        // The bundle may be absent; then isMacInfo stays false, scannedData stays "" and
        // recordBean stays null.
        Bundle bundle = getIntent().getBundleExtra("bundle");//获取传递数据
        if (bundle != null) {
            isMacInfo = bundle.getBoolean("macInfo");
            scannedData  = bundle.getString("scannedData");
            recordBean = (ReportRecord) bundle.getSerializable("recordBean");
        }
        if(isMacInfo){//调机报表界面进入,不显示提交按钮,显示了调机报表。
            maintenance_commit_btn.setVisibility(View.INVISIBLE);
            txt_title.setText("调机详情");
        }

        // Adapters are attached before setViewData so its notifyDataSetChanged calls reach lists
        // that are already on screen.
        mContentAdapter = new ContentConfigAdapter(mRptContBean, this, this);
        report_view_message.setAdapter(mContentAdapter);
        mMaintenanceConfigAdapter = new MaintenanceReportConfigAdapter(configList, this);
        report_view_config.setAdapter(mMaintenanceConfigAdapter);
        // Checking the second serial after the first gives it priority, e.g. first "A" and second
        // "B" leave recordMacSn as "B".
        if(ncReportConfigQrScan.scannedMacSnFirst != null)
            recordMacSn = ncReportConfigQrScan.scannedMacSnFirst;
        if(ncReportConfigQrScan.scannedMacSnSecond != null)
            recordMacSn = ncReportConfigQrScan.scannedMacSnSecond;
        // setViewData acts on the static QRCodeIndex, so the scan that opened this screen is
        // handled here without another scan.
        setViewData();
        setClickListener();
        iv_rightIco.setVisibility(View.VISIBLE);
        new SharedPreferencesHelper(this);

        // The phone is stored under the key "User" and defaults to ""; it is sent as username when
        // committing.
        userPhone = (String) SharedPreferencesHelper.getValue("User", "");
    }



    /**
     * 扫码
     */
    private void setViewData() {

        // QRCodeIndex tells which kind of code was scanned last; any value other than 1 or 2
        // changes nothing.
        switch (ncReportConfigQrScan.QRCodeIndex){
            case 1:
                // Once the parameter code has been accepted, a report code whose serial differs is
                // rejected with the same-machine toast and adds no rows.
                if(paramFlag && !isEqualMacSN()){
                    handler.sendEmptyMessage(COMMIT_QR_EQUAL);
                    break;
                }
                // The report code's text is kept separately because commitConfigData appends the
                // parameter text to it.
                firstScannedData = scannedData;
                // addAll appends, so scanning code 1 again adds its rows a second time instead of
                // replacing them.
                mRptContBean.addAll(ncReportConfigQrScan.mRptContConfigBean);
                if(mContentAdapter != null)
                    mContentAdapter.notifyDataSetChanged();
                img_maint_report.setImageResource(R.drawable.maintance_report_yes);
                configList.addAll(ncReportConfigQrScan.configList);
                if(mMaintenanceConfigAdapter != null)
                    mMaintenanceConfigAdapter.notifyDataSetChanged();
                img_maint_config.setImageResource(R.drawable.maintance_report_yes);
                reportConfigFlag = true;
                // The parameter list is rebuilt after either kind of code, so it shows whatever
                // ReportParamList holds at that moment.
                initMaintenanceData();
                break;
            case 2:
                // Same cross-check in the other direction: after the report code is accepted, a
                // parameter code from another machine is rejected.
                if(reportConfigFlag && !isEqualMacSN()){
                    handler.sendEmptyMessage(COMMIT_QR_EQUAL);
                    break;
                }
                initMaintenanceData();
                img_maint_param.setImageResource(R.drawable.maintance_report_yes);
                paramFlag = true;
                break;
            default:
                break;
        }
    }

    /**
     * True only when both serials are non-null and equal; e.g. first "A1" with second null gives
     * false, which the callers turn into the mismatch toast.
     */
    private boolean isEqualMacSN() {
        if (ncReportConfigQrScan.scannedMacSnFirst != null &&
                ncReportConfigQrScan.scannedMacSnSecond != null){
            if(ncReportConfigQrScan.scannedMacSnFirst.equals(ncReportConfigQrScan.scannedMacSnSecond)){
                return true;
            }else return false;
        }else return false;
    }

    /**
     * 点击产生提示参考值气泡内容
     * @param position
     */
    private void toastReferenceValue(int position) {
        // The loop stops at i == position, so for position 3 it reads map 3 with key 3 as
        // createMapItem built it; header rows hold "" and show no toast, and a position beyond the
        // list shows nothing.
        int size = m_mapDescriptionList.size();
        if (size > 0) {
            for (int i = 0; i < size; i ++) {
                if (position == i && !m_mapDescriptionList.get(i).get(position).equals("") ) {
                    //需要提示的值
                    String referenceScale = String.format("%s: %s", getResources().getString(R.string.text_reference_area),
                            m_mapDescriptionList.get(i).get(position).toString());
                    Toast.makeText(this, referenceScale, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    /**
     * Routes every header, back, commit and scan tap to onClick below.
     */
    private void setClickListener() {
        relative_report.setOnClickListener(this);
        relative_maintenance.setOnClickListener(this);
        relative_config.setOnClickListener(this);
        iv_left_icon.setOnClickListener(this);
        maintenance_commit_btn.setOnClickListener(this);
        report_view_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
        // Hands the parameter ListView to the custom scroll container that wraps the report.
        scroll_report.setListView(maintenance_view_message);
        iv_rightIco.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Header taps toggle sections, the commit button uploads, the left icon closes, and the
        // right icon opens the scanner.
        switch (v.getId()) {
            case R.id.relative_report:
                isFoldReport = setListViewShow(isFoldReport, arrow_report, linear_report);
                break;
            case R.id.relative_maintenance:
                isFoldMaint = setListViewShow(isFoldMaint, arrow_maint, linear_maintenance );
                break;
            case R.id.maintenance_commit_btn:
                commitConfigData();
                break;
            case R.id.relative_config:
                isFoldConfig = setListViewShow(isFoldConfig, arrow_config, linear_config);
                break;
            case R.id.iv_left_icon:
                finish();
                break;
            case R.id.iv_rightIco:
                // The result comes back to onActivityResult under request code startActivityScan.
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, startActivityScan);
                break;
            default:break;
        }
    }

    /**
     * Hides all three sections first, so at most one is open; only the given section is reopened
     * when its flag is true, and the returned value is the flag's negation. The other sections'
     * flags are left unchanged: after opening the report and then tapping maintenance, the
     * report's flag is still false, so the next report tap only flips it and a second tap opens
     * it.
     */
    private boolean setListViewShow(boolean isFold, ImageView arrow, LinearLayout linear) {
        linear_report.setVisibility(View.GONE);
        linear_maintenance.setVisibility(View.GONE);
        linear_config.setVisibility(View.GONE);
        if (isFold){
            arrow.setImageResource(R.drawable.arrow_up);
            linear.setVisibility(View.VISIBLE);
        } else {
            arrow.setImageResource(R.drawable.arrow_down);
        }
        return isFold == true ? false : true;
    }


    /**
     * The built-in sample string is decoded only while ncReportQrScan.record_value is null, so
     * report data that is already present is never overwritten.
     */
    private void initReportData()
    {
        String tmp = "<>$<REPORT>$<2017-05-18 13:50:48>$<1;1;3;[1,0,10000,131072,10000];[1,0,10000,131072,10000];[1,0,10000,131072,10000];>$<[X,0.000,0.000,0.000,0.000];[Y,0.000,0.000,0.000,0.000];[Z,0.000,0.000,0.000,0.000];[X,0.000,0.000,0.000,0.000];[Y,0.000,0.000,0.000,0.000];[Z,0.000,0.000,0.000,0.000];[ ,0.000,0.000,0.000,0.000];[ ,0.000,0.000,0.000,0.000];[ ,0.000,0.000,0.000,0.000];[ ,0.000,0.000,0.000,0.000];[ ,0.000,0.000,0.000,0.000];[ ,0.000,0.000,1.000,1.000];>";
        if(ncReportQrScan.record_value == null) {
            ncReportQrScan.Decode(tmp);
        }
    }

    /**
     * 报表数据
     */
    private void addDataToBeanEx(){
        // Outside the read-only mode, initReportData runs first so that report_records has content
        // to lay out.
        if(!isMacInfo)
            initReportData();
        // Columns used per row: 0 is the group title, 1 the axis name, 2 and 3 labels or values,
        // and 4 and 5 the reference bounds joined as "low~high".
        String[][] pReportDataLocal = ncReportQrScan.report_records;
        if(pReportDataLocal != null){
            String _space = "    ";
            String lessNess = "..." ;

            mRptContBean.clear();
            m_mapDescriptionList.clear();
            // Both lists are already cleared at this point, so with axisNum <= 0 the report shows
            // no rows.
            if (pReportDataLocal == null || MaintReportGlobalInfo.axisNum <= 0)
            {
                return;
            }
            // Rows are read in a fixed order: axisNum VS rows, axisNum FE rows, then one row each
            // for CM, RT, PE, CE, spindle and tool. With axisNum 3 that is rows 0-2, 3-5, then 6,
            // 7, 8, 9, 10 and 11, so report_records needs at least 2*axisNum+6 rows.
            int step = 0;
            int axisNum = MaintReportGlobalInfo.axisNum;
            int list_index = 0;
            // Each group starts with a header row that gets "" in both parallel lists, so all
            // three lists stay aligned index for index.
            mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_spdfluc, pReportDataLocal[step][0], "", "", true));
            m_mapDescriptionList.add(createMapItem(list_index++, ""));
            listItemFlag.add("");
            for (int i = 0; i < axisNum; i++)
            {
                String userDefined = String.format("%s~%s", pReportDataLocal[i][4],pReportDataLocal[i][5]);
                mRptContBean.add(new ReportContentBean(0, _space+pReportDataLocal[i][1]+"    "+pReportDataLocal[i][2], pReportDataLocal[i][3], lessNess, false));
                m_mapDescriptionList.add(createMapItem(list_index++, userDefined));
                // Produces a flag such as "VS&X-<group title>", which getIndexDistributionData
                // splits into type VS and axis X.
                listItemFlag.add(rowStr[0]+"&"+pReportDataLocal[i][1]+"-"+pReportDataLocal[step][0]);
            }

            // Advances past the VS block, e.g. step becomes 3 when axisNum is 3.
            step += axisNum;
            mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_followerr, pReportDataLocal[step][0], "", "", true));
            m_mapDescriptionList.add(createMapItem(list_index++, ""));
            listItemFlag.add("");
            for (int i = 0; i < axisNum; i++)
            {
                String userDefined = String.format("%s~%s", pReportDataLocal[step+i][4],pReportDataLocal[step+i][5]);
                mRptContBean.add(new ReportContentBean(0, _space + pReportDataLocal[step+i][1] + "    " + pReportDataLocal[step+i][2], pReportDataLocal[step + i][3],lessNess, false));
                m_mapDescriptionList.add(createMapItem(list_index++, userDefined));
                listItemFlag.add(rowStr[1]+"&"+pReportDataLocal[step+i][1]+"-"+pReportDataLocal[step][0]);
            }

            step += axisNum;
            mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_circle, pReportDataLocal[step][0], "", "", true));
            m_mapDescriptionList.add(createMapItem(list_index++, ""));
            listItemFlag.add("");
            String userDefined = String.format("%s~%s",pReportDataLocal[step][4],pReportDataLocal[step][5]);
            mRptContBean.add(new ReportContentBean(0, _space+pReportDataLocal[step][2], pReportDataLocal[step][3], lessNess,false));
            m_mapDescriptionList.add(createMapItem(list_index++, userDefined));
            // The flag has no axis part: "CM&-title" splits on "-" to "CM&", and splitting that on
            // "&" leaves just ["CM"], so the axis is sent as "".
            listItemFlag.add(rowStr[2]+"&-"+pReportDataLocal[step][0]);

            step += 1;
            mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_tap, pReportDataLocal[step][0], "", "", true));
            m_mapDescriptionList.add(createMapItem(list_index++, ""));
            listItemFlag.add("");
            userDefined = String.format("%s~%s",pReportDataLocal[step][4],pReportDataLocal[step][5]);
            mRptContBean.add(new ReportContentBean(0,_space+pReportDataLocal[step][2], pReportDataLocal[step][3], lessNess,false));
            m_mapDescriptionList.add(createMapItem(list_index++, userDefined));
            listItemFlag.add(rowStr[3]+"&-"+pReportDataLocal[step][0]);

            step += 1;
            mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_pos, pReportDataLocal[step][0], "", "", true));
            m_mapDescriptionList.add(createMapItem(list_index++, ""));
            listItemFlag.add("");
            userDefined = String.format("%s~%s",pReportDataLocal[step][4],pReportDataLocal[step][5]);
            mRptContBean.add(new ReportContentBean(0,_space+pReportDataLocal[step][2], pReportDataLocal[step][3],lessNess,false));
            m_mapDescriptionList.add(createMapItem(list_index++, userDefined));
            listItemFlag.add(rowStr[4]+"&-"+pReportDataLocal[step][0]);

            step += 1;
            mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_current, pReportDataLocal[step][0], "", "", true));
            m_mapDescriptionList.add(createMapItem(list_index++, ""));
            listItemFlag.add("");
            userDefined = String.format("%s~%s",pReportDataLocal[step][4],pReportDataLocal[step][5]);
            mRptContBean.add(new ReportContentBean(0, _space+pReportDataLocal[step][2], pReportDataLocal[step][3], lessNess,false));
            m_mapDescriptionList.add(createMapItem(list_index++, userDefined));
            listItemFlag.add(rowStr[5]+"&-"+pReportDataLocal[step][0]);

            step += 1;
            // Column 4 is parsed as a double and cut to an int for the rpm shown in the title;
            // non-numeric text throws NumberFormatException. Speed-up shows column 3 and slow-down
            // shows column 2.
            String mainTitle = String.format(Locale.ENGLISH, "主轴升速时间[s](%d rpm)",(int)Double.parseDouble(pReportDataLocal[step][4]));
            mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_ldp, mainTitle, "", "", true));
            // These spindle and tool rows add to mRptContBean and listItemFlag but not to
            // m_mapDescriptionList, so from here on the description list is shorter than the
            // content list.
            mRptContBean.add(new ReportContentBean(0, _space+"/", pReportDataLocal[step][3],"/",false));
            listItemFlag.add("");
            listItemFlag.add(rowStr[6]+"&I-主轴升速时间[s]");

            mainTitle = String.format(Locale.ENGLISH, "主轴降速时间[s](%d rpm)",(int)Double.parseDouble(pReportDataLocal[step][4]));
            mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_ldf, mainTitle, "", "", true));
            mRptContBean.add(new ReportContentBean(0, _space+"/", pReportDataLocal[step][2], "/",false));
            listItemFlag.add("");
            listItemFlag.add(rowStr[6]+"&D-主轴降速时间[s]");

            step += 1;
            // The tool title shows columns 4 and 5 as whole numbers, e.g. "title(3 -> 5)".
            mainTitle = String.format(Locale.ENGLISH,"%s(%d -> %d)",pReportDataLocal[step][0],(int)Double.parseDouble(pReportDataLocal[step][4]),(int)Double.parseDouble(pReportDataLocal[step][5]));
            mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_tool, mainTitle, "", "", true));
            mRptContBean.add(new ReportContentBean(0, _space+"/", pReportDataLocal[step][2], "/",false));
            listItemFlag.add("");
            listItemFlag.add(rowStr[7]+"&-"+pReportDataLocal[step][0]);
        }

    }
    /**
     * Keyed by list index so toastReferenceValue can read the row's text with get(position).
     */
    private Map<Integer, String> createMapItem(int index, String value)
    {
        Map<Integer, String> map = new HashMap<>();
        map.put(index, value);
        return map;
    }

    /**
     * A new adapter replaces the old one on each call. In read-only mode nothing is added, so the
     * list shows only what mMaintenanceBean already holds; otherwise every call appends the
     * current ReportParamList again.
     */
    private void initMaintenanceData() {
        boolean isClickable = true;
        if(isMacInfo){
            isClickable = false;//调机报表界面进入,不需要点击事件
        }else {
            mMaintenanceBean.addAll(ncReportConfigQrScan.ReportParamList);
        }
        mMaintenancePramAdapter = new MaintenanceReportPramAdapter(mMaintenanceBean, this, this, isClickable);
        maintenance_view_message.setAdapter(mMaintenancePramAdapter);
        mMaintenancePramAdapter.notifyDataSetChanged();
    }

    /**
     * 调机报表界面设置完上一次的值，选择变化监听
     */
    @Override
    public void listSelectedClick(int value, int position, String flag) {
        // The chosen value is stored as text; any flag other than the two constants is ignored.
        if(flag.equals(FLAG_BEFORE)){//选定值变换
            beforeValueList.set(position, value+"");
        }else if(flag.equals(FLAG_AFTER)){
            afterValueList.set(position, value+"");
        }
    }

    /**
     * ListView 内单个button回调
     */
    @Override
    public void listButtonclick(View v, List<String> macsn, String number) {
    }

    /**
     * Shows the index distribution for one row flag. Without a network connection nothing happens
     * and nothing is shown.
     */
    private void getIndexDistributionData(String indexStr) {
        if(indexStr == null){
            return;
        }
        if(NetworkUtils.isNetworkConnected(this)){
            // For "VS&X-title", paramStr[0] is "VS&X" and flagStr is ["VS","X"]; only a two-part
            // flag sends an axis.
            String paramStr[] = indexStr.split("-");
            String flagStr[] = paramStr[0].split("&");
            RequestParams params =
                    new RequestParams("https://api.vendor.example/web/GetParameterByAxis.action?");
            params.addQueryStringParameter("macType", MaintReportGlobalInfo.macType+ "");
            params.addQueryStringParameter("type", flagStr[0]);
            // afterValue starts as "" and is sent as the current value.
            params.addQueryStringParameter("currentValue", afterValue);
            if(flagStr.length == 2)
                params.addQueryStringParameter("axis", flagStr[1]);
            else
                params.addQueryStringParameter("axis", "");
            HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
                @Override
                public void onSuccess(String result) {
                    // A parse failure leaves indexResult null and falls through to the
                    // no-distribution toast, as does any non-zero MsgCode.
                    ParameterIndexBean indexResult = null;
                    try {
                        indexResult = paraJson.parseJson(ParameterIndexBean.class,result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(indexResult != null && indexResult.getMsgCode() == 0){
                        // The full flag string is passed on as the next screen's title.
                        Intent intent = new Intent(MaintConfigCommitActivity.this, IndexDistributionActivity.class);
                        intent.putExtra("indexResult", indexResult);
                        intent.putExtra("indexTitle", indexStr);
                        intent.putExtra("afterValue", afterValue);
                        startActivity(intent);
                    }else{
                        Toast.makeText(MaintConfigCommitActivity.this,"暂无指标分布",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFinished() {

                }

                // Request errors show nothing to the user.
                @Override
                public void onError(HttpRespontResult mTResult, String error) {

                }
            });
        }
    }

    /**
     * Appends the three parallel lists from ncNewReportQrScan, so they stay aligned only if its
     * lists are aligned.
     */
    private void setNewReportData(){

        mRptContBean.addAll(ncNewReportQrScan.mRptContBean);
        m_mapDescriptionList.addAll(ncNewReportQrScan.m_mapDescriptionList);
        listItemFlag.addAll(ncNewReportQrScan.listItemFlag);
    }

    /**
     * 扫码结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes and a null Intent are ignored.
        if(requestCode == startActivityScan){//扫描获取的数据
            if (null != data) {
                String scannedCode = data.getStringExtra("resultCode");
                // A missing result code becomes -3; text that is not a number makes parseInt
                // throw.
                int scannedUploadFlag   = scannedCode == null ? -3 : Integer.parseInt(scannedCode);
                data.getStringExtra("macSn");
                scannedData  = data.getStringExtra("scannedStr");
                // Only code 6 continues, and any other result code is dropped without a message.
                if(scannedUploadFlag == 6){//成功
                    // Both serials must be present and equal before setViewData runs, so the
                    // checks inside setViewData see matching serials.
                    if(ncReportConfigQrScan.scannedMacSnFirst == null||ncReportConfigQrScan.scannedMacSnSecond == null) {
                        handler.sendEmptyMessage(COMMIT_QR_EQUAL);
                    }else {
                        if (ncReportConfigQrScan.scannedMacSnFirst.equals(ncReportConfigQrScan.scannedMacSnSecond)) {
                            setViewData();
                        } else {
                            handler.sendEmptyMessage(COMMIT_QR_EQUAL);
                        }
                    }
                }
            }
        }
    }

    /**
     * Steps run in order: network check, both codes present, button disabled against repeat taps,
     * format check, merge, then upload.
     */
    private void commitConfigData(){
        if(!NetworkUtils.isNetworkConnected(this)){
            Toast.makeText(this, R.string.msg_report_require_network,Toast.LENGTH_SHORT).show();
            return;
        }
        if(!reportConfigFlag || !paramFlag){
            Toast.makeText(this,"请确定两个码都扫码完成",Toast.LENGTH_LONG).show();
            return;
        }
        maintenance_commit_btn.setEnabled(false);
        // The first code must end in exactly "}}": for text of length 40, lastIndex must be 38
        // because 38 + 2 = 40, and a trailing space would fail the check.
        int lastIndex = firstScannedData.lastIndexOf("}}");
        int strLength = firstScannedData.length();
        if(lastIndex+2 != strLength){
            Toast.makeText(this,"格式有误，请重新扫码",Toast.LENGTH_SHORT).show();
            maintenance_commit_btn.setEnabled(true);
            return;
        }else {
            // With an existing Parm object, the closing "}}" is dropped and the parameters are
            // added inside it: {"Parm":{"a":1}} plus "b":2 gives {"Parm":{"a":1,"b":2}}.
            if(firstScannedData.contains("Parm")){
                scannedData = firstScannedData.substring(0,firstScannedData.length()-2)+","+ncReportConfigQrScan.paramStrSecond+"}}";
            }else{
                // Without one, only the final "}" is dropped and a new Parm object is appended:
                // {"A":{"b":1}} plus "c":2 gives {"A":{"b":1},"Parm":{"c":2}}.
                scannedData = firstScannedData.substring(0,firstScannedData.length()-1)+ ",\"Parm\":{";
                scannedData+= ncReportConfigQrScan.paramStrSecond+"}}";
            }
        }

        // The merged JSON, the stored phone and the code time from the parameter scan go in as
        // query parameters.
        RequestParams params = new RequestParams("https://api.vendor.example/web/addNewParameter.action");
        params.addQueryStringParameter("adjustJson", scannedData);
        params.addQueryStringParameter("username", userPhone);
        params.addQueryStringParameter("createTime", ncReportConfigQrScan.codeTime);
        HttpXUtils3Manager.postHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing MsgCode or MsgDesc throws JSONException, which is only logged, so
                    // no toast appears; onFinished still re-enables the button.
                    int retcode = jsonObject.getInt("MsgCode");
                    mErrorTextMessage = jsonObject.getString("MsgDesc");


                    // 0 means success; 1, 2, -3 and any other code except -5 show the server's
                    // MsgDesc.
                    if (retcode == 0)
                    {
                        handler.sendEmptyMessage(MSG_ID_REPORT_UPLOAD_COMPLETE);
                    }else if(retcode == 1 || retcode == 2 || retcode == -3){
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                    }else if(retcode == -5)
                    {
                        // For -5 the server text is replaced, the hint is queued first and the
                        // archive page second, so both run in that order.
                        mErrorTextMessage = "请完善设备信息后再次上传调机报表";
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                        handler.sendEmptyMessage(COMMIT_MESSAGE_TO_ARCHIVE);
                    }else {
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                    }
                }catch(JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // Runs after success and after error, so the button is usable again unless the
                // screen has already finished.
                maintenance_commit_btn.setEnabled(true);
            }

            @Override
            public void onError(HttpRespontResult mTResult, String errorMessage) {
                // The transport error text is shown through the same hint toast as server
                // messages.
                mErrorTextMessage = errorMessage;
                handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
            }

        });
    }

    /**
     * Created during construction on the main thread, so its messages run on the UI thread
     * whichever thread sends them.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what)
            {
                case MSG_ID_REPORT_UPLOAD_COMPLETE:
                    Toast.makeText(MaintConfigCommitActivity.this, R.string.msg_report_upload_succ, Toast.LENGTH_SHORT).show();
                    // Closes this screen after a successful upload.
                    finish();
                    break;

                case MSG_ID_SHOW_RESPONSE_HINT:
                    Toast.makeText(MaintConfigCommitActivity.this, mErrorTextMessage, Toast.LENGTH_SHORT).show();
                    break;

                case COMMIT_MESSAGE_TO_ARCHIVE:
                    // The archive page opens only when a non-empty serial was captured in
                    // onCreate; otherwise a toast asks the user to retry.
                    if(recordMacSn != null && !recordMacSn.equals("")) {
                        new MJavascriptInterface(MaintConfigCommitActivity.this, MaintConfigCommitActivity.this)
                                .toShowArticleActivity("http://mobile.vendor.example/mobile/archives/" + recordMacSn,
                                        getResources().getString(R.string.html_detail_archive));
                    }
                    else
                        Toast.makeText(MaintConfigCommitActivity.this, "获取设备macSn失败，请重试", Toast.LENGTH_SHORT).show();
                    break;

                case COMMIT_QR_EQUAL:
                    // Shared by every serial mismatch and by a missing serial after a scan.
                    Toast.makeText(MaintConfigCommitActivity.this,  "请确认两个二维码为同一机床", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };
}
