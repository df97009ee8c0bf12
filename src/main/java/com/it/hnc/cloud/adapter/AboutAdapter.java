/*
 * Supplies rows for a list in which each row holds two ImageViews. Each bind fills them through
 * myImageLoader.displayCacheIos, using the Android and iOS image URLs given to the constructor.
 * The list of strings only sets the row count and the value returned by getItem; its contents are
 * never drawn. Rows are recycled through a Hoder stored as the view's tag.
 */
package com.it.hnc.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.utils.myImageLoader;

import java.util.List;

public class AboutAdapter extends BaseAdapter {

    private List<String> mListReportBean = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private String downApkImgUrlAndroid = "";
    private String downApkImgUrlIos = "";

    /**
     * With this constructor both URLs stay empty, and each row shows the bundled download images.
     */
    public AboutAdapter(List<String> listReportBean, Context context) {
        mListReportBean = listReportBean;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public AboutAdapter(List<String> listReportBean, Context context, String downApkImgUrlAndroid, String downApkImgUrlIos) {
        mListReportBean = listReportBean;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.downApkImgUrlAndroid = downApkImgUrlAndroid;
        this.downApkImgUrlIos = downApkImgUrlIos;
    }

    @Override
    public int getCount() {
        // The row count comes only from the list size. Every row shows the same two images,
        // whatever its position.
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

    /**
     * Holds a row's views, so findViewById runs only when the row is first inflated and not on
     * every bind.
     */
    public final class Hoder {
        ImageView setting_about_android;
        ImageView setting_about_ios;
        LinearLayout setting_about_ios_linear;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hoder hoder = null;
        if (convertView == null) {
            hoder = new Hoder();

            // Inflating with a null parent means the row root's XML layout params are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.setting_about_adapter, null);
            hoder.setting_about_android = (ImageView) convertView.findViewById(R.id.setting_about_android);
            hoder.setting_about_ios = (ImageView) convertView.findViewById(R.id.setting_about_ios);
            hoder.setting_about_ios_linear = (LinearLayout) convertView.findViewById(R.id.setting_about_ios_linear);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        // Both loads run on every bind, so a recycled row is reloaded each time. The last argument
        // is 0 for the Android image and 1 for the iOS one.
        myImageLoader.displayCacheIos(hoder.setting_about_android, downApkImgUrlAndroid, false, 0);
        myImageLoader.displayCacheIos(hoder.setting_about_ios, downApkImgUrlIos, false, 1);

        return convertView;
    }

}
