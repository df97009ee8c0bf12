/*
 * Holds cutting-efficiency data as two parts that are set independently. list is a series of
 * load-percent readings, each paired with a time string, and bean is one summary record. Every
 * field in both nested types is a string, so numeric use such as charting loadpercent needs
 * parsing by the caller. No message code or description is held here, and neither part is checked
 * against the other.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * 切削能效list和bean
 */
public class TodayMachineInfoList {

    /**
     * The series is stored and returned as the same list reference, and it is null until setList
     * is called.
     */
    private List<listData> list;
    private dataBean bean;

    public List<listData> getList() {
        return list;
    }

    public void setList(List<listData> list) {
        this.list = list;
    }

    public dataBean getBean() {
        return bean;
    }

    public void setBean(dataBean bean) {
        this.bean = bean;
    }

    /**
     * The nested class names start with a lower-case letter (listData, dataBean), and the outer
     * accessors use those exact names.
     */
    public static class listData{
        private String loadpercent;
        private String time;

        public String getLoadpercent() {
            return loadpercent;
        }

        public void setLoadpercent(String loadpercent) {
            this.loadpercent = loadpercent;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public static class dataBean{
        /**
         * All ten summary fields, including id, maxLoad and the axis values, are strings with no
         * parsing or validation.
         */
        private String maxLoad;
        /**
         * beginTime and endTime are independent strings; nothing checks that one comes before the
         * other.
         */
        private String beginTime;
        private String endTime;
        private String gcode;
        private String yAxis;
        private String macsn;
        private String id;
        private String xAxis;
        private String zAxis;
        private String optimization;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The axis accessors put a lower-case letter after get/set (getyAxis, setzAxis, getxAxis),
         * unlike the getYAxis style in DetailTodayHealthBean.
         */
        public String getyAxis() {
            return yAxis;
        }

        public void setyAxis(String yAxis) {
            this.yAxis = yAxis;
        }

        public String getMacsn() {
            return macsn;
        }

        public void setMacsn(String macsn) {
            this.macsn = macsn;
        }

        public String getGcode() {
            return gcode;
        }

        public void setGcode(String gcode) {
            this.gcode = gcode;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getMaxLoad() {
            return maxLoad;
        }

        public void setMaxLoad(String maxLoad) {
            this.maxLoad = maxLoad;
        }

        public String getzAxis() {
            return zAxis;
        }

        public void setzAxis(String zAxis) {
            this.zAxis = zAxis;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getxAxis() {
            return xAxis;
        }

        public void setxAxis(String xAxis) {
            this.xAxis = xAxis;
        }

        public String getOptimization() {
            return optimization;
        }

        public void setOptimization(String optimization) {
            this.optimization = optimization;
        }
    }
}
