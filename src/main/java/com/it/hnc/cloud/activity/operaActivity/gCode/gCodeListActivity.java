/*
 * Fetches the company's G-code file list once and shows it in a list with a loading animation.
 * onCreate creates the adapter over the rows list and sends one request with the stored company id
 * and the MacSN from the intent. The callback appends the parsed rows and refreshes the adapter.
 * onFinished then stops the animation and shows the list, which stayed hidden until then. The
 * list's load-more callback fetches nothing more.
 */
package com.it.hnc.cloud.activity.operaActivity.gCode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.gCodeListAdapter;
import com.it.hnc.cloud.bean.gCode.gCodeList;
import com.it.hnc.cloud.ui.myListView.LoadListView;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.loadingUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 公司的G代码文件列表（MacSN 为空时列出全部）
 */
@ContentView(R.layout.activity_machine_info_listview)
public class gCodeListActivity extends Activity implements LoadListView.IloadListener {

    @ViewInject(R.id.list_machine_info)
    private LoadListView listview;
    @ViewInject(R.id.User_midle_title)
    private TextView userMidleTitle;
    @ViewInject(R.id.user_btn_back)
    private ImageView buttonBack;
    @ViewInject(R.id.img_machine_loading)
    private ImageView img_machine_loading;
    @ViewInject(R.id.linear_machine_loading)
    private LinearLayout linear_machine_loading;

    /**
     * The adapter keeps this same list, so rows added here reach it through notifyDataSetChanged
     * alone.
     */
    private List<gCodeList.DataBean.RowsBean> rows = new ArrayList<>();
    private gCodeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        userMidleTitle.setText(getResources().getString(R.string.index_g_code));
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new gCodeListAdapter(this, rows);
        listview.setAdapter(adapter);
        listview.setInterface(this);
        // The list is hidden until onFinished, so the loading animation is shown alone during the
        // request.
        listview.setVisibility(View.GONE);
        loadingUtils.loadingStart(img_machine_loading, linear_machine_loading);
        // The helper instance is not kept; it is created just before the static getValue below is
        // used.
        new SharedPreferencesHelper(this);
        RequestParams params = new RequestParams("https://api.vendor.example/HncWeb/gCodeList.action?");
        // The company id comes from the stored "userCompanyID"; if nothing is stored it is "".
        params.addQueryStringParameter("compid", (String) SharedPreferencesHelper.getValue("userCompanyID", ""));
        // getStringExtra returns null when the caller gave no MacSN extra.
        params.addQueryStringParameter("macsn", getIntent().getStringExtra("MacSN"));
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    gCodeList codeList = paraJson.parseJson(gCodeList.class, result);
                    // Rows are added only when MsgCode is 0. Any other code leaves the list empty,
                    // and the check below then shows the empty-list toast.
                    if (codeList.getMsgCode() == 0) {
                        rows.addAll(codeList.getData().getRows());
                        adapter.notifyDataSetChanged();
                    }
                    // rows.size() is checked after the append, so both an empty Data list and a
                    // non-zero MsgCode end up here. A parse exception skips this check and only
                    // prints its stack trace.
                    if (rows.size() == 0) {
                        Toast.makeText(gCodeListActivity.this, "暂无G代码文件", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String msg) {
                Toast.makeText(gCodeListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Makes the list visible again even when nothing was added, so the user sees an
                // empty list rather than a spinner that never stops.
                loadingUtils.loadingStop(img_machine_loading, linear_machine_loading);
                listview.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 列表一次返回全部文件
     */
    @Override
    public void onLoad() {
        // Nothing is requested; loadComplete is called at once.
        listview.loadComplete();
    }
}
