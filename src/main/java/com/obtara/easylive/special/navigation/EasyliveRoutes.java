/*
 * register() builds four route groups as anonymous IRouteGroup tables and hands each one to
 * ARouter through add(). Activity routes go through activity(), which derives the group from the
 * path. The two ARouter service providers and the single fragment route build their RouteMeta
 * inline with their group written out. A lookup by path then finds these entries as it would find
 * entries from generated tables.
 */
package com.obtara.easylive.special.navigation;

import com.alibaba.android.arouter.core.AutowiredServiceImpl;
import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obtara.easylive.golden.ELHalfGoldActivity;
import com.obtara.easylive.golden.PersonalGoldActivity;
import com.obtara.easylive.main.FansClubRankActivity;
import com.obtara.easylive.main.RankActivity;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.main.fragments.ElMoreAnchorsFragment;
import com.obtara.easylive.pages.personal.activity.GalleryViewActivity;
import com.obtara.easylive.pages.personal.activity.PersonalEditActivity;
import com.obtara.easylive.pages.personal.activity.PersonalHeadPhotoActivity;
import com.obtara.easylive.pages.personal.activity.PersonalLevelActivity;
import com.obtara.easylive.pages.personal.activity.PersonalPageActivity;
import com.obtara.easylive.pages.personal.activity.PersonalPageAngelActivity;
import com.obtara.easylive.pages.personal.activity.PersonalPageFansActivity;
import com.obtara.easylive.pages.personal.activity.PersonalPageRelationshipActivity;
import com.obtara.easylive.pages.personal.activity.PersonalProductionActivity;
import com.obtara.easylive.pages.personal.activity.PersonalSetActivity;
import com.obtara.easylive.pages.personal.activity.PersonalSuggestActivity;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;
import com.obtara.easylive.weex.activity.WXELSchemeActivity;

import java.util.Map;

/**
 * The ARouter route table for the paths the routers open, by group. ARouter finds generated tables by scanning
 * the dex files, which a JVM run has not, so register() hands them to it; it runs before ARouter.init so that
 * ARouter's own interceptor service is found when init looks it up.
 */
public class EasyliveRoutes {

    /**
     * Each add() call loads its table at once, so every route here is known before ARouter.init
     * runs; an exception from any group stops the rest from registering.
     */
    public static void register() {
        add("arouter", new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // PROVIDER routes give back a service instance rather than opening a screen. The
                // null, -1 and Integer.MIN_VALUE are no parameter types, priority -1 and extra
                // Integer.MIN_VALUE, as in ARouter's generated tables for a route without
                // settings.
                atlas.put("/arouter/service/autowired", RouteMeta.build(RouteType.PROVIDER, AutowiredServiceImpl.class, "/arouter/service/autowired", "arouter", null, -1, Integer.MIN_VALUE));
                atlas.put("/arouter/service/interceptor", RouteMeta.build(RouteType.PROVIDER, InterceptorServiceImpl.class, "/arouter/service/interceptor", "arouter", null, -1, Integer.MIN_VALUE));
            }
        });
        add("easylive", new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Every path in this table starts with "/easylive/", so activity() files each one
                // under "easylive", the same group name passed to add().
                activity(atlas, "/easylive/main", MainActivity.class);
                activity(atlas, "/easylive/login", ELLoginActivity.class);
                activity(atlas, "/easylive/personal", PersonalPageActivity.class);
                activity(atlas, "/easylive/personal/fans", PersonalPageFansActivity.class);
                activity(atlas, "/easylive/personal/angel", PersonalPageAngelActivity.class);
                activity(atlas, "/easylive/personal/edit", PersonalEditActivity.class);
                activity(atlas, "/easylive/personal/headphoto", PersonalHeadPhotoActivity.class);
                activity(atlas, "/easylive/personal/level", PersonalLevelActivity.class);
                activity(atlas, "/easylive/personal/production", PersonalProductionActivity.class);
                activity(atlas, "/easylive/personal/production/gallery", GalleryViewActivity.class);
                activity(atlas, "/easylive/personal/relation", PersonalPageRelationshipActivity.class);
                activity(atlas, "/easylive/personal/setting", PersonalSetActivity.class);
                activity(atlas, "/easylive/personal/suggest", PersonalSuggestActivity.class);
                activity(atlas, "/easylive/golden", PersonalGoldActivity.class);
                activity(atlas, "/easylive/halfgolden", ELHalfGoldActivity.class);
                activity(atlas, "/easylive/rankfans", FansClubRankActivity.class);
            }
        });
        add("easylive_liblive", new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // These paths start with "/easylive_liblive/", a different first segment from
                // "/easylive/", so they form their own group and need their own add() call.
                activity(atlas, "/easylive_liblive/weex", WXELSchemeActivity.class);
                activity(atlas, "/easylive_liblive/ranknoraml", RankActivity.class);
            }
        });
        add("sync_main", new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // A FRAGMENT route makes navigation return a new fragment instance instead of
                // starting an activity, so it cannot go through activity(), which always builds
                // ACTIVITY routes.
                atlas.put("/sync_main/bridge_impl/el_more_anchors", RouteMeta.build(RouteType.FRAGMENT, ElMoreAnchorsFragment.class,
                        "/sync_main/bridge_impl/el_more_anchors", "sync_main", null, -1, Integer.MIN_VALUE));
            }
        });
    }

    private static void activity(Map<String, RouteMeta> atlas, String path, Class<?> destination) {
        // The group is the first path segment, between the leading slash and the next one. For
        // "/easylive/personal/fans", indexOf('/', 1) is 9, so substring(1, 9) gives "easylive".
        // The path must hold a second slash: with none, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String group = path.substring(1, path.indexOf('/', 1));
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, destination, path, group, null, -1, Integer.MIN_VALUE));
    }

    private static void add(String group, IRouteGroup routes) {
        try {
            // The dynamic-registration call declares checked exceptions. They are rethrown
            // unchecked with the group name, so register() needs no throws clause and startup
            // fails loudly.
            LogisticsCenter.addRouteGroupDynamic(group, routes);
        } catch (Exception e) {
            throw new IllegalStateException("cannot register route group " + group, e);
        }
    }
}
