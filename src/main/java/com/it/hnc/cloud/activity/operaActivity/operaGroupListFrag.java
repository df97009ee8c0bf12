/*
 * Shows a company's machine groups as a pull-to-refresh expandable list. The list is loaded by a
 * server POST and saved to the local database, and the saved copy is used when the device is
 * offline or the request fails. requestListFromServer clears the shared lists. The response
 * handler then fills mGroupBeanList, mChildBeanList and checkBoxList, which are aligned by group
 * and child index, and posts to mHandler, which rebuilds the adapter and expands or highlights
 * groups. A separate search request collects matching group names and machine serials and flags
 * matching rows for highlighting once the main list is present. Long-press selection passes the
 * checked serials to a health screen, a child tap opens a detail screen, and a row button can
 * fetch one machine's alarm text.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.OperaChangePageClick;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listButtonCallback;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onChildCheckBoxClickedListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onGroupExpandedListener;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.GroupListAlarmActivity;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.GroupMoreMacHealthActivity;
import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.bean.OperaOneListBean.operaListDataBean;
import com.it.hnc.cloud.bean.operaTwoBJ.GroupListAlarmTxtBean;
import com.it.hnc.cloud.bean.operaTwoBJ.listCheckBoxBean;
import com.it.hnc.cloud.dbLite.dao.CompanyGroupDao;
import com.it.hnc.cloud.dbLite.dao.CompanyMacDao;
import com.it.hnc.cloud.ui.PopWindows.lockMacPopWin;
import com.it.hnc.cloud.ui.PullExpandableListView.XExpandableListView;
import com.it.hnc.cloud.ui.PullExpandableListView.XListViewFooter;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.UserRoleManager;
import com.it.hnc.cloud.utils.loadingUtils;
import com.it.hnc.cloud.utils.startActivityUtils;
import com.j256.ormlite.dao.ForeignCollection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be operaMainActivity, because onAttach casts to it. The fragment is also
 * the list's refresh listener and the adapter's row-button callback.
 */
public class operaGroupListFrag extends Fragment implements View.OnClickListener, XExpandableListView.IXListViewListener,listButtonCallback {

    /**
     * Set in onAttach and set to null in onDetach. Callbacks check it before showing toasts, so
     * replies that arrive after detach skip the toast.
     */
    private Context mContext ;
    /**
     * Flag values compared in listButtonclick to decide which row-button action to run.
     */
    public static final String FLAG_MAC_ALARM = "alarmTxt" ;
    public static final String FLAG_MAC_LOCK = "lock" ;
    private String fromMenuStr ;
    /**
     * Read from the host in onAttach. alarmHistoryToGroupExpand compares it with
     * startActivityUtils.fromAlarmHistory.
     */
    private String fromActivity;

    private XExpandableListView mExpandableListView ;
    private operaGroupListDispAdapter mListDisplayAdapter ;
    /**
     * Index i is one group. mChildBeanList.get(i) holds that group's machines, and
     * checkBoxList.get(i) holds one checkbox entry per machine at the same position. onClick and
     * the checkbox listener depend on this alignment.
     */
    private List<MacGroupBean> mGroupBeanList = new ArrayList<MacGroupBean>();
    private List<List<operaListDataBean>> mChildBeanList = new ArrayList<List<operaListDataBean>>() ;
    private List<List<listCheckBoxBean>> checkBoxList = new ArrayList<List<listCheckBoxBean>>();
    private OperaChangePageClick mIChangePageClick = null;
    /**
     * Updated by the adapter's expand listener. After a manual refresh, this group is expanded
     * again and the others are collapsed.
     */
    private int mLastClickedGroupIndex = 0;
    /**
     * True only for a pull-down refresh. The expand step reads it once and resets it.
     */
    private boolean mManualUpdateFlag = false;
    /**
     * Static, so every instance of this fragment shares one client and its timeout.
     */
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    /**
     * Guards against overlapping list requests. It is set in requestListFromServer and cleared in
     * the handler's expand, failure and error cases.
     */
    private boolean mIsRequestServer = false ;
    /**
     * Holds the toast text. It is set just before a failure or error message is posted to
     * mHandler.
     */
    private String m_result_str;
    /**
     * Message ids handled by mHandler. The network callbacks post these so the list is updated by
     * the handler.
     */
    private final int MSG_ID_LOAD_SUCCESS = 1;
    private final int MSG_ID_LOAD_FAILURE = 2;
    private final int MSG_ID_EXPAND_EXPANDEDVIEW = 3;
    private final int MSG_ID_SHOW_ERROR = 225;
    private final int SEARCH_GROUP_LIST_OK = 4;

    private AnimationDrawable animationDrawable;

    private ImageView group_list_loading;
    private LinearLayout group_list_loading_linear;
    private EditText search_content;
    private String searchParam;

    private LinearLayout lay;
    private TextView operate_back;
    private TextView operate_select;

