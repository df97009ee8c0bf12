/*
 * Lets a logged-in user enter an alarm case. The user picks a category prefix from a popup list
 * and types a number of up to 7 characters. When the number reaches 7 characters, the server is
 * queried and the returned alarm text is shown in a read-only content field. Submitting checks the
 * fields, then sends them with the stored user name as query parameters. Server replies reach the
 * form through handler message codes, and the upload reply text passes to the handler through
 * resultStr.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.maintenanceBean.AlarmResolutionBean;
import com.it.hnc.cloud.ui.Widget.ExpandTextViewImg;
import com.it.hnc.cloud.ui.spinnerWindow.SpinerPopWindow;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//案例录入

@ContentView(R.layout.activity_alarm_resolution)
public class AlarmResolutionUploadActivity extends SlideBackActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_left_icon)
    private ImageView alarm_resolution_back;//案例录入返回
    @ViewInject(R.id.txt_title)
    private TextView txt_title;
    @ViewInject(R.id.up_alarm_resolution)
    private Button up_alarm_resolution;//提交方案按钮
    @ViewInject(R.id.resolution_no)
    private EditText alarm_resolution_no;//报警号输入
    @ViewInject(R.id.resolution_collapsing)
    private ExpandTextViewImg resolution_collapsing;//伸展案例方案
    @ViewInject(R.id.resolution_content)
    private EditText alarm_resolution_content;//案例内容输入
    @ViewInject(R.id.resolution_cause)
    private EditText alarm_resolution_cause;//案例原因（报警原因）输入
    @ViewInject(R.id.resolution_response)
    private EditText alarm_resolution_response;//案例回复（处理方案）输入
    @ViewInject(R.id.alarm_resolution)
    private EditText alarm_resolution;//报警方案输入
    @ViewInject(R.id.resolution_ref)
    private EditText alarm_resolution_ref;//参考资料输入
    @ViewInject(R.id.resolution_no_item)
    private EditText resolution_no_item;//报警号类别选择
    /**
     * Holds the server's MsgDesc from the upload reply; it is written before message 0 is sent, so
     * the handler's toast shows the latest reply.
     */
    private String resultStr = "";
    /**
     * Login name read from the "data" preferences under key "User"; it stays "" when none is
     * stored, and toUploadResolution then refuses to send.
     */
    private String user = "";
    private SpinerPopWindow<String> alarmNoSpinnerPopWindow;
    /**
     * Filled by initUserSpinner; the item click listener reads it by row position, so its order
     * must match the rows of the popup list.
     */
    private List<String> factoryUserSelectList=new ArrayList<>();
    /**
     * Message codes: 0 toasts resultStr, 1 clears the form after a successful upload, 2 clears the
     * content field and reports that the alarm is unknown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(AlarmResolutionUploadActivity.this, resultStr, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // After a successful upload, message 1 is sent before message 0, so the form
                    // is cleared first and then the server text is toasted.
                    resetEdit();
                    break;
                case 2:
                    alarm_resolution_content.setText("");
                    // Removing the hint leaves the read-only field blank, which shows that the
                    // last number did not resolve.
                    alarm_resolution_content.setHint("");
                    Toast.makeText(AlarmResolutionUploadActivity.this, "暂无此报警", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any injected view field is used; before this call those fields
        // are null.
        x.view().inject(this);
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        user = pref.getString("User", "");

        up_alarm_resolution.setVisibility(View.VISIBLE);//提交方案按钮

        resolution_collapsing.setVisibility(View.GONE);//伸展案例方案
        alarm_resolution.setVisibility(View.VISIBLE);//报警方案输入
        //案例录入返回
        alarm_resolution_back.setOnClickListener(this);
        //提交方案按钮
        up_alarm_resolution.setOnClickListener(this);

        alarm_resolution_no.setHint("请填写"+getResources().getString(R.string.alarm_resolution_no_hint));
        alarm_resolution_content.setHint(getResources().getString(R.string.alarm_resolution_content_hint));
        alarm_resolution_cause.setHint("请填写"+getResources().getString(R.string.alarm_resolution_cause_hint));
        alarm_resolution_response.setHint("请填写"+getResources().getString(R.string.alarm_resolution_response_hint));
        alarm_resolution_ref.setHint("请填写"+getResources().getString(R.string.alarm_resolution_ref_hint));



        //案例录入
        txt_title.setText("案例录入");
        txt_title.setVisibility(View.VISIBLE);

        // The category field acts as a button: with focus and cursor off, a tap opens the popup
        // instead of the keyboard, so its text can only come from a popup choice.
        resolution_no_item.setOnClickListener(this);
        resolution_no_item.setCursorVisible(false);
        resolution_no_item.setFocusable(false);
        resolution_no_item.setFocusableInTouchMode(false);

        // Content is only set by the lookup, and uploadResolution rejects an empty content field,
        // so a number must resolve before a case can be sent.
        alarm_resolution_content.setEnabled(false);
        //初始化筛选列表
        initUserSpinner();
        //报警号输入
        alarm_resolution_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});//限制长度为7
        alarm_resolution_no.addTextChangedListener(new TextWatcher() {
            //输入文本之前的状态
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            //输入文字中的状态
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            //输入之后的状态
            @Override
            public void afterTextChanged(Editable s) {
                // The query fires only when the number reaches exactly 7 characters, the
                // LengthFilter cap, so each completed number triggers one lookup; a shorter edit
                // clears the content shown for the previous number.
                if (s.length()==7){//当长度达到上限时，执行查询报警号报警内容
                    // The lookup sends the prefix plus the number, for example "SY_ERR_" +
                    // "0012345"; with no prefix chosen, only the typed number is sent.
                    asyncHttpGetReportData();
                } else {
                    // Going from 7 back to 6 characters clears the shown content, so text from a
                    // previous number is never sent with a new one.
                    alarm_resolution_content.setText("");
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.resolution_no_item:
                // The popup is made 10 pixels wider than the category field and opens just below
                // it.
                alarmNoSpinnerPopWindow.setWidth(resolution_no_item.getWidth()+10);
                alarmNoSpinnerPopWindow.showAsDropDown(resolution_no_item);
                break;
            case R.id.up_alarm_resolution://点击提交
                uploadResolution();
                break;
            case R.id.iv_left_icon://点击返回
                finish();
                break;
            default:
                break;
        }
    }

    //初始化报警号类别选择弹出列表
    private void initUserSpinner() {
        // Each of these nine codes becomes one list entry with "_ERR_" appended, for example
        // "SY_ERR_".
        String[] alarmFirst = new String[]{"SY", "CH", "AX", "SV", "PC", "DV", "PS", "HM", "ES"};
        for (int i = 0; i < alarmFirst.length; i++) {
            factoryUserSelectList.add(alarmFirst[i]+"_ERR_");
        }
        int color = getResources().getColor(R.color.dimgray);
        alarmNoSpinnerPopWindow = new SpinerPopWindow<>(this, factoryUserSelectList, itemUserClickListener, false, color);
        alarmNoSpinnerPopWindow.setOnDismissListener(dismissListener);
    }



    //----上传案例信息----begin
    public void uploadResolution() {
        // Checks run in this order, and only the first failure is toasted: network, category,
        // number, looked-up content, then solution. Cause, response and reference may be left
        // empty.
        if (NetworkUtils.isNetworkConnected(this)) {//判断联网
            if (resolution_no_item.getText().toString().equals("")){//判断是否填写报警类别
                Toast.makeText(this, "请选择报警号类别", Toast.LENGTH_SHORT).show();
            }else if (alarm_resolution_no.getText().toString().equals("")) {//判断是否填写报警号
                Toast.makeText(this, "报警号不能为空", Toast.LENGTH_SHORT).show();
            } else if (alarm_resolution_content.getText().toString().equals("")) {//判断是否已有内容
                Toast.makeText(this, "报警内容不正确，请更换报警号", Toast.LENGTH_SHORT).show();
            } else if (alarm_resolution.getText().toString().equals("")) {//判断是否填写报警方案
                Toast.makeText(this, "报警方案不能为空", Toast.LENGTH_SHORT).show();
            } else {//通过判断则请求上传数据
                toUploadResolution();
            }
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void resetEdit() {
        alarm_resolution_no.setText("");//报警号输入
        alarm_resolution_content.setText("");//案例内容输入
        alarm_resolution_cause.setText("");//案例原因（报警原因）输入
        alarm_resolution_response.setText("");//案例回复（处理方案）输入
        alarm_resolution.setText("");//报警方案输入
        alarm_resolution_ref.setText("");//参考资料输入
    }


    private void toUploadResolution() {
        // Sending requires a non-empty login name from preferences.
        if (!user.equals("") && user != null) {
            String alarmSelectedStr=resolution_no_item.getText().toString();
            RequestParams requestParams = new RequestParams("https://api.cloud-service.example/HncWeb/InsertApprovaAlarm.action?");
            // alarmid uses the same prefix-plus-number join as the lookup, so the uploaded id
            // matches the one that produced the content.
            requestParams.addQueryStringParameter("alarmid", alarmSelectedStr+alarm_resolution_no.getText().toString());//报警号
            requestParams.addQueryStringParameter("data", alarm_resolution_content.getText().toString());//报警内容
            requestParams.addQueryStringParameter("reason", alarm_resolution_cause.getText().toString());//报警原因
            requestParams.addQueryStringParameter("respond", alarm_resolution_response.getText().toString());//处理对策
            requestParams.addQueryStringParameter("solution", alarm_resolution.getText().toString());//报警方案
            requestParams.addQueryStringParameter("reference", alarm_resolution_ref.getText().toString());//参考
            requestParams.addQueryStringParameter("uploader", user);//上传人

            HttpXUtils3Manager.getHttpRequest(requestParams, new XUtils3Callback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        resultStr = jsonResult.getString("MsgDesc");
                        int MsgCode = jsonResult.getInt("MsgCode");
                        // A MsgCode of 0 clears the form. The MsgDesc toast follows for every
                        // reply that parses. A JSONException only prints the stack trace, so the
                        // user sees nothing.
                        if (MsgCode == 0) {
                            handler.sendEmptyMessage(1);
                        }
                        handler.sendEmptyMessage(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed upload request leaves the form as it is and shows no message.
                @Override
                public void onError(HttpRespontResult mTResult, String message) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            Toast.makeText(this, "请确认登录身份", Toast.LENGTH_SHORT).show();
        }
    }
    //----上传案例信息----end


    //----异步请求获取数据数据----start
    public void asyncHttpGetReportData() {
        // The request is built from the current field texts when the 7th character arrives.
        String alarmNo=resolution_no_item.getText().toString()+alarm_resolution_no.getText().toString();//报警号
        String url = "https://api.cloud-service.example/HncWeb/SelAlarm.action";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("alarmid", alarmNo);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int MsgCode = jsonObject.getInt("MsgCode");
                    // MsgCode is checked on the raw JSON and again on the parsed bean. Any
                    // non-zero code, and any exception while parsing, sends message 2.
                    if (MsgCode==0) {
                        AlarmResolutionBean alarmMsgResult = (AlarmResolutionBean) paraJson.parseJson(AlarmResolutionBean.class, result);
                        if (alarmMsgResult.getMsgCode() == 0){//查询结果正确
                            // Only the first entry's text is used. An empty list leaves the
                            // content field empty, since it was already cleared when the number
                            // was shorter than 7.
                            if (alarmMsgResult.getData().size()>0)//判断返回结果是否含有数据
                                alarm_resolution_content.setText(alarmMsgResult.getData().get(0).getData());//显示返回的显示内容
                        }
                    }else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                // Unlike onSuccess, this shows its toast directly from the callback instead of
                // going through the handler.
                Toast.makeText(AlarmResolutionUploadActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });

    }
    //----异步请求获取数据数据----end


    //----报警号选择----start
    private AdapterView.OnItemClickListener itemUserClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // Choosing a category writes the prefix and clears the number. That clearing fires
            // afterTextChanged with length 0, which also empties the content field.
            resolution_no_item.setText(factoryUserSelectList.get(pos));
            alarmNoSpinnerPopWindow.dismiss();
            alarm_resolution_no.setText("");
            alarm_resolution_no.setHint("请填写"+getResources().getString(R.string.alarm_resolution_no_hint));
        }
    };
    private PopupWindow.OnDismissListener dismissListener=new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // On dismissal the cursor moves to the end of the number field so typing can continue
            // from there.
            alarm_resolution_no.setSelection(alarm_resolution_no.getText().length());
            alarm_resolution_no.setFocusable(true);
        }
    };
    //----报警号选择----end

}
