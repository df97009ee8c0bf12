/*
 * Draws a distribution chart for one parameter index. The bucket data, a title and the current
 * tuning value all arrive in the starting Intent. The title is parsed into a label. The buckets
 * become a line of counts, and a second one-point series marks the bucket that holds the current
 * value. Both series, their colours, gradient fills and value flags are then passed to
 * LineChartManager.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.maintenanceBean.ParameterIndexBean;
import com.it.hnc.cloud.ui.MpChartManager.LineChartManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_maint_index_destribute)
public class IndexDistributionActivity extends Activity {

    private String indexTitle = "";
    private String xyzIndex = "";

    @ViewInject(R.id.user_btn_back)
    private ImageView user_btn_back;//返回键
    @ViewInject(R.id.User_midle_title)
    private TextView User_midle_title;//标题文字
    @ViewInject(R.id.index_line_chart)
    private LineChart index_line_chart;//表

    /**
     * Prefix shown on the chart before the current value, for example "当前调机值:" + "27".
     */
    public static String valueStr = "当前调机值:";//色块文字
    @ViewInject(R.id.index_line_legend)
    private TextView index_line_legend;//色块图

    private ParameterIndexBean alarmResolution;

    private String afterValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            // "indexResult" must be present, because setMoreLineRunRate reads its data list
            // without a null check.
            alarmResolution = intent.getParcelableExtra("indexResult");
            indexTitle = intent.getStringExtra("indexTitle");
            afterValue = intent.getStringExtra("afterValue");
        }

        // The title must contain "-". For "A&X-Speed" the label becomes "Speed-X". For
        // "A&I-Speed", "A&D-Speed" or "A-Speed" it is just "Speed".
        String[] titleStr = indexTitle.split("-");
        String[] indexStr = titleStr[0].split("&");
        if (indexStr.length == 2
                && !indexStr[1].equals("I")
                && !indexStr[1].equals("D")) {
            xyzIndex = titleStr[1] + "-" + indexStr[1];
        } else {
            xyzIndex = titleStr[1];
        }

        //标题
        User_midle_title.setText("指标分布图");

        //返回键
        user_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setMoreLineRunRate();

    }

    private void setMoreLineRunRate() {
        // With an empty data list nothing is drawn and the legend text is never set.
        if (alarmResolution.getData().size() != 0) {
            List<ParameterIndexBean.DataBean> indexDataList = alarmResolution.getData();

            List<Boolean> isDrawTextLine = new ArrayList<>();

            List<List<String>> xxValues = new ArrayList<List<String>>();
            List<ArrayList<String>> yyValues = new ArrayList<ArrayList<String>>();
            List<String> xVa = new ArrayList<String>();

            String bottomTitle[] = {xyzIndex + "", "当前调机值"};
            int col[] = {Color.argb(143, 30, 144, 255), Color.argb(143, 255, 0, 17)};
            List<String> macsnName = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            Drawable[] drawables = new Drawable[2];
            List<String> lineXValue = new ArrayList<String>();
            ArrayList<String> lineYValue = new ArrayList<String>();
            for (int i = 0; i < indexDataList.size(); i++) {
                // Each bucket adds its count as a y value and its position as the x value. Its
                // "start～end" range becomes the axis label.
                lineYValue.add(indexDataList.get(i).getNum() + "");
                lineXValue.add(i + "");
                xVa.add(indexDataList.get(i).getStart() + "～" + indexDataList.get(i).getEnd());
            }
            yyValues.add(lineYValue);
            xxValues.add(lineXValue);

            float minLineValue = 0;
            float maxLineValue = 0;
            float afterValueNumber = 0;
            try {
                // The bucket width comes from the first bucket only, so the index below is correct
                // only if all buckets share that width. If any parse fails, the later values stay
                // 0.
                minLineValue = Float.valueOf(indexDataList.get(0).getStart());
                maxLineValue = Float.valueOf(indexDataList.get(0).getEnd());
                afterValueNumber = Float.valueOf(afterValue);
            } catch (Exception e) {

            }
            double lineWidth = Math.abs(maxLineValue - minLineValue);
            int afterIndex = 0;
            // Example: with a first bucket of 10～15 (width 5) and a value of 27, floor((27-10)/5)
            // = 3, so the fourth bucket is marked. A width of 0 leaves index 0.
            if (lineWidth != 0)
                afterIndex = (int) Math.floor((afterValueNumber - minLineValue) / lineWidth);
            // The index is clamped to between 0 and size-1, so a value below the first bucket or
            // past the last one lands on the nearest end bucket.
            afterIndex = Math.max(0, Math.min(afterIndex, lineYValue.size() - 1));

            List<String> pointXValue = new ArrayList<String>();
            ArrayList<String> pointYValue = new ArrayList<String>();
            pointXValue.add(afterIndex + "");
            // A value below the first bucket or past the last is placed on the nearest end
            // bucket.
            pointYValue.add(lineYValue.get(afterIndex) + "");
            yyValues.add(pointYValue);
            xxValues.add(pointXValue);

            // Exactly two series: the bucket line and the marker point. Each is filled with a
            // top-to-bottom gradient from its own colour to a pale tone. The i % 10 index equals i
            // here.
            for (int i = 0; i < 2; i++) {
                colors.add(col[i % 10]);
                isDrawTextLine.add(true);
                int roundRadius = 1;
                int[] colorss = {col[i % 2], Color.argb(47, 250, 250, 210)};
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorss);
                gd.setCornerRadius(roundRadius);
                drawables[i] = gd;

                macsnName.add(bottomTitle[i]);
            }

            showMoreLine(xVa, xxValues, yyValues, macsnName, colors, isDrawTextLine, drawables);
        }
    }

    private void showMoreLine(List<String> xAxiValues, List<List<String>> xxValues, List<ArrayList<String>> yValues, List<String> portraits, List<Integer> colors, List<Boolean> isdwTxt, Drawable[] drawabl) {
        //获取LineChartManager对象
        index_line_legend.setText(xyzIndex);
        // The chart receives the bucket labels, both series, the names "xyzIndex" and "当前调机值", and
        // the "当前调机值:" label joined with the raw value string.
        LineChartManager lin = new LineChartManager(index_line_chart, xAxiValues, xxValues, yValues, portraits, drawabl, colors, isdwTxt, valueStr + afterValue);
        //判断右边y轴是否显示
        lin.setisRightAxis(false);
        //避免折线出现空心
        lin.setisCicleHole(false);
        //设置图表背景色
        lin.setBackColor(getResources().getColor(R.color.encode_view));
        //设置折线图上的文字大小
        lin.setTextSize(10);
        //是否展示原点和折线值
        lin.setDrawValues(false);
        //设置y轴上的条数
        lin.setLabelsToSkip(0);
        //设置底部色块图是否展示
        lin.setLegendEnabled(false);
        //设置是否以最小值作为 y轴开始
        lin.setMinYValues(false);

        // Flags follow the order of yValues: the bucket line hides its values, and the marker
        // point shows its own.
        List<Boolean> isValueFlag = new ArrayList<>();
        isValueFlag.add(false);
        isValueFlag.add(true);
        lin.setValuesFlag(isValueFlag);

        //是否展示渲染
        lin.toShowMoreXAxi();

    }
}
