/*
 * Shows the "My" screen: it reads the login name and role from preferences, reveals extra menu
 * rows for customer roles, and opens a web page for each row that is clicked. Logout clears the
 * stored login data through a confirmation dialog, tells any open main screens to reset, then
 * opens the login screen and closes this one.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.html5Main.Html5MainActivity;
import com.it.hnc.cloud.activity.operaActivity.macFactoryActivity.factoryMainActivity;
import com.it.hnc.cloud.activity.operaActivity.html5Main.ShowArticleActivity;
import com.it.hnc.cloud.ui.Widget.ToolkitDialog;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.shareDataUtils.shareDataUtils;
import com.it.hnc.cloud.utils.startActivityUtils;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;
import com.it.hnc.cloud.wxapi.LoginActivity;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的
 */
@ContentView(R.layout.activity_me)
public class MeMainActivity extends SlideBackActivity {
    @ViewInject(R.id.txt_title)
    //title内容
    private TextView txt_title;
    @ViewInject(R.id.user_info)
    private TextView user_info;
    @ViewInject(R.id.tableRow_maintenance)
    private TableRow tableRow_maintenance;
    @ViewInject(R.id.test)
    private EditText test;
    @ViewInject(R.id.view_finish)
    private View view_finish;
    @ViewInject(R.id.view_maintenance)
    private View view_maintenance;
    @ViewInject(R.id.tableRow_finish)
    private TableRow tableRow_finish;
    @ViewInject(R.id.tableRow_clock)
    private TableRow tableRow_clock;
    @ViewInject(R.id.tableRow_back_mend)
    private TableRow tableRow_back_mend;
    @ViewInject(R.id.view_back_mend)
    private View view_back_mend;
    /**
     * Login name read from the "User" preference; empty if none is saved, and appended to several
     * page URLs.
     */
    private  String user;
    private  String userName;
    /**
     * Defaults to 0, which matches no role code, so the extra rows stay hidden.
     */
    private  int role;
    private SharedPreferencesHelper sharedP;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any annotated view field is used, or those fields are still
        // null.
        x.view().inject(this);
        txt_title.setText("我的");
        txt_title.setVisibility(View.VISIBLE);
        SharedPreferences pref;
        // The "data" file holds the user names; the role and company come from the separate
        // SharedPreferencesHelper store.
        pref = getSharedPreferences("data", MODE_PRIVATE);
        user=pref.getString("User","");
        userName=pref.getString("UserName","");
        user_info.setText(user);
        sharedP = new SharedPreferencesHelper(this);
        // The cast assumes the stored value is an Integer; the default 0 is boxed as one.
        role = (int) sharedP.getValue("roleId", 0);
        //显示/隐藏菜单
        Integer[] customerRole={GlobalInfo.appUserCustomerManager,GlobalInfo.appUserCustomerArea,GlobalInfo.appUserCustomerManagerJ,GlobalInfo.appUserCustomerAreaJ};
        // contains(role) autoboxes the int, and Integer equality compares values, so a role of
        // 0x12 (18) matches.
        List list = Arrays.asList(customerRole);
        // Together with the two direct comparisons this covers 0x06 and 0x11 through 0x15, the
        // same six roles that the maintenance row checks on click.
        if(role==GlobalInfo.appUserCustomer||list.contains(role)||role==GlobalInfo.appUserCustomerJ)
        {
            tableRow_maintenance.setVisibility(View.VISIBLE);
            view_maintenance.setVisibility(View.VISIBLE);
            tableRow_clock.setVisibility(View.VISIBLE);
            tableRow_finish.setVisibility(View.VISIBLE);
            view_finish.setVisibility(View.VISIBLE);
            tableRow_back_mend.setVisibility(View.VISIBLE);
            view_back_mend.setVisibility(View.VISIBLE);

        }
    }

    // 使用注解的方式配置点击事件
    @Event(type = View.OnClickListener.class ,value = {
            R.id.tableRow_solution,
            R.id.tableRow_record,
            R.id.tableRow_maintenance,
            R.id.tableRow_finish,
            R.id.tableRow_clock,
            R.id.tableRow_learn,
            R.id.btn_loginout,
            R.id.tableRow_back_mend,
            R.id.iv_left_icon,
            R.id.tableRow_device,
    } )

    private void MyOnClick(View view) {
        // view 的点击事件
        String url;
        String title;
        // Every id listed in the annotation is handled here; any other view falls through to the
        // default and does nothing.
        switch (view.getId()) {
            case R.id.iv_left_icon: // 左上角的返回点击事件
                finish();
                break;
            case R.id.tableRow_solution:
                url = "http://mobile.app-portal.example/mobile/amendment/" ;
                title=getResources().getString(R.string.html_me_case_check);
                // This row opens through toCaseInput, while the record, maintenance and finish
                // rows use toShowH5.
                startActivityUtils.toCaseInput(this, url, title);
                break;
            case R.id.tableRow_record:
                url = "http://mobile.app-portal.example/mobile/record/" ;
                title=getResources().getString(R.string.me_record_title);
                toShowH5(url, title);
                break;
            case R.id.tableRow_maintenance:
                Integer[] customerRole={GlobalInfo.appUserCustomer,GlobalInfo.appUserCustomerManager,GlobalInfo.appUserCustomerArea,GlobalInfo.appUserCustomerManagerJ,GlobalInfo.appUserCustomerAreaJ,GlobalInfo.appUserCustomerJ};
                List list = Arrays.asList(customerRole);
                // The role is checked again on click, so the page opens only for the six customer
                // roles even if the row became visible some other way.
                if(list.contains(role)) {
                    url = "http://mobile.app-portal.example/mobile/mend/";
                    title=getResources().getString(R.string.me_record_maintenance);
                    toShowH5(url, title);
                }
                break;
            case R.id.tableRow_finish:
                // The user name is the last path segment; with no saved user, the URL ends in
                // "all/".
                url = "http://mobile.app-portal.example/mobile/finish/all/"+user;

                title=getResources().getString(R.string.me_finish);
                toShowH5(url, title);

                break;
            case R.id.tableRow_clock:
                // Company id defaults to "0" and coordinates to empty strings when they were never
                // stored.
                String factoryCompanyID = (String) sharedP.getValue("userCompanyID", "0");
                String locationLongitude = (String) sharedP.getValue("locationLongitude", "");
                String locationLatitude = (String) sharedP.getValue("locationLatitude", "");
                //打卡地址参数：用户名、用户角色id、所属公司id、经度、纬度
                String clockUrl="https://signin.app-portal.example/#/signIn?fromTag=7&username="+user+"&authorityNum="+role+"&companyId="+factoryCompanyID+"&lng="+locationLongitude+"&lat="+locationLatitude;
                String vueTitle=getResources().getString(R.string.me_clock);
                new startActivityUtils().toVueWebViewActivity(this, clockUrl, vueTitle, false);
                break;
            case R.id.tableRow_back_mend:
                String urlM = "https://repair.app-portal.example/repair/?username=" + user + "&operator=" + userName;
                String titleM="";
                // An empty title is passed, unlike the clock row.
                new startActivityUtils().toVueWebViewActivity(this, urlM, titleM, false);
                break;
            case R.id.btn_loginout:// 退出登录
                showLoginOutDialog();
                break;
            default:
                break;

        }
    }
    /**
     * The URL and title go inside a nested Bundle under the "bundle" extra, under the keys
     * "articleUrl" and "title", so the target activity must read them from there.
     */
    private void toShowH5(String urlP,String titleP){
        Intent intent;
        Bundle bundle;
        intent = new Intent(MeMainActivity.this, ShowArticleActivity.class);
        bundle = new Bundle();  // 存放数据
        bundle.putString("articleUrl", urlP);   // 文章地址
        bundle.putString("title", titleP);   // 标题
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
    private void showLoginOutDialog()
    {
        //退出登录的对话框
        ToolkitDialog.Builder builderLoginout = new ToolkitDialog.Builder(MeMainActivity.this);
        builderLoginout.setTitle(R.string.text_exit_login);
        builderLoginout.setMessage(R.string.text_confirm_exit_login);
        builderLoginout.setPositiveButton(R.string.btn_positive,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 退出登录不只是清空用户名，手机号码，不会自动登录
                        ClearLoginParams();
                        // 通知运维主页面和周边H5主页面，重置界面状态，需要重新登录
                        if (operaMainActivity.instance != null) {
                            operaMainActivity.instance.sendMessageId(1);
                        }
                        if (Html5MainActivity.instance != null) {
                            Html5MainActivity.instance.sendMessageId(0);
                        }
                        if (factoryMainActivity.instance != null) {
                            factoryMainActivity.instance.sendMessageId(1);
                        }
                        // The login screen is started before this one finishes, so Back does not
                        // return to the "My" screen.
                        startActivity(new Intent(MeMainActivity.this, LoginActivity.class));
                        MeMainActivity.this.finish();
                    }
                });
        builderLoginout.setNegativeButton(R.string.btn_negative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builderLoginout.createDialog().show();
    }

    //退出登录并且清空相关参数
    private void ClearLoginParams() {
        // Clearing goes through the shareDataUtils store; the "data" preferences read in onCreate
        // are not cleared here.
        shareDataUtils sharedPreUtils = shareDataUtils.getInstance(this);
        sharedPreUtils.clearParams();
    }
}
