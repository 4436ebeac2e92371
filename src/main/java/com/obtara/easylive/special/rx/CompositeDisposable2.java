/*
 * Holds a set of Disposables so they can be disposed together. Once dispose runs the container
 * stays disposed: its set is dropped, every held item is disposed, and any later add disposes the
 * new item at once and returns false. clear disposes the current items but leaves the container
 * open for more. Each mutating method checks the volatile disposed flag without a lock, then again
 * inside synchronized(this). Item disposal happens after the lock is released.
 */
package com.obtara.easylive.special.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;

public class CompositeDisposable2 implements Disposable, DisposableContainer {

    public static ChangeQuickRedirect changeQuickRedirect;
    volatile boolean disposed;
    /**
     * Created lazily by add when the no-argument constructor was used, and set to null by clear
     * and dispose. Null means empty.
     */
    OpenHashSet<Disposable> resources;

    public CompositeDisposable2() {
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18613, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This unlocked fast path reads the volatile flag. The check is repeated under the lock
        // because dispose may run in between.
        if (this.disposed) {
            return;
        }

        OpenHashSet set;
        synchronized (this) {
            if (this.disposed) {
                return;
            }

            set = this.resources;
            this.resources = null;
        }

        // Runs outside the lock, so the items' dispose code does not hold this container's lock,
        // and other threads can add or delete in the meantime.
        this.disposeAll(set);
    }

    /**
     * Capacity is the item count plus one; for example, 3 items give an OpenHashSet sized 4. A
     * null array or any null item throws NullPointerException, and items before the null have
     * already been added.
     */
    public CompositeDisposable2(@NonNull Disposable... resources) {
        ObjectHelper.requireNonNull(resources, "resources is null");
        this.resources = new OpenHashSet(resources.length + 1);
        Disposable[] items = resources;
        int count = resources.length;

        for (int i = 0; i < count; ++i) {
            Disposable d = items[i];
            ObjectHelper.requireNonNull(d, "Disposable item is null");
            this.resources.add(d);
        }

    }

    @Override
    public boolean add(@NonNull Disposable d) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 18609, new Class[]{Disposable.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        ObjectHelper.requireNonNull(d, "d is null");
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    OpenHashSet set = this.resources;
                    if (set == null) {
                        set = new OpenHashSet<>();
                        this.resources = set;
                    }

                    set.add(d);
                    return true;
                }
            }
        }

        // Reached only when the container is already disposed, whether that was seen before or
        // inside the lock. The item is disposed right away instead of being held.
        d.dispose();
        return false;
    }

    /**
     * Disposes every Disposable in the set and gathers the failures. keys() returns the hash
     * table's slot array, which holds nulls for empty slots, so the instanceof check skips them. A
     * fatal throwable is rethrown at once by throwIfFatal and stops the loop. Otherwise, after all
     * items are tried, a single error is rethrown through wrapOrThrow, and two or more are thrown
     * together as a CompositeException.
     */
    void disposeAll(OpenHashSet<Disposable> set) {
        if (PatchProxy.proxy(new Object[]{set}, this, changeQuickRedirect, false, 18615, new Class[]{OpenHashSet.class}, Void.TYPE).isSupported) {
            return;
        }

        if (set == null) {
            return;
        }

        List<Throwable> errors = null;
        Object[] array = set.keys();
        Object[] items = array;
        int count = array.length;

        for (int i = 0; i < count; ++i) {
            Object o = items[i];
            if (o instanceof Disposable) {

                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList();
                    }

                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }

            throw new CompositeException(errors);
        }
    }


    /**
     * Once true, the flag never goes back to false.
     */
    @Override
    public boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public void dispose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18607, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.disposed) {
            return;
        }

        OpenHashSet set;
        synchronized (this) {
            if (this.disposed) {
                return;
            }

            this.disposed = true;
            set = this.resources;
            this.resources = null;
        }
        this.disposeAll(set);
    }


    /**
     * Takes the item out through delete and disposes it only if it was present. An item that is
     * not held, or any item after dispose, is left untouched and false is returned.
     */
    @Override
    public boolean remove(@NonNull Disposable d) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 18611, new Class[]{Disposable.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (this.delete(d)) {
            d.dispose();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the item without disposing it. Returns false when the container is disposed, when
     * the set was never created, or when the item is not in it. A null item throws before any
     * check.
     */
    @Override
    public boolean delete(@NonNull Disposable d) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 18612, new Class[]{Disposable.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (this.disposed) {
            return false;
        } else {
            synchronized (this) {
                if (this.disposed) {
                    return false;
                } else {
                    OpenHashSet set = this.resources;
                    return set != null && set.remove(d);
                }
            }
        }
    }

    /**
     * Same effect as dispose, with its own patch hook.
     */
    public void disposeNow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18608, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.dispose();
    }

    /**
     * Same value as isDisposed.
     */
    public boolean checkDisposed() {
        return this.disposed;
    }
}
