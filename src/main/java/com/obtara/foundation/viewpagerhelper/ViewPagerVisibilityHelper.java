/*
 * Turns Fragment lifecycle events and ViewPager page changes into shown, hidden and selected
 * callbacks for one fragment. attach registers a FragmentLifecycleCallbacks object on the
 * fragment's FragmentManager and replays view-created and resumed events that already happened. On
 * view creation, the callbacks find the enclosing ViewPager and the fragment's page position, then
 * add a page-change listener and a one-shot layout listener. Scroll-idle events and deferred
 * resume dispatches then fire the listener, guarded by visibleNow and hasNotifiedShown. The
 * firstLoad flag is kept in the fragment arguments, so it survives recreation.
 */
package com.obtara.foundation.viewpagerhelper;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.obtara.easylive.utils.IoHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * ViewPager 嵌套 Fragment 的页面显示/隐藏判定辅助工具，
 * 通过 FragmentLifecycleCallbacks 与 ViewPager 监听回调可见性变化。
 */
@Deprecated
public class ViewPagerVisibilityHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * onPageShown comes before the first onPageSelected2 after a view is created; onPageHidden
     * comes on pause or when another page settles.
     */
    public interface PageVisibilityListener {
        /**
         * 页面显示时回调
         */
        void onPageShown();

        /**
         * 页面隐藏时回调
         */
        void onPageHidden();

        /**
         * 页面被选中（可见）时回调。
         * 例如：ViewPager 滚动到某一页或当前页被选中
         *
         * @param from      触发原因
         * @param firstLoad 是否第一次触发
         */
        void onPageSelected2(@NonNull PageSelectedFrom from, boolean firstLoad);
    }

    /**
     * Call attach once per fragment; a second call registers a second callbacks object, and the
     * listener then gets duplicate events.
     */
    public static void attach(@NonNull Fragment fragment, @NonNull PageVisibilityListener listener) {
        if (PatchProxy.proxy(new Object[]{fragment, listener}, null, changeQuickRedirect, true, 20457, new Class[]{Fragment.class, PageVisibilityListener.class}, Void.TYPE).isSupported)
            return;
        // 需要 FragmentManager
        FragmentManager fragmentManager = fragment.getFragmentManager();
        // With no FragmentManager, nothing is registered and the listener never fires.
        if (fragmentManager == null) {
            return;
        }

        // 注册
        MyFragmentLifecycleCallbacks callbacks = new MyFragmentLifecycleCallbacks(fragment, listener);
        // 非递归注册
        fragmentManager.registerFragmentLifecycleCallbacks(callbacks, false);

        // 检查是否需要补一发当前生命周期
        if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            // 手动补发一次事件
            if (fragment.getView() != null) {
                // A null Bundle is passed because only the view matters here; this replay finds
                // the ViewPager for a fragment whose view was built before attach.
                callbacks.onFragmentViewCreated(fragmentManager, fragment, fragment.getView(), null);
            }
            if (fragment.isResumed()) {
                // This replay takes the same deferred route as a real resume, so visibility is
                // dispatched on a later main-thread message.
                callbacks.onFragmentResumed(fragmentManager, fragment);
            }
        }

    }

    /**
     * One instance tracks one target fragment; each callback drops events for other fragments of
     * the same FragmentManager.
     */
    private static class MyFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
        public static ChangeQuickRedirect changeQuickRedirect;

        // 缓存目标 Fragment
        private final Fragment fragment;
        // 缓存目标 listener
        private final PageVisibilityListener listener;
        // 缓存目标 viewPager
        private ViewPager viewPager;
        // 缓存监听
        private ViewPager.SimpleOnPageChangeListener pageChangeListener;
        // 缓存监听
        private View.OnLayoutChangeListener layoutChangeListener;

        // 是否首次载入
        private boolean firstLoad = true;
        // 页面当前是否可见
        private boolean visibleNow;
        // 是否 显示状态通知过
        private boolean hasNotifiedShown;
        // ViewPager 是否已完成布局
        private boolean layoutDone;

        /**
         * Starts with firstLoad true; onFragmentViewCreated later replaces it with any value saved
         * in the fragment arguments.
         */
        public MyFragmentLifecycleCallbacks(@NonNull Fragment fragment, @NonNull PageVisibilityListener listener) {
            this.fragment = fragment;
            this.listener = listener;
        }

        /**
         * 读取首次载入状态
         */
        private boolean readFirstLoadFlag(Fragment fragment, boolean defFirst) {
            // When the proxy handles the call, its boxed Boolean is returned instead of reading
            // the arguments.
            PatchProxyResult result= PatchProxy.proxy(new Object[]{fragment, new Byte(defFirst ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 20465, new Class[]{Fragment.class, boolean.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }

            // 从 fragment 参数读取
            return fragment.getArguments() == null ? defFirst : fragment.getArguments().getBoolean("save_instance_first_load", defFirst);
        }

        /**
         * The event is dropped unless the fragment is both user-visible and resumed when this
         * runs; after dispatching, firstLoad becomes false and is saved.
         */
        private void dispatchVisibility(Fragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 20466, new Class[]{Fragment.class}, Void.TYPE).isSupported) {
                return;
            }
            if (fragment.getUserVisibleHint()
                    && fragment.isResumed()) {
                if (!hasNotifiedShown) {
                    // 先回调显示通知，再回调选中
                    listener.onPageShown();
                    hasNotifiedShown = true;
                }
                listener.onPageSelected2(PageSelectedFrom.PageResume, firstLoad);

                visibleNow = true;
                firstLoad = false;
                saveFirstLoadFlag(this.fragment, firstLoad);
            }
        }

        /**
         * Saves firstLoad under the same key readFirstLoadFlag reads, so after recreation the page
         * is not treated as a first load again.
         */
        private void saveFirstLoadFlag(Fragment fragment, boolean firstLoad) {
            if (PatchProxy.proxy(new Object[]{fragment, new Byte(firstLoad ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 20464, new Class[]{Fragment.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // 写入 fragment 参数
            if (fragment.getArguments() == null) {
                // setArguments can throw once the fragment's state is saved; the exception is
                // printed and the flag is not saved.
                try {
                    Bundle arg = new Bundle();
                    arg.putBoolean("save_instance_first_load", firstLoad);
                    fragment.setArguments(arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                fragment.getArguments().putBoolean("save_instance_first_load", firstLoad);
            }
        }

        /**
         * The fragment's destruction runs the same cleanup as view destruction; running it twice
         * is harmless because every step checks for null first.
         */
        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            if (PatchProxy.proxy(new Object[]{fm, f}, this, changeQuickRedirect, false, 20463, new Class[]{FragmentManager.class, Fragment.class}, Void.TYPE).isSupported) {
                return;
            }
            if (f != fragment) {
                // 过滤非本 Fragment 事件
                return;
            }

            // 清理对象
            onFragmentViewDestroyed(fm, f);
        }

        @Override
        public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
            if (PatchProxy.proxy(new Object[]{fm, f}, this, changeQuickRedirect, false, 20461, new Class[]{FragmentManager.class, Fragment.class}, Void.TYPE).isSupported) {
                return;
            }
            if (f != fragment) {
                // 过滤非本 Fragment 事件
                return;
            }
            // 只处理目标 fragment 的显示隐藏事件
            if (f.getUserVisibleHint()) {
                listener.onPageHidden();
                visibleNow = false;
            }
        }

        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            if (PatchProxy.proxy(new Object[]{fm, f}, this, changeQuickRedirect, false, 20460, new Class[]{FragmentManager.class, Fragment.class}, Void.TYPE).isSupported) {
                return;
            }
            if (f != fragment) {
                // 过滤非本 Fragment 事件
                return;
            }

            // Posting defers dispatchVisibility to a later main-thread message, where it checks
            // userVisibleHint and isResumed again.
            if (f.getUserVisibleHint()) {
                // 延后处理
                IoHelper.getMainHandler().post(() -> dispatchVisibility(f));
            }
        }

        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
            if (PatchProxy.proxy(new Object[]{fm, f, v, savedInstanceState}, this, changeQuickRedirect, false, 20459, new Class[]{FragmentManager.class, Fragment.class, View.class, Bundle.class}, Void.TYPE).isSupported) {
                return;
            }
            // A fragment without a view has nothing to search for a ViewPager, so the event is
            // ignored.
            if (f != fragment || fragment.getView() == null) {
                // 过滤非本 Fragment 事件
                return;
            }

            // 每次 Fragment View Create 都做新检测
            viewPager = ViewTreeUtils.findAncestorOfType(fragment.getView(), ViewPager.class);
            if (viewPager != null) {
                // 当前 Fragment 在 ViewPager 中的位置
                int p = FragmentPagerHelper.Companion.getFragmentPosition(f, viewPager);
                // When the fragment can't find its own page, viewPager stays set but no listeners
                // are added, so only lifecycle events take effect.
                if (p == -1) {
                    // 寻找不到自己
                    return;
                }
                // 初始化可见性
                visibleNow = (viewPager.getCurrentItem() == p);
                // Resetting hasNotifiedShown allows onPageShown to fire once more for each new
                // view.
                hasNotifiedShown = false;

                // Restores firstLoad after recreation; if arguments are null it keeps its value.
                firstLoad = readFirstLoadFlag(f, firstLoad);

                // layoutDone stays false until the pager's next layout pass, and onPageSelected
                // uses it to decide whether to fake an idle state.
                layoutDone = false;

                // 关注选中时机
                if (pageChangeListener != null) {
                    // The old listener is removed first, so a recreated view does not leave two
                    // page listeners firing for the same fragment.
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                }
                pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // 用于检测选中，因为切换页面时也有个闲置通知
                    private boolean selectedPending;

                    @Override
                    public void onPageSelected(int position) {
                        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 20468, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // 未走完 layout 时系统回调了 onPageSelected，手动模拟调用 scrollStateChanged(idle)
                        selectedPending = true;
                        if (!layoutDone) {
                            this.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 20469, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onPageScrollStateChanged(state);

                        // A selection is handled only when scrolling settles, so half-finished
                        // swipes produce no events.
                        if (state == ViewPager.SCROLL_STATE_IDLE
                                && selectedPending) {
                            selectedPending = false;
                            if (viewPager.getCurrentItem() == p) {
                                if (!visibleNow) {
                                    if (!hasNotifiedShown) {
                                        // 先回调显示通知，再回调选中
                                        listener.onPageShown();
                                        hasNotifiedShown = true;
                                    }
                                    // 处理选中事件
                                    Runnable task = () -> {
                                        this.notifyPageSwitch();
                                    };
                                    // The selection runs at once if the fragment is user-visible;
                                    // otherwise it is posted to run on a later main-thread
                                    // message.
                                    if (fragment.getUserVisibleHint()) {
                                        task.run();
                                    } else {
                                        IoHelper.getMainHandler().post(task);
                                    }

                                    // The page is marked visible and firstLoad is cleared right
                                    // away, even when the selection task was posted, so repeated
                                    // idle events don't select again.
                                    visibleNow = true;
                                    firstLoad = false;
                                    saveFirstLoadFlag(fragment, firstLoad);
                                } else {
                                    // visible now, nothing todo
                                }
                            } else {
                                // When another page settles, a page that was visible reports
                                // hidden; resume later brings it back through dispatchVisibility.
                                if (visibleNow) {
                                    listener.onPageHidden();
                                    visibleNow = false;
                                } else {
                                    if (!hasNotifiedShown) {
                                        // 尚未通知过显示，补发一次
                                        listener.onPageShown();
                                        hasNotifiedShown = true;
                                    }
                                }
                            }
                        } else {
                            // An idle event with no pending selection, as from the manual call at
                            // the end of setup, can only deliver a first onPageShown.
                            if (state == ViewPager.SCROLL_STATE_IDLE
                                    && !hasNotifiedShown) {
                                // 触发了 idle，但是没有触发选中，强制触发一次
                                listener.onPageShown();
                                hasNotifiedShown = true;
                            }
                        }
                    }

                    private void notifyPageSwitch() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20470, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Reports the firstLoad value at the moment the task runs.
                        listener.onPageSelected2(PageSelectedFrom.PageSwitch, firstLoad);
                    }
                };
                viewPager.addOnPageChangeListener(pageChangeListener);

                // 监听 ViewPager 首次布局完成
                if (this.layoutChangeListener != null) {
                    viewPager.removeOnLayoutChangeListener(layoutChangeListener);
                }
                // The layout listener removes itself after the first layout, so layoutDone goes
                // from false to true just once per view creation.
                this.layoutChangeListener = new View.OnLayoutChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (PatchProxy.proxy(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, 20471, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // viewPager may already be null if the view was destroyed before layout
                        // happened.
                        if (viewPager != null) {
                            viewPager.removeOnLayoutChangeListener(this);
                        }
                        layoutDone = true;
                    }
                };
                viewPager.addOnLayoutChangeListener(layoutChangeListener);

                // 首次载入或当前可见时，主动触发一次
                if (firstLoad
                        || visibleNow) {
                    pageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                }
            } else {
                // 不在 ViewPager 中，直接通知显示
                listener.onPageShown();
                hasNotifiedShown = true;
            }
        }

        @Override
        public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            if (PatchProxy.proxy(new Object[]{fm, f}, this, changeQuickRedirect, false, 20462, new Class[]{FragmentManager.class, Fragment.class}, Void.TYPE).isSupported) {
                return;
            }
            if (f != fragment) {
                // 过滤非本 Fragment 事件
                return;
            }

            // 清理工作
            if (fragment.getFragmentManager() != null) {
                // Unregistering ends all tracking for this fragment; a view created later is not
                // observed unless attach is called again.
                fragment.getFragmentManager().unregisterFragmentLifecycleCallbacks(this);
            }
            if (viewPager != null) {
                // Both pager listeners are removed and the pager reference is cleared, so the
                // detached ViewPager no longer calls into this fragment's listener.
                viewPager.removeOnPageChangeListener(pageChangeListener);
                viewPager.removeOnLayoutChangeListener(layoutChangeListener);
                pageChangeListener = null;
                viewPager = null;
            }
        }
    }
}
