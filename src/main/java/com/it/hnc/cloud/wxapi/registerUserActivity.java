/*
 * Registration screen that first checks that the phone number has 11 characters and that the name
 * and company are filled. It then posts the three values as query parameters through the app's
 * xUtils wrapper. It shows the server's message from the parsed UserPermission reply and closes
 * when the reply code is 0. The submit button is disabled while the request runs and enabled again
 * in onFinished, so a second tap cannot send a duplicate.
 */
package com.it.hnc.cloud.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 注册账号：手机号、姓名、公司名称提交到服务器
 */
@ContentView(R.layout.activity_register_user)
public class registerUserActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.iv_left_icon)
    private ImageView iv_left_icon;
    @ViewInject(R.id.txt_title)
    private TextView txt_title;
    @ViewInject(R.id.register_phone_et)
    private EditText register_phone_et;
    @ViewInject(R.id.register_name_et)
    private EditText register_name_et;
    @ViewInject(R.id.register_company_et)
    private EditText register_company_et;
    @ViewInject(R.id.register_commit_btn)
    private Button register_commit_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the content view is set, which x.view().inject does from
        // @ContentView; swapping these two lines makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This fills the @ViewInject fields, which are null until it runs, so the lines below
        // depend on this order.
        x.view().inject(this);
        txt_title.setText("注册账号");
        txt_title.setVisibility(View.VISIBLE);
        iv_left_icon.setOnClickListener(this);
        register_commit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_icon:
                finish();
                break;
            case R.id.register_commit_btn:
                String phone = register_phone_et.getText().toString().trim();
                String name = register_name_et.getText().toString().trim();
                String company = register_company_et.getText().toString().trim();
                // Only the length is checked: "13800138000" passes, "1380013800" (10 characters)
                // is rejected, and 11 letters would also pass.
                if (phone.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (name.equals("") || company.equals("")) {
                    Toast.makeText(this, "请填写姓名和公司名称", Toast.LENGTH_SHORT).show();
                } else {
                    register(phone, name, company);
                }
                break;
            default:
                break;
        }
    }

    private void register(String phone, String name, String company) {
        // The button stays disabled until onFinished re-enables it, so repeated taps cannot send
        // several registrations at once.
        register_commit_btn.setEnabled(false);
        // The values travel in the URL's query string even though the request is a POST.
        RequestParams params = new RequestParams("https://api.vendor.example/HncWeb/AppRegister.action?");
        params.addQueryStringParameter("phoneNumber", phone);
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("compname", company);
        HttpXUtils3Manager.postHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A reply that cannot be parsed only prints a stack trace; the user sees no
                    // message, and onFinished re-enables the button.
                    UserPermission permission = paraJson.parseJson(UserPermission.class, result);
                    Toast.makeText(registerUserActivity.this, permission.getMsgDesc(), Toast.LENGTH_LONG).show();
                    //注册成功后回到登录页
                    if (permission.getMsgCode() == 0) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String msg) {
                Toast.makeText(registerUserActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                register_commit_btn.setEnabled(true);
            }
        });
    }
}
