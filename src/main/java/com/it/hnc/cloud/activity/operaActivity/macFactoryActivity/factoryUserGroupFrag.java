/*
 * Shows a two-level expandable list of factory groups and their companies for the logged-in user,
 * loaded from a web service or, when offline or the request fails, from a local database cache.
 * onViewCreated reads the user's phone, company id and role from shared preferences, attaches the
 * adapter over gData and iData, then calls getData or toGetDbGroup. A successful response is kept
 * in the static userListResult, saved to the database on a background task and posted to
 * mUIHandler, which fills the list. Tapping a company either opens the menu at once (cached data)
 * or first asks the server whether the user's permission has changed; the handler then either
 * warns or launches the menu.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listButtonCallback;
import com.it.hnc.cloud.adapter.factoryUserGroupDBAdapter;
import com.it.hnc.cloud.adapter.factoryUserGroupListAdapter;
import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.bean.operaTwoBJ.FactoryUsersGroupList;
import com.it.hnc.cloud.dbLite.bean.FactoryCompanyBean;
import com.it.hnc.cloud.dbLite.bean.FactoryGroupBean;
import com.it.hnc.cloud.dbLite.dao.FactoryCompanyDao;
import com.it.hnc.cloud.dbLite.dao.FactoryGroupDao;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.loadingUtils;
import com.it.hnc.cloud.utils.startActivityUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户列表
 */
@ContentView(R.layout.activity_group_users)
public class factoryUserGroupFrag extends Fragment implements listButtonCallback {
    /**
     * Set in onAttach and used by the adapter and both DAOs, so it must be assigned before
     * onViewCreated runs.
     */
    private Context mContext;
    @ViewInject(R.id.expand_factory_group_users)
    private ExpandableListView exlist_lol;
    @ViewInject(R.id.group_list_loading)
    private ImageView group_list_loading;
    @ViewInject(R.id.group_list_loading_linear)
    private LinearLayout group_list_loading_linear;

    /**
     * gData and iData are parallel: gData index i is a group header and iData index i holds that
     * group's companies; the handler appends to both in one loop so the indexes stay aligned.
     */
    private List<MacGroupBean> gData = new ArrayList<MacGroupBean>();//类别
    private List<List<FactoryUsersGroupList.DataBean.CompanyBean>> iData = new ArrayList<List<FactoryUsersGroupList.DataBean.CompanyBean>>();//项目
    private factoryUserGroupListAdapter myAdapter = null;
    /**
     * Message codes for mUIHandler; the two permission codes are also stored in isPermissionChang
     * and sent as the message's what value.
     */
    private static final int USER_LIST_OK = 0;
    private static final int USER_LIST_ERRO = 1;
    private static final int USER_PERMISSION_CHANG_OK = 2;
    private static final int USER_PERMISSION_CHANG_NO = 3;
    private String userPhone = "";
    /**
     * Holds the permission result from checkExpert, and its value is sent unchanged as the handler
     * message code.
     */
    private int isPermissionChang = 0;
    /**
     * Company id of the last tapped child; the handler copies it to GlobalInfo.clickCompanyID
     * before opening the menu.
     */
    private String clickCompyID = "";
    private SharedPreferencesHelper sharedP;
    private FactoryGroupDao mfactoryGroupDao = null;
    private FactoryCompanyDao mfactoryCompanyDao = null;
    private List<FactoryGroupBean> saveFactoryGroupList = new ArrayList<FactoryGroupBean>();
    private List<FactoryCompanyBean> saveFactoryCompanyList = new ArrayList<FactoryCompanyBean>();
    private String userCompanyId;
    private String userRoleId;
    private List<FactoryGroupBean> dbFactoryGroupList = new ArrayList<FactoryGroupBean>();
    /**
     * Becomes true once cached groups have replaced the adapter, so child clicks read from
     * dbFactoryGroupList instead of iData.
     */
    private boolean isFromDbData = false;
    public static factoryUserGroupFrag instance;
    private int factoryCompanyId;//工厂ID

    /**
     * Last parsed network response; child clicks index its data by group position, which matches
     * iData because both come from the same list in the same order.
     */
    static public FactoryUsersGroupList userListResult;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // those view fields are usable only after this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter keeps the gData and iData lists themselves, so later appends plus
        // notifyDataSetChanged show up without building a new adapter.
        myAdapter = new factoryUserGroupListAdapter(mContext, gData, iData, this);
        exlist_lol.setAdapter(myAdapter);

