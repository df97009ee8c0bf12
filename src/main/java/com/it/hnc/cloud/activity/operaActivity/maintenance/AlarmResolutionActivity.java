/*
 * Shows one alarm's solution in read-only fields and lets the user page through the whole solution
 * list with previous and next buttons. The list and the starting index come from the launching
 * intent. onCreate renders that entry and disables whichever button sits at an end of the list,
 * and onClick moves listPosition by one and renders again. setData reads listPosition for the
 * title, so the index must change before each call to it.
 */
package com.it.hnc.cloud.activity.operaActivity.maintenance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.maintenanceBean.AlarmResolutionBean;
import com.it.hnc.cloud.ui.Widget.ExpandTextViewImg;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_alarm_resolution)
public class AlarmResolutionActivity extends Activity implements View.OnClickListener{

    private AlarmResolutionBean alarmResolution;

    @ViewInject(R.id.iv_left_icon)
    private ImageView alarm_resolution_back;

    @ViewInject(R.id.alarm_resolution_pre)
    private Button alarm_resolution_pre;

    @ViewInject(R.id.alarm_resolution_next)
    private Button alarm_resolution_next;

    @ViewInject(R.id.linear_pre_next)
    private LinearLayout linear_pre_next;

    @ViewInject(R.id.txt_title)
    private TextView txt_title;

    @ViewInject(R.id.resolution_no)
    private EditText resolution_no;

    /*新增编号*/
    @ViewInject(R.id.resolution_no_item)
    private EditText resolution_no_item;

    @ViewInject(R.id.resolution_cause)
    private EditText resolution_cause;

    @ViewInject(R.id.resolution_content)
    private EditText resolution_content;

    @ViewInject(R.id.alarm_resolution)
    private EditText alarm_resolution;

    @ViewInject(R.id.resolution_response)
    private EditText resolution_response;

    @ViewInject(R.id.resolution_ref)
    private EditText resolution_ref;

    @ViewInject(R.id.resolution_collapsing)
    private ExpandTextViewImg resolution_collapsing;

    private List<AlarmResolutionBean.DataBean> listBean;

    /**
     * Index into listBean of the entry on screen. onCreate replaces it with the intent's
     * "position" extra, which defaults to 0 when absent.
     */
    private int listPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);

        /*获取解析问题列表*/
        alarmResolution = getIntent().getParcelableExtra("alarmResolution");

        /*获取列表当前位置*/
        listPosition = getIntent().getIntExtra("position",0);
        // listBean is the bean's own data list, so the buttons page over the same entries, in the
        // same order, that the list screen showed.
        listBean = alarmResolution.getData();
        setData(listBean.get(listPosition));

        // The two end checks are independent, so a one-entry list (size 1, position 0) leaves both
        // buttons disabled from the start.
        if(listPosition == (listBean.size()-1)){
            alarm_resolution_next.setEnabled(false);
        }

        if(listPosition == 0){
            alarm_resolution_pre.setEnabled(false);
        }

        txt_title.setVisibility(View.VISIBLE);
        linear_pre_next.setVisibility(View.VISIBLE);

        // The text fields are disabled so the solution can be read but not edited.
        // alarm_resolution is disabled in setData instead, because it is shown there.
        resolution_no.setEnabled(false);


        resolution_cause.setEnabled(false);
        resolution_content.setEnabled(false);
        resolution_response.setEnabled(false);
        resolution_ref.setEnabled(false);

        /*新增编号，屏蔽*/
        resolution_no_item.setVisibility(View.GONE);
        /*给按钮添加监听*/
        alarm_resolution_back.setOnClickListener(this);
        alarm_resolution_pre.setOnClickListener(this);
        alarm_resolution_next.setOnClickListener(this);
    }

    /**
     * Fills every field from one entry. The solution text goes into the plain alarm_resolution
     * field, and the expandable resolution_collapsing view is hidden.
     */
    private void setData(AlarmResolutionBean.DataBean alarmBean) {

        /*借用id,这里显示的是报警编码*/
        resolution_no.setText(alarmBean.getAlarmid());

        resolution_cause.setText(alarmBean.getReason());
        resolution_content.setText(alarmBean.getData());
        String resolutionStr = alarmBean.getSolution();

        resolution_collapsing.setVisibility(View.GONE);
        alarm_resolution.setText(resolutionStr);
        alarm_resolution.setVisibility(View.VISIBLE);
        alarm_resolution.setEnabled(false);



        resolution_response.setText(alarmBean.getRespond());
        resolution_ref.setText(alarmBean.getReference());
        // The title number is one-based: listPosition 2 is the third entry and shows the suffix 3.
        txt_title.setText("故障解决方案"+(listPosition +1));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alarm_resolution_pre:
                // The index is decremented before setData so the fields and title both use the new
                // value. The previous button is disabled only on reaching 0, and next is
                // re-enabled because stepping back always leaves a later entry.
                listPosition--;
                if((listPosition) == 0){
                    alarm_resolution_pre.setEnabled(false);
                }
                alarm_resolution_next.setEnabled(true);
                setData(listBean.get(listPosition));
                break;
            case R.id.alarm_resolution_next:
                listPosition++;
                // With size 5, moving from 3 to 4 reaches size-1 and disables next. Previous is
                // re-enabled because index 4 has an earlier entry.
                if(listPosition == (listBean.size()-1)){
                    alarm_resolution_next.setEnabled(false);
                }
                alarm_resolution_pre.setEnabled(true);
                setData(listBean.get(listPosition));
                break;
            case R.id.iv_left_icon:

                finish();
                break;
        }
    }
}
