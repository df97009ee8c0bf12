/*
 * Supplies five fragments to a ViewPager: today, week, month, year, and a second month page at
 * position 4, with unknown positions falling back to a today page. Each detail fragment gets this
 * adapter as its OperaChangePageClick listener, so a fragment can switch the pager to another
 * page. Page-change callbacks move the pager to the selected index when it lies within 0..4.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.OperaChangePageClick;

public class DetailDaysViewPagerAdapter extends FragmentStatePagerAdapter implements OperaChangePageClick,ViewPager.OnPageChangeListener{
    private ViewPager viewPager;
    private FragmentManager fragmentManager;

    public DetailDaysViewPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        switch (position) {
            case 0:
                DetailTodayFrag frag1 = new DetailTodayFrag();
                f = frag1;
                frag1.setOnChangePageClickListener(this);
                break;
            case 1:
                DetailWeekFrag frag2 = new DetailWeekFrag();
                frag2.setOnChangePageClickListener(this);
                f = frag2;
                break;
            case 2:
                DetailMonthFrag frag3 = new DetailMonthFrag();
                frag3.setOnChangePageClickListener(this);
                f = frag3;
                break;
            case 3:
                DetailYearFrag frag4 = new DetailYearFrag();
                frag4.setOnChangePageClickListener(this);
                f = frag4;
                break;
            case 4:
                DetailMonthFrag frag5 = new DetailMonthFrag();
                frag5.setOnChangePageClickListener(this);
                f = frag5;
                break;
            default:
                f = new DetailTodayFrag();
                break;

        }
        return f;
    }

    @Override
    public int getCount() {
        // Must agree with the switch in getItem and with the 0..4 bound in onPageSelected.
        return 5;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position >= 0 && position < 5) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void itemClick(int page,String[] str) {
        // Before jumping to page 1, the device SN (str[0]) and name (str[1]) are published to
        // GlobalInfo, so str needs at least two entries in that case. Other pages ignore str.
        if(page == 1){
            GlobalInfo.setCurrentMacSN(str[0]);
            GlobalInfo.setMacName(str[1]);
        }
        viewPager.setCurrentItem(page);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }


}
