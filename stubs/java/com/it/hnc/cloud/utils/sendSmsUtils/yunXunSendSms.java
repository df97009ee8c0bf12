// Stand-in for the SMS service that sends the login code: keeps each message instead of sending it.
package com.it.hnc.cloud.utils.sendSmsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers as the SMS platform does: JSON with code ("000000" = sent), msg ("OK" when sent),
 * mobile and create_date ("yyyy-MM-dd HH:mm:ss"). A message goes out only to an 11-digit mobile
 * number starting with 1 and with a code made of digits; each one sent is kept in {@link #sent}.
 */
public class yunXunSendSms {
    /**
     * How long a code stays valid, in milliseconds (the unit of DateUtils.DataDiff).
     */
    public static long SMS_TIMEOUT = 5 * 60 * 1000L;

    /**
     * Every message sent, oldest first.
     */
    public static final List<Message> sent = Collections.synchronizedList(new ArrayList<Message>());

    private static final yunXunSendSms instance = new yunXunSendSms();

    public static yunXunSendSms getInstance() {
        return instance;
    }

    /**
     * One message as the phone would get it.
     */
    public static class Message {
        public final String mobile;
        public final String code;
        public final String text;
        public final String createDate;

        Message(String mobile, String code, String text, String createDate) {
            this.mobile = mobile;
            this.code = code;
            this.text = text;
            this.createDate = createDate;
        }
    }

    /**
     * Sends the verification code to the phone and returns the platform's JSON reply.
     */
    public String sendSms(String code, String phone, String extra) {
        String createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        JSONObject reply = new JSONObject();
        try {
            reply.put("mobile", phone == null ? "" : phone);
            reply.put("create_date", createDate);
            if (phone == null || !phone.matches("1\\d{10}")) {
                reply.put("code", "160040");
                reply.put("msg", "mobile number is invalid");
            } else if (code == null || !code.matches("\\d+")) {
                reply.put("code", "160041");
                reply.put("msg", "verification code is invalid");
            } else {
                String text = "您的验证码是" + code + "，" + SMS_TIMEOUT / 60000 + "分钟内有效。"
                        + (extra == null ? "" : extra);
                sent.add(new Message(phone, code, text, createDate));
                reply.put("code", "000000");
                reply.put("msg", "OK");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply.toString();
    }
}
