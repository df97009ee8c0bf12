/*
 * Wraps an MPAndroidChart LineChart and fills it from string lists in one of three modes. The
 * modes are a single line, several lines sharing one label list, or several lines whose points
 * carry their own x positions. Each constructor captures the chart and its axes and stores the
 * data for one mode. Setters only change styling fields, which are read when a toShow method runs.
 * Each toShow method builds a LineData from the stored strings, then showChart attaches it and
 * applies the shared chart, legend and axis styling. Values arrive as numeric strings parsed with
 * Float.valueOf, so a non-numeric string throws NumberFormatException.
 */
package com.it.hnc.cloud.ui.MpChartManager;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.it.hnc.cloud.activity.operaActivity.maintenance.IndexDistributionActivity;

import java.util.ArrayList;
import java.util.List;

public class LineChartManager {
	private LineChart lineChart;
	private YAxis leftAxis;
	private YAxis rightAxis;
	private XAxis xAxis;
	/**
	 * Formatter for the left axis labels, handed to the axis in showChart; it stays null unless
	 * setyAxis is called.
	 */
	private YAxisValueFormatter yAxis;
	private ArrayList<String> xValues = new ArrayList<String>();// x axis
																// value
	private ArrayList<String> yValuesSta = new ArrayList<String>();// single-line
																	// yaxis
																	// value
	private String title = "", unitTxt = "";// 单线title
	private List<String> titleMore = new ArrayList<String>(), unitStr;// 多线title
	/**
	 * Per-line switches for getLineDataAllXAxi. Only the fourth constructor sets this, and
	 * showChart uses its null state to decide whether to run the x animation.
	 */
	private List<Boolean> isdrawTxt;
	private List<Integer> moreLineColorsOther;

	private List<ArrayList<String>> yValuesStaList = new ArrayList<ArrayList<String>>();// 多线yvalue
	private List<List<String>> xValuesStaList = new ArrayList<List<String>>();// 多线xvalue
	private List<String> xAxisValue = new ArrayList<String>();// X轴的值
	private Drawable[] drawable;// 线下填充背景
	private int[] moreLineColors;// 多线颜色

	private Boolean legendEnabled = true; // 图例
	private int TextColor = Color.BLACK;// 设置图例中字体颜色
	private float TextSize = 12f;// 图例中字体大小

	private float xAxis_TextSize = 12f;// 设置X轴文字大小
	private int xAxis_TextColor = Color.rgb(189, 183, 107);// 设置Y轴 X轴 文字颜色

	private Boolean isRightAxis = true; // 是否展现右侧轴线

	private int line_color = Color.WHITE;// 曲线颜色
	private int line_cicle_color = Color.RED;// 曲线点的颜色
	private float CircleRadius = 3f;// 曲线点半径
	private int HighLightColor = Color.RED;// 选中颜色
	private Boolean isCicleHole = true; // 是否折线图的节点处显示为空心圆

	private int BackColor = Color.rgb(114, 188, 223);// 图表背景颜色
	private Boolean isDrawValues = true;// 点上的文字是否显示
	private Boolean isMinYValues = true;// y 坐标轴是否为0开始
	/**
	 * When non-empty, this overrides isDrawValues line by line in getLineDataAllXAxi, and it must
	 * then hold an entry for every line index.
	 */
	private List<Boolean> isValueFlag = new ArrayList<Boolean>();// 几条线的点上的文字是否显示
	/**
	 * Null means point i sits at label index i; otherwise entry i gives the x index of point i.
	 */
	private ArrayList<Integer> xValues_ratio = new ArrayList<Integer>();// 单线各点对应的x轴位置
	private String description = "";// 图表描述
	private int LabelsToSkip = 5;// 标签间隔

	/**
	 * Single-line constructor in which point i sits at label index i; xValues supplies the labels
	 * and yValues the numeric strings.
	 */
	public LineChartManager(LineChart lineChart, ArrayList<String> xValues,
			ArrayList<String> yValues, String title) {
		this.lineChart = lineChart;
		this.xAxis = this.lineChart.getXAxis();
		this.rightAxis = lineChart.getAxisRight();
		this.leftAxis = lineChart.getAxisLeft();
		this.xValues = xValues;
		this.yValuesSta = yValues;
		this.title = title;
		this.xValues_ratio = null;
	}

