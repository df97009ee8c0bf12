/*
 * Builds and shows a pie chart from parallel label and value string lists plus a list of slice
 * colors. toShow parses the values into a PieData in getPieData. showChart then applies hole,
 * center text, rotation, touch and legend settings and starts a vertical animation. Setters only
 * store fields and take effect on the next toShow call. The optional flag "clock" switches the
 * value text to a fixed size and color.
 */
package com.it.hnc.cloud.ui.MpChartManager;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

public class PieChartManager {
	private PieChart mChart;
	private ArrayList<String> xValues = new ArrayList<String>();// x axis value
	private ArrayList<String> yValuesSta = new ArrayList<String>();// single-line yaxis value
	private ArrayList<Integer> colors = new ArrayList<Integer>();
	private String Description = "饼图", CenterText = "中间文字"; // 描述默认为饼图 右下角表 ；
																// 表中文字默认为
																// 中间文字；
	private Boolean isDrawHoleEnabled = true; // 设置饼图中间实心还是圆
	private int ValueTextColor = Color.BLACK; //数值文字颜色
	private float ValueTextSize = 12f;//数值文字大小
	private boolean isUsePercentValues = true;//设置使用%
	private boolean isRotationEnabled = true;//设置图表是否可旋转
	private boolean isTouchEnabledd = true;//设置是否触摸，点击分片
	private int LRTB = 5;//  饼图距离屏幕的间距
	private float HoleRadius = 80f;// 圆半径的百分比
	private float RotationAngle = 90f; // 圆旋转角度
	private boolean legendEnabled = true ;  //图例是否显示,默认为true
	private boolean isDrawSliceText = true ;//是否显示块的名称
	/**
	 * Value formatter applied to the whole PieData; it can be replaced through setPievalueF.
	 */
	private ValueFormatter pievalueF =  new piePercentFormatter(null, "all");//图饼上面的文字
	private float CenterTextSize  = 14f;
	/**
	 * Empty by default, so the first constructor never takes the "clock" branch. A flag passed to
	 * the second constructor must be non-null, because getPieData calls equals on it.
	 */
	private String flag = "";
	private int descriptionColor = Color.RED;
	/**
	 * Used only to turn the selection shift from dp into pixels. It may be null, in which case the
	 * chart keeps its default shift.
	 */
	private Context context;

	/**
	 * xValues and yValuesSta are parallel: value i becomes slice i, labeled with xValues.get(i).
	 */
	public PieChartManager(Context context  , PieChart pieChart, ArrayList<String> xValues,
			ArrayList<String> yValuesSta, ArrayList<Integer> colors,
			String Description, String CenterText) {
		super();
		this.context = context ;
		this.mChart = pieChart;
		this.xValues = xValues;
		this.yValuesSta = yValuesSta;
		this.colors = colors;
		this.Description = Description;
		this.CenterText = CenterText;
	}
	
	
	public PieChartManager(Context context  , PieChart pieChart, ArrayList<String> xValues,
			ArrayList<String> yValuesSta, ArrayList<Integer> colors, String Description,
			String CenterText,String flag) {
		super();
		this.context = context ;
		this.mChart = pieChart;
		this.xValues = xValues;
		this.yValuesSta = yValuesSta;
		this.colors = colors;
		this.Description = Description;
		this.CenterText = CenterText;
		this.flag=flag;
	}

	public void toShow() {
		PieData mPieData = getPieData();
		showChart(mChart, mPieData);
	}

	/** 初始化饼图 **/
	private void showChart(PieChart pieChart, PieData pieData) {
		// HoleRadius is a percentage of the chart radius, while the translucent ring stays fixed
		// at 50 whatever HoleRadius is.
		pieChart.setHoleRadius(HoleRadius); // 半径
		pieChart.setTransparentCircleRadius(50f); // 半透明圈
		pieChart.setTransparentCircleColor(Color.RED);
		pieChart.setTransparentCircleAlpha(40);
		pieChart.setDrawHoleEnabled(isDrawHoleEnabled); //  设置饼图中间是圆还是实心
		//如果设置setDrawHoleEnabled(true);的话是圆圈
		pieChart.setExtraOffsets(LRTB, LRTB, LRTB, LRTB);
		pieChart.setUsePercentValues(isUsePercentValues);
		pieChart.setDescription(Description);
		pieChart.setDescriptionTextSize(10);
		
		pieChart.setDescriptionColor(descriptionColor);
		pieChart.setNoDataText("没有数据");
		pieChart.setDrawCenterText(true); // 环形中心 显示文字
		pieChart.setCenterText(CenterText);
		pieChart.setRotationAngle(RotationAngle); // 初始旋转角度
		// enable rotation of the chart by touch
		pieChart.setRotationEnabled(isRotationEnabled); // 可以手动旋转
		pieChart.setTouchEnabled(isTouchEnabledd); // 设置控制是否可以触摸
		pieChart.setDrawSliceText(isDrawSliceText); // 是否显示块的名称
		pieChart.setCenterTextSize(CenterTextSize);
		
		pieChart.setCenterTextColor(Color.rgb(79, 193,233));
	
		pieChart.setData(pieData);

		// undo all highlights
		pieChart.highlightValues(null);

		pieChart.invalidate();

		// The legend is configured after invalidate; the animateY call below redraws the chart
		// with these settings.
		Legend mLegend = pieChart.getLegend(); // 设置比例图
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		mLegend.setForm(Legend.LegendForm.SQUARE); // 样式
		mLegend.setFormSize(10f); // 图例形状大小
		mLegend.setXEntrySpace(10f);
		mLegend.setYEntrySpace(10f);
		mLegend.setEnabled(legendEnabled); //图例是否显示
		mLegend.setWordWrapEnabled(true);
		mLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
		pieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
		// Y轴方向的动画
	}

