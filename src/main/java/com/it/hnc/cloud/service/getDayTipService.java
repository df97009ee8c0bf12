/*
 * Service that queries the server for drops in machine run time and output, and posts one
 * notification per kind that has results. onStartCommand compares the stored tipDay with today's
 * formatted date; on a different day it runs toGetData one second later on a background
 * HandlerThread. toGetData saves today as tipDay, sends the two daily requests and, when
 * DateUtils.isSameDate returns false for the old and new dates, the two weekly ones as well. Each
 * response is parsed into its own field, and successful non-empty results reach showRunTime
 * through mUIHandler, which puts that field into the notification's intent.
 */
package com.it.hnc.cloud.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.GroupListNotificationActivity;
import com.it.hnc.cloud.bean.operaTwoBJ.GroupListRunTimeTip;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * 延迟后的同步请求开启
 *
 */
public class getDayTipService extends Service {

    /**
     * Each result field is assigned before its handler message is sent, so showRunTime reads the
     * freshly parsed value.
     */
    private GroupListRunTimeTip runTimeTipResult;
    private GroupListRunTimeTip proNumTipResult;
    private GroupListRunTimeTip runTimeTipWeekResult;
    private GroupListRunTimeTip proNumTipWeekResult;
    /**
     * Date of the previous run as stored under tipDay, or "" if none was stored.
     */
    private String dayTime;
    private String nowTime;
    private String userPhone;
    private SharedPreferencesHelper sharedPre;

