/*
 * Shows a popup form for registering either a factory or a user, inflated from
 * popwindow_archive_register_factory. The title shows the given name. The name, manager and phone
 * labels are rendered from HTML with a red asterisk marking them as required. In factory mode the
 * manager, phone and address rows are hidden, leaving only the name. Both buttons go to the
 * caller's one click listener, which reads the public input fields.
 */
package com.it.hnc.cloud.ui.PopWindows;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.it.hnc.cloud.R;
import com.it.hnc.cloud.ui.DropEditText.LineEditText;

public class archiveRegisterFactoryUserPop extends PopupWindow{
    private View view;
    private TextView price_title;
    /**
     * These fields are public so the caller's click listener can read what was entered.
     */
    public LineEditText factory_user_name;
    public LineEditText factory_user_manager;
    public LineEditText factory_user_phone; //手机号
    public LineEditText factory_user_address;
    private LinearLayout linear_manager,linear_phone,linear_address; //管理者，手机号，地址

    private TextView factory_user_txt_name,factory_user_txt_manager,factory_user_txt_phone; //名称，管理者，手机号

    private Button btn_cancel_pop;
    private Button btn_save_pop;
    private Context mContext ;
    private String pName;
    private boolean isCreateFactory; //是否新建工厂还是用户
    /**
     * The context must be an Activity because its window and window manager are read below.
     * isCreateFactory only decides which rows are visible.
     */
    public archiveRegisterFactoryUserPop(Activity mContext, View.OnClickListener itemsOnClick,
                                         String name, boolean isCreateFactory){
        super();
        this.mContext = mContext ;
        this.pName = name ;
        this.isCreateFactory = isCreateFactory;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.popwindow_archive_register_factory,null);

        price_title         = (TextView)view.findViewById(R.id.price_title);
        factory_user_txt_name = (TextView)view.findViewById(R.id.factory_user_txt_name);
        factory_user_txt_manager = (TextView)view.findViewById(R.id.factory_user_txt_manager);
        factory_user_txt_phone = (TextView)view.findViewById(R.id.factory_user_txt_phone);
        factory_user_name            = (LineEditText)view.findViewById(R.id.factory_user_name);
        factory_user_manager            = (LineEditText)view.findViewById(R.id.factory_user_manager);
        factory_user_phone            = (LineEditText)view.findViewById(R.id.factory_user_phone);
        factory_user_address            = (LineEditText)view.findViewById(R.id.factory_user_address);

        linear_manager = (LinearLayout)view.findViewById(R.id.linear_manager);
        linear_phone = (LinearLayout)view.findViewById(R.id.linear_phone);
        linear_address = (LinearLayout)view.findViewById(R.id.linear_address);

        btn_cancel_pop      = (Button)view.findViewById(R.id.btn_cancel_pop);
        btn_save_pop        = (Button)view.findViewById(R.id.btn_save_pop);

        // String concatenation shows a null name as the text "null" rather than throwing.
        price_title.setText(""+pName);
        // The name field starts empty, so the selection call leaves the cursor at 0.
        factory_user_name.setText("");
        factory_user_name.setSelection(factory_user_name.getText().length());

        // The trailing comma is legal in an array initializer, so the array holds three strings.
        // Each one puts a red asterisk before its label.
        String[] txtStr=new String[]{"<font color='#FF0000'>*</font>名称:","<font color='#FF0000'>*</font>管理者:","<font color='#FF0000'>*</font>手机号:",};
        factory_user_txt_name.setText(Html.fromHtml(txtStr[0]));
        factory_user_txt_manager.setText(Html.fromHtml(txtStr[1]));
        factory_user_txt_phone.setText(Html.fromHtml(txtStr[2]));

        // GONE removes the rows from layout so they take no space. When the flag is false, every
        // row keeps its layout visibility.
        if (isCreateFactory){
            linear_manager.setVisibility(View.GONE);
            linear_phone.setVisibility(View.GONE);
            linear_address.setVisibility(View.GONE);
        }
        //为按钮绑定事件
        btn_save_pop.setOnClickListener(itemsOnClick);
        btn_cancel_pop.setOnClickListener(itemsOnClick);


        this.setOutsideTouchable(true);
        this.setContentView(view);

        Window dialogWindow = mContext.getWindow();
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        dialogWindow.getAttributes();  //获取对话框当前的参数值
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);   //高度自适应内容
        // 80% of the display width, truncated: 1080 px gives 864.
        this.setWidth((int) (d.getWidth() * 0.8));    //宽度设置为屏幕的0.8
        // Focus lets the LineEditText fields take keyboard input.
        this.setFocusable(true);


    }
}
