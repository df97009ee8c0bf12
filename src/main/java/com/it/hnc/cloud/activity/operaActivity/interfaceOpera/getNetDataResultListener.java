/*
 * Callback contract that delivers a typed result, a network-success flag and a string.
 */
package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

public interface getNetDataResultListener<T> {

    void getDataResult(T t, int isNetSuccess, String substrdata);

}