	/**
	 * Single-line constructor with explicit positions; xValues_ratio needs at least as many
	 * entries as yValues.
	 */
	public LineChartManager(LineChart lineChart, ArrayList<String> xValues,
			ArrayList<String> yValues, ArrayList<Integer> xValues_ratio,
			String title) {
		this.lineChart = lineChart;
		this.xAxis = this.lineChart.getXAxis();
		this.rightAxis = lineChart.getAxisRight();
		this.leftAxis = lineChart.getAxisLeft();
		this.xValues = xValues;
		this.yValuesSta = yValues;
		this.title = title;
		this.xValues_ratio = xValues_ratio;
	}

	/**
	 * Multi-line constructor for toShowMore. yValu, title, draw, moreLineColors and unitStr are
	 * all indexed per line, so each must cover every line in yValu.
	 */
	public LineChartManager(LineChart lineChart, ArrayList<String> xValues,
			List<ArrayList<String>> yValu, List<String> title, Drawable[] draw,
			int[] moreLineColors, List<String> unitStr) {
		this.lineChart = lineChart;
		this.xAxis = this.lineChart.getXAxis();
		this.rightAxis = lineChart.getAxisRight();
		this.leftAxis = lineChart.getAxisLeft();
		this.xValues = xValues;
		this.yValuesStaList = yValu;
		this.titleMore = title;
		this.drawable = draw;
		this.moreLineColors = moreLineColors;
        this.unitStr=unitStr;
	}
	
	
	/**
	 * Constructor for toShowMoreXAxi. xAxisVal holds the labels, and xValues holds for each line
	 * the label indices as numeric strings, parallel to that line's values in yValu. isdwTxt
	 * selects which lines are drawn, and unitTxt is appended to every value.
	 */
	public LineChartManager(LineChart lineChart,List<String> xAxisVal, List<List<String>> xValues,
			List<ArrayList<String>> yValu, List<String> title, Drawable[] draw,
			List<Integer> moreLineColors,List<Boolean> isdwTxt,String unitTxt) {
		this.lineChart = lineChart;
		this.xAxis = this.lineChart.getXAxis();
		this.rightAxis = lineChart.getAxisRight();
		this.leftAxis = lineChart.getAxisLeft();
		this.xValuesStaList = xValues;
		this.yValuesStaList = yValu;
		this.xAxisValue= xAxisVal;
		this.titleMore = title;
		this.drawable = draw;
		this.moreLineColorsOther = moreLineColors;
		this.isdrawTxt=isdwTxt;
		this.unitTxt=unitTxt;
	}

	/** 初始化单条折线 **/
	public void toShow() {
		LineData mLineData = getLineData();
     	showChart(lineChart, mLineData);
	}

