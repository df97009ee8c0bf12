/*
 * Shows one commissioning report in three collapsible sections and, unless the launch bundle's
 * macInfo flag is set, uploads it. The sections are report rows built from the static results of
 * the QR scanner classes, 23 maintenance items with before/after values plus free-form maintenance
 * rows, and a table of error parameters. onCreate reads the bundle, then builds the report rows
 * (addDataToBeanEx), the maintenance section (initMaintenanceData) and the listeners, in that
 * order. Adapter callbacks write chosen maintenance values into the static beforeValueList and
 * afterValueList. The commit button posts the configuration JSON first; a MsgCode of 0 triggers
 * commitData, whose reply reaches the handler as toasts, an archive page or finish().
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.Global.MaintReportGlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listButtonCallback;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listSelectedCallback;
import com.it.hnc.cloud.adapter.ContentAdapter;
import com.it.hnc.cloud.adapter.MaintSpinnerArrayAdapter;
import com.it.hnc.cloud.adapter.MaintenanceAdapter;
import com.it.hnc.cloud.adapter.ScannedReportErrorAdapter;
import com.it.hnc.cloud.applib.maintenanceData.ncNewReportQrScan;
import com.it.hnc.cloud.applib.maintenanceData.ncReportConfigQrScan;
import com.it.hnc.cloud.applib.maintenanceData.ncReportQrScan;
import com.it.hnc.cloud.bean.maintenanceBean.CommissionRecord;
import com.it.hnc.cloud.bean.maintenanceBean.ParameterIndexBean;
import com.it.hnc.cloud.bean.maintenanceBean.ReportContentBean;
import com.it.hnc.cloud.bean.maintenanceBean.ReportMaintenanceBean;
import com.it.hnc.cloud.bean.scannedData.ReportQrScannedData;
import com.it.hnc.cloud.bean.scannedData.ReportRecord;
import com.it.hnc.cloud.ui.MyScrollView.ScrollViewContainList;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

/**
 * 调机报表详细页
 */