    private lockMacPopWin createUserPopWin;
    /**
     * Holds the serial taken from the first entry of the list passed to listButtonclick.
     */
    private String getMacSnFromList = "";
    private LinearLayout search_linear;

    private GroupListAlarmTxtBean alarmTxtResult;

    /**
     * Groups and machines collected from the latest server reply. uploadMacAsyncTask writes them
     * to the database.
     */
    private List<MacGroupBean> saveGroupList = new ArrayList<MacGroupBean>() ;
    private CompanyGroupDao groupDao;

    private List<operaListDataBean> saveMacList = new ArrayList<operaListDataBean>() ;
    private CompanyMacDao macDao;
    /**
     * Company id used for saving and for the cache lookup. getNetData takes it from
     * GlobalInfo.clickCompanyID when that is not empty, otherwise from the saved preference.
     */
    private String saveCompanyId = null;
    private ImageView search_commit;
    private SharedPreferencesHelper sharedPre;
    private String userName;

    /**
     * Results of the search request. Index k of the name list matches index k of the serial lists.
     */
    private List<String> searchGroupNameList = new ArrayList<>();
    private List<List<String>> searchChildMacSnList = new ArrayList<>();
    /**
     * Group names and machine serials from the main list, in display order. locationAndShowHigh
     * uses indexOf on these to find the row positions of search hits.
     */
    private List<String> groupNameList = new ArrayList<>();
    private List<List<String>> childMacSnList = new ArrayList<>();

