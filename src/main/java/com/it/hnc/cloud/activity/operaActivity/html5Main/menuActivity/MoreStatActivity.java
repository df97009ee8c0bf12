/*
 * Drives a production-statistics screen with three panels: a horizontal bar ranking of machines by
 * run time or by produced count, a bar chart of production quantity or value grouped by time or by
 * product, and a multi-series line chart of online rate, run time or alarm time with a checkbox
 * legend. A shared time range (startTime, endTime, time, radioFlagData) is set from a dropdown, a
 * month dialog or a custom month picker. Each range change refetches all three panels through
 * HttpXUtils3Manager, sending the stored user name and an optional company id. Each request shows
 * a spinner through loadingStart, and its onFinished callback swaps the spinner back to the chart
 * through loadingStop.
 */
package com.it.hnc.cloud.activity.operaActivity.html5Main.menuActivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.OperaChangePageClick;
import com.it.hnc.cloud.bean.operaTwoBJ.MoreMLineRunRate;
import com.it.hnc.cloud.bean.operaTwoBJ.MoreWeekProNum;
import com.it.hnc.cloud.bean.operaTwoBJ.MoreWeekProTotal;
import com.it.hnc.cloud.bean.operaTwoBJ.MoreWeekTimeNum;
import com.it.hnc.cloud.bean.operaTwoBJ.MoreWeekTimeTotal;
import com.it.hnc.cloud.ui.MpChartManager.BarChartManager;
import com.it.hnc.cloud.ui.MpChartManager.LineChartManager;
import com.it.hnc.cloud.ui.MpChartManager.barChartMarkerView;
import com.it.hnc.cloud.ui.MpChartManager.barTitleFormatter;
import com.it.hnc.cloud.ui.TitleBar;
import com.it.hnc.cloud.ui.datePicker.myDataPick.CustomDatePicker;
import com.it.hnc.cloud.ui.datePicker.selectDatePickerDialog;
import com.it.hnc.cloud.ui.spinnerWindow.SpinerPopWindow;
import com.it.hnc.cloud.utils.ActivitysManager.MyActivityManager;
import com.it.hnc.cloud.utils.DateUtils;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpRespontResult;
import com.it.hnc.cloud.utils.HttpUtilsManager.HttpXUtils3Manager;
import com.it.hnc.cloud.utils.HttpUtilsManager.XUtils3Callback;
import com.it.hnc.cloud.utils.HttpUtilsManager.paraJson;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.myStrUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils inflates this layout when x.view().inject(this) runs in onCreate.
 */
