/*
 * Every public method returns one of two transformers: lifecycle, which binds the stream to an
 * owner and then sets its threads, or withLoading, which adds a loading dialog on top of
 * lifecycle. bindOwner resolves the owner in a fixed order: a View becomes its context, a plain
 * Context is walked back to its Activity, then an RxLifecycle provider is bound by event and an
 * AndroidX LifecycleOwner by its ON_DESTROY event.
 */
package com.obtara.easylive.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obtara.easylive.ui.widget.LoadingDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers for API and timer streams: subscribe on io, observe on the main thread, and end
 * the stream with its owner (an activity at DESTROY, a fragment or dialog fragment at
 * DESTROY_VIEW; a View or Context stands for its activity). An owner without a lifecycle gets the
 * thread switch only. The many names are the ones the screens call.
 */
public class ApiTransformers {

    /**
     * untilDestroy only matters for non-activity providers, where it chooses DESTROY over
     * DESTROY_VIEW; an activity provider ends at DESTROY either way.
     */
    private static <T> ObservableTransformer<T, T> lifecycle(final Object owner, final boolean untilDestroy) {
        // Binding is applied before the thread operators; observeOn placed last means items,
        // errors and completion reach the subscriber on the main thread.
        return upstream -> bindOwner(upstream, owner, untilDestroy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    private static <T> Observable<T> bindOwner(Observable<T> upstream, Object owner, boolean untilDestroy) {
        Object target = owner;
        // A View stands for its context, which the next step may walk back to an activity.
        if (target instanceof View) {
            target = ((View) target).getContext();
        }
        // Only a Context that is neither a provider nor a LifecycleOwner is walked back, so an
        // activity that already is one is used directly. An application context has no activity,
        // ends as null, and gets no binding.
        if (target instanceof Context && !(target instanceof LifecycleProvider) && !(target instanceof LifecycleOwner)) {
            target = findActivity((Context) target);
        }
        // The provider check comes first, so an owner that is both a provider and a LifecycleOwner
        // is bound through RxLifecycle events, not through destroyed.
        if (target instanceof LifecycleProvider) {
            // Every provider that is not an Activity is given a FragmentEvent: DESTROY when
            // untilDestroy is set, otherwise DESTROY_VIEW.
            Object event = target instanceof Activity ? ActivityEvent.DESTROY
                    : untilDestroy ? FragmentEvent.DESTROY : FragmentEvent.DESTROY_VIEW;
            // The cast to LifecycleProvider<Object> lets either event type be passed;
            // bindUntilEvent completes the stream when that event arrives.
            return upstream.compose(((LifecycleProvider<Object>) target).<T>bindUntilEvent(event));
        }
        if (target instanceof LifecycleOwner) {
            // takeUntil completes the stream the first time destroyed emits.
            return upstream.takeUntil(destroyed((LifecycleOwner) target));
        }
        // A null owner, a Context with no activity, or any other object falls through here and
        // gets only the thread switch.
        return upstream;
    }

    /**
     * Emits each ON_DESTROY of the owner and never completes on its own; takeUntil needs only the
     * first item.
     */
    private static Observable<Lifecycle.Event> destroyed(final LifecycleOwner owner) {
        return Observable.<Lifecycle.Event>create(emitter -> {
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            // addObserver runs on the main thread through the subscribeOn below, as the AndroidX
            // lifecycle registry expects.
            owner.getLifecycle().addObserver(observer);
            // Disposal, including the one takeUntil performs when it completes, removes the
            // observer so the owner does not keep holding it.
            emitter.setCancellable(() -> owner.getLifecycle().removeObserver(observer));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private static Activity findActivity(Context context) {
        // Follows base contexts through wrappers until it meets an Activity; a chain that reaches
        // a non-wrapper gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows a loading dialog on the owner's activity from subscription until the stream ends.
     */
    private static <T> ObservableTransformer<T, T> withLoading(final Object owner) {
        return upstream -> {
            // A Fragment is swapped for its activity, which is null while the fragment is not
            // attached; in that case no dialog is shown.
            Object target = owner instanceof View ? ((View) owner).getContext() : owner;
            if (target instanceof androidx.fragment.app.Fragment) {
                target = ((androidx.fragment.app.Fragment) target).getActivity();
            }
            // The activity only hosts the dialog; the lifecycle binding below still uses the
            // original owner.
            final Activity activity = target instanceof Context ? findActivity((Context) target) : null;
            // Observable.wrap turns the transformer's ObservableSource result into an Observable,
            // so the dialog operators can be chained onto it.
            Observable<T> bound = Observable.wrap(ApiTransformers.<T>lifecycle(owner, false).apply(upstream));
            if (activity == null) {
                // With no activity to show the dialog on, the stream keeps its lifecycle binding
                // and thread switch but gets no dialog.
                return bound;
            }
            // A one-element array lets the subscribe and finally lambdas share the dialog and
            // reset it.
            final LoadingDialog[] dialog = new LoadingDialog[1];
            return bound
                    .doOnSubscribe(d -> {
                        // A finishing activity gets no dialog, and doFinally then finds null and
                        // does nothing.
                        if (!activity.isFinishing()) {
                            dialog[0] = new LoadingDialog(activity);
                            // Cancelable, so the user can close the dialog before the stream ends;
                            // doFinally then finds it no longer showing.
                            dialog[0].setCancelable(true);
                            dialog[0].show();
                        }
                    })
                    .doFinally(() -> {
                        // doFinally runs after completion, error or disposal, so the dialog closes
                        // however the stream ends, including when the owner's lifecycle ends it.
                        if (dialog[0] != null && dialog[0].isShowing()) {
                            dialog[0].dismiss();
                        }
                        // Cleared so a later subscription starts without a stale dialog.
                        dialog[0] = null;
                    });
        };
    }

    /**
     * Like most names below, this is lifecycle(owner, false): fragments end at DESTROY_VIEW.
     */
    public static <T> ObservableTransformer<T, T> bindLifecycle(Object owner) {
        return lifecycle(owner, false);
    }

    public static <T> ObservableTransformer<T, T> bindToLifecycle(Object owner) {
        return lifecycle(owner, false);
    }

    public static <T> ObservableTransformer<T, T> bind(Object owner) {
        return lifecycle(owner, false);
    }

    public static <T> ObservableTransformer<T, T> bindApiLifecycle(Object owner) {
        return lifecycle(owner, false);
    }

    public static <T> ObservableTransformer<T, T> lifecycleTransformer(Object owner) {
        return lifecycle(owner, false);
    }

    public static <T> ObservableTransformer<T, T> composeWithLifecycle(Object owner) {
        return lifecycle(owner, false);
    }

    public static <T> ObservableTransformer<T, T> applyLifecycle(Object owner) {
        return lifecycle(owner, false);
    }

    public static <T> ObservableTransformer<T, T> applyDefault(Object owner) {
        return lifecycle(owner, false);
    }

    public static <T> ObservableTransformer<T, T> defaultTransformer(Object owner) {
        return lifecycle(owner, false);
    }

    public static <T> ObservableTransformer<T, T> applySchedulers(Object owner) {
        return lifecycle(owner, false);
    }

    public static <T> ObservableTransformer<T, T> composeOnMain(Object owner) {
        return lifecycle(owner, false);
    }

    /**
     * A tag is resolved like any other owner: a View, Context or lifecycle object binds, and
     * anything else only switches threads.
     */
    public static <T> ObservableTransformer<T, T> bindToTag(Object tag) {
        return lifecycle(tag, false);
    }

    /**
     * Accepts any object despite the name; a fragment passed here still ends at DESTROY_VIEW.
     */
    public static <T> ObservableTransformer<T, T> bindActivity(Object activity) {
        return lifecycle(activity, false);
    }

    public static <T> ObservableTransformer<T, T> bindToActivity(Object activity) {
        return lifecycle(activity, false);
    }

    public static <T> ObservableTransformer<T, T> forActivity(Object activity) {
        return lifecycle(activity, false);
    }

    public static <T> ObservableTransformer<T, T> activityTransformer(Object activity) {
        return lifecycle(activity, false);
    }

    public static <T> ObservableTransformer<T, T> bindLiveActivity(Object activity) {
        return lifecycle(activity, false);
    }

    public static <T> ObservableTransformer<T, T> forLiveActivity(Object activity) {
        return lifecycle(activity, false);
    }

    /**
     * A fragment that is a provider ends at DESTROY_VIEW; use bindDestroyLifecycle to keep the
     * stream until DESTROY.
     */
    public static <T> ObservableTransformer<T, T> bindFragment(Object fragment) {
        return lifecycle(fragment, false);
    }

    public static <T> ObservableTransformer<T, T> bindToFragment(Object fragment) {
        return lifecycle(fragment, false);
    }

    public static <T> ObservableTransformer<T, T> forFragment(Object fragment) {
        return lifecycle(fragment, false);
    }

    public static <T> ObservableTransformer<T, T> bindSyncFragment(Object fragment) {
        return lifecycle(fragment, false);
    }

    public static <T> ObservableTransformer<T, T> bindFragmentLifecycle(Object fragment) {
        return lifecycle(fragment, false);
    }

    public static <T> ObservableTransformer<T, T> bindToFragmentLifecycle(Object fragment) {
        return lifecycle(fragment, false);
    }

    public static <T> ObservableTransformer<T, T> bindDialogFragment(Object dialog) {
        return lifecycle(dialog, false);
    }

    public static <T> ObservableTransformer<T, T> bindToDialogFragment(Object dialog) {
        return lifecycle(dialog, false);
    }

    /**
     * A plain android.app.Dialog is not a Context, View or lifecycle object, so it gets only the
     * thread switch; a dialog class that is a LifecycleOwner is bound to its ON_DESTROY.
     */
    public static <T> ObservableTransformer<T, T> bindToDialog(Object dialog) {
        return lifecycle(dialog, false);
    }

    public static <T> ObservableTransformer<T, T> bindDialogLifecycle(Object dialog) {
        return lifecycle(dialog, false);
    }

    public static <T> ObservableTransformer<T, T> bindToDialogLifecycle(Object dialog) {
        return lifecycle(dialog, false);
    }

    /**
     * Ends a fragment's stream at DESTROY instead of DESTROY_VIEW.
     */
    public static <T> ObservableTransformer<T, T> bindDestroyLifecycle(Object owner) {
        return lifecycle(owner, true);
    }

    /**
     * A Context is walked back to its activity; the application context binds nothing.
     */
    public static <T> ObservableTransformer<T, T> bindContext(Object context) {
        return lifecycle(context, false);
    }

    public static <T> ObservableTransformer<T, T> bindToContext(Object context) {
        return lifecycle(context, false);
    }

    public static <T> ObservableTransformer<T, T> applyContext(Object context) {
        return lifecycle(context, false);
    }

    public static <T> ObservableTransformer<T, T> withContext(Object context) {
        return lifecycle(context, false);
    }

    /**
     * Adds the loading dialog on top of the default timing, which ends fragment streams at
     * DESTROY_VIEW.
     */
    public static <T> ObservableTransformer<T, T> bindLoading(Object owner) {
        return withLoading(owner);
    }

    /**
     * Identical to bindLoading.
     */
    public static <T> ObservableTransformer<T, T> bindLifecycleWithLoading(Object owner) {
        return withLoading(owner);
    }
}
