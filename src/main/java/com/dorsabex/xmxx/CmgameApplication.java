/*
 * Loads the megjb native library when the application process starts.
 */
package com.dorsabex.xmxx;

import android.app.Application;

public class CmgameApplication extends Application {

    @Override
    public void onCreate() {
        // 一些初始化工作
        System.loadLibrary("megjb");
    }
}
