/*
 * Holds one process-wide static switch for logging; of the three level methods, erro is the one
 * that writes output, sending the message and throwable to the Android error log under the netLog
 * tag when the switch is on.
 */
package com.cs.utils.net.util;

import android.util.Log;

public class NetLog {

    public final static String LOG_LABEL = "netLog";
    /**
     * Starts false, so erro prints nothing until printLog(true) is called; being static, one call
     * affects every caller in the process.
     */
    public static boolean isPrintLog = false; 
    
    
    /**
     * <default false> 设置是否打印log
     * @param true or false
     */
    public static void printLog(boolean isPrintLog) {
        NetLog.isPrintLog = isPrintLog;
    }
    
    /***
     * <default false> 是否打印log
     * @return true or false
     */
    public static boolean isPrintLog() {
        return isPrintLog;
    }
    
    public static void info(String info, Throwable tr) {  
        if (isPrintLog){
        }
    }  
  
    public static void debug(String info, Throwable tr) {  
        if (isPrintLog){
        }
    }  
  
    public static void erro(String info, Throwable tr) {  
        if (isPrintLog){
            Log.e(LOG_LABEL, info, tr);
        }
    }  
    
}
