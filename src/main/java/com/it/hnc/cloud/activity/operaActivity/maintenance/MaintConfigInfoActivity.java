/*
 * Displays a read-only configuration report built from one JSON string passed in the launching
 * intent's bundle. onCreate reads scannedData and sets up the adapters, then setViewData fills
 * three foldable sections (basic info, config rows and parameters) through ncReportConfigQrScan.
 * For the first two sections, results are read from that class's static fields right after each
 * call. Tapping a section header opens that section and hides the others. The commit button is
 * hidden, and the selection callback writes chosen indexes into static lists.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.os.Bundle;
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

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listButtonCallback;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listSelectedCallback;
import com.it.hnc.cloud.adapter.ContentConfigAdapter;
import com.it.hnc.cloud.adapter.MaintenanceReportConfigAdapter;
import com.it.hnc.cloud.adapter.MaintenanceReportPramAdapter;
import com.it.hnc.cloud.applib.maintenanceData.ncReportConfigQrScan;
import com.it.hnc.cloud.bean.maintenanceBean.ReportContentBean;
import com.it.hnc.cloud.bean.maintenanceBean.ReportParamExcelBean;
import com.it.hnc.cloud.ui.MyScrollView.ScrollViewContainList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_maint_config_commit)
public class MaintConfigInfoActivity extends Activity implements View.OnClickListener,
        listSelectedCallback, listButtonCallback {
    /**
     * Flag values that listSelectedClick compares to choose which static list receives a
     * selection.
     */
    public static final String FLAG_BEFORE = "maintenanceBefore";
    public static final String FLAG_AFTER = "maintenanceAfter";
    //调机报表操作界面
    @ViewInject(R.id.txt_title)
    private TextView txt_title;  //标题

    private ContentConfigAdapter mContentAdapter;     //信息适配器
    @ViewInject(R.id.report_view_config)
    private ListView report_view_config;             //调机列表框
    private MaintenanceReportConfigAdapter mMaintenanceConfigAdapter;    //调机适配器
    @ViewInject(R.id.maintenance_view_message)
    private ListView maintenance_view_message;      //参数列表框
    private MaintenanceReportPramAdapter mMaintenancePramAdapter;    //参数适配器
    @ViewInject(R.id.report_view_message)
    private ListView report_view_message;            //基本信息框
    @ViewInject(R.id.iv_left_icon)
    private ImageView iv_left_icon;                  //返回键
    @ViewInject(R.id.iv_rightIco)
    private ImageView iv_rightIco;
    @ViewInject(R.id.img_maint_report)
    private ImageView img_maint_report;              //基本信息框正在加载中
    @ViewInject(R.id.img_maint_config)
    private ImageView img_maint_config;              //调机列表框正在加载中
    @ViewInject(R.id.img_maint_param)
    private ImageView img_maint_param;        //参数列表框正在加载中
    @ViewInject(R.id.linear_report)
    private LinearLayout linear_report;              //基本信息框布局
    @ViewInject(R.id.linear_config)
    private LinearLayout linear_config;              //调机列表框布局
    @ViewInject(R.id.linear_maintenance)
    private LinearLayout linear_maintenance;        //参数列表框布局
    @ViewInject(R.id.relative_report)
    private RelativeLayout relative_report;          //点击改变基本信息框样式
    @ViewInject(R.id.relative_config)
    private RelativeLayout relative_config;          //点击改变调机列表框样式
    @ViewInject(R.id.relative_maintenance)
    private RelativeLayout relative_maintenance;    //点击改变参数列表框样式
    @ViewInject(R.id.scroll_report)private ScrollViewContainList scroll_report;//报表控件
    @ViewInject(R.id.arrow_report)private ImageView arrow_report;//报表展开/收缩图标
    @ViewInject(R.id.arrow_maint)private ImageView arrow_maint;//参数展开/收缩图标
    @ViewInject(R.id.arrow_config)private ImageView arrow_config;//调机展开/收缩图标
    @ViewInject(R.id.maintenance_commit_btn)
    private Button maintenance_commit_btn; //提交按钮
    /**
     * true means the section is folded; setListViewShow returns the flipped value, and each caller
     * stores it back into its own flag.
     */
    private boolean isFoldReport = true,isFoldMaint = true,isFoldConfig = true; //判断列表框是否收缩
    private List<ReportContentBean> mRptContBean = new ArrayList<>();
    private List<ReportParamExcelBean> mMaintenanceBean = new ArrayList<>();
    private List<List<String>> configList = new ArrayList<>();
    /**
     * scannedData is replaced only when the intent carries a bundle, and every parser call in
     * setViewData uses it.
     */
    private String mErrorTextMessage = "",scannedData="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        // This title is overwritten a few lines below before the screen is shown, so the second
        // text is the one that appears.
        txt_title.setText("调机报表");
        txt_title.setVisibility(View.VISIBLE);

        // The payload is read from a nested Bundle stored under the key bundle, not from a
        // top-level extra.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null){
            scannedData = bundle.getString("scannedData");
        }

        // INVISIBLE keeps the button's space in the layout while hiding it, since this screen only
        // views a report.
        maintenance_commit_btn.setVisibility(View.INVISIBLE);
        txt_title.setText("调机详情");
        // The adapters receive their backing lists while they are still empty; setViewData then
        // fills those same lists in place.
        mContentAdapter = new ContentConfigAdapter(mRptContBean, MaintConfigInfoActivity.this, MaintConfigInfoActivity.this);
        report_view_message.setAdapter(mContentAdapter);

        mMaintenanceConfigAdapter = new MaintenanceReportConfigAdapter(configList,MaintConfigInfoActivity.this);
        report_view_config.setAdapter(mMaintenanceConfigAdapter);

        setViewData();
        setClickListener();
    }

    /**
     * 设置信息框数据
     */
    private void setViewData() {
        /****************************基本信息的填充******************************/
        img_maint_report.setVisibility(View.GONE);
        // The return value of getReportConfigData is not used; the data is read from the static
        // mRptContConfigBean right after, so the call must come first. addAll copies the entries
        // into this screen's own list.
        new ncReportConfigQrScan().getReportConfigData(scannedData);
        mRptContBean.addAll(ncReportConfigQrScan.mRptContConfigBean);
        if (mContentAdapter != null){
            mContentAdapter.notifyDataSetChanged();
        }
        /****************************调机数据的填充******************************/
        img_maint_config.setVisibility(View.GONE);
        // Same pattern as above: getConfigData must run before the static configList is read and
        // copied into this screen's list.
        new ncReportConfigQrScan().getConfigData(MaintConfigInfoActivity.this,scannedData);
        configList.addAll(ncReportConfigQrScan.configList);
        if (mMaintenanceConfigAdapter != null){
            mMaintenanceConfigAdapter.notifyDataSetChanged();
        }

        /****************************参数数据的填充******************************/
        img_maint_param.setVisibility(View.GONE);
        // Parameter data is loaded last, and its adapter is created inside initMaintenanceData
        // rather than in onCreate like the other two.
        initMaintenanceData();
    }

    /**
     * 各按钮的监听实现
     */
    private void setClickListener() {
        relative_report.setOnClickListener(this);//基本信息框简略/详细
        relative_maintenance.setOnClickListener(this);//参数列表框展开/收缩
        relative_config.setOnClickListener(this);//调机列表框展开/收缩
        iv_left_icon.setOnClickListener(this);//返回按钮
        maintenance_commit_btn.setOnClickListener(this);
        report_view_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        scroll_report.setListView(maintenance_view_message);
        iv_rightIco.setOnClickListener(this);
    }

    /**
     * 监听事件
     *
     * @param v 监听的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_report:
                isFoldReport = setListViewShow(isFoldReport,arrow_report,linear_report);
                break;
            case R.id.relative_maintenance:
                // Checks paramList, which is filled in initMaintenanceData; if it is empty the
                // section stays closed and a toast is shown.
                if (paramList.size() == 0){
                    Toast.makeText(this, "没有参数数据", Toast.LENGTH_SHORT).show();
                }else {
                    isFoldMaint = setListViewShow(isFoldMaint,arrow_maint,linear_maintenance);

                }
                break;
            case R.id.relative_config:
                // Checks the parser's static configList, not this screen's copy; after setViewData
                // both hold the same entries.
                if (ncReportConfigQrScan.configList.size() == 0){
                    Toast.makeText(this, "没有配置数据", Toast.LENGTH_SHORT).show();
                }else {
                    isFoldConfig = setListViewShow(isFoldConfig,arrow_config,linear_config);
                }
                break;
            case R.id.iv_left_icon:     //返回按钮
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Hides all three sections first, so at most one is open at a time. Example: with isFold true
     * the arrow turns up, the given section is shown and false is returned; with isFold false the
     * arrow turns down, all sections stay hidden and true is returned.
     */
    private boolean setListViewShow(boolean isFold,ImageView arrow,LinearLayout linear){
        linear_report.setVisibility(View.GONE);
        linear_maintenance.setVisibility(View.GONE);
        linear_config.setVisibility(View.GONE);
        if (isFold){
            arrow.setImageResource(R.drawable.arrow_up);
            linear.setVisibility(View.VISIBLE);
        }else {
            arrow.setImageResource(R.drawable.arrow_down);
        }
        return !isFold;
    }

    /**
     * 生成单项Map数据
     * @param keyIndex
     * @param keyValue
     */
    private Map<Integer, String> createMapItem(int keyIndex, String keyValue) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(keyIndex, keyValue);
        return map;
    }

    /**
     * 参数列表框数据初始化
     */
    List<ReportParamExcelBean> paramList = new ArrayList<>();
    /**
     * paramList and mMaintenanceBean are filled by two separate infoParamData calls on the same
     * scannedData; paramList only serves the empty check in onClick, while the adapter displays
     * mMaintenanceBean.
     */
    private void initMaintenanceData() {
        paramList = new ncReportConfigQrScan().infoParamData(scannedData);
        mMaintenanceBean.addAll(new ncReportConfigQrScan().infoParamData(scannedData));
        mMaintenancePramAdapter = new MaintenanceReportPramAdapter(mMaintenanceBean,
                MaintConfigInfoActivity.this, MaintConfigInfoActivity.this, false);
        maintenance_view_message.setAdapter(mMaintenancePramAdapter);
        mMaintenancePramAdapter.notifyDataSetChanged();
    }


    /**
     * These lists are static, so their values persist across instances of this screen; set() needs
     * each list to be already longer than levelType, or it throws IndexOutOfBoundsException.
     */
    public static List<String> beforeValueList = new ArrayList<>(); //维护前的选择值
    public static List<String> afterValueList = new ArrayList<>();  //维护后的选择值
    @Override
    public void listSelectedClick(int position, int levelType, String flag) {

        // The position is stored as its decimal string at index levelType, so position 2 with
        // levelType 0 puts "2" at index 0; any other flag is ignored.
        if (flag.equals(FLAG_BEFORE)) {
            beforeValueList.set(levelType, position + "");
        } else if (flag.equals(FLAG_AFTER)) {
            afterValueList.set(levelType, position + "");
        }
    }

    @Override
    public void listButtonclick(View listButton, List<String> strarry, String flag) {

    }

}
