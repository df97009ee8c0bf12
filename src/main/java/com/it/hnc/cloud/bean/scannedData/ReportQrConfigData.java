/*
 * A mutable tree of beans for one QR report configuration: a header (HdBean), machine, axis-count
 * and tool-type integers, a ConfigBean that groups seven setting beans, a ResultBean of named data
 * lists, an axis type table and a list of BlpitchBean rows. Every class here only stores and
 * returns its fields, and no method validates, copies or computes anything. Nested objects and
 * lists stay null and numeric fields stay 0 until set, so a reader cannot tell an unset number
 * from a real zero. The top-level fields other than hd and Config, and the header fields
 * equipment, QRCode, qrver and ct, also appear by name in ReportQrScannedData.
 */
package com.it.hnc.cloud.bean.scannedData;

import java.util.List;

public class ReportQrConfigData {

    /**
     * Header block. Its num, crc and index fields have no counterpart in ReportQrScannedData,
     * while its other four fields appear there at the top level.
     */
    private HdBean hd;
    private int mactype;
    /**
     * A plain int that is not checked against the number of rows in axtypearray or blpitch, so the
     * count and the list sizes can differ.
     */
    private int axisnum;
    private int tooltype;
    /**
     * The field is named Config with a capital C, but its accessors getConfig and setConfig give
     * the JavaBeans property name config. Code that maps by field name sees Config, and code that
     * maps by accessor sees config.
     */
    private ConfigBean Config;
    /**
     * This ResultBean is a different type from ReportQrScannedData.ResultBean even though both
     * hold the same three lists, so one cannot be assigned to the other without copying.
     */
    private ResultBean result;
    /**
     * A nested list of Integer with no fixed shape. Nothing here checks the row count or row
     * length, so rows of different sizes are accepted.
     */
    private List<List<Integer>> axtypearray;
    /**
     * Rows use this file's BlpitchBean, which, unlike ReportQrScannedData.BlpitchBean, does not
     * implement Serializable.
     */
    private List<BlpitchBean> blpitch;

    public HdBean getHd() {
        return hd;
    }

    public void setHd(HdBean hd) {
        this.hd = hd;
    }

    public int getMactype() {
        return mactype;
    }

    public void setMactype(int mactype) {
        this.mactype = mactype;
    }

    public int getTooltype() {
        return tooltype;
    }

    public void setTooltype(int tooltype) {
        this.tooltype = tooltype;
    }

    public int getAxisnum() {
        return axisnum;
    }

    public void setAxisnum(int axisnum) {
        this.axisnum = axisnum;
    }

    /**
     * Returns the same ResultBean instance on every call, so edits to it are shared with this
     * object.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public ConfigBean getConfig() {
        return Config;
    }

    public void setConfig(ConfigBean Config) {
        this.Config = Config;
    }

    /**
     * Returns the stored outer list, so editing it or any inner row edits this object's table.
     */
    public List<List<Integer>> getAxtypearray() {
        return axtypearray;
    }

    public void setAxtypearray(List<List<Integer>> axtypearray) {
        this.axtypearray = axtypearray;
    }

    public List<BlpitchBean> getBlpitch() {
        return blpitch;
    }

    public void setBlpitch(List<BlpitchBean> blpitch) {
        this.blpitch = blpitch;
    }

    /**
     * Header fields kept exactly as given. crc is only stored, and nothing here computes it or
     * compares it against the other fields.
     */
    public static class HdBean {

        private int num;
        private int crc;
        private int index;
        /**
         * The accessor pair getQRCode/setQRCode gives the JavaBeans property name QRCode, because
         * a name whose first two letters are capitals is not decapitalized, so it matches the
         * field.
         */
        private String QRCode;
        private int qrver;
        /**
         * ct is a String, unlike the int header fields, so it is kept as text and never parsed
         * here.
         */
        private String ct;
        private String equipment;

        public String getEquipment() {
            return equipment;
        }

        public void setEquipment(String equipment) {
            this.equipment = equipment;
        }

        public String getQRCode() {
            return QRCode;
        }

