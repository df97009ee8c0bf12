/*
 * Supplies a single maintenance list page to the pager, and also serves as the pager's page-change
 * listener and as the click callback of the list fragment. A click moves the pager directly, first
 * copying the chosen machine into GlobalInfo when the target is page 1.
 */
package com.it.hnc.cloud.activity.operaActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.OperaChangePageClick;

/**
 * ViewPager 的适配器 ：运维内容的主页面下面需要显示Tab页面和页面内容的相关逻辑
 */
public class BaseOperaViewPagerAdapter extends FragmentStatePagerAdapter implements OperaChangePageClick, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private FragmentManager fragmentManager;

    public BaseOperaViewPagerAdapter(FragmentManager fm,ViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 gets the click listener; a fragment built for any other position cannot
        // move the pager, though getCount reports just one page.
        switch (position) {
            case 0:      //运维列表的主页面
                operaGroupListFrag _operaGroupListFrag = new operaGroupListFrag();
                _operaGroupListFrag.setOnChangePageClickListener(this);
                return _operaGroupListFrag;
            default:
                return new operaGroupListFrag();
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    /**
     * 下面的三个方法是对OnPageChangeListener的实现
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageSelected(int page) {
        // Forwards selections of pages 0 to 2 back to the pager and ignores the rest.
        if(page>=0&&page<3) {
            viewPager.setCurrentItem(page);
        }
    }
    /**
     * 对OnChangePageClick的实现
     */
    @Override
    public void itemClick(int page, String[] macS) {
        // For page 1, macS must hold at least three entries, in the order serial, name and number.
        if(page == 1){
            GlobalInfo.setCurrentMacSN(macS[0]);
            GlobalInfo.setMacName(macS[1]);
            GlobalInfo.setMacNum(macS[2]);
        }
        viewPager.setCurrentItem(page);
    }
}
