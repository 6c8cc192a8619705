// Stand-in for DSBridge-Android (wendu.dsbridge), not served here: only the members this app calls.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages call Java objects registered with {@link #addJavascriptObject} by namespace.
 * The page calls {@code _dsbridge.call("namespace.method", JSON.stringify({data: args, _dscbstub: "cbName"}))}.
 * The named object's {@code @JavascriptInterface} method is called with the data as its first argument:
 * a method {@code (arg)} answers at once ({@code {"code":0,"data":result}} as the return value), a method
 * {@code (arg, CompletionHandler)} answers later by calling {@code window[cbName]({"code":0,"data":value})}.
 * An unknown namespace or method gets {@code {"code":-1}}.
 */
public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    /** Runs {@code script} in the page, on the main thread. */
    public void evaluateJavascript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DWebView.super.evaluateJavascript(script, null);
                }
            });
        }
    }

    private static String answer(int code, Object data) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            if (data != null) {
                ret.put("data", data);
            }
        } catch (JSONException ignored) {
        }
        return ret.toString();
    }

    private final class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            int dot = methodName == null ? -1 : methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = dot < 0 ? methodName : methodName.substring(dot + 1);
            Object target = javaScriptObjects.get(namespace);
            if (target == null || name == null) {
                return answer(-1, null);
            }
            Object data = null;
            String callback = null;
            try {
                JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
                data = args.opt("data");
                callback = args.has("_dscbstub") ? args.getString("_dscbstub") : null;
            } catch (JSONException ignored) {
            }
            // Unlike DSBridge, the two-argument form is tried here only when the page sent a
            // callback name, and any @JavascriptInterface method with that name and argument count
            // matches. DSBridge itself looks up (Object, CompletionHandler) first and then
            // (Object), whatever the page sent.
            Method method = callback != null ? find(target, name, 2) : null;
            if (method == null) {
                method = find(target, name, 1);
            }
            if (method == null) {
                return answer(-1, null);
            }
            // Here a parameter of any type is accepted, and data that is not of that type arrives
            // as null. DSBridge only finds methods whose parameter is declared Object.
            Object arg = method.getParameterTypes()[0].isInstance(data) ? data : null;
            try {
                if (method.getParameterTypes().length == 2) {
                    method.invoke(target, arg, new Completion(callback));
                    return answer(0, null);
                }
                return answer(0, method.invoke(target, arg));
            } catch (IllegalAccessException | InvocationTargetException e) {
                return answer(-1, null);
            }
        }

        private Method find(Object target, String name, int paramCount) {
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(name)
                        && method.getParameterTypes().length == paramCount
                        && method.isAnnotationPresent(JavascriptInterface.class)
                        && (paramCount == 1 || method.getParameterTypes()[1] == CompletionHandler.class)) {
                    return method;
                }
            }
            return null;
        }
    }

    private final class Completion implements CompletionHandler<Object> {

        private final String callback;

        Completion(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            evaluateJavascript("try{window[" + JSONObject.quote(callback) + "](" + answer(0, retValue) + ");"
                    + "delete window[" + JSONObject.quote(callback) + "];}catch(e){}");
        }
    }
}