	/** 初始化多条折线 **/
	public void toShowMore() {
		LineData mLineData = getLineDataAll();
		showChart(lineChart, mLineData);
	}
   /**初始化多条折线 根据X轴值确定Y轴，区别于toShowMore**/
	public void toShowMoreXAxi() {
		LineData mLineData = getLineDataAllXAxi();
		showChart(lineChart, mLineData);
		// showChart skips animateX in this mode because isdrawTxt is set, so the chart is redrawn
		// explicitly here.
		toRefresh();
	}
	public void toRefresh() {
     lineChart.invalidate();
	}
	/*** 初始化图表 ****/
	private void showChart(LineChart lineChart, LineData lineData) {
		lineChart.setDrawBorders(false);// 设置外线
		lineChart.setBorderColor(Color.GRAY);// 外线框颜色
		lineChart.setBorderWidth(1);// 外线线宽
		lineChart.setNoDataText("没有数据");// 没有数据
		lineChart.setNoDataTextDescription("没有数据");
		lineChart.setDescription(description);// 设置图表的描述
		lineChart.setDescriptionColor(xAxis_TextColor);// 描述颜色
		lineChart.setDrawGridBackground(false);// 是否绘制背景网格
		lineChart.setGridBackgroundColor(0x70FFFFFF);// 设置背景网格的颜色
		lineChart.setBackgroundColor(BackColor);// 设置背景的颜色
		lineChart.setTouchEnabled(true); // 设置控制是否可以触摸
		lineChart.setDragEnabled(true);// 可以拖动
		lineChart.setScaleEnabled(true);// 可以缩放
		lineChart.setPinchZoom(false);
		lineChart.setData(lineData);
		Legend mLegend = lineChart.getLegend();// 设置比例图
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
		mLegend.setFormSize(8f);// 图例形状大小
		mLegend.setTextColor(TextColor);// 字体颜色
		mLegend.setTextSize(TextSize);// 字体大小
		mLegend.setWordWrapEnabled(true);// 折行
		mLegend.setXEntrySpace(20f);
		mLegend.setMaxSizePercent(1f);
		mLegend.setEnabled(legendEnabled);// 是否展示图例
		// isdrawTxt is null only for the first three constructors, so only those modes animate
		// along x, over 2500 ms.
		if(isdrawTxt==null){
			lineChart.animateX(2500); // 立即执行的动画,x轴
		}
		
		xAxis.setEnabled(true);///// 是否绘制X轴上的对应值
		xAxis.setDrawAxisLine(true);// 是否绘制轴线
		xAxis.setDrawGridLines(true); // 设置X轴坐标之间的小竖线 定义格网线
		xAxis.setDrawLabels(true);/////// 是否绘制X轴标签
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 把x表显示在底部

		xAxis.setTextSize(xAxis_TextSize);// 设置字体x轴字体大小
		xAxis.setTextColor(xAxis_TextColor);/////// 设置X轴的字体颜色

		// With more than 16 labels, they are tilted by -50 degrees. xValues is the label list of
		// the first three constructors and stays an empty list with the fourth.
		if (xValues.size() > 16) {
			xAxis.setLabelRotationAngle(-50);// 设置X轴固定显示的字体角度
		}
		xAxis.enableGridDashedLine(4f, 1f, 1f);// 表格网格线条的样式
		xAxis.setGridColor(xAxis_TextColor);// 网格线的颜色
		xAxis.setAvoidFirstLastClipping(true);

		rightAxis.setEnabled(isRightAxis);// 是否显示图表右边的y轴

		leftAxis.setDrawZeroLine(false);// 不绘制零线
		leftAxis.setTextColor(xAxis_TextColor);// 字体颜色
		leftAxis.setValueFormatter(yAxis);// 单位
		// This is checked after setData, so the minimum reflects the new data. When the minimum is
		// negative and isMinYValues is true, the axis is pinned to start at 0.
		if(leftAxis.getAxisMinimum() < 0&& isMinYValues){   
	        leftAxis.setAxisMinValue(0.0f);//设定基线    
	    }            
		leftAxis.enableGridDashedLine(4f, 1f, 1f);// 表格网格线条的样式
		leftAxis.setGridColor(xAxis_TextColor);// 网格线的颜色                                   
	}

	/** 设置单条折线的值 **/
	private LineData getLineData() {

		ArrayList<Entry> yValues = new ArrayList<Entry>();

		if (xValues_ratio == null) {
			for (int i = 0; i < yValuesSta.size(); i++) {

				// Entry takes (value, x index), so the values "3" and "5" become points at label
				// indices 0 and 1.
				yValues.add(new Entry(Float.valueOf(yValuesSta.get(i)), i));
			}
		} else {
			for (int i = 0; i < yValuesSta.size(); i++) {

				// For example, the ratio [0,4,9] places three values under labels 0, 4 and 9 of
				// xValues.
				yValues.add(new Entry(Float.valueOf(yValuesSta.get(i)),
						xValues_ratio.get(i)));
			}
		}

		LineDataSet lineDataSet = new LineDataSet(yValues, title);// 参一 表格中数据Y的值,参二
																	// 图例标签

		lineDataSet.setLineWidth(1.75f);// 线宽
		lineDataSet.setColor(line_color);// 设置线的颜色
		lineDataSet.setCircleRadius(CircleRadius);// 设置节点的半径
		lineDataSet.setDrawCircleHole(isCicleHole);// 是否让节点为空心的圆
		lineDataSet.setFillColor(line_color);/// 设置填充的颜色
		lineDataSet.setFillAlpha(65);// 设置填充区域的透明度（0~255）
		lineDataSet.setCircleColor(line_cicle_color);/// 设置节点的颜色
		lineDataSet.setHighLightColor(HighLightColor);// 设置选中时线的颜色
		lineDataSet.setDrawValues(isDrawValues);

		ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		lineDataSets.add(lineDataSet); // add the datasets

		// xValues supplies the label text for each x index used by the entries.
		LineData lineData = new LineData(xValues, lineDataSets);

		return lineData;
	}

