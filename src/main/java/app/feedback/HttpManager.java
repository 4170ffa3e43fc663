/*
 * Lazily creates one shared wrapper around an HttpAdapter, with network logging switched off, and
 * forwards requests to the adapter's task queue.
 */
package app.feedback;

import android.content.Context;

import com.cs.utils.net.HttpAdapter;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.util.NetLog;

public class HttpManager {
	public static HttpManager instance = null;

	public HttpAdapter adapter = null;
	
	public HttpManager(Context mContext) {
		adapter = new HttpAdapter(mContext);
		NetLog.printLog(false);
	}
	public static void init(Context mContext){
		// Only the first call's context builds the adapter; contexts passed in later calls are
		// ignored.
		if (instance == null) {
			instance = new HttpManager(mContext);
		}
	}
	/**
	 * 单一实例
	 */
	public static HttpManager getInstance(Context mContext) {
		init(mContext);
		return instance;
	}

	/**
	 * 添加一个请求，加入队列
	 * 
	 * @param mRequest
	 * @see HttpAdapter#addTask(THttpRequest)
	 */
	public void addRequest(THttpRequest mRequest) {
		if (adapter != null) {
			adapter.addTask(mRequest);
		}
	}
}
