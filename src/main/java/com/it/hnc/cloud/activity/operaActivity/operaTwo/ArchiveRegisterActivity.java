/*
 * Registers a device archive. The screen reads a MAC/SN, a factory ID, a list of factories with
 * their user units and a factory-user flag from the launching intent's "bundle" extra. The user
 * picks or names a factory and a user unit through drop-downs and create popups, and all fields go
 * out as query parameters in one HTTP POST. The chosen IDs live in shared fields,
 * selectHncFactoryId and selectCompanyId, where -1 / "-1" marks a newly typed name. The network
 * callback records an outcome code and message, and onFinished hands them to mHandler, which shows
 * a toast and, on success, sets a result and closes the screen.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.html5MainBean.macRegisterGroupList;
import com.it.hnc.cloud.bean.operaTwoBJ.UserPermission;
import com.it.hnc.cloud.ui.DropEditText.LineEditText;
import com.it.hnc.cloud.ui.PopWindows.archiveRegisterFactoryUserPop;
import com.it.hnc.cloud.ui.spinnerWindow.SpinerPopWindow;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.UserRoleManager;
import com.it.hnc.cloud.utils.myStrUtils;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_register_archive)
public class ArchiveRegisterActivity extends SlideBackActivity implements View.OnClickListener {
    @ViewInject(R.id.dialog_activity_middle)
    private TextView dialog_activity_middle;                  //Title
    @ViewInject(R.id.dialog_activity_back)
    private ImageView dialog_activity_back;                   //Back
    @ViewInject(R.id.linear_factory)
    private LinearLayout linear_factory;
    @ViewInject(R.id.linear_user)
    private LinearLayout linear_user;
    //---------------archive_message-----------------------------
    @ViewInject(R.id.register_archive_mac)
    private EditText register_archive_mac;                   //MAC
    @ViewInject(R.id.register_archive_no)
    private LineEditText register_archive_no;                       //设备编号
    @ViewInject(R.id.register_archive_type)
    private LineEditText register_archive_type;                 //设备型号
    @ViewInject(R.id.register_archive_name)
    private LineEditText register_archive_name;                 //设备名称
    @ViewInject(R.id.register_archive_city)
    private LineEditText register_archive_city;                   //城市
    @ViewInject(R.id.register_archive_address)
    private LineEditText register_archive_address;            //详细地址
    //---------------user_factory-----------------------------
    @ViewInject(R.id.register_archive_factory)
    private LineEditText register_archive_factory;              //设备厂
    /**
     * Opens the create popup for a new factory name; initFactoryData hides it when the factory is
     * fixed.
     */
    @ViewInject(R.id.register_archive_factory_add)
    private ImageView register_archive_factory_add;
    /**
     * Drop-down arrow for the factory picker; it switches between drop_up and drop_down as the
     * popup opens and closes.
     */
    @ViewInject(R.id.register_archive_factory_img)
    private ImageView register_archive_factory_img;
    @ViewInject(R.id.register_archive_user)
    private LineEditText register_archive_user;                 //用户单位（使用单位）
    @ViewInject(R.id.register_archive_user_add)
    private ImageView register_archive_user_add;
    @ViewInject(R.id.register_archive_user_img)
    private ImageView register_archive_user_img;
    //------------------------------------------------------------------------------------------
    @ViewInject(R.id.register_archive_btn_ok)
    private Button register_archive_btn_ok;                                     //注册
    @ViewInject(R.id.register_archive_btn_cancel)
    private Button register_archive_btn_cancel;                             //取消
    //------------------------------------------------------------------------------------------
    private SpinerPopWindow<String> factorySpinnerPopWindow;              //设备厂下拉列表
    private SpinerPopWindow<String> factoryUserSpinnerPopWindow;      //设备厂用户单位下拉列表
    /**
     * Both create popups share this field. Each add click replaces it, and the two save listeners
     * read their inputs from it.
     */
    private archiveRegisterFactoryUserPop createUserPopWin;                   //设备厂、用户单位新建Pop
    private SharedPreferencesHelper sharedP;
    //--------------内存--------------
    private String macSN = "";                                                          //MAC
    /**
     * Stays null until a response parses; onFinished checks it before reading msgCode.
     */
    private UserPermission userPermissiResult = null;                     //ArchiveRegister接口返回结果Bean
    //--------------上次传递过来的数据---------------------------
    private boolean isFactoryUser = false;
    //------------------------------------------------------------------------------------------
    private final int UP_MAC_OK = 1;
    /**
     * Result codes passed to setResult. The 1 here is not Activity.RESULT_OK (-1), while 0 equals
     * RESULT_CANCELED, so callers must compare with these constants.
     */
    public static final int backResultFlagOk = 1;                         //操作结果：注册成功
    private final int UP_MAC_ERRO = 2;
    public static final int backResultFlagErr = 0;                        //操作结果：注册错误
    /**
     * Message.what sent from onFinished. The start value -1 matches no handler case, so nothing is
     * shown when no outcome was recorded.
     */
    private int handleMesCode = -1;                                         //Handler
    /**
     * Default toast text. It is replaced by the server's msgDesc only on msgCode 0, so error
     * toasts show this text.
     */
    private String handleMsg = "设备注册失败，请重试";
    private List<String> factorySelectList = new ArrayList<>();           //工厂spinner Select数据列表
    private List<String> factoryUserSelectList = new ArrayList<>();       //用户spinner Select数据列表
    /**
     * Filled from the intent's listData parcelable list. Its indices match factorySelectList, so a
     * spinner position maps directly to an entry here.
     */
    private List<macRegisterGroupList.DataBean> selectGroupAndChildList = new ArrayList<>();    //工厂数据
    /**
     * User units of the currently chosen factory; their positions line up with
     * factoryUserSelectList.
     */
    private List<macRegisterGroupList.DataBean.UserCompBean> selectUserlist = new ArrayList<>();      //对应用户单位列表
    private int selectHncFactoryId = -1;                                                       //注册-选择的厂商ID，新建厂商时为-1
    private String selectCompanyId = "-1";                                                          //注册-选择厂商下的设备使用单位ID，新建用户单位时为-1
    /**
     * Read from shared preferences in initData, where -3 is the default when no role is stored.
     */
    private int roleId = -3;
    /**
     * Contact details of a newly created user unit. The create popup sets them, and they are sent
     * only when selectCompanyId is "-1".
     */
    private String userManager = "";
    private String userPhone = "";
    private String userAddress = "";
    //------------------------------------------------------------------------------------------
    //Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UP_MAC_OK:
                    Toast.makeText(ArchiveRegisterActivity.this, handleMsg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    setResult(backResultFlagOk, intent);
                    finish();
                    break;
                case UP_MAC_ERRO:
                    Toast.makeText(ArchiveRegisterActivity.this, handleMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * Injection must come before initData, which touches the bound views. A factory user whose
     * bundle carried no list gets the factory and user rows hidden and the company ID taken from
     * GlobalInfo.clickCompanyID; every other case builds the pickers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        dialog_activity_middle.setText("设备注册");
        sharedP = new SharedPreferencesHelper(this);
        initData();
        if(selectGroupAndChildList == null && isFactoryUser){
            linear_factory.setVisibility(View.GONE);
            linear_user.setVisibility(View.GONE);
            selectCompanyId = GlobalInfo.clickCompanyID;
        }else{
            //Init
            initFactoryData();
            // Runs after initFactoryData, which may already have loaded the first factory's user
            // units.
            initSelectCompanyView();
        }
    }


    /**
     * Copies the launch bundle into the fields and locks the MAC field when a macSN arrives. It
     * then registers click and focus listeners and makes the factory and user fields
     * non-focusable, so the keyboard cannot edit them and their text comes from the pickers and
     * popups.
     */
    private void initData() {
        //------------------本地数据---------------------------------------------------------------
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (intent != null) {
            if (bundle != null) {
                selectHncFactoryId = bundle.getInt("factoryId");
                macSN = bundle.getString("macSN");
                selectGroupAndChildList = bundle.getParcelableArrayList("listData");
                isFactoryUser = bundle.getBoolean("isFactoryUser");
            }
        }
        // Bundle.getString returns null when the key is absent, and in that case the field stays
        // editable for manual entry.
        if (macSN != null) {
            register_archive_mac.setText(macSN);
            register_archive_mac.setFocusable(false);//设置此控件不可以获取焦点
            register_archive_mac.setFocusableInTouchMode(false);//设置此控件不可以获取焦点
        } else {
            register_archive_mac.setFocusable(true);//设置此控件可以获取焦点
            register_archive_mac.setFocusableInTouchMode(true);//设置此控件可以获取焦点
        }
        //------------------------------------------------------------------------------------------
        roleId = (int) sharedP.getValue("roleId", -3);
        //---------------------------view listener-------------------------------------------------
        dialog_activity_back.setOnClickListener(this);
        register_archive_btn_ok.setOnClickListener(this);
        register_archive_btn_cancel.setOnClickListener(this);

        register_archive_factory_add.setOnClickListener(this);
        register_archive_user_add.setOnClickListener(this);

        register_archive_no.setOnFocusChangeListener(mOnFocusChangeListener);
        register_archive_type.setOnFocusChangeListener(mOnFocusChangeListener);
        register_archive_name.setOnFocusChangeListener(mOnFocusChangeListener);
        register_archive_city.setOnFocusChangeListener(mOnFocusChangeListener);
        register_archive_address.setOnFocusChangeListener(mOnFocusChangeListener);
        register_archive_factory.setOnFocusChangeListener(mOnFocusChangeListener);
        register_archive_user.setOnFocusChangeListener(mOnFocusChangeListener);

        register_archive_factory.setFocusable(false);//设置按钮不可以获取焦点
        register_archive_factory.setFocusableInTouchMode(false);//设置按钮不可以获取焦点
        register_archive_user.setFocusable(false);//设置按钮不可以获取焦点
        register_archive_user.setFocusableInTouchMode(false);//设置按钮不可以获取焦点
    }

    //Factory Add Data
    private void initFactoryData() {
        // Roles allowed to register, when the list is non-empty, choose the factory from the
        // drop-down. If the role is not allowed and the list is non-empty, the first factory is
        // fixed: its name and ID are filled in, its user units are loaded, and both the drop icon
        // and the add button are hidden. With an empty list both drop icons are hidden and the
        // names must come from the create popups.
        boolean canRoleRegister = new UserRoleManager().canArchiveRegister(roleId);
        if (canRoleRegister && selectGroupAndChildList.size() != 0) {
            register_archive_factory_img.setOnClickListener(this);
        } else {
            if (selectGroupAndChildList.size() != 0) {
                register_archive_factory_img.setVisibility(View.GONE);
                register_archive_factory.setText(selectGroupAndChildList.get(0).getCompname());
                initUserSpinner(0);
                //设备厂ID
                selectHncFactoryId = selectGroupAndChildList.get(0).getCompid();
                register_archive_factory_add.setVisibility(View.GONE);     //一个工厂不用添加
            } else {
                register_archive_factory_img.setVisibility(View.GONE);
                register_archive_user_img.setVisibility(View.GONE);
            }
        }
        // The user-unit icon gets its listener in every branch; onClick refuses to open the picker
        // while no user units are loaded.
        register_archive_user_img.setOnClickListener(this);
    }

    //Init SpinerPopWindow Data
    private void initSelectCompanyView() {
        // Builds the display names in the same order as selectGroupAndChildList, so item positions
        // stay aligned.
        for (int i = 0; i < selectGroupAndChildList.size(); i++) {
            factorySelectList.add(selectGroupAndChildList.get(i).getCompname());
        }
        factorySpinnerPopWindow = new SpinerPopWindow<String>(this, factorySelectList, itemClickListener, false);
        factorySpinnerPopWindow.setOnDismissListener(dismissListener);

    }

    //Init UserSpinnerPopWindow Data
    private void initUserSpinner(int position) {
        // Rebuilds the user-unit picker for the factory at position. It clears the shown unit,
        // refills factoryUserSelectList from that factory's units and replaces the popup with one
        // built on the new list.
        selectUserlist = selectGroupAndChildList.get(position).getUserComp();
        register_archive_user.setText("");
        factoryUserSelectList.clear();
        for (int i = 0; i < selectUserlist.size(); i++) {
            factoryUserSelectList.add(selectUserlist.get(i).getUserCompname());
        }
        factoryUserSpinnerPopWindow = new SpinerPopWindow<String>(this, factoryUserSelectList, itemUserClickListener, false);
        factoryUserSpinnerPopWindow.setOnDismissListener(dismissListener);
    }

    @Override
    public void onClick(View v) {
        // Back and cancel both return backResultFlagErr. Register checks connectivity first, so no
        // request is built while offline.
        switch (v.getId()) {
            case R.id.dialog_activity_back:
            case R.id.register_archive_btn_cancel://取消
                Intent intent = new Intent();
                setResult(backResultFlagErr, intent);
                finish();
                break;
            case R.id.register_archive_btn_ok://确定
                if (!NetworkUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
                } else {
                    registerArchive();
                }

                break;
            case R.id.register_archive_factory_img:
                if (selectGroupAndChildList.size() == 0) {
                    Toast.makeText(this, "没有可选项，请手动填写", Toast.LENGTH_SHORT).show();
                } else {
                    // The drop-down takes the width of the field it opens under. The arrow shows
                    // drop_up until dismissListener resets it.
                    factorySpinnerPopWindow.setWidth(register_archive_factory.getWidth());
                    factorySpinnerPopWindow.showAsDropDown(register_archive_factory);
                    register_archive_factory_img.setImageResource(R.drawable.drop_up);
                }

                break;
            case R.id.register_archive_factory_add://厂商添加
                // The true flag and the factory title make this the factory form; its save button
                // goes to popFactoryClickListener.
                createUserPopWin = new archiveRegisterFactoryUserPop(ArchiveRegisterActivity.this, popFactoryClickListener, "新建设备厂", true);
                createUserPopWin.showAtLocation((View) findViewById(R.id.register_archive_factory), Gravity.CENTER, 0, 0);
                break;
            case R.id.register_archive_user_img://选择用户单位
                // factoryUserSelectList stays empty until a factory is chosen or fixed, which
                // keeps an empty picker from opening.
                if (factoryUserSelectList.size() == 0) {
                    Toast.makeText(this, "请先选择数控/设备厂", Toast.LENGTH_SHORT).show();
                } else {
                    factoryUserSpinnerPopWindow.setWidth(register_archive_user.getWidth());
                    factoryUserSpinnerPopWindow.showAsDropDown(register_archive_user);
                    register_archive_user_img.setImageResource(R.drawable.drop_up);
                }
                break;
            case R.id.register_archive_user_add://用户单位添加
                createUserPopWin = new archiveRegisterFactoryUserPop(ArchiveRegisterActivity.this, popUserClickListener, "新建用户厂", false);
                createUserPopWin.showAtLocation((View) findViewById(R.id.register_archive_user), Gravity.CENTER, 0, 0);
                break;
        }
    }

    //注册
    private void registerArchive() {
        // Checks the required fields, rejects duplicate new names, then posts the form. The
        // condition parses as (both names non-empty) || isFactoryUser, so a factory user may
        // submit with empty names. For example, factory "A", user "" and isFactoryUser false is
        // rejected with the fill-in toast.
        String factoryName = register_archive_factory.getText().toString();
        String userName = register_archive_user.getText().toString();
        if (!userName.equals("") && !factoryName.equals("") || isFactoryUser) {
            // Only when at least one ID is still -1 does checkMacContainStr compare the names with
            // the list. A result of 1 or 2 stops submission with a duplicate message; any other
            // value continues.
            if ((selectHncFactoryId == -1 || selectCompanyId.equals("-1")) && !isFactoryUser) {
                int check = myStrUtils.checkMacContainStr(selectHncFactoryId, selectCompanyId, factoryName, userName, selectGroupAndChildList);
                if (check == 1) {
                    Toast.makeText(ArchiveRegisterActivity.this, "已存在该设备厂，请重新填写", Toast.LENGTH_SHORT).show();
                    return;
                } else if (check == 2) {
                    Toast.makeText(ArchiveRegisterActivity.this, "已存在该设备用户厂，请重新填写", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The MAC is read again from the field because it may have been typed by hand when
            // none came in the bundle.
            macSN = register_archive_mac.getText().toString();
            if (macSN == null || macSN.equals("")) {
                Toast.makeText(ArchiveRegisterActivity.this, "请确定设备SN号不为空", Toast.LENGTH_SHORT).show();
            } else {
                // The stored coordinates go out as macgps; an empty string is sent when none were
                // saved.
                String position = (String) sharedP.getValue("locationLatitudeLongitude", "");
                RequestParams params = new RequestParams("https://api.cloud.example/CloudWeb/ScanCodeUploadArchive.action?");
                params.addQueryStringParameter("macsn", macSN);
                params.addQueryStringParameter("macname", register_archive_name.getText().toString());
                params.addQueryStringParameter("macnumb", register_archive_no.getText().toString());
                params.addQueryStringParameter("mactype", register_archive_type.getText().toString());
                params.addQueryStringParameter("macgps", position);
                params.addQueryStringParameter("city", register_archive_city.getText().toString());
                params.addQueryStringParameter("address", register_archive_address.getText().toString());
                // The IDs are sent alongside the names, and -1 / "-1" goes with a newly typed
                // name.
                params.addQueryStringParameter("compid", String.valueOf(selectCompanyId));
                params.addQueryStringParameter("macfacid", String.valueOf(selectHncFactoryId));
                params.addQueryStringParameter("compname", userName);
                params.addQueryStringParameter("macfacname", factoryName);
                //------------------------------------------------------
                if (selectCompanyId.equals("-1")) {
                    params.addQueryStringParameter("compManager", userManager);
                    params.addQueryStringParameter("compPhone", userPhone);
                    params.addQueryStringParameter("compAddress", userAddress);
                }
                // onSuccess only records the outcome, and onFinished posts it to mHandler. On a
                // parse failure or an onError call, handleMesCode keeps its current value, which
                // is -1 before any success, so no toast appears.
                HttpXUtils3Manager.postHttpRequest(params, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            userPermissiResult = paraJson.parseJson(UserPermission.class, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // If parsing threw, the method has already returned above. A non-numeric
                        // msgCode throws NumberFormatException.
                        switch (Integer.valueOf(userPermissiResult.getMsgCode())) {
                            // msgCode 0 means success, and its msgDesc becomes the toast; any
                            // other code keeps the default failure text.
                            case 0:
                                handleMesCode = UP_MAC_OK;
                                handleMsg = userPermissiResult.getMsgDesc();
                                break;
                            default:
                                handleMesCode = UP_MAC_ERRO;
                                break;
                        }
                    }

                    @Override
                    public void onError(HttpRespontResult mTResult, String message) {
                    }

                    @Override
                    public void onFinished() {
                        // msg.obj carries the raw msgCode, or null when nothing parsed.
                        Message msg = mHandler.obtainMessage(handleMesCode);
                        msg.obj = userPermissiResult != null ? userPermissiResult.getMsgCode() : null;
                        msg.sendToTarget();
                    }
                });
            }
        } else {
            Toast.makeText(ArchiveRegisterActivity.this, "请选择或填写必填项", Toast.LENGTH_SHORT).show();
        }
    }


    //Select Factory
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking a factory stores its ID and name, then rebuilds the user-unit picker, which
            // also clears any user unit shown.
            selectHncFactoryId = selectGroupAndChildList.get(position).getCompid();   //厂家ID
            register_archive_factory.setText(selectGroupAndChildList.get(position).getCompname());
            initUserSpinner(position);
            factorySpinnerPopWindow.dismiss();
        }
    };

    //Select User
    private AdapterView.OnItemClickListener itemUserClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // IDs are kept as strings: for example, unit ID 12 becomes "12", which registerArchive
            // compares with "-1".
            selectCompanyId = "" + selectUserlist.get(position).getUserCompid();     //用户单位ID
            register_archive_user.setText(factoryUserSelectList.get(position));
            factoryUserSpinnerPopWindow.dismiss();
        }
    };

    /**
     * Both drop-downs share this listener, so closing either one resets both arrows to drop_down.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            register_archive_factory_img.setImageResource(R.drawable.drop_down);
            register_archive_user_img.setImageResource(R.drawable.drop_down);
        }
    };

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Hides the hint while a field has focus by keeping it in the view tag, then restores
            // it on blur. The blur branch reads back the tag written by the focus gain before it.
            EditText textView = (EditText) v;
            String hint;
            if (hasFocus) {
                hint = textView.getHint().toString();
                textView.setTag(hint);
                textView.setHint("");
            } else {
                hint = textView.getTag().toString();
                textView.setHint(hint);
            }
        }
    };

    //新建设备厂响应
    private View.OnClickListener popFactoryClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel_pop:
                    createUserPopWin.dismiss();
                    break;
                case R.id.btn_save_pop:
                    // A blank name keeps the popup open. A valid name sets the ID to -1, so
                    // registerArchive treats the factory as new and sends its name.
                    String name = createUserPopWin.factory_user_name.getText().toString().trim();
                    if (name.equals("")) {
                        Toast.makeText(ArchiveRegisterActivity.this, "请填写设备厂名称", Toast.LENGTH_SHORT).show();
                    } else {
                        selectHncFactoryId = -1;
                        register_archive_factory.setText(name);
                        createUserPopWin.dismiss();
                    }
                    break;
            }
        }
    };

    //新建用户单位响应
    private View.OnClickListener popUserClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel_pop:
                    createUserPopWin.dismiss();
                    break;
                case R.id.btn_save_pop:
                    String name = createUserPopWin.factory_user_name.getText().toString().trim();
                    // Name, manager and phone are required, while the address may be blank. Saving
                    // sets selectCompanyId to "-1", so registerArchive adds the contact fields to
                    // the request.
                    userManager = createUserPopWin.factory_user_manager.getText().toString().trim();
                    userPhone = createUserPopWin.factory_user_phone.getText().toString().trim();
                    userAddress = createUserPopWin.factory_user_address.getText().toString().trim();
                    if (name.equals("") || userManager.equals("") || userPhone.equals("")) {
                        Toast.makeText(ArchiveRegisterActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                    } else {
                        selectCompanyId = "-1";
                        register_archive_user.setText(name);
                        createUserPopWin.dismiss();
                    }
                    break;
            }

        }
    };
}
