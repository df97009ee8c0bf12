package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

/**
 * 点击操作界面切换页面按钮
 */

public interface OperaChangePageClick {
    /**
     *  点击改变页面
     * @param position 点击按钮位置
     */
    public void itemClick(int position, String[] data);

}
