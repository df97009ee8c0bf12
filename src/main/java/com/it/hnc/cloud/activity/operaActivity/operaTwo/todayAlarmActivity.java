/*
 * Shows one machine's alarms as a paged list, filtered by alarm level. onCreate restores the saved
 * level checkboxes from shared preferences, or checks all four when none are saved. findCheckBox
 * turns the checkboxes into a comma-separated level string, and it also resets page to 1 and
 * clears the rows. getAlarmHistoryLineData then requests that page and appends the converted rows
 * to alarmResultList, which the adapter displays. The filter popup edits listMap in place through
 * onChildCheckBoxClick, and position -2 repeats the reset-and-request and saves the choice, while
 * onLoad fetches the next page with the same string.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5InterfaceOpera.MJavascriptInterface;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onChildCheckBoxClickedListener;
import com.it.hnc.cloud.adapter.GrouplistAlarmAdapter;
import com.it.hnc.cloud.bean.operaTwoBJ.GroupListAlarmTxtBean;
import com.it.hnc.cloud.bean.operaTwoBJ.TodayAlarmList;
import com.it.hnc.cloud.bean.operaTwoBJ.listCheckBoxBean;
import com.it.hnc.cloud.ui.PopWindows.checkBoxPopupWindow;
import com.it.hnc.cloud.ui.PopWindows.checkBoxPopupWindowAdapter;
import com.it.hnc.cloud.ui.PopWindows.listPopupWindow;
import com.it.hnc.cloud.ui.myListView.LoadListView;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.loadingUtils;
import com.it.hnc.cloud.utils.startActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements the load-more listener for LoadListView and the checkbox callback for the filter
 * popup's adapter, so both views call back into this activity.
 */
@ContentView(R.layout.activity_machine_info_listview)
public class todayAlarmActivity extends Activity implements LoadListView.IloadListener, onChildCheckBoxClickedListener {

    @ViewInject(R.id.list_machine_info)
    private LoadListView listview;

