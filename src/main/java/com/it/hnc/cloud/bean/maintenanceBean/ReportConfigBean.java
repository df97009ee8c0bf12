/*
 * Holds a nested report tree as plain mutable data: a root with a header, a result block, a
 * configuration block and a string, each reached through its own getter and setter. No accessor
 * validates, copies or derives anything. A caller builds the tree top-down, creating each inner
 * object and passing it to its parent's setter, and reads it back along the same path.
 * Object-typed members stay null until set and numeric ones start at zero, so readers must
 * null-check every level before descending.
 */
package com.it.hnc.cloud.bean.maintenanceBean;

/**
 * Root of the tree; its four members are independent, so setting one never touches another, and a
 * freshly constructed instance has all four null.
 */
public class ReportConfigBean {
    private HdBean hd;
    private ResultBean result;
    /**
     * The field is capitalised while its accessors are getConfig and setConfig. Accessor-based
     * bean introspection derives the property name config, whereas a mapper that reads fields
     * directly sees Config, so renaming either side can change which key a reflective mapper
     * binds.
     */
    private ConfigBean Config;
    /**
     * Same capitalisation split as Config: the accessors expose parm while the field is Parm; the
     * text is stored raw, with no parsing or trimming.
     */
    private String Parm;

    public HdBean getHd() {
        return hd;
    }

    /**
     * Stores the reference as given, so later changes to the passed HdBean are visible through
     * getHd, and passing null clears the header.
     */
    public void setHd(HdBean hd) {
        this.hd = hd;
    }

    /**
     * Returns null until setResult is called, so a chain such as getResult().getVS() must check
     * this level first or it throws NullPointerException.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned ConfigBean appear
     * in this root with no further setter call.
     */
    public ConfigBean getConfig() {
        return Config;
    }

    public void setConfig(ConfigBean Config) {
        this.Config = Config;
    }

    public String getParm() {
        return Parm;
    }

    public void setParm(String Parm) {
        this.Parm = Parm;
    }

    /**
     * Header values: four are ints that default to 0, so an unset field and one set to 0 look the
     * same to a reader, while equipment and ct stay null until set.
     */
    public static class HdBean {
        private String equipment;
        private int num;
        /**
         * Stored exactly as given; nothing in this class computes it or checks it against the
         * other header fields.
         */
        private int crc;
        private int index;
        private int qrver;
        private String ct;

        public String getEquipment() {
            return equipment;
        }

        public void setEquipment(String equipment) {
            this.equipment = equipment;
        }

        /**
         * Returns 0 when setNum was never called, which cannot be told apart from an explicit
         * setNum(0).
         */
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
     * Result block with two nested X/Y/Z triples plus seven doubles. The doubles default to 0.0
     * and accept NaN or infinity unchanged, because the setters only assign.
     */
    public static class ResultBean {
        /**
         * VS and FE are separate classes with the same X, Y, Z shape, so one cannot be passed
         * where the other is expected even though the contents match; copying between them takes
         * three explicit get/set pairs.
         */
        private VSBean VS;
        private FEBean FE;
        private double CM;
        private double RT;
        private double PE;
        private double CE;
        private double TI;
        private double TE;
        private double TC;

        /**
         * Returns null until setVS is called, so getVS().getX() on a fresh ResultBean throws
         * NullPointerException.
         */
        public VSBean getVS() {
            return VS;
        }

        public void setVS(VSBean VS) {
            this.VS = VS;
        }

        public FEBean getFE() {
            return FE;
        }

        public void setFE(FEBean FE) {
            this.FE = FE;
        }

        public double getCM() {
            return CM;
        }

        public void setCM(double CM) {
            this.CM = CM;
        }

        public double getRT() {
            return RT;
        }

        public void setRT(double RT) {
            this.RT = RT;
        }

        public double getPE() {
            return PE;
        }

        public void setPE(double PE) {
            this.PE = PE;
        }

        public double getCE() {
            return CE;
        }

        public void setCE(double CE) {
            this.CE = CE;
        }

        public double getTI() {
            return TI;
        }

        public void setTI(double TI) {
            this.TI = TI;
        }

        public double getTE() {
            return TE;
        }

