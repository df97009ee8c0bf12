/*
 * Polls a server for the stored user's device alarms and turns them into one notification per
 * device. Each start posts a one-second delayed message to a fresh worker thread, and that thread
 * sends the HTTP request. The start also schedules a one-shot wake-up broadcast to getDataReceiver
 * ten minutes ahead. A successful, non-empty response is stored in a field and signalled to a
 * main-thread handler, which groups entries by macsn and posts an inbox-style notification for
 * each group. onDestroy cancels the pending broadcast by rebuilding an equal PendingIntent.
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
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.todayAlarmActivity;
import com.it.hnc.cloud.bean.operaTwoBJ.GroupListAlarmTip;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.http.RequestParams;

public class getNetDataService extends Service {

    /**
     * Maximum number of alarm lines shown per notification; a group larger than this gets a
     * trailing "...." line instead of more entries.
     */
    private int showLineNumbers = 5;
    /**
     * Written by the HTTP success callback and later read by getNewBeanList on the main thread;
     * the handler message only signals that this field holds fresh data.
     */
    private GroupListAlarmTip alarmTipResult;
    /**
     * Polling interval in minutes, converted to milliseconds in onStartCommand.
     */
    private int requestTime = 10;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //只有当消息队列loop起来后，消息队列中的消息才会被执行。因此我们可以先开启一条loop起来的线程。
        HandlerThread thread = new HandlerThread("handler_thread");
        thread.start();
        // Every start creates a new HandlerThread, which quits after its single fetch.
        Handler mChildHandler = new Handler(thread.getLooper(), new ChildCallback());
        // The what value 1 is never inspected: ChildCallback fetches on any message it receives.
        mChildHandler.sendEmptyMessageDelayed(1, 1000);
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // 10 * 60 * 1000 = 600000 ms, well within int range.
        int Minutes = requestTime * 60 * 1000;
        // The elapsedRealtime base matches ELAPSED_REALTIME_WAKEUP, so wall-clock changes do not
        // move the trigger.
        long triggerAtTime = SystemClock.elapsedRealtime() + Minutes;

        Intent intentReceiver = new Intent(this, getDataReceiver.class);
        intentReceiver.setAction("day.now.alarm");
        // Request code 0 with this component and action must match onDestroy exactly for the
        // cancel to find it; a repeated start replaces the pending alarm instead of adding one.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intentReceiver, 0);

        // From API 19, set() may be batched and delivered late, so setExact keeps the ten-minute
        // spacing.
        if (Build.VERSION.SDK_INT >= 19) {
            mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, sender);
        } else {
            mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, sender);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent intent = new Intent(this, getDataReceiver.class);
        intent.setAction("day.now.alarm");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        // AlarmManager matches the PendingIntent by request code, component and action, not by
        // object identity.
        alarmManager.cancel(pendingIntent);
    }

    class ChildCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            getAlarmTipData();
            // Ends this worker thread once the request has been issued; the result comes back
            // through the request callback and mUIHandler, not through this looper.
            Looper.myLooper().quit();
            return false;
        }
    }

    private void getAlarmTipData() {
        // The helper instance is created before the static getValue call and then discarded.
        new SharedPreferencesHelper(this);
        // Falls back to an empty string when no "User" value is stored, and that value is still
        // sent as the username parameter.
        String userPhone = (String) SharedPreferencesHelper.getValue("User", "");
        String url = "https://api.cnc-cloud.example/HncWeb/AlarmTip.action?";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("username", userPhone);
        HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    alarmTipResult = paraJson.parseJson(GroupListAlarmTip.class, result);
                    // A notification is raised only for msgCode 0 with at least one entry; parse
                    // errors are printed and otherwise ignored.
                    if (alarmTipResult.getMsgCode() == 0 && alarmTipResult.getData().size() != 0) {
                        Message msg = new Message();
                        // The entry count travels in what, but the handler only checks the "alarm"
                        // flag in obj.
                        msg.what = alarmTipResult.getData().size();
                        msg.obj = "alarm";
                        mUIHandler.sendMessage(msg);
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

    /**
     * Built in a field initializer with no Looper argument, so it binds to the thread that creates
     * the service, which for an Android service is the main thread.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int count = msg.what;
            String flag = (String) msg.obj;
            if (flag.equals("alarm")) {
                getNewBeanList();
            }
        }
    };

    private void getNewBeanList() {
        // 1.获得macsn集合，防重复；
        Set<String> macSNSet = new HashSet<>();
        List<List<GroupListAlarmTip.DataBean>> alarmTipNewList = new ArrayList<>();// 每一次存放一个macsn的所有报警；
        List<String> macSnList = new ArrayList<>();
        // Groups keep first-seen order: macsn values A, B, A give group 0 = [entry 0, entry 2] and
        // group 1 = [entry 1].
        int number = alarmTipResult.getData().size();
        for (int i = 0; i < number; i++) {
            GroupListAlarmTip.DataBean dataBean = alarmTipResult.getData().get(i);
            // add returns false for an already-seen macsn; macSnList is parallel to
            // alarmTipNewList, so indexOf gives that macsn's group index.
            if (macSNSet.add(dataBean.getMacsn())) {
                List<GroupListAlarmTip.DataBean> alarmTipNew = new ArrayList<>();
                alarmTipNew.add(dataBean);
                alarmTipNewList.add(alarmTipNew);
                macSnList.add(dataBean.getMacsn());
            } else {
                int index = macSnList.indexOf(dataBean.getMacsn());
                alarmTipNewList.get(index).add(dataBean);
            }
        }

        for (int i = 0; i < alarmTipNewList.size(); i++) {
            String macSN = alarmTipNewList.get(i).get(0).getMacsn();
            // The group index serves as both the notification id and the PendingIntent request
            // code. Indexes restart at 0 on every poll, so each new poll replaces earlier
            // notifications that share an index.
            showListAlarm(getApplicationContext(), i, alarmTipNewList.get(i), macSN);
        }
    }

    final String CHANNEL_NAME = "alarmTip";

    private void showListAlarm(Context context, int priorityNum, List<GroupListAlarmTip.DataBean> alarmTipNewList, String macSN) {
        //Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26建议使用此方法并传入渠道ID，如果targetSDKVersion<=25可以继续使用之前的builder
        //当然如果不传入channelId，Android 8.0也是支持的，会显示"Misc"
        Intent intentAlarm = new Intent(context, todayAlarmActivity.class);
        intentAlarm.putExtra("MacSN", macSN);
        intentAlarm.putExtra("fromFlag", 1);
        // Distinct request codes keep each group's PendingIntent, and so its MacSN extra, separate
        // from the others.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, priorityNum, intentAlarm, Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNELID = "channel_id";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNELID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.canBypassDnd();//可否绕过，免打扰模式
            notificationChannel.enableLights(true);//闪光
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
            notificationChannel.setLightColor(Color.RED);//指定闪光是的灯光颜色
            notificationChannel.canShowBadge();//桌面launcher消息角标
            notificationChannel.enableVibration(true);//是否允许震动
            notificationChannel.getAudioAttributes();//获取系统通知响铃声音配置
            notificationChannel.getGroup();//获取通知渠道组
            notificationChannel.setBypassDnd(true);//设置可以绕过，勿扰模式
            notificationChannel.setVibrationPattern(new long[]{100, 100, 200});//设置震动模式振动周期
            notificationChannel.shouldShowLights();//是否会闪光
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // This id must equal the channel id created above on Android O and later; older versions
        // ignore it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id");
        builder.setWhen(System.currentTimeMillis());//这个时间会显示在Notification上
        builder.setContentTitle("报警提醒");
        builder.setContentText("当前设备有报警！");
        builder.setSmallIcon(R.drawable.hzsk_simple_logo);

        // The badge number is the total count of alarms for this device, not only the lines shown.
        builder.setNumber(alarmTipNewList.size());

        //点击之后的意图
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);//可以将autoCancel设为true，这样当通知被用户点击的时候就会自动被取消了
        //使用默认的sound、vibrate和lights属性
        builder.setDefaults(Notification.DEFAULT_ALL);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();//收件箱
        inboxStyle.setBigContentTitle("报警提醒");// 打开Notification后标题即变为该值，而contenttitle没有变

        // Takes the smaller of the group size and showLineNumbers: 3 entries give 3 lines, while 7
        // entries give 5 lines plus "....", with the summary reading 共有7条报警.
        int everyShowNumber;
        if (alarmTipNewList.size() < showLineNumbers) {
            everyShowNumber = alarmTipNewList.size();
        } else {
            everyShowNumber = showLineNumbers;
        }
        for (int j = 0; j < everyShowNumber; j++) {
            String alarmData;
            if (alarmTipNewList.get(j).getAlarmdata() == null) {
                alarmData = "无";
            } else {
                alarmData = alarmTipNewList.get(j).getAlarmdata();
            }
            String numbers;
            if (alarmTipNewList.get(j).getMacnumb() == null) {
                numbers = "无";
            } else {
                numbers = alarmTipNewList.get(j).getMacnumb();
            }
            // Each line reads machine number, colon, alarm id, comma, alarm data, with 无 in place
            // of a null number or null data.
            inboxStyle.addLine(numbers + ":" + alarmTipNewList.get(j).getAlarmid() + "," + alarmData);
        }
        if (alarmTipNewList.size() > showLineNumbers) {
            inboxStyle.addLine("....");
        }
        inboxStyle.setBigContentTitle("报警提醒");//展开通知时标题稍大一些，所以用setBigContentTitle
        inboxStyle.setSummaryText("共有" + alarmTipNewList.size() + "条报警");
        //制作一个用于扩展 Notification 的InboxStyle 样式：
        builder.setStyle(inboxStyle);
        // 执行notify()操作:
        Notification notification = builder.build();
        // Posting with an id that is already showing updates that notification instead of adding
        // another.
        mNotificationManager.notify(priorityNum, notification);
    }
}
