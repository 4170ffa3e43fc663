/*
 * ARouter provider contract that takes one crash message to report.
 */
package com.torvetec.module.common.router.crashlog;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICrashLogReport extends IProvider {
	void reportCrash(String message);
}