    static {
        // Sets a 10-second timeout when the class loads. getDataGroupList sets it to 30000 after
        // posting each request.
        if (mAsyncHttpClient != null) {
            mAsyncHttpClient.setTimeout(10000);
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. Network callbacks post here so that all list and view changes run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_LOAD_SUCCESS:
                    // Rebuilds the adapter first. Expansion is posted as a separate message so
                    // that it runs after setAdapter has taken effect.
                    updateView();
                    mHandler.sendEmptyMessage(MSG_ID_EXPAND_EXPANDEDVIEW);
                    break;
                case MSG_ID_EXPAND_EXPANDEDVIEW: {
                    // Manual refresh: expandItem re-expands the group the user last opened and
                    // collapses every other group.
                    if (mManualUpdateFlag) {
                        mManualUpdateFlag = false;
                        expandItem(mExpandableListView, mLastClickedGroupIndex,
                                mGroupBeanList.size());
                    } else {
                        // A list with exactly one group is opened automatically. After that, a
                        // machine coming from alarm history may be located and highlighted.
                        if( mGroupBeanList.size() == 1) {
                            mExpandableListView.expandGroup(0,false);
                        }
                        alarmHistoryToGroupExpand();
                    }

                    // Clearing the guard here lets the next pull-down start a new request.
                    // stopRefresh ends the pull header animation.
                    mIsRequestServer = false;
                    mExpandableListView.stopRefresh();
                }
                break;
                case SEARCH_GROUP_LIST_OK:
                    // Highlights search hits, then runs the same expand step as a normal load.
                    locationAndShowHigh();
                    mHandler.sendEmptyMessage(MSG_ID_EXPAND_EXPANDEDVIEW);
                    break ;
                case MSG_ID_LOAD_FAILURE:
                    // Failure and error are handled the same way: clear the guard, stop the
                    // refresh header, and show m_result_str if still attached.
                    mIsRequestServer = false;
                    mExpandableListView.stopRefresh();
                    if(mContext != null){
                        Toast.makeText(mContext,m_result_str,Toast.LENGTH_SHORT).show();
                    }

                    break;
                case MSG_ID_SHOW_ERROR:
                    mIsRequestServer = false;
                    mExpandableListView.stopRefresh();
                    if(mContext != null){
                        Toast.makeText(mContext,m_result_str,Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Any long press, on a group or a child, turns on checkbox mode for the whole list. Returning
     * true consumes the event, so no click follows.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       long id) {
            long packedPosition = mExpandableListView
                    .getExpandableListPosition(position);
            int groupPosition = ExpandableListView
                    .getPackedPositionGroup(packedPosition);
            int childPosition = ExpandableListView
                    .getPackedPositionChild(packedPosition);
            setShowCheckBox(true);
            return true;
        }
    } ;

    /**
     * Handles the group-list POST. On success it parses and saves the data, on failure it falls
     * back to the cache, and in both cases it hides the loading view.
     */
    private AsyncHttpResponseHandler getMacGroupListHandlerCb = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // MsgCode 0 means the data can be used. Any other code shows the server's MsgDesc
                // with a suffix appended.
                int  msgCode = jsonObject.getInt("MsgCode");
                switch (msgCode)
                {
                    case 0:
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        // Only the save and search-index lists are cleared here. The displayed
                        // lists were already cleared in requestListFromServer before the request.
                        saveGroupList.clear();
                        groupNameList.clear();
                        childMacSnList.clear();

                        for(int i = 0;i<jsonArray.length();i++)
                        {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            JSONArray tmpArray = obj.getJSONArray("MacSNs");
                            List<operaListDataBean> tmpList = new ArrayList<operaListDataBean>();
                            List<listCheckBoxBean> mCheckBoxLis = new ArrayList<>();
                            String groupName = obj.getString("groupname");

                            // groupId stays "-1" unless the response text contains "groupid"
                            // anywhere. In that case each group's groupid is read as an int.
                            String groupId = "-1";
                            if(result.contains("groupid")){
                                groupId = String.valueOf(obj.getInt("groupid"));
                            }
                            MacGroupBean tmp1 = new MacGroupBean(groupName);

                            groupNameList.add(groupName);

                            List<String> macSNs = new ArrayList<>();

                            for (int j = 0; j < tmpArray.length(); j++)
                            {
                                JSONObject val_obj = tmpArray.getJSONObject(j);
                                Gson gson = new Gson();
                                operaListDataBean theBean = gson.fromJson(val_obj.toString(), operaListDataBean.class);
                                tmpList.add(theBean);
                                // One checkbox entry is added per machine, so checkBoxList has the
                                // same shape as the child list.
                                mCheckBoxLis.add(new listCheckBoxBean("item " + i, false, false));
                                // Points each machine at its group object. toGetDbData later reads
                                // machines back through the group's companyMacList.
                                theBean.companyGroupBean = tmp1 ;
                                saveMacList.add(theBean) ;

                                macSNs.add(theBean.getMacsn());
                            }
                            childMacSnList.add(macSNs);

                            // Every parsed group reaches this branch, including a group with no
                            // machines.
                            if (tmpList != null && tmpList.size() >= 0) {
                                List<operaListDataBean> tmpContentList1 = new ArrayList<operaListDataBean>();

                                // Builds the group's "working/total" summary. For example, 2
                                // working machines out of 5 gives "2/5".
                                String workOnBuffer = parseWorkonMachinePercent(tmpList);
                                tmp1.setGroupInfo(workOnBuffer);

                                // The same list instance is attached to the group and added to
                                // mChildBeanList. getChild and mChildBeanList therefore index the
                                // same bean objects, and highlight flags set on one show in the
                                // other.
                                tmpContentList1.addAll(tmpList);
                                tmp1.addChildList(tmpContentList1);
                                mChildBeanList.add(tmpContentList1);

                                mGroupBeanList.add(tmp1);
                                checkBoxList.add(mCheckBoxLis);
                                // Company id and user name are stored on the group so that
                                // toGetDbData's queryById(saveCompanyId, userName) can find it
                                // later.
                                tmp1.setCompany_id(saveCompanyId) ;
                                tmp1.setId(groupId) ;
                                tmp1.setUser_name(userName);

                                saveGroupList.add(tmp1) ;
                            }
                        }
                        //缓存到全局的LIst中
                        GlobalInfo.indexGroupBeanList.addAll(mGroupBeanList);
                        // Appended to the global lists, which clearListView empties before each
                        // request.
                        GlobalInfo.indexChildBeanList.addAll(mChildBeanList);

                        // Writes to the database on a background task, without blocking this
                        // callback.
                        toSaveDbData() ;

                        // A search text from the host or the search box routes to the highlight
                        // path. This lets a search reply that arrived before this list still be
                        // applied.
                        if(searchParam != null && !searchParam.equals(""))
                        {
                            mHandler.sendEmptyMessage(SEARCH_GROUP_LIST_OK);
                        }else{
                            mHandler.sendEmptyMessage(MSG_ID_LOAD_SUCCESS);
                        }

                        break ;
                    }
                    default:
                    {
                        m_result_str = jsonObject.getString("MsgDesc") + "，请下拉刷新或退出重新登录";
                        mHandler.sendEmptyMessage(MSG_ID_LOAD_FAILURE);
                        break ;
                    }
                }

            } catch (JSONException e) {
                // A malformed reply is handled like a server failure, with a generic message.
                e.printStackTrace();
                m_result_str = "获取数据失败";
                mHandler.sendEmptyMessage(MSG_ID_LOAD_FAILURE);
            }
            super.onSuccess(result);
        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            processException(throwable) ;
            mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            toGetDbData() ;
        }


        @Override
        public void onFinish() {
            super.onFinish();
            loadingStop();
        }
    } ;

    /**
     * Both popup buttons only dismiss the popup.
     */
    private View.OnClickListener lockClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {

            switch (v.getId())
            {
                case R.id.btn_cancel_pop:
                    createUserPopWin.dismiss();
                    break;

                case R.id.btn_save_pop:

                    createUserPopWin.dismiss();
                    break ;
            }
        }
    };



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        fromMenuStr = ((operaMainActivity) activity).getFromMenuStr();
        fromActivity = ((operaMainActivity) activity).getFromActivity();
        searchParam = ((operaMainActivity) activity).getSearchParam();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_opera_group_disp, container, false);
        mExpandableListView = (XExpandableListView) view.findViewById(R.id.opera_group_expandListView_disp) ;

        lay = (LinearLayout) view.findViewById(R.id.lay);
        operate_back = (TextView) view.findViewById(R.id.operate_back);
        operate_select = (TextView) view.findViewById(R.id.operate_select);

        group_list_loading_linear = (LinearLayout) view.findViewById(R.id.group_list_loading_linear);
        group_list_loading = (ImageView) view.findViewById(R.id.group_list_loading);

        search_linear = (LinearLayout) view.findViewById(R.id.search_linear);
        search_content = (EditText) view.findViewById(R.id.search_content);
        search_commit = (ImageView) view.findViewById(R.id.search_commit);

        operate_back.setOnClickListener(this);
        operate_select.setOnClickListener(this);

        search_commit.setOnClickListener(this);

        sharedPre = new SharedPreferencesHelper(getActivity()) ;

        initUI();
        // false marks this as an automatic load, so the expand step uses single-group and
        // alarm-history handling.
        requestListFromServer(false);
        // Runs alongside the list request. locationAndShowHigh returns early until the main list
        // is filled, and the list handler posts SEARCH_GROUP_LIST_OK again, so highlighting
        // happens after whichever reply arrives second.
        toSearchMacForUserData() ;
        judgeUserRole() ;
        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.search_commit:
                // Old highlights are removed before the new search marks rows.
                toClearSearchLight();
                toSearchMac();
                break ;
            case R.id.operate_back:
                setShowCheckBox(false);
                break;
            case R.id.operate_select:
                // Walks checkBoxList and reads the same positions in mChildBeanList. For example,
                // checks at (0,1) and (2,0) with serials A and B give macSNStr "A,B" and both
                // lists in the same order.
                ArrayList<String> selectedMacNO = new ArrayList<String>();
                ArrayList<String>selectedMacSN= new ArrayList<String>();
                String macSNStr = "";
                for (int i = 0; i < checkBoxList.size(); i++) {
                    for (int j = 0; j < checkBoxList.get(i).size(); j++) {
                        if (checkBoxList.get(i).get(j).isChecked()) {
                            String macSN = mChildBeanList.get(i).get(j).getMacsn();
                            selectedMacSN.add(macSN);
                            selectedMacNO.add(mChildBeanList.get(i).get(j).getMacnum());
                            if(macSNStr.equals(""))
                            {macSNStr+=macSN;}
                            else{
                                macSNStr+=(","+macSN);
                            }
                        }
                    }
                }

                // Runs after the loop because setShowCheckBox unchecks every entry.
                setShowCheckBox(false);
                Intent intent=new Intent(mContext,GroupMoreMacHealthActivity.class);
                intent.putExtra("macSNStr", macSNStr);
                intent.putStringArrayListExtra("macSNList", selectedMacSN);
                intent.putStringArrayListExtra("macNOList", selectedMacNO);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // true makes the expand step restore the last opened group instead of applying the
        // single-group rule. The search is rerun so highlights come back after the reload.
        requestListFromServer(true);
        toSearchMacForUserData() ;
    }

    /**
     * Loading more is not offered; initUI hides the footer.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Only the group at expandedPosition is left open. For example, with 3 groups, groups 0 and 2
     * open and expandedPosition 1, groups 0 and 2 collapse and group 1 expands. The result is the
     * AND of the collapse return values.
     */
    private boolean expandItem(XExpandableListView view, int expandedPosition,
                               int groupLength) {
        boolean result = true;

        for (int i = 0; i < groupLength; i++) {
            if (i != expandedPosition && view.isGroupExpanded(i)) {
                result &= view.collapseGroup(i);
            }
            if (i == expandedPosition && !view.isGroupExpanded(i)) {
                view.expandGroup(i, false);
            }
        }

        return result;
    }

    /**
     * Builds a fresh adapter over the shared lists, which are passed by reference. Later clears
     * and adds to those lists show after notifyDataSetChanged.
     */
    private void updateView() {
        if(mContext != null) {
            mListDisplayAdapter = new operaGroupListDispAdapter(mContext,mGroupBeanList,mChildBeanList,this,checkBoxList);
        }


        mListDisplayAdapter.setOnGroupExpandedListener(new onGroupExpandedListener() {
            @Override
            public void onGroupExpanded(int groupPosition)
            {
                mLastClickedGroupIndex = groupPosition;
            }
        });

        mExpandableListView.setAdapter(mListDisplayAdapter);
        mListDisplayAdapter.notifyDataSetChanged();
        mListDisplayAdapter.setMChildCheckBox(new onChildCheckBoxClickedListener() {
            @Override
            public void onChildCheckBoxClick(int groupPosition, int childPosition, boolean checked)
            {
                // Stores each checkbox change in checkBoxList, where the operate_select handler
                // reads it.
                checkBoxList.get(groupPosition).get(childPosition).setChecked(checked);
            }
        });
    }

    /**
     * Empties both the displayed lists and the global copies. The size() >= 0 test holds for any
     * non-null list, so only the null checks matter.
     */
    private void clearListView() {

        if(mGroupBeanList != null && mGroupBeanList.size() >= 0) {
            mGroupBeanList.clear();
        }


        if(mChildBeanList != null && mChildBeanList.size() >= 0) {
            mChildBeanList.clear();
        }

        if(checkBoxList != null && checkBoxList.size() >= 0) {
            checkBoxList.clear();
        }


        if(GlobalInfo.indexGroupBeanList != null && GlobalInfo.indexGroupBeanList.size() >= 0) {
            GlobalInfo.indexGroupBeanList.clear();
        }


        if(GlobalInfo.indexChildBeanList != null && GlobalInfo.indexChildBeanList.size() >= 0) {
            GlobalInfo.indexChildBeanList.clear();
        }

    }

    /**
     * Does nothing while a request is in flight. Otherwise it shows an empty list at once and
     * starts the fetch, which later clears mIsRequestServer through mHandler.
     */
    private void requestListFromServer(Boolean bManualUpdate) {
        if(!mIsRequestServer) {
            mIsRequestServer = true ;
            mManualUpdateFlag = bManualUpdate;

            clearListView();
            updateView();

            getNetData() ;
        }
    }

    /**
     * 初始化组件
     */
    private void initUI()
    {
        // Pull-down triggers onRefresh, and the footer is hidden because onLoadMore does nothing.
        mExpandableListView.setPullRefreshEnable(true);
        ((XListViewFooter) mExpandableListView.getFooterView()).setVisible(false);
        mExpandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {

                        // The group index is checked against the list size before getChild is
                        // called.
                        if (mGroupBeanList != null
                                && mGroupBeanList.size() > groupPosition) {

                            if (groupPosition >= 0 && groupPosition < mGroupBeanList.size()) {

                                // Passes the machine's serial, name and count to the host listener
                                // with page id 1.
                                String[] strings = {
                                        mGroupBeanList.get(groupPosition).getChild(childPosition).getMacsn(),
                                        mGroupBeanList.get(groupPosition).getChild(childPosition).getMacname(),
                                        String.valueOf(mGroupBeanList.get(groupPosition).getChild(childPosition).getCount())
                                } ;

                                // The detail screen opens only when the host has registered a page
                                // listener.
                                if (mIChangePageClick != null) {
                                    mIChangePageClick.itemClick(1, strings);

                                    toSendFirstData(mGroupBeanList.get(groupPosition).getChild(childPosition));
                                }
                            }

                            // 消除选中效果
                            mListDisplayAdapter.setGroupLight(-1, -1);

                            // Any child tap clears the highlight left by a search or an
                            // alarm-history jump.
                            mListDisplayAdapter.notifyDataSetChanged();
                        }
                        return false;
                    }
                });

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // A group tap also clears the highlight. Returning false keeps the default expand
                // and collapse.
                mListDisplayAdapter.setGroupLight(-1, -1);
                mListDisplayAdapter.notifyDataSetChanged();
                return false;
            }
        });
        mExpandableListView.setXListViewListener(this);
        mExpandableListView.setOnItemLongClickListener(onItemLongClickListener);
    }

    /**
     * Showing or hiding always unchecks every entry, so each selection starts empty. The bottom
     * action bar lay slides in or out to match.
     */
    public void setShowCheckBox(boolean isShow){
        for (int i = 0; i < checkBoxList.size(); i++) {
            for (int j = 0; j < checkBoxList.get(i).size(); j++) {
                checkBoxList.get(i).get(j).setShow(isShow);
                checkBoxList.get(i).get(j).setChecked(false);
            }
        }
        mListDisplayAdapter.notifyDataSetChanged();
        if(isShow){
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in_popup);
            lay.setAnimation(anim);
            lay.setVisibility(View.VISIBLE);
        }else {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out_popup);
            lay.setAnimation(anim);
            lay.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the user name and builds new DAOs on every call, before the network check. toGetDbData
     * and the save task use these DAOs.
     */
    public void getNetData(){

        userName = (String) sharedPre.getValue("User", "") ;

        groupDao = new CompanyGroupDao(getActivity()) ;
        macDao = new CompanyMacDao(getActivity()) ;

        if(!GlobalInfo.clickCompanyID.equals(""))
        {
            saveCompanyId = GlobalInfo.clickCompanyID ;
        }else {
            saveCompanyId = (String) sharedPre.getValue("userCompanyID", "") ;
        }

        // Offline: shows the error toast, then loads from the local cache if it has data.
        if(NetworkUtils.isNetworkConnected(mContext))
        {
            getDataGroupList();
        }else{
            m_result_str = "网络连接失败";
            mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            toGetDbData() ;
        }
    }


    /**
     * Shows the loading animation and hides the selection bar. It sends Username, and compid only
     * when a company was chosen.
     */
    private void getDataGroupList()
    {
        loadingStart();

        lay.setVisibility(View.GONE);
        RequestParams requestParams = new RequestParams();
        requestParams.put("Username", userName);
        if(!GlobalInfo.clickCompanyID.equals(""))
        {
            requestParams.put("compid", GlobalInfo.clickCompanyID);
        }

        // The reply is handled by getMacGroupListHandlerCb.
        mAsyncHttpClient.post("https://api.cloud-service.example/HncWeb/GroupOperaAll.action", requestParams, getMacGroupListHandlerCb);
        mAsyncHttpClient.setTimeout(30000);
    }


    /**
     * Counts machines whose runstate is one of the three listed codes and formats the count as
     * "working/total". An empty group gives "0/0".
     */
    private String parseWorkonMachinePercent(List<operaListDataBean> listData)
    {
        int totalcount = listData.size();
        int workcount = 0 ;

        for(int i = 0 ;i<totalcount;i++)
        {
            if(listData.get(i).getRunstate().equals("1000") || listData.get(i).getRunstate().equals("2000") || listData.get(i).getRunstate().equals("3000"))
            {
                workcount++ ;
            }
        }

        String formattedStr = String.format("%d/%d", workcount,totalcount) ;
        return formattedStr ;
    }
    /**
     * A specific message is chosen only when the throwable's text equals one of the bare class
     * names. Any other text gets the re-login message, and a null throwable leaves m_result_str
     * unchanged.
     */
    private void processException(Throwable reason) {
        if (reason != null) {
            String reason_str = reason.toString();
            if (reason.toString().equals("java.net.SocketTimeoutException")) {
                m_result_str = "网络超时，请稍后再重试..";
            } else if (reason.toString().equals("java.net.ConnectException")) {
                m_result_str = "未能连接到后台服务器，请联系服务器运营商或客服技术支持";
            } else if (reason.toString().equals("org.apache.http.client.HttpResponseException")) {
                m_result_str = "请退出重新登录";
            } else {
                m_result_str = "请退出重新登录";
            }
        }
    }

    /**
     * The host registers this listener; child taps reach it through itemClick.
     */
    public void setOnChangePageClickListener(OperaChangePageClick click) {
        mIChangePageClick = click;
    }

    public OperaChangePageClick getOnChangePageClickListener() {
        return mIChangePageClick;
    }
    @Override
    public void listButtonclick(View v,List<String> macSnList,String flag) {
        getMacSnFromList = macSnList.get(0);

        if(flag.equals(FLAG_MAC_ALARM) && macSnList.get(2).equals("2000")) {
            getAlarmTxt(getMacSnFromList) ;
        }else if(flag.equals(FLAG_MAC_LOCK)){
        }

    }


    /**
     * Requests one machine's alarm text. With MsgCode 0 it opens GroupListAlarmActivity with the
     * parsed bean; with any other code it asks the user to refresh the list.
     */
    public void getAlarmTxt(String MacSN) {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.cloud-service.example/HncWeb/SelMacAlarm.action?");
        params.addQueryStringParameter("macsn", MacSN);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(final String result) {
                try {
                    alarmTxtResult = paraJson.parseJson(GroupListAlarmTxtBean.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (alarmTxtResult != null) {
                    // MsgCode arrives as a string and is converted before the switch.
                    int msgCode = Integer.valueOf(alarmTxtResult.getMsgCode());
                    switch (msgCode) {
                        case 0:
                            Intent intent = new Intent(mContext, GroupListAlarmActivity.class);
                            intent.putExtra("alarmTxtResult", alarmTxtResult);
                            startActivity(intent);
                            break;
                        default:
                        if(mContext != null){
                            Toast.makeText(mContext, "设备状态改变，请刷新列表", Toast.LENGTH_SHORT).show();
                        }

                            break;
                    }
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                if(mContext != null){
                    Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Opens the detail screen for the tapped machine and records its serial as the current machine
     * in GlobalInfo.
     */
    private void toSendFirstData(final operaListDataBean bean) {
        startActivityUtils.startDetailTodayActivityUtils(getActivity(), false, 0, bean.getMacsn(), false) ;
        GlobalInfo.setCurrentMacSN(bean.getMacsn()) ;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach skip their toasts.
        mContext = null ;

    }


    /**
     * Called from onFinish after every list request. It stops the animation and shows the list
     * again.
     */
    private void loadingStop() {

        animationDrawable = (AnimationDrawable)group_list_loading.getDrawable();
        animationDrawable.stop();
        group_list_loading_linear.setVisibility(View.GONE);
        mExpandableListView.setVisibility(View.VISIBLE);
    }


    /**
     * Skipped when detached. The dialog drawable must be an animation list, because it is cast to
     * AnimationDrawable.
     */
    private void loadingStart() {
        if(mContext != null) {
            group_list_loading.setImageResource(R.drawable.dialog);
            animationDrawable = (AnimationDrawable) group_list_loading.getDrawable();
            animationDrawable.start();
            // Clears the image background to a fully transparent colour.
            group_list_loading.setBackgroundColor(Color.parseColor("#00ffffff"));
            group_list_loading_linear.setVisibility(View.VISIBLE);
            mExpandableListView.setVisibility(View.GONE);
        }
    }

    private void toSaveDbData()
    {
        // The argument string is not read by the task.
        new uploadMacAsyncTask().execute("userMac");
    }

    private void toGetDbData() {
        // Looks up groups saved under the same company id and user name that were set on them
        // before saving.
        List<MacGroupBean> list = groupDao.queryById(saveCompanyId, userName) ;
        // With no cache, a toast is shown and nothing is posted. The lists stay empty as cleared
        // before the request.
        if(list == null || list.size() == 0)
        {
            if(mContext != null){
                Toast.makeText(mContext,"没有本地缓存",Toast.LENGTH_SHORT).show();
            }
            return;
        }else {

            mGroupBeanList.clear();
            mChildBeanList.clear() ;
            checkBoxList.clear();

            for(MacGroupBean bean :list)
            {
                ForeignCollection<operaListDataBean> macList = bean.companyMacList;
                // The ORMLite foreign collection is copied into a plain list, which is shared by
                // the group and mChildBeanList like in the network path.
                List<operaListDataBean> macBeanList = new ArrayList<>(macList) ;
                mChildBeanList.add(macBeanList) ;
                bean.addChildList(macBeanList) ;
                mGroupBeanList.add(bean) ;

                List<listCheckBoxBean> mCheckBoxLis = new ArrayList<>();
                for (int i = 0; i < macBeanList.size(); i++)
                {
                    // Rebuilds one checkbox entry per cached machine to keep the three lists
                    // aligned.
                    mCheckBoxLis.add(new listCheckBoxBean("item " + i, false, false));
                }
                checkBoxList.add(mCheckBoxLis);
            }
            // Cached data takes the same display path as a server load.
            mHandler.sendEmptyMessage(MSG_ID_LOAD_SUCCESS) ;

        }
    }

    /**
     * Writes the collected groups and then the machines on a background thread. The callbacks only
     * log.
     */
    private class uploadMacAsyncTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... params) {
            groupDao.addBatchTask(saveGroupList) ;
            macDao.addBatchTask(saveMacList) ;
            return "over" ;
        }

        protected void onCancelled () {
            Log.i("CrashHandler", "onCancelled") ;
        }
        protected void onPostExecute (String  result){
            Log.i("CrashHandler", "onPostExecute:" + result) ;
        }
        protected void onPreExecute (){
            Log.i("CrashHandler", "onPreExecute") ;
        }
        protected void onProgressUpdate (Integer[] values){
            Log.i("CrashHandler", "onProgressUpdate:" + values[0]) ;
        }
    }

    /**
     * Runs only when the screen was opened from alarm history and a serial was stored. It
     * highlights, expands and selects the matching machine in each group that contains it. break
     * leaves only the inner loop, so later groups are still scanned.
     */
    private void alarmHistoryToGroupExpand() {

        String detailMacSn = (String)sharedPre.getValue("alarmToGroupExpand", "");
        if (fromActivity != null && fromActivity.equals(startActivityUtils.fromAlarmHistory)
                && !detailMacSn.equals("")) {

            for (int j = 0; j < mChildBeanList.size(); j++) {
                List<operaListDataBean> list = mChildBeanList.get(j);
                for(int i= 0; i < list.size(); i++)
                {
                    if(!list.get(i).getMacsn().equals(detailMacSn)){
                        continue;
                    } else {
                        mListDisplayAdapter.setGroupLight(j, i);
                        mListDisplayAdapter.notifyDataSetChanged();
                        mExpandableListView.expandGroup(j,false);
                        mExpandableListView.setSelectedChild(j, i,true);
                        break;
                    }
                }
            }
        }
    }

    private void judgeUserRole(){

        // The stored role id defaults to -1. The search bar is shown for factory-level users and
        // hidden for CNCAndFactory users. Any other level keeps the layout's default visibility.
        int userRole = (int)sharedPre.getValue("roleId", -1);
        int userLevel = new UserRoleManager().getUserLevel(userRole);
        if(userLevel == UserRoleManager.factoryUser){
            search_linear.setVisibility(View.VISIBLE);
        }else if(userLevel == UserRoleManager.CNCAndFactory){
            search_linear.setVisibility(View.GONE);
        }
    }

    private void toSearchMac() {
        // Takes the typed text as the new search, which also changes the list handler's path on
        // the next refresh.
        searchParam = search_content.getText().toString() ;
        toSearchMacForUserData() ;
    }

    private void toSearchMacForUserData(){

         // An empty or absent search text sends no request. When offline, nothing happens either.
         if(searchParam == null || searchParam.equals("")){
            return;
        }

        if(NetworkUtils.isNetworkConnected(mContext))
        {
            // Uses the same loading views as the list request.
            loadingUtils.loadingStart(group_list_loading , group_list_loading_linear);

            org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.cloud-service.example/HncWeb/FindGroupOperaAllByParam.action?");
            params.addQueryStringParameter("compId", GlobalInfo.clickCompanyID);
            params.addQueryStringParameter("param", searchParam);

            HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
                @Override
                public void onSuccess(final String result) {
                    try {
                        // Previous search hits are dropped on every reply, even when the new reply
                        // has no data.
                        searchGroupNameList.clear();
                        searchChildMacSnList.clear();
                        JSONObject resultObj = new JSONObject(result) ;
                        int code =  resultObj.getInt("MsgCode") ;
                        JSONArray list = resultObj.getJSONArray("Data");
                        // Only a successful, non-empty result is parsed. Request errors are
                        // ignored without a message.
                        if (code == 0 && list.length() > 0) {
                            operaSearchUserData(result) ;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(HttpRespontResult mTResult, String message) {

                }

                @Override
                public void onFinished() {
                    loadingUtils.loadingStop(group_list_loading , group_list_loading_linear);
                }
            });
        }

    }

    /**
     * Fills searchGroupNameList and searchChildMacSnList in matching order, then asks the handler
     * to highlight. If parsing throws, the partly filled lists remain and nothing is posted.
     */
    private void operaSearchUserData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("Data");

            for(int i = 0;i<jsonArray.length();i++)
            {
                JSONObject obj = jsonArray.getJSONObject(i);
                String groupName = obj.getString("groupname");
                searchGroupNameList.add(groupName) ;

                JSONArray tmpArray = obj.getJSONArray("MacSNs");
                List<String> macSN = new ArrayList<>();
                for (int j = 0; j < tmpArray.length(); j++)
                {
                    JSONObject val_obj = tmpArray.getJSONObject(j);
                    Gson gson = new Gson();
                    operaListDataBean theBean = gson.fromJson(val_obj.toString(), operaListDataBean.class);
                    macSN.add(theBean.getMacsn()) ;

                }

                searchChildMacSnList.add(macSN);
            }
            mHandler.sendEmptyMessage(SEARCH_GROUP_LIST_OK) ;

        }catch (Exception e){

        }
    }

    // 定位并高亮显示
    private void locationAndShowHigh() {
        // Returns without highlighting until the main list and its name and serial indexes are
        // filled. The list handler later posts SEARCH_GROUP_LIST_OK again when a search text is
        // set.
        if(groupNameList == null || groupNameList.size() == 0 || childMacSnList == null || childMacSnList.size() == 0
                || mChildBeanList.size() == 0 || mGroupBeanList.size() == 0)
        {
            return;
        }else{
            mListDisplayAdapter.setSearchParam(searchParam);
            for (int k = 0 ; k < searchGroupNameList.size(); k++)
            {
                // Hits are matched by group name, and the first group with that name is used. For
                // example, hit "B" in names [A, B, C] gives index 1, and that group is flagged.
                int factoryIndex = groupNameList.indexOf(searchGroupNameList.get(k)) ;
                if(factoryIndex != -1){
                    mGroupBeanList.get(factoryIndex).setAfterSearchToHigh(true);

                    List<String> childMacSnListG = childMacSnList.get(factoryIndex) ;
                    // A matched group with no machines is only flagged as a group.
                    if(childMacSnListG.size() == 0) continue ;

                    for (int j = 0; j < searchChildMacSnList.get(k).size(); j++) {

                        // Each hit serial is looked up inside the matched group, and the machine
                        // at the found position is flagged.
                        int macSNIndex = childMacSnListG.indexOf(searchChildMacSnList.get(k).get(j)) ;
                        if( macSNIndex != -1 ) {
                            mChildBeanList.get(factoryIndex).get(macSNIndex).setAfterSearchToHigh(true) ;
                        }
                    }
                }
            }

            mListDisplayAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Resets the highlight flag on every group and machine. Called before each new search so that
     * only the latest hits stay marked.
     */
    private void toClearSearchLight() {
        for(MacGroupBean bean : mGroupBeanList){
            if(bean.getAfterSearchToHigh())
            {
                bean.setAfterSearchToHigh(false);
            }
        }
        for(List<operaListDataBean> list : mChildBeanList){
            for (operaListDataBean b : list){
                if(b.getAfterSearchToHigh())
                {
                    b.setAfterSearchToHigh(false) ;
                }

            }
        }

        mListDisplayAdapter.notifyDataSetChanged();
    }


}
