/*
 * Shows a two-tab home screen: a ViewPager that cannot be swiped holds two fragments
 * (factoryUserGroupFrag and factoryGroupMapFrag), with tab headers and a sliding underline that
 * follow the pager. On create it reads an optional "fromMenu" entry, builds the pager, wires the
 * title bar's menu icon, and asks the network for the group list of the stored company ID. All
 * network results come back through getDataResult. The popup menu opens the scanner and other
 * screens. A scan result triggers a registration check, which either offers to register the device
 * or sends the scanned data to a screen chosen by the scan's result flag. The static instance and
 * the handler let other code close this activity.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.MeMainActivity;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.getNetDataResultListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.myBDLocationListener;
import com.it.hnc.cloud.activity.operaActivity.maintenance.AlarmResolutionUploadActivity;
import com.it.hnc.cloud.activity.operaActivity.maintenance.MaintCommitActivity;
import com.it.hnc.cloud.activity.operaActivity.operaSettingActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.ArchiveRegisterActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.UploadScannDataActivity;
import com.it.hnc.cloud.bean.html5MainBean.macRegisterGroupList;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.scanner.CaptureActivity;
import com.it.hnc.cloud.ui.NoScrollViewPager;
import com.it.hnc.cloud.ui.PopWindows.MenuPopupWindow;
import com.it.hnc.cloud.ui.PopWindows.listPopupWindow;
import com.it.hnc.cloud.ui.TitleBar;
import com.it.hnc.cloud.ui.Widget.ToolkitDialog;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.crhandler.CrashApplication;
import com.it.hnc.cloud.utils.netDataUtils.macRegisterGetGrouplist;
import com.it.hnc.cloud.utils.netDataUtils.toGetNetData;
import com.it.hnc.cloud.utils.startActivityUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主页
 */
@ContentView(R.layout.activity_factory_main)
public class factoryMainActivity extends FragmentActivity implements getNetDataResultListener {
    /**
     * Pages in tab order: index 0 belongs to tab1 and the left header, index 1 to tab2 and the
     * right header; getItem and changeTabColor depend on this order.
     */
    private List<Fragment> fragmentList;
    private TabOnClickListener onClickListener;
    private MenuPopupWindow mWindow;
    /**
     * Replaced by setPopupWindowListener each time the menu icon is tapped, before a popup is
     * built with it.
     */
    private listPopupWindow.Listener listener;
    @ViewInject(R.id.tv_title_right)
    private ImageView iv_rightIco;
    private FragmentPagerAdapter mPagerAdapter;
    private SharedPreferencesHelper sharedP;
    @ViewInject(R.id.factory_pager)
    private NoScrollViewPager mViewPager;
    @ViewInject(R.id.imgLeft)
    private ImageView imgLeft;
    @ViewInject(R.id.linLeft)
    private LinearLayout linLeft;
    @ViewInject(R.id.imgRight)
    private ImageView imgRight;
    @ViewInject(R.id.linRight)
    private LinearLayout linRight;
    @ViewInject(R.id.tab1)
    private TextView tab1Text;


    @ViewInject(R.id.tab_line)
    private View tabLine;
    @ViewInject(R.id.tab2)
    private TextView tab2Text;

    /**
     * Serial number from the last scan; it is sent to the registration check and to the register
     * screen.
     */
    private String scannMacSN = "";
    /**
     * Raw scanned text, passed to whichever screen dealScannedData picks.
     */
    private String scannedStr = "";
    /**
     * Outcome code from the scanner. "0", "1" and "2" each pick a destination in dealScannedData;
     * "-1" is the starting value and passes the check in onActivityResult, but dealScannedData
     * does nothing for it.
     */
    private String scannedUploadFlag = "-1";
    private List<macRegisterGroupList.DataBean> registerGroupList = new ArrayList<>();//设备厂及其用户单位，供设备注册选择

    /**
     * Request codes: 0 for the scanner and 1 for the register screen, so that onActivityResult can
     * tell the two results apart.
     */
    private int startActivityScan = 0;
    private int startActivityArchiveReg = 1;
    private String fromMenuStr;//从H5首页哪个菜单进入，选中公司后据此跳转

    /**
     * Screen width and height in pixels, filled in by initView; the tab underline uses the width.
     */
    int wh[]; //宽度高度
    /**
     * Set at the end of onCreate so that other code can reach the running activity, for example to
     * call sendMessageId.
     */
    public static factoryMainActivity instance = null;