        sharedP = new SharedPreferencesHelper(getActivity());
        userPhone = (String) sharedP.getValue("User", "");
        instance = this;
        userCompanyId = (String) sharedP.getValue("userCompanyID", "");
        // roleId is stored as an int and turned into a string here because it is saved as a string
        // with each cached group.
        int role = (int) sharedP.getValue("roleId", 0);
        userRoleId = String.valueOf(role);
        exlist_lol.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //先检查自己的权限
                if (iData.size() == 0 || isFromDbData) {//数据库获取数据
                    // Cached path: children come from each group's companyList, copied into a list
                    // so they can be indexed by position.
                    List<FactoryCompanyBean> ls = new ArrayList<FactoryCompanyBean>(dbFactoryGroupList.get(groupPosition).companyList);
                    clickCompyID = "" + ls.get(childPosition).getCompid();
                    // The cached macfacid is saved as a string in toSaveLocation, so the id is its
                    // first part before any dash; for example "12" splits to ["12"] and gives 12.
                    String[] splitId = dbFactoryGroupList.get(groupPosition).getMacfacid().split("-");
                    factoryCompanyId = Integer.valueOf(splitId[0]);
                    // Cached data skips the server permission check and goes straight to opening
                    // the menu.
                    mUIHandler.sendEmptyMessage(USER_PERMISSION_CHANG_NO);
                } else {
                    clickCompyID = "" + iData.get(groupPosition).get(childPosition).getCompid();
                    // Network path: the factory id comes from the response entry at the same group
                    // position, then the permission check decides what happens next.
                    factoryCompanyId = userListResult.getData().get(groupPosition).getMacfacid();
                    checkExpert();
                }
                // The list is marked non-clickable while a tap is handled; checkExpert's
                // onFinished sets it back.
                exlist_lol.setClickable(false);
                return true;
            }
        });
        if (NetworkUtils.isNetworkConnected(mContext)) {
            getData();
        } else {
            Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            // With no network the DAOs are created here, and the cache is read at once.
            mfactoryGroupDao = new FactoryGroupDao(mContext);
            mfactoryCompanyDao = new FactoryCompanyDao(mContext);
            toGetDbGroup();
        }
    }

    @Override
    public void listButtonclick(View v, List<String> macsn, String flag) {

    }

    /**
     * Built without an explicit looper, so it binds to the thread that constructs the fragment,
     * and all list updates and activity launches go through it.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USER_LIST_OK:
                    // Each group becomes a header whose info text is its company count, for
                    // example a group with 3 companies shows "3".
                    if (msg.obj != null) {
                        List<FactoryUsersGroupList.DataBean> s = (List<FactoryUsersGroupList.DataBean>) msg.obj;
                        for (int i = 0; i < s.size(); i++) {
                            MacGroupBean b = new MacGroupBean("");
                            b.setGroupName(s.get(i).getMacfacName());
                            b.setGroupInfo(s.get(i).getCompany().size() + "");
                            gData.add(b);
                            iData.add(s.get(i).getCompany());
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                    break;
                // Shown only while the fragment is attached, since getActivity() is null
                // otherwise.
                case USER_PERMISSION_CHANG_OK:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "权限有变动，请退出并重新登录", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Stores the tapped company globally, then opens the menu; the cast requires the
                // host activity to be a factoryMainActivity.
                case USER_PERMISSION_CHANG_NO:
                    GlobalInfo.clickCompanyID = clickCompyID;
                    //按H5首页进入时的菜单跳转
                    if (getActivity() == null) {
                        break;
                    }
                    startActivityUtils.factoryToMenuActivityUtils(getActivity(), factoryCompanyId, startActivityUtils.fromActivity[0], ((factoryMainActivity) getActivity()).getFromMenuStr(), null);
                    break;
                // A server error code leaves the list as it is.
                case USER_LIST_ERRO:
                    break;
            }
        }
    };

    //获取数据
    private void getData() {
        // Hides the list and starts the loading animation; onFinished reverses both whether the
        // request succeeds or fails.
        exlist_lol.setVisibility(View.GONE);
        loadingUtils.loadingStart(group_list_loading, group_list_loading_linear);
        RequestParams params = new RequestParams("https://api.cnc-cloud.example/CloudWeb/CompAndMacFac.action?");
        params.addQueryStringParameter("Username", userPhone);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                int MsgCode;
                try {
                    // A parse exception is only printed, and userListResult then keeps whatever
                    // value it held before.
                    userListResult = (FactoryUsersGroupList) paraJson.parseJson(FactoryUsersGroupList.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userListResult != null) {
                    // Code 0 saves the data and posts USER_LIST_OK; every other code posts
                    // USER_LIST_ERRO. The data is attached either way, but the handler ignores it
                    // on error.
                    MsgCode = Integer.valueOf(userListResult.getMsgCode());
                    switch (MsgCode) {
                        case 0:
                            MsgCode = 0;
                            //把数据存到本地
                            toSaveLocation(userListResult);
                            break;
                        case 1:
                            //ERROR:
                            MsgCode = 1;
                            break;
                        default:
                            //ERROR:
                            MsgCode = 1;
                            break;
                    }
                    //传递结果
                    Message msg = mUIHandler.obtainMessage(MsgCode);
                    msg.obj = userListResult.getData();
                    msg.sendToTarget();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                // A failed request falls back to the cache; toGetDbGroup creates the group DAO if
                // it is still null.
                toGetDbGroup();
            }

            @Override
            public void onFinished() {
                exlist_lol.setVisibility(View.VISIBLE);
                loadingUtils.loadingStop(group_list_loading, group_list_loading_linear);
            }
        });
    }

    //用户中心菜单
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the settings screen for the user menu item, and still passes the item on to the
        // superclass.
        if (item.getItemId() == R.id.action_usr) {
            Intent intent = new Intent(getActivity(), factorySettingActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setIconEnable(Menu menu, boolean enable) {
        try {
            // Uses reflection to call the hidden MenuBuilder setOptionalIconsVisible so overflow
            // items show icons; if the class or method is not found, or the menu is another type,
            // the exception is only printed.
            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Method m = clazz.getDeclaredMethod("setOptionalIconsVisible",
                    boolean.class);
            m.setAccessible(true);
            m.invoke(menu, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //当点击时候，检查权限是否变化
    private void checkExpert() {
        // Local authentication id, default 0; only the values -1 and -2 can mark the permission as
        // changed below.
        int auth_id = (int) sharedP.getValue("Authen_ID", 0);
        String url = "https://api.cnc-cloud.example/CloudWeb/SelectUPermission.action?phoneNumber=" + userPhone;
        RequestParams params = new RequestParams(url);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The "expert" key is read only so that a missing key throws JSONException,
                    // and in that case no message is sent.
                    int MsgCode = json.getInt("MsgCode");
                    if (MsgCode == 0) {
                        JSONObject dataObject = json.getJSONObject("Data");
                        dataObject.getString("expert");//权限名，缺失时抛出异常
                        int id = dataObject.getInt("ID");//权限号
                        // Changed when the server id is one of 2, 3, 4, 7 and auth_id is -1, or
                        // one of 5, 9, 1, 13, 14, 15 and auth_id is -2. For example id 3 with
                        // auth_id -1 shows the re-login toast, while id 3 with auth_id 0 opens the
                        // menu.
                        if ((id == 2 || id == 3 || id == 4 || id == 7) && auth_id == -1) {//权限出现了变化
                            isPermissionChang = USER_PERMISSION_CHANG_OK;
                        } else if ((id == 5 || id == 9 || id == 1 || id == 13 || id == 14 || id == 15)
                                && auth_id == -2) {//在管理者上权限出现了变化
                            isPermissionChang = USER_PERMISSION_CHANG_OK;
                        } else {//权限未变化
                            isPermissionChang = USER_PERMISSION_CHANG_NO;
                        }
                    } else {//未知权限，不可操作
                        // A non-zero server code is also treated as a permission change, so the
                        // menu is not opened.
                        isPermissionChang = USER_PERMISSION_CHANG_OK;
                    }
                    //传递结果
                    Message msg = mUIHandler.obtainMessage(isPermissionChang);
                    // The data is attached, but the handler does not read msg.obj for the
                    // permission codes.
                    msg.obj = userListResult.getData();
                    msg.sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On error no message is sent, so nothing opens, but onFinished still makes the list
            // clickable again.
            @Override
            public void onError(HttpRespontResult mTResult, String message) {
            }

            @Override
            public void onFinished() {
                exlist_lol.setClickable(true);
            }
        });
    }

    //向本地存数据
    private void toSaveLocation(FactoryUsersGroupList userListResult) {
        // The save lists are fields reused across responses; they are cleared only when both
        // already hold entries.
        if (saveFactoryGroupList.size() != 0 && saveFactoryCompanyList.size() != 0) {
            saveFactoryGroupList.clear();
            saveFactoryCompanyList.clear();
        }
        int MsgCode = userListResult.getMsgCode();
        if (MsgCode == 0) {
            List<FactoryUsersGroupList.DataBean> factoryBean = userListResult.getData();
            for (int i = 0; i < factoryBean.size(); i++) {
                FactoryUsersGroupList.DataBean bean = factoryBean.get(i);
                // Each group is tagged with the user's company id and role, and the same
                // userCompanyId is the key that toGetDbGroup later passes to queryById.
                FactoryGroupBean saveFactoryBean = new FactoryGroupBean();
                saveFactoryBean.setMacfacid(bean.getMacfacid() + "");
                saveFactoryBean.setMacfacName(bean.getMacfacName());
                saveFactoryBean.setUserCompanyId(userCompanyId);
                saveFactoryBean.setUserRoleId(userRoleId);
                saveFactoryGroupList.add(saveFactoryBean);
                for (FactoryUsersGroupList.DataBean.CompanyBean userBean : bean.getCompany()) {
                    FactoryCompanyBean saveFactoryUserBean = new FactoryCompanyBean();
                    saveFactoryUserBean.setAddress(userBean.getAddress());
                    saveFactoryUserBean.setPhone(userBean.getPhone());
                    saveFactoryUserBean.setManager(userBean.getManager());
                    saveFactoryUserBean.setName(userBean.getName());
                    saveFactoryUserBean.setCompid(userBean.getCompid());
                    saveFactoryUserBean.setMacnum(userBean.getMacnum());
                    saveFactoryUserBean.setMacfacid(bean.getMacfacid());
                    // Each company links back to its group bean and also stores the numeric
                    // factory id, while the group stores that id as a string.
                    saveFactoryUserBean.groupClass = saveFactoryBean;
                    saveFactoryCompanyList.add(saveFactoryUserBean);
                }
            }
            // Writes happen only when both lists have entries, and they run on an AsyncTask so the
            // database work stays off the UI thread.
            if (saveFactoryGroupList.size() != 0 && saveFactoryCompanyList.size() != 0) {
                mfactoryGroupDao = new FactoryGroupDao(mContext);
                mfactoryCompanyDao = new FactoryCompanyDao(mContext);
                new uploadAsyncTask().execute("group");
            }
        }
    }

    //没网或请求失败的时候获取数据库中的查询结果
    private void toGetDbGroup() {
        if (mfactoryGroupDao == null) {
            mfactoryGroupDao = new FactoryGroupDao(mContext);
        }
        // If no rows come back, a toast is shown and the current adapter is left unchanged.
        dbFactoryGroupList = mfactoryGroupDao.queryById(userCompanyId);
        if (dbFactoryGroupList.size() != 0) {
            isFromDbData = true;
            // Replaces the gData and iData adapter with one built on the database beans.
            factoryUserGroupDBAdapter dap = new factoryUserGroupDBAdapter(getActivity(), dbFactoryGroupList, this);
            exlist_lol.setAdapter(dap);
        } else {
            Toast.makeText(getActivity(), "本地没有缓存数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the saved group list, then the company list, through the DAOs created in
     * toSaveLocation; the other callbacks only log.
     */
    private class uploadAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // The string argument passed to execute is not read.
            mfactoryGroupDao.queryAll();
            mfactoryGroupDao.addBatchTask(saveFactoryGroupList);
            mfactoryCompanyDao.addBatchTask(saveFactoryCompanyList);
            return "over";
        }

        @Override
        protected void onCancelled() {
            Log.i("CrashHandler", "onCancelled");
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("CrashHandler", "onPostExecute:" + result);
        }

        @Override
        protected void onPreExecute() {
            Log.i("CrashHandler", "onPreExecute");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.i("CrashHandler", "onProgressUpdate:" + values[0]);
        }
    }
}