        public void setQRCode(String QRCode) {
            this.QRCode = QRCode;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getCrc() {
            return crc;
        }

        public void setCrc(int crc) {
            this.crc = crc;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getQrver() {
            return qrver;
        }

        public void setQrver(int qrver) {
            this.qrver = qrver;
        }

        public String getCt() {
            return ct;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }
    }

    /**
     * Groups seven setting beans, each held by reference and null until set, so code that reads a
     * section must handle it being absent.
     */
    public static class ConfigBean {

        private ToolBean tool;
        private SyncBean sync;
        private TapBean tap;
        private SpindleBean spindle;
        private PosBean pos;
        private CirBean cir;
        private SpeedBean speed;

        public SpeedBean getSpeed() {
            return speed;
        }

        public void setSpeed(SpeedBean speed) {
            this.speed = speed;
        }

        public PosBean getPos() {
            return pos;
        }

        public void setPos(PosBean pos) {
            this.pos = pos;
        }

        public CirBean getCir() {
            return cir;
        }

        public void setCir(CirBean cir) {
            this.cir = cir;
        }

        public TapBean getTap() {
            return tap;
        }

        public void setTap(TapBean tap) {
            this.tap = tap;
        }

        public SyncBean getSync() {
            return sync;
        }

        public void setSync(SyncBean sync) {
            this.sync = sync;
        }

        public SpindleBean getSpindle() {
            return spindle;
        }

        public void setSpindle(SpindleBean spindle) {
            this.spindle = spindle;
        }

        public ToolBean getTool() {
            return tool;
        }

        public void setTool(ToolBean tool) {
            this.tool = tool;
        }

        /**
         * Holds three separate types, XBean, YBean and ZBean, that share the fields dis, spe and
         * period but have no common supertype, so code that handles all three must name each type.
         */
        public static class SpeedBean {

            /**
             * The accessors getX/setX give the JavaBeans property name x in lower case while the
             * field is X, and the same holds for Y and Z.
             */
            private XBean X;
            private YBean Y;
            private ZBean Z;

            public XBean getX() {
                return X;
            }

            public void setX(XBean X) {
                this.X = X;
            }

            public YBean getY() {
                return Y;
            }

            public void setY(YBean Y) {
                this.Y = Y;
            }

            public ZBean getZ() {
                return Z;
            }

            public void setZ(ZBean Z) {
                this.Z = Z;
            }

            /**
             * All three ints default to 0, and no range or sign check is applied on set.
             */
            public static class XBean {

                private int dis;
                private int spe;
                private int period;

                public int getDis() {
                    return dis;
                }

                public void setDis(int dis) {
                    this.dis = dis;
                }

                public int getSpe() {
                    return spe;
                }

                public void setSpe(int spe) {
                    this.spe = spe;
                }

                public int getPeriod() {
                    return period;
                }

                public void setPeriod(int period) {
                    this.period = period;
                }
            }

            /**
             * A field-for-field twin of XBean as its own type, so a change to one axis bean is not
             * picked up by the others.
             */
            public static class YBean {

                private int dis;
                private int spe;
                private int period;

                public int getDis() {
                    return dis;
                }

                public void setDis(int dis) {
                    this.dis = dis;
                }

                public int getSpe() {
                    return spe;
                }

                public void setSpe(int spe) {
                    this.spe = spe;
                }

                public int getPeriod() {
                    return period;
                }

                public void setPeriod(int period) {
                    this.period = period;
                }
            }

            /**
             * Another field-for-field twin of XBean, kept as a separate type.
             */
            public static class ZBean {

                private int dis;
                private int spe;
                private int period;

                public int getDis() {
                    return dis;
                }

                public void setDis(int dis) {
                    this.dis = dis;
                }

                public int getSpe() {
                    return spe;
                }

                public void setSpe(int spe) {
                    this.spe = spe;
                }

                public int getPeriod() {
                    return period;
                }

                public void setPeriod(int period) {
                    this.period = period;
                }
            }
        }

        /**
         * Same layout as SpeedBean, but its axis types XBeanX, YBeanX and ZBeanX are distinct from
         * SpeedBean's XBean, YBean and ZBean, so a SpeedBean axis object cannot be stored in a
         * PosBean.
         */
        public static class PosBean {

            private XBeanX X;
            private YBeanX Y;
            private ZBeanX Z;

            public XBeanX getX() {
                return X;
            }

            public void setX(XBeanX X) {
                this.X = X;
            }

            public YBeanX getY() {
                return Y;
            }

            public void setY(YBeanX Y) {
                this.Y = Y;
            }

            public ZBeanX getZ() {
                return Z;
            }

            public void setZ(ZBeanX Z) {
                this.Z = Z;
            }

            /**
             * Has the same fields as SpeedBean.XBean, so values move between the two only by
             * copying each field.
             */
            public static class XBeanX {

                private int dis;
                private int spe;
                private int period;

                public int getDis() {
                    return dis;
                }

                public void setDis(int dis) {
                    this.dis = dis;
                }

                public int getSpe() {
                    return spe;
                }

                public void setSpe(int spe) {
                    this.spe = spe;
                }

                public int getPeriod() {
                    return period;
                }

                public void setPeriod(int period) {
                    this.period = period;
                }
            }

            /**
             * The same three int fields as XBeanX, in a separate type.
             */
            public static class YBeanX {

                private int dis;
                private int spe;
                private int period;

                public int getDis() {
                    return dis;
                }

                public void setDis(int dis) {
                    this.dis = dis;
                }

                public int getSpe() {
                    return spe;
                }

                public void setSpe(int spe) {
                    this.spe = spe;
                }

                public int getPeriod() {
                    return period;
                }

                public void setPeriod(int period) {
                    this.period = period;
                }
            }

            /**
             * The same three int fields as XBeanX, in a separate type.
             */
            public static class ZBeanX {

                private int dis;
                private int spe;
                private int period;

                public int getDis() {
                    return dis;
                }

                public void setDis(int dis) {
                    this.dis = dis;
                }

                public int getSpe() {
                    return spe;
                }

                public void setSpe(int spe) {
                    this.spe = spe;
                }

                public int getPeriod() {
                    return period;
                }

                public void setPeriod(int period) {
                    this.period = period;
                }
            }
        }

        /**
         * Eight plain int settings kept as given. Nothing here links radius, velocity or the axis
         * pair ax_h and ax_v to one another.
         */
        public static class CirBean {

            private int trace;
            private int fullclosed;
            private int drawcmd;
            private int ax_h;
            private int ax_v;
            private int radius;
            private int velocity;
            /**
             * The field is spelled preiod, and so are its accessors getPreiod/setPreiod, so the
             * property is preiod rather than the period used by the axis beans. Any code that
             * matches by name must use this spelling.
             */
            private int preiod;

            public int getTrace() {
                return trace;
            }

            public void setTrace(int trace) {
                this.trace = trace;
            }

            public int getFullclosed() {
                return fullclosed;
            }

            public void setFullclosed(int fullclosed) {
                this.fullclosed = fullclosed;
            }

            public int getDrawcmd() {
                return drawcmd;
            }

            public void setDrawcmd(int drawcmd) {
                this.drawcmd = drawcmd;
            }

            public int getAx_h() {
                return ax_h;
            }

            public void setAx_h(int ax_h) {
                this.ax_h = ax_h;
            }

            public int getAx_v() {
                return ax_v;
            }

            public void setAx_v(int ax_v) {
                this.ax_v = ax_v;
            }

            public int getRadius() {
                return radius;
            }

            public void setRadius(int radius) {
                this.radius = radius;
            }

            public int getVelocity() {
                return velocity;
            }

            public void setVelocity(int velocity) {
                this.velocity = velocity;
            }

            public int getPreiod() {
                return preiod;
            }

            public void setPreiod(int preiod) {
                this.preiod = preiod;
            }
        }

        /**
         * Thirteen settings. thread_lead is the only double and every other field is an int.
         */
        public static class TapBean {

            private int type;
            private int plane;
            /**
             * Field names mix underscore style, as in tap_axis, with camel case, as in
             * tapRotateAxis. Accessor names follow each field exactly, so both styles must be kept
             * when matching by name.
             */
            private int tap_axis;
            private int sync_axis;
            /**
             * Stored as a double so fractional values survive: 1.25 is kept as 1.25, where an int
             * field would hold only whole numbers.
             */
            private double thread_lead;
            /**
             * spe here and speed in SpindleBean are separate fields in separate beans, and nothing
             * keeps them in step.
             */
            private int spe;
            private int down_height;
            private int drill_deep;
            private int pause_time;
            private int tapSpdlForwardM;
            private int tapSpdlReverseM;
            private int tapSpdlStopM;
            private int tapRotateAxis;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getPlane() {
                return plane;
            }

            public void setPlane(int plane) {
                this.plane = plane;
            }

            public int getTap_axis() {
                return tap_axis;
            }

            public void setTap_axis(int tap_axis) {
                this.tap_axis = tap_axis;
            }

            public int getSync_axis() {
                return sync_axis;
            }

            public void setSync_axis(int sync_axis) {
                this.sync_axis = sync_axis;
            }

            public double getThread_lead() {
                return thread_lead;
            }

            public void setThread_lead(double thread_lead) {
                this.thread_lead = thread_lead;
            }

            public int getSpe() {
                return spe;
            }

            public void setSpe(int spe) {
                this.spe = spe;
            }

            public int getDown_height() {
                return down_height;
            }

            public void setDown_height(int down_height) {
                this.down_height = down_height;
            }

            public int getDrill_deep() {
                return drill_deep;
            }

            public void setDrill_deep(int drill_deep) {
                this.drill_deep = drill_deep;
            }

            public int getPause_time() {
                return pause_time;
            }

            public void setPause_time(int pause_time) {
                this.pause_time = pause_time;
            }

            public int getTapSpdlForwardM() {
                return tapSpdlForwardM;
            }

            public void setTapSpdlForwardM(int tapSpdlForwardM) {
                this.tapSpdlForwardM = tapSpdlForwardM;
            }

            public int getTapSpdlReverseM() {
                return tapSpdlReverseM;
            }

            public void setTapSpdlReverseM(int tapSpdlReverseM) {
                this.tapSpdlReverseM = tapSpdlReverseM;
            }

            public int getTapSpdlStopM() {
                return tapSpdlStopM;
            }

            public void setTapSpdlStopM(int tapSpdlStopM) {
                this.tapSpdlStopM = tapSpdlStopM;
            }

            public int getTapRotateAxis() {
                return tapRotateAxis;
            }

            public void setTapRotateAxis(int tapRotateAxis) {
                this.tapRotateAxis = tapRotateAxis;
            }
        }

        /**
         * Four int settings. sync_axis1 and sync_axis2 are independent, and nothing here checks
         * them against each other or against TapBean.sync_axis.
         */
        public static class SyncBean {

            private int axis_f;
            private int sync_period;
            private int sync_axis1;
            private int sync_axis2;

            public int getAxis_f() {
                return axis_f;
            }

            public void setAxis_f(int axis_f) {
                this.axis_f = axis_f;
            }

            public int getSync_period() {
                return sync_period;
            }

            public void setSync_period(int sync_period) {
                this.sync_period = sync_period;
            }

            public int getSync_axis1() {
                return sync_axis1;
            }

            public void setSync_axis1(int sync_axis1) {
                this.sync_axis1 = sync_axis1;
            }

            public int getSync_axis2() {
                return sync_axis2;
            }

            public void setSync_axis2(int sync_axis2) {
                this.sync_axis2 = sync_axis2;
            }
        }

        /**
         * Eight int settings kept as given, each defaulting to 0 until set.
         */
        public static class SpindleBean {

            private int axisNo;
            private int speed;
            private int period;
            private int spdlRate;
            private int pauseTime;
            private int spdlForwardM;
            private int spdlStopM;
            private int spdlReverseM;

            public int getAxisNo() {
                return axisNo;
            }

            public void setAxisNo(int axisNo) {
                this.axisNo = axisNo;
            }

            public int getSpeed() {
                return speed;
            }

            public void setSpeed(int speed) {
                this.speed = speed;
            }

            public int getPeriod() {
                return period;
            }

            public void setPeriod(int period) {
                this.period = period;
            }

            public int getSpdlRate() {
                return spdlRate;
            }

            public void setSpdlRate(int spdlRate) {
                this.spdlRate = spdlRate;
            }

            public int getPauseTime() {
                return pauseTime;
            }

            public void setPauseTime(int pauseTime) {
                this.pauseTime = pauseTime;
            }

            public int getSpdlForwardM() {
                return spdlForwardM;
            }

            public void setSpdlForwardM(int spdlForwardM) {
                this.spdlForwardM = spdlForwardM;
            }

            public int getSpdlStopM() {
                return spdlStopM;
            }

            public void setSpdlStopM(int spdlStopM) {
                this.spdlStopM = spdlStopM;
            }

            public int getSpdlReverseM() {
                return spdlReverseM;
            }

            public void setSpdlReverseM(int spdlReverseM) {
                this.spdlReverseM = spdlReverseM;
            }
        }

        /**
         * Six int settings. curTool and toolNo are independent fields, and nothing here keeps them
         * equal or related.
         */
        public static class ToolBean {

            private int curTool;
            private int toolNo;
            private int toolReg;
            private int toolIdx;
            private int toolBit;
            private int toolPeriod;

            public int getCurTool() {
                return curTool;
            }

            public void setCurTool(int curTool) {
                this.curTool = curTool;
            }

            public int getToolNo() {
                return toolNo;
            }

            public void setToolNo(int toolNo) {
                this.toolNo = toolNo;
            }

            public int getToolReg() {
                return toolReg;
            }

            public void setToolReg(int toolReg) {
                this.toolReg = toolReg;
            }

            public int getToolIdx() {
                return toolIdx;
            }

            public void setToolIdx(int toolIdx) {
                this.toolIdx = toolIdx;
            }

            public int getToolBit() {
                return toolBit;
            }

            public void setToolBit(int toolBit) {
                this.toolBit = toolBit;
            }

            public int getToolPeriod() {
                return toolPeriod;
            }

            public void setToolPeriod(int toolPeriod) {
                this.toolPeriod = toolPeriod;
            }
        }
    }

    /**
     * Holds three lists with no size rule between them. Names of size 3 beside data of size 2 is
     * accepted, so a consumer that pairs names.get(i) with data.get(i) must check i against both
     * sizes.
     */
    public static class ResultBean {
        private List<Integer> tm;
        private List<String> names;
        private List<List<Double>> data;


        public List<String> getNames() {
            return names;
        }

        public void setNames(List<String> names) {
            this.names = names;
        }

        /**
         * Each inner list is its own row of boxed Double values, so rows can differ in length and
         * elements may be null.
         */
        public List<List<Double>> getData() {
            return data;
        }

        public void setData(List<List<Double>> data) {
            this.data = data;
        }

        /**
         * Elements are boxed Integer, so one may be null, and unboxing it into an int would throw
         * NullPointerException.
         */
        public List<Integer> getTm() {
            return tm;
        }

        public void setTm(List<Integer> tm) {
            this.tm = tm;
        }
    }


    /**
     * Seven fields: ble, pt and pn are int and the other four are double. It has the same fields
     * as ReportQrScannedData.BlpitchBean but is a distinct type that does not implement
     * Serializable, so rows must be copied field by field before they can go into ReportRecord's
     * blpitch list.
     */
    public static class BlpitchBean {

        private int ble;
        private double blv;
        private double blr;
        private int pt;
        private int pn;
        private double ps;
        private double pp;

        public int getBle() {
            return ble;
        }

        public void setBle(int ble) {
            this.ble = ble;
        }

        public double getBlv() {
            return blv;
        }

        public void setBlv(double blv) {
            this.blv = blv;
        }

        public double getBlr() {
            return blr;
        }

        public void setBlr(double blr) {
            this.blr = blr;
        }

        public int getPt() {
            return pt;
        }

        public void setPt(int pt) {
            this.pt = pt;
        }

        public int getPn() {
            return pn;
        }

        public void setPn(int pn) {
            this.pn = pn;
        }

        public double getPs() {
            return ps;
        }

        public void setPs(double ps) {
            this.ps = ps;
        }

        public double getPp() {
            return pp;
        }

        public void setPp(double pp) {
            this.pp = pp;
        }
    }
}
