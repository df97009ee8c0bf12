/*
 * Stateless static helpers for numbers, percentages, time text, list alignment for charts, alarm
 * codes and byte formatting. The methods are independent, except that toTransDate chains
 * secondToTimeHMS and getTimeForm, and transListDouble uses formatDouble. DecimalFormat and
 * NumberFormat follow the default locale, so the decimal separator can vary.
 */
package com.it.hnc.cloud.utils;

import com.it.hnc.cloud.bean.html5MainBean.macRegisterGroupList;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class myStrUtils {
    public static int getRandom(int min, int max) {
        // A random value in [0, max) is reduced modulo the range size and then shifted by min. For
        // min 1 and max 10, the result lies in 1 to 10.
        int s = (int) (Math.random() * max) % (max - min + 1) + min;

        return s;
    }

    /**
     * 获取共同点对象的index数组
     * @param inintList
     * @param findList
     * @return
     */
    public static List<String> getListIndex(List<String> inintList, List<String> findList) {
        // For each element of findList, the first index of that element in inintList is added as
        // text. Elements not found are skipped, so the result can be shorter. For example,
        // inintList [a,b,c] and findList [c,x,a] give ["2","0"].
        List<String> indexResult = new ArrayList<>();
        for (int i = 0; i < findList.size(); i++) {
            Boolean flag = inintList.contains(findList.get(i));
            if (flag) {
                int index = inintList.indexOf(findList.get(i));
                indexResult.add(String.valueOf(index));
            }
        }
        return indexResult;
    }

    /**
     * 转换率
     * @param rate
     * @return
     */
    public static String pareRateData(String rate) {
        // "0.25" becomes "25.0"; the text comes from Double.toString, so binary rounding can show
        // long fractions. Non-numeric input throws NumberFormatException.
        double rateResult = Double.parseDouble(rate) * 100;
        return String.valueOf(rateResult);
    }

    /**
     * 判断是否是数字
     * @param number
     * @return
     */
    public static boolean isNumeric(String number){
        boolean z;
        // Scans from the last character. A sign or decimal point rejects the string, and an empty
        // string passes because the loop never runs.
        int i=number.length();
        while(--i>=0){
            if(!Character.isDigit(number.charAt(i))){
                z = false;
                return z;
            }
        }
        z = true;
        return z;
    }

    public static boolean isIntAndFloat(String str){
        boolean result = true;
        try{
            // Accepts anything Float.valueOf parses, including signs, decimals and exponents. Only
            // values above 1e6 are rejected, so "2e6" gives false.
            float data = Float.valueOf(str);
            if(data > 1e6F){
                result = false;
            }
        }catch(NumberFormatException e){
            System.out.println( "异常：" + "\"" + str + "\"" + "不是数字/整数...");
            result = false;
        }
        return result;
    }

    /**
     * 设置秒数显示的文字
     * @param time
     * @return
     */
    public static String setTimeHourOrMini(Double time){
        String runStr;
        // Seconds to text. From one hour up, leftover seconds are dropped: 3725 gives 1时2分. Below
        // one hour, 150 gives 2分钟.
        if (time >= 3600){
            int hour = (int)(time / 3600);
            int mini = (int)(time % 3600) / 60;
            runStr = hour + "时" + mini + "分";
        }else {
            int mini = (int)(time / 60);
            runStr = mini + "分钟";
        }
        return runStr;
    }

    /**
     * 转换小时
     * @param mini
     * @return
     */
    public static String toTransHour(String mini){
        // Minutes to hours with two decimals, e.g. "90" gives "1.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        double hour = Double.parseDouble(mini) / 60;
        return df.format(hour);
    }

    /**
     * 保留两位小数
     */
    public static String getString(float f) {
        // At least one integer digit and exactly two decimals, e.g. 0.5f gives "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(f);
    }

    /**
     * 转百分比
     */
    public static String getPercentage(double f) {
        // A fraction to a percentage without the sign, e.g. 0.1234 gives "12.34".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format((f) * 100);
    }

    /**
     * 毫米转微米
     */
    public static String getMMToUm(String xAxis) {
        // "0.0125" mm becomes 12.5 µm, formatted as "12.50".
        DecimalFormat df = new DecimalFormat("###0.00");
        double data = Double.valueOf(xAxis) * 1000;
        return df.format(data);
    }

    /**
     * 获取百分比
     */
    public static String getPercentage(Long value, Long num) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // 设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
        // Float division with up to two decimals and trailing zeros dropped, e.g. 1 of 3 gives
        // "33.33" and 1 of 2 gives "50". Grouping separators stay on for large results. A null
        // argument throws when unboxed.
        String result = numberFormat.format((float) value / (float) num * 100);
        return result;
    }

    /**
     * 查找公司和用户是否存在
     * @param factoryId
     * @param userId
     * @param factoryName
     * @param userName
     * @param selectGroupAndChildList
     * @return
     */
    public static int checkMacContainStr(int factoryId, String userId, String factoryName, String userName, List<macRegisterGroupList.DataBean> selectGroupAndChildList) {
        // Gathers every company name and every user-company name from all groups. The factory
        // check runs first: factoryId -1 with a known factoryName gives 1. Otherwise userId "-1"
        // with a known userName gives 2. Anything else, including an empty list, gives -1.
        int checkResult = -1;
        if (selectGroupAndChildList.size() != 0) {
            List<String> factoryNameStr = new ArrayList<>();
            List<String> userNameStr = new ArrayList<>();
            for (int i = 0; i < selectGroupAndChildList.size(); i++) {
                factoryNameStr.add(selectGroupAndChildList.get(i).getCompname());
                for (int j = 0; j < selectGroupAndChildList.get(i).getUserComp().size(); j++) {
                    userNameStr.add(((macRegisterGroupList.DataBean.UserCompBean) selectGroupAndChildList.get(i).getUserComp().get(j)).getUserCompname());
                }
            }
            if (factoryId == -1 && factoryNameStr.contains(factoryName)) {
                checkResult = 1;
            } else if (userId.equals("-1") && userNameStr.contains(userName)) {
                checkResult = 2;
            }
        }
        return checkResult;
    }

    /**
     * 获取区间内的随机数
     */
    public static String getRandomNumList(int nums, int start, int end) {
        List<Integer> list = new ArrayList<>();
        StringBuilder s = new StringBuilder("");
        String st = "";
        Random r = new Random();
            // One number in [start, end), returned as text; end must exceed start, or
            // Random.nextInt throws IllegalArgumentException. For start 10 and end 20, the result
            // is "10" to "19".
            int num = r.nextInt(end - start) + start;
            list.add(num);//生成一个个随机数
            st += num;
        return st;
    }

    /**
     * 保留几位小数
     * @param num
     * @param decimal
     * @return
     */
    public static String getDoubleToStr(double num , String decimal) {
        // decimal is a DecimalFormat pattern, e.g. "#0.0" turns 3.14159 into "3.1". An invalid
        // pattern throws IllegalArgumentException.
        DecimalFormat df = new DecimalFormat(decimal);
        return df.format(num);
    }

    /**
     * 根据source的排序转换y轴的顺序
     * @param xxValues
     * @param yValues
     */
    public static void insertionSort(List<List<String>> xxValues,List<ArrayList<String>> yValues) {
        // For each series k, the X values are bubble-sorted ascending by numeric value, and each
        // swap is applied to the Y list at the same positions so the pairs stay aligned. X
        // ["3","1","2"] with Y ["a","b","c"] becomes X ["1","2","3"] and Y ["b","c","a"]. Both
        // lists are changed in place and must allow set.
        for (int k = 0;k<xxValues.size();k++) {
            List<String> arrListX =xxValues.get(k);
            List<String> arrListY = yValues.get(k);

            for(int i = 0;i<arrListX.size();i++){
                for(int j = 0;j<arrListX.size()-1-i;j++){
                    float num1 = Float.valueOf(arrListX.get(j)) ;
                    float num2 = Float.valueOf(arrListX.get(j + 1));

                    if (num1>num2){
                        Collections.swap(arrListX,j,j + 1);
                        Collections.swap(arrListY,j,j + 1);
                    }
                }
            }
        }

    }

    /**
     * 根据第一个对象数组的排序排序其余的对象数组
     * @param arrList
     * @param arrRGB
     * @param stateStr
     */
    public static void maopaoSort(List<String> arrList,int[] arrRGB,String[] stateStr) {
        // Only the list and colour lengths are compared; stateStr must be at least as long. For
        // example, values ["2","5","1"] sort to ["1","2","5"], and the final end swap gives
        // ["5","2","1"].
        if (arrList.size() == arrRGB.length){
            // Bubble sort on the numeric values; every swap is mirrored in the colours and names.
            for(int i = 0;i<arrList.size();i++){
                for(int j = 0;j<arrList.size()-1-i;j++){
                    float num1 = Float.valueOf(arrList.get(j)) ;
                    float num2 = Float.valueOf(arrList.get(j + 1));

                    if (num1>num2){
                        Collections.swap(arrList,j,j + 1);
                        int temp = arrRGB[j];
                        arrRGB[j] = arrRGB[j + 1];
                        arrRGB[j + 1] = temp;

                        String str = stateStr[j];
                        stateStr[j] = stateStr[j + 1];
                        stateStr[j + 1] = str;

                    }
                }
            }

            // Swaps the first and last entries of all three arrays after the sort.
            Collections.swap(arrList,0,arrList.size()-1);
            int temp = arrRGB[0];
            arrRGB[0] = arrRGB[arrList.size() -1];
            arrRGB[arrList.size() -1] = temp;

            String str = stateStr[0];
            stateStr[0] = stateStr[arrList.size() -1];
            stateStr[arrList.size() -1] = str;

        }
    }

    /**
     * 秒转换成 hh：mm:ss
     * @param time
     * @return
     */
    public static long[] secondToTimeHMS(long time) {
        // The fourth element always stays 0. Zero or negative input gives all zeros; 3725 gives
        // {1,2,5,0}.
        long[] timeList = new long[4];
        if(time > 0) {
            long hour = time / 3600;
            long minute = (time - hour * 3600) / 60;
            long second = time - hour * 3600 - minute *60;

            timeList[0] = hour;
            timeList[1] = minute;
            timeList[2] = second;
        }
        return timeList;
    }

    /**
     * Zero parts are left out, so {1,0,5} gives "1时5秒", and all zeros give "0s". Only the first
     * three elements are read.
     */
    public static String timeHMSToStr(long[] time) {
        String result;
        if (time[0] == 0 && time[1] == 0 && time[2] == 0) {
            result = "0s";
        }else {
            result = "";
            if (time[0] != 0) {
                result =  result + time[0] + "时";
            }
            if (time[1] != 0) {
                result =  result + time[1] + "分";
            }
            if (time[2] != 0) {
                result =  result + time[2] + "秒";
            }
        }
        return result;
    }

    /**
     * Pads values below 10 to two characters, so 7 gives "07" and 123 stays "123".
     */
    public static String getTimeForm(long data){
        String resultStr;
        if (data < 10) {
            resultStr = "0" + data;
        }else{
            resultStr = data + "";
        }
        return resultStr;
    }

    /**
     * 字节数组转换
     * @param b
     * @return
     */
    public static String byteArrToBinStr(byte[] b){
        StringBuffer result = new StringBuffer();
        for(int i=0;i<b.length;i++){
            // Masking with 0xff reads each byte as unsigned, so -1 gives "11111111" and {1,2}
            // gives "1" + "10" = "110".
            result.append(Long.toString(b[i]&0xff,2));
        }
        // Binary digits are concatenated without padding, so byte boundaries are lost.
        return result.toString();
    }

    /**
     * radix 进制
     */
    public static String binary(byte[] bytes, int radix){
        // Signum 1 reads the bytes as an unsigned big-endian number, dropping leading zero bytes.
        // For example, {0x01,0x00} in radix 16 gives "100". A radix outside 2 to 36 falls back to
        // 10.
        return new BigInteger(1, bytes).toString(radix);// 这里的1代表正数
    }

    public static String binaryToTen(byte byteValue) {
        // Padding to eight binary digits and parsing back yields the unsigned value of the byte,
        // so (byte) -1 gives "255,". The value is also printed to standard output.
        int intValue = Integer.parseInt(StringUtils.leftPad(Integer.toBinaryString(byteValue & 0xFF), 8, '0'), 2);
        System.out.println(intValue);
        return intValue + ",";
    }


    /**
     * 判断当前经纬度是否为0
     * @param str
     * @return
     */
    public static boolean isEqualZero(String str) {
        boolean resultFlag = false;
        // 由于是double类型会有误差误差为0.00000001
        BigDecimal maxlng1 = new BigDecimal(str.toString());
        double minlat = maxlng1.doubleValue();
        if (Math.abs(minlat) < 0.00000001) {//如果值为0的话
            resultFlag = true;
        }

        return resultFlag;
    }


    /**
     * 把秒数转为时分秒格式 hh:mm:ss
     * @param mmTime
     * @return
     */
    public static String toTransDate(long mmTime){
        // 3725 gives "01:02:05". Hours are not capped, so 90000 gives "25:00:00", and zero or
        // negative input gives "00:00:00".
        long[] hhMMSS = secondToTimeHMS(mmTime);

        return getTimeForm(hhMMSS[0]) + ":" + getTimeForm(hhMMSS[1]) + ":" + getTimeForm(hhMMSS[2]);
    }

    /**
     * 转换报警编号
     * @param alarmNo 报警编号
     * @return        String
     */
    public static String transAlarmNo(int alarmNo){
        String[] alarmFirst = {"","CH","AX","SV","","DV","PS","UP","HM",""};
        String[] alarmSecond = {"ERR","MSG"};

        // The top digit indexes alarmFirst and the next digit indexes alarmSecond. The rest of the
        // number after its first two characters is kept. For example, 110000005 gives firstNum 1
        // and secondStr 1, producing alarmFirst[1] + "_MSG_0000005". Numbers from 1000000000 up
        // give firstNum above 9, and any secondStr above 1 returns the plain number.
        int firstNum = alarmNo / 100000000;
        int secondStr = alarmNo / 10000000 % 10;
        return firstNum <= 9 && secondStr <= 1 ?
                (alarmFirst[firstNum] + "_" + alarmSecond[secondStr] + "_" + String.valueOf(alarmNo).substring(2)) : "" + alarmNo;

    }


    /**
     * 格式化浮点数，避免变成科学计数字符串
     * @param d 浮点数
     * @return 字符串
     */
    public static String formatDouble(double d) {
        // 不能用String.valueOf()方法，不然还是在科学计数范围内就会变成科学计数字符串
        // 而这种方法大数值会出现逗号分隔符
        NumberFormat nf = NumberFormat.getInstance();
        // 设置保留多少位小数
        nf.setMaximumFractionDigits(20);
        // 取消分组分隔符
        nf.setGroupingUsed(false);
        // Up to 20 fraction digits, with trailing zeros dropped, so 1.0E7 gives "10000000".
        return nf.format(d);
    }

    /**
     * 把Double类型集合变为String类型的集合
     * @param list List<Double>
     * @return List<String>
     */
    public static List<String> transListDouble(List<Double> list) {
        // Null in gives null out. A null element throws when it is unboxed.
        if(list == null){
            return null;
        }else{
            List<String> resultData = new ArrayList<>();
            for(int i=0;i<list.size();i++){
                String newData = formatDouble(list.get(i));
                resultData.add(newData);
            }
            return resultData;
        }
    }

    public static String[] macTypeStrs(String macType ,int type) {
        if (macType == null) {
          return null;
        }  else {
            // "&" has no special meaning in a regex, so this is a plain split. Trailing empty
            // parts are dropped, so "a&b&" gives ["a","b"].
            return macType.split("&");
        }
    }
}
