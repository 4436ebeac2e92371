/*
 * Builds the personal page as a Weex fragment for the activity's user and attaches it to the
 * activity's root container; call runs this work and returns null.
 */
package com.obtara.easylive.pages.personal.activity;

import com.obtara.easylive.R;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.special.navigation.SchemeRouter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class PersonalPageLoadTask implements Callable {
    final PersonalPageActivity activity;

    PersonalPageLoadTask(PersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws Exception {
        // Always returns null, so a caller learns only that the work finished.
        return loadMyLivePage();
    }

    public Void loadMyLivePage(){
        // Read when the task runs, so the userId injected from the intent must already be set.
        int userId = activity.userId;
        Map<String, Object> params = new HashMap<>();
        // Serialised to JSON, e.g. {"userid":123}, and appended to elMyLive after "&params=", so
        // that URL must already carry a query.
        params.put("userid",userId);
        // The resource URL and the same params suffix are passed along with the name "elMyLive"
        // and an empty last argument; the fragment is stored on the activity before being added.
        activity.fragment = SchemeRouter.createWeexFragment(ServerConfigManager.getInstance().getServerConfig().getWeexResource().elMyLive
                + "&params=" + HttpJsonHelper.toJson(params),
                "elMyLive", "&params=" + HttpJsonHelper.toJson(params), "");
        // Added under tag "PersonalPageFragment"; commit is asynchronous and throws
        // IllegalStateException if the activity has already saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.el_singleFragmentActivity_root, activity.fragment, "PersonalPageFragment").commit();
        return null;
    }
}
