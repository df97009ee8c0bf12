/*
 * Shows a paged, date-filtered list of configuration history records for one machine and opens a
 * detail screen when a record is tapped. onCreate reads the machine serial and URL from the
 * intent, binds the adapter to timeList and requests page 1 over the full range. The radio buttons
 * and the date dialog reset paging, set m_filterDateStart and m_filterDateEnd, and fetch again.
 * The load-more callback asks for the next page until recordList reaches the server's total. Each
 * parsed response row is appended to two parallel lists: timeList for display and recordList,
 * which holds a rebuilt JSON string that is passed to the detail screen by position.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.MaintRecordConfigAdapter;
import com.it.hnc.cloud.ui.datePicker.DoubleDatePickDlg;
import com.it.hnc.cloud.ui.myListView.LoadListView;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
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
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the xUtils ContentView annotation and is injected in onCreate; the
 * activity is both the load-more listener of LoadListView and the item-click listener of that
 * list.
 */
@ContentView(R.layout.history_layout)
public class MaintConfigHistoryActivity extends Activity implements LoadListView.IloadListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.button_all)
    private RadioButton radioAll;
    @ViewInject(R.id.button_1week)
    private RadioButton radioWeek;
    @ViewInject(R.id.button_1month)
    private RadioButton radioMonth;
    @ViewInject(R.id.button_filter)
    private RadioButton radioFilter;
    @ViewInject(R.id.maintenance_history)
    private LoadListView listView;

    @ViewInject(R.id.img_machine_loading)
    private ImageView img_machine_loading;
    @ViewInject(R.id.linear_machine_loading)
    private LinearLayout linear_machine_loading;
    @ViewInject(R.id.User_midle_title)
    private TextView userMidleTitle;

    private SharedPreferencesHelper sharedPre;
    private MaintRecordConfigAdapter recordAdapter;
    /**
     * macSN is sent as a query parameter, while macSNUrl is only handed to the adapter; either
     * stays null when the intent lacks that extra.
     */
    private String macSN, macSNUrl;
    /**
     * page is the 1-based page being requested; totalNum is overwritten from each response's total
     * and compared with recordList's size to stop paging.
     */
    private int page = 1, totalNum;
    /**
     * Page size sent to the server: with total 23, pages 1, 2 and 3 return 10, 10 and 3 rows.
     */
    private final int ROW_PER_PAGE = 10;
    /**
     * Only passed to the date dialog together with the current range.
     */
    private boolean m_bFilter = false;
    private Date m_filterDateStart,  m_filterDateEnd;
    /**
     * timeList and recordList grow in step, one entry per parsed row, so index i in both refers to
     * the same record; the adapter holds timeList itself, so it must be changed in place and not
     * reassigned.
     */
    private List<String> timeList = new ArrayList<>();
    private List<String> recordList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs to run before the content view is set, which x.view().inject does from the
        // ContentView annotation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Binds the layout and fills every ViewInject field, so none of those fields can be used
        // above this line.
        x.view().inject(this);

        Intent intent = getIntent();
        if (intent != null) {
            macSN = intent.getStringExtra("MacSN");
            macSNUrl = intent.getStringExtra("MacSNUrl");
        }

        //设置标题显示
        userMidleTitle.setText(getResources().getString(R.string.detail_today_maintenance));

        // The adapter receives timeList itself, so later add and clear calls on it show up after
        // notifyDataSetChanged.
        recordAdapter = new MaintRecordConfigAdapter(MaintConfigHistoryActivity.this, timeList, macSNUrl);
        listView.setAdapter(recordAdapter);
        listView.setInterface(MaintConfigHistoryActivity.this);
        listView.setDivider(null);
        listView.setOnItemClickListener(MaintConfigHistoryActivity.this);

        sharedPre = new SharedPreferencesHelper(MaintConfigHistoryActivity.this);
        // Default range for the unfiltered view is a fixed early start up to now, so the first
        // load and the All button cover the whole history.
        m_filterDateStart = DateUtils.formatDate("2000-08-14 09:48:16", "yyyy-MM-dd HH:mm:ss");
        m_filterDateEnd = new Date();

        toGetData(1);
        MyActivityManager.addActivity(MaintConfigHistoryActivity.this);
    }

    /**
     * Hides the list and starts the spinner before the request; onFinished in getConfigHistoryData
     * reverses both. Without a connection only a toast appears, nothing is requested and the list
     * keeps its contents.
     */
    private void toGetData(int page) {
        if (NetworkUtils.isNetworkConnected(MaintConfigHistoryActivity.this)) {
            listView.setVisibility(View.GONE);
            loadingUtils.loadingStart(img_machine_loading, linear_machine_loading);
            getConfigHistoryData(page);
        } else
            Toast.makeText(MaintConfigHistoryActivity.this, "请检查网络是否良好", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every handled button first resets paging to page 1 and empties recordList, Back included;
     * timeList is cleared only by listViewDataRefresh inside the filter branches.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.user_btn_back, R.id.button_all, R.id.button_filter,
            R.id.button_1week, R.id.button_1month})
    private void MyOnClick(View view) {
        page = 1;
        recordList.clear();

        switch (view.getId()) {
            //返回
            case R.id.user_btn_back:
                finish();
                break;
            case R.id.button_all:
                //展示所有历史记录
                m_bFilter = false;

                radioAll.setChecked(true);
                listViewDataRefresh();
                // Reset to the full range after clearing, so the fetch below uses the same
                // defaults as onCreate.
                m_filterDateStart = DateUtils.formatDate("2000-08-14 09:48:16", "yyyy-MM-dd HH:mm:ss");
                m_filterDateEnd = new Date();

                toGetData(page);
                break;
            case R.id.button_filter:
                radioFilter.setChecked(true);
                listViewDataRefresh();
                // No request is made here; the list stays empty until dates are confirmed in the
                // dialog, whose callback fetches page 1.
                toSelectDate();
                break;
            case R.id.button_1week:
                radioWeek.setChecked(true);
                Date currentDate = new Date(System.currentTimeMillis());
                m_filterDateEnd = currentDate;
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(currentDate);
                // Example: pressed at 10:00 on the 15th, the range runs from 10:00 on the 8th up
                // to now.
                calendar.add(calendar.DATE, -7);
                m_filterDateStart = calendar.getTime();
                m_bFilter = true;
                listViewDataRefresh();
                toGetData(page);
                break;
            case R.id.button_1month:
                radioMonth.setChecked(true);
                currentDate = new Date(System.currentTimeMillis());
                m_filterDateEnd = currentDate;
                calendar = new GregorianCalendar();
                calendar.setTime(currentDate);
                // Calendar moves back one month and clamps the day when needed, so from the 31st
                // the start lands on the 30th if the previous month has 30 days.
                calendar.add(calendar.MONTH, -1);
                m_filterDateStart = calendar.getTime();
                m_bFilter = true;
                listViewDataRefresh();
                toGetData(page);
                break;
            default:
                break;
        }
    }

    private void toSelectDate() {
        DoubleDatePickDlg dlg = new DoubleDatePickDlg(MaintConfigHistoryActivity.this, 0, new DoubleDatePickDlg.OnDateSetListener() {
            public void onDateSet(Date startTime, Date endTime) {
                m_filterDateStart = startTime;
                m_filterDateEnd = endTime;

                // 设置时分秒
                Calendar c = Calendar.getInstance();
                c.setTime(m_filterDateEnd);
                // Moves the end to the last second of the chosen day so records created that day
                // fall inside the range; the start keeps whatever time the dialog returned.
                c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                m_filterDateEnd = c.getTime();
                m_bFilter = true;
                //过滤数据刷新
                page = 1;
                recordList.clear();
                toGetData(page);
            }
        }, m_bFilter, m_filterDateStart, m_filterDateEnd);
        dlg.show();
    }

    @Override
    public void onLoad() {
        // The Handler is created on the main thread here, so the delayed body runs on the UI
        // thread after 2000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Stops when the rows held reach the server total: with total 23 and 20 rows
                // loaded, page 3 is requested; with 23 loaded, the no-more toast is shown.
                if (recordList.size() >= totalNum) {
                    Toast.makeText(MaintConfigHistoryActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                } else {
                    // The page advances only when connected; offline, toGetData just shows its
                    // toast, so the same page is requested on the next pull.
                    if (NetworkUtils.isNetworkConnected(MaintConfigHistoryActivity.this))
                        page += 1;
                    toGetData(page);
                }
                // Ends the list's loading state at once; fetched rows arrive later through the
                // request callback.
                listView.loadComplete();
            }
        }, 2000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemClick(position);
    }

    /**
     * position indexes recordList directly and depends on it lining up with the timeList rows the
     * adapter shows. Returns false only when no records are loaded, and onItemClick ignores the
     * result.
     */
    private boolean ItemClick(int position) {
        boolean bReturn = true;

        if (recordList == null || recordList.size() == 0) {
            return bReturn = false;
        }


        String report_info = recordList.get(position);
        // The JSON string built in getConfigQRData is the payload handed to the detail screen.
        startActivityUtils.toMaintConfigInfoActivity(MaintConfigHistoryActivity.this, report_info);

        return bReturn;
    }

    /**
     * Clears both parallel lists together and refreshes the adapter so old rows disappear before
     * the new request.
     */
    private void listViewDataRefresh() {
        timeList.clear();
        recordList.clear();
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 异步获取数据
     *
     * @param page
     */
    private void getConfigHistoryData(int page) {
        // Paging goes in the URL; Locale.ENGLISH keeps the integers in ASCII digits whatever the
        // device locale.
        String httpUrl = String.format(Locale.ENGLISH,
                        "https://api.vendor.example/HncWeb/GetNcpActionNew.action?currPage=%d&pageSize=%d", page, ROW_PER_PAGE);
        RequestParams params = new RequestParams(httpUrl);
        params.addQueryStringParameter("macSN", macSN);
        // Both bounds are formatted from the filter fields at call time, so any range change must
        // be made before this call.
        params.addQueryStringParameter("startDate", DateUtils.getDateTimeFormat(m_filterDateStart));
        params.addQueryStringParameter("endDate", DateUtils.getDateTimeFormat(m_filterDateEnd));

        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // Parsing appends rows to the lists, and the adapter is notified once after all of
                // them are added.
                getConfigQRData(result);
                recordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(HttpRespontResult mTResult, String errorMessage) {
                // On error nothing is appended and totalNum keeps its previous value.
                Toast.makeText(MaintConfigHistoryActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Restores what toGetData hid: the spinner stops and the list becomes visible
                // again.
                loadingUtils.loadingStop(img_machine_loading, linear_machine_loading);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Expects an object with MsgCode, MsgDesc and Data.total; if any is missing, the outer catch
     * shows the generic failure toast and nothing is appended.
     */
    private void getConfigQRData(String result) {
        try {
            JSONObject json = new JSONObject(result);

            int code = json.getInt("MsgCode");
            String MsgDesc = json.getString("MsgDesc");
            JSONObject data = json.getJSONObject("Data");
            int total = data.getInt("total");
            // totalNum is set before the code check, so a response with a non-zero MsgCode still
            // updates it.
            totalNum = total;
            // Rows are read only when the code is 0 and the total is non-zero; otherwise the
            // server's MsgDesc is shown as a toast.
            if (code == 0 && total != 0) {
                JSONArray content = data.getJSONArray("content");
                // Records any failed row so that a single toast appears after the loop instead of
                // one per bad row.
                boolean rowFailed = false;
                for (int i = 0; i < content.length(); ++i) {
                    try {
                        JSONObject contentObj = content.getJSONObject(i);
                        String time = contentObj.getString("creatTime");

                        //组装调机详情所需格式数据
                        JSONObject hdJson = new JSONObject();
                        hdJson.put("equipment", contentObj.getString("equipment"));
                        hdJson.put("num", 1);
                        hdJson.put("crc", 0);
                        hdJson.put("index", 1);
                        hdJson.put("qrver", 0);
                        hdJson.put("ct", time);

                        JSONObject resultJson = new JSONObject();
                        resultJson.put("hd", hdJson);
                        resultJson.put("result", contentObj.getJSONObject("result"));
                        resultJson.put("Config", contentObj.getJSONObject("Config"));
                        resultJson.put("Parm", contentObj.getJSONObject("Parm"));

                        // A row with a missing field is skipped whole, so timeList and recordList
                        // keep their alignment.
                        timeList.add(time);
                        recordList.add(resultJson.toString());
                    } catch (Exception e) {
                        rowFailed = true;
                    }
                }
                if (rowFailed) {
                    Toast.makeText(MaintConfigHistoryActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MaintConfigHistoryActivity.this, MsgDesc, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(MaintConfigHistoryActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }
}
