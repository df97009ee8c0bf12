/*
 * Shows the software license and usage agreement screen. xUtils injects the layout and the three
 * views named in the annotations, the title text is set, and the back image just finishes the
 * activity, returning to the screen that opened it.
 */
package com.it.hnc.cloud.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hnc.cloud.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_register_protol)
public class agreeProtolActivity extends Activity {
    @ViewInject(R.id.register_back)
    private ImageView register_back;
    @ViewInject(R.id.txt_protocol)
    private TextView txt_protocol;
    @ViewInject(R.id.title_text)
    private TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before inject because injection applies the @ContentView layout, and the window
        // feature must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);

        title_text.setText("\u8f6f\u4ef6\u8bb8\u53ef\u53ca\u4f7f\u7528\u534f\u8bae");
        register_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