@ContentView(R.layout.activity_maint_commit)
public class MaintCommitActivity extends Activity implements View.OnClickListener,
        listSelectedCallback, listButtonCallback {

    // 更新页面 - 报表详情
    public static final String FLAG_AFTER = "maintenanceAfter";     // 报表详情调整后数据标志
    public static final String FLAG_BEFORE = "maintenanceBefore";   // 报表详情调整前数据标志

    /**
     * Static, so they are shared by every instance of this page; initMaintenanceData clears them,
     * and in fill mode each holds one decimal string per maintenance item, indexed like
     * mMaintenanceBean.
     */
    public static List<String> beforeValueList = new ArrayList<>(); // 保养数据 - 保养前数据
    public static List<String> afterValueList = new ArrayList<>();  // 保养数据 - 保养后数据

    /**
     * Parameter type codes; each becomes the part before "&" in a listItemFlag entry and is sent
     * as the "type" query parameter by getIndexDistributionData.
     */
    public static final String rowStr[] = {
            "VS", "FE", "CM", "RT", "PE", "CE", "TI", "TC"
    };

    @ViewInject(R.id.iv_left_icon)
    private ImageView iv_left_icon; // 返回按钮
    @ViewInject(R.id.txt_title)
    private TextView txt_title; // 标题

    // 报表详情
    @ViewInject(R.id.relative_report)
    private RelativeLayout relative_report; // 报表控件
    @ViewInject(R.id.linear_report)
    private LinearLayout linear_report; // 报表布局
    @ViewInject(R.id.arrow_report)
    private ImageView arrow_report;     // 箭头
    @ViewInject(R.id.scroll_report)
    private ScrollViewContainList scroll_report;
    @ViewInject(R.id.report_view_message)
    private ListView report_view_message;

    // 报表调整详情
    @ViewInject(R.id.relative_maintenance)
    private RelativeLayout relative_maintenance;
    @ViewInject(R.id.linear_maintenance)
    private LinearLayout linear_maintenance;
    @ViewInject(R.id.arrow_maint)
    private ImageView arrow_maint;      // 保养信息 - 箭头
    @ViewInject(R.id.maintenance_view_message)
    private ListView maintenance_view_message;
    @ViewInject(R.id.maintenance_addView)
    private LinearLayout maintenance_addView;
    @ViewInject(R.id.maintenance_commit_btn)
    private Button maintenance_commit_btn;  // 提交上传保养信息

    // 报表调整详情 - 修改过的错误参数
    @ViewInject(R.id.relative_error)
    private RelativeLayout relative_error;
    @ViewInject(R.id.linear_error)
    private LinearLayout linear_error;
    @ViewInject(R.id.arrow_error)
    private ImageView arrow_error;
    @ViewInject(R.id.item_scanned_error_table)
    private TableLayout item_scanned_error_table;
    @ViewInject(R.id.report_view_error)
    private ListView report_view_error;

    /**
     * Each section starts folded; onClick flips the matching flag and arrow when its header is
     * tapped.
     */
    private boolean isFoldReport = true; // 折叠报表控件
    private boolean isFoldMaint = true;  // 折叠调整详情控件
    private boolean isFoldError = true; // 折叠错误详情控件

    private String userPhone;   // 用户手机号
    /**
     * In the built-in report path, mRptContBean and listItemFlag receive one entry per list row in
     * the same order, so a ListView position indexes both.
     */
    private List<ReportContentBean> mRptContBean = new ArrayList<>();
    private List<ReportMaintenanceBean> mMaintenanceBean = new ArrayList<>();
    /**
     * Each map holds a single key equal to its own list index (see createMapItem), with the
     * "low~high" reference range or "" for title rows.
     */
    private List<Map<Integer, String>> m_mapDescriptionList = new ArrayList<>();
    private ContentAdapter mContentAdapter;
    private MaintenanceAdapter mMaintenanceAdapter;

    /**
     * Spinner choices for a free-form maintenance row; getAddViewData writes the selected one
     * before ":" in the uploaded record.
     */
    private String[] maintSpannerTxt = new String[]{"更换部件", "更改参数", "更改PLC", "其他"};

    /**
     * The three message ids are dispatched by handler; the server callbacks run them through it
     * rather than touching the UI directly.
     */
    private final int MSG_ID_REPORT_UPLOAD_COMPLETE = 0x00;
    private final int MSG_ID_SHOW_RESPONSE_HINT = 0x01;
    private final int COMMIT_MESSAGE_TO_ARCHIVE = 0x02;
    /**
     * Written by both upload callbacks from the server's MsgDesc and read later by the handler
     * when it shows MSG_ID_SHOW_RESPONSE_HINT.
     */
    private String mErrorTextMessage = "";

    /**
     * When true the commit button is hidden, maintenance values are read-only and come from
     * MaintReportGlobalInfo, and the error table is filled from recordBean.
     */
    private boolean isMacInfo = false;  // 是否由设备档案界面浏览过来
    /**
     * One flag string per report row, shaped "TYPE&AXIS-title" or "TYPE&-title", with "" for title
     * rows.
     */
    private List<String> listItemFlag = new ArrayList<>();

    /**
     * Only read when isMacInfo is true, through setHistoryBlpitch.
     */
    private ReportRecord recordBean;
    /**
     * Taken from ncReportQrScan.record_key in onCreate; used as the uploaded macSN, in the
     * record's primary key and in the archive page URL.
     */
    private String recordMacSn = "";
    private String afterValue = "";     // 某项参数调整后的值
    private String scannedData = ""; // 扫码的二维码数据
    private int spinnerTextSize = 13;

    /**
     * JSON posted as "adjustJson" by commitConfigData; converted from the new-format scan or
     * copied from ncReportQrScan.jsonConfigString.
     */
    private String configQRData = "";                // 新的配置表二维码数据

    /**
     * Views are injected before any field is touched; the bundle must be read before
     * addDataToBeanEx and initMaintenanceData, because both branch on isMacInfo and scannedData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fills every @ViewInject field from the @ContentView layout; until this runs, all view
        // fields are null.
        x.view().inject(this);

        txt_title.setText("调机报表");   // 修改标题
        txt_title.setVisibility(View.VISIBLE);  // 显示标题

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Without a bundle, isMacInfo stays false and scannedData keeps its initial "" value.
        if (bundle != null) {
            isMacInfo = bundle.getBoolean("macInfo");
            scannedData = bundle.getString("scannedData");  // 获取扫码数据
            recordBean = (ReportRecord) bundle.getSerializable("recordBean");
        }

        SharedPreferencesHelper sph = new SharedPreferencesHelper(this);
        userPhone = (String) sph.getValue("User","");  // 获取用户手机号

        // Read-only mode: the upload button is hidden, and the error table is filled from the
        // archived record.
        if (isMacInfo) {
            maintenance_commit_btn.setVisibility(View.INVISIBLE);
            txt_title.setText("调机详情");

            setHistoryBlpitch();
        }

        // 报表详情
        mContentAdapter = new ContentAdapter(mRptContBean, this, this);
        report_view_message.setAdapter(mContentAdapter);

        // 更新初始配置参数
        if (ncReportQrScan.record_key != null)
            recordMacSn = ncReportQrScan.record_key;

        // Fills mRptContBean, which the adapter created just above already references, so
        // notifyDataSetChanged is enough to show the rows.
        addDataToBeanEx();
        if (mContentAdapter != null)
            mContentAdapter.notifyDataSetChanged();

        // 报表调整
        initMaintenanceData();
        // Listeners are attached only after both lists and adapters exist, since the item click
        // handler indexes mRptContBean and listItemFlag.
        setClickListener();

        item_scanned_error_table.setBackgroundColor(getResources().getColor(R.color.bj_main_bg));
    }

    // 设置历史错误参数
    private void setHistoryBlpitch() {
        // recordBean must be non-null here; it comes from the bundle's "recordBean" entry. The
        // section header stays hidden when the list is null or empty.
        List<ReportQrScannedData.BlpitchBean> blpitchBeans = recordBean.getBlpitch();
        if (blpitchBeans != null && blpitchBeans.size() != 0) {
            setReportError(blpitchBeans);
            relative_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 报表数据点击查看参考值
     */
    private void toastReferenceValue(int position) {
        // The loop only matches i == position, so a toast appears only when position is below the
        // list size and the entry's range is non-empty. Example: position 3 reads map 3, key 3,
        // and shows the reference label followed by ": 0.1~0.5".
        int size = m_mapDescriptionList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // get(position) works because every map in this list is keyed by its own index.
                if (position == i && !m_mapDescriptionList.get(i).get(position).equals("")) {
                    String referenceScale = String.format("%s: %s",
                            getResources().getString(R.string.text_reference_area),
                            m_mapDescriptionList.get(i).get(position).toString());
                    Toast.makeText(this, referenceScale, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    // 设置点击监听事件
    private void setClickListener() {
        relative_report.setOnClickListener(this);   // 报表详情布局点击监听
        relative_maintenance.setOnClickListener(this);  // 报表调整详情布局点击监听
        relative_error.setOnClickListener(this);    // 错误参数布局点击监听
        iv_left_icon.setOnClickListener(this);      // 返回按钮
        maintenance_commit_btn.setOnClickListener(this); // 提交上传保养信息

        // 报表详细 - 列表点击监听
        report_view_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Title rows carry no parameter, so only value rows store their after value and
                // query the distribution.
                boolean bTitle = mRptContBean.get(position).getItemBTitle();
                if (!bTitle) {  // 标题项不请求指标分布
                    afterValue = mRptContBean.get(position).getItemValueAfter(); // 调整后的值
                    // afterValue is kept in a field because the asynchronous callback in
                    // getIndexDistributionData reads it when the reply arrives.
                    getIndexDistributionData(listItemFlag.get(position));    // 查询指标分布
                }
            }
        });

        // Gives the custom scroll container the maintenance list, which sits inside it.
        scroll_report.setListView(maintenance_view_message);
    }

    /**
     * The three headers act as an accordion: opening one hides the other two bodies but leaves
     * their arrows and fold flags unchanged, so such a section's next tap only resets it to
     * folded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 报表
            case R.id.relative_report:
                if (isFoldReport) {
                    arrow_report.setImageResource(R.drawable.arrow_up);
                    isFoldReport = false;
                    linear_report.setVisibility(View.VISIBLE);

                    linear_maintenance.setVisibility(View.GONE);
                    linear_error.setVisibility(View.GONE);
                } else {
                    arrow_report.setImageResource(R.drawable.arrow_down);
                    isFoldReport = true;
                    linear_report.setVisibility(View.GONE);
                }

                break;

            // 错误参数
            case R.id.relative_error:
                if (isFoldError) {
                    arrow_error.setImageResource(R.drawable.arrow_up);
                    isFoldError = false;
                    linear_error.setVisibility(View.VISIBLE);

                    linear_report.setVisibility(View.GONE);
                    linear_maintenance.setVisibility(View.GONE);
                } else {
                    arrow_error.setImageResource(R.drawable.arrow_down);
                    isFoldError = true;
                    linear_error.setVisibility(View.GONE);
                }

                break;

            // 保养信息
            case R.id.relative_maintenance:
                if (isFoldMaint) {
                    arrow_maint.setImageResource(R.drawable.arrow_up);
                    isFoldMaint = false;
                    linear_maintenance.setVisibility(View.VISIBLE);
                    linear_report.setVisibility(View.GONE);
                    linear_error.setVisibility(View.GONE);
                } else {
                    arrow_maint.setImageResource(R.drawable.arrow_down);
                    isFoldMaint = true;
                    linear_maintenance.setVisibility(View.GONE);
                }

                break;

            // 保养信息 - 提交保养信息
            case R.id.maintenance_commit_btn:
                // Starts the two-stage upload; the button is disabled here and re-enabled in the
                // request's onFinished callback.
                commitConfigData();

                maintenance_commit_btn.setEnabled(false);
                break;

            // Reached from the "add" button of the last free-form maintenance row, which
            // sortHotelViewItem wires to this listener.
            case R.id.maintenance_add_btn:
                // 添加保养信息
                addViewItem(v);
                break;

            // 左上角返回按钮
            case R.id.iv_left_icon:
                finish();
                break;
        }
    }

    /**
     * 初始化假数据
     */
    private void initReportData() {

        String tmp = "<>$<REPORT>$<2017-05-18 13:50:48>$<1;1;3;[1,0,10000,131072,10000];[1,0,10000,131072,10000];[1,0,10000,131072,10000];>$<[X,0.000,0.000,0.000,0.000];[Y,0.000,0.000,0.000,0.000];[Z,0.000,0.000,0.000,0.000];[X,0.000,0.000,0.000,0.000];[Y,0.000,0.000,0.000,0.000];[Z,0.000,0.000,0.000,0.000];[ ,0.000,0.000,0.000,0.000];[ ,0.000,0.000,0.000,0.000];[ ,0.000,0.000,0.000,0.000];[ ,0.000,0.000,0.000,0.000];[ ,0.000,0.000,0.000,0.000];[ ,0.000,0.000,1.000,1.000];>";
        // Decoded only when ncReportQrScan holds no record value, so a report that has already
        // been scanned is left as it is.
        if (ncReportQrScan.record_value == null) {
            ncReportQrScan.Decode(tmp);
        }
    }

    /**
     * 填充数据到Bean
     */
    private void addDataToBeanEx() {
        // In read-only mode nothing is decoded here; the static scanner data is used as it stands.
        if (!isMacInfo)
            initReportData();

        // 新报表二维码
        if (scannedData.contains(GlobalInfo.scan_formats[10]) && scannedData.contains("\"blpitch\":")) {
            // New-format scan: the rows come from ncNewReportQrScan, whose blpitch list also fills
            // the error table, which is then shown.
            setNewReportData();

            List<ReportQrScannedData.BlpitchBean> blpitchBeans = ncNewReportQrScan.reportQrScannedData.getBlpitch();
            setReportError(blpitchBeans);
            relative_error.setVisibility(View.VISIBLE);

            // The new scan result is converted to the configuration JSON that commitConfigData
            // later posts.
            configQRData = new ncReportConfigQrScan().oldToConfigQRData(ncNewReportQrScan.reportQrScannedData);
        }
        // 其他报表二维码
        else {
            // Built-in report path: configuration JSON and row table both come from the static
            // fields of ncReportQrScan.
            configQRData = ncReportQrScan.jsonConfigString;

            // Columns per row: [0] section title, [1] axis name, [2] label, [3] value, [4] and [5]
            // range ends. Spindle and tool-magazine rows use these columns differently, as shown
            // below.
            String[][] pReportDataLocal = ncReportQrScan.report_records;

            String _space = "    ";
            String lessNess = "...";

            if (pReportDataLocal != null) {
                int list_index = 0;
                // The table must hold 2 * axisNum + 6 rows. Example: axisNum 3 puts spindle
                // fluctuation in rows 0-2, follow error in 3-5, then dual drive 6, tilt 7, static
                // precision 8, current peak 9, spindle speed-up/down 10 and tool magazine 11.
                int axisNum = MaintReportGlobalInfo.axisNum;
                int step = 0;

                // Cleared so row positions start at 0; listItemFlag is not cleared here.
                mRptContBean.clear();
                m_mapDescriptionList.clear();
                // 验证报表是否有效
                if (null != pReportDataLocal && MaintReportGlobalInfo.axisNum > 0) {
                    // 0.0 主轴转速波动
                    mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_spdfluc, pReportDataLocal[step][0],
                            "", "", true));
                    // list_index grows by one with every description entry, so each map's key
                    // equals its index in m_mapDescriptionList.
                    m_mapDescriptionList.add(createMapItem(list_index++, ""));
                    listItemFlag.add("");
                    // One row per axis from rows 0 to axisNum-1; the range is "[4]~[5]", for
                    // example "0.1~0.5".
                    for (int i = 0; i < axisNum; i++)
                    {
                        String scaleTxt = String.format("%s~%s",
                                pReportDataLocal[i][4], pReportDataLocal[i][5]);

                        mRptContBean.add(new ReportContentBean(0, _space + pReportDataLocal[i][1] + "    " + pReportDataLocal[i][2],
                                pReportDataLocal[i][3], lessNess, false));
                        m_mapDescriptionList.add(createMapItem(list_index++, scaleTxt));
                        // Example flag: axis X under section title T gives "VS&X-T", which
                        // getIndexDistributionData splits into type VS and axis X.
                        listItemFlag.add(rowStr[0] + "&" + pReportDataLocal[i][1] + "-" + pReportDataLocal[step][0]);
                    }

                    // 1.0 跟随误差
                    step = axisNum;

                    // step now points at the first follow-error row, so row step + i belongs to
                    // axis i.
                    mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_followerr, pReportDataLocal[step][0],
                            "", "", true));
                    m_mapDescriptionList.add(createMapItem(list_index++, ""));
                    listItemFlag.add("");
                    for (int i = 0; i < axisNum; i++) {
                        String scaleTxt = String.format("%s~%s", pReportDataLocal[step + i][4],
                                pReportDataLocal[step + i][5]);

                        mRptContBean.add(new ReportContentBean(0, _space + pReportDataLocal[step + i][1] + "    " + pReportDataLocal[step + i][2],
                                pReportDataLocal[step + i][3], lessNess, false));
                        m_mapDescriptionList.add(createMapItem(list_index++, scaleTxt));
                        listItemFlag.add(rowStr[1] + "&" + pReportDataLocal[step + i][1] + "-" + pReportDataLocal[step][0]);
                    }

                    // 2.0 双驱
                    step += axisNum;
                    // From here each section uses a single table row and shows its [2] label, with
                    // no axis name.
                    mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_circle, pReportDataLocal[step][0],
                            "", "", true));
                    m_mapDescriptionList.add(createMapItem(list_index++, ""));
                    listItemFlag.add("");

                    String scale = String.format("%s~%s", pReportDataLocal[step][4], pReportDataLocal[step][5]);
                    mRptContBean.add(new ReportContentBean(0, _space + pReportDataLocal[step][2], pReportDataLocal[step][3], lessNess, false));
                    m_mapDescriptionList.add(createMapItem(list_index++, scale));
                    // The flag has no axis, e.g. "CM&-T": split("-")[0] gives "CM&", and
                    // split("&") drops the trailing empty part, so the axis is sent as "".
                    listItemFlag.add(rowStr[2] + "&-" + pReportDataLocal[step][0]);

                    // 3.0 倾斜角度
                    step++;
                    mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_tap, pReportDataLocal[step][0],
                            "", "", true));
                    m_mapDescriptionList.add(createMapItem(list_index++, ""));
                    listItemFlag.add("");
                    scale = String.format("%s~%s", pReportDataLocal[step][4], pReportDataLocal[step][5]);
                    mRptContBean.add(new ReportContentBean(0, _space + pReportDataLocal[step][2], pReportDataLocal[step][3], lessNess, false));
                    m_mapDescriptionList.add(createMapItem(list_index++, scale));
                    listItemFlag.add(rowStr[3] + "&-" + pReportDataLocal[step][0]);

                    // 4.0 静精度
                    step++;
                    mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_pos, pReportDataLocal[step][0],
                            "", "", true));
                    m_mapDescriptionList.add(createMapItem(list_index++, ""));
                    listItemFlag.add("");
                    scale = String.format("%s~%s", pReportDataLocal[step][4], pReportDataLocal[step][5]);
                    mRptContBean.add(new ReportContentBean(0, _space + pReportDataLocal[step][2], pReportDataLocal[step][3], lessNess, false));
                    m_mapDescriptionList.add(createMapItem(list_index++, scale));
                    listItemFlag.add(rowStr[4] + "&-" + pReportDataLocal[step][0]);

                    // 6.0 全行程电流峰值
                    step++;
                    mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_current, pReportDataLocal[step][0],
                            "", "", true));
                    m_mapDescriptionList.add(createMapItem(list_index++, ""));
                    listItemFlag.add("");

                    scale = String.format("%s~%s", pReportDataLocal[step][4], pReportDataLocal[step][5]);
                    mRptContBean.add(new ReportContentBean(0, _space + pReportDataLocal[step][2], pReportDataLocal[step][3], lessNess, false));
                    m_mapDescriptionList.add(createMapItem(list_index++, scale));
                    listItemFlag.add(rowStr[5] + "&-" + pReportDataLocal[step][0]);

                    // 8.0 主轴升速 - 条目1
                    step++;
                    // Spindle rows add no m_mapDescriptionList entries, so reference ranges stop
                    // here. With axisNum 3 that list has 16 entries, while mRptContBean ends with
                    // 22 rows.
                    String spanerTxt = String.format(Locale.ENGLISH, "主轴升速时间[s](%d rpm)", (int) Double.parseDouble(pReportDataLocal[step][4]));
                    mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_ldp, spanerTxt, "", "", true));

                    // Column [3] holds the speed-up time and [4] the speed in rpm. The cast
                    // truncates, so "1500.0" shows as 1500; Locale.ENGLISH keeps the digits ASCII.
                    mRptContBean.add(new ReportContentBean(0, _space + "/", pReportDataLocal[step][3], "/", false));
                    listItemFlag.add("");
                    listItemFlag.add(rowStr[6] + "&I-主轴升速时间[s]");

                    // 8.0 主轴降速 - 条目2
                    spanerTxt = String.format(Locale.ENGLISH, "主轴降速时间[s](%d rpm)", (int) Double.parseDouble(pReportDataLocal[step][4]));
                    mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_ldf, spanerTxt, "", "", true));
                    // The speed-down row reads its time from column [2] of the same table row.
                    mRptContBean.add(new ReportContentBean(0, _space + "/", pReportDataLocal[step][2], "/", false));
                    listItemFlag.add("");
                    listItemFlag.add(rowStr[6] + "&D-主轴降速时间[s]");

                    // 9.0 刀库动作时间
                    step++;
                    // The title shows [4] and [5] as truncated integers, e.g. "1.0" and "5.0" give
                    // "(1 -> 5)"; the time comes from [2].
                    spanerTxt = String.format(Locale.ENGLISH, "%s(%d -> %d)", pReportDataLocal[step][0],
                            (int) Double.parseDouble(pReportDataLocal[step][4]),
                            (int) Double.parseDouble(pReportDataLocal[step][5]));
                    mRptContBean.add(new ReportContentBean(R.drawable.icon_report_detail_tool, spanerTxt, "", "", true));
                    mRptContBean.add(new ReportContentBean(0, _space + "/", pReportDataLocal[step][2], "/", false));
                    listItemFlag.add("");
                    listItemFlag.add(rowStr[7] + "&-" + pReportDataLocal[step][0]);
                }
            }
        }
    }

    /**
     * 键值对集合
     */
    private Map<Integer, String> createMapItem(int index, String value) {
        // A fresh single-entry map per row, keyed by the row's position in m_mapDescriptionList.
        Map<Integer, String> map = new HashMap<>();
        map.put(index, value);
        return map;
    }

    /**
     * The 23 description strings fix the number and order of the maintenance items; both value
     * lists are indexed in the same order.
     */
    private void initMaintenanceData() {
        String[] description = new String[]{
                getResources().getString(R.string.text_maintenance_item_01),
                getResources().getString(R.string.text_maintenance_item_02),
                getResources().getString(R.string.text_maintenance_item_03),
                getResources().getString(R.string.text_maintenance_item_04),
                getResources().getString(R.string.text_maintenance_item_05),
                getResources().getString(R.string.text_maintenance_item_06),
                getResources().getString(R.string.text_maintenance_item_07),
                getResources().getString(R.string.text_maintenance_item_08),
                getResources().getString(R.string.text_maintenance_item_09),
                getResources().getString(R.string.text_maintenance_item_10),
                getResources().getString(R.string.text_maintenance_item_11),
                getResources().getString(R.string.text_maintenance_item_12),
                getResources().getString(R.string.text_maintenance_item_13),
                getResources().getString(R.string.text_maintenance_item_14),
                getResources().getString(R.string.text_maintenance_item_15),
                getResources().getString(R.string.text_maintenance_item_16),
                getResources().getString(R.string.text_maintenance_item_17),
                getResources().getString(R.string.text_maintenance_item_18),
                getResources().getString(R.string.text_maintenance_item_19),
                getResources().getString(R.string.text_maintenance_item_20),
                getResources().getString(R.string.text_maintenance_item_21),
                getResources().getString(R.string.text_maintenance_item_22),
                getResources().getString(R.string.text_maintenance_item_23)
        };

        // The static lists may still hold another page's values, so they are emptied before this
        // page appends its own.
        beforeValueList.clear();
        afterValueList.clear();

        boolean isClickable;
        if (isMacInfo) {
            isClickable = false;

            initMaintenanceInfo(description);
            addViewItemInfo(null);
        } else {
            isClickable = true;

            initMaintenanceUp(description);
            addViewItem(null);
        }

        // isClickable tells the adapter whether the values can be changed; it is false in
        // read-only mode.
        mMaintenanceAdapter = new MaintenanceAdapter(mMaintenanceBean, this, this, isClickable);
        maintenance_view_message.setAdapter(mMaintenanceAdapter);
        mMaintenanceAdapter.notifyDataSetChanged();
    }

    /**
     * Fill mode: every item starts with "0" before and after, both in the beans and in the static
     * lists the adapter updates.
     */
    private void initMaintenanceUp(String[] description) {
        for (int i = 0; i < description.length; i++) {
            ReportMaintenanceBean maintData = new ReportMaintenanceBean();
            maintData.setAfter_normal("0");
            maintData.setBefore_normal("0");
            maintData.setTitleStr(description[i]);
            mMaintenanceBean.add(maintData);

            // The lists are static, so they are cleared in initMaintenanceData before these 23
            // entries are appended.
            beforeValueList.add("0");
            afterValueList.add("0");
        }
    }

    // 初始化设备保养数据
    private void initMaintenanceInfo(String[] description) {

        // Both globals are expected in the "[v1:v2:...]" form that setMaintenanceToBuffer
        // produces.
        String maintAfter = MaintReportGlobalInfo.maintenanceEditValue;
        String maintBefore = MaintReportGlobalInfo.maintenanceEditValueBefore;

        try {
            // Strips the brackets, e.g. "[1:0:2]" becomes "1:0:2", then splits that into "1", "0",
            // "2".
            maintAfter = maintAfter.substring(1, maintAfter.length() - 1);
            maintBefore = maintBefore.substring(1, maintBefore.length() - 1);

            String[] afterValue = maintAfter.split(":");
            String[] beforeValue = maintBefore.split(":");

            // Beans are built only when the after values cover all 23 items; a shorter before list
            // throws inside the loop and the catch keeps the beans added so far.
            if (afterValue.length >= description.length) {
                for (int i = 0; i < description.length; i++) {

                    ReportMaintenanceBean maintData = new ReportMaintenanceBean();
                    maintData.setAfter_normal(afterValue[i]);
                    maintData.setBefore_normal(beforeValue[i]);
                    maintData.setTitleStr(description[i]);
                    mMaintenanceBean.add(maintData);

                    // Placeholders keep both static lists the same length as mMaintenanceBean,
                    // even though these values are not edited in read-only mode.
                    beforeValueList.add("0");
                    afterValueList.add("0");
                }
            }
        } catch (Exception e) {
        }
    }

    // listview 选择项目监听事件
    @Override
    public void listSelectedClick(int value, int position, String flag) {
        // Called by the maintenance adapter; position indexes the 23-entry static list chosen by
        // flag, and the value is stored as its decimal string.
        if (flag.equals(FLAG_BEFORE)) {
            beforeValueList.set(position, value+"");
        } else if (flag.equals(FLAG_AFTER)) {
            afterValueList.set(position, value+"");
        }
    }

    /**
     * 添加View项
     */
    private void addViewItem(View view) {
        final View hotelEvaluateView;

        // The first call (view null) creates the only row that gets its own add button. Later
        // calls need a non-null view whose tag is "add"; a "remove" tag adds nothing.
        if (maintenance_addView.getChildCount()==0)
        {
            hotelEvaluateView = View.inflate(this, R.layout.linear_maintenance_addview, null);

            Button btn_add = (Button) hotelEvaluateView.findViewById(R.id.maintenance_add_btn);
            Spinner spanner = (Spinner) hotelEvaluateView.findViewById(R.id.maintenance_add_spanner);
            MaintSpinnerArrayAdapter arrayAdapter = new MaintSpinnerArrayAdapter(
                    this, R.layout.backup_item, maintSpannerTxt, spinnerTextSize);
            spanner.setAdapter(arrayAdapter);

            // The tag lets onClick-driven calls tell an add tap from a remove tap, since both use
            // the same button id.
            btn_add.setTag("add");
            btn_add.setOnClickListener(this);

            maintenance_addView.addView(hotelEvaluateView);
            // Re-wires every row's button after each insertion so that only the last row adds.
            sortHotelViewItem();
        }
        else if (((String) view.getTag()).equals("add"))
        {
            // The new row's button is wired by sortHotelViewItem, which turns it into the add
            // button because it is now last.
            hotelEvaluateView = View.inflate(this, R.layout.linear_maintenance_addview, null);

            Spinner spanner = (Spinner) hotelEvaluateView.findViewById(R.id.maintenance_add_spanner);
            MaintSpinnerArrayAdapter arrayAdapter = new MaintSpinnerArrayAdapter(
                    this, R.layout.backup_item, maintSpannerTxt, spinnerTextSize);
            spanner.setAdapter(arrayAdapter);

            maintenance_addView.addView(hotelEvaluateView);
            sortHotelViewItem();
        }
    }

    // 添加设备档案中的保养信息
    private void addViewItemInfo(View view) {

        // Parses the "type:text&type:text&" string that getAddViewData builds. Example
        // "更换部件:belt&" gives one row titled "更换部件" with the text "belt"; empty segments are
        // skipped.
        String[] infoStr = MaintReportGlobalInfo.userMaintenanceRecord.split("&");
        for (String str : infoStr) {

            if (!str.equals("")) {
                final View childAt;
                final String[] spannerStr = str.split(":");

                childAt = View.inflate(this, R.layout.linear_maintenance_addview, null);

                Button btn_add = (Button) childAt.findViewById(R.id.maintenance_add_btn);
                Spinner spanner = (Spinner) childAt.findViewById(R.id.maintenance_add_spanner);
                EditText hotelName = (EditText) childAt.findViewById(R.id.maintenance_add_edit);
                EditText maintenance_add_title = (EditText) childAt.findViewById(R.id.maintenance_add_title);

                spanner.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);

                // A segment without ":" goes whole into the text, with "segment:" as its title;
                // text after a second ":" is dropped.
                hotelName.setText(spannerStr.length>=2? spannerStr[1] : str);
                hotelName.setEnabled(false);
                maintenance_add_title.setText(spannerStr.length>=2? spannerStr[0] : str+":");
                maintenance_add_title.setVisibility(View.VISIBLE);

                maintenance_addView.addView(childAt);
                sortHotelViewItem();
            }
        }
    }

    // 整理保养信息项的添加/删除按钮
    private void sortHotelViewItem() {
        // Every row first gets a remove button bound to that row; the last row's button is then
        // switched back to add.
        for (int i = 0; i < maintenance_addView.getChildCount(); i++) {
            final View childAt = maintenance_addView.getChildAt(i);

            Button btn_remove = (Button) childAt.findViewById(R.id.maintenance_add_btn);

            btn_remove.setBackgroundResource(R.drawable.maint_remove);
            btn_remove.setTag("remove");
            // Each listener keeps its own row, so removal does not depend on the row's current
            // index.
            btn_remove.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    maintenance_addView.removeView(childAt);
                }
            });

            // Here btn_add is the same button as btn_remove, so its listener and tag replace the
            // remove ones, and the last row can only add.
            if (i == (maintenance_addView.getChildCount() - 1)) {
                Button btn_add = (Button) childAt.findViewById(R.id.maintenance_add_btn);

                btn_remove.setBackgroundResource(R.drawable.maint_add);
                btn_add.setTag("add");
                btn_add.setOnClickListener(this);
            }
        }
    }

    // 设置保养数据到 buffer
    private String setMaintenanceToBuffer(List<String> value) {
        // Joins values as "[v1:v2:...]", e.g. "0", "2", "1" gives "[0:2:1]"; initMaintenanceInfo
        // reads this form back.
        String tmp = "[";
        for (int i = 0; i < value.size(); i++) {
            tmp += value.get(i) + ":";
        }
        // Cuts the final ":"; for an empty list it cuts the "[" instead and returns "]".
        tmp = tmp.substring(0, tmp.length() - 1) + "]";

        return tmp;
    }

    // 获取 add 布局数据
    private String getAddViewData() {
        // Each row contributes "spinnerChoice:text&", trailing "&" included; a row with an empty
        // text box still adds "spinnerChoice:&".
        String txt = "";

        for (int i = 0; i < maintenance_addView.getChildCount(); i++) {
            View childAt = maintenance_addView.getChildAt(i);

            EditText hotelName = (EditText) childAt.findViewById(R.id.maintenance_add_edit);
            Spinner spanner = (Spinner) childAt.findViewById(R.id.maintenance_add_spanner);

            String mm = hotelName.getText().toString();
            String bb = "" + spanner.getSelectedItem().toString();

            txt += bb + ":" + mm + "&";
        }
        return txt;
    }

    // 提交保养数据
    private boolean commitData() {

        // The global is overwritten before the network check, so it changes even when nothing is
        // sent.
        MaintReportGlobalInfo.maintenanceEditValue = setMaintenanceToBuffer(afterValueList);
        String beforeEditValue = setMaintenanceToBuffer(beforeValueList);
        String addViewTxt = getAddViewData();
        boolean success = true;

        try {
            String record_value = "";
            SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // This early return happens inside try, so it skips the catch and returns false after
            // the toast.
            if (!NetworkUtils.isNetworkConnected(this)) {
                Toast.makeText(this, R.string.msg_report_require_network, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (ncReportQrScan.record_value != null) {
                record_value = ncReportQrScan.record_value;
            }
            CommissionRecord recorde = new CommissionRecord();
            recorde.setM_date(DateUtils.getNowDateHMS());
            recorde.setM_macType(String.format("%d", MaintReportGlobalInfo.macType));
            recorde.setM_macSN(recordMacSn);
            recorde.setM_phoneNumber(GlobalInfo.getUserPhoneNum());
            recorde.setM_macStat(MaintReportGlobalInfo.maintenanceEditValue);
            recorde.setM_macStatBefore(beforeEditValue);
            recorde.setM_person(GlobalInfo.getLoginName());
            recorde.setM_report(record_value);
            recorde.setM_record(addViewTxt);
            // Primary key example: macSN "A1" gives "A1:" followed by the Date's toString() text.
            recorde.setM_key(recorde.getM_macSN() + ":" + recorde.getM_date().toString());
            // record_time must match "yyyy-MM-dd HH:mm:ss"; otherwise parse throws, the catch
            // shows a toast, nothing is posted, and the method returns false.
            recorde.setM_servDate(simpleDataFormat.parse(ncReportQrScan.record_time));
            recorde.setM_Gps("[0,000,0.000]");
            recorde.setM_machineInfo(MaintReportGlobalInfo.machineInfo);

            String param = MaintReportGlobalInfo.scan_param_str.toString();
            recorde.setAdjustParameter(param);

            // Published to the global before the post, so it holds this record regardless of the
            // server's answer.
            MaintReportGlobalInfo.currentCommissionRecord = recorde;

            String url = "https://api.cnc-cloud.example/HncWeb/AddParamter.action";
            // true only means the request was started; the result arrives in the callback's
            // handler messages.
            asyncHttpPostReportData(url,recorde);

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();

            success = false;
        }

        return success;
    }

    /***
     * 向服务器传输保养数据
     */
    private void asyncHttpPostReportData(String path, final CommissionRecord cr) {

        // Every field is sent as a query parameter of the POST; the server replies with JSON
        // containing MsgCode and MsgDesc.
        RequestParams params = new RequestParams(path);

        params.addQueryStringParameter("macSN", cr.getM_macSN());  // 设备号
        params.addQueryStringParameter("operator", cr.getM_person());  // 操作人
        params.addQueryStringParameter("createTime", DateUtils.getDateTimeFormat(cr.getM_date()));  // 操作时间
        params.addQueryStringParameter("parameters", cr.getM_report());  // 报表信息
        // servDate is set from record_time in commitData; the operation date is the fallback when
        // it is null.
        Date tmp = cr.getM_servDate();
        if (tmp == null) {
            tmp = cr.getM_date();
        }
        params.addQueryStringParameter("modificationTime", DateUtils.getDateTimeFormat(tmp));  // 修改的时间（二维码中的时间，缺失时用操作时间）
        params.addQueryStringParameter("primaryKey", cr.getM_key());  // 主键值(设备号 + 操作时间)
        params.addQueryStringParameter("macType", cr.getM_macType());  // 设备型号
        params.addQueryStringParameter("phoneNumber", cr.getM_phoneNumber());  // 用户手机号
        params.addQueryStringParameter("macMaintenance", cr.getM_macStat());  // 设备保养信息(保养后)
        params.addQueryStringParameter("macMaintenanceBefore", cr.getM_macStatBefore());  // 设备保养信息（保养前）
        params.addQueryStringParameter("recordAdd", cr.getM_record());  // 保养添加
        params.addQueryStringParameter("gps", cr.getM_Gps());  // Gps
        params.addQueryStringParameter("machineInfo", cr.getM_machineInfo());  // 设备档案信息
        params.addQueryStringParameter("adjustParameter", cr.getAdjustParameter());  // 扫描二维码的data值

        HttpXUtils3Manager.postHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject resultJson = new JSONObject(result);
                    // A reply without MsgCode or MsgDesc throws JSONException, which is only
                    // printed, so the user sees no message.
                    int retcode = resultJson.getInt("MsgCode");
                    mErrorTextMessage = resultJson.getString("MsgDesc") ;

                    if (retcode == 0) {                           //服务器上传成功
                        // The handler shows a success toast and closes the page.
                        handler.sendEmptyMessage(MSG_ID_REPORT_UPLOAD_COMPLETE);
                    } else if (retcode == 1) {
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                    } else if (retcode == 2) {
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                    } else if (retcode == -3) {
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                    } else if (retcode == -5) {                   // 请完善设备信息后再次上传调机报表
                        // -5 replaces the server text and queues two messages: the hint toast
                        // first, then the archive page for recordMacSn.
                        mErrorTextMessage = "请完善设备信息后再次上传调机报表";
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                        handler.sendEmptyMessage(COMMIT_MESSAGE_TO_ARCHIVE);
                    } else {                                     //其它错误
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                    }

                } catch (JSONException e) {
                    // onError does nothing, so a failed request shows nothing; onFinished below
                    // still re-enables the button.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {}

            @Override
            public void onFinished() {
                // Runs after success or error, so the commit button can be pressed again.
                maintenance_commit_btn.setEnabled(true);
            }
        });

    }

    /**
     * 调整后指标点击事件 - 显示参考值
     */
    @Override
    public void listButtonclick(View v, List<String> macsn, String flag) {
        // The adapter passes the row position as the first string, e.g. "4" becomes row 4.
        int position = Integer.valueOf(macsn.get(0));

        // Acts only while ncReportQrScan.report_records is non-null; otherwise the tap is ignored.
        String[][] pReportDataLocal = ncReportQrScan.report_records;
        if (pReportDataLocal != null) {
            boolean bTitle = mRptContBean.get(position).getItemBTitle();
            if (!bTitle) {  // 标题项不显示参考值
                toastReferenceValue(position);
            }
        }
    }

    /**
     * 处理服务器返回结果
     */
    private Handler handler = new Handler() {
        // Created without a Looper, so it is bound to the thread that builds the activity, and the
        // UI work here runs on that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_REPORT_UPLOAD_COMPLETE:
                    Toast.makeText(MaintCommitActivity.this, R.string.msg_report_upload_succ,
                            Toast.LENGTH_SHORT).show();
                    // Closing the page is the only result of a successful maintenance upload.
                    MaintCommitActivity.this.finish();
                    break;

                // 处理服务器返回的信息
                case MSG_ID_SHOW_RESPONSE_HINT:
                    Toast.makeText(MaintCommitActivity.this, mErrorTextMessage,
                            Toast.LENGTH_SHORT).show();
                    break;

                // Opens the archive page whose URL ends in recordMacSn through
                // MJavascriptInterface; an empty serial shows a toast instead.
                case COMMIT_MESSAGE_TO_ARCHIVE:
                    if (!recordMacSn.equals("")) {
                        MJavascriptInterface js = new MJavascriptInterface(MaintCommitActivity.this, MaintCommitActivity.this);
                        String url = "http://mobile.cnc-cloud.example/mobile/archives/" + recordMacSn;
                        js.toShowArticleActivity(url, getResources().getString(R.string.html_detail_archive));

                    } else {
                        Toast.makeText(MaintCommitActivity.this, "获取设备macSn失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        };

    };

    /*** 查询指标分布 ***/
    private void getIndexDistributionData(final String indexStr) {

        // Returns silently on null, and also when offline, so a row tap then has no effect.
        if (indexStr == null)
            return;

        // Unlike the upload paths, no toast is shown here when the network is down.
        if (!NetworkUtils.isNetworkConnected(this)) {
            return;
        }

        // Example: "VS&X-T" gives ["VS", "X"], so type VS and axis X; "TI&D-主轴降速时间[s]" gives type
        // TI and axis D.
        String flagStr[] = indexStr.split("-")[0].split("&");

        String path = "https://api.cnc-cloud.example/HncWeb/GetParameterByAxis.action?";
        RequestParams params = new RequestParams(path);

        params.addQueryStringParameter("macType", MaintReportGlobalInfo.macType + "");  // 机器类型
        params.addQueryStringParameter("type", flagStr[0]);  // 参数类别
        params.addQueryStringParameter("currentValue", afterValue);  // 用户当前这项参数值
        if (flagStr.length == 2) {  // 有轴名, 例如 VS&X
            params.addQueryStringParameter("axis", flagStr[1]);
        } else {
            params.addQueryStringParameter("axis", "");
        }

        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                ParameterIndexBean indexResult = null;
                try {
                    // A parse failure leaves indexResult null, which falls through to the "no
                    // distribution" toast.
                    indexResult = paraJson.parseJson(ParameterIndexBean.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (indexResult != null && indexResult.getMsgCode() == 0) {    // 请求成功
                    Intent intent = new Intent(MaintCommitActivity.this, IndexDistributionActivity.class);
                    intent.putExtra("indexResult", indexResult);
                    intent.putExtra("indexTitle", indexStr);
                    // afterValue is read when the reply arrives, so it holds the value of the most
                    // recently tapped row.
                    intent.putExtra("afterValue", afterValue);
                    startActivity(intent);
                } else {
                    Toast.makeText(MaintCommitActivity.this, "暂无指标分布", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 设置新报表二维码数据
     */
    private void setNewReportData() {
        // Appends the three lists prepared by ncNewReportQrScan without clearing these lists
        // first.
        mRptContBean.addAll(ncNewReportQrScan.mRptContBean);
        m_mapDescriptionList.addAll(ncNewReportQrScan.m_mapDescriptionList);
        listItemFlag.addAll(ncNewReportQrScan.listItemFlag);
    }

    // 填充错误参数ListView
    private void setReportError(List<ReportQrScannedData.BlpitchBean> errorData) {
        // Seven column titles for the error table; the adapter pairs them with each BlpitchBean.
        String[] errorTitle = new String[]{
                getResources().getString(R.string.report_error_title0),
                getResources().getString(R.string.report_error_title1),
                getResources().getString(R.string.report_error_title2),
                getResources().getString(R.string.report_error_title3),
                getResources().getString(R.string.report_error_title4),
                getResources().getString(R.string.report_error_title5),
                getResources().getString(R.string.report_error_title6)
        };
        ScannedReportErrorAdapter reportErrorAdapter =
                new ScannedReportErrorAdapter(this, errorData, errorTitle);
        report_view_error.setAdapter(reportErrorAdapter);
    }

    /**
     * 新的二维码解析 - 向服务器传配置表数据
     */
    private void commitConfigData()
    {
        // First stage of the upload: posts configQRData with the user and the raw record_time
        // string, and calls commitData only when MsgCode is 0.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.msg_report_require_network, Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://api.cnc-cloud.example/HncWeb/addNewParameter.action";
        RequestParams params = new RequestParams(url);
        // configQRData was filled in addDataToBeanEx, so this relies on onCreate having run it.
        params.addQueryStringParameter("adjustJson", configQRData);  // 二维码转成的JSON格式
        params.addQueryStringParameter("username", userPhone);  // 用户名
        params.addQueryStringParameter("createTime", ncReportQrScan.record_time);  // 报表创建时间

        HttpXUtils3Manager.postHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int retcode = resultJson.getInt("MsgCode");
                    mErrorTextMessage = resultJson.getString("MsgDesc") ;

                    if (retcode == 0) {                           //报表上传成功，再传保养信息（其回复关闭页面）
                        // The second request's reply decides whether the page closes; this
                        // method's return value is not used.
                        commitData();
                    } else if (retcode == 1) {
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                    } else if (retcode == 2) {
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                    } else if (retcode == -3) {
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                    }
                    else if (retcode == -5) {                   // 请完善设备信息后再次上传调机报表
                        mErrorTextMessage = "请完善设备信息后再次上传调机报表";
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                        handler.sendEmptyMessage(COMMIT_MESSAGE_TO_ARCHIVE);
                    } else {                                     //其它错误
                        handler.sendEmptyMessage(MSG_ID_SHOW_RESPONSE_HINT);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {

            }

            @Override
            public void onFinished() {
                // Re-enables the button as soon as this first request ends, whether or not the
                // request started by commitData is still running.
                maintenance_commit_btn.setEnabled(true);
            }
        });
    }
}