	private LineData getLineDataAll() {

		ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		ArrayList<ArrayList<Entry>> yValuesList = new ArrayList<ArrayList<Entry>>();

		int size = yValuesStaList.size();
		// Each inner list becomes one dataset. Line i uses titleMore.get(i), moreLineColors[i],
		// drawable[i] and unitStr.get(i), so any shorter list or array throws an index exception.
		for (int i = 0; i < size; i++) {
			ArrayList<String> tmp = yValuesStaList.get(i);
			ArrayList<Entry> yValues = new ArrayList<Entry>();
			for (int j = 0; j < tmp.size(); j++) {
				// Every line uses positions 0..n-1, so lists of different lengths end at different
				// labels.
				yValues.add(new Entry(Float.valueOf(tmp.get(j)), j));
			}
			yValuesList.add(yValues);
			LineDataSet lineDataSet = new LineDataSet(yValuesList.get(i),
					titleMore.get(i));
			lineDataSets.add(lineDataSet);
			lineDataSet.setLineWidth(1.05f);// 线宽
			lineDataSet.setColor(moreLineColors[i]);// 设置线的颜色
			lineDataSet.setCircleRadius(CircleRadius);// 设置节点的半径
			lineDataSet.setDrawCircleHole(isCicleHole);// 是否让节点为空心的圆
			lineDataSet.setFillColor(moreLineColors[i]);
			lineDataSet.setCircleColor(moreLineColors[i]);/// 设置节点的颜色
			lineDataSet.setHighLightColor(HighLightColor);// 设置选中时线的颜色

			lineDataSet.setDrawValues(isDrawValues);

			lineDataSet.setDrawCubic(true);// 设置曲线为弧形
			
			lineDataSet.setCubicIntensity(0);
			
			lineDataSet.setFillDrawable(drawable[i]);

			lineDataSet.setDrawFilled(true);
			// Each line gets its own formatter so its unit follows its own values; the unit "kW"
			// turns 3.5 into "3.5kW", unless the unit contains the marker string.
			lineDataSet.setValueFormatter(new lineFormatter(unitStr.get(i)));

		}
		LineData lineData = new LineData(xValues, lineDataSets);
		return lineData;
	}
	
	
	/**根据差值显示*
	 * @return LineData
	 **/
	private LineData getLineDataAllXAxi() {

		ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();

		int size = yValuesStaList.size();
		
		
		
		for (int i = 0; i < size; i++) {
			// Lines whose flag is false are left out entirely. Dataset positions then no longer
			// match i, while titles, colors and x lists stay indexed by i. A null flag throws when
			// unboxed.
			if (isdrawTxt.get(i)==true) {
				
			
			ArrayList<String> tmp = yValuesStaList.get(i);
			List<String> xx = xValuesStaList.get(i);
			ArrayList<Entry> yValues = new ArrayList<Entry>();
			for (int j = 0; j < tmp.size(); j++) {
				// xx.get(j) is the label index of point j. For example, xx ["0","3","7"] with
				// values ["1.5","2","4"] plots the points at labels 0, 3 and 7. xx must be at
				// least as long as tmp.
				yValues.add(new Entry(Float.valueOf(tmp.get(j)), Integer
						.valueOf(xx.get(j))));
			}
			
			LineDataSet lineDataSet = new LineDataSet(yValues, titleMore.get(i));
			
			lineDataSet.setLineWidth(1.35f);// 线宽
			lineDataSet.setColor(moreLineColorsOther.get(i));// 设置线的颜色
			lineDataSet.setCircleRadius(CircleRadius);// 设置节点的半径
			lineDataSet.setDrawCircleHole(isCicleHole);// 是否让节点为空心的圆
			lineDataSet.setFillColor(moreLineColorsOther.get(i));
			lineDataSet.setCircleColor(moreLineColorsOther.get(i));/// 设置节点的颜色
			lineDataSet.setHighLightColor(HighLightColor);// 设置选中时线的颜色
			// A non-empty isValueFlag decides per line whether values are drawn; an empty one
			// falls back to the global isDrawValues.
			if(isValueFlag.size()!=0){
				lineDataSet.setDrawValues(isValueFlag.get(i));// 为真显示数据值
			}else{
				lineDataSet.setDrawValues(isDrawValues);	
			}
			lineDataSet.setDrawCubic(true);// 设置曲线为弧形
			lineDataSet.setCubicIntensity(0);
			
			if(drawable!=null){
			lineDataSet.setFillDrawable(drawable[(i%10)]);//填充地图颜色

			lineDataSet.setDrawFilled(true);
			}

			lineDataSets.add(lineDataSet);
			
			}

		}
		LineData lineData = new LineData(xAxisValue, lineDataSets);
		// A single data-level formatter appends unitTxt to the values of every drawn line.
		lineData.setValueFormatter(new lineFormatter(unitTxt));
		return lineData;
	}

