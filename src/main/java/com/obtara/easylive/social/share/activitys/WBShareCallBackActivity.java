/*
 * Hosts one fragment, named by class in the launch intent, and passes activity results to it when
 * it is a WBShareCallBackFragment. startWithFragment packs the class name and any extra arguments
 * into one intent. onCreate reads them back, adds the fragment only if the container is empty, and
 * finishes at once when the intent has no extras.
 */
package com.obtara.easylive.social.share.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.obtara.easylive.R;
import com.obtara.easylive.social.share.fragment.WBShareCallBackFragment;

/**
 * 微博SDK 回调中转
 */
public class WBShareCallBackActivity extends RxAppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Either the restored fragment or a newly created one; stays null when the intent names no
     * class, so results are then not forwarded.
     */
    private Fragment fragment;

    /**
     * The args are merged into the same extras as the class name and added after it, so a key
     * "fragment_class_name" in args would replace the given class name.
     */
    public static void startWithFragment(Context context, String fragmentClassName, Bundle args) {
        if (PatchProxy.proxy(new Object[]{context, fragmentClassName, args}, null, changeQuickRedirect, true, 17910, new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, WBShareCallBackActivity.class);
        if (fragmentClassName != null) {
            intent.putExtra("fragment_class_name", fragmentClassName);
        }
        if (args != null) {
            intent.putExtras(args);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17909, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_single_fragment);
        Bundle bundle = getIntent().getExtras();
        // With no extras there is no class name to load, so the activity closes without showing
        // anything.
        if (bundle == null) {
            this.finish();
        } else {
            String fragmentClassName = bundle.getString("fragment_class_name");
            if (fragmentClassName != null) {
                // After recreation the fragment manager has already restored the fragment into the
                // container; checking first avoids adding a second copy.
                fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
                if (fragment == null) {
                    // The whole extras bundle, class-name key included, becomes the fragment's
                    // arguments.
                    fragment = Fragment.instantiate(this,fragmentClassName,bundle);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_content,fragment);
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 17912, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17911, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result Intent is passed on; requestCode and resultCode are not, and other
        // fragment types receive nothing.
        if (fragment != null && fragment instanceof WBShareCallBackFragment) {
            ((WBShareCallBackFragment) fragment).dispatchIntent(data);
        }
    }
}
