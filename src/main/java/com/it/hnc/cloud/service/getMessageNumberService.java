package com.it.hnc.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.it.hnc.cloud.bean.html5MainBean.MessageResultBean;
import com.it.hnc.cloud.dbLite.bean.ProtectMessageBean;
import com.it.hnc.cloud.dbLite.dao.ProtectMessageDao;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

/**
 * Polls the server for this user's messages once a minute, stores any it gets, then broadcasts the
 * count returned by queryByUserAndReaded as "action.message" with extra "count".
 */
public class getMessageNumberService extends Service {
    private TimerTask task;//定时器的任务
    private Timer timer;
    private int requestTime = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //user的账户信息：
        new SharedPreferencesHelper(this);
        // Read once at creation, so the username used by every poll is the one saved when the
        // service started.
        userName = (String) SharedPreferencesHelper.getValue("User", "");
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                getMessageListData();
            }
        };
        // The first run is after 1000 ms, then every requestTime minutes: 1 * 60 * 1000 = 60000
        // ms.
        timer.schedule(task, 1000, requestTime * 60 * 1000);  //延时1000ms后执行，之后每requestTime分钟执行一次
        // Assigned after scheduling; the DAO is first used only after a network reply, which the
        // 1000 ms delay leaves time for.
        messageDao = new ProtectMessageDao(this);
    }

    String userName;
    MessageResultBean messageResult;
    List<ProtectMessageBean> messageResultList = new ArrayList<>();

    ProtectMessageDao messageDao;

    /**
     * 获得过滤后的信息数据：
     */
    private void getMessageListData() {
        String httpUrl = "https://api.cnc-cloud.example/HncWeb/getInfos?";
        RequestParams params = new RequestParams(httpUrl);
        params.addQueryStringParameter("username", userName);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The list is shared with the background save task, so clearing it here also
                    // changes what a still-running save sees.
                    messageResultList.clear();
                    messageResult = paraJson.parseJson(MessageResultBean.class, result);
                    //先判断是否请求到数据，
                    // 如果有，则存数据库
                    // 再去数据库查询该用户的消息，拿到数量：发广播
                    if (messageResult.getData().size() > 0) {
                        messageResultList.addAll(messageResult.getData());
                        toSaveDbData();
                    } else {
                        //如果无数据，则直接去数据库查询消息，拿到数量：发广播
                        toGetDbData();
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
            }
        });
    }

    private void toSaveDbData() {
        // The database write runs off the callback thread; the string argument is not read by
        // doInBackground.
        new uploadMacAsyncTask().execute("userMac");
    }

    private void toGetDbData() {
        // A null or empty query result still broadcasts, with count 0.
        int count = 0;
        List<ProtectMessageBean> messageUserResultList = messageDao.queryByUserAndReaded(userName);
        if (messageUserResultList != null && messageUserResultList.size() != 0) {
            //成功获取值
            count = messageUserResultList.size();
        }
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("action.message");
        intent.putExtra("count", count);
        sendBroadcast(intent);
    }

    private class uploadMacAsyncTask extends AsyncTask<String, Integer, String> {
        //可变长的输入参数，与AsyncTask.execute()对应
        @Override
        protected String doInBackground(String... params) {
            //在后台执行，不能直接操控UI
            //可以调用publishProgress()方法触发onProgressUpdate对UI进行操作
            messageDao.addBatchTask(messageResultList);
            return "over";
        }

        @Override
        protected void onPostExecute(String result) {
            //相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI
            Log.i("", "onPostExecute:" + result);
            // The count is read only after addBatchTask has finished, so messages just saved are
            // included.
            toGetDbData();
        }

        @Override
        protected void onPreExecute() {
            //该方法运行在UI线程中，可以对UI进行设置操作
            Log.i("", "onPreExecute");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //可变参数，由doInBackground()中的publishProgress()触发
            Log.i("", "onProgressUpdate:" + values[0]);
        }

        @Override
        protected void onCancelled() {
            Log.i("", "onCancelled");
        }
    }
}
