/*
 * Entry menu that leads to one of the two G-code generators. One onClick switch handles all three
 * clickable views: the back icon closes the screen, and the two buttons open the simple or the
 * complex generator through startActivityUtils.
 */
package com.it.hnc.cloud.activity.operaActivity.gCode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.utils.startActivityUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * G代码生成入口：简单或复杂
 */
@ContentView(R.layout.activity_gcode_create_main)
public class gCodeCreateMainActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.iv_left_icon)
    private ImageView iv_left_icon;
    @ViewInject(R.id.txt_title)
    private TextView txt_title;
    @ViewInject(R.id.gcode_simple_btn)
    private Button gcode_simple_btn;
    @ViewInject(R.id.gcode_complex_btn)
    private Button gcode_complex_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content is set; x.view().inject sets the
        // layout from @ContentView, so this order is required or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        txt_title.setText("G代码生成");
        txt_title.setVisibility(View.VISIBLE);
        iv_left_icon.setOnClickListener(this);
        gcode_simple_btn.setOnClickListener(this);
        gcode_complex_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not in the switch fall to default and are ignored, so a new button must get its own
        // case here.
        switch (v.getId()) {
            case R.id.iv_left_icon:
                finish();
                break;
            case R.id.gcode_simple_btn:
                new startActivityUtils().toGCodeCreateSimpleActivity(this);
                break;
            case R.id.gcode_complex_btn:
                new startActivityUtils().toGCodeCreateComplexActivity(this);
                break;
            default:
                break;
        }
    }
}
