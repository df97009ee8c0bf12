/*
 * Keeps the logged-in user's session values in SharedPreferences through SharedPreferencesHelper
 * and copies some of them into GlobalInfo. saveAuthParams writes them after login. clearParams
 * resets every key saveAuthParams writes plus the scan-login keys. clearParamsExit resets a
 * smaller set and also empties the alarm group flag. isFactoryUser reads the stored Authen_ID to
 * tell factory users from other users.
 */
package com.it.hnc.cloud.utils.shareDataUtils;

import android.content.Context;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;

public class shareDataUtils {

    private SharedPreferencesHelper sharedPre;
    private static shareDataUtils instance = null;

    public shareDataUtils(Context mContext){
        sharedPre = new SharedPreferencesHelper(mContext);
    }

    /**
     * The first Context passed creates the shared instance; later calls return that instance and
     * ignore their argument. The constructor is also public, so separately built objects can exist
     * alongside this one.
     */
    public static shareDataUtils getInstance(Context mContext){
        synchronized (shareDataUtils.class) {
            if (instance == null) {
                instance = new shareDataUtils(mContext);
            }
        }

        return instance;
    }

    /**
     * 保存登陆成功后的一系列参数
     */
    public void saveAuthParams(Boolean status,int id,String phoneNum,boolean loginStatus,int companyId,int roleId,String name){
        sharedPre.put("Authentication", status);
        sharedPre.put("Authen_ID", id);
        sharedPre.put("User",phoneNum);
        sharedPre.put("Login",loginStatus);
        sharedPre.put("roleId",roleId);
        sharedPre.put("UserName",name);
        GlobalInfo.setUserPhoneNum(phoneNum);
        GlobalInfo.setLoginName(phoneNum);
        GlobalInfo.SetUserHeadImagePath("");
        GlobalInfo.clickCompanyID = String.valueOf(companyId);
        // The company id is stored as a string, and the cleared value is "-1".
        sharedPre.put("userCompanyID",String.valueOf(companyId));
    }

    /**
     * 清除登陆成功后的一系列参数
     */
    public void clearParams(){
        sharedPre.put("Login",false);
        sharedPre.put("User","");
        sharedPre.put("Authentication", false);
        sharedPre.put("Authen_ID", -3);
        sharedPre.put("roleId", -1);
        sharedPre.put("userCompanyID", "-1");
        sharedPre.put("UserName", "");
        sharedPre.put("sacnLoginUser", "");
        sharedPre.put("sacnLoginPsw", "");
    }

    /**
     * Unlike clearParams, this leaves Login, User and UserName as saved, so the last account's
     * details stay stored after exit.
     */
    public void clearParamsExit(){
        sharedPre.put("Authentication", false);
        sharedPre.put("Authen_ID", -3);
        sharedPre.put("roleId", -1);
        sharedPre.put("userCompanyID", "-1");
        sharedPre.put("sacnLoginUser", "");
        sharedPre.put("sacnLoginPsw", "");
        shareDataUtils.this.clearAlarmHistoryToGroupFlag();
    }

    public Boolean isFactoryUser(int factoryOrUserFlag){
        Boolean isFactoryUser = false;
        // Passing 0 means use the stored Authen_ID, with 0 as the default. For example, after
        // clearParams stores -3, isFactoryUser(0) returns false, while a saved id of -2 returns
        // true.
        if(factoryOrUserFlag==0){
            factoryOrUserFlag = (Integer) sharedPre.getValue("Authen_ID", 0);
        }
        if (factoryOrUserFlag==-2) {
            isFactoryUser = true;
        } else {
            isFactoryUser = false;
        }
        return isFactoryUser;
    }

    public void clearAlarmHistoryToGroupFlag(){
        sharedPre.put("alarmToGroupExpand","");
    }

}
