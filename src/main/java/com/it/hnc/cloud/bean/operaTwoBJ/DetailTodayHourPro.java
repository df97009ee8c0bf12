package com.it.hnc.cloud.bean.operaTwoBJ;

/**
 * Today's production per hour of one machine; no field of it is read.
 */
public class DetailTodayHourPro {
}
