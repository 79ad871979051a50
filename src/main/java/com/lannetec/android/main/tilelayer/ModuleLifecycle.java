/*
 * Five lifecycle callbacks a module implements to follow its activity.
 */
package com.lannetec.android.main.tilelayer;

public interface ModuleLifecycle {
     void onCreate();

     void onRestart();

     void onResume();

     void onStop();

     void onDestory();
}
