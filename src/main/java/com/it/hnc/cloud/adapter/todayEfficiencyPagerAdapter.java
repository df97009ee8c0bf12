/*
 * Supplies four pages to a ViewPager: week, month, year and a second month page. getItem creates
 * each fragment fresh and registers this adapter as its page-change listener, so a fragment's
 * itemClick call moves the pager to the page it names. FragmentStatePagerAdapter lets the
 * FragmentManager save and drop pages that are off screen, so getItem can run again for the same
 * position and then returns a new instance.
 */
package com.it.hnc.cloud.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.OperaChangePageClick;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.DetailMonthFrag;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.DetailTodayFrag;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.DetailWeekFrag;
import com.it.hnc.cloud.activity.operaActivity.operaTwo.DetailYearFrag;

public class todayEfficiencyPagerAdapter extends FragmentStatePagerAdapter implements OperaChangePageClick, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private FragmentManager fragmentManager;

    public todayEfficiencyPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                DetailWeekFrag weekFrag = new DetailWeekFrag();
                weekFrag.setOnChangePageClickListener(this);
                return weekFrag;
            case 1:
                DetailMonthFrag monthFrag = new DetailMonthFrag();
                monthFrag.setOnChangePageClickListener(this);
                return monthFrag;
            case 2:
                DetailYearFrag yearFrag = new DetailYearFrag();
                yearFrag.setOnChangePageClickListener(this);
                return yearFrag;
            case 3:
                DetailMonthFrag monthFragC = new DetailMonthFrag();
                monthFragC.setOnChangePageClickListener(this);
                return monthFragC;
            // ViewPager only asks for positions below getCount's 4, so this branch runs only if
            // getItem is called directly; the fragment it returns gets no listener.
            default:
                return new DetailTodayFrag();
        }
    }

    @Override
    public int getCount() {
        // Four pages, at positions 0 to 3.
        return 0x4;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Acts only if this adapter is registered as the pager's listener; the check lets 0 to 4
        // through, and ViewPager limits the index to its last page.
        if (position >= 0 && position < 5)
            viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //设置主要的位置
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only delegates; the base class tracks the primary page.
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void itemClick(int page, String[] lists) {
        // Only page is used; lists is ignored, and ViewPager limits an index outside 0..3 to the
        // nearest page.
        viewPager.setCurrentItem(page);
    }
}
