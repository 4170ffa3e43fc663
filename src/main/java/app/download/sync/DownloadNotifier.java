/*
 * Forwards download state changes to every listener of a DownloadTask2. Each public method logs
 * the event, returns on a null task, and wraps a loop over task.listeners in a Runnable. dispatch
 * sends that Runnable to the main thread or to the executor of CustomThreadExecutorProxy, as the
 * task asks. Listeners are called from that Runnable, not directly from the notifying method.
 */
package app.download.sync;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;

/**
 * 通知 DownloadListener 回调 
 */
public class DownloadNotifier {

	/**
	 * One tag for every log line here, so all events of a download can be filtered together.
	 */
	private final static String TAG = "dydownload";
	
	/** 连接中, connecting() */
	public static void onConnecting(final DownloadTask2 task) {
		// Logged before the null check, so a null task still leaves a log line.
		LogUtils.i(TAG, "NotifyUtil#onConnecting() [" + task + "]");
		
		if (task == null) {
			return;
		}
		// task.listeners is read when the Runnable runs, not now, so listeners added or removed in
		// between are seen by the loop.
		dispatch(task, new Runnable() {
			
			@Override
			public void run() {
				for (DownloadListener listener : task.listeners) {
					listener.onConnecting(task);
				}
			}
		});
	}
	
	/** 已连接, connected() */
	public static void onConnected(final DownloadTask2 task) {
		LogUtils.i(TAG, "NotifyUtil#onConnected() [" + task + "]");
		
		if (task == null) {
			return;
		}
		dispatch(task, new Runnable() {
			
			@Override
			public void run() {
				for (DownloadListener listener : task.listeners) {
					listener.onConnected(task);
				}
			}
		});
	}
	
	/** 开始下载, onStart()*/
	public static void onStart(final DownloadTask2 task) {
		LogUtils.i(TAG, "NotifyUtil#onStart() [" + task + "]");
		
		if (task == null) {
			return;
		}
		dispatch(task, new Runnable() {
			
			@Override
			public void run() {
				for (DownloadListener listener : task.listeners) {
					listener.onStart(task);
				}
			}
		});
	}
	
	/** 下载完成, onComplete() */
	public static void onComplete(final DownloadTask2 task) {
		LogUtils.i(TAG, "NotifyUtil#onComplete() [" + task + "]");
		
		if (task == null) {
			return;
		}
		dispatch(task, new Runnable() {
			
			@Override
			public void run() {
				for (DownloadListener listener : task.listeners) {
					listener.onComplete(task);
				}
			}
		});
	}
	
	/** 下载失败，onFail() */
	public static void onFail(final DownloadTask2 task, final int errorCode, final String errorMsg) {
		// errorCode and errorMsg are captured as finals so the deferred Runnable passes the same
		// values to every listener.
		LogUtils.i(TAG, "NotifyUtil#onFail() errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "], [" + task + "]");
		
		if (task == null) {
			return;
		}
		dispatch(task, new Runnable() {
			
			@Override
			public void run() {
				for (DownloadListener listener : task.listeners) {
					listener.onFail(task, errorCode, errorMsg);
				}
			}
		});
	}
	
	/** 等待重试, onRetry() */
	public static void onRetry(final DownloadTask2 task, final int errorCode, final String errorMsg) {
		LogUtils.i(TAG, "NotifyUtil#onRetry() [" + task + "], errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
		
		if (task == null) {
			return;
		}
		dispatch(task, new Runnable() {
			
			@Override
			public void run() {
				for (DownloadListener listener : task.listeners) {
					listener.onRetry(task, errorCode, errorMsg);
				}
			}
		});
	}
	
	/** 暂停, onPause() */
	public static void onPause(final DownloadTask2 task) {
		LogUtils.i(TAG, "NotifyUtil#onPause() [" + task + "]");
		
		if (task == null) {
			return;
		}
		dispatch(task, new Runnable() {
			
			@Override
			public void run() {
				for (DownloadListener listener : task.listeners) {
					listener.onPause(task);
				}
			}
		});
	}
	
	/** 终止, onStop() */
	public static void onStop(final DownloadTask2 task) {
		LogUtils.i(TAG, "NotifyUtil#onStop() [" + task + "]");
		
		if (task == null) {
			return;
		}
		dispatch(task, new Runnable() {
			
			@Override
			public void run() {
				for (DownloadListener listener : task.listeners) {
					listener.onStop(task);
				}
			}
		});
	}
	
	/** 在队列中等待, onWait() */
	public static void onWait(final DownloadTask2 task) {
		LogUtils.i(TAG, "NotifyUtil#onWait() [" + task + "]");
		
		if (task == null) {
			return;
		}
		dispatch(task, new Runnable() {
			
			@Override
			public void run() {
				for (DownloadListener listener : task.listeners) {
					listener.onWait(task);
				}
			}
		});
	}

	/**
	 * The thread is chosen from task.isNotifyOnUIThread() at dispatch time, so task must be
	 * non-null; each public notifier checks that before calling here.
	 */
	public static void dispatch(DownloadTask2 task, Runnable runnable) {
		if (task.isNotifyOnUIThread()) {
			CustomThreadExecutorProxy.getInstance().runOnMainThread(runnable);
		} else {
			CustomThreadExecutorProxy.getInstance().execute(runnable);
		}
	}
}
