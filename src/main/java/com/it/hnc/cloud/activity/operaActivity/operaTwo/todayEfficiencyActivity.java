/*
 * Builds a production-efficiency screen: four period tabs made in code as RadioButtons in a
 * horizontal strip above a NoScrollViewPager. Checking a tab slides an underline image under it
 * and switches the pager to index (button id − _id). A page change in the pager clicks the
 * matching button, so tabs and pages stay in step. The fourth tab also opens a date picker, and
 * the chosen year and month are sent as a "select_date" broadcast. The machine serial goes into
 * the static GlobalInfo.todayEfficiencyMacSN instead of being passed to the pager adapter.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.OperaChangePageClick;
import com.it.hnc.cloud.adapter.todayEfficiencyPagerAdapter;
import com.it.hnc.cloud.ui.HeadControlPanel;
import com.it.hnc.cloud.ui.NoScrollViewPager;
import com.it.hnc.cloud.ui.datePicker.myDataPick.CustomDatePicker;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.BroadCastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 生产效率 界面
 */
@ContentView(R.layout.activity_opera_single_two)
public class todayEfficiencyActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Page index matches tab order; pages come from todayEfficiencyPagerAdapter.
     */
    @ViewInject(R.id.detail_pager)
    private NoScrollViewPager detail_pager;

    /**
     * Holds the RadioGroup that initView creates in code; it is widened to the screen once layout
     * finishes.
     */
    @ViewInject(R.id.layout)
    private LinearLayout mLayout;

    /**
     * Underline cursor: its width is reset to the checked tab, and it is moved by a
     * TranslateAnimation, not by layout changes.
     */
    @ViewInject(R.id.img)
    private ImageView mImageView;// 动画图片
    /**
     * Filled once in initView; wh[0] is the screen width used to center the tabs and the cursor.
     */
    private int[] wh;// 屏幕宽高


    @ViewInject(R.id.horizontal_scrollView)
    private HorizontalScrollView mHorizontalScrollView;// 上方标签栏

    private RadioGroup mRadioGroup;

    /**
     * Start x for the next cursor animation, in RadioGroup coordinates; it starts at 0 for the
     * first tab.
     */
    private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
    private static final int LINE_HEIGHT = 3;// 游标高度
    @ViewInject(R.id.today_title)
    private HeadControlPanel today_title;

    @ViewInject(R.id.efficiency_btn_back)
    private ImageView efficiency_btn_back;
    @ViewInject(R.id.efficiency_middle_title)
    private TextView efficiency_middle_title;

    /**
     * List order is page order: tab i shows pager page i.
     */
    private List<String> tabsList = new ArrayList<String>();
    private String macSN;
    private OperaChangePageClick mIChangePageClick = null;
    private FragmentManager m_FragmentManager = null;

    private CustomDatePicker customDatePicker1;
    /**
     * Tab i gets id _id + i. Subtracting _id gives the page index, and adding the position finds
     * the button again; for example 2002 maps to page 2.
     */
    private int _id = 2000;// RadioButton ID的起始值

    /**
     * Views are injected before initView uses them; the activity is then registered with
     * MyActivityManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay ahead of the inject call, which sets the content view from @ContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            macSN = intent.getStringExtra("MacSN");
            GlobalInfo.todayEfficiencyMacSN = macSN;
        }
        initView();
        MyActivityManager.addActivity(this);
    }

    /**
     * Screen size is read before the tabs are built because the tab layout and animation listeners
     * use wh. customDatePicker1 is only needed when the fourth tab is clicked, which happens after
     * initView returns.
     */
    public void initView() {
        today_title.setVisibility(View.VISIBLE);
        mRadioGroup = new RadioGroup(this);
        mRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);// 设置方向
        mLayout.addView(mRadioGroup);

        DisplayMetrics dm = new DisplayMetrics();// 创建了一张白纸
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 给白纸设置宽高
        wh = new int[]{dm.widthPixels, dm.heightPixels};// 宽、高

        tabsList.add("最近七天");
        tabsList.add("本月");
        tabsList.add("最近半年");
        tabsList.add("自定义");
        showRadioButton();
        // 获取变量
        iniVariable();
        // 添加监听
        iniListener();
        //获取当前时间(格式改变)
        initDatePicker();

        efficiency_btn_back.setOnClickListener(this);
        efficiency_middle_title.setText(getResources().getString(R.string.detail_today_statistics));

    }

    /**
     * Makes one RadioButton per entry in tabsList, then adds a one-time-sizing layout listener and
     * the checked-change listener that drives the cursor and pager.
     */
    private void showRadioButton() {
        // 这里只是动态生成不同个数的RadioButton，根据需求，如果固定只有两个或三个，可以在Layout中写好。
        for (int i = 0; i < tabsList.size(); ++i) {
            final RadioButton radio = new RadioButton(this);
            radio.setButtonDrawable(android.R.color.transparent);// 去掉默认样式
            // Weight 1 lets the buttons share the width equally once the group is as wide as the
            // screen.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            radio.setLayoutParams(lp);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(25, 15, 25, 15);
            radio.setId(_id + i);
            radio.setText(tabsList.get(i));
            radio.setTextSize(14);
            ColorStateList csl = getResources().getColorStateList(R.color.text_selector);

            radio.setTextColor(csl);
            // 设置自定义标签
            radio.setTag(tabsList.get(i));// 用于匹配

            // The checked-change listener is attached only after this loop, so checking the first
            // tab moves neither the cursor nor the pager; both start at index 0. The cursor width
            // is the text width plus 25 px of padding on each side, so text measuring 56 px gives
            // a 106 px by 3 px cursor.
            if (i == 0) {// 获取到第一个标签
                // 将它设置为被选中状态
                radio.setChecked(true);
                // 重新设置游标宽度与RadioButton宽度一致
                int itemWidth = (int) radio.getPaint().measureText(
                        tabsList.get(i));
                mImageView
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                radio.getPaddingLeft() + itemWidth
                                        + radio.getPaddingRight(), LINE_HEIGHT));
            }

            mRadioGroup.addView(radio);
            // Index 3 is the "自定义" tab: clicking it opens the picker, and checking it also
            // switches the pager through the checked-change listener.
            if (i == 3) {
                radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        String now = sdf.format(new Date());
                        // The time passed in uses the same "yyyy-MM-dd HH:mm" pattern the picker
                        // was built with in initDatePicker.
                        customDatePicker1.show(now);
                    }
                });
            }

        }

        /**
         * 为什么要在这里给RadioGroup设置全屏属性呢？这时因为上面的LinearLayout与RadioGroup是父子关系，而RadioGroup内容的RadioButton不一定个数能填充全屏，
         * 导致RadioButton无法均分全屏。虽然设置了权重，可是父LinearLayout宽度不是全屏状态。所以权重平分不了全屏宽度。通过视图树 ，待完全加载完毕后，给父LinearLater
         * 与RadioGroup全屏状态，按权重均分屏幕。
         */
        ViewTreeObserver vto = mLayout.getViewTreeObserver();
        // The listener is never removed, so it runs on every layout pass; once mLayout is laid out
        // at screen width the check below fails and nothing more changes.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (mLayout.getWidth() < wh[0]) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh[0], LinearLayout.LayoutParams.MATCH_PARENT);
                    mLayout.setLayoutParams(lp);
                    mLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                    // 设置RadioGroup一样的宽度
                    LinearLayout.LayoutParams lpr = new LinearLayout.LayoutParams(mRadioGroup.getWidth(), mLayout.getHeight());
                    mRadioGroup.setLayoutParams(lpr);

                    // 设置动画图片宽度
                    LinearLayout.LayoutParams lpi = new LinearLayout.LayoutParams(mImageView.getWidth(), LINE_HEIGHT);
                    // 游标居中
                    lpi.leftMargin = (wh[0] - mRadioGroup.getWidth()) / 2;
                    mImageView.setLayoutParams(lpi);
                }
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();// 获取当前RadioButtonID，从_id开始
                RadioButton rb = (RadioButton) findViewById(radioButtonId);// 通过ID获取该RadioButton，
                // 创建游标动画
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation;

                // Slides from the previous button's left edge to the new one's, both in RadioGroup
                // coordinates.
                translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);

                // When the group is narrower than the screen it sits centered, so both ends shift
                // by half the gap. This is the same offset as the leftMargin set during layout:
                // with 1080 and 800, it is 140 px.
                if (mRadioGroup.getWidth() < wh[0]) {// 当标签宽度不会充满全屏时，会居中显示。
                    translateAnimation = new TranslateAnimation(
                            mCurrentCheckedRadioLeft + (wh[0] - mRadioGroup.getWidth()) / 2,
                            rb.getLeft() + (wh[0] - mRadioGroup.getWidth()) / 2, 0f, 0f);
                }

                animationSet.addAnimation(translateAnimation);
                // The animation only draws the cursor in its new place without moving its layout,
                // so fillAfter keeps it there and mCurrentCheckedRadioLeft records that spot.
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);// 动画执行时间
                mImageView.startAnimation(animationSet);// 开始执行游标动画

                // A button id minus _id is the page index.
                detail_pager.setCurrentItem(radioButtonId - _id);// viewPager随RadioButton动画变化而变化
                mCurrentCheckedRadioLeft = rb.getLeft();// 更新当前游标距离左侧的距离

                // 自动滚动
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - 200, 0);

                // 重新设置游标宽度与RadioButton宽度一致
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), LINE_HEIGHT));

            }
        });

    }

    public void setOnChangePageClickListener(OperaChangePageClick click) {
        this.mIChangePageClick = click;

    }

    /**
     * The adapter gets both the fragment manager and the pager. It is also set as the pager's
     * single set-style listener, which runs alongside the listener added in iniListener instead of
     * being replaced by it.
     */
    private void iniVariable() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        todayEfficiencyPagerAdapter adapter = new todayEfficiencyPagerAdapter(fragmentManager, detail_pager);
        detail_pager.setAdapter(adapter);     //设置适配器
        // set listener
        detail_pager.setOnPageChangeListener(adapter);
    }

    /**
     * 初始化 监听 ViePager滑动事件
     */
    private void iniListener() {
        // When a page is selected, this listener clicks the matching tab so the cursor follows the
        // pager.
        detail_pager.addOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化自定义时间选择框
     */
    private void initDatePicker() {
        // Dates from the fixed start value up to the current time can be picked; time of day is
        // hidden below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                // Splits the "yyyy-MM-dd HH:mm" result on the space and then on "-", so date[0] is
                // the year and date[1] the month; the day is dropped.
                String date[] = time.split(" ")[0].split("-");
                //发送广播,获得选择时间的统计数据
                Intent intent = new Intent();
                intent.putExtra("year", date[0]);
                intent.putExtra("month", date[1]);
                //action属性值构造
                intent.setAction("select_date");
                // Sent with action "select_date"; a receiver that registers for that action gets
                // the chosen year and month.
                BroadCastManager.getInstance().sendBroadCast(getApplicationContext(), intent);
            }
        }, "2010-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行

        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back image is registered with this handler, and it just closes the screen.
            case R.id.efficiency_btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * ViewPager 滑动事件监听
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * The click checks the tab and fires onCheckedChanged, which calls setCurrentItem on the
         * page already shown. A tab that is already checked fires no change, so the round trip
         * stops there. For the fourth tab the click also runs its listener, which opens the date
         * picker.
         */
        @Override
        public void onPageSelected(int position) {
            RadioButton radioButton = (RadioButton) findViewById(_id + position);
            radioButton.performClick();
        }

    }
}
