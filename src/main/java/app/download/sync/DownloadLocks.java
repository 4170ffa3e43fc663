/*
 * Serializes work per numeric id: acquire blocks until no other caller holds the same id, and
 * release lets the next waiter in. Each id gets a fair one-permit Semaphore in a map guarded by
 * mLock. A count per id tracks callers that entered acquire and have not yet released, and the
 * entry is dropped when the last one leaves. Pair each acquire with one release for the same id on
 * the same instance, usually the one from getInstance.
 */
package app.download.sync;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

/**
 * 下载锁，用于同步
 */
public class DownloadLocks {
	public static DownloadLocks sInstance;
	public HashMap<Long, Semaphore> mSemaphores;
	public byte[] mLock;
	/**
	 * Counts callers per id, including ones still blocked in acquire, so release knows whether
	 * anyone else still needs the semaphore.
	 */
	private final HashMap<Long, Integer> mRefCounts = new HashMap<Long, Integer>();

	public static synchronized DownloadLocks getInstance() {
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
			Integer count = mRefCounts.get(antId);
			// Counted before blocking, so a waiter keeps the entry alive while the current holder
			// releases.
			mRefCounts.put(antId, count == null ? 1 : count + 1);
		}
		try {
			semaphore.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// On interrupt the caller still waits for the permit, so its later release stays
			// balanced, and then restores the thread's interrupt flag.
			semaphore.acquireUninterruptibly();
			Thread.currentThread().interrupt();
		}
	}

	public void release(long antId) {
		synchronized (mLock) {
			Semaphore semaphore = mSemaphores.get(antId);
			if (semaphore != null) {
				semaphore.release();
				// 如果没有其他调用者在使用，则删除该semaphore
				Integer count = mRefCounts.get(antId);
				// A count of 1 means this caller is the last user, so the entry goes; e.g. two
				// callers on id 7 give count 2, the holder's release leaves 1 and keeps the
				// semaphore for the waiter.
				if (count == null || count <= 1) {
					mSemaphores.remove(antId);
					mRefCounts.remove(antId);
				} else {
					mRefCounts.put(antId, count - 1);
				}
			}
		}
	}
}
