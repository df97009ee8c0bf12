/*
 * Shows a paged list of one machine's commissioning records and opens a record's detail screen
 * when it is tapped. onCreate reads the serials from the intent and calls toGetData. Online,
 * toGetData fetches a page from the server; offline, it fills the list from the local database.
 * Each parsed page is appended to recordList, which the adapter shows, and is copied to
 * recordDBList for a background database write. The buttons and the date dialog reset paging and
 * set the date window used by both queries. Reaching the end of the list calls onLoad for the next
 * page.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.Global.MaintReportGlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.MaintRecordAdapter;
import com.it.hnc.cloud.applib.maintenanceData.ncReportQrScan;
import com.it.hnc.cloud.bean.maintenanceBean.CommissionRecord;
import com.it.hnc.cloud.bean.scannedData.ReportRecord;
import com.it.hnc.cloud.dbLite.dao.MaintCommissionRecordDao;
import com.it.hnc.cloud.ui.datePicker.DoubleDatePickDlg;
import com.it.hnc.cloud.ui.myListView.LoadListView;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.loadingUtils;
import com.it.hnc.cloud.utils.startActivityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *
 * 调机数据历史记录界面
 *
 */
@ContentView(R.layout.history_layout)
public class MaintHistoryActivity extends Activity implements LoadListView.IloadListener, AdapterView.OnItemClickListener {

    /**
     * Reports reaching the end of the list through onLoad, wired up in onCreate with setInterface.
     */
    @ViewInject(R.id.maintenance_history)
    private LoadListView listView;
    @ViewInject(R.id.button_all)
    private RadioButton radioAll;
    @ViewInject(R.id.button_1week)
    private RadioButton radioWeek;
    @ViewInject(R.id.button_1month)
    private RadioButton radioMonth;
    @ViewInject(R.id.button_filter)
    private RadioButton radioFilter;
    @ViewInject(R.id.User_midle_title)
    private TextView userMidleTitle;
    @ViewInject(R.id.img_machine_loading)
    private ImageView img_machine_loading;
    @ViewInject(R.id.linear_machine_loading)
    private LinearLayout linear_machine_loading;

    private MaintRecordAdapter recordAdapter;
    private SharedPreferencesHelper sharedPre;
    /**
     * Next page to request, starting at 1; reset to 1 whenever the filter changes and incremented
     * by onLoad.
     */
    private int page = 1;
    /**
     * Page size sent to the server; with 10 rows per page, a Total of 25 takes pages 1, 2 and 3.
     */
    private final int ROW_PER_PAGE = 10;
    /**
     * Server-reported total row count, or the cached row count when offline; onLoad stops paging
     * once recordList holds this many rows.
     */
    private int totalNum;

    /**
     * Rows shown in the list; the adapter is built around this same object, so it is cleared and
     * appended to rather than replaced.
     */
    private List<CommissionRecord> recordList = new ArrayList<>();
    /**
     * Holds only the rows of the latest parsed page; this is what the background task writes to
     * the database.
     */
    private List<CommissionRecord> recordDBList = new ArrayList<>();
    /**
     * Used by both the server query and the database query.
     */
    private String macSN;	//车床sn
    private String macSNUrl;    // 车床 macsn

    /**
     * Both ends start at the creation time. They are sent to the server only while m_bFilter is
     * true, but the offline query always uses them.
     */
    private Date m_filterDateStart;
    private Date m_filterDateEnd;
    private boolean m_bFilter = false;
    /**
     * Parsed report of the tapped row; if parsing fails, it keeps the value from an earlier tap,
     * which may be null.
     */
    private ReportRecord recordBean = null;

    private MaintCommissionRecordDao maintRecordDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setting the content. x.view().inject sets the layout from @ContentView and
        // fills the @ViewInject fields, so no view field is usable before it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);

        // 获取intent
        Intent intent = this.getIntent();
        if(intent != null) {
            macSN = intent.getStringExtra("MacSN");
            macSNUrl = intent.getStringExtra("MacSNUrl");
        }
        userMidleTitle.setText(getResources().getString(R.string.detail_today_maintenance));

        // Built after injection and after the extras are read, because it needs macSNUrl and the
        // view fields.
        recordAdapter = new MaintRecordAdapter(this, recordList, macSNUrl);
        listView.setAdapter(recordAdapter);
        listView.setInterface(this);
        listView.setDivider(null);  //设置分隔符为null
        listView.setOnItemClickListener(this);

        sharedPre = new SharedPreferencesHelper(this);
        // Until a filter is chosen, start and end are the same instant; this also becomes the date
        // dialog's initial state.
        m_filterDateStart = new Date();
        m_filterDateEnd = new Date();

        maintRecordDao = new MaintCommissionRecordDao(this);

