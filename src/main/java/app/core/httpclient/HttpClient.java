/*
 * Keeps one process-wide HTTP client whose execute method hands each Call to its dispatcher for
 * scheduling. init stores the application context and turns HTTP logging on, or turns it off when
 * the context is null.
 */
package app.core.httpclient;

import android.content.Context;

import app.core.httpclient.call.Call;

/**
 * HttpClient2是用于发送Http请求的基础类。
 */
public class HttpClient {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    public static volatile HttpClient instance = null;

    public static Context appContext = null;

    public HttpDispatcher dispatcher = new HttpDispatcher();

    public static void init(Context context) {
        if (context == null) {
            setLogEnabled(false);
            return;
        } else {
            appContext = context.getApplicationContext();
        }
        setLogEnabled(true);
    }

    public static void setLogEnabled(boolean enabled) {
        // Enabling before a context is stored throws, so init with a non-null context must come
        // first; disabling always works.
        if (enabled && appContext == null) {
            throw new RuntimeException("开启Http日志上报服务之前未进行初始化");
        }
        HttpLog.setEnabled(enabled);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public HttpDispatcher getDispatcher() {
        return dispatcher;
    }

    public void execute(Call call) {
        dispatcher.enqueue(call);
    }
}
