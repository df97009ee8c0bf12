/*
 * Hosts the operations main screen: a pager with one tab, a title bar, and QR scanning of machine
 * serial numbers. onCreate reads the launch bundle, builds the pager and title bar, and registers
 * itself as the result listener of a toGetNetData helper. After a scan returns, checkMacRegister
 * asks the helper whether the machine is archived, and getDataResult then fetches guest time,
 * offers a registration dialog or shows a toast, depending on role. The guest-time HTTP callback
 * stores totalSecond or msgDesc and posts a message id to handler, which then opens the detail
 * screen or shows a toast.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.getNetDataResultListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.myBDLocationListener;
import com.it.hnc.cloud.activity.operaActivity.maintenance.AlarmResolutionUploadActivity;
import com.it.hnc.cloud.bean.html5MainBean.macRegisterGroupList;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.scanner.CaptureActivity;
import com.it.hnc.cloud.ui.ContralSlidingViewpager;
import com.it.hnc.cloud.ui.PopWindows.MenuPopupWindow;
import com.it.hnc.cloud.ui.PopWindows.listPopupWindow;
import com.it.hnc.cloud.ui.TitleBar;
import com.it.hnc.cloud.ui.Widget.ToolkitDialog;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.crhandler.CrashApplication;
import com.it.hnc.cloud.utils.netDataUtils.toGetNetData;
import com.it.hnc.cloud.utils.shareDataUtils.shareDataUtils;
import com.it.hnc.cloud.utils.startActivityUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class operaMainActivity extends FragmentActivity implements View.OnClickListener ,getNetDataResultListener{
    /**
     * Static reference to the most recently created instance, set in onCreate once title and
     * listener setup have run without throwing.
     */
    public static operaMainActivity instance=null;
    private ImageView mImageView;
    private ContralSlidingViewpager mViewPager;
    private RadioGroup myRadioGroup;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout layout;
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private LocalActivityManager manager = null;
    /**
     * Base id for the tab RadioButtons: the button for page n is looked up as _id + n, so page 1
     * maps to id 1001.
     */
    private int _id = 1000;
    /**
     * Must not exceed menuTitle.length, or getTitleInfo throws ArrayIndexOutOfBoundsException,
     * which onCreate catches, skipping all later setup.
     */
    private int titleMenuNum=1;
    private String[] menuTitle={"列表"};
    private FragmentManager m_FragmentManager = null;

    /**
     * Stays -2 only when no bundle arrives; with a bundle lacking "factoryId", Bundle.getInt
     * yields 0.
     */
    private int factoryCompanyId=-2;//生产厂家ID
    private String fromActivity;
    private String fromMenuStr;
    private boolean isBackBtn;

    private SharedPreferencesHelper sharedP;
    private listPopupWindow.Listener listener;
    private String scannedMacSN="";//用户扫描后保存的MacSn
    private String scannedStr="";//扫描到的Mac SN信息
    /**
     * onActivityResult recognises "0", "-1", "1" and "2"; any other value leaves the scan
     * unhandled.
     */
    private String scannedUploadFlag="-1";//上传二维码时返回的状态标志
    private toGetNetData netData=new toGetNetData();

    private ImageView iv_rightIco;
    /**
     * Message ids for handler; id 1 finishes the activity.
     */
    private final int TIME_DOWN_OK=2;//有效累计时间
    private final int TIME_DOWN_ERRO=3;//获取累计时间失败
    private String userPhone="";
    private long totalSecond;
    private String msgDesc="获取数据失败";

    /**
     * Request codes passed to startActivityForResult; 3 is used for archive registration in
     * toRegisterArchive.
     */
    private int startActivityScan=0;
    private int startActivityArchiveReg=1;
    /**
     * Read from the "roleId" preference (default 0) and compared with GlobalInfo.appUserGuest to
     * choose the post-scan behaviour.
     */
    private int role;
    private List<macRegisterGroupList.DataBean> registerGroupList = new ArrayList<>();
    private String searchParam=null;
    private List<Map<String,Object>> titleList=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_opera_main);
        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mViewPager = (ContralSlidingViewpager) findViewById(R.id.pager);
        iv_rightIco= (ImageView)findViewById(R.id.tv_title_right);
        // Single-activity mode; dispatchCreate hands it the saved state so its hosted activities
        // can be restored.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        // Everything after the view lookups runs inside this try. Any exception is only logged,
        // and the remaining setup steps are skipped.
        try {
            // Order matters: getTitleInfo, through iniVariable, sets the adapter as page-change
            // listener, then iniListener replaces it, because setOnPageChangeListener keeps only
            // one listener.
            getTitleInfo();
            iniListener();
            instance=this;
            sharedP = new SharedPreferencesHelper(this);
            // getValue returns Object, so the stored value must be an Integer or the cast throws
            // and the rest of setup is skipped.
            role=(int)sharedP.getValue("roleId", 0);
            toSetToolBar();
            // Must be bound before any scan, since checkMacRegister results come back only through
            // getDataResult.
            netData.setResultListener(this);
            MyActivityManager.addActivity(this);
        }catch(Exception e){
            Log.d("aa",e.toString());
        }
    }
    /**
     * Created on the main thread, so messages posted from HTTP callbacks are handled there, where
     * toasts and activity starts are allowed.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_DOWN_OK:
                    // Relies on totalSecond and scannedMacSN being set before TIME_DOWN_OK is
                    // posted.
                    startActivityUtils.startDetailTodayActivityUtils(operaMainActivity.this,true,totalSecond,scannedMacSN,false);
                break;
                case TIME_DOWN_ERRO:
                    Toast.makeText(operaMainActivity.this, msgDesc, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    operaMainActivity.this.finish();
                    break;
            }
        }
    };
    /**
     * Ignores the call only if handler is null.
     */
    public void sendMessageId(int msgId) {
        if(handler!=null) {
            handler.sendEmptyMessage(msgId);
        }
    }
    /**
     * Builds the tab titles, sets up the pager and reads the launch bundle. fromActivity stays
     * null when there is no bundle or no "fromActivity" key.
     */
    private void getTitleInfo() throws Exception{
        for(int i=0;i<titleMenuNum;i++){
            Map<String,Object> map=new HashMap<>();
            map.put("title",menuTitle[i]);
            titleList.add(map);
        }
        // The tab strip is hidden, so paging is driven only by the pager itself.
        mHorizontalScrollView.setVisibility(View.GONE);
        iniVariable();
        Intent intent = this.getIntent();//获取已有的intent对象
        if(intent!=null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                isBackBtn = bundle.getBoolean("isBack");
                factoryCompanyId = bundle.getInt("factoryId");
                fromActivity = bundle.getString("fromActivity");
                fromMenuStr= bundle.getString("fromMenu");
                // searchParam is read only when the caller is startActivityUtils.fromActivity[5];
                // otherwise it stays null.
                if(fromActivity != null && fromActivity.equals(startActivityUtils.fromActivity[5])){
                    searchParam= bundle.getString("searchParam");
                }
            }
        }
        // When opened from fromActivity[3], selects the second page and, if the radio group and
        // button exist, its tab.
        if(fromActivity != null && fromActivity.equals(startActivityUtils.fromActivity[3])){
            RadioButton rb = (RadioButton) findViewById(_id+1);
            if(rb != null && myRadioGroup != null) {
                myRadioGroup.check(rb.getId());
            }
            mViewPager.setCurrentItem(1);
        }
    }
    //初始化变量
    private void iniVariable() throws Exception{
        m_FragmentManager = getSupportFragmentManager();
        // The adapter gets both the fragment manager and the pager, and is also installed as
        // page-change listener until iniListener replaces it.
        BaseOperaViewPagerAdapter adapter = new BaseOperaViewPagerAdapter(m_FragmentManager,mViewPager);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(adapter);
    }

    // 初始化监听器
    private void iniListener() {
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    private void setIconEnable(Menu menu, boolean enable)
    {
        try
        {
            // MenuBuilder is internal, so it is reached by reflection; any failure is only
            // printed, and the menu still inflates without icons.
            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            //MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征)
            m.invoke(menu, enable);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        setIconEnable(menu,true);
        getMenuInflater().inflate(R.menu.opera_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_usr) {
            Intent intent = new Intent(this, operaSettingActivity.class);
            this.startActivity(intent);
        }
        if (item.getItemId() == R.id.action_scan) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent,startActivityScan);
        }

        // Both items start their activity and still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every recognised flag leads to the same registration check for the scanned serial.
        if (requestCode == startActivityScan) {
            if(data!=null) {
                scannedUploadFlag = data.getStringExtra("resultCode");
                scannedMacSN = data.getStringExtra("macSn");
                scannedStr=data.getStringExtra("scannedStr");
                if (scannedUploadFlag.equals("0") || scannedUploadFlag.equals("-1")) {
                    checkMacRegister(scannedMacSN);
                }else if(scannedUploadFlag.equals("1")){
                    checkMacRegister(scannedMacSN);
                }else if(scannedUploadFlag.equals("2")) {
                    checkMacRegister(scannedMacSN);
                }
            }
        }else if(requestCode == startActivityArchiveReg){
            if(resultCode == 1 && data != null){

            }
        }else if(requestCode == 3){
            if(resultCode == 1 && data != null){
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from netData, which onCreate bound to this activity.
        netData.canselListener();
        // The global current machine SN is cleared only when the screen was opened with "isBack"
        // set.
        if(isBackBtn){
            GlobalInfo.setCurrentMacSN(null);
        }
    }
    /**
     * 按两次才能退出程序
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            long secondTime = System.currentTimeMillis();
            // With isBackBtn true the guard never applies, and back behaves normally.
            if (secondTime - firstTime > 2000&&!isBackBtn) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    private void toSetToolBar(){
        TitleBar titleBar=new TitleBar(this);
        titleBar.setLeftIco(R.drawable.back);
        titleBar.setMiddleText(getResources().getString(R.string.html_main_user_title));
        titleBar.setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only factory users get the add icon, which opens registration with no serial.
        boolean isFactoryUser=shareDataUtils.getInstance(this).isFactoryUser(0);
        if(isFactoryUser) {
            titleBar.setRightIcoTwo(R.drawable.menu_add);
            titleBar.setRightIcoListeningTwo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toRegisterArchive(null);
                }
            });
        }
    }
    private void checkMacRegister(String macSn){
        // The answer arrives in getDataResult tagged with toGetNetData.checkArchiveRegister.
        netData.checkMacRegister(macSn, toGetNetData.checkArchiveRegister);
    }
    /**
     * Sends the scanned SN (null from the add icon) together with factoryCompanyId and request
     * code 3.
     */
    private void toRegisterArchive(String macSN){
        new startActivityUtils().macRegister(this,factoryCompanyId,macSN,true,null,3);
    }

    @Override
        public void getDataResult(Object type, int resultCode, String flag) {
        // resultCode 1 (archived) fetches scan time for guests only; 0 (not archived) offers
        // registration to non-guests and shows a toast to guests; other codes do nothing.
        if(flag.equals(toGetNetData.checkArchiveRegister)){
            UserPermission permission=(UserPermission)type;
            switch (resultCode){
                case 1://成功，已入档
                    if(role == GlobalInfo.appUserGuest){
                        getGuestTime();
                    }
                    break;
                case 0://未入档
                    if(role != GlobalInfo.appUserGuest){
                        showNoticeDialog();
                    }else{
                        Toast.makeText(this,"当前设备暂未入网",Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }else if(flag.equals(toGetNetData.uploadScannedStr)){
            UserPermission permission=(UserPermission)type;
            Toast.makeText(this,permission.getMsgDesc(),Toast.LENGTH_LONG).show();
        }
    }
    public void showNoticeDialog() {
        ToolkitDialog.Builder builderLoginout = new ToolkitDialog.Builder(this);
        builderLoginout.setTitle(R.string.archive_register_title);
        builderLoginout.setMessage(R.string.archive_register_info);
        builderLoginout.setPositiveButton(R.string.archive_register_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Registers the serial from the most recent scan.
                        toRegisterArchive(scannedMacSN);
                        dialog.dismiss();
                    }
                });
        builderLoginout.setNegativeButton(R.string.archive_register_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builderLoginout.createDialog().show();
    }
    /**
     * Item order must match the cases in setPopupWindowListener: 0 scan, 1 fault entry, 2
     * settings, 3 Me.
     */
    private void toShowMenu(){
        List<String> menuList=new ArrayList<>();
        menuList.add("扫一扫");
        menuList.add("故障录入");
        menuList.add("设置");
        menuList.add("我的");
        setPopupWindowListener();
        // A new popup is built only when none exists or the previous one is no longer showing.
        if(mWindow==null||!mWindow.isShowing()){
            mWindow=new MenuPopupWindow(this, menuList,listener,iv_rightIco);
        }
    }
    private MenuPopupWindow mWindow;
    private void setPopupWindowListener(){
        // The listener is rebuilt on each call, so each popup gets a fresh instance.
        listener=null;
        listener = new  listPopupWindow.Listener(){
            @Override
            public void onPopupWindowDismissListener() {
            }

            @Override
            public void onItemClickListener(int selectPosition) {
                switch (selectPosition){
                    case 0:
                        // Location is requested through CrashApplication only while
                        // myBDLocationListener.isFirstLoc is false, before the scanner opens.
                        if(!myBDLocationListener.isFirstLoc) {
                            CrashApplication.toLocation();
                        }
                        Intent intent = new Intent(operaMainActivity.this , CaptureActivity.class);
                        startActivityForResult(intent,startActivityScan);
                        break;
                    case 1:
                        intent = new Intent(operaMainActivity.this , AlarmResolutionUploadActivity.class);
                        operaMainActivity.this.startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(operaMainActivity.this , operaSettingActivity.class);
                        operaMainActivity.this.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(operaMainActivity.this , MeMainActivity.class);
                        operaMainActivity.this.startActivity(intent);
                        break;
                }
            }
        };
    }
    private void getGuestTime(){
        // Username comes from the "User" preference, default empty.
        userPhone=(String) sharedP.getValue("User", "");
        RequestParams params=new RequestParams("https://api.cloud-service.example/HncWeb//ScanTempGuest.action?");
        params.addQueryStringParameter("username", userPhone);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onFinished() {
            }
            @Override
            public void onSuccess(String result) {
                JSONObject obj=null;
                try {
                    obj=new JSONObject(result);
                    // MsgCode 0 means success: Data.time goes to totalSecond. Any other code shows
                    // MsgDesc. A parse error is only printed, and no message is posted.
                    int msgCode=obj.getInt("MsgCode");
                    if(msgCode==0){
                        JSONObject stateNum=obj.getJSONObject("Data");
                        totalSecond=stateNum.getLong("time");
                        sendMessageId(TIME_DOWN_OK);
                    }else{
                        msgDesc=obj.getString("MsgDesc");
                        sendMessageId(TIME_DOWN_ERRO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                // Network errors show msgDesc, which holds the default text or the last server
                // description.
                sendMessageId(TIME_DOWN_ERRO);
            }
        });
    }
    /**
     * These three getters expose launch-bundle values read in getTitleInfo; each is null when not
     * supplied.
     */
    public String getFromMenuStr() {
        return fromMenuStr;
    }

    public String getFromActivity() {
        return fromActivity;
    }

    public String getSearchParam() {
        return searchParam;
    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab strip in step by clicking the RadioButton with id _id + position; page
            // 0 maps to id 1000.
            RadioButton radioButton = (RadioButton)findViewById(_id + position);
            radioButton.performClick();
        }

    }
}