        // First load is the unfiltered page 1.
        toGetData(1);
        MyActivityManager.addActivity(this);
    }

    private void toGetData( int page )  {

      // Online, the list is hidden behind the loading view until the request's onFinished;
      // offline, cached rows are shown instead.
      if(NetworkUtils.isNetworkConnected(this)) {

          listView.setVisibility(View.GONE);
          loadingUtils.loadingStart(img_machine_loading,linear_machine_loading);
          getHistoryData(page);

      }else {

          Toast.makeText(this,"请检查网络是否良好",Toast.LENGTH_SHORT).show();
          toGetDbGroup();
      }
    }
    //只注入按钮
    @Event(value = {R.id.user_btn_back, R.id.button_all, R.id.button_1week, R.id.button_1month,
            R.id.button_filter}, type = View.OnClickListener.class)
    private void MyOnClick(View view) {

        // Every button, including back, restarts paging at page 1 with an empty list.
        page = 1;
        recordList.clear();
        switch (view.getId()) {

            case R.id.user_btn_back:  //返回按钮
                finish();
                break;
            case R.id.button_all:     //全部按钮
                m_bFilter = false;
                radioAll.setChecked(true);
                listViewDataRefresh();
                toGetData(page);
                break;
            case R.id.button_1week: {  //一周按钮
                radioWeek.setChecked(true);
                Date currentDate = new Date(System.currentTimeMillis());
                m_filterDateEnd = currentDate;
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(currentDate);  // 把当前时间赋给日历
                // If now is the 10th at 14:00, start becomes the 3rd at 14:00 and end stays now.
                calendar.add(Calendar.DATE, -7);  // 7天前
                m_filterDateStart = calendar.getTime();
                m_bFilter = true;
                listViewDataRefresh();
                toGetData(page);
            }
            break;
            case R.id.button_1month:  //一月按钮
            {
                radioMonth.setChecked(true);
                Date currentDate = new Date(System.currentTimeMillis());
                m_filterDateEnd = currentDate;
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(currentDate);  // 把当前时间赋给日历
                // Calendar.add clamps the day to the shorter month, so from March 31 this gives
                // the last day of February.
                calendar.add(Calendar.MONTH, -1);  // 一月前
                m_filterDateStart = calendar.getTime();
                m_bFilter = true;
                listViewDataRefresh();
                toGetData(page);
            }
            break;
            case R.id.button_filter: {  //筛选按钮
                radioFilter.setChecked(true);
                // Only clears the list here; the query runs when the dialog's onDateSet callback
                // fires.
                listViewDataRefresh();
                toSelectDate();
            }
            break;
            default:
                break;

        }
    }

    // 弹框选择筛选日期
    private void toSelectDate() {
        DoubleDatePickDlg dlg = new DoubleDatePickDlg(MaintHistoryActivity.this,0,
                new DoubleDatePickDlg.OnDateSetListener() {
                    @Override
                    public void onDateSet(Date start, Date end) {
                        m_filterDateStart = start;
						m_filterDateEnd = end;

                        // 以选择结束时间初始化
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(m_filterDateEnd);
                        // End is moved to 23:59:59 of the chosen day so that day counts in full;
                        // choosing the 5th gives the 5th at 23:59:59. Start is kept exactly as the
                        // dialog returns it.
                        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                        m_filterDateEnd = calendar.getTime();
                        m_bFilter = true;
                        page = 1;
                        recordList.clear(); // 必须
                        toGetData(page);
                    }
                }, m_bFilter, m_filterDateStart, m_filterDateEnd);
        dlg.show();
    }

    /**
     * 获取历史数据
     * @param page
     */
    private void getHistoryData(int page) {

        // Page number and page size go in the URL; the date window is added as two more query
        // parameters only while filtering.
        String httpUrl = String.format(Locale.ENGLISH,
                "https://api.cnc-cloud.example/HncWeb/GetNcpAction.action?macSN=%s&currPage=%d&pageSize=%d",
                macSN, page, ROW_PER_PAGE);

        RequestParams params = new RequestParams(httpUrl);
        if(m_bFilter) {
            params.addQueryStringParameter("startDate", DateUtils.getDateTimeFormat(m_filterDateStart));
            params.addQueryStringParameter("endDate", DateUtils.getDateTimeFormat(m_filterDateEnd));
        }
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {

                    parseQueryReportDetailResponseBuffer(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {

                Toast.makeText(MaintHistoryActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinished() {

                // Runs after the request ends, hiding the loading view and showing the list again.
                loadingUtils.loadingStop(img_machine_loading,linear_machine_loading);
                listView.setVisibility(View.VISIBLE);
            }

        });


    }

    // 解析返回的结果
    private void parseQueryReportDetailResponseBuffer( String response )
                                            throws JSONException    {

        try {
            JSONObject json = new JSONObject(response);
            // A non-zero MsgCode leaves recordList as it was, but the adapter is still refreshed
            // below.
            if (json.getInt("MsgCode") == 0) {

                recordDBList.clear();
                JSONObject dataMs = json.getJSONObject("Data");
                totalNum = dataMs.getInt("Total");
                // A zero Total only shows a notice; the Rows loop still runs over whatever rows
                // came back.
                if(totalNum <= 0) {
                    Toast.makeText(this, "暂无调机历史", Toast.LENGTH_SHORT).show();
                }
                JSONArray rows = dataMs.getJSONArray("Rows");
                // Rows are appended after earlier pages, so page 2 extends page 1. If a key is
                // missing, getString throws, and the catch below skips the database write and the
                // adapter refresh for this page.
                for (int i = 0; i < rows.length(); i++) {

                    CommissionRecord cr = new CommissionRecord();
                    JSONObject obj = rows.getJSONObject(i);
                    cr.setM_macId( obj.getString("id") );
                    cr.setM_macSN( obj.getString("macSN") );
                    cr.setM_person( obj.getString("operator") );
                    cr.setM_report( obj.getString("parameters" ));
                    String timeFormatStr = obj.getString("createTime");
                    cr.setM_date( DateUtils.getDateTimeFormat(timeFormatStr) );
                    cr.setM_servDate( DateUtils.getDateTimeFormat(obj.getString("modificationTime")) );
                    cr.setM_key(obj.getString("primaryKey"));
                    cr.setM_macType(obj.getString("macType"));
                    cr.setM_phoneNumber(obj.getString("phoneNumber"));
                    cr.setM_macStat(obj.getString("macMaintenance")); //保养后
                    cr.setM_macStatBefore(obj.getString("macMaintenanceBefore")); //保养前
                    cr.setM_record(obj.getString("recordAdd")); //维修记录
                    cr.setM_Gps(obj.getString("gps"));
                    cr.setAdjustParameter(obj.getString("adjustParameter"));
                    recordList.add( cr );
                    recordDBList.add(cr);
                }
                // 同步到本地数据库
                new uploadAsyncTask().execute("group");
            }
            // Refreshes for both MsgCode outcomes so the list shows whatever was appended.
            recordAdapter.notifyDataSetChanged();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** * 加载更多数据的回调接口*/
    @Override
    public void onLoad() {

        //填充对应的集合数据
        Handler handler = new Handler();
        // Delays two seconds on a Handler bound to the calling thread. With 20 rows loaded of a
        // Total of 25, page becomes 3 and is requested; at 25 of 25 only the notice shows.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 查询更新数据
                if(recordList.size() >= totalNum) {
                    Toast.makeText(MaintHistoryActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
                else {
                    page ++;
                    toGetData(page);
                }
                //通知界面显示
                listView.loadComplete();
            }
        }, 2000);
    }

    /**
     * listView 点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

       ItemClick(position);
    }


    // download group from DB
    private void toGetDbGroup() {

        // Refills the same list object the adapter holds, so later pages still reach the view.
        recordList.clear();
        // Queries by serial and the current date window. totalNum becomes the cached count, so
        // onLoad reports no more rows after this.
        recordList.addAll(maintRecordDao.queryById(macSN,  m_filterDateStart,  m_filterDateEnd));
        totalNum = recordList.size();
        if (recordList.size() != 0) {

            // A new adapter is set around the same list object.
            recordAdapter = new MaintRecordAdapter(this, recordList,macSNUrl);
            listView.setAdapter(recordAdapter);
            recordAdapter.notifyDataSetChanged();

        } else {
            Toast.makeText(this, "本地没有缓存数据", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Item点击事件，传递数据到正删改查界面
     * @param position
     */
    private boolean ItemClick(int position) {

        CommissionRecord clickedItem = recordList.get(position);
        // The tapped record also goes into shared global state for the detail screen.
        MaintReportGlobalInfo.currentCommissionRecord = recordList.get(position);
        String report_info = clickedItem.getM_report();
        String record_info = clickedItem.getM_record();
        try {
            // Converts the report values before parsing. Any failure is only logged, and
            // recordBean then keeps its earlier value.
            ncReportQrScan.Report_RecordValue_convert(report_info);
            recordBean = paraJson.parseJson(ReportRecord.class, report_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        // 采用增加、修改、删除、查询的方式

        MaintReportGlobalInfo.bEntryMaintenanceEditMode = false;
        MaintReportGlobalInfo.userMaintenanceRecord = record_info;
        // An empty value leaves the global edit value from an earlier selection unchanged.
        if(!clickedItem.getM_macStat().equals(""))
            MaintReportGlobalInfo.maintenanceEditValue = clickedItem.getM_macStat();

        if(!clickedItem.getM_macStatBefore().equals(""))
            MaintReportGlobalInfo.maintenanceEditValueBefore = clickedItem.getM_macStatBefore();
        startActivityUtils.toMaintCommitActivity(this, true, "", recordBean);

        return true;
    }

    /**
     * Writes recordDBList to the database off the UI thread; the other lifecycle methods only log
     * or do nothing.
     */
    private class uploadAsyncTask extends AsyncTask<String,Integer,String> {

        @Override
        protected void onPreExecute() {
            Log.i("CrashHandler","onPreExecute");
        }

        @Override
        protected String doInBackground(String... arg0) {

            maintRecordDao.addBatchTask(recordDBList);

            return "over";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(String param) {
        }
    }

    /**
     * Clears the rows and notifies the adapter at once, so old rows disappear before the new
     * request returns.
     */
    private void listViewDataRefresh() {

        recordList.clear();
        recordAdapter.notifyDataSetChanged();
    }
}