@ContentView(R.layout.bj_frg_more_main)
public class MoreStatActivity extends Activity implements View.OnClickListener{
	/**
	 * Shared by every instance of the screen; the static block sets its connection timeout to 3000
	 * ms once, when the class loads.
	 */
	private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	static {
		if (null != mAsyncHttpClient) {
			mAsyncHttpClient.setTimeout(3000);		// 设置链接超时
		}
	}
	@ViewInject(R.id.ll_title_bar)
	private LinearLayout ll_title_bar;
	@ViewInject(R.id.runRateRadio)
	private RadioButton runRateRadio;
	@ViewInject(R.id.alarmTimeRadio)
	private RadioButton alarmTimeRadio;
	@ViewInject(R.id.runTimeRadio)
	private RadioButton runTimeRadio;
	@ViewInject(R.id.radioGroupLine)
	private RadioGroup radioGroupLine;
	@ViewInject(R.id.table_line_flag)
	private TableLayout table_line_flag;
	@ViewInject(R.id.more_line_loading)
    private ImageView more_line_loading;
	@ViewInject(R.id.more_line_linear)
    private LinearLayout more_line_linear;
	@ViewInject(R.id.radioGroupRang)
    private RadioGroup radioGroupRang;
	@ViewInject(R.id.radioSelectDate)
    private Button radioSelectDate;
	@ViewInject(R.id.moreLineTxt)
    private TextView moreLineTxt;
	@ViewInject(R.id.more_rang_loading)
    private ImageView more_rang_loading;
	@ViewInject(R.id.more_rang_loading_linear)
    private LinearLayout more_rang_loading_linear;
	@ViewInject(R.id.more_linear_loading_linear)
    private LinearLayout more_linear_loading_linear;
	@ViewInject(R.id.linear_select_more)
	private LinearLayout linear_select_more;
	@ViewInject(R.id.more_select_time)
	private TextView more_select_time;
	@ViewInject(R.id.more_select_img)
	private ImageView more_select_img;
	@ViewInject(R.id.toolno_barchart_defalut)
    private HorizontalBarChart mBarChartDefault;
	@ViewInject(R.id.more_bar_product)
    private BarChart more_bar_product;
    @ViewInject(R.id.more_product_loading)
    private ImageView more_product_loading;
    @ViewInject(R.id.more_product_loading_linear)
    private LinearLayout more_product_loading_linear;
    @ViewInject(R.id.xValues)
    private TextView xValuesTxt;
    @ViewInject(R.id.yValues)
    private TextView yValuesTxt;
    @ViewInject(R.id.moreLineChart)
    private LineChart moreLineChart;
    /**
     * Replaced by a new manager on every showMoreLine call, including each legend checkbox toggle.
     */
    private LineChartManager lin;
	private PopupWindow typeSelectPopup;
	private ListView mTypeLv;
	private ArrayAdapter<String> testDataAdapter;
	private List<String> xAxiPro;
	private List<String> yAxiPro;
	private MoreWeekTimeNum timeNumResult;
	private MoreWeekTimeTotal timeTolResult;
	private MoreWeekProNum proNumResult;
	private MoreWeekProTotal proTotalResult;
	/**
	 * Overwritten by toSelectMoreLine before every line-chart request.
	 */
	private String moreLineUrl = "https://api.cloud.example/web/GroupOnlineRate.action?";
	/**
	 * Filled by setLineColor from ten colour resources; line series, legend text and checkboxes
	 * all take entry index % 10.
	 */
	private int[] colorsMoreLine = new int[10];
	/**
	 * One visibility flag per line series, in the same order as the series names; cleared and
	 * refilled on each successful line-chart draw and toggled by the legend checkboxes.
	 */
	private List<Boolean> isDrawTextLine = new ArrayList<>();
	/**
	 * One gradient per line series, rebuilt on each successful draw and reused when a checkbox
	 * redraws the chart.
	 */
	private Drawable[] drawables;
	private MoreMLineRunRate moreLineRunRate;
	/**
	 * Label of the current time range; it is appended to every chart title.
	 */
	private String radioFlagData = "最近七天";
	private String radioFlagRang = "运行时间排名";		
	private String radioFlagMLine = "开机率";	
	/**
	 * radioFlagMLine is compared with these texts, so they must match the line radio buttons'
	 * labels; index 0 selects percent units and rate parsing, the others hours.
	 */
	private String[] radioMLineTxt = {"开机率","运行时间","故障时间"};
	private String m_result_str = "";
	private CustomDatePicker customDatePicker1;
	private int batColor = Color.rgb(79, 193, 233);
	private String startTime,endTime;
	/**
	 * time is 1 for the last seven days, 2 for a single month (this month or a picked one) and 3
	 * for the last half year; type is 1 when the ranking shows run time and 2 when it shows
	 * production count.
	 */
	private int time = 1,type = 1;
	/**
	 * Refreshed from the axis text views each time toGetProData runs; both are used in
	 * product-chart titles.
	 */
	private String proX = "时间",proY = "产量";
	/**
	 * Run-time ranking labels and values, refilled by httpGetToolRunStat and also read by the
	 * handler's MSG_ID_REFRESH_STAT_VIEW case.
	 */
	private ArrayList<String> mXValuesList = new ArrayList<>();
	private ArrayList<String> mYValuesList = new ArrayList<>();
	/**
	 * Production-ranking labels and values, filled by httpGetToolRank and drawn when the handler
	 * receives MSG_ID_REFRESH_RANK_VIEW.
	 */
	private ArrayList<String> mHorizontalBarXValuesList = new ArrayList<>();
	private ArrayList<String> mHorizontalBarYValuesList = new ArrayList<>();
	private Context mContext ;
	private AnimationDrawable animationDrawable;
	/**
	 * -1 means no stored choice, and setDefaultData then checks the run-rate button.
	 */
	private int radioMLineCheckedID = -1;
	/**
	 * With 4 returned items, 6 - 4 = 2 blank entries with value "0" are added ahead of the real
	 * ones.
	 */
	private final int MIN_SHOW_ITEM_COUNT = 6;	//设置条形图显示的最小个数， 如果获取的数据小于这个数，那么将补上假数据
	private final int MSG_ID_REFRESH_STAT_VIEW = 1;	//刷新开机时长排名
	private final int MSG_ID_REFRESH_RANK_VIEW = 2;	//刷新产量排名
	private final int MSG_ID_SHOW_ERROR = 224;	//警告
	private OperaChangePageClick mIChangePageClick = null;
	/**
	 * Read from SharedPreferences key "User" in setDefaultData and sent as the user parameter of
	 * every request.
	 */
	private String userPhone = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		x.view().inject(this);	// 注入View和事件
		// mContext must be set before initView, because setDefaultData and setLineColor read
		// resources through it.
		mContext = this;
		ll_title_bar.setVisibility(View.VISIBLE);
		// The title bar's left icon finishes the activity.
		toSetToolBar();
		initView();
		MyActivityManager.addActivity(this);
	}
	
	private void toSetToolBar(){
		TitleBar title = new TitleBar(this);
		title.setLeftIco(R.drawable.back);
		title.setMiddleText(getResources().getString(R.string.html_main_production_statistics));
		title.setLeftIcoListening(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**
	 * setDefaultData must come first: it sets startTime, endTime and userPhone, which the three
	 * requests below read. The line radio listener is registered after its default check, so that
	 * check does not trigger an extra fetch. Colours are filled after the line request starts, but
	 * they are read only when its response is drawn.
	 */
	private void initView() {
		setDefaultData();
		setRadioListener();
		sendRequestToServer(1);
		getTimeNumData("https://api.cloud.example/web/DayProduceSum.action?", "UserName",0);
		toSelectMoreLine();
		setLineColor();
		initSelectTimeView();
		initDatePicker();
	}
	
	/**
	 * 颜色
	 */
	private void setLineColor() {
		// Ten ids, matching the length of colorsMoreLine; a shorter array would throw in the loop.
		int colorIds[] = {R.color.aqua, R.color.circle_bule, R.color.slateblue, R.color.darkorange, R.color.magenta,
                R.color.red, R.color.darkgreen, R.color.darkorchid, R.color.olive, R.color.indigo};
		for (int j = 0; j < colorsMoreLine.length; j++) {
			colorsMoreLine[j] = mContext.getResources().getColor(colorIds[j]);
        }
		// Initial line-chart title, for example the run-rate label with the seven-day range label.
		moreLineTxt.setText("设备(或产线)的" + radioFlagMLine + "(" + radioFlagData + ")");
	}

	public void setRadioListener() {
		radioSelectDate.setOnClickListener(this);
		linear_select_more.setOnClickListener(this);
		more_select_time.setOnClickListener(this);
		// Selecting a ranking option records its label, requests the matching ranking for the
		// current range and stores type, so later range changes reissue the same kind of ranking.
		radioGroupRang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);	
				radioFlagRang = radioButton.getText().toString();
				switch (checkedId) {
				
				case R.id.radioRunTime:
					// Commands 1 and 2 (and likewise 3 and 4) reach the same request in
					// sendRequestToServer, using whatever startTime and endTime are current.
					if (time == 1) {
						sendRequestToServer(1);
					} else {
						sendRequestToServer(2);
					}
					type = 1;
					break;
				case R.id.radioProNum:
					if (time == 1) {
						sendRequestToServer(3);
					} else {
						sendRequestToServer(4);
					}
					type = 2;
					break;
				default:
					break;
				}
			}
		});
		// Changing the line metric stores the button's text, then reloads the line chart for the
		// current range through toSelectMoreLine.
		radioGroupLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);	
				radioFlagMLine = radioButton.getText().toString();
				toSelectMoreLine();
			}
		});
		// Tapping either axis label opens a popup that lists that axis's choices.
		xValuesTxt.setOnClickListener(this);
		yValuesTxt.setOnClickListener(this);
	}
	
	private void setDefaultData() {
		// X choices are by time or by product, Y choices are quantity or value; toGetProData maps
		// each pair to an endpoint.
		xAxiPro = new ArrayList<>();
		yAxiPro = new ArrayList<>();
		xAxiPro.add("时间");xAxiPro.add("产品");
		yAxiPro.add("产量");yAxiPro.add("产值");
		// The default range is the last seven days, starting at midnight.
		startTime = DateUtils.getPastDateTimeZero(7);
		endTime = DateUtils.getLastTime();
		// The helper is constructed before the static getValue call reads the stored user name.
		new SharedPreferencesHelper(mContext.getApplicationContext());
		userPhone = (String) SharedPreferencesHelper.getValue("User", "");
		// radioGroupLine.check runs before setRadioListener attaches its listener, so it sets
		// radioFlagMLine indirectly only through the button text read later.
		if (radioMLineCheckedID == -1) {
			radioGroupLine.check(runRateRadio.getId());
		} else {
			radioGroupLine.check(radioMLineCheckedID);
		}
    }
	
	/**
     * 条形图展示数据
     * @param xValues
     * @param yValues
     */
    private void UpdateNumRankView(BarChart barChart, ArrayList<String> xValues, ArrayList<String> yValues, String title, String fammatterS) {
    	// A new manager is built per draw with the passed label and value lists; fammatterS is the
    	// unit suffix given to the value formatter, such as hours or pieces.
    	BarChartManager barChartManager1 = new BarChartManager(barChart, xValues, yValues);
        //设置描述文本
    	barChartManager1.setDescription("");
        //设置标题
    	barChartManager1.setTitleName(title);
        //设置柱形图颜色
    	barChartManager1.setBarColor(batColor);
        //设置数值文字颜色
    	barChartManager1.setValueTextColor(batColor);
        //设置是否显示右角Y轴
    	barChartManager1.setRighAxisEnable(false);
        //自定义样式
    	barChartManager1.setValueFormatter(new barTitleFormatter(fammatterS));
        //不绘制边框
    	barChartManager1.setIsDrawBorders(false);
    	// mContext is null after onDestroy, so the marker is skipped for responses that arrive
    	// late.
    	if (mContext != null) {
			barChartMarkerView mv = new barChartMarkerView(mContext, R.layout.barchart_markerview_rang);
			mv.postInvalidate(10, 10, 10, 10);
			mv.setPivotY(10);
			barChart.setMarkerView(mv);
		}
        barChartManager1.toShow();
    }
	
	/**
	 * 开机运行时长数据
	 */
	private void httpGetToolRunStat(String startTime, String endTime) {	
		// Returns per-machine run time for the current range.
		String path = "https://api.cloud.example/web/GroupRunRank.action";
		RequestParams params = new RequestParams(path);//设置请求地址
		params.addQueryStringParameter("UserName", userPhone);
		params.addQueryStringParameter("startTime", startTime);
		params.addQueryStringParameter("endTime", endTime);
		// compid is added only when a company is selected; clickCompanyID must be non-null, or
		// equals throws.
		if (!GlobalInfo.clickCompanyID.equals("")) {
			params.addQueryStringParameter("compid", GlobalInfo.clickCompanyID);
		}
		HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
			@Override
			public void onSuccess(String result) {
				// Unparseable body: the error message is posted and the previous ranking data is
				// left as it was.
				JSONObject jsonResult = null;
				try {
					jsonResult = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
					return;
				}
				m_result_str = jsonResult.toString();
				try {
					// MsgCode 0 is the success code; any other code keeps MsgDesc in m_result_str.
					int retcode = jsonResult.getInt("MsgCode");
					if (retcode == 0) {
						mXValuesList.clear();
						mYValuesList.clear();
						JSONArray jsonArray = jsonResult.getJSONArray("Data");
						int size = jsonArray.length();
						// Padding keeps at least six bars so a short result does not stretch a few
						// bars across the chart.
						if (size < MIN_SHOW_ITEM_COUNT) {
							int extra_size = MIN_SHOW_ITEM_COUNT - size;
							for (int i = 0; i < extra_size; i++) {
								mXValuesList.add("");
								mYValuesList.add("0");
							}
						}
						
						// Items are appended last to first after the padding, so Data [A, B, C]
						// becomes labels ["", "", "", C, B, A] with values ["0", "0", "0", ...].
						for (int i = size - 1; i >= 0; i--) {
							JSONObject obj = jsonArray.getJSONObject(i);
							mXValuesList.add(obj.getString("macname"));
							// The run value is read as a double and converted by toTransHour
							// before it is stored as a string.
							mYValuesList.add(myStrUtils.toTransHour(String.valueOf(obj.getDouble("run"))));
						}
						//开机运行时长排名数据 
						UpdateNumRankView(mBarChartDefault, mXValuesList, mYValuesList, "设备（或产线）的运行时间排名(" + radioFlagData + ")", "小时");
					} else {
						m_result_str = jsonResult.getString("MsgDesc");
						mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinished() {
				// onFinished hides the ranking spinner and shows the chart whether the request
				// succeeded or failed.
				loadingStop(more_rang_loading, more_rang_loading_linear, mBarChartDefault, null, null);
			}
			
			@Override
			public void onError(HttpRespontResult mTResult, String message) {
				mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
			}
		});
	}
	
	private void httpGetToolRank(String startTime, String endTime) {
		// Same flow as httpGetToolRunStat, but it reads the integer "count" of each machine
		// instead of "run".
		RequestParams requestParams = new RequestParams("https://api.cloud.example/web/GroupProduceRank.action");
		requestParams.addQueryStringParameter("UserName", userPhone);
		requestParams.addQueryStringParameter("startTime", startTime);
		requestParams.addQueryStringParameter("endTime", endTime);
		if (!GlobalInfo.clickCompanyID.equals("")) {
			requestParams.addQueryStringParameter("compid", GlobalInfo.clickCompanyID);
		}
		HttpXUtils3Manager.getHttpRequest(requestParams, new XUtils3Callback() {
			@Override
			public void onSuccess(String result) {
				JSONObject jsonResult = null;
				try {
					jsonResult = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
					return;
				}
				m_result_str = jsonResult.toString();
				try {
					int retcode = jsonResult.getInt("MsgCode");
					if (retcode == 0) {
						mHorizontalBarXValuesList.clear();
						mHorizontalBarYValuesList.clear();
						
						JSONArray jsonArray = jsonResult.getJSONArray("Data");
						int size = jsonArray.length();
						// Same padding rule: fewer than six machines are topped up with blank zero
						// bars placed first.
						if (size < MIN_SHOW_ITEM_COUNT) {
							int extra_size = MIN_SHOW_ITEM_COUNT - size;
							for (int i = 0; i < extra_size; i++) {
								mHorizontalBarXValuesList.add("");
								mHorizontalBarYValuesList.add("0");
							}
						}
						for (int i = size - 1; i >= 0; i--) {
							JSONObject obj = jsonArray.getJSONObject(i);
							mHorizontalBarXValuesList.add(obj.getString("macname"));
							mHorizontalBarYValuesList.add(String.valueOf(obj.getInt("count")));
						}
						//产量排名 
						mHandler.sendEmptyMessage(MSG_ID_REFRESH_RANK_VIEW);
					} else {
						m_result_str = jsonResult.getString("MsgDesc");
						mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinished() {
				loadingStop(more_rang_loading, more_rang_loading_linear, mBarChartDefault, null, null);
			}
			
			@Override
			public void onError(HttpRespontResult mTResult, String message) {
				mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
			}
			
		});
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the
	 * main looper.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Redraws the run-time ranking from mXValuesList and mYValuesList.
			case MSG_ID_REFRESH_STAT_VIEW:
				UpdateNumRankView(mBarChartDefault, mXValuesList, mYValuesList, "设备（或产线）的运行时间排名(" + radioFlagData + ")", "小时");
				
				break;
			case MSG_ID_REFRESH_RANK_VIEW:
				UpdateNumRankView(mBarChartDefault, mHorizontalBarXValuesList, mHorizontalBarYValuesList, "设备（或产线）的产量排名(" + radioFlagData + ")", "件");
				
				break;
			case MSG_ID_SHOW_ERROR:
				if (mContext != null) {
					
				}
						
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Shows the ranking spinner before choosing the request; the spinner is hidden by that
	 * request's onFinished.
	 */
	private void sendRequestToServer(int cmdIndex) {
		loadingStart(more_rang_loading, more_rang_loading_linear, mBarChartDefault, null, null);
		switch (cmdIndex) {
		case 1:
			httpGetToolRunStat(startTime, endTime);
			break;
		case 2:
			httpGetToolRunStat(startTime, endTime);
			break;
		case 3:
			httpGetToolRank(startTime, endTime);
			break;
		case 4:
			httpGetToolRank(startTime, endTime);
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// RadioGroup fires its listener only if the checked id changes, so this resets the ranking
		// to run time (type 1) and reloads it only when another option was selected.
		radioGroupRang.check(radioGroupRang.getChildAt(0).getId());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		Drawable drawableL,drawableR;
		switch (v.getId()) {
		case R.id.linear_select_more:
		case R.id.more_select_time:
			// The dropdown is sized to its anchor's current width and the arrow flips up;
			// dismissListener flips it back.
			mSpinerPopWindow.setWidth(linear_select_more.getWidth());
			mSpinerPopWindow.showAsDropDown(linear_select_more);
			more_select_img.setImageResource(R.drawable.drop_up);
			break;
		case R.id.radioSelectDate:
			selectDate();
			break;
		// A new popup listing xAxiPro is built on every tap, anchored to the X label, and shown
		// only if the previous popup is not still showing.
		case R.id.xValues:
			drawableL = mContext.getResources().getDrawable(R.drawable.jbline);
			initSelectPopup(xValuesTxt,xAxiPro,drawableL);
			if (null != typeSelectPopup && !typeSelectPopup.isShowing()) {
				typeSelectPopup.showAsDropDown(xValuesTxt,0,1);
			}
			break;
		case R.id.yValues:
			drawableR = mContext.getResources().getDrawable(R.drawable.jbline);
			initSelectPopup(yValuesTxt,yAxiPro,drawableR);
			if (null != typeSelectPopup && !typeSelectPopup.isShowing()) {
				typeSelectPopup.showAsDropDown(yValuesTxt,0,1);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置状态变化监听
	 * @param event
	 */
	public void setOnChangePageClickListener(OperaChangePageClick event){
		mIChangePageClick = event;
	}
	
	/**
	 * 返回状态变化监听
	 * @return
	 */
	public OperaChangePageClick getOnChangePageClickListener(){
		return mIChangePageClick;
	}
	
	/**
	 * The parameter xValuesTxt hides the field of the same name: it is whichever axis label was
	 * tapped, X or Y.
	 */
	private void initSelectPopup(final TextView xValuesTxt,final List<String> data,Drawable drawable){
		mTypeLv = new ListView(mContext);
		testDataAdapter = new ArrayAdapter<>(mContext.getApplicationContext(), R.layout.popup_text_item, data);
		mTypeLv.setAdapter(testDataAdapter);
		mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen text replaces the tapped label, and toGetProData then reads both
				// labels to pick the data source.
				String value = data.get(position);
				xValuesTxt.setText(value);
				typeSelectPopup.dismiss();
				toGetProData();
			}
		});
		// The popup matches the anchor's width; because it is focusable and touchable outside, a
		// tap outside closes it.
		typeSelectPopup = new PopupWindow(mTypeLv,xValuesTxt.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		typeSelectPopup.setBackgroundDrawable(drawable);
		typeSelectPopup.setFocusable(true);
		typeSelectPopup.setOutsideTouchable(true);
		typeSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				typeSelectPopup.dismiss();
			}
		});
	}
	
	/**
	 * There are four X/Y combinations. Time-based charts switch to half-year endpoints when time
	 * is 3. Product-based charts use one endpoint for any range and send the user under the
	 * lowercase key "username". flags 0 to 3 tell toDealProNetData which bean and draw method to
	 * use. Labels matching no pair fetch nothing.
	 */
	private void toGetProData() {
		String url = "";
		proX = xValuesTxt.getText().toString();
		proY = yValuesTxt.getText().toString();
		if (proX.equals("时间") && proY.equals("产量")) {
			if (time == 3) {
				url = "https://api.cloud.example/web/HalfYearProduceSum.action?";
			} else {
				url = "https://api.cloud.example/web/DayProduceSum.action?";
			}
			getTimeNumData(url, "UserName",0);
		} else if (proX.equals("时间") && proY.equals("产值")) {
			if (time == 3) {
				url = "https://api.cloud.example/web/HalfYearProduceOutput.action?";
			} else {
				url = "https://api.cloud.example/web/DayProduceOutout.action?";
			}
			getTimeNumData(url, "UserName",1);	
		} else if (proX.equals("产品") && proY.equals("产量")) {
			url = "https://api.cloud.example/web/CompProNum.action?";
			getTimeNumData(url, "username",2);	
		} else if (proX.equals("产品") && proY.equals("产值")) {
			url = "https://api.cloud.example/web/Output.action?";
			getTimeNumData(url, "username", 3);	
		}
	}
	
	/**
	 * @param us 用户名参数的键
	 */
	private void getTimeNumData(String url, String us, final int flags){
		// The spinner replaces the product chart until onFinished.
		loadingStart(more_product_loading, more_product_loading_linear, null, more_bar_product, null);
		RequestParams params = new RequestParams(url);//设置请求地址
		// us is the key the endpoint expects for the user name, which differs between the
		// time-based and product-based endpoints.
		params.addQueryStringParameter(us, userPhone);
		params.addQueryStringParameter("startTime", startTime);
		params.addQueryStringParameter("endTime", endTime);
		if (!GlobalInfo.clickCompanyID.equals("")) {
			params.addQueryStringParameter("compid", GlobalInfo.clickCompanyID);
		}
		HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
			@Override
			public void onSuccess(String result) {
				toDealProNetData(result,flags);
			}
			
			@Override
			public void onFinished() {
				loadingStop(more_product_loading, more_product_loading_linear, null, more_bar_product, null);
			}
			
			@Override
			public void onError(HttpRespontResult mTResult, String message) {
			
			}
		});
	}
	
	/**
	 * Each flag parses into its own bean type and field, then draws on MsgCode 0 or goes to
	 * setErro otherwise; a parse exception is printed and the chart keeps its last drawing.
	 */
	private void toDealProNetData(String result, int flags) {
		switch (flags) {
		case 0:
			try {
				timeNumResult = paraJson.parseJson(MoreWeekTimeNum.class,result);
				if (timeNumResult.getMsgCode() == 0) {
					setPrducTimeNum();
				} else {
					setErro(timeNumResult.getMsgDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				timeTolResult = paraJson.parseJson(MoreWeekTimeTotal.class,result);
				if (timeTolResult.getMsgCode() == 0) {
					setPrducTimeTol();		
				} else {
					setErro(timeTolResult.getMsgDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				proNumResult = paraJson.parseJson(MoreWeekProNum.class,result);
				if (proNumResult.getMsgCode() == 0) {
					setPrducPNum();		
				} else {
					setErro(proNumResult.getMsgDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break; 
		case 3:
			try {
				proTotalResult = paraJson.parseJson(MoreWeekProTotal.class,result);
				if (proTotalResult.getMsgCode() == 0) {
					setPrducPTotal();		
				} else {
					setErro(proTotalResult.getMsgDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break; 
		default:
			break;
		}
	}
	
	private void setPrducTimeNum() {
		ArrayList<String> xValues = new ArrayList<>();
		ArrayList<String> yValues = new ArrayList<>();
		// An empty result draws one "无" bar of 0 with no unit.
		if (null == timeNumResult || timeNumResult.getData().size() == 0) {
			xValues.add("无");yValues.add("0");
			setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "");
		} else {
			List<MoreWeekTimeNum.DataBean> proList = timeNumResult.getData();
			// A single day is surrounded by the same blank zero bean on both sides, so [d1]
			// becomes ["", d1, ""] and the bar sits in the middle; this changes the parsed list in
			// place.
			if (proList.size() == 1) {
				MoreWeekTimeNum.DataBean bean = new MoreWeekTimeNum.DataBean();
				bean.setNum(0);;
				bean.setDay("");
				proList.add(bean);
				proList.add(0,bean);
			}
			for (int i = 0; i < proList.size(); i++) {
				xValues.add(proList.get(i).getDay()+"");
			}
			for (int i = 0; i < proList.size(); i++) {
				yValues.add(proList.get(i).getNum()+"");
			}
			// Both branches draw with the unit for pieces.
			if (time == 3) {
				setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "件");
			} else {
				setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "件");
			}
		}	
	}
	
	private void setPrducTimeTol() {
		ArrayList<String> xValues = new ArrayList<>();
		ArrayList<String> yValues = new ArrayList<>();
		if (null == timeTolResult || timeTolResult.getData().size() == 0) {
			xValues.add("无");yValues.add("0");
			setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "");
		} else {
			// Same padding rule as setPrducTimeNum, using a blank day with output "0".
			List<MoreWeekTimeTotal.DataBean> proList = timeTolResult.getData();
			if (proList.size() == 1) {
				MoreWeekTimeTotal.DataBean bean = new MoreWeekTimeTotal.DataBean();
				bean.setOutput("0");;
				bean.setDay("");
				proList.add(bean);
				proList.add(0,bean);
			}
			for (int i = 0; i < proList.size(); i++) {
				xValues.add(proList.get(i).getDay()+"");
			}
			for (int i = 0; i < proList.size(); i++) {
				// The output string is scaled by 10000 before drawing, for example "1.25" becomes
				// "12500.0"; a non-numeric output throws NumberFormatException, which the caller
				// catches.
				double pr = Double.parseDouble(proList.get(i).getOutput()) * 10000;
				yValues.add(pr + "");
			}
			if (time == 3) {
				setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "元");
			} else {
				setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "元");
			}
		}
	}
	
	/**
	 * Same layout as setPrducTimeNum, with product names on the X axis and integer counts as
	 * values.
	 */
	private void setPrducPNum() {
		ArrayList<String> xValues = new ArrayList<>();
		ArrayList<String> yValues = new ArrayList<>();
		if (null == proNumResult || proNumResult.getData().size() == 0) {
			xValues.add("无");yValues.add("0");
			setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "");
		} else {
			List<MoreWeekProNum.DataBean> proList = proNumResult.getData();
			if (proList.size() == 1) {
				MoreWeekProNum.DataBean bean = new MoreWeekProNum.DataBean();
				bean.setProduceName("");
				bean.setNum(0);
				proList.add(bean);
				proList.add(0,bean);
			}
			for (int i = 0; i < proList.size(); i++) {
				xValues.add(proList.get(i).getProduceName()+"");
			}
			for (int i = 0; i < proList.size(); i++) {
				yValues.add(proList.get(i).getNum()+"");
			}
			if (time == 3) {
				setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "件");
			} else {
				setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "件");
			}
		}	
	}
	
	
	/**
	 * Same as setPrducPTotal's siblings: product names on X and output scaled by 10000 on Y, with
	 * the unit for yuan.
	 */
	private void setPrducPTotal() {
		ArrayList<String> xValues = new ArrayList<>();
		ArrayList<String> yValues = new ArrayList<>();
		if (null == proTotalResult || proTotalResult.getData().size() == 0) {
			xValues.add("无");yValues.add("0");
			if (time == 3) {
				setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "");
			} else {
				setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "");
			}
		} else {
			List<MoreWeekProTotal.DataBean> proList = proTotalResult.getData();
			// One product is padded on both sides with a blank "0" bean, giving three bars.
			if (proList.size() == 1) {
				MoreWeekProTotal.DataBean bean = new MoreWeekProTotal.DataBean();
				bean.setProduceName("");
				bean.setOutput("0");
				proList.add(bean);
				proList.add(0,bean);
			}
			for (int i = 0; i < proList.size(); i++) {
				xValues.add(proList.get(i).getProduceName()+"");
			}
			for (int i = 0; i < proList.size(); i++) {
				double pr = Double.parseDouble(proList.get(i).getOutput()) * 10000;
				yValues.add(pr + "");
			}
			if (time == 3) {
				setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "元");
			} else {
				setProductShow(more_bar_product, xValues, yValues, null, "按" + proX + "进行" + proY + "统计(" + radioFlagData + ")", "元");
			}
		}
	}
	
	/**
	 * xValuesVadio is passed to the manager's four-argument constructor; every call here passes
	 * null. Unlike UpdateNumRankView, no border or marker settings are applied.
	 */
	private void setProductShow(BarChart barChart,ArrayList<String> xValues, ArrayList<String> yValues,ArrayList<Integer> xValuesVadio, String title,String fammatterS){
		BarChartManager barChartManager1 = new BarChartManager(barChart, xValues, yValues, xValuesVadio);
        //设置描述文本
    	barChartManager1.setDescription("");
        //设置标题
    	barChartManager1.setTitleName(title);
        //设置柱形图颜色
    	barChartManager1.setBarColor(batColor);
        //设置数值文字颜色
    	barChartManager1.setValueTextColor(batColor);
        //设置是否显示右角Y轴
    	barChartManager1.setRighAxisEnable(false);
    	barChartManager1.setValueFormatter(new barTitleFormatter(fammatterS));
        barChartManager1.toShow();
	}
	
	/**
	 * Redraws through setPrducPTotal, which shows the product-value data held in proTotalResult,
	 * or the "无" placeholder when that field is null or empty.
	 */
	private void setErro(String msgDesc) {
		setPrducPTotal();
	}

	private void getMoreLineRunTime(String url,String starT,String endT) {
		// The spinner hides the whole line panel, the legend included, until onFinished.
		loadingStart(more_line_loading, more_linear_loading_linear, null, null, more_line_linear);
		// The title is updated before the request so it names the new metric and range even while
		// loading.
		moreLineTxt.setText("设备(或产线)的" + radioFlagMLine + "(" + radioFlagData + ")");
		RequestParams params = new RequestParams(url);//设置请求地址
		params.addQueryStringParameter("UserName", userPhone);
		params.addQueryStringParameter("startTime",starT);
		params.addQueryStringParameter("endTime",endT);
		if (!GlobalInfo.clickCompanyID.equals("")) {
			params.addQueryStringParameter("compid", GlobalInfo.clickCompanyID);
		}
		HttpXUtils3Manager.getHttpRequest(params, new XUtils3Callback() {
			
			@Override
			public void onSuccess(String result) {
				try {
					moreLineRunRate = paraJson.parseJson(MoreMLineRunRate.class,result);
					if (moreLineRunRate.getMsgCode() == 0) {
						// Half-year data is laid out on a month axis; every other range uses a day
						// axis.
						if (time == 3) {
							setMoreLineRunRateYear();
						} else {
							setMoreLineRunRate();	
						}
					} else {
						// A non-zero MsgCode draws the empty placeholder chart.
						setMoreLineErro(moreLineRunRate.getMsgDesc());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinished() {
				loadingStop(more_line_loading, more_linear_loading_linear, null, null, more_line_linear);
			}
			
			@Override
			public void onError(HttpRespontResult mTResult, String message) {
			}
		});
		
	}
	
	/**
	 * The shared X axis lists every date from startTime to endTime. Each machine becomes one
	 * series: its own days, its values, a colour, a visible flag and a gradient fill. Its days are
	 * paired with the full axis through getListIndex.
	 */
	private void setMoreLineRunRate() {
		// The flags are rebuilt so their indices match this draw's series; old legend checkboxes
		// would otherwise index stale entries.
		if (isDrawTextLine.size() != 0) {
			isDrawTextLine.clear();
		}
		List<ArrayList<String>> yValues = new ArrayList<>();
		List<List<String>> xxValues = new ArrayList<>();
		List<String> xValues = DateUtils.getBetweenDates(DateUtils.getDateTimeFormat(startTime), DateUtils.getDateTimeFormat(endTime));
		List<MoreMLineRunRate.DataBean> moreLineList = moreLineRunRate.getData();
		List<String> macsnName = new ArrayList<>();
		List<Integer> colors = new ArrayList<>();
		drawables = new Drawable[moreLineList.size()];
		int[] col = {1325465599, 1328389848, 1332370125, 16747520, 16711935, 16711680,
				25600, 10040012, 8421376, 4915330};
		for (int i = 0; i < moreLineList.size(); i++) {
			List<MoreMLineRunRate.DataBean.ArrayDataBean> onLineList = moreLineList.get(i).getArrayData();
			macsnName.add(moreLineList.get(i).getMacsn());
			List<String> days = new ArrayList<>();
			ArrayList<String> rate = new ArrayList<>();
			for (int j = 0; j < onLineList.size(); j++) {
				days.add(onLineList.get(j).getDay());
				// The first metric (online rate) parses values with pareRateData, and the others
				// convert them with toTransHour.
				if (radioFlagMLine.equals(radioMLineTxt[0])) {
					rate.add(myStrUtils.pareRateData(onLineList.get(j).getYData()));
				}else{
					rate.add(myStrUtils.toTransHour(onLineList.get(j).getYData()));
				}
			}
			xxValues.add(myStrUtils.getListIndex(xValues, days));
			yValues.add(rate);
			// Colours repeat every ten series, so an 11th machine reuses the first colour.
			colors.add(colorsMoreLine[i % 10]);
			isDrawTextLine.add(true);
			int roundRadius = 1; // 定义圆角的半径
            // The fill runs top to bottom from this series' entry in col to a fixed end colour,
            // and also repeats every ten series.
            int[] colorss = {col[i % 10], 804977362};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorss);
            gd.setCornerRadius(roundRadius);
            drawables[i] = gd;
		}
		// Axis labels keep only the text after the first "-", so a year-month-day label loses its
		// year and keeps month and day.
		List<String> xVa = new ArrayList<>();
		for (int i = 0; i < xValues.size(); i++) {
			int index = xValues.get(i).indexOf("-");
			xVa.add(xValues.get(i).substring(index + 1));
		}
		showMoreLine(xVa,xxValues,yValues,macsnName,colors,isDrawTextLine,drawables);
		// The legend is rebuilt from the same lists, so each checkbox index matches a series
		// index.
		addMonrLineCheck(macsnName,xVa,xxValues,yValues,colors);
	}
	

	/**
	 * Same as setMoreLineRunRate, but the axis is the months between the two range strings and
	 * labels are not shortened; ParseException propagates to the catch in getMoreLineRunTime.
	 */
	private void setMoreLineRunRateYear() throws ParseException {
		if (isDrawTextLine.size() != 0) {
			isDrawTextLine.clear();
		}
		List<ArrayList<String>> yValues = new ArrayList<>();
		List<List<String>> xxValues = new ArrayList<>();
		List<String> xValues = DateUtils.getMonthBetween(startTime, endTime);
		List<MoreMLineRunRate.DataBean> moreLineList = moreLineRunRate.getData();
		List<String> macsnName = new ArrayList<>();
		List<Integer> colors = new ArrayList<>();
		drawables = new Drawable[moreLineList.size()];
		int[] col = {1325465599, 1328389848, 1332370125, 16747520, 16711935, 16711680,
				25600, 10040012, 8421376, 4915330};
		for (int i = 0; i < moreLineList.size(); i++) {
			List<MoreMLineRunRate.DataBean.ArrayDataBean> onLineList = moreLineList.get(i).getArrayData();
			macsnName.add(moreLineList.get(i).getMacsn());
			List<String> days = new ArrayList<>();
			ArrayList<String> rate = new ArrayList<>();
			for (int j = 0; j < onLineList.size(); j++) {
				days.add(onLineList.get(j).getDay());
				if (radioFlagMLine.equals(radioMLineTxt[0])) {
					rate.add(myStrUtils.pareRateData(onLineList.get(j).getYData()));
				}else{
					rate.add(myStrUtils.toTransHour(onLineList.get(j).getYData()));
				}
			}
			xxValues.add(myStrUtils.getListIndex(xValues, days));
			yValues.add(rate);
			colors.add(colorsMoreLine[i % 10]);
			isDrawTextLine.add(true);
			int roundRadius = 1; // 定义圆角的半径
            int[] colorss = {col[i % 10], 804977362};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorss);
            gd.setCornerRadius(roundRadius);
            drawables[i] = gd;
		}
		showMoreLine(xValues,xxValues,yValues,macsnName,colors,isDrawTextLine,drawables);
		addMonrLineCheck(macsnName,xValues,xxValues,yValues,colors);
	}
	
	/**
	 * Uses a percent unit for the first metric and hours otherwise. isdwTxt holds one flag per
	 * series and controls which series are drawn, and the X labels are not skipped.
	 */
	private void showMoreLine(List<String> xAxiValues,List<List<String>> xxValues,List<ArrayList<String>> yValues, List<String> titles,
			List<Integer> colors,List<Boolean> isdwTxt,Drawable[] drawabl) {
		String unitTxt;
		if (radioFlagMLine.equals(radioMLineTxt[0])) {
			unitTxt = "%";
		}else{
			unitTxt = "小时";
		}
		lin = new LineChartManager(moreLineChart, xAxiValues,xxValues,yValues, titles, drawabl, colors, isdwTxt,unitTxt);
		lin.setisRightAxis(false);
		lin.setisCicleHole(false);
		lin.setBackColor(getResources().getColor(R.color.encode_view));
		lin.setTextSize(10f);
		lin.setLabelsToSkip(0);
		lin.setLegendEnabled(false);
        lin.toShowMoreXAxi();
	}
	
	/**
	 * Lays out two checkboxes per row; rows = ceil(n / 2), so 5 machines give 3 rows and the last
	 * row holds one box.
	 */
	public void addMonrLineCheck(List<String> macsnNa, List<String> xVa, List<List<String>> xxValues,
           List<ArrayList<String>> yValues, List<Integer> colors) {
		// Clearing first stops legends from piling up over repeated loads.
		table_line_flag.removeAllViews();
		table_line_flag.setStretchAllColumns(true);
		int size;
		if (macsnNa.size() % 2 == 0) {
			size = macsnNa.size() / 2;
		}else{
			size = macsnNa.size() / 2 + 1;
		}
        for (int i = 0; i < size; i++) {
        	TableRow tablerow = new TableRow(mContext);
        	for (int j = 0; j < 2 && i * 2 + j < macsnNa.size(); j++) {
        		CheckBox box = new CheckBox(mContext);
        		box.setChecked(true);
        		box.setText(macsnNa.get(i * 2 + j));
        		// The text colour uses the same index % 10 as the series colour, so each box
        		// matches its line.
        		box.setTextColor(colorsMoreLine[(i * 2 + j) % 10]);
        		box.setTextSize(9);
        		tablerow.addView(box);
        		// Each box captures its series index and this draw's data lists.
        		box.setOnCheckedChangeListener(new myCheckBoxListener(i * 2 + j, macsnNa, xVa, xxValues,yValues,colors));
        	}
        	table_line_flag.addView(tablerow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
    }

    /**
     * Redraws the line chart from the lists captured when the legend was built, after flipping one
     * series' flag in the shared isDrawTextLine.
     */
    private class myCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        int position = 0;
        List<String> macsnNa;
        List<String> xVa;
        List<List<String>> xxValues;
        List<ArrayList<String> > yValues;
        List<Integer> colo;
        public myCheckBoxListener(int i, List<String> macsnN, List<String> xV, List<List<String>> xxVal,
                List<ArrayList<String> > yVal, List<Integer> col) {
        	position = i;	macsnNa = macsnN;	xVa = xV;	xxValues = xxVal; yValues = yVal;
        	colo = col;
        }

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Boolean checkFlag = isChecked;
			// position indexes the field list, which was refilled in the same order by the draw
			// that built this box.
			isDrawTextLine.set(position,checkFlag);
			showMoreLine(xVa,xxValues,yValues,macsnNa,colo,isDrawTextLine,drawables);
		}
    }
	
	/**
	 * Only the start year and month from the dialog are used: the range becomes that whole month
	 * and the views and title label are updated before selectMonth refetches.
	 */
	private void selectDate() {
		Calendar calendar = Calendar.getInstance();
		selectDatePickerDialog datePicker = new selectDatePickerDialog(mContext, 5, new selectDatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
				String.format("开始时间：%d-%d-%d\n结束时间：%d-%d-%d\n", startYear, startMonthOfYear + 1, startDayOfMonth, endYear, endMonthOfYear + 1, endDayOfMonth);
				radioSelectDate.setText(startYear + "年" + (startMonthOfYear + 1) + "月");
				more_select_time.setText(startYear + "年" + (startMonthOfYear + 1) + "月");
				radioFlagData = startYear + "年" + (startMonthOfYear + 1) + "月";
				// The range runs from the month's first day at 00:00:00 to its last day at
				// 23:59:59.
				startTime = DateUtils.getStartMonthDate(startYear, startMonthOfYear + 1) + " 00:00:00";
				endTime = DateUtils.getEndMonthDate(startYear,startMonthOfYear + 1) + " 23:59:59";
				selectMonth(startTime);
				
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), true);
		datePicker.show();
		//查找对话框中的DatePicker
		findDatePicker((ViewGroup) datePicker.getWindow().getDecorView());
	}
	/**
	 * Depth-first search of the view tree; returns the first DatePicker found, or null if there is
	 * none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
	    if (group != null) {
	        for (int i = 0, j = group.getChildCount(); i < j; i++) {
	            View child = group.getChildAt(i);
	            if (child instanceof DatePicker) {
	                return (DatePicker) child;
	            } else if (child instanceof ViewGroup) {
	                DatePicker result = findDatePicker((ViewGroup) child);
	                if (result != null)
	                    return result;
	            }
	        }
	    }
	    return null;
	}
	

	/**
	 * Item order fixes the positions handled by itemClickListener: 0 seven days, 1 this month, 2
	 * half year, 3 custom.
	 */
	private List<String> popwindowList = new ArrayList<String>();
	private SpinerPopWindow<String> mSpinerPopWindow;
	private PopupWindow.OnDismissListener dismissListener;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Items are appended on every call, so it must run only once, as it does from initView.
	 */
	private void initSelectTimeView() {

		popwindowList.add("最近七天");
		popwindowList.add("本月");
		popwindowList.add("最近半年");
		popwindowList.add("自定义");
		// itemClickListener and dismissListener are already set, because the instance initializer
		// below runs during construction, before onCreate.
		mSpinerPopWindow = new SpinerPopWindow<>(mContext, popwindowList, itemClickListener);
		mSpinerPopWindow.setOnDismissListener(dismissListener);
	}
	
	
	
	// 事件点击
	{
		// Restores the down arrow whenever the range dropdown closes, however it was closed.
		dismissListener = new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				more_select_img.setImageResource(R.drawable.drop_down);
			}
		};
		
		itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {	
				mSpinerPopWindow.dismiss();
				// The chosen label becomes both the dropdown text and the range label used in
				// chart titles.
				more_select_time.setText(popwindowList.get(position));
				more_select_img.setImageResource(R.drawable.drop_down);
				radioFlagData = popwindowList.get(position);
				switch (position) {
				case 0:
					startTime = DateUtils.getPastDateTimeZero(7);
					endTime = DateUtils.getLastTime();
					selectWeek();
					break;
				case 1:
					Date monthFirst = DateUtils.getFirstDayOfMonthZero();
					startTime = DateUtils.getDateTimeFormat(monthFirst);
					endTime = DateUtils.getLastTime();
					selectMonth(startTime);
					break;
				case 2:
					// Half year starts from getPriMonth(5) and ends at today's date without a time
					// part; selectYear sets time to 3.
					startTime = DateUtils.getPriMonth(5);
					endTime = DateUtils.getDateFormat(new Date());
					selectYear(startTime);
					break;
				case 3:
					// The local time hides the field; it is today's date, passed as the picker's
					// initial value, and the range is set later in the picker's handler.
					String time = DateUtils.getDateFormat(new Date());
					customDatePicker1.show(time);
					break;
				default:
					break;
				}
			}

			
		};
	}
	/**
	 * 选择周
	 */
	public void selectWeek() {
		// time must be set before toGetProData and toSelectMoreLine, which both read it to pick
		// endpoints.
		time = 1;
		// Reissues the ranking kind currently shown, using the new range.
		if (type == 1) {
			sendRequestToServer(1);
		}else{
			sendRequestToServer(3);
		}
		toGetProData();
		toSelectMoreLine();
	}
	
	
	/**
	 * 选择月
	 * @param startT 开始时间
	 */
	public void selectMonth(String startT) {
		// Month ranges use commands 2 or 4; startT is not read, because the fields already hold
		// the range.
		time = 2;
		if (type == 1) {
			sendRequestToServer(2);
		}else{
			sendRequestToServer(4);
		}
		toGetProData();
		toSelectMoreLine();
	}
	
	/**
	 * 选择年
	 */
	public void selectYear(String startT) {
		// Half-year ranking uses the same commands as a month, so only the production and line
		// requests switch to half-year endpoints.
		time = 3;
		if (type == 1) {
			sendRequestToServer(2);
		}else{
			sendRequestToServer(4);
		}
		toGetProData();
		toSelectMoreLine();
	}

	private void toSelectMoreLine() {

		// The endpoint depends on the range and the metric; text matching none of the three
		// metrics falls back to online rate.
		if(time == 3){
			if (radioFlagMLine.equals(radioMLineTxt[0])) {
				moreLineUrl = "https://api.cloud.example/web/HalfYearGroupOnlineRate.action?";
			}else if (radioFlagMLine.equals(radioMLineTxt[1])){
				moreLineUrl = "https://api.cloud.example/web/HalfYearGroupRunTime.action?";
			}else if (radioFlagMLine.equals(radioMLineTxt[2])){
				moreLineUrl = "https://api.cloud.example/web/HalfYearGroupAlarmTime.action?";
			}else{
				moreLineUrl = "https://api.cloud.example/web/HalfYearGroupOnlineRate.action?";
			}
		}else{
			if (radioFlagMLine.equals(radioMLineTxt[0])) {
				moreLineUrl = "https://api.cloud.example/web/GroupOnlineRate.action?";
			}else if (radioFlagMLine.equals(radioMLineTxt[1])){
				moreLineUrl = "https://api.cloud.example/web/GroupRunTime.action?";
			}else if (radioFlagMLine.equals(radioMLineTxt[2])){
				moreLineUrl = "https://api.cloud.example/web/GroupAlarmTime.action?";
			}else{
				moreLineUrl = "https://api.cloud.example/web/GroupOnlineRate.action?";
			}
		}
		getMoreLineRunTime(moreLineUrl,startTime,endTime);
	}
	
	private void initDatePicker() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		String now = sdf.format(new Date());
		customDatePicker1 = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				// The picker returns "yyyy-MM-dd HH:mm", so splitting on the space and then on "-"
				// gives the year in date[0] and the month in date[1].
				String[] date = time.split(" ")[0].split("-");
				startTime = DateUtils.getStartMonthDate(Integer.valueOf(date[0]), Integer.valueOf(date[1])) + " 00:00:00";
				endTime = DateUtils.getEndMonthDate(Integer.valueOf(date[0]), Integer.valueOf(date[1])) + " 23:59:59";;
				// The month text is used as returned, so a zero-padded month stays padded in the
				// label.
				radioFlagData = date[0] + "年" + date[1] + "月";
				radioSelectDate.setText(radioFlagData);
				more_select_time.setText(radioFlagData);
				selectMonth(startTime);
			}
		}, "2010-01-01 00:00", now); // 日期格式：yyyy-MM-dd HH:mm
		customDatePicker1.showSpecificTime(false); // 不显示时和分
		customDatePicker1.setIsLoop(false); // 不允许循环滚动
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Responses that arrive later skip the spinner and marker work guarded by mContext checks.
		mContext = null;
	}
	
	
	/**
	 * Stops the spinner animation and hides its container, then shows whichever of the three
	 * content views were passed non-null.
	 */
	private void loadingStop(ImageView loadingImg,LinearLayout linear,HorizontalBarChart mBarChartDefault,BarChart bar_product,LinearLayout line_linear) {
		if (null != mContext) {
			// The cast assumes loadingStart already set the animated dialog drawable on this
			// image.
			animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
			animationDrawable.stop();
			linear.setVisibility(View.GONE);
			if (null != mBarChartDefault) {
				mBarChartDefault.setVisibility(View.VISIBLE);
			}
			if (null != bar_product) {
				bar_product.setVisibility(View.VISIBLE);
			}
			if (null != line_linear) {
				line_linear.setVisibility(View.VISIBLE);
			}
			
		}
		
	}


	/**
	 * Counterpart of loadingStop: starts the spinner and hides the non-null content views it was
	 * given.
	 */
	private void loadingStart(ImageView loadingImg,LinearLayout linear,HorizontalBarChart mBarChartDefault,BarChart bar_product,LinearLayout line_linear) {
		if (null != mContext) {
			// The resource must be an animation list, otherwise the cast on the next line throws
			// ClassCastException.
			loadingImg.setImageResource(R.drawable.dialog);
			animationDrawable =  (AnimationDrawable) loadingImg.getDrawable();
			animationDrawable.start();
			loadingImg.setBackgroundColor(Color.parseColor("#00ffffff"));
			linear.setVisibility(View.VISIBLE);
			if (null != mBarChartDefault) {
				mBarChartDefault.setVisibility(View.GONE);
			}
			if (null != bar_product) {
				bar_product.setVisibility(View.GONE);
			}
			if (null != line_linear) {
				line_linear.setVisibility(View.GONE);
			}
			
		}
	}
	
	
	/**
	 * Draws a placeholder with one "无" label and one zero point. Its local isDrawTextLine hides
	 * the field and holds false, so the placeholder series is not drawn, and the field and the
	 * legend stay as they were.
	 */
	private void setMoreLineErro(String str) {
		List<Integer> colors = new ArrayList<>();
		List<Boolean> isDrawTextLine = new ArrayList<>();
		List<ArrayList<String>> yValues = new ArrayList<>();
		List<List<String>> xxValues = new ArrayList<>();
		List<String> xValues = new ArrayList<>();
		ArrayList<String> title = new ArrayList<>();
		List<String> xx = new ArrayList<>();
		ArrayList<String> yy = new ArrayList<>();
		xx.add("0");	yy.add("0");
		xxValues.add(xx);	yValues.add(yy);
		xValues.add("无");
		title.add("");
		isDrawTextLine.add(false);
		colors.add(colorsMoreLine[0]);
		showMoreLine(xValues, xxValues, yValues, title, colors, isDrawTextLine, drawables);
	}

}