    /**
     * 给mainactivity发送消息，
     *
     * @param msgId
     */
    public void sendMessageId(int msgId) {
        // Only message id 1 is acted on, and it finishes the activity; other ids are ignored. The
        // handler is created with the activity, so handleMessage runs on the main thread.
        if (handler != null) {
            handler.sendEmptyMessage(msgId);
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    factoryMainActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature must be requested before content is set, and x.view().inject sets
        // the @ContentView layout, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        sharedP = new SharedPreferencesHelper(this);
        // Extras are read from a nested bundle stored under "bundle"; when it is absent,
        // fromMenuStr stays null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            fromMenuStr = bundle.getString("fromMenu");
        }
        // initAdapter must run before initView, because initView hands mPagerAdapter to the pager.
        initAdapter();
        initView();
        initTitle();
        // Fetches the group list asynchronously, using "-1" when no company ID is stored;
        // getDataResult keeps the list only when its result code is 0.
        macRegisterGetGrouplist groupListNet = new macRegisterGetGrouplist();
        groupListNet.setResultListener(this);
        groupListNet.getFactoryGroupData((String) sharedP.getValue("userCompanyID", "-1"));
        instance = this;
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        String title = getResources().getString(R.string.app_name_name);

        // The second right icon opens the popup menu built in toShowMenu.
        new TitleBar(this)
                .setLeftIco(R.drawable.hzsk_simple_logo)
                .setRightIcoTwo(R.drawable.menu_add)
                .setTitleText(title)
                .setRightIcoListeningTwo(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        toShowMenu();
                    }
                });
    }


    /***
     * 初始化Fragment 列表
     */
    private void initAdapter() {
        fragmentList = new ArrayList<>();


        Fragment fragment1 = new factoryUserGroupFrag();
        Fragment fragment2 = new factoryGroupMapFrag();


        fragmentList.add(fragment1);
        fragmentList.add(fragment2);


        // getItem returns the same fragment instances held in fragmentList, so each tab keeps one
        // fragment object.
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

        };
    }

    private void initView() {

        linLeft.setClickable(true);
        linRight.setClickable(true);
        onClickListener = new TabOnClickListener();
        tab1Text.setOnClickListener(onClickListener);
        tab2Text.setOnClickListener(onClickListener);
        linLeft.setOnClickListener(onClickListener);
        linRight.setOnClickListener(onClickListener);


        DisplayMetrics dm = new DisplayMetrics(); //获取当前窗体的宽度和高度
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only the width is read later, as the underline's size in onPageScrolled.
        wh = new int[]{dm.widthPixels, dm.heightPixels}; //0->width 1->height, 宽度和高度放到数组中

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each tab takes half the screen width. On a 1080-pixel screen lineWidth is 540,
                // so halfway between the pages (position 0, offset 0.5) the underline's left
                // margin is 270 and its width 540.
                int lineWidth = getLineWidth(2);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
                params.leftMargin = (int) ((position + positionOffset) * lineWidth);
                params.width = wh[0] / 2;
                tabLine.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header highlight in step when the page changes.
                changeTabColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /***
     * 获取标题栏指示标的长度
     *
     * @param tabCount
     * @return
     */
    public int getLineWidth(int tabCount) {

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Integer division: a 1081-pixel width with 2 tabs gives 540.
        return metric.widthPixels / tabCount;
    }

    /***
     * 将点击中的Tab 设置为高亮
     *
     * @param position
     */
    private void changeTabColor(int position) {
        //先将全部Tab重置为未选中状态
        resetTabColor();
        // Only positions 0 and 1 get a highlight; any other value leaves both tabs in the reset
        // state.
        if (position == 0) {
            tab1Text.setTextColor(getResources().getColor(R.color.white));
            linLeft.setBackgroundColor(getResources().getColor(R.color.bj_main_bg));
            imgLeft.setImageResource(R.drawable.factory_main_users_checked);
        }
        if (1 == position) {
            tab2Text.setTextColor(getResources().getColor(R.color.white));
            linRight.setBackgroundColor(getResources().getColor(R.color.bj_main_bg));
            imgRight.setImageResource(R.drawable.factory_main_map_checked);
        }

    }

    /***
     * 设置全部tab 为未选中状态
     */
    private void resetTabColor() {
        tab1Text.setTextColor(getResources().getColor(R.color.bj_main_bg));
        tab2Text.setTextColor(getResources().getColor(R.color.bj_main_bg));
        linLeft.setBackgroundColor(getResources().getColor(R.color.unselect_menu));
        linRight.setBackgroundColor(getResources().getColor(R.color.unselect_menu));
        imgLeft.setImageResource(R.drawable.factory_main_users_unchecked);
        imgRight.setImageResource(R.drawable.factory_main_map_unchecked);
    }

    /***
     * 按两次返回后退出
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long secondTime = System.currentTimeMillis();
            // A first Back press, or one more than 2000 ms after the last warning, shows a toast
            // and consumes the key. A second press within 2000 ms goes to the default handling,
            // which closes the screen. Example: presses at 5000 and 6500 ms; the first stores
            // 5000, the second gap is 1500, so the screen closes. Because firstTime starts at 0,
            // the first press always warns.
            if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;//更新firstTime
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setIconEnable(Menu menu, boolean b) {

        try {
            // Reaches the hidden menu class by reflection to show icons in the options menu; any
            // failure is printed and the menu appears without icons.
            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            //通过反射执行一个方法
            m.invoke(menu, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setIconEnable(menu, true);
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.opera_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only action_usr is handled here, by opening factorySettingActivity; every item then also
        // goes to the default handling.
        if (item.getItemId() == R.id.action_usr) {
            Intent intent = new Intent(this, factorySettingActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The scanner's result is used whatever its resultCode, as long as data came back; the
        // three extras are kept in fields for the later steps.
        if (requestCode == startActivityScan && data != null) {
            scannedUploadFlag = data.getStringExtra("resultCode");
            scannMacSN = data.getStringExtra("macSn");
            scannedStr = data.getStringExtra("scannedStr");//用来传到主测点上用的

            // For the flags "0", "-1", "1" and "2" the device's registration is checked; the
            // answer arrives in getDataResult under the checkArchiveRegister flag.
            if (scannedUploadFlag.equals("0") || scannedUploadFlag.equals("-1") || scannedUploadFlag.equals("1") || scannedUploadFlag.equals("2")) {
                toGetNetData netData = new toGetNetData();
                netData.setResultListener(this);
                netData.checkMacRegister(scannMacSN, toGetNetData.checkArchiveRegister);
            }

        } else if (requestCode == startActivityArchiveReg && resultCode == 1 && data != null) {
            // Coming back from the register screen with result code 1 continues with the data
            // saved from the scan.
            dealScannedData();

        }

    }

    @Override
    public void getDataResult(Object type, int resultCode, String flag) {
        // Results from different requests share this callback and are told apart by their flag
        // string.
        if (flag.equals(toGetNetData.checkArchiveRegister)) {
            UserPermission permission = (UserPermission) type;
            // Code 0 means the device is not registered, so the user is asked first; code 1 routes
            // the scan directly; other codes do nothing.
            switch (resultCode) {
                case 0://未注册需要注册
                    showNoticeDialog();
                    break;
                case 1:
                    dealScannedData();
                    break;
            }
        } else if (flag.equals(toGetNetData.uploadScannedStr)) {
            UserPermission permission = (UserPermission) type;
            // Shows the server's message for the upload result.
            Toast.makeText(this, permission.getMsgDesc(), Toast.LENGTH_LONG).show();
        } else if (flag.equals(macRegisterGetGrouplist.macRegisterGetGroupList) && resultCode == 0) {
            // The group list is replaced only on result code 0; otherwise the earlier list (empty
            // at first) stays.
            registerGroupList = ((macRegisterGroupList) type).getData();
        }
    }

    /**
     * 提示是否注册
     */
    public void showNoticeDialog() {

        // Yes opens the register screen for the last scanned serial; No only closes the dialog.
        ToolkitDialog.Builder builderLoginout = new ToolkitDialog.Builder(this);
        builderLoginout.setTitle(R.string.archive_register_title);
        builderLoginout.setMessage(R.string.archive_register_info);
        builderLoginout.setPositiveButton(R.string.archive_register_ok,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        toRegisterArchive(scannMacSN);
                        dialog.dismiss();
                    }
                });
        builderLoginout.setNegativeButton(R.string.archive_register_no, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builderLoginout.createDialog().show();

    }

    /**
     * 设备档案登记
     * @param macSn
     */
    public void toRegisterArchive(String macSn) {
        Intent intent = new Intent(this, ArchiveRegisterActivity.class);
        Bundle bundle = new Bundle();
        // The makers and their user companies loaded in onCreate; empty until they arrive. The raw
        // cast requires the data to be an ArrayList of Parcelables.
        bundle.putParcelableArrayList("listData", (ArrayList) registerGroupList);
        // The register screen also gets the scanned serial, isFactoryUser false and factoryId -1.
        bundle.putString("macSN", macSn);
        bundle.putBoolean("isFactoryUser",false);
        bundle.putInt("factoryId",-1);
        intent.putExtra("bundle", bundle);
        // Started with request code 1, so a successful return resumes through dealScannedData.
        startActivityForResult(intent, startActivityArchiveReg);
    }


    /**
     * 菜单显示
     */
    private void toShowMenu() {
        // Item order must match the positions in setPopupWindowListener: 0 scan, 1 fault entry, 2
        // settings, 3 my page.
        List<String> menuList = new ArrayList<>();

        menuList.add("扫一扫");
        menuList.add("故障录入");
        menuList.add("设置");
        menuList.add("我的");
        setPopupWindowListener();
        // A new popup is built only when none exists or the last one is hidden, so tapping while
        // it shows does nothing.
        if (mWindow == null || !mWindow.isShowing()) {
            mWindow = new MenuPopupWindow(this, menuList, listener, iv_rightIco);
        }
    }

    /**
     * 右上角菜单点击
     */
    private void setPopupWindowListener() {
        listener = null;
        listener = new listPopupWindow.Listener() {
            @Override
            public void onPopupWindowDismissListener() {
            }

            @Override
            public void onItemClickListener(int position) {
                switch (position) {
                    case 0://扫一扫
                        //检测定位结果
                        if (!myBDLocationListener.isFirstLoc) {
                            // When myBDLocationListener.isFirstLoc is false, a location request is
                            // started before the scanner opens.
                            CrashApplication.toLocation();
                        }
                        Intent intent = new Intent(factoryMainActivity.this, CaptureActivity.class);
                        // Request code 0 sends the scan result to the first branch of
                        // onActivityResult.
                        startActivityForResult(intent, startActivityScan);

                        break;
                    case 1://故障录入
                        Intent intent2 = new Intent(factoryMainActivity.this, AlarmResolutionUploadActivity.class);
                        startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(factoryMainActivity.this, operaSettingActivity.class);
                        startActivity(intent3);
                        break;

                    case 3://我的
                        Intent intent4 = new Intent(factoryMainActivity.this, MeMainActivity.class);
                        startActivity(intent4);
                        break;
                }
            }


        };
    }


    private void dealScannedData() {
        // The saved flag chooses the screen; "-1" or any other value opens nothing.
        if (scannedUploadFlag.equals("0")) {//已注册，到达主测点页面
            Intent intent4 = new Intent(this, UploadScannDataActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("scannedData", scannedStr);
            bundle.putString("macSN", scannMacSN);
            intent4.putExtra("bundle", bundle);
            startActivity(intent4);
        } else if (scannedUploadFlag.equals("1")) {//维修上传界面
            // Flag "1": the scanned text goes to the maintenance commit screen with false and no
            // extra data.
            startActivityUtils.toMaintCommitActivity(this, false, scannedStr, null);
        } else if (scannedUploadFlag.equals("2")) {//应急预案
            // Flag "2": the scanned text goes to the alarm display screen.
            startActivityUtils.toShowMaintAlarm(scannedStr, this);
        }
    }


    /**
     * Returns the "fromMenu" value read in onCreate, or null when the caller did not pass one.
     */
    public String getFromMenuStr() {
        return fromMenuStr;
    }

    /***
     * 类名：TabOnClickListener
     */
    private class TabOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // 先将Tab置为未选择状态
            resetTabColor();
            // The left header and tab1 both select page 0; the right header and tab2 both select
            // page 1. setCurrentItem also fires onPageSelected when the page changes, which sets
            // the same highlight again.
            switch (v.getId()) {
                case R.id.linLeft:
                case R.id.tab1:
                    mViewPager.setCurrentItem(0);
                    changeTabColor(0);
                    break;
                case R.id.linRight:
                case R.id.tab2:
                    mViewPager.setCurrentItem(1);
                    changeTabColor(1);
                    break;
            }
        }
    }

}