    /**
     * One-based page number sent as "page"; findCheckBox sets it back to 1 and onLoad raises it.
     */
    private int page = 1;
    @ViewInject(R.id.User_midle_title)
    private TextView userMidleTitle;
    @ViewInject(R.id.User_right_title)
    private TextView User_right_title;
    @ViewInject(R.id.user_btn_back)
    private ImageView buttonBack;
    @ViewInject(R.id.img_machine_loading)
    private ImageView img_machine_loading;
    @ViewInject(R.id.linear_machine_loading)
    private LinearLayout linear_machine_loading;
    private GrouplistAlarmAdapter adapter;
    /**
     * The adapter holds this same list, so rows are changed by clearing or appending to it and
     * then calling notifyDataSetChanged.
     */
    private List<GroupListAlarmTxtBean.DataBean> alarmResultList = new ArrayList<GroupListAlarmTxtBean.DataBean>();
    private SharedPreferencesHelper sharedPre;
    private TodayAlarmList alarmResul;
    /**
     * Serial taken from the "MacSN" extra; it is sent as "macsn" and passed on when toBack reopens
     * the detail screen.
     */
    private String macSN;
    /**
     * One entry per alarm level, in order; entry i stands for level i+1 in the select string, and
     * the list is saved under "alarmHistoryChecked".
     */
    private List<listCheckBoxBean> listMap = new ArrayList<>();
    /**
     * Comma-separated one-based indexes of the checked levels, such as "1,3"; an empty string
     * means no level is checked, and onLoad reuses the last value.
     */
    private String selectedStr = "";
    /**
     * Rebuilt by setPopupWindowListener each time the filter popup opens.
     */
    private listPopupWindow.Listener listener;
    /**
     * Stays -1 unless the intent sends "fromFlag"; only the value 1 changes what toBack does.
     */
    private int fromFlag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before the content view is set, and x.view().inject sets
        // it from @ContentView, so this call stays first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        // Fills the @ViewInject fields; every view used below is null until this runs.
        x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            macSN = intent.getStringExtra("MacSN");
            fromFlag = intent.getIntExtra("fromFlag", -1);
        }
        userMidleTitle.setText(getResources().getString(R.string.detail_today_alarm));
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBack();

            }
        });
        //报警颜色
        int[] alarmColor = {getResources().getColor(R.color.salmon), getResources().getColor(R.color.salmon), getResources().getColor(R.color.salmon), getResources().getColor(R.color.firebrick), getResources().getColor(R.color.bbutton_info), getResources().getColor(R.color.salmon), getResources().getColor(R.color.orange), getResources().getColor(R.color.bbutton_info), getResources().getColor(R.color.orange), getResources().getColor(R.color.firebrick)};
        // The alarm colour array and the shared row list go to the adapter once; later refreshes
        // only touch alarmResultList.
        adapter = new GrouplistAlarmAdapter(this, alarmResultList, true, alarmColor);
        listview.setAdapter(adapter);
        // Makes LoadListView call onLoad when the user asks for more rows.
        listview.setInterface(this);
        listview.setDivider(null);
        User_right_title.setVisibility(View.VISIBLE);
        User_right_title.setText("筛选");

        sharedPre = new SharedPreferencesHelper(this);
        // A saved list, even one with every level unchecked, is used as it stands; defaults are
        // built only when nothing is stored.
        listMap = sharedPre.getList(this, "alarmHistoryChecked");
        // With nothing saved, all four levels start checked, so the first request asks for
        // "1,2,3,4".
        if (listMap == null) {
            listMap = new ArrayList<>();
            //初始化弹出窗口列表
            inintSelectedMenu();
        }

        //网络请求
        if (NetworkUtils.isNetworkConnected(this)) {
            //根据选择按钮获得内容
            selectedStr = findCheckBox(listMap);
            // The list is hidden and the animation started only when a request will really go out;
            // onFinished undoes both. With an empty string no request is made, so the list stays
            // visible.
            if (!selectedStr.equals("")) {
                listview.setVisibility(View.GONE);
                //加载动画
                loadingUtils.loadingStart(img_machine_loading, linear_machine_loading);
            }
            // findCheckBox has already set page to 1 and cleared the rows, so this load starts
            // fresh.
            getAlarmHistoryLineData(selectedStr);

        } else {
            // Without a network selectedStr stays empty, so a later load-more only shows the
            // "choose a level" toast until a filter is applied.
            Toast.makeText(this, "请检查网络是否良好", Toast.LENGTH_SHORT).show();
        }
        //右侧点击监听
        User_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示筛选菜单
                showSelectMenu();
            }
        });

        //listview点击单条进入详情页
        setListOnClick();
    }

    /**
     * An empty selection makes no request and shows an empty list; otherwise it issues a GET for
     * the current page, and the success callback appends rows instead of replacing them.
     */
    private void getAlarmHistoryLineData(String selected) {
        if (selected.equals("")) {
            Toast.makeText(this, "请选择需要显示的报警级别", Toast.LENGTH_SHORT).show();
            alarmResultList.clear();
            adapter.notifyDataSetChanged();
        } else {
            String httpUrl = "https://api.cloud-service.example/HncWeb/AlarmSelect.action?";
            RequestParams params = new RequestParams(httpUrl);
            params.addQueryStringParameter("macsn", macSN);
            params.addQueryStringParameter("page", String.valueOf(page));
            if (!selected.equals("")) {
                params.addQueryStringParameter("select", selected);
            }
            HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Any exception from parsing or converting rows, such as missing data, is
                        // caught and printed below.
                        alarmResul = paraJson.parseJson(TodayAlarmList.class, result);
                        int code = alarmResul.getMsgCode();
                        // Only msgCode 0 with at least one row counts as data. Past the last page
                        // this branch shows "no alarms" while the rows already loaded stay on
                        // screen.
                        if (code == 0 && (!(alarmResul.getData().size() == 0))) {
                            for (int i = 0; i < alarmResul.getData().size(); i++) {
                                TodayAlarmList.DataBean infoBean = alarmResul.getData().get(i);
                                GroupListAlarmTxtBean.DataBean bean = new GroupListAlarmTxtBean.DataBean();
                                bean.setAlarmdata(infoBean.getAlarmdata());
                                bean.setAlarmid(infoBean.getAlarmid());
                                bean.setUploadtime(infoBean.getUploadtime());
                                // An empty release time is shown as "无"; a null one would throw
                                // and end up in the catch.
                                bean.setReleasetime((infoBean.getReleasetime().equals("")) ? "无" : infoBean.getReleasetime());
                                alarmResultList.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(todayAlarmActivity.this, "暂无报警", Toast.LENGTH_LONG).show();
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(HttpRespontResult mTResult, String responseMsg) {

                }

                @Override
                public void onFinished() {
                    // Undoes the loading state that callers set before the request: it stops the
                    // animation and shows the list again.
                    loadingUtils.loadingStop(img_machine_loading, linear_machine_loading);
                    listview.setVisibility(View.VISIBLE);
                }
            });


        }
    }

    /**
     * Waits 2000 ms before fetching. loadComplete is called right after the request is issued, not
     * when the reply arrives; the new rows come later through onSuccess.
     */
    @Override
    public void onLoad() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // page is advanced before the request, so each load-more asks for the next page
                // and appends to the current rows; without a network it stays, so no page is
                // skipped.
                if (NetworkUtils.isNetworkConnected(todayAlarmActivity.this))
                    page++;
                getAlarmHistoryLineData(selectedStr);
                listview.loadComplete();
            }
        }, 2000);

    }

    /**
     * 初始化历史报警筛选菜单
     */
    private void inintSelectedMenu() {
        // Array order sets the level numbers: index 0 becomes "1" in the select string.
        String[] alarmLevel = new String[]{"一级报警", "二级报警", "三级报警", "四级报警"};
        // Fills only an empty list, so calling it again cannot add duplicate levels.
        if (listMap == null || listMap.size() == 0) {
            for (int i = 0; i < alarmLevel.length; i++) {
                listCheckBoxBean bean = new listCheckBoxBean();
                bean.setMsg(alarmLevel[i]);
                bean.setChecked(true);
                listMap.add(bean);
            }
        }
    }

    /**
     * 跳出筛选菜单
     */
    private void showSelectMenu() {

        //一 二 三 四
        int[] txtLevelColor = {getResources().getColor(R.color.firebrick), getResources().getColor(R.color.salmon), getResources().getColor(R.color.orange), getResources().getColor(R.color.bbutton_info)};
        //弹出列表点击监听
        setPopupWindowListener();
        //列表适配器
        checkBoxPopupWindowAdapter boxAdapter = new checkBoxPopupWindowAdapter(this, listMap, this, txtLevelColor);
        //设置窗口
        new checkBoxPopupWindow(this, listener, User_right_title, boxAdapter);

    }

    /**
     * 设置窗口监听
     */
    private void setPopupWindowListener() {
        // A new listener is made on every popup opening, so the popup always calls into the
        // current activity state.
        listener = null;
        listener = new listPopupWindow.Listener() {
            @Override
            public void onPopupWindowDismissListener() {

            }

            @Override
            public void onItemClickListener(int position) {
                // Only position -2 triggers a new query; any other position is ignored. The
                // checkboxes were already changed through onChildCheckBoxClick, so they are only
                // read here.
                if (position == -2) {
                    selectedStr = findCheckBox(listMap);
                    //网络请求

                    if (!selectedStr.equals("")) {
                        listview.setVisibility(View.GONE);
                        //加载动画
                        loadingUtils.loadingStart(img_machine_loading, linear_machine_loading);
                    }
                    getAlarmHistoryLineData(selectedStr);
                    // Saved even when nothing is checked; the next onCreate then reads an empty
                    // selection and shows the "choose a level" toast.
                    sharedPre.putList(todayAlarmActivity.this, "alarmHistoryChecked", listMap);
                }
            }
        };

    }

    /**
     * 筛选I按钮事件
     */
    @Override
    public void onChildCheckBoxClick(int groupPosition, int childPosition, boolean checked) {
        // childPosition indexes listMap directly and groupPosition is not used. The change stays
        // local until the popup reports -2.
        listCheckBoxBean bean = listMap.get(childPosition);
        bean.setChecked(checked);
        listMap.set(childPosition, bean);
    }

    /**
     * Example: checked flags true, false, true, true build ",1,3,4", which is trimmed to "1,3,4";
     * nothing checked gives "". Apart from the null case it also sets page to 1 and clears the
     * rows, so call it only when starting a fresh query.
     */
    private String findCheckBox(List<listCheckBoxBean> listBean) {
        if (listBean == null) {
            return "";
        } else {
            String selectedStr = "";
            listCheckBoxBean bean;
            for (int i = 0; i < listBean.size(); i += 1) {
                bean = listBean.get(i);
                if (bean.isChecked()) {
                    selectedStr = selectedStr + "," + (i + 1);
                }
            }
            // Any checked level makes the string at least two characters long (",1"), so this
            // strips the leading comma. An empty string is left as it is.
            if (selectedStr.length() > 1) {
                selectedStr = selectedStr.substring(1, selectedStr.length());
            }
            //清空数据，重新请求网络
            page = 1;
            alarmResultList.clear();

            return selectedStr;
        }
    }

    /**
     * listview单个item查看详情
     */
    private void setListOnClick() {

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes alarmResultList directly, and the URL ends with that row's
                // alarm data value. The page opens through MJavascriptInterface under the
                // failure-case title.
                String url = "http://mobile.cloud-service.example/mobile/failure/" + alarmResultList.get(position).getAlarmdata();
                String title = getResources().getString(R.string.html_main_failure_case);
                new MJavascriptInterface(todayAlarmActivity.this, todayAlarmActivity.this).toShowArticleActivity(url, title);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean returnFlag = false;
        // A back key press goes through toBack and is consumed; every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            toBack();
            returnFlag = true;
        } else {
            returnFlag = super.onKeyDown(keyCode, event);
        }
        return returnFlag;
    }

    /**
     * 点击返回键
     */
    private void toBack() {
        // With fromFlag 1 it calls finishActivityOthers with Html5MainActivity and starts the
        // detail-today screen for the same macSN before finishing; otherwise it only finishes.
        if (fromFlag == 1) {
            MyActivityManager.finishActivityOthers(Html5MainActivity.class);
            startActivityUtils.startDetailTodayActivityUtils(todayAlarmActivity.this, false, 0, macSN, true);
            finish();
        }
        finish();
    }

}
