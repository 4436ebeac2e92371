/*
 * Builds its value with create on the first get and returns it afterwards, locking the holder so
 * concurrent first calls share one instance.
 */
package com.obtara.easylive.push.huawei;

/**
 * 单例
 */
public abstract class LazySingleton<T> {
    private T instance;
    public abstract T create();
    public final T get() {
        synchronized (this) {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
    }
}
