/*
 * Renders report rows from ReportContentBean items using report_item_layout. Title rows have a
 * grey background, 15dip text and before/after/reference columns at 80/10/10 percent of the width
 * left beside the icon. A red asterisk precedes the title except for two listed phrases. Content
 * rows have 13dip text and 45/35/20 percent columns, and the after value turns red when
 * myStrUtils.isEqualZero holds. A click on the reference column of a content row passes that row's
 * position to the listButtonCallback.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.listButtonCallback;
import com.it.hnc.cloud.bean.maintenanceBean.ReportContentBean;
import com.it.hnc.cloud.utils.myStrUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentConfigAdapter extends BaseAdapter implements View.OnClickListener {

	private List<ReportContentBean> mListReportBean = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	public listButtonCallback listButtonClick;

	public ContentConfigAdapter(List<ReportContentBean> listReportBean,
								Context context, listButtonCallback listButton) {
		mListReportBean = listReportBean;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		listButtonClick = listButton;
	}

	@Override
	public int getCount() {
		return mListReportBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mListReportBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row and never reuses convertView. Colors, sizes and listeners
		// set for one position therefore never leak into another.
		View v = mInflater.inflate(R.layout.report_item_layout, null);
		ImageView image = (ImageView) v.findViewById(R.id.report_item_image);
		TextView textView2 = (TextView) v.findViewById(R.id.report_item_before);
		TextView textView3 = (TextView) v.findViewById(R.id.report_item_after);
		textView3.setText(mListReportBean.get(position).getItemValueAfter());
		TextView textView4 = (TextView) v.findViewById(R.id.report_item_reference);
		textView4.setText(mListReportBean.get(position).getItemValueReference());
		// 判断是否是标题项
		boolean bTitle = mListReportBean.get(position).getItemBTitle();
		ViewGroup.LayoutParams lpImage = image.getLayoutParams();

		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		int image_width = lpImage.width;
		int screenWidth = displayMetrics.widthPixels;
		// Width left for the text columns. For example, screenWidth 720 and an icon width of 80
		// give 640, so title columns are 512/64/64 and content columns 288/224/128.
		int leftPixel = screenWidth - image_width;

		if (bTitle) {
			image.setImageResource(mListReportBean.get(position).getImageIdx());
			image.setBackgroundColor(Color.parseColor("#ffdcdcdc"));// 字体背景色
			textView2.setBackgroundColor(Color.parseColor("#ffdcdcdc"));// 字体背景色
			textView3.setBackgroundColor(Color.parseColor("#ffdcdcdc"));// 字体背景色
			textView4.setBackgroundColor(Color.parseColor("#ffdcdcdc"));// 字体背景色

			textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);// 字体大小
			textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);// 字体大小
			textView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);// 字体大小

			ViewGroup.LayoutParams lpTitle = textView2.getLayoutParams();
			// Integer arithmetic truncates each share. With leftPixel 645, the title widths
			// 516/64/64 sum to 644, one pixel under.
			lpTitle.width = leftPixel * 80 / 100;
			textView2.setLayoutParams(lpTitle); // 必须设置，这里文本内容还在view内存中，没有View出来

			lpTitle = textView3.getLayoutParams();
			lpTitle.width = leftPixel * 10 / 100;
			textView3.setLayoutParams(lpTitle); // 必须设置

			lpTitle = textView4.getLayoutParams();
			lpTitle.width = leftPixel * 10 / 100;
			textView4.setLayoutParams(lpTitle); // 必须设置

			String title = mListReportBean.get(position).getItemValueBefore();//必填项的表头
			// Titles containing either phrase appear without the red "*". All other titles are
			// prefixed with it through Html.fromHtml.
			if (title.contains("龙门同步轴")||title.contains("换刀时间")) {
				textView2.setText(title);
			}else {
				String mustTitle = "<font color='#ea0000'>*</font>" + title;
				textView2.setText(Html.fromHtml(mustTitle));
			}

		} else {
			// Removes any icon image but keeps the ImageView's width, so content columns align
			// with title columns.
			image.setImageBitmap(null);

			ViewGroup.LayoutParams lpContent = textView2.getLayoutParams();
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);// 字体大小
			textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);// 字体大小
			textView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);// 字体大小

			lpContent.width = leftPixel * 45 / 100;
			textView2.setLayoutParams(lpContent); // 必须设置，这里文本内容还在view内存中，没有View出来

			lpContent = textView3.getLayoutParams();
			lpContent.width = leftPixel * 35 / 100;
			textView3.setLayoutParams(lpContent); // 必须设置

			lpContent = textView4.getLayoutParams();
			lpContent.width = leftPixel * 20 / 100;
			textView4.setLayoutParams(lpContent); // 必须设置

			// Applied only to content rows. The after text turns red when its value counts as zero
			// for myStrUtils.isEqualZero.
			boolean number = myStrUtils.isEqualZero(mListReportBean.get(position).getItemValueAfter());
			if (number) {
				textView3.setTextColor(Color.RED);
			}

			// The tag is set before the listener, and only content rows get either, so onClick
			// always finds an Integer position.
			textView4.setTag(position);
			textView4.setOnClickListener(this);
			textView2.setText(mListReportBean.get(position).getItemValueBefore());
		}

		return v;
	}

	@Override
	public void onClick(View v) {
		// Reads back the row position stored in getView. It is wrapped as a one-element string
		// list, for example row 2 gives "2", and sent to the callback with the action "reference".
		int tag = (int) v.getTag();
		List<String> list = new ArrayList<String>();
		list.add(tag + "");
		switch (v.getId()) {
			case R.id.report_item_reference://右侧按钮
				listButtonClick.listButtonclick(v, list, "reference");
				break;
			default:
				break;
		}
	}

}
