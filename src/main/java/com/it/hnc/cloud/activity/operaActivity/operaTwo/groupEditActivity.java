/*
 * Lets the logged-in user manage device groups held on a server: it fetches every group with its
 * devices, shows them in an expandable list, and offers popups and dialogs to create, rename and
 * delete groups and to add or remove devices. Every request goes through one shared static HTTP
 * client. Each response handler only posts a message id to mHandler. On the main thread, any add,
 * rename or delete outcome triggers a fresh fetch, and a fetch success rebuilds the list adapter.
 * mGroupBeanList and mChildBeanList are parallel lists indexed by group position, and
 * mLeftOperaList holds the ungrouped pool. onCreate must read userPhone before onStart sends the
 * first fetch, because every request carries it.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onChildImageClickedListener;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.onGroupImageClickedListener;
import com.it.hnc.cloud.activity.operaActivity.operaGroupListEditAdapter;
import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.bean.OperaOneListBean;
import com.it.hnc.cloud.ui.Widget.SelectItemPopupWindow;
import com.it.hnc.cloud.ui.Widget.ToolkitDialog;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class groupEditActivity extends SlideBackActivity implements View.OnClickListener {

    /**
     * One client is shared by every instance of this activity. The static block below gives it a
     * 10000 ms timeout before any request can be sent.
     */
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    static {
        if (mAsyncHttpClient != null) {
            mAsyncHttpClient.setTimeout(10000);
        }
    }

    private ImageView mBtnBack;
    private TextView mTitleView;

    private LinearLayout mAddGroupLayout;

    private List<OperaOneListBean.operaListDataBean> operaListM;

    /**
     * Holds the devices of the group named STR_NO_GROUP, which is the pool offered when adding
     * devices to another group. It stays null until a fetched list contains that group. A later
     * fetch only replaces it when that group is present again and never clears it.
     */
    private List<OperaOneListBean.operaListDataBean> mLeftOperaList;  //未分组("生产车间")的mac列表

    private ExpandableListView mExpandableListView;

    /**
     * This list and mChildBeanList are parallel: index i in both refers to the same group. Both
     * are cleared and refilled together on each successful fetch, so a position reported by the
     * list view indexes both.
     */
    private List<MacGroupBean> mGroupBeanList = new ArrayList<MacGroupBean>();
    private List<List<OperaOneListBean.operaListDataBean>> mChildBeanList = new ArrayList<List<OperaOneListBean.operaListDataBean>>();

    private operaGroupListEditAdapter mListEditAdapter;
    private groupMacListShowAdapter mGroupAddMacListAdapter;

    //popup相关
    private int m_click_group_index = 0;
    private int m_click_child_index = 0;

    private SelectItemPopupWindow mMenuWindow;

    /**用户登录时的手机号码*/
    private String userPhone = "";

    /**
     * Holds the text for the MSG_ID_GET_GROUP_LIST_FAILURE and MSG_ID_SHOW_ERROR toasts. The fetch
     * handler writes it from MsgDesc and processException writes it too; it is read later when
     * mHandler runs the message.
     */
    private String m_result_str;

    //==============================[这部分是网络处理相关]==============================//

    final private int MSG_ID_GET_GROUP_LIST = 0;
    /**
     * These ids only need to be distinct from each other within handleMessage below. Their numeric
     * values carry no other meaning in this file.
     */
    final private int MSG_ID_GET_GROUP_LIST_SUCCESS = 1;
    final private int MSG_ID_GET_GROUP_LIST_FAILURE = 2;

    final private int MSG_ID_ADD_GROUP_SUCCESS = 5;
    final private int MSG_ID_ADD_GROUP_FAILURE = 6;

    final private int MSG_ID_RENAME_GROUP_SUCCESS = 7;
    final private int MSG_ID_RENAME_GROUP_FAILURE = 8;

    final private int MSG_ID_DEL_GROUP_SUCCESS = 9;
    final private int MSG_ID_DEL_GROUP_FAILURE = 16;

    final private int MSG_ID_DEL_GROUP_ITEMS_SUCCESS = 17;
    final private int MSG_ID_DEL_GROUP_ITEMS_FAILURE = 18;

    final private int MSG_ID_ADD_GROUP_ITEMS_SUCCESS = 19;
    final private int MSG_ID_ADD_GROUP_ITEMS_FAILURE = 20;

    final private int MSG_ID_DEL_GROUP_ONE_SUCCESS = 21;
    final private int MSG_ID_DEL_GROUP_ONE_FAILURE = 22;

    final private int MSG_ID_SHOW_ERROR = 0xe0;

    /**
     * This is the server's name for the ungrouped pool. checkGroupNameValid rejects it, which
     * keeps that group out of adding, single-device deletion and child-row editing.
     */
    final private String STR_NO_GROUP = "生产车间";  //标识未分组的项，不进行修改编辑，只能作为备选项，提供给用户进行分组前的选择


    /**
     * Acts as the central dispatcher. Network callbacks only post ids here, so the toasts, the
     * adapter rebuild and the follow-up fetch all run on the thread that created this Handler,
     * which is the activity's main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_ID_GET_GROUP_LIST:
                    groupEdit_get_groupList();
                    break;

                case MSG_ID_GET_GROUP_LIST_FAILURE:
                    Toast.makeText(groupEditActivity.this, m_result_str,Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ID_ADD_GROUP_FAILURE:
                case MSG_ID_DEL_GROUP_ONE_FAILURE:
                case MSG_ID_DEL_GROUP_ITEMS_FAILURE:
                case MSG_ID_ADD_GROUP_ITEMS_FAILURE:
                case MSG_ID_RENAME_GROUP_FAILURE:
                case MSG_ID_DEL_GROUP_FAILURE:
                    Toast.makeText(groupEditActivity.this, "操作失败",Toast.LENGTH_SHORT).show();
                    // After a rejected edit the list is fetched again. This redraws the screen
                    // from the server's state rather than from what the user attempted.
                    mHandler.sendEmptyMessage(MSG_ID_GET_GROUP_LIST);
                    break;
                case MSG_ID_ADD_GROUP_SUCCESS:
                case MSG_ID_DEL_GROUP_ONE_SUCCESS:
                case MSG_ID_DEL_GROUP_ITEMS_SUCCESS:
                case MSG_ID_ADD_GROUP_ITEMS_SUCCESS:
                case MSG_ID_RENAME_GROUP_SUCCESS:
                case MSG_ID_DEL_GROUP_SUCCESS:
                    // Successful edits never touch the local lists directly. The redraw waits for
                    // the fetch that is sent here to reach MSG_ID_GET_GROUP_LIST_SUCCESS.
                    mHandler.sendEmptyMessage(MSG_ID_GET_GROUP_LIST);
                    break;
                case MSG_ID_GET_GROUP_LIST_SUCCESS:
                    // updateView runs only after getMacGroupListHandlerCb has finished refilling
                    // both lists.
                    updateView();
                    break;
                case MSG_ID_SHOW_ERROR:
                    // If processException matched neither known exception, m_result_str still
                    // holds whatever text was stored earlier, and that text is what this toast
                    // shows.
                    Toast.makeText(groupEditActivity.this, m_result_str,Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**重命名分组成功或失败处理*/
    private AsyncHttpResponseHandler renameGroupHandlerCb = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String s) {

            try {

                JSONObject jsonObject = new JSONObject(s);

                int code = jsonObject.getInt("MsgCode");

                //重命名分组成功
                if(code == 0) {

                    mHandler.sendEmptyMessage(MSG_ID_RENAME_GROUP_SUCCESS);

                } else {
                    mHandler.sendEmptyMessage(MSG_ID_RENAME_GROUP_FAILURE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSuccess(s);
        }

        @Override
        public void onFailure(Throwable throwable) {

            //提示错误信息
            processException(throwable);
            // This handles transport-level failure such as a timeout or a refused connection.
            // Unlike a non-zero MsgCode, it only shows the error toast and does not post a
            // refetch.
            mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            super.onFailure(throwable);

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**新建分组成功或失败处理*/
    private AsyncHttpResponseHandler addGroupHandlerCb = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String s) {

            try {

                JSONObject jsonObject = new JSONObject(s);

                int code = jsonObject.getInt("MsgCode");

                //新建分组成功
                if(code == 0) {

                    mHandler.sendEmptyMessage(MSG_ID_ADD_GROUP_SUCCESS);

                } else {
                    mHandler.sendEmptyMessage(MSG_ID_ADD_GROUP_FAILURE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSuccess(s);
        }

        @Override
        public void onFailure(Throwable throwable) {

            //提示错误信息
            processException(throwable);
            mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            super.onFailure(throwable);

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**删除分组成功或失败处理*/
    private AsyncHttpResponseHandler delGroupHandlerCb = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String s) {

            try {

                JSONObject jsonObject = new JSONObject(s);

                int code = jsonObject.getInt("MsgCode");

                //删除分组成功
                if (code == 0) {

                    mHandler.sendEmptyMessage(MSG_ID_DEL_GROUP_SUCCESS);

                } else {
                    mHandler.sendEmptyMessage(MSG_ID_DEL_GROUP_FAILURE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSuccess(s);
        }

        @Override
        public void onFailure(Throwable throwable) {

            //提示错误信息
            processException(throwable);
            mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            super.onFailure(throwable);

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Answers the single-device delete sent from showConfirmDelChildWindow. It uses the same
     * MsgCode convention and maps to the DEL_GROUP_ONE ids.
     */
    private AsyncHttpResponseHandler delGroupOneHandlerCb = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String s) {

            try {

                JSONObject jsonObject = new JSONObject(s);

                int code = jsonObject.getInt("MsgCode");

                //删除单个设备成功
                if (code == 0) {

                    mHandler.sendEmptyMessage(MSG_ID_DEL_GROUP_ONE_SUCCESS);

                } else {
                    mHandler.sendEmptyMessage(MSG_ID_DEL_GROUP_ONE_FAILURE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSuccess(s);
        }

        @Override
        public void onFailure(Throwable throwable) {

            //提示错误信息
            processException(throwable);
            mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            super.onFailure(throwable);

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Answers the bulk removal from groupEdit_del_groupMacList and maps the outcome to the
     * DEL_GROUP_ITEMS ids.
     */
    private AsyncHttpResponseHandler delGroupMacSNsHandlerCb = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String s) {

            try {

                JSONObject jsonObject = new JSONObject(s);

                int code = jsonObject.getInt("MsgCode");

                //批量删除设备成功
                if (code == 0) {

                    mHandler.sendEmptyMessage(MSG_ID_DEL_GROUP_ITEMS_SUCCESS);

                } else {
                    mHandler.sendEmptyMessage(MSG_ID_DEL_GROUP_ITEMS_FAILURE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSuccess(s);
        }

        @Override
        public void onFailure(Throwable throwable) {

            //提示错误信息
            processException(throwable);
            mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            super.onFailure(throwable);

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Answers the bulk addition from groupEdit_add_groupMacList and maps the outcome to the
     * ADD_GROUP_ITEMS ids.
     */
    private AsyncHttpResponseHandler addGroupMacSNsHandlerCb = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String s) {

            try {

                JSONObject jsonObject = new JSONObject(s);

                int code = jsonObject.getInt("MsgCode");

                //批量添加设备成功
                if (code == 0) {

                    mHandler.sendEmptyMessage(MSG_ID_ADD_GROUP_ITEMS_SUCCESS);

                } else {
                    mHandler.sendEmptyMessage(MSG_ID_ADD_GROUP_ITEMS_FAILURE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSuccess(s);
        }

        @Override
        public void onFailure(Throwable throwable) {

            //提示错误信息
            processException(throwable);
            mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            super.onFailure(throwable);

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Parses the full group list and rebuilds the shared lists that updateView and every popup
     * index into. This is the only place, besides manual_add_data, where those lists are refilled.
     */
    private AsyncHttpResponseHandler getMacGroupListHandlerCb = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String s) {

            try {

                JSONObject jsonObject = new JSONObject(s);

                int code = jsonObject.getInt("MsgCode");

                //请求成功
                if (code == 0) {

                    // Data is expected to be an array of group objects. Each one has a groupname
                    // string and a MacSNs array of device objects.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                    JSONObject obj;      //分组对象

                    JSONArray tmpArray;  //临时记录设备列表

                    JSONObject val_obj;  //临时记录每台设备对象

                    Gson gson;

                    // Both lists are cleared before parsing. If a later JSONException interrupts
                    // the loop, they are left partly refilled and no success message is posted, so
                    // updateView does not run.
                    mChildBeanList.clear();
                    mGroupBeanList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        obj = jsonArray.getJSONObject(i);

                        tmpArray = obj.getJSONArray("MacSNs");

                        List<OperaOneListBean.operaListDataBean> tmpList = new ArrayList<OperaOneListBean.operaListDataBean>();

                        for (int j = 0; j < tmpArray.length(); j++) {

                            val_obj = tmpArray.getJSONObject(j);

                            gson = new Gson();

                            // Gson converts each device object to a bean from its JSON text. Which
                            // fields get filled depends on how the bean's field names line up with
                            // the JSON keys.
                            OperaOneListBean.operaListDataBean theBean = gson.fromJson(val_obj.toString(), OperaOneListBean.operaListDataBean.class);

                            tmpList.add(theBean);
                        }

                        String groupName = obj.getString("groupname");

                        // This condition holds for every list, so every group in the response
                        // becomes a row, empty groups included.
                        if (tmpList != null && tmpList.size() >= 0) {

                            List<OperaOneListBean.operaListDataBean> tmpContentList = null;

                            MacGroupBean tmp = null;

                            // Copies tmpList into a fresh list. Because mLeftOperaList also copies
                            // from tmpList, the ungrouped group's child list and the add-devices
                            // pool are separate list objects.
                            tmpContentList = new ArrayList<OperaOneListBean.operaListDataBean>();

                            tmp = new MacGroupBean(groupName);

                            for (int k = 0; k < tmpList.size(); k++) {
                                tmpContentList.add(tmpList.get(k));
                            }

                            // The same tmpContentList object goes into both the MacGroupBean and
                            // mChildBeanList, so both views of the group share one list.
                            tmp.addChildList(tmpContentList);
                            mChildBeanList.add(tmpContentList);
                            mGroupBeanList.add(tmp);

                            // For example, a response with STR_NO_GROUP holding 3 devices and
                            // line1 holding 2 yields two rows and a 3-device mLeftOperaList.
                            if(groupName.equals(STR_NO_GROUP)) {

                                //构建"生产车间"的列表用于添加到新建的分组
                                mLeftOperaList = new ArrayList<OperaOneListBean.operaListDataBean>();
                                mLeftOperaList.addAll(tmpList);
                            }
                        }
                    }

                    //数据刷新UI显示
                    mHandler.sendEmptyMessage(MSG_ID_GET_GROUP_LIST_SUCCESS);

                } else {
                    // The server's MsgDesc text becomes the message of the failure toast.
                    m_result_str = jsonObject.getString("MsgDesc");
                    mHandler.sendEmptyMessage(MSG_ID_GET_GROUP_LIST_FAILURE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onSuccess(s);
        }

        @Override
        public void onFailure(Throwable throwable) {
            // A network failure on the fetch leaves the current lists and adapter as they are and
            // only shows the error toast.
            super.onFailure(throwable);

            //提示错误信息
            processException(throwable);
            mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    //===========================================================================//

    /**
     * 展示更多选项窗口
     */
    public void showGroupMoreWindow(final int group_index) {

        // Builds the bottom popup with three actions for the group at group_index, reached from
        // the group image click. group_index is captured as final, so the chosen action targets
        // the group the popup was opened for. Each button first dismisses the popup and then acts.
        mMenuWindow = new SelectItemPopupWindow(this, new View.OnClickListener() {

            public void onClick(View v) {

                mMenuWindow.dismiss();

                switch (v.getId()) {
                    case R.id.popupBtnFirst:
                        // Adding requires a non-empty ungrouped pool. A null pool means no fetch
                        // so far has contained STR_NO_GROUP.
                        if (mLeftOperaList != null && mLeftOperaList.size() > 0) {
                            showAddMacToGroupWindow(group_index);
                        } else {
                            Toast.makeText(groupEditActivity.this, "没有设备可用于添加到分组",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.popupBtnSecond:
                        //编辑分组名称
                        showRenameGroupWindow(group_index);
                        break;
                    case R.id.popupBtnThird:
                        //删除分组
                        showConfirmDelGroupWindow(group_index);
                        break;
                }
            }
        });

        // group_index must be a valid position in mGroupBeanList, because the group's name is read
        // three times to build the button texts.
        String[] sArray = {
                String.format("新增设备到\"%s\"分组", mGroupBeanList.get(group_index).m_GroupName),
                String.format("重命名\"%s\"分组", mGroupBeanList.get(group_index).m_GroupName),
                String.format("删除\"%s\"分组", mGroupBeanList.get(group_index).m_GroupName)
        };

        // The six flags pair by position with the six texts passed next. Here only the first three
        // action buttons and the last one, cancel, are shown.
        mMenuWindow.setButtonVisible(true , true, true, false, false, true);

        mMenuWindow.setButtonTexts(sArray[0], sArray[1], sArray[2], "", "", "取消");

        mMenuWindow.showAtLocation((View) findViewById(R.id.edit_xxx_layoutId),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 展示更多选项窗口
     */
    public void showEditPopupWindow(final int group_index, final int child_index) {

        // Builds the child-row popup, which has a single bulk-delete action. That action opens the
        // selection dialog for the whole group at group_index, whichever child was tapped.
        mMenuWindow = new SelectItemPopupWindow(this, new View.OnClickListener() {

            public void onClick(View v) {

                mMenuWindow.dismiss();

                switch (v.getId()) {
                    case R.id.popupBtnFirst:
                        showConfirmDelMacWindow(group_index);
                        break;
                    default:
                        break;
                }
            }
        });

        String str=String.format("从\"%s\"分组批量删除设备", mGroupBeanList.get(group_index).m_GroupName);

        mMenuWindow.setButtonVisible(true , false, false, false, false, true);
        mMenuWindow.setButtonTexts(str, "", "","", "", "取消");
        mMenuWindow.showAtLocation((View) findViewById(R.id.edit_xxx_layoutId),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**添加设备到分组的窗口*/
    private void showAddMacToGroupWindow(int groupIndex) {

        // The adapter lists mLeftOperaList with checkboxes. getCheckBoxChecked is read back by
        // position, and the confirm handler maps each position to the device at the same index in
        // the pool.
        mGroupAddMacListAdapter = new groupMacListShowAdapter(mLeftOperaList, this);
        ToolkitDialog.Builder builder = new ToolkitDialog.Builder(this);

        final String groupName = mGroupBeanList.get(groupIndex).m_GroupName;

        // Refuses a target named STR_NO_GROUP or an empty name, so devices cannot be added to the
        // pool they are taken from.
        if(checkGroupNameValid(groupName) == false) {
            Toast.makeText(groupEditActivity.this, "未分组项禁止编辑操作",Toast.LENGTH_SHORT).show();
            return;
        }

        String title = String.format("添加设备列表到\"%s\"分组", groupName);

        builder.setTitle(title);
        builder.setAdapter(mGroupAddMacListAdapter);

        builder.setPositiveButton(R.string.btn_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                List<String> macList = new ArrayList<String>();

                // For example, with the pool [A, B, C] and flags [true, false, true], macList
                // becomes [snA, snC] and is sent as "snA,snC".
                Boolean[] selectState = mGroupAddMacListAdapter.getCheckBoxChecked();

                for(int i = 0; i < selectState.length; i++) {

                    if(selectState[i]) {
                        macList.add(mLeftOperaList.get(i).getMacsn());
                    }
                }

                // An empty selection makes groupEdit_add_groupMacList return without a request, so
                // the dialog closes with no change and no refresh.
                groupEdit_add_groupMacList(groupName, macList);

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.btn_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ToolkitDialog dialog = builder.createDialog();
        dialog.show();
    }

    /**
     * 删除多个子item，也就是从一个分组里选择mac删除
     */
    private void showConfirmDelMacWindow(int groupIndex) {

        // Takes the live child list at groupIndex. onChildClick blocks STR_NO_GROUP before the
        // popup that leads here can open.
        final List<OperaOneListBean.operaListDataBean> selectGroupList = mChildBeanList.get(groupIndex);

        mGroupAddMacListAdapter = new groupMacListShowAdapter(selectGroupList, this);
        ToolkitDialog.Builder builder = new ToolkitDialog.Builder(this);

        final String groupName = mGroupBeanList.get(groupIndex).m_GroupName;
        final String title = String.format("从\"%s\"分组批量删除设备", groupName);
        builder.setTitle(title);
        builder.setAdapter(mGroupAddMacListAdapter);

        builder.setPositiveButton(R.string.btn_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                List<String> macList = new ArrayList<String>();

                Boolean[] selectState = mGroupAddMacListAdapter.getCheckBoxChecked();

                for(int i = 0; i < selectState.length; i++) {

                    if(selectState[i]) {
                        // Here the flags index selectGroupList, the same list the adapter was
                        // given, so position i in both refers to the same device.
                        macList.add(selectGroupList.get(i).getMacsn());
                    }
                }

                groupEdit_del_groupMacList(groupName, macList);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.btn_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ToolkitDialog dialog = builder.createDialog();
        dialog.show();
    }

    /**
     * Returns false when newName is empty, is STR_NO_GROUP, or exactly matches an existing group
     * name. For example, with groups [line1, line2], the name line2 returns false and line3
     * returns true.
     */
    private boolean check_groupName_valid(String newName) {

        int i;

        boolean bValid = true;

        // 1.判空
        if(mGroupBeanList == null || mGroupBeanList.size() == 0) {
            bValid = true;
        }
        else {

            if(checkGroupNameValid(newName)) {

                for(i = 0; i < mGroupBeanList.size(); i++) {
                    //回车确认 -- 需要判断分组重名情况
                    if(mGroupBeanList.get(i).m_GroupName.equals(newName)) {
                        bValid = false;
                        break;
                    }
                }

            } else {
                bValid = false;
            }
        }

        return bValid;
    }

    /**
     * 删除分组
     */
    private void showConfirmDelGroupWindow(int groupIndex) {

        ToolkitDialog.Builder builder = new ToolkitDialog.Builder(this);

        // The name is resolved when the dialog opens. The request identifies the group by that
        // name rather than by its index.
        final String groupName = mGroupBeanList.get(groupIndex).m_GroupName;

        String text = String.format("确定删除分组\"%s\"?", groupName);

        builder.setTitle("删除分组");
        builder.setMessage(text);
        builder.setPositiveButton(R.string.btn_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                groupEdit_delete_group(groupName);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.btn_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.createDialog().show();
    }

    /**
     * 删除单个子item
     */
    private void showConfirmDelChildWindow(int groupIndex, int childIndex) {

        ToolkitDialog.Builder builder = new ToolkitDialog.Builder(this);

        final String groupName = mGroupBeanList.get(groupIndex).m_GroupName;
        // The device's macnum is shown in the prompt, while its macsn is what the server request
        // carries.
        final String childMacNum = mChildBeanList.get(groupIndex).get(childIndex).getMacnum();
        final String childMacSN = mChildBeanList.get(groupIndex).get(childIndex).getMacsn();

        // The lookups above run first, so groupIndex and childIndex must be valid even when the
        // group then turns out to be STR_NO_GROUP.
        if(checkGroupNameValid(groupName) == false) {
            Toast.makeText(groupEditActivity.this, "未分组数据禁止编辑",Toast.LENGTH_SHORT).show();
            return;
        }

        String text = String.format("从分组\"%s\"里删除\"%s\"?", groupName, childMacNum);

        builder.setTitle("从分组删除单个设备");
        builder.setMessage(text);
        builder.setPositiveButton(R.string.btn_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                groupEdit_del_oneMac(groupName, childMacSN);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.btn_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.createDialog().show();
    }

    private void showRenameGroupWindow(int groupIndex) {

        // Builds the rename dialog, pre-filled with the current name. buffer keeps the old name,
        // which is sent as Name while the typed text goes as Rename.
        final EditText  textInput = new EditText(this);

        final String buffer = mGroupBeanList.get(groupIndex).m_GroupName;

        textInput.setSingleLine();
        textInput.setWidth(400);
        textInput.setText(buffer);
        // The LengthFilter caps input at 10 characters, so longer typed or pasted text is cut to
        // 10.
        textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        final ToolkitDialog.Builder builder = new ToolkitDialog.Builder(this);
        builder.setTitle("重命名设备分组");
        builder.setContentView(textInput);
        builder.setPositiveButton(R.string.btn_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String userText = null;

                try {

                    userText = textInput.getText().toString();

                    if(userText == null) {
                        return;
                    }else if(userText.equals("")){

                        Toast toast = Toast.makeText(groupEditActivity.this, "输入框为空，请键入分组名", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Each early return skips the dialog.dismiss() call at the end of this
                        // handler. Whether the dialog then stays open depends on ToolkitDialog.
                        return;
                    }
                    else {
                        // This covers both a name already in use and the reserved STR_NO_GROUP
                        // name, yet the toast always speaks of a duplicate.
                        if (!check_groupName_valid(userText)) {

                            Toast toast = Toast.makeText(groupEditActivity.this, "已经有此分组名，请重新设置!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            return;
                        }

                        // The network check runs last, so validation toasts appear even when
                        // offline.
                        if (checkNetworkValid() == false) {
                            Toast toast = Toast.makeText(groupEditActivity.this, R.string.msg_network_unavailable, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            return;
                        }
                    }

                    //拿到字符串数据
                    //发送到请求网络处理
                    groupEdit_rename_group(buffer, userText);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is reached after the request has been sent or after a caught exception,
                // which is only printed. In both cases the dialog is dismissed.
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.btn_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.createDialog().show();
    }

    /**新建分组的窗口*/
    private void showEditAddGroupWindow() {

        // Builds the new-group dialog. It follows the same validation order as the rename dialog
        // but starts empty and sends groupEdit_add_group.
        final EditText  textInput = new EditText(this);

        textInput.setSingleLine();
        textInput.setWidth(400);
        textInput.setText("");
        textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        final ToolkitDialog.Builder builder = new ToolkitDialog.Builder(this);
        builder.setTitle("新建设备分组");
        builder.setContentView(textInput);
        builder.setPositiveButton(R.string.btn_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String userText = null;

                try {

                    userText = textInput.getText().toString();

                    if(userText == null) {
                        return;
                    }else if(userText.equals("")){

                        Toast toast = Toast.makeText(groupEditActivity.this, "输入框为空，请键入分组名", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    else {
                        if (!check_groupName_valid(userText)) {

                            Toast toast = Toast.makeText(groupEditActivity.this, "已经有此分组名，请重新设置!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            return;
                        }

                        if (checkNetworkValid() == false) {
                            Toast toast = Toast.makeText(groupEditActivity.this, R.string.msg_network_unavailable, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            return;
                        }
                    }

                    //拿到字符串数据
                    //发送到请求网络处理
                    groupEdit_add_group(userText);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.btn_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.createDialog().show();
    }

    /**
     * Fills both lists with three sample groups built from five generated beans and points
     * GlobalInfo at the first bean, without any network access.
     */
    private void manual_add_data() {

      mChildBeanList.clear();
      mGroupBeanList.clear();

      operaListM = new ArrayList<OperaOneListBean.operaListDataBean>();

      for(int i = 0; i < 5; i++) {

          OperaOneListBean.operaListDataBean tmp = new OperaOneListBean.operaListDataBean();
          tmp.setMacname(String.format("name-%d", i));
          tmp.setMacnum(String.format("num-%d", i));
          operaListM.add(tmp);
      }

      GlobalInfo.setCurrentMacSN(operaListM.get(0).getMacsn());
      GlobalInfo.setMacName(operaListM.get(0).getMacname());

      List<OperaOneListBean.operaListDataBean> tmpContentList = null;
      MacGroupBean tmp = null;

      tmpContentList = new ArrayList<OperaOneListBean.operaListDataBean>();
      tmp = new MacGroupBean("line1");
      tmpContentList.add(operaListM.get(0));
      tmpContentList.add(operaListM.get(1));
      tmp.addChildList(tmpContentList);
      mChildBeanList.add(tmpContentList);
      mGroupBeanList.add(tmp);

      tmpContentList = new ArrayList<OperaOneListBean.operaListDataBean>();
      tmp = new MacGroupBean("line2");
      tmpContentList.add(operaListM.get(2));
      tmp.addChildList(tmpContentList);
      mChildBeanList.add(tmpContentList);
      mGroupBeanList.add(tmp);

      tmpContentList = new ArrayList<OperaOneListBean.operaListDataBean>();
      tmp = new MacGroupBean("line3");
      tmpContentList.add(operaListM.get(3));
      tmpContentList.add(operaListM.get(4));
      tmp.addChildList(tmpContentList);
      mChildBeanList.add(tmpContentList);
      mGroupBeanList.add(tmp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views by id, so it has to run after setContentView.
        setContentView(R.layout.group_edit_layout);
        initView();

        // The helper is constructed before the static getValue call reads the login name stored
        // under User. When nothing is stored, the default empty string is used.
        new SharedPreferencesHelper(this);

        //当前登录的用户名
        userPhone = (String) SharedPreferencesHelper.getValue("User", "");

        MyActivityManager.addActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fetching in onStart refreshes the list every time the activity becomes visible again,
        // using the userPhone read in onCreate.
        groupEdit_get_groupList();
    }

    private void updateView() {

        // The add-group row is hidden by initView until the first successful fetch arrives.
        mAddGroupLayout.setVisibility(View.VISIBLE);

        // A new adapter is built on each fetch over the shared lists, and both image-click
        // listeners are attached to it again.
        mListEditAdapter = new operaGroupListEditAdapter(this, mGroupBeanList, mChildBeanList);

        mListEditAdapter.setOnGroupImageClickListener(new onGroupImageClickedListener() {
            @Override
            public void onGroupImageClick(int groupPosition) {
                groupAddImageClick(groupPosition);
            }
        });

        mListEditAdapter.setOnChildImageClickListener(new onChildImageClickedListener() {

            @Override
            public void onChildImageClick(int groupPosition, int childPosition) {
                childImageClick(groupPosition, childPosition);
            }
        });

        mExpandableListView.setAdapter(mListEditAdapter);
        mListEditAdapter.notifyDataSetChanged();
    }

    private void initView() {

        mTitleView = (TextView) findViewById(R.id.User_midle_title);
        mTitleView.setText("设备分组");

        mBtnBack = (ImageView) findViewById(R.id.user_btn_back);
        mBtnBack.setOnClickListener(this);

        mAddGroupLayout = (LinearLayout) findViewById(R.id.opera_group_add_linearlayout);
        mAddGroupLayout.setOnClickListener(this);
        mAddGroupLayout.setVisibility(View.GONE);

        mExpandableListView = (ExpandableListView) findViewById(R.id.opera_group_expandListView_edit);

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {

                // Only child rows of named groups open the edit popup. Returning false leaves the
                // click unconsumed by this listener.
                if(checkGroupNameValid(mGroupBeanList.get(groupPosition).m_GroupName)) {
                    showEditPopupWindow(groupPosition, childPosition);
                } else {
                    Toast.makeText(groupEditActivity.this,"未分组不支持编辑操作", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        final int groupPosition, final long id) {
                Log.d("tag", "onGroupClick: groupPosition:" + groupPosition + ", id:" + id);

                // Returning false lets the list perform its default expand or collapse on a group
                // click.
                return false;
            }
        });

        // Removes the built-in indicator. The adapter instead tracks each group's expanded state
        // through the two listeners below.
        mExpandableListView.setGroupIndicator(null);

        //列表展开监听事件
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                mListEditAdapter.setGroupExpandStatus(groupPosition, false);
            }
        });

        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                mListEditAdapter.setGroupExpandStatus(groupPosition, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_btn_back:
                finish();
                break;
            case R.id.opera_group_add_linearlayout:
                showEditAddGroupWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key finishes the activity and then still passes the event to the
            // superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return super.onKeyDown(keyCode, event);
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 查询注册用户的所有分组
     */
    private void groupEdit_get_groupList() {

        // The only parameter is the username. The reply is handled by getMacGroupListHandlerCb,
        // which refills the lists.
        RequestParams params = new RequestParams();

        params.put("Username", userPhone);

        String path = "https://api.device-cloud.example/HncWeb/GroupOperaAll.action";

        mAsyncHttpClient.post(path, params, getMacGroupListHandlerCb);
    }

    /**从一个分组删除单个设备*/
    private void groupEdit_del_oneMac(String groupName, String macSN) {

        RequestParams params = new RequestParams();

        params.put("Username", userPhone);

        // The group is identified by its name and the device by its serial. The reply goes to
        // delGroupOneHandlerCb.
        params.put("Name", groupName);

        params.put("MacSN", macSN);

        String path = "https://api.device-cloud.example/HncWeb/DeleteMacSN.action";

        mAsyncHttpClient.post(path, params, delGroupOneHandlerCb);

    }

    /**把分组下的设备从分组中删除*/
    private void groupEdit_del_groupMacList(String groupName, List<String> macList) {

        RequestParams params = new RequestParams();

        // Joins the serials with commas and no trailing comma, so [a, b, c] becomes "a,b,c".
        String macSNs = "";
        int size = macList.size();

        // No request is sent for an empty selection, so no callback fires and no refresh follows.
        if(size == 0) {
            return;
        }
        for(int i = 0; i < size; i++) {

            //每个macSN需要用逗号分开
            if(i == size - 1) {
               macSNs += macList.get(i);
            }
            else {
                macSNs += macList.get(i) + ",";
            }
        }

        params.put("Username", userPhone);
        params.put("Name", groupName);
        params.put("MacSN", macSNs);

        String path = "https://api.device-cloud.example/HncWeb/DeleteMacSNs.action";

        mAsyncHttpClient.post(path, params, delGroupMacSNsHandlerCb);
    }

    /**把设备添加到分组*/
    private void groupEdit_add_groupMacList(String groupName, List<String> macList) {

        RequestParams params = new RequestParams();

        // Uses the same comma joining and empty-list rule as the bulk delete above, but posts to
        // the add endpoint with addGroupMacSNsHandlerCb.
        String macSNs = "";
        int size = macList.size();

        if(size == 0) {
            return;
        }
        for(int i = 0; i < size; i++) {

            //每个macSN需要用逗号分开
            if(i == size - 1) {
                macSNs += macList.get(i);
            }
            else {
                macSNs += macList.get(i) + ",";
            }
        }

        params.put("Username", userPhone);
        params.put("Name", groupName);
        params.put("MacSN", macSNs);

        String path = "https://api.device-cloud.example/HncWeb/AddMacSNs.action";

        mAsyncHttpClient.post(path, params, addGroupMacSNsHandlerCb);

    }

    /**
     * 添加新分组
     */
    private void groupEdit_add_group(String name) {

        RequestParams params = new RequestParams();

        params.put("Username", userPhone);

        // Only the new name is sent. check_groupName_valid has already refused duplicates among
        // the loaded groups.
        params.put("Name", name);

        String path = "https://api.device-cloud.example/HncWeb/AddGroup.action";

        mAsyncHttpClient.post(path, params, addGroupHandlerCb);
    }

    /**
     * 重命名分组
     */
    private void groupEdit_rename_group(String oldName, String newName) {

        RequestParams params = new RequestParams();

        params.put("Username", userPhone);

        // The old name selects the group and Rename carries the new one, which has already passed
        // check_groupName_valid.
        params.put("Name", oldName);

        params.put("Rename", newName);

        String path = "https://api.device-cloud.example/HncWeb/Rename.action";

        mAsyncHttpClient.post(path, params, renameGroupHandlerCb);
    }

    /**
     * 删除分组
     */
    private void groupEdit_delete_group(String groupName) {

        RequestParams params = new RequestParams();

        params.put("Username", userPhone);

        // The group is deleted by name. The reply goes to delGroupHandlerCb, and every outcome
        // with a MsgCode leads to a refetch.
        params.put("Name", groupName);

        String path = "https://api.device-cloud.example/HncWeb/DeleteGroup.action";

        mAsyncHttpClient.post(path, params, delGroupHandlerCb);
    }

    /**
     * Returns true when NetworkUtils reports either a Wi-Fi connection or any connection at all.
     */
    private boolean checkNetworkValid() {

        boolean net_work_invalid = false;

        final boolean bWifi = NetworkUtils.isWifi(this);     //true: wifi网络

        final boolean bNetConnect = NetworkUtils.isNetworkConnected(this);

        net_work_invalid = bWifi || bNetConnect;

        return net_work_invalid;
    }

    /**
     * Returns false for null, for the empty string, and for STR_NO_GROUP, and true for every other
     * name.
     */
    private Boolean checkGroupNameValid(String name)
    {
        if(name == null || name.equals("") || name.equals(STR_NO_GROUP)) {
            return false;
        }

        return true;
    }

    /**
     * Collapses every group except groupPosition. For example, with groupCount 3, groupPosition 1
     * and groups 0 and 2 expanded, both get collapsed. The non-short-circuit & makes every
     * collapse run even after one returns false, and the result is true only if all of them
     * returned true.
     */
    private boolean expandOnlyOne(ExpandableListView theSon, int groupPosition, int groupCount)
    {
        int i;
        boolean returnValue = true;
        for(i=0;i < groupCount;i++)
        {
            if((i != groupPosition) && theSon.isGroupExpanded(i))
            {
                returnValue = returnValue & theSon.collapseGroup(i);
            }
        }
        return returnValue;
    }

    private void processException(Throwable throwable) {

        // The match is against the throwable's whole toString text. For a null throwable, or text
        // matching neither case, m_result_str is left unchanged.
        if(throwable != null) {
            if (throwable.toString().equals("java.net.SocketTimeoutException")) {
                m_result_str = "网络超时，请稍后再重试..";
            } else if (throwable.toString().equals("java.net.ConnectException")) {
                m_result_str = "未能连接到后台服务器，请联系服务器运营商或客服技术支持";
            }
        }
    }

    /**
     * Called from the adapter's group image and opens the three-action group popup.
     */
    private void groupAddImageClick(int groupPosition)
    {
        showGroupMoreWindow(groupPosition);
    }

    /**
     * Called from the adapter's child image and opens the single-device delete confirmation.
     */
    private void childImageClick(int groupPosition, int childPosition)
    {
        showConfirmDelChildWindow(groupPosition, childPosition);
    }
}
