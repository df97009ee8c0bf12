/*
 * Callback contract that delivers a typed bean and a network-success flag.
 */
package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

public interface netDataResultListener<T> {
    public void getDataSuccess(T beanData, int isNetSuccess);

}
