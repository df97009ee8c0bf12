/*
 * Builds rows for a report list from ReportContentBean items; each row has an icon and three text
 * columns (before, after, reference). Title rows get a grey background and 15dip text. Their
 * columns take 80/10/10 percent of the screen width left after the icon, and a red asterisk
 * precedes the title unless it contains either of two listed phrases. Other rows use 13dip text
 * and 45/35/20 percent widths. Their after value turns red when myStrUtils.isEqualZero is true.
 * Their reference column is clickable, and the click is forwarded to listButtonCallback with the
 * row position.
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

public class ContentAdapter extends BaseAdapter implements View.OnClickListener {

	private List<ReportContentBean> mListReportBean = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	public listButtonCallback listButtonClick;

	public ContentAdapter(List<ReportContentBean> listReportBean,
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is ignored. No text color,
		// background or listener from an earlier row can carry over.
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

		DisplayMetrics displayMetrics = mContext.getResources()
				.getDisplayMetrics();
		int image_width = lpImage.width;
		int screenWidth = displayMetrics.widthPixels;
		// leftPixel is the screen width minus the icon's width from its layout params. For
		// example, a 1080px screen with a 120px icon gives 960, so title columns are 768/96/96 and
		// content columns are 432/336/192.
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
			// Multiplying before dividing keeps integer precision, but each width is truncated.
			// With leftPixel 965 the title columns are 772/96/96, one pixel short of the total.
			lpTitle.width = leftPixel * 80 / 100;
			textView2.setLayoutParams(lpTitle); // 必须设置，这里文本内容还在view内存中，没有View出来

			lpTitle = textView3.getLayoutParams();
			lpTitle.width = leftPixel * 10 / 100;
			textView3.setLayoutParams(lpTitle); // 必须设置

			lpTitle = textView4.getLayoutParams();
			lpTitle.width = leftPixel * 10 / 100;
			textView4.setLayoutParams(lpTitle); // 必须设置

			String title = mListReportBean.get(position).getItemValueBefore();//必填项的表头
			// Titles containing either phrase are shown as plain text. Every other title gets a
			// red "*" prepended and is rendered through Html.fromHtml.
			if (title.contains("龙门同步轴")||title.contains("换刀时间")) {
				textView2.setText(title);
			}else {
				String mustTitle = "<font color='#ea0000'>*</font>" + title;
				textView2.setText(Html.fromHtml(mustTitle));
			}

		} else {
			// Content rows show no icon, but the ImageView keeps its layout width, so the columns
			// still line up with title rows.
			image.setImageBitmap(null);

			ViewGroup.LayoutParams lpContent = textView2
					.getLayoutParams();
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

			// Only content rows are checked here, so a title row's after value keeps its default
			// color.
			boolean number = myStrUtils.isEqualZero(mListReportBean.get(position).getItemValueAfter());

			if (number) {
				textView3.setTextColor(Color.RED);
			}

			// Only the reference column of content rows listens for clicks. The position stored as
			// its tag is what onClick reads back.
			textView4.setOnClickListener(this);
			textView4.setTag(position);
			textView2.setText(mListReportBean.get(position).getItemValueBefore());
		}

		return v;
	}

	@Override
	public void onClick(View v) {
		// The tag is always the Integer set in getView, because only views tagged there register
		// this listener. The position travels to the callback as a one-element string list, for
		// example "4", with the action "reference".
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
