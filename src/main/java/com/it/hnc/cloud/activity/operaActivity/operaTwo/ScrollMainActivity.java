/*
 * A fragment that builds a horizontal strip of five date-range tabs as RadioButtons, slides a thin
 * underline under the checked tab, and keeps the strip and a ViewPager of detail pages in step.
 * Tab ids are _id plus the tab index, so checking a tab selects page (id - _id), and selecting a
 * page clicks the tab whose id is _id + position. The last tab opens a date picker whose chosen
 * year and month are broadcast under the action "select_date". Views are built from the Context
 * stored in onAttach, so onAttach must run before onCreateView.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.OperaChangePageClick;
import com.it.hnc.cloud.ui.NoScrollViewPager;
import com.it.hnc.cloud.ui.datePicker.myDataPick.CustomDatePicker;
import com.it.hnc.cloud.utils.BroadCastManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScrollMainActivity extends Fragment{
    /**
     * Height of the underline in raw pixels, passed straight to LayoutParams.
     */
    private static final int LINE_HEIGHT = 3;
    /**
     * Screen width and height in pixels, filled in onCreateView; only the width at index 0 is
     * read.
     */
    private int[] wh;
    private ImageView mImageView;//滑动的游标线
    private HorizontalScrollView mHorizontalScrollView;//滑动容器
    private LinearLayout mLayout;
    private RadioGroup mRadioGroup;
    private Context mContext;
    /**
     * Starts at 0, which matches the first tab being checked at startup.
     */
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private List<String> tabsList = new ArrayList<>();
    private OperaChangePageClick mIChangePageClick = null;
    private CustomDatePicker customDatePicker1;
    private NoScrollViewPager detail_pager;
    private FragmentManager m_FragmentManager = null;
    /**
     * Base id for the tabs: tab i gets id 2000 + i, so "本月" at index 2 has id 2002 and maps to
     * page 2.
     */
    private int _id = 2000;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used to create the RadioGroup, the buttons and the date picker; cleared again in
        // onDetach.
        mContext = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_opera_single_two, container, false);

        mHorizontalScrollView = v.findViewById(R.id.horizontal_scrollView);
        mLayout = v.findViewById(R.id.layout);
        mImageView = v.findViewById(R.id.img);
        detail_pager = v.findViewById(R.id.detail_pager);
        // The group is created in code so the buttons can be added per entry in tabsList;
        // orientation 0 is horizontal.
        mRadioGroup = new RadioGroup(mContext);
        mRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRadioGroup.setOrientation(0);
        mLayout.addView(mRadioGroup);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Captured before showRadioButton, whose layout listener and check listener compare widths
        // against wh[0].
        wh = new int[]{dm.widthPixels, dm.heightPixels};
        // tabsList is a field that outlives the view, so without clearing, a recreated view would
        // append five more tabs.
        tabsList.clear();
        tabsList.add("今天");
        tabsList.add("最近七天");
        tabsList.add("本月");
        tabsList.add("最近半年");
        tabsList.add("自定义");
        // iniListener runs after iniVariable and replaces the page listener set there, since
        // setOnPageChangeListener holds a single listener.
        showRadioButton();
        iniVariable();
        iniListener();
        initDatePicker();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void showRadioButton() {
        //遍历集合，动态添加RadioButton
        for (int i = 0; i < tabsList.size(); i++) {
            RadioButton  radio = new RadioButton(mContext);
            // A transparent button drawable hides the radio circle so only the text shows.
            radio.setButtonDrawable(android.R.color.transparent);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,1);
            radio.setLayoutParams(lp);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding( 25,  15,  25, 15);
            radio.setId(_id+i);
            radio.setText(tabsList.get(i));
            radio.setTextSize(14);
            ColorStateList csl = getResources().getColorStateList(R.color.text_selector);
            radio.setTextColor(csl);
            radio.setTag(tabsList.get(i));
            if (i == 0) {
                radio.setChecked(true);
                int itemWidth = (int) radio.getPaint().measureText(tabsList.get(i));
                // Initial underline width is the measured text width plus 25 + 25 padding, e.g.
                // text 56 px wide gives a 106 px line.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth+radio.getPaddingLeft()+radio.getPaddingRight(), LINE_HEIGHT));
            }
            mRadioGroup.addView(radio);

            // Index 4 is "自定义"; a click listener fires on every click, so the picker opens even
            // when this tab is already checked.
            if (i == 4) {
                radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        String now = sdf.format(new Date());
                        customDatePicker1.show(now);
                    }
                });
            }
        }


        //计算滑动块的初始位移量  全屏进行计算（因为使用线性布局来包裹 RadioGroup所以第一个RadioButton 距离左侧距离会有  （（全屏宽度 - RadioGropu在布局中的宽度）/ 2）的偏移量
        ViewTreeObserver vto = mLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When the strip is narrower than the screen, mLayout is widened to the full width
                // with the group centred, and the underline is shifted by half the leftover space.
                // For example, screen 1080 and group 900 give a left margin of 90. After this,
                // mLayout.getWidth() equals wh[0], so later layout passes skip the branch.
                if (mLayout.getWidth() < wh[0]) {//滚动条的布局还是占满全屏的
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh[0], ViewGroup.LayoutParams.MATCH_PARENT);
                    mLayout.setLayoutParams(lp);
                    mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams lpr = new LinearLayout.LayoutParams(mRadioGroup.getWidth(), mLayout.getHeight());
                    mRadioGroup.setLayoutParams(lpr);

                    LinearLayout.LayoutParams lpi = new LinearLayout.LayoutParams(mImageView.getWidth(), LINE_HEIGHT);
                    lpi.leftMargin = (wh[0] - mRadioGroup.getWidth()) / 2;
                    mImageView.setLayoutParams(lpi);
                }
            }
        });

        //点击切换功能
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                // Looked up through the activity's view tree, which relies on the tab ids being
                // unique in that activity.
                RadioButton rb = (RadioButton) getActivity().findViewById(radioButtonId);
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation;
                // Slides from the previous tab's left edge to the new one; when the group is
                // centred, both ends move by half the gap, e.g. 0 → 300 becomes 90 → 390 with
                // screen 1080 and group 900.
                translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0);
                if (mRadioGroup.getWidth() < wh[0]) {
                    translateAnimation = new TranslateAnimation(
                            mCurrentCheckedRadioLeft + (wh[0] - mRadioGroup.getWidth()) / 2,
                            rb.getLeft() + (wh[0] - mRadioGroup.getWidth()) / 2, 0f, 0);
                }
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);//动画执行前状态保持与第一帧相同
                animationSet.setFillAfter(true);//动画结束后保持在最后一帧
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);
                // Page index is the id minus the base, e.g. 2003 - 2000 = page 3.
                detail_pager.setCurrentItem(radioButtonId-_id);
                // Stored after the animation is built, so the next animation starts from this tab.
                mCurrentCheckedRadioLeft = rb.getLeft();

                //当前页在界面外则自动滚动
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - 200, 0);

                //使游标与选中的TAB宽度一样
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft() , LINE_HEIGHT));
            }
        });
    }

    /**
     * 提供给外部调用
     *
     * @param changePageClick
     */
    public void setOnChangePageClickListener(OperaChangePageClick changePageClick) {
        mIChangePageClick = changePageClick;
    }

    /**
     * 初始化数据和ViewPager
     *
     */
    private void iniVariable() {
        // The child manager is used because the pages are nested inside this fragment.
        FragmentManager fragmentManager = getChildFragmentManager();
        DetailDaysViewPagerAdapter adapter = new DetailDaysViewPagerAdapter(fragmentManager, detail_pager);
        detail_pager.setAdapter(adapter);
        detail_pager.setOnPageChangeListener(adapter);
    }

    private void iniListener(){
        detail_pager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child FragmentManager field by reflection, so
            // the next getChildFragmentManager call after re-attaching starts from a new manager.
            // If the support library has no field by that name, this throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        mContext = null;
    }

    /**
     *
     * 内部类
     *
     * 取代OnPageChangeListener
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Mirrors a swipe onto the tabs. performClick checks the tab, which fires
            // onCheckedChanged and moves the underline, and its setCurrentItem call targets the
            // page already shown. Swiping to page 4 also opens the date picker through that tab's
            // click listener.
            RadioButton radioButton = (RadioButton)getActivity().findViewById(_id+position);
            radioButton.performClick();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        // The picker's range runs from the fixed lower bound to the current time. In the callback,
        // "yyyy-MM-dd HH:mm" is split on the space and then on "-", and only the year and month
        // parts are broadcast, so the day and time are dropped.
        customDatePicker1 = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                String[] date = time.split(" ")[0].split("-");
                Intent intent = new Intent();
                intent.putExtra("year",date[0]);
                intent.putExtra("month",date[1]);
                intent.setAction("select_date");
                BroadCastManager.getInstance().sendBroadCast(getActivity(), intent);
            }
        }, "2010-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }

}
