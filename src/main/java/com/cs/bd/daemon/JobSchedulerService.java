package com.cs.bd.daemon;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import external.daemon.core.strategy.job.JobHelper;

/**
 * Api 21或以上JobScheduler
 */
@TargetApi(21)
public class JobSchedulerService extends JobService {

	public JobHelper mJobHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		mJobHelper = new JobHelper();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mJobHelper != null) {
			mJobHelper.handleStartCommand();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		if (mJobHelper != null) {
			mJobHelper.startJob(params, this, this);
		}
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		if (mJobHelper != null) {
			mJobHelper.stopJob(params);
		}
		return false;
	}

}
