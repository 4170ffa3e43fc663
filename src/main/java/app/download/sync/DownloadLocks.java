package app.download.sync;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

/**
 * 下载锁，用于同步
 */
public class DownloadLocks {
	public static DownloadLocks sInstance;
	/**
	 * One fair single-permit semaphore per id, so at most one caller holds an id at a time and
	 * waiters are served in arrival order.
	 */
	public HashMap<Long, Semaphore> mSemaphores;
	public byte[] mLock;

	public static DownloadLocks getInstance() {
		if (sInstance == null) {
			sInstance = new DownloadLocks();
		}
		return sInstance;
	}

	public DownloadLocks() {
		mSemaphores = new HashMap<Long, Semaphore>();
		mLock = new byte[0];
	}

	public void acquire(long antId) {
		Semaphore semaphore;
		synchronized (mLock) {
			semaphore = mSemaphores.get(antId);
			if (semaphore == null) {
				semaphore = new Semaphore(1, true);
				mSemaphores.put(antId, semaphore);
			}
		}
		// Blocking happens after mLock is released, so a caller waiting on one id never stops
		// others from acquiring or releasing.
		try {
			semaphore.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void release(long antId) {
		synchronized (mLock) {
			Semaphore semaphore = mSemaphores.get(antId);
			if (semaphore != null) {
				semaphore.release();
				// 如果等待队列为空，则删除该semaphore
				if (semaphore.getQueueLength() <= 0) {
					mSemaphores.remove(antId);
				}
			}
		}
	}
}