	/**
	 * @param TextColor
	 *            the textColor to set
	 */
	public void setTextColor(int TextColor) {
		// Legend text color, read in showChart.
		this.TextColor = TextColor;
	}

	/**
	 * @param TextSize
	 *            the textSize to set
	 */
	public void setTextSize(float TextSize) {
		this.TextSize = TextSize;
	}

	/**
	 * @param TextColor
	 *            the xAxis_TextColor to set
	 */
	public void setxAxis_TextColor(int TextColor) {
		// Used for the x labels, the description, both grid lines and the left axis labels.
		this.xAxis_TextColor = TextColor;
	}

	/**
	 * @param TextSize
	 *            the xAxis_TextSize to set
	 */
	public void setxAxis_TextSize(float TextSize) {
		this.xAxis_TextSize = TextSize;
	}

	/**
	 * @param isRightAxis
	 *            the isRightAxis to set
	 */

	public void setisRightAxis(Boolean isRightAxis) {
		this.isRightAxis = isRightAxis;
	}

	/**
	 * @param line_color
	 *            the line_color to set
	 */

	public void setLineAndCicle(int line_color, int line_cicle_color,
			int HighLightColor) {
		// line_color sets the line and fill color only in single-line mode; the multi-line modes
		// take their colors from their own lists.
		this.line_color = line_color;
		this.line_cicle_color = line_cicle_color;
		this.HighLightColor = HighLightColor;
	}

	/**
	 * @param isCicleHole
	 *            the isCicleHole to set
	 */

	public void setisCicleHole(Boolean isCicleHole) {
		this.isCicleHole = isCicleHole;
	}

	/**
	 * @param BackColor
	 *            the BackColor to set
	 */

	public void setBackColor(int BackColor) {
		this.BackColor = BackColor;
	}

	/**
	 * @param CircleRadius
	 *            the CircleRadius to set
	 */

	public void setCircleRadius(float CircleRadius) {
		this.CircleRadius = CircleRadius;
	}

	/**
	 * @param y
	 *            the YAxisValueFormatter to set
	 */

	public void setyAxis(YAxisValueFormatter y) {
		this.yAxis = y;
	}
    /**
     *@param drawValues the  isDrawValues to set
     */
	public void setDrawValues(Boolean drawValues) {
		this.isDrawValues = drawValues;
	}
    /**
     *@param description the  description to set
     */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param LabelsToSkip
	 *            the LabelsToSkip to set
	 */
	public void setLabelsToSkip(int LabelsToSkip) {
		this.LabelsToSkip = LabelsToSkip;
	}

	/**
	 * @param setLegend
	 * 设置图例是否显示
	 */
	public void setLegendEnabled(Boolean setLegend) {
		this.legendEnabled = setLegend;
	}
	/**
	 * @param isMinFlag
	 *            the isMinYValues to set
	 */

	public void setMinYValues(Boolean isMinFlag) {
		// This has an effect only when the computed left-axis minimum is negative.
		this.isMinYValues = isMinFlag;
	}
	
	/** 单位中包含 valueStr 时只显示单位，否则显示数值加单位 **/
	public class lineFormatter implements ValueFormatter {
		/**
		 * Unit text or marker; it must be non-null, since contains is called on it.
		 */
		String flag;

		public lineFormatter(String fla) {
			flag = fla;
		}

		@Override
		public String getFormattedValue(float value, Entry entry,
				int dataSetIndex, ViewPortHandler viewPortHandler) {
			// For example, value 2.0 with flag "h" yields "2.0h". The number uses Java's
			// float-to-string form, so 2 prints as "2.0".
			if (flag.contains(IndexDistributionActivity.valueStr)) {
				return flag;
			} else {
				return value+flag;
			}
		}

	}
	
	/**
	 * 设置几条线点上的值是否显示
	 * @param flag
	 */
	public void setValuesFlag(List<Boolean> flag) {
		this.isValueFlag = flag;
	}  
	
}
