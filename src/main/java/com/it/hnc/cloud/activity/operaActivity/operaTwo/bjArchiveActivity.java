/*
 * Lets the user edit a machine's archive in five drop-down text fields, submit it to the server,
 * and attach a cropped picture for the currently selected machine. Each field keeps a history list
 * in a StoreQueue. The lists are loaded as JSON from the "data" SharedPreferences when the
 * activity is created and written back after the archive reply or an error. The HTTP callbacks
 * store text in m_result_str and post message ids to mHandler, which shows toasts, updates the
 * upload label, saves the history or starts the image post. The picture flow runs from the pick
 * dialog, through the crop steps in onActivityResult, to doUploadFile, and then uploadFile sends
 * the image as Base64.
 */
package com.it.hnc.cloud.activity.operaActivity.operaTwo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.hnc.cloud.Global.GlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.bean.operaTwoBJ.NCArchives;
import com.it.hnc.cloud.ui.DropEditText.DropEditText;
import com.it.hnc.cloud.utils.ImageUtils;
import com.it.hnc.cloud.utils.NetworkUtils.NetworkUtils;
import com.it.hnc.cloud.utils.OSUtils;
import com.it.hnc.cloud.utils.Queue.StoreQueue;
import com.it.hnc.cloud.utils.SharedPreferencesHelper;
import com.it.hnc.cloud.utils.pictureHelper;
import com.it.hnc.cloud.utils.screenshots.screenshots;
import com.it.hnc.cloud.utils.uploadFile.UploadUtil;
import com.it.hnc.cloud.view.slidebackActivity.SlideBackActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bjArchiveActivity extends SlideBackActivity implements View.OnClickListener, UploadUtil.OnUploadProcessListener {
    /**
     * Static, so every instance of this activity shares one client; both the archive update and
     * the Base64 image post go through it.
     */
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    /**
     * In order, the five fields feed the request params MacNumb, MacType, MacName, City and
     * Address, and history indexes 0 to 4 in writeBufferToDatabase.
     */
    private DropEditText mEditText1;
    private DropEditText mEditText2;
    private DropEditText mEditText3;
    private DropEditText mEditText4;
    private DropEditText mEditText5;
    private TextView mTitleView;
    private Button mButtonUploadPic;
    private Button mButtonOk;
    private Button mButtonCancel;
    /**
     * Filled from the intent extra "NC_SERIAL_KEY" in setupEditText and used only to prefill the
     * fields; it is null when no extra was passed.
     */
    private NCArchives.DataBean mDataBean;
    private ImageView mBtnBack;
    private ImageView mImgPicZoom;
    private TextView mTextPicUploadResult;
    private ProgressDialog mProgressDialog;
    /**
     * Read once in initView; a null or empty value makes onClick refuse the picture upload.
     */
    private String mMacSN;

    /**
     * One history queue per field: mQueueBuffer1 to 5 pair with mEditText1 to 5 and with the
     * preference keys MAC_NUMBER, MAC_MODEL, MAC_NAME, MAC_CITY and MAC_AREA.
     */
    private StoreQueue mQueueBuffer1 = new StoreQueue();
    private StoreQueue mQueueBuffer2 = new StoreQueue();
    private StoreQueue mQueueBuffer3 = new StoreQueue();
    private StoreQueue mQueueBuffer4 = new StoreQueue();
    private StoreQueue mQueueBuffer5 = new StoreQueue();

    /**
     * Hands text from a callback to mHandler, such as a raw response, a MsgDesc, an exception
     * string or an error prompt; it holds only the latest value, so a later callback overwrites
     * text not yet shown.
     */
    private String m_result_str;
    /**
     * Used as the single dropdown row when a field's queue is empty.
     */
    private final String STR_NO_DATA = "没有历史编辑数据";

    /**
     * All ids share one switch in mHandler, so each value must differ from every other id,
     * including the ones below.
     */
    private final int MSG_ID_UPLOAD_FILE = 161;
    private final int MSG_ID_UPLOAD_FILE_DONE = 162;
    private final int MSG_ID_UPLOAD_FILE_INIT_PROCESS = 163;
    private final int MSG_ID_UPLOAD_FILE_IN_PROGRESS = 164;

    private final int MSG_ID_SEND_ARCHIVE_SUCCESS = 1;
    private final int MSG_ID_SEND_ARCHIVE_FAILURE = 2;
    private final int MSG_ID_UPLOAD_FILE_SUCCESS = 3;
    private final int MSG_ID_UPLOAD_FILE_FAILURE = 4;
    private final int MSG_ID_SAVE_DATA = 5;
    private final int MSG_ID_SHOW_ERROR = 224;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initQueueBuffer must run before initView, because binding_adapter copies each queue's
        // contents when it binds; setupEditText needs the fields that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_archive_layout);

        initQueueBuffer();
        initView();
        setupEditText();
    }

    //上传文件异步回调函数
    @Override
    public void onUploadDone(int responseCode, String message) {
        // Forwards the response code in arg1 and the message in obj to mHandler as
        // MSG_ID_UPLOAD_FILE_DONE.
        mProgressDialog.dismiss();
        Message msg = Message.obtain();
        msg.what = MSG_ID_UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    /**
     * Registers this activity as the UploadUtil listener before starting, so initUpload,
     * onUploadProcess and onUploadDone receive the callbacks; the form carries the machine serial
     * and the stored "User" name, and the file goes under the key "img".
     */
    private void startToUploadFile(String picPath) {
        String RequestURL = "https://api.cnccloud.example/CloudWeb/file_upload.action";
        Map<String, String> params = new HashMap<String, String>();

        updateTextLabel("正在上传中...");
        mProgressDialog.setMessage("正在上传文件...");
        mProgressDialog.show();
        String fileKey = "img";

        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);

        SharedPreferencesHelper spHelper = new SharedPreferencesHelper(this);
        String UserName = (String) spHelper.getValue("User", "");
        params.put("MacSN", mMacSN);
        params.put("Username", UserName);

        uploadUtil.uploadFile(picPath, fileKey, RequestURL, params);
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = MSG_ID_UPLOAD_FILE_IN_PROGRESS;
        msg.arg1 = uploadSize;
        mHandler.sendMessage(msg);
    }

    @Override
    public void initUpload(int fileSize) {
        Message msg = Message.obtain();
        msg.what = MSG_ID_UPLOAD_FILE_INIT_PROCESS;
        msg.arg1 = fileSize;
        mHandler.sendMessage(msg);
    }

    private void updateTextLabel(String str) {
        // The null check lets this run before initView has looked up the label.
        if (mTextPicUploadResult != null) {
            mTextPicUploadResult.setText(str);
        }
    }

    /**
     * Creates each queue, then refills it from its preference key; a key that was never saved
     * reads as "", so that queue stays empty.
     */
    private void initQueueBuffer() {
          if (mQueueBuffer1 != null) mQueueBuffer1.create(5);
          if (mQueueBuffer2 != null) mQueueBuffer2.create(5);
          if (mQueueBuffer3 != null) mQueueBuffer3.create(5);
          if (mQueueBuffer4 != null) mQueueBuffer4.create(5);
          if (mQueueBuffer5 != null) mQueueBuffer5.create(5);

          SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
          String content = pref.getString("MAC_NUMBER", "");
          writeQueueWithBuffer(mQueueBuffer1, content);
          content = pref.getString("MAC_MODEL", "");
          writeQueueWithBuffer(mQueueBuffer2, content);
          content = pref.getString("MAC_NAME", "");
          writeQueueWithBuffer(mQueueBuffer3, content);
          content = pref.getString("MAC_CITY", "");
          writeQueueWithBuffer(mQueueBuffer4, content);
          content = pref.getString("MAC_AREA", "");
          writeQueueWithBuffer(mQueueBuffer5, content);
     }

    /**
     * Expects the shape makeJsonString writes, for example {"MsgCode":0,"Data":["A","B"]}, which
     * calls queue.set("A") and then queue.set("B"). A non-zero MsgCode leaves the queue unchanged.
     * An empty string clears the queue, and the JSON parse that follows throws a JSONException,
     * which the catch logs.
     */
    private void writeQueueWithBuffer(StoreQueue queue, String buffer) {
        if (buffer == null || buffer.equals("")) {
            queue.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(buffer);
            int msgCode = jsonObject.getInt("MsgCode");
            if (msgCode == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    queue.set(jsonArray.getString(i).toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds buff to the queue first, then serialises the whole queue, reading get(0) to
     * get(size-1), into the {"MsgCode":0,"Data":[...]} form that writeQueueWithBuffer reads back.
     * It returns null if the queue is still empty or if building the JSON throws.
     */
    private String makeJsonString(StoreQueue queue, String buff) {
        String result = null;
        queue.set(buff);

        try {
            JSONObject jsonObject = new JSONObject();
            if (queue != null && queue.size() > 0) {
                jsonObject.put("MsgCode", 0);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < queue.size(); i++) {
                     jsonArray.put(queue.get(i));
                }
                jsonObject.put("Data", jsonArray);
                StringBuilder sb = new StringBuilder(jsonObject.toString());
                result = sb.toString();
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Index 0 to 4 chooses both the queue and the preference key; mHandler calls it with exactly
     * those five indexes, one per field.
     */
    private void writeBufferToDatabase(int index, String textbuf) {
        String dbPath = "";
        String result = textbuf;
        switch (index) {
            case 0:
                dbPath = "MAC_NUMBER";
                result = makeJsonString(mQueueBuffer1, textbuf);
                break;
            case 1:
                dbPath = "MAC_MODEL";
                result = makeJsonString(mQueueBuffer2, textbuf);
                break;
            case 2:
                dbPath = "MAC_NAME";
                result = makeJsonString(mQueueBuffer3, textbuf);
                break;
            case 3:
                dbPath = "MAC_CITY";
                result = makeJsonString(mQueueBuffer4, textbuf);
                break;
            case 4:
                dbPath = "MAC_AREA";
                result = makeJsonString(mQueueBuffer5, textbuf);
                break;
        }
        SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString(dbPath, result);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next initQueueBuffer in this process sees the new history.
        editor.apply();
    }

    private void binding_adapter(final DropEditText control, final StoreQueue queue) {
        // The adapter takes a snapshot of the queue when it binds, in initView, so entries added
        // later by MSG_ID_SAVE_DATA do not appear in this dropdown until the activity is created
        // again.
        control.setAdapter(new BaseAdapter() {
             // The instance initializer of this anonymous ArrayList fills the list. An empty queue
             // gives one STR_NO_DATA row, so getCount never returns 0.
             private List<String> mList = new ArrayList<String>() {
                 {
                    if (queue.size() == 0) add(STR_NO_DATA);
                    else {
                         for (int i = 0; i < queue.size(); i++) {
                              add(queue.get(i));
                         }
                    }
                 }
             };

             @Override
             public int getCount() { return mList.size(); }

             @Override
             public Object getItem(int position) { return mList.get(position); }

             // The row position doubles as the item id, since the list has no other stable key.
             @Override
             public long getItemId(int position) { return position; }

             @Override
             public View getView(int position, View convertView, ViewGroup parent) {
                 // View holder: a recycled convertView carries its cached TextView in its tag, so
                 // findViewById runs only when a row is first inflated.
                 Holder holder;
                 if (convertView == null) {
                     holder = new Holder();
                     convertView = getLayoutInflater().inflate(R.layout.popup_menu_item_layout, null);
                     holder.pop_text = (TextView) convertView.findViewById(R.id.tv_popup_menuitem);
                     convertView.setTag(holder);
                 } else {
                     holder = (Holder) convertView.getTag();
                 }
                 holder.pop_text.setText(mList.get(position));
                 return convertView;
             }
             
             class Holder {
                 TextView pop_text;
             }
          });
    }

    /**
     * Looks up every view and attaches the click listener, then binds each field to its history
     * queue, so the queues must already be filled.
     */
    private void initView() {
        mEditText1 = (DropEditText) findViewById(R.id.edit_edittext_row1);
        mEditText1.setOnClickListener(this);
        mEditText2 = (DropEditText) findViewById(R.id.edit_edittext_row2);
        mEditText2.setOnClickListener(this);
        mEditText3 = (DropEditText) findViewById(R.id.edit_edittext_row3);
        mEditText3.setOnClickListener(this);
        mEditText4 = (DropEditText) findViewById(R.id.edit_edittext_row4);
        mEditText4.setOnClickListener(this);
        mEditText5 = (DropEditText) findViewById(R.id.edit_edittext_row5);
        mEditText5.setOnClickListener(this);

        mEditText1.setHintText("请输入设备编号");
        mEditText2.setHintText("请输入设备型号");
        mEditText3.setHintText("请输入设备名称");
        mEditText4.setHintText("请输入省");
        mEditText5.setHintText("请输入市");

        binding_adapter(mEditText1, mQueueBuffer1);
        binding_adapter(mEditText2, mQueueBuffer2);
        binding_adapter(mEditText3, mQueueBuffer3);
        binding_adapter(mEditText4, mQueueBuffer4);
        binding_adapter(mEditText5, mQueueBuffer5);

        mButtonUploadPic = (Button) findViewById(R.id.btn_archive_upload_pic);
        mButtonUploadPic.setOnClickListener(this);

        mButtonOk = (Button) findViewById(R.id.edit_name_edittext_ok);
        mButtonOk.setOnClickListener(this);
        mButtonCancel = (Button) findViewById(R.id.edit_name_edittext_cancel);
        mButtonCancel.setOnClickListener(this);

        mTitleView = (TextView) findViewById(R.id.User_midle_title);
        mTitleView.setText("修改设备档案");

        mBtnBack = (ImageView) findViewById(R.id.user_btn_back);
        mBtnBack.setOnClickListener(this);

        mImgPicZoom = (ImageView) findViewById(R.id.img_mac_upload_pic);
        mTextPicUploadResult = (TextView)findViewById(R.id.tv_pic_upload_flag);

        mProgressDialog = new ProgressDialog(this);
        // Cached for the picture upload only; send_Archive_to_server reads GlobalInfo again when
        // it sends.
        mMacSN = GlobalInfo.getCurrentMacSN();
    }

    //设置EditText内容
    private void setupEditText() {
        // The first three fields are set only when the bean value is non-empty; city and address
        // are copied as they are. equals is called on the first three getters, so they must not
        // return null.
        mDataBean = getIntent().getParcelableExtra("NC_SERIAL_KEY");
        if (mDataBean != null) {
            if (!mDataBean.getMacNumb().equals("")) {
                mEditText1.setText(mDataBean.getMacNumb());
            }
            if (!mDataBean.getMacType().equals("")) {
                mEditText2.setText(mDataBean.getMacType());
            }
            if (!mDataBean.getMacName().equals("")) {
                mEditText3.setText(mDataBean.getMacName());
            }
            mEditText4.setText(mDataBean.getCity());
            mEditText5.setText(mDataBean.getAddress());
        }
    }

    /**
     * Setting the URI to null first makes the ImageView reload, because ImageView skips a URI
     * equal to the current one and the crop output can reuse the same URI. The upload is then
     * posted to mHandler rather than started here.
     */
    private void doUploadFile(Uri fileUri) {
        if (fileUri != null) {
            //preview
            mImgPicZoom.setVisibility(View.VISIBLE);
            mImgPicZoom.setImageURI(null);
            mImgPicZoom.setImageURI(fileUri);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
            sendBroadcast(intent);

            Message msg = Message.obtain();
            msg.what = MSG_ID_UPLOAD_FILE;
            msg.arg1 = 0;
            msg.obj = fileUri;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_archive_upload_pic:
                // A picture can only be attached to a selected machine. Without one, the error
                // text goes through MSG_ID_SHOW_ERROR, which also saves the field history.
                if (mMacSN == null || mMacSN.equals("")) {
                    m_result_str = "仅支持对选定的设备执行上传图片操作，请先在列表界面选择设备";
                    mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
                    break;
                }
                ImageUtils.showImagePickDialog(this);
                break;
            case R.id.edit_name_edittext_ok:
                // If neither Wi-Fi nor another network is connected, the activity stays open.
                // Otherwise finish runs right after the request is posted, so the reply, the toast
                // and the history save arrive through mHandler while the activity is finishing.
                if (checkNetworkValid() == false) {
                    Toast.makeText(this, "请检查网络!", Toast.LENGTH_SHORT).show();
                    return;
                }
                send_Archive_to_server();
                finish();
                break;
            case R.id.edit_name_edittext_cancel:
                finish();
                break;
            case R.id.user_btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5002, 5004 and 5005 resolve the picked image path in three ways, copy it to ImageUtils'
        // current location and start a crop; 5001 crops the current URI directly; 5003 receives
        // the crop result and starts the upload.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5001:
                if (resultCode != Activity.RESULT_CANCELED) {
                    ImageUtils.cropImageUri(this, ImageUtils.getCurrentUri(), null, 450, 337);
                }
                break;
            case 5002:
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (data != null && data.getData() != null) {
                        String srcPath;
                        // On API 19 and later, the picked image's path is resolved by
                        // parseImagePathOnKitKat, and on older versions by
                        // parseImagePathBeforeKitKat.
                        if (Build.VERSION.SDK_INT >= 19) {
                            srcPath = ImageUtils.parseImagePathOnKitKat(this, data);
                        } else {
                            srcPath = ImageUtils.parseImagePathBeforeKitKat(this, data);
                        }
                        ImageUtils.copyImagePath(this, srcPath);
                        ImageUtils.cropImageUri(this, ImageUtils.getCurrentUri(), null, 450, 337);
                    }
                }
                break;
            case 5003:
                if (data != null) {
                    // A null system name becomes "", so equals is never called on null.
                    String romName = OSUtils.getSystem() == null ? "" : OSUtils.getSystem();
                    // MIUI reports a cancelled result even after a successful crop
                    if (resultCode != Activity.RESULT_CANCELED || romName.equals("sys_miui")) {
                        Uri imageUri = ImageUtils.getCurrentUri();
                        doUploadFile(imageUri);
                    }
                }
                break;
            case 5004:
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (data != null && data.getData() != null) {
                        String selectPath = ImageUtils.getFilePath(this, data);
                        ImageUtils.copyImagePath(this, selectPath);
                        ImageUtils.cropImageUri(this, ImageUtils.getCurrentUri(), null, 450, 337);
                    }
                }
                break;
            case 5005:
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (data != null && data.getData() != null) {
                        String selectPath = pictureHelper.getPath(this, data.getData());
                        ImageUtils.copyImagePath(this, selectPath);
                        ImageUtils.cropImageUri(this, ImageUtils.getCurrentUri(), null, 450, 337);
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * Sends the five edited values and fills every other archive field with an empty string, or
     * "0" for OwnFacID and RepairNum.
     */
    private void send_Archive_to_server() {
        RequestParams requestParams = new RequestParams();
        // Reads the serial from GlobalInfo when the request is built, not from mMacSN.
        requestParams.put("MacSN", GlobalInfo.getCurrentMacSN());
        requestParams.put("MacFacInfo", "");
        requestParams.put("MacUser", "");
        requestParams.put("MacNumb", mEditText1.getText().toString());
        requestParams.put("MacGps", "");
        requestParams.put("MacName", mEditText3.getText().toString());
        requestParams.put("MacDetail", "");
        requestParams.put("MacDesc", "");
        requestParams.put("MacInfo", "");
        requestParams.put("Operator", "");
        requestParams.put("Brand", "");
        requestParams.put("OutTime", "");
        requestParams.put("OwnFacID", "0");
        requestParams.put("ProductFact", "");
        requestParams.put("RepairData", "");
        requestParams.put("RepairNum", "0");
        requestParams.put("RepairPhone", "");
        requestParams.put("MacType", mEditText2.getText().toString());
        requestParams.put("City", mEditText4.getText().toString());
        requestParams.put("Address", mEditText5.getText().toString());

        String Path = "https://api.cnccloud.example/CloudWeb/updateArchives.action";
        mAsyncHttpClient.post(Path, requestParams, sendArchiveHandlerCb);
    }

    /**
     * MsgCode 0 posts success and any other code posts failure; both lead to MSG_ID_SAVE_DATA. If
     * MsgCode is missing, the JSONException is logged and no message is posted, so the history is
     * not saved.
     */
    private JsonHttpResponseHandler sendArchiveHandlerCb = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(JSONObject response) {
            m_result_str = response.toString();
            try {
                int retcode = response.getInt("MsgCode");
                if (retcode == 0) {
                    mHandler.sendEmptyMessage(MSG_ID_SEND_ARCHIVE_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(MSG_ID_SEND_ARCHIVE_FAILURE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSuccess(response);
        }

        @Override
        public void onFailure(Throwable throwable) {
            // A transport failure shows the exception text as a toast, and MSG_ID_SHOW_ERROR also
            // saves the history.
            m_result_str = throwable.toString();
            mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            super.onFailure(throwable);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true if either Wi-Fi or any connected network is reported.
     */
    private boolean checkNetworkValid() {
        boolean isWifi = false;
        boolean valid = false;
        isWifi = NetworkUtils.isWifi(this);
        valid = NetworkUtils.isNetworkConnected(this);
        if (isWifi || valid) return true;
        return false;
    }

    /**
     * Built during field initialisation, on the thread that creates the activity, with the
     * no-argument Handler, so it handles messages on that thread's looper; the HTTP and upload
     * callbacks reach the views only through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_SEND_ARCHIVE_SUCCESS:
                    // The save is posted, not called, so it runs after this toast once the current
                    // message is done.
                    mHandler.sendEmptyMessage(MSG_ID_SAVE_DATA);
                    Toast.makeText(bjArchiveActivity.this, "上传档案成功", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ID_SEND_ARCHIVE_FAILURE:
                    mHandler.sendEmptyMessage(MSG_ID_SAVE_DATA);
                    Toast.makeText(bjArchiveActivity.this, "上传档案失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ID_UPLOAD_FILE_SUCCESS:
                    updateTextLabel(m_result_str);
                    Toast.makeText(bjArchiveActivity.this, "上传文件成功", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ID_UPLOAD_FILE_FAILURE:
                    updateTextLabel(m_result_str);
                    Toast.makeText(bjArchiveActivity.this, "上传文件失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ID_SAVE_DATA:
                     // Each call adds the field's current text to its queue and rewrites that
                     // field's preference key; how duplicate or excess entries are treated depends
                     // on StoreQueue.set.
                     writeBufferToDatabase(0, mEditText1.getText().toString());
                     writeBufferToDatabase(1, mEditText2.getText().toString());
                     writeBufferToDatabase(2, mEditText3.getText().toString());
                     writeBufferToDatabase(3, mEditText4.getText().toString());
                     writeBufferToDatabase(4, mEditText5.getText().toString());
                    break;
                case MSG_ID_UPLOAD_FILE:
                    // The Uri in msg.obj is read, but the uploaded path comes from
                    // ImageUtils.outPutImageFile.
                    Uri fileUri = (Uri) msg.obj;
                    String fileUriString = ImageUtils.outPutImageFile.getPath();
                    uploadFile(fileUriString);
                    break;
                case MSG_ID_SHOW_ERROR:
                    // Every error path saves the field history before it shows m_result_str.
                    mHandler.sendEmptyMessage(MSG_ID_SAVE_DATA);
                    Toast.makeText(bjArchiveActivity.this, m_result_str, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    //上传图片文件jsonhttpresponseCb
    private JsonHttpResponseHandler uploadFileHandlerCb = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(JSONObject response) {
            try {
                int retcode = response.getInt("MsgCode");
                m_result_str = response.getString("MsgDesc");
                if (retcode == 0) {
                    mHandler.sendEmptyMessage(MSG_ID_UPLOAD_FILE_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(MSG_ID_UPLOAD_FILE_FAILURE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSuccess(response);
        }

        @Override
        public void onFailure(Throwable throwable) {
            // A transport failure goes through the same error path as the archive request, which
            // also saves the field history.
            m_result_str = throwable.toString();
            mHandler.sendEmptyMessage(MSG_ID_SHOW_ERROR);
            super.onFailure(throwable);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Encodes at JPEG quality 100. Base64.DEFAULT inserts a line break every 76 characters, so the
     * result has newlines. A null bitmap throws here; uploadFile catches it.
     */
    private String BitmapToBase64String(Bitmap bitmap) {
        //将bitmap转换成字节流形式存在ByteArrayOutputStream 中
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
        //将ByteArrayOutputStream 转换成 byte[]
        byte[] bytes = bao.toByteArray();
        //再按照byte[]转换成base64
        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        return base64;
    }

    /**
     * Decodes the file, shrinks it with screenshots.compressImage, and Base64-encodes it into
     * imgStr. If any step throws, the exception is logged and the request still goes out with an
     * empty imgStr.
     */
    private void uploadFile(String filePath) {
        RequestParams requestParams = new RequestParams();

        SharedPreferencesHelper shareHelp = new SharedPreferencesHelper(bjArchiveActivity.this);
        String Username = (String) shareHelp.getValue("User", "");

        String fileBase64Data = "";
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(filePath);
            bmp = screenshots.compressImage(bmp);
            fileBase64Data = BitmapToBase64String(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestParams.put("MacSN", mMacSN);
        requestParams.put("Username", Username);
        requestParams.put("imgStr", fileBase64Data);
        String requestUri = "https://api.cnccloud.example/CloudWeb/fileupload.action";
        mAsyncHttpClient.post(requestUri, requestParams, uploadFileHandlerCb);
    }
}
