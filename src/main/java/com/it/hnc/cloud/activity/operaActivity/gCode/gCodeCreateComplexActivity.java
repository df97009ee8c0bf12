/*
 * Turns the simple G-code generator into one that also changes tools and runs the spindle, by
 * overriding its two hook methods. The parent's createGCode puts startBlock's tool change and
 * spindle start before the first move, and endBlock's spindle stop before M30. The rest comes from
 * the parent: its click handling, point parsing and error toast.
 */
package com.it.hnc.cloud.activity.operaActivity.gCode;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.it.hnc.cloud.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 复杂G代码生成：在简单生成的基础上加换刀和主轴启停
 */
public class gCodeCreateComplexActivity extends gCodeCreateSimpleActivity {
    @ViewInject(R.id.gcode_tool_et)
    private EditText gcode_tool_et;
    @ViewInject(R.id.gcode_speed_et)
    private EditText gcode_speed_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it replaces the title the parent has just set.
        txt_title.setText("复杂G代码生成");
        gcode_tool_et.setVisibility(View.VISIBLE);
        gcode_speed_et.setVisibility(View.VISIBLE);
    }

    @Override
    protected String startBlock() {
        // An empty or non-integer tool or speed makes parseInt throw NumberFormatException, which
        // the parent's onClick catches and shows as its toast. Example: tool 3 and speed 1200 give
        // "T3 M06\nS1200 M03\n".
        return "T" + Integer.parseInt(gcode_tool_et.getText().toString()) + " M06\nS"
                + Integer.parseInt(gcode_speed_et.getText().toString()) + " M03\n";
    }

    @Override
    protected String endBlock() {
        return "M05\n";
    }
}
