// Stand-in for the JS bridge library (DSBridge): a WebView whose page calls the Java API object's @JavascriptInterface methods through _dsbridge.call(method, args).
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class DWebView extends WebView {

    private Object javascriptInterface;

    public DWebView(Context context) {
        super(context);
        super.addJavascriptInterface(this, "_dsbridge");
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addJavascriptInterface(this, "_dsbridge");
    }

    /** The object whose @JavascriptInterface methods the page may call. */
    public void setJavascriptInterface(Object object) {
        javascriptInterface = object;
    }

    /**
     * What the page calls: args is {"data": argument, "_dscbstub": name of the page's callback}.
     * A method (data) answers at once, {"code":0,"data":value}; a method (data, CompletionHandler)
     * answers later by calling the page's callback with the completed value. code -1: no such
     * method, or it failed.
     */
    @JavascriptInterface
    public String call(String methodName, String args) {
        try {
            JSONObject arg = new JSONObject(args);
            Object data = arg.isNull("data") ? null : arg.get("data");
            final String callback = arg.optString("_dscbstub", null);
            Method method = find(methodName, callback != null);
            if (method == null) {
                return reply(-1, null);
            }
            method.setAccessible(true);
            if (data != null && method.getParameterTypes()[0] == JSONObject.class && !(data instanceof JSONObject)) {
                data = new JSONObject().put("data", data);
            }
            if (callback == null) {
                return reply(0, method.invoke(javascriptInterface, data));
            }
            method.invoke(javascriptInterface, data, new CompletionHandler() {
                @Override
                public void complete(Object result) {
                    final String script = "javascript:" + callback + "(" + JSONObject.quote(String.valueOf(result)) + ")";
                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadUrl(script);
                        }
                    });
                }
            });
            return reply(0, null);
        } catch (Exception e) {
            Log.e("DWebView", "call " + methodName, e);
            return reply(-1, null);
        }
    }

    private Method find(String name, boolean async) {
        if (javascriptInterface == null) {
            return null;
        }
        for (Method method : javascriptInterface.getClass().getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            boolean asyncForm = types.length == 2 && types[1] == CompletionHandler.class;
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                    && (async ? asyncForm : types.length == 1)) {
                return method;
            }
        }
        return null;
    }

    private static String reply(int code, Object data) {
        try {
            return new JSONObject().put("code", code).put("data", data == null ? JSONObject.NULL : data).toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }
}