	/** 获取饼状图上的数据 **/
	private PieData getPieData() {
		ArrayList<Entry> yValues = new ArrayList<Entry>();

		for (int i = 0; i < yValuesSta.size(); i++) {
			// Slice i gets x index i, so its label is xValues.get(i).
			yValues.add(new Entry(Float.valueOf(yValuesSta.get(i)), i));
		}

		// y轴的集合
		PieDataSet pieDataSet = new PieDataSet(yValues, "");
		pieDataSet.setSliceSpace(0f); // 设置个饼状图之间的距离

		pieDataSet.setValueTextSize(ValueTextSize);  //设置显示 所占百分比字体大小
		pieDataSet.setValueTextColor(ValueTextColor);// 设置显示 所占百分比字体颜色

		pieDataSet.setColors(colors);
		// 设置选中块突出的距离
		if(null != context && null != context.getResources()){
			// Converts 5 dp to pixels with densityDpi/160 as the scale; at 480 dpi the shift is 5
			// × 3 = 15 px.
			float px = 5 * (context.getResources().getDisplayMetrics().densityDpi / 160f);
			pieDataSet.setSelectionShift(px);
		}

		// xValues provides the slice labels that match each entry's x index.
		PieData pieData = new PieData(xValues, pieDataSet);
	
		pieData.setValueFormatter(pievalueF);
		// For "clock", these data-level calls override the ValueTextSize and ValueTextColor set on
		// the dataset above.
		if(flag.equals("clock")){
			pieData.setValueTextSize(12f);
			pieData.setValueTextColor(Color.rgb(79, 193, 233));

		}

		return pieData;
	}
	
	
	/**
	 *@param isDrawHoleEnabled
	 *设置饼图中间是否为空心圆
	 *默认为true
	 */
	public void setIsDrawHoleEnabled(Boolean isDrawHoleEnabled){
		this.isDrawHoleEnabled = isDrawHoleEnabled ;
	}
	
	/**
	 *@param ValueTextColor
	 *设置数值显示的颜色
	 */
	
	public void setValueTextColor(int ValueTextColor){
		this.ValueTextColor = ValueTextColor ;
	}
	/**
	 *@param ValueTextSize
	 *设置数值显示文字的大小
	 */
	
	public void setValueTextSize(float ValueTextSize){
		this.ValueTextSize = ValueTextSize ;
	}
	
	/**
	 *@param usePercentValues
	 *设置是否使用百分号%
	 */
	
	public void setUsePercentValues(boolean usePercentValues){
		this.isUsePercentValues = usePercentValues ;
	}
	
	/**
	 *@param rotationEnabled
	 *设置圆饼图是否可旋转，默认为true
	 */
	
	public void setRotationEnabled(boolean rotationEnabled){
		this.isRotationEnabled = rotationEnabled ;
	}
	
	/**
	 *@param touchEnabledd
	 *触摸是否起作用，默认为true
	 */
	
	public void setTouchEnabledd(boolean touchEnabledd){
		this.isTouchEnabledd = touchEnabledd ;
	}
	
	
	/**
	 *@param LRTB
	 *设置饼图距离四周的间距
	 */
	
	public void setLRTB(int LRTB){
		this.LRTB = LRTB ;
	}
	
	
	/**
	 *@param holeRadius
	 *设置饼图中间圆孔半径的百分比
	 */
	
	public void setHoleRadius(float holeRadius){
		// Passed to setHoleRadius in showChart as a percentage of the radius.
		this.HoleRadius = holeRadius ;
	}
	
	/**
	 *@param rotationAngle
	 *设置圆饼图初始化旋转的角度
	 */
	public void setRotationAngle(float rotationAngle){
		this.RotationAngle = rotationAngle ;
	}
	
	/**
	 *@param legendEnabled
	 *设置圆饼图图例是否显示
	 */
	public void setLegendEnabled(boolean legendEnabled){
		this.legendEnabled = legendEnabled ;
	}
	
	/**
	 *@param drawSliceText
	 *设置显示的块是否显示名称
	 */
	public void setDrawSliceText(boolean drawSliceText){
		this.isDrawSliceText = drawSliceText ;
	}
	
	/**
	 *@param pievalueF
	 *设置饼图上数值的格式
	 */
	public void setPievalueF(ValueFormatter pievalueF){
		// Replaces the default formatter; getPieData applies it to the whole PieData.
		this.pievalueF = pievalueF ;
	}
	/**
	 *@param centerTextSize
	 *设置中间文字的大小
	 */
	public void setCenterTextSize(float centerTextSize){
		this.CenterTextSize = centerTextSize ;
	}
	/**
	 *@param descriptionColor
	 *设置描述文字的颜色
	 */
	public void setDescriptionColor(int descriptionColor){
		this.descriptionColor = descriptionColor ;
	}
}
