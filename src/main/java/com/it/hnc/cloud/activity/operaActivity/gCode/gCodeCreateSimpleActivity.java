/*
 * Builds a milling program from typed text and shows it on the screen. onClick reads the points,
 * the cut depth and the feed and passes them to createGCode. createGCode wraps the moves in a
 * fixed header and footer and calls startBlock and endBlock, which subclasses override to add
 * lines. Any parse error in the points, depth or feed becomes a single toast.
 */
package com.it.hnc.cloud.activity.operaActivity.gCode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 简单G代码生成：按输入的坐标点、切深和进给生成直线插补程序
 */
@ContentView(R.layout.activity_gcode_create)
public class gCodeCreateSimpleActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.iv_left_icon)
    private ImageView iv_left_icon;
    /**
     * Protected so the complex subclass can set its own title.
     */
    @ViewInject(R.id.txt_title)
    protected TextView txt_title;
    @ViewInject(R.id.gcode_points_et)
    private EditText gcode_points_et;
    @ViewInject(R.id.gcode_depth_et)
    private EditText gcode_depth_et;
    @ViewInject(R.id.gcode_feed_et)
    private EditText gcode_feed_et;
    @ViewInject(R.id.gcode_create_btn)
    private Button gcode_create_btn;
    @ViewInject(R.id.gcode_result_txt)
    private TextView gcode_result_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        txt_title.setText("简单G代码生成");
        txt_title.setVisibility(View.VISIBLE);
        iv_left_icon.setOnClickListener(this);
        gcode_create_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_icon:
                finish();
                break;
            case R.id.gcode_create_btn:
                try {
                    // Depth and feed are parsed before createGCode runs, so an empty depth or feed
                    // field throws at once and only the toast appears; the old result text stays
                    // on screen.
                    gcode_result_txt.setText(createGCode(gcode_points_et.getText().toString(),
                            Double.parseDouble(gcode_depth_et.getText().toString()),
                            Integer.parseInt(gcode_feed_et.getText().toString())));
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    Toast.makeText(this, "请按 X,Y 填写坐标点，并填写切深和进给", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 快速定位到第一点，下刀到切深，再依次直线插补经过其余各点，抬刀结束
     */
    protected String createGCode(String points, double depth, int feed) {
        // trim drops leading and trailing whitespace, and the regex takes in the spaces around
        // each newline, so blank lines between points and trailing newlines make no empty entries.
        // An empty field still gives one empty entry, and parsing it throws.
        String[] lines = points.trim().split("\\s*\\n\\s*");
        StringBuilder code = new StringBuilder("O0001\nG90 G54 G17\n").append(startBlock());
        for (int i = 0; i < lines.length; i++) {
            // A line such as "10" has no second value, so xy[1] throws
            // ArrayIndexOutOfBoundsException. Values after the second one, as in "1,2,3", are
            // ignored.
            String[] xy = lines[i].split("\\s*,\\s*");
            String move = "X" + Double.parseDouble(xy[0]) + " Y" + Double.parseDouble(xy[1]);
            if (i == 0) {
                // Example: points "10,20\n30, 40", depth 2 and feed 300 give "G00 X10.0 Y20.0",
                // then "G01 Z-2.0 F300", then "G01 X30.0 Y40.0". Depth is made negative whatever
                // sign was typed, so 2 and -2 both cut to Z-2.0.
                code.append("G00 ").append(move).append("\nG01 Z").append(-Math.abs(depth)).append(" F").append(feed).append("\n");
            } else {
                code.append("G01 ").append(move).append("\n");
            }
        }
        // The retract to Z5.0 comes before endBlock, so in the complex program the spindle stop
        // M05 follows the retract.
        return code.append("G00 Z5.0\n").append(endBlock()).append("M30\n").toString();
    }

    /**
     * Hook for lines placed after the header and before the first move; it is empty here, so the
     * simple program has none.
     */
    protected String startBlock() {
        return "";
    }

    /**
     * Hook for lines placed after the retract and before M30; empty here.
     */
    protected String endBlock() {
        return "";
    }
}
