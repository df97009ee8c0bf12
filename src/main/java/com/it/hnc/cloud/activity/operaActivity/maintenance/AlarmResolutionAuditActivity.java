/*
 * Lists fault solutions awaiting review and lets an expert approve or reject each one. The role
 * and user name are read from the "data" preferences. Experts fetch every pending solution, other
 * users fetch only the ones they uploaded, and with no stored user name no request is sent. The
 * list handler fills listBean, which the adapter shares, and stops the loading animation when the
 * request ends. Tapping a pending item as an expert opens a dialog whose choice posts an approval
 * value, and a successful post clears the list and fetches it again.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.adapter.alarmAuditAdapter;
import com.it.hnc.cloud.bean.maintenanceBean.AlarmResolutionAuditBean;
import com.it.hnc.cloud.ui.Widget.myAuditDialog;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_alarm_solution_audit)
public class AlarmResolutionAuditActivity extends Activity {


    /**
     * This is the same list instance handed to the adapter, so it must be changed in place
     * (addAll, clear) and followed by notifyDataSetChanged. Assigning a new list here would leave
     * the adapter showing the old one.
     */
    private List<AlarmResolutionAuditBean.DataBean> listBean = new ArrayList<AlarmResolutionAuditBean.DataBean>();

    @ViewInject(R.id.txt_no)
    private TextView txt_no;

    @ViewInject(R.id.solution_audit_list)
    private ListView solution_audit_list;

    @ViewInject(R.id.iv_left_icon)
    private ImageView iv_left_icon;

    @ViewInject(R.id.txt_title)
    private TextView title_midle_txt;

    @ViewInject(R.id.audit_img_loading)
    private ImageView audit_img_loading;

    private alarmAuditAdapter adapter;
    private AlarmResolutionAuditBean alarmResolution;

    /*动画*/
    private AnimationDrawable m_AniDraw;

    /*判断是否是专家*/
    private boolean isExpert;

    /*用户名*/
    private String user;

    /**
     * Because it is static, one client is shared by every instance of this activity. Both the list
     * fetch and the audit post go through it.
     */
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);



        title_midle_txt.setText("故障方案");
        title_midle_txt.setVisibility(View.VISIBLE);
        iv_left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmResolutionAuditActivity.this.finish();
            }
        });

        adapter = new alarmAuditAdapter(this,listBean);
        solution_audit_list.setAdapter(adapter);



        /*获取动画*/
        audit_img_loading.setBackgroundResource(R.drawable.dialog);
        // The animation is read from the background that was just set, so these two lines must
        // stay in this order.
        m_AniDraw = (AnimationDrawable) audit_img_loading.getBackground();


        /*判断角色*/
        SharedPreferences isAuth = getSharedPreferences("data",0);
        // The Authentication flag selects the expert path, and a missing key means non-expert. A
        // missing User gives an empty string, which getData treats as no user.
        isExpert = isAuth.getBoolean("Authentication",false);
        user = isAuth.getString("User","");

        //connect internet to get data
        if(NetworkUtils.isNetworkConnected(this)){
            getData();
            startAnimation();
        }else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }

        solution_audit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Approval 0 marks a pending solution and -1 a rejected one; any other value is
                // reported as already reviewed. Only a pending item tapped by an expert opens the
                // dialog, which receives the item's id and alarm id.
                if(listBean.get(position).getApproval() == 0 && isExpert){
                    showMyDialog(listBean.get(position).getId(),listBean.get(position).getAlarmid());
                }else if(listBean.get(position).getApproval() == 0 && !(isExpert)){
                    Toast.makeText(AlarmResolutionAuditActivity.this, "您没有权限审核！", Toast.LENGTH_SHORT).show();
                }else if(listBean.get(position).getApproval() == -1){
                    Toast.makeText(AlarmResolutionAuditActivity.this, "该方案已审核，未通过！", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(AlarmResolutionAuditActivity.this, "该方案已审核！", Toast.LENGTH_SHORT).show();
                }

            }
        });

        MyActivityManager.addActivity(this);
    }

    /*请求未审核列表回调*/
    private JsonHttpResponseHandler getResolutionAuditList = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(JSONObject response) {
            String data = response.toString();
            /*
                解析故障解决方案
                 */
            try {
                alarmResolution = paraJson.parseJson(AlarmResolutionAuditBean.class,data);

                /*如果没有数据,显示无故障信息*/
                if(alarmResolution.getMsgCode() == 0){
                    listBean.addAll(alarmResolution.getData());
                    adapter.notifyDataSetChanged();
                }else {
                    txt_no.setVisibility(View.VISIBLE);
                    solution_audit_list.setVisibility(View.GONE);
                    audit_img_loading.setVisibility(View.GONE);
                    Toast.makeText(AlarmResolutionAuditActivity.this, "您还没有上传方案！", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onSuccess(response);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            Toast.makeText(AlarmResolutionAuditActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish follows both success and failure, so the loading image is stopped and the
            // list made visible again either way.
            stopAnimation();
        }
    };

    /*提交审核回调*/
    private JsonHttpResponseHandler toAuditResolution = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(JSONObject response) {
            try {
                // The server's MsgDesc is shown whatever the code is, but only code 0 triggers the
                // reload.
                int msgCode = response.getInt("MsgCode");
                Toast.makeText(AlarmResolutionAuditActivity.this, response.getString("MsgDesc"), Toast.LENGTH_SHORT).show();
                if(msgCode == 0){
                    // The list is cleared before getData because the list handler appends rather
                    // than replaces. The reload does not call startAnimation, so no loading image
                    // appears while it runs.
                    listBean.clear();
                    adapter.notifyDataSetChanged();
                    getData();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onSuccess(response);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            Toast.makeText(AlarmResolutionAuditActivity.this, "提交数据失败，请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };


    private void getData(){

        String url;
        // Experts get the full pending list. Other users get only their own uploads, with the name
        // URL-encoded as the uploader query value.
        if (isExpert){
            url = "https://api.maintenance-service.example/HncWeb/ExpertNoApproval.action";
        }else if(!user.equals("")){
            url = "https://api.maintenance-service.example/HncWeb/ServicerNoApproval.action?uploader=" + Uri.encode(user);
        }else{
            // When the user is not an expert and has no stored name, the method returns without a
            // request, so neither callback of the list handler runs.
            return;
        }

        mAsyncHttpClient.get(url,getResolutionAuditList);
    }

    /*审核*/
    private void toAudit(int id,String alarmId,String noapproval){
        // The values are sent as form parameters. approval is "1" to approve or "-1" to reject,
        // the same values the item click reads back.
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",String.valueOf(id));
        requestParams.put("alarmid",alarmId);
        requestParams.put("approval",noapproval);
        mAsyncHttpClient.post("https://api.maintenance-service.example/HncWeb/ApprovalAndUpload.action?",requestParams,toAuditResolution);
    }

    /*开启加载框*/
    private void startAnimation(){
        // The null checks cover a missing view or animation. Starting hides the list behind the
        // loading image, and stopAnimation reverses both steps.
        if(m_AniDraw != null && audit_img_loading!=null){
            audit_img_loading.setVisibility(View.VISIBLE);
            solution_audit_list.setVisibility(View.GONE);
            m_AniDraw.start();
        }

    }

    /*取消加载框*/
    private void stopAnimation(){
        if(m_AniDraw!=null && audit_img_loading!=null){
            m_AniDraw.stop();
            audit_img_loading.setVisibility(View.GONE);
            solution_audit_list.setVisibility(View.VISIBLE);
        }

    }

    /**
     * id and alarmId are final so the dialog callback can still use them after this method
     * returns.
     */
    private void showMyDialog(final int id,final String alarmId){

        final myAuditDialog ynDialog = new myAuditDialog(AlarmResolutionAuditActivity.this);
        ynDialog.setMeesage("确定审核通过该故障方案?");

        ynDialog.setCallback(new myAuditDialog.YesOrNoDialogCallback() {
            @Override
            public void onClickButton(myAuditDialog.ClickedButton button, String message) {
                // Positive approves and negative rejects, each posting a request. Cancel only
                // closes the dialog, and the dialog is dismissed in every case.
                if (button == myAuditDialog.ClickedButton.POSITIVE){
                    toAudit(id,alarmId,"1");
                    ynDialog.dismiss();
                }else if(button == myAuditDialog.ClickedButton.NEGATIVE){
                    toAudit(id,alarmId,"-1");
                    ynDialog.dismiss();
                }else if(button == myAuditDialog.ClickedButton.CANCEL){
                    ynDialog.dismiss();
                }
            }
        });

        ynDialog.show();
    }
}
