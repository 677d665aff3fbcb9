/*
 * Asks the Dalvik runtime, through reflection, to set this process's minimum heap size, and
 * returns false if the class or method is missing or the call throws.
 */
package cn.com.valrerix.android.clearmaster.tools;

import java.lang.reflect.Method;

public class VMRuntimeUtil {

    private final static String TAG = "VMRuntimeUtil";
    

    /**
     * 设置该进程的内存占用 最低
     * @param minHeapSize 最小内存
     * @return boolean设置成功或失败
     */
    public static boolean setMinimumVMHeapSize(long minHeapSize){
        boolean isSetSucess = true;
        
        try {
            Class<?> vmCls = Class.forName("dalvik.system.VMRuntime");
            Method getRtMethod = vmCls.getMethod("getRuntime");
            Method setMiniHeapMethod = vmCls.getMethod("setMinimumHeapSize", long.class);
            
            // getRuntime is static, so it is invoked with a null receiver.
            Object rtObj = getRtMethod.invoke(null);
            setMiniHeapMethod.invoke(rtObj, minHeapSize);
        } catch (Exception e) {
            isSetSucess = false;
        } 
        
        return isSetSucess;
    }
}