    public getDayTipService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPre = new SharedPreferencesHelper(this);
        dayTime = (String) sharedPre.getValue("tipDay", ""); //储存上一次记录的时间
        userPhone = (String) sharedPre.getValue("User", "");//获取用户名
        nowTime = DateUtils.getDateFormat(new Date());
        // Same formatted date means the requests already ran today, so the service stops. A stored
        // "" never equals today, so a first run proceeds.
        if (dayTime.equals(nowTime)) {
            stopSelf();
        } else {
            // Gives the request code its own looper so it does not run on the main thread.
            final HandlerThread handlerThread = new HandlerThread("handler_thread");
            handlerThread.start();
            Handler handler1 = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    toGetData();
                    return false;
                }
            });
            //延迟启动
            handler1.sendEmptyMessageDelayed(1, 1000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 同步请求
     */
    private void toGetData() {
        //记录当前日期到本地
        sharedPre.put("tipDay", DateUtils.getDateFormat(new Date()));
        //第一次获取日运行时间数据
        getRunTimeData("https://api.cloud.example/HncWeb/DayRunFallTip.action?", "runTime");
        //第二次获取日产量数据
        getRunTimeData("https://api.cloud.example/HncWeb/DayOutputFallTip.action?", "proNum");

        //判断时间是否跨周
        boolean isWeek = DateUtils.isSameDate(dayTime, nowTime);
        //与上一次记录的不是同一周
        if (!isWeek) {
            //第一次获取运行时间数据
            getRunTimeData("https://api.cloud.example/HncWeb/WeekRunFallTip.action?", "runTimeWeek");
            //第二次获取产量数据
            getRunTimeData("https://api.cloud.example/HncWeb/WeekOutputFallTip.action?", "proNumWeek");
        }
    }


    /**
     * 获取提示数据
     */

    private void getRunTimeData(String urlString, String flag) {
        RequestParams params = new RequestParams(urlString);
        params.addQueryStringParameter("username", userPhone);
        // Every request sends the fixed percent "0.0" along with the stored user name.
        params.addQueryStringParameter("percent", "0.0");
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    GroupListRunTimeTip list;
                    // flag picks the field that receives the parsed result; any flag other than
                    // the first three lands in proNumTipWeekResult.
                    if (flag.equals("runTime")) {
                        runTimeTipResult = paraJson.parseJson(GroupListRunTimeTip.class, result);
                        list = runTimeTipResult;
                    } else if (flag.equals("proNum")) {
                        proNumTipResult = paraJson.parseJson(GroupListRunTimeTip.class, result);
                        list = proNumTipResult;
                    } else if (flag.equals("runTimeWeek")) {
                        runTimeTipWeekResult = paraJson.parseJson(GroupListRunTimeTip.class, result);
                        list = runTimeTipWeekResult;
                    } else {
                        proNumTipWeekResult = paraJson.parseJson(GroupListRunTimeTip.class, result);
                        list = proNumTipWeekResult;
                    }
                    // A response without a data list throws here and is caught below, so no
                    // notification is posted.
                    int size = list.getData().size();
                    //判断获取的数据是否为空
                    if (list.getMsgCode() == 0 && size != 0) {
                        Message msgS = new Message();
                        msgS.what = size;
                        msgS.obj = flag;
                        mUIHandler.sendMessage(msgS);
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

    //Handler刷新UI
    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            int num = msg.what;
            String flag = (String) msg.obj;
            // Maps each flag to notifyId 1–4. That id is also the title index, the PendingIntent
            // request code and the notification id.
            if (flag.equals("runTime")) {
                showRunTime(getApplicationContext(), num, 1);
            } else if (flag.equals("proNum")) {
                showRunTime(getApplicationContext(), num, 2);
            } else if (flag.equals("runTimeWeek")) {
                showRunTime(getApplicationContext(), num, 3);
            } else if (flag.equals("proNumWeek")) {
                showRunTime(getApplicationContext(), num, 4);
            }
        }
    };


    //通知提示
    final String CHANNEL_NAME = "alarmTip";

    private void showRunTime(Context context, int listNum, int notifyId) {
        // Index 0 is empty so notifyId 1–4 can index the titles directly, e.g. 3 gives "周运行时间".
        String[] titleStr = {"", "运行时间", "日产量", "周运行时间", "周产量"};
        PendingIntent pendingIntent = null;
        NotificationManager mNotificationManager;
        Notification noti = null;
        Intent intentNotif = new Intent(context, GroupListNotificationActivity.class);  //点击后进入
        if (notifyId == 1) {
            intentNotif.putExtra("tipResult", runTimeTipResult);
        } else if (notifyId == 2) {
            intentNotif.putExtra("tipResult", proNumTipResult);
        } else if (notifyId == 3) {
            intentNotif.putExtra("tipResult", runTimeTipWeekResult);
        } else if (notifyId == 4) {
            intentNotif.putExtra("tipResult", proNumTipWeekResult);
        }
        intentNotif.putExtra("title", titleStr[notifyId]);
        // Using notifyId as the request code keeps the four PendingIntents apart;
        // FLAG_CANCEL_CURRENT replaces an older one of the same kind so the new extras are
        // delivered.
        pendingIntent = PendingIntent.getActivity(context, notifyId, intentNotif, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        String ChannelId = "channel_id";
        // Notification channels exist only from Android O. Creating a channel again with the same
        // id leaves the existing channel's settings in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(ChannelId, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.canBypassDnd();
            notificationChannel.enableLights(true);
            //控制在锁屏界面上显示通知信息的多少
            // VISIBILITY_PUBLIC  在锁屏界面上显示完整的通知内容
            // VISIBILITY_PRIVATE 锁屏界面不显示通知内容，只显示通知存在。
            // VISIBILITY_SECRET  在锁屏界面上不显示通知信息。
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.canShowBadge();  //是否显示角标
            //设置是否应在创建通知时振动：
            notificationChannel.enableVibration(true);
            notificationChannel.getAudioAttributes();
            notificationChannel.getGroup();
            notificationChannel.setBypassDnd(true);  // 设置绕过免打扰模式
            notificationChannel.setVibrationPattern(new long[]{100, 100, 200});//设置震动模式
            notificationChannel.shouldShowLights();
            //创建通道
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        //创建通知
        noti = new NotificationCompat.Builder(context, ChannelId)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("提示")
                .setContentText(titleStr[notifyId] + "变化信息")
                .setSmallIcon(R.drawable.hzsk_simple_logo)  //设置通知栏消息标题的头像
                .setNumber(listNum)  //设置通知集合的数量
                .setContentIntent(pendingIntent)  //设置通知栏上打开点击监听之后启动的Intent
                .setAutoCancel(true)  //设置这个标志当用户单击面板就可以让通知将自动取消
                .setStyle(new NotificationCompat.InboxStyle()
                        .addLine("设备" + titleStr[notifyId] + "有下降变化！")
                        .setBigContentTitle("变化提示")
                        .setSummaryText(""))
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        // Posting with the same notifyId replaces the previous notification of that kind, while
        // the four kinds can be shown side by side.
        mNotificationManager.notify(notifyId, noti);
    }

    /**
     * 设置闹钟
     */
    private void sendAlarmEveryday1() {
        // Schedules one broadcast to getDataReceiver 40 seconds from now on the elapsed-realtime
        // clock; request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending alarm.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        long triggerAtTime = SystemClock.elapsedRealtime() + 40 * 1000;
        Intent i = new Intent(this, getDataReceiver.class);
        i.setAction("day.now.runtime");
        PendingIntent sender = PendingIntent.getBroadcast(this, 1, i, PendingIntent.FLAG_CANCEL_CURRENT);
        //兼容版本；使用相对时间，睡眠状态下唤醒系统
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, sender);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, sender);
        }
    }
}
