/*
 * Loads a list of entries (each with a name, address and device count) for the username stored in
 * preferences, and shows them in a pull-down list with a loading animation and a sort-option
 * dropdown. When the view is created, the fragment starts the animation and, if the network is up,
 * sends one HTTP GET through HttpXUtils3Manager. The callback parses the JSON into
 * FactoryUsersList and posts a message to mUIHandler, which appends rows to listData and ends the
 * PullDownView load state. listData is shared by reference with factoryUsersListAdapter, so
 * appending to it and calling notifyDataSetChanged is how new rows appear. Tapping a row opens
 * factoryUserDetailActivity with that row parcelled under PAR_KEY.
 */
package com.it.hnc.cloud.activity.operaActivity.macFactoryActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.FactoryUsersList;
import com.it.hnc.cloud.freshListview.PullDownView;
import com.it.hnc.cloud.ui.spinnerWindow.SpinerPopWindow;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 企业用户列表
 */
@ContentView(R.layout.factory_users_list)
public class factoryUsersFrag extends Fragment implements PullDownView.OnPullDownListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Bundle key under which onItemClick stores the tapped row for factoryUserDetailActivity.
     */
    public static final String PAR_KEY = "factoryUsers";
    /**
     * Message codes for mUIHandler: OK and ERRO come from the server's msgCode in getData, while
     * REFRESH and MORE come from the pull-down list callbacks.
     */
    private static final int USER_LIST_OK = 0;
    private static final int USER_LIST_ERRO = 1;
    private static final int USER_LIST_REFRESH = 2;
    private static final int USER_LIST_MORE = 3;
    @ViewInject(R.id.pulllist_factory_users)
    private PullDownView list_factory_users;
    @ViewInject(R.id.image_animation)
    private ImageView image_animation;
    @ViewInject(R.id.linear_select)
    private LinearLayout linear_select;
    @ViewInject(R.id.rang_select)
    private TextView rang_select;
    private ListView mListView;
    private factoryUsersListAdapter myAdap;
    /**
     * Backing list, passed by reference to the adapter created in onStart; rows are only ever
     * appended to it, inside mUIHandler.
     */
    private List<FactoryUsersList.DataBean> listData = new ArrayList<>();
    /**
     * Last parsed server response; it is null until a response parses, which is why onRefresh and
     * onMore check it before reading its data.
     */
    private FactoryUsersList userListResult;
    private String userPhone = "";
    private AnimationDrawable animationDrawable;
    private SpinerPopWindow<String> mSpinerPopWindow;
    private List<String> popwindowList = new ArrayList<>();
    /**
     * Activity captured in onAttach; it supplies the Context for the error toast in onError.
     */
    private Activity mContext;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesHelper helper = new SharedPreferencesHelper(getActivity());
        // Reads the value stored under key "User" as a String; it becomes the Username query
        // parameter in getData.
        userPhone = (String) SharedPreferencesHelper.getValue("User", "");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // those fields can be used only after this returns.
        return x.view().inject(this, inflater, container);

    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Starts the loading animation; it is stopped by loadingStop from the request callbacks.
        loadingStart();
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            list_factory_users.setVisibility(View.VISIBLE);
            getData();
        } else {
            Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            list_factory_users.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        list_factory_users.setOnPullDownListener(this);
        mListView = list_factory_users.getListView();
        mListView.setOnItemClickListener(this);
        // The adapter gets the same listData reference, so rows appended earlier are still shown
        // when onStart runs again.
        myAdap = new factoryUsersListAdapter(getActivity(), listData);
        mListView.setAdapter(myAdap);
        // Cleared first because onStart runs every time the fragment starts; without it, the two
        // sort options would be added again on each restart.
        popwindowList.clear();
        popwindowList.add("设备数量从小到大");
        popwindowList.add("设备数量从大到小");
        linear_select.setOnClickListener(this);
        rang_select.setOnClickListener(this);
        mSpinerPopWindow = new SpinerPopWindow<String>(getActivity(), popwindowList, itemClickListener);
        mSpinerPopWindow.setOnDismissListener(dismissListener);
    }

    @Override
    public void onRefresh() {
        // Sends no new request; it posts the current response's data (or null) so the handler
        // redraws the list and ends the refresh indicator.
        Message msg = mUIHandler.obtainMessage(USER_LIST_REFRESH);
        msg.obj = userListResult != null ? userListResult.getData() : null;
        msg.sendToTarget();
    }

    @Override
    public void onMore() {
        // Same as onRefresh, but the handler ends the load-more indicator instead.
        Message msg = mUIHandler.obtainMessage(USER_LIST_MORE);
        msg.obj = userListResult != null ? userListResult.getData() : null;
        msg.sendToTarget();
    }

    /**
     * Single GET with the stored username as a query parameter; the callback hands results to
     * mUIHandler rather than touching the list views itself.
     */
    private void getData() {
        RequestParams params = new RequestParams("https://api.cloud-service.example/CloudWeb/SelFacCompByUser.action");
        params.addQueryStringParameter("Username", userPhone);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                // A parse failure is only logged; userListResult keeps its previous value (null on
                // the first call), and then nothing more happens in this callback.
                try {
                    userListResult = paraJson.parseJson(FactoryUsersList.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userListResult != null) {
                    int handleMes;
                    // msgCode is a String parsed to int: 0 maps to USER_LIST_OK, and 1 or any
                    // other number maps to USER_LIST_ERRO; a non-numeric code makes
                    // Integer.valueOf throw NumberFormatException.
                    switch (Integer.valueOf(userListResult.getMsgCode())) {
                        case 0:
                            handleMes = USER_LIST_OK;
                            break;
                        case 1:
                            handleMes = USER_LIST_ERRO;
                            break;
                        default:
                            handleMes = USER_LIST_ERRO;
                            break;
                    }
                    // The message carries the data list even for an error code; the ERRO branch of
                    // the handler does not read it.
                    Message msg = mUIHandler.obtainMessage(handleMes);
                    msg.obj = userListResult.getData();
                    msg.sendToTarget();
                    loadingStop();
                }
            }

            @Override
            public void onError(HttpRespontResult mTResult, String message) {
                loadingStop();
                // Ends the pull-down list's loading state so it does not stay in progress after a
                // failed request.
                list_factory_users.notifyDidLoad();
                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Bound to the Looper of the thread that builds the fragment, so adapter and PullDownView
     * calls happen on that thread; each branch ends with the PullDownView notify call that matches
     * its action.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USER_LIST_OK:
                    if (msg.obj != null) {
                        // For example, a response with 3 entries grows listData from 0 to 3 rows;
                        // a null or empty list skips the adapter update but still ends the load
                        // state.
                        List<FactoryUsersList.DataBean> strings = (List<FactoryUsersList.DataBean>) msg.obj;
                        if (!strings.isEmpty()) {
                            listData.addAll(strings);
                            myAdap.notifyDataSetChanged();
                        }
                    }
                    list_factory_users.notifyDidLoad();
                    break;
                case USER_LIST_ERRO:
                    // Error responses append nothing and close with notifyDidMore rather than
                    // notifyDidLoad.
                    myAdap.notifyDataSetChanged();
                    list_factory_users.notifyDidMore();
                    break;
                case USER_LIST_REFRESH:
                    myAdap.notifyDataSetChanged();
                    list_factory_users.notifyDidRefresh();
                    break;
                case USER_LIST_MORE:
                    myAdap.notifyDataSetChanged();
                    list_factory_users.notifyDidMore();
                    break;


            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes listData directly, and the DataBean is passed to the detail screen as a
        // Parcelable under PAR_KEY.
        FactoryUsersList.DataBean factoryUsers = listData.get(position);
        Intent mIntent = new Intent(getActivity(), factoryUserDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(PAR_KEY, factoryUsers);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        // Both the label and its surrounding layout open the same dropdown, which is sized to the
        // layout's current width and shown beneath it; the label's right-hand icon is then
        // switched to drop_down.
        switch (v.getId()) {
            case R.id.rang_select:
            case R.id.linear_select:
                mSpinerPopWindow.setWidth(linear_select.getWidth());
                mSpinerPopWindow.showAsDropDown(linear_select);
                setTextImage(R.drawable.drop_down);
                break;
        }
    }

    /**
     * PopupWindow消失监听方法
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {

        }
    };

    /**
     * 给查询框设置图片
     *
     * @param resId 图片id
     */
    private void setTextImage(int resId) {
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to the
        // drawable's minimum size first.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        rang_select.setCompoundDrawables(null, null, drawable, null);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Choosing an option dismisses the dropdown, shows the choice in rang_select and
            // toasts it; listData is left in its current order.
            mSpinerPopWindow.dismiss();
            rang_select.setText(popwindowList.get(position));
            Toast.makeText(getActivity(), "点击了:" + popwindowList.get(position), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Casts the ImageView's current drawable, so loadingStart must have set the animation resource
     * first; otherwise the cast fails.
     */
    private void loadingStop() {
        animationDrawable = (AnimationDrawable) image_animation.getDrawable();
        animationDrawable.stop();
        image_animation.setVisibility(View.GONE);
    }

    private void loadingStart() {
        // The animation resource is set first so that getDrawable returns an AnimationDrawable for
        // the cast; the background is then made fully transparent.
        image_animation.setImageResource(R.drawable.dialog);
        animationDrawable = (AnimationDrawable) image_animation.getDrawable();
        animationDrawable.start();
        image_animation.setBackgroundColor(Color.parseColor("#00ffffff"));
        image_animation.setVisibility(View.VISIBLE);

    }
}