        public void setTE(double TE) {
            this.TE = TE;
        }

        public double getTC() {
            return TC;
        }

        public void setTC(double TC) {
            this.TC = TC;
        }

        /**
         * Three independent double components with no unit conversion or normalisation; for
         * example, setX(1.5) followed by getX() returns 1.5 exactly.
         */
        public static class VSBean {
            private double X;
            private double Y;
            private double Z;

            public double getX() {
                return X;
            }

            public void setX(double X) {
                this.X = X;
            }

            public double getY() {
                return Y;
            }

            public void setY(double Y) {
                this.Y = Y;
            }

            public double getZ() {
                return Z;
            }

            public void setZ(double Z) {
                this.Z = Z;
            }
        }

        /**
         * Same layout as VSBean but a distinct type, so a component added to one has to be added
         * to the other by hand to keep them matching.
         */
        public static class FEBean {
            private double X;
            private double Y;
            private double Z;

            public double getX() {
                return X;
            }

            public void setX(double X) {
                this.X = X;
            }

            public double getY() {
                return Y;
            }

            public void setY(double Y) {
                this.Y = Y;
            }

            public double getZ() {
                return Z;
            }

            public void setZ(double Z) {
                this.Z = Z;
            }
        }
    }

    /**
     * Groups seven sub-configurations, each its own nested class. Any of them may be null
     * independently, so a report can carry a spindle section without a tap section, for example.
     */
    public static class ConfigBean {
        private SpeedBean speed;
        private PosBean pos;
        private CirBean cir;
        private TapBean tap;
        private SyncBean sync;
        private SpindleBean spindle;
        private ToolBean tool;

        /**
         * Returns the SpeedBean object, not the spindle's int speed; getSpindle().getSpeed() is
         * the path to that value.
         */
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
         * Per-axis settings held as three distinct classes with identical int fields. Because the
         * types differ, setX accepts only an XBean, so an axis object cannot be attached under the
         * wrong letter without a compile error.
         */
        public static class SpeedBean {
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
             * dis, spe and period are ints, so a fractional value must be narrowed by the caller
             * before it can be stored: casting 12.7 gives 12, and no rounding is applied here.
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
             * Field-for-field copy of XBean; a change to one axis class is not picked up by the
             * others and must be repeated in all three.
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
             * Third copy of the same dis, spe, period layout; all three ints read 0 until their
             * setters are called.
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
         * Reuses the dis, spe, period layout of SpeedBean through its own classes with an X
         * suffix. SpeedBean.XBean and PosBean.XBeanX are therefore unrelated types, and a speed
         * axis object cannot be stored in a position slot.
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
             * Same three int fields as SpeedBean.XBean, each defaulting to 0 when never set.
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
         * Eight int settings stored as given; ax_h and ax_v are separate ints with no check that
         * they differ or fall in any range.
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
             * Named preiod, unlike the period fields in the other sections, so code that looks up
             * period by name across sections will not reach this one; only getPreiod and setPreiod
             * access it.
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
         * Thirteen settings, of which thread_lead is the only double and the rest are ints.
         */
        public static class TapBean {
            private int type;
            private int plane;
            private int tap_axis;
            private int sync_axis;
            /**
             * A value such as 1.25 survives here unchanged, whereas storing it in any int field of
             * this class needs a narrowing cast that yields 1.
             */
            private double thread_lead;
            private int spe;
            private int down_height;
            private int drill_deep;
            private int pause_time;
            /**
             * The forward, reverse and stop values are stored independently, and nothing here
             * stops two of them from holding the same number.
             */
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
         * sync_axis1 and sync_axis2 are plain ints with no pairing check, so equal values, or a 0
         * left by an unset field, pass through unchanged.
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
         * Uses camelCase names where TapBean and SyncBean use snake_case, so a mapper keyed on
         * exact names needs the matching spelling for each section.
         */
        public static class SpindleBean {
            private int axisNo;
            /**
             * Unrelated to ConfigBean's speed member, which is a SpeedBean; only the name is
             * shared.
             */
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
         * Six int settings; curTool and toolNo are held separately, and no method here keeps them
         * in step.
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
}
