/*
 * Keeps child modules in a LinkedHashMap keyed by runtime class name. The manager is itself a
 * module, so managers can nest. Each lifecycle callback is passed to every registered module in
 * the order it was added. Destroying the manager destroys every child and then empties the
 * registry. Removing one module also destroys it.
 */
package com.lannetec.android.main.tilelayer;

import com.lannetec.android.main.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 模块管理器抽象类.
 *
 */
public abstract class ModuleManager extends BaseModule {
    /** 管理节点列表 */
    protected Map<String, ModuleLifecycle> modules = new LinkedHashMap<String, ModuleLifecycle>();

    public ModuleManager(BaseActivity mBaseObserver) {
        super(mBaseObserver);
    }

    /**
     * 获取模块.
     * 
     * @param module 模块类
     * @return
     */
    public ModuleLifecycle getModule(Class module) {
        // The lookup uses the exact class name, so a module registered as a subclass is not found
        // by its parent class. An unknown class returns null.
        return modules.get(module.getName());
    }

    /**
     * 添加一个新模块.
     * 
     * @param module
     */
    public void addModule(ModuleLifecycle module) {
        // The key is the instance's runtime class. A second module of the same class replaces the
        // first without calling onDestory on it.
        modules.put(module.getClass().getName(), module);
    }

    /**
     * 移除模块.
     * 
     * @param moduleClass
     */
    public void removeModule(Class moduleClass) {
        // The removed module is destroyed here; a class that is not registered is a no-op.
        ModuleLifecycle module = modules.remove(moduleClass.getName());
        if (module != null)
            module.onDestory();
    }

    @Override
    public void onCreate() {
        for (ModuleLifecycle module : modules.values()) {
            module.onCreate();
        }
    }

    @Override
    public void onDestory() {
        for (ModuleLifecycle module : modules.values()) {
            module.onDestory();
        }
        // The registry is cleared only after the loop, so every module is still registered while
        // each one tears down.
        modules.clear();
    }

    @Override
    public void onRestart() {
        for (ModuleLifecycle module : modules.values()) {
            module.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (ModuleLifecycle module : modules.values()) {
            module.onResume();
        }
    }

    @Override
    public void onStop() {
        for (ModuleLifecycle module : modules.values()) {
            module.onStop();
        }
    }
}
