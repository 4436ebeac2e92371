/*
 * Sends links through SchemeRouter.handleUrl and handleAdUrl, and through the manifest's intent
 * filters, and checks which activity each one starts and which extras it carries. The open helper
 * drains Robolectric's started-activity queue, runs the link, idles the main looper so posted
 * routing runs, and returns the next intent, so each assertion sees only its own link's start. The
 * route checks run in one long method in a fixed order. The other two methods cover the filter
 * activity with an unknown path, and an outside link that enters through MainActivity.
 */
package com.obtara.easylive.special.common;

import com.obtara.easylive.live.receiver.RoomFixture;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.obtara.easylive.global.SchemeFilterActivity;
import com.obtara.easylive.golden.ELHalfGoldActivity;
import com.obtara.easylive.golden.PersonalGoldActivity;
import com.obtara.easylive.live.auth.ZhimaAuthActivity;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivity;
import com.obtara.easylive.main.FansClubRankActivity;
import com.obtara.easylive.main.RankActivity;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.personal.SignIn;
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
import com.obtara.easylive.special.global.BrowserActivity;
import com.obtara.easylive.special.session.SessionRedirectActivity;
import com.obtara.easylive.weex.activity.WXELSchemeActivity;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links as the app hands them to the router, each to the page its route opens (one method: ARouter keeps the first test's Application). */
@RunWith(HostRunner.class)
public class SchemeRouterTest {

    /**
     * The Robolectric application whose shadow records the activities started through it; every
     * check reads its queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(Activity main, String link) {
        // Empties the queue of earlier starts; without this a stale intent from a previous link
        // would be returned as this link's result.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        SchemeRouter.handleUrl(main, link);
        // Routing may post its start to the main looper, so the looper is idled before the queue
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The link is the failure message, so a route that started nothing is named in the report.
        assertNotNull(link, next);
        return next;
    }

    /**
     * Compares class names from the intent's component, so it applies only to explicit intents.
     */
    private void assertOpens(Activity main, String link, Class<? extends Activity> page) {
        assertEquals(link, page.getName(), open(main, link).getComponent().getClassName());
    }

    @Test
    public void everyRouteOpensItsPage() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // An ac=live link goes to SessionRedirectActivity rather than straight to a room, and the
        // uid query value is passed on as a string extra.
        Intent live = open(main, "xiaochangmars://?ac=live&uid=10001&sid=1");
        assertEquals(SessionRedirectActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("10001", live.getStringExtra("uid"));

        String q = "xiaochangmars://?ac=";
        assertOpens(main, q + "userinfo&uid=10001", PersonalPageActivity.class);
        assertOpens(main, q + "payment", PersonalGoldActivity.class);
        assertOpens(main, q + "payment&is_show_half=1", ELHalfGoldActivity.class);
        Intent fans = open(main, q + "follower&userid=10001");
        assertEquals(PersonalPageFansActivity.class.getName(), fans.getComponent().getClassName());
        // follower and followee open the same fans page and differ only by the datamodel extra: 0
        // for follower, 1 for followee. The default of -1 makes a missing extra fail.
        assertEquals(0, fans.getIntExtra("datamodel", -1));
        assertEquals(1, open(main, q + "followee&userid=10001&gender=1").getIntExtra("datamodel", -1));
        assertOpens(main, q + "webview&url=https%3A%2F%2Fh5.example%2Fa", BrowserActivity.class);
        SchemeRouter.handleUrl(main, q + "webview"); // without its url the link opens nothing
        // The queue is read directly here, because open would fail its assertNotNull when nothing
        // starts.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertOpens(main, q + "livepublish&livetype=2", LivePrepareActivity.class);
        assertOpens(main, q + "authidentity", ZhimaAuthActivity.class);
        assertOpens(main, q + "marsweex&showmode=push&url=x", WXELSchemeActivity.class);
        assertOpens(main, q + "elmyheadphoto&userinfo=%7B%22userid%22%3A10001%7D", PersonalHeadPhotoActivity.class);
        assertOpens(main, q + "eleditpersonal", PersonalEditActivity.class);
        assertOpens(main, q + "elmyangel&userid=10001", PersonalPageAngelActivity.class);
        assertOpens(main, q + "elmyrelation&userid=10001", PersonalPageRelationshipActivity.class);
        assertOpens(main, q + "elsetting", PersonalSetActivity.class);
        assertOpens(main, q + "elmylevel", PersonalLevelActivity.class);
        assertOpens(main, q + "elmycontributorrank&rankuserid=10001", RankActivity.class);
        assertOpens(main, q + "elrankjump&ranktype=x", RankActivity.class);
        assertOpens(main, q + "fansgroup&ranktype=x", FansClubRankActivity.class);
        // jumpspecificpage passes its index as the main_index int extra; subindex is not checked.
        assertEquals(2, open(main, q + "jumpspecificpage&index=2&subindex=1").getIntExtra("main_index", -1));
        assertOpens(main, q + "elmyproductdetail&type=1&index=0&userid=10001&list=%5B%5D", GalleryViewActivity.class);
        assertOpens(main, q + "elmyproduct&userid=10001", PersonalProductionActivity.class);
        assertOpens(main, "liveapp://?ac=elsetting", PersonalSetActivity.class);
        assertOpens(main, "https://h5.example/page", BrowserActivity.class);

        // A link with no known scheme becomes a generic ACTION_VIEW intent that carries the whole
        // link as its data.
        Intent other = open(main, "tel:10086");
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("tel:10086", other.getDataString());

        // With isneedcallback=1 the link is also recorded in the fixture store's jumpCallbacks
        // list. That happens asynchronously, so SignIn.await polls until it appears.
        assertOpens(main, q + "elsuggest&isneedcallback=1", PersonalSuggestActivity.class);
        SignIn.await(() -> jumpCallbacks().contains(q + "elsuggest&isneedcallback=1"));

        // handleAdUrl is not driven through open, so the queue is drained by hand and its start is
        // read without idling the looper.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // An ad link to a webview route opens the browser directly.
        SchemeRouter.handleAdUrl(main, "xiaochangmars://?ac=webview&url=https%3A%2F%2Fh5.example%2Fad");
        assertEquals(BrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // An ad link to any other route, here elsetting, starts MainActivity instead and carries
        // the raw link in bundle_ad_uri.
        SchemeRouter.handleAdUrl(main, "xiaochangmars://?ac=elsetting");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("xiaochangmars://?ac=elsetting", home.getStringExtra("bundle_ad_uri"));

        // A path-style link is first checked against the installed manifest filters, and the
        // filter activity is then built with it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xiaochangmars://app/easylive/personal/setting"));
        List<ResolveInfo> takers = app.getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, takers.size()); // a path link is SchemeFilterActivity's alone, not also MainActivity's
        assertEquals(SchemeFilterActivity.class.getName(), takers.get(0).activityInfo.name);
        // Building the filter activity with the link makes it route the path to the settings page
        // and finish itself.
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PersonalSetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(filter.isFinishing());
    }

    @Test
    public void aPathLinkWithNoRouteClosesTheFilter() {
        // An unmatched path must still leave the filter finishing, so it does not stay open with
        // nothing to show.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xiaochangmars://app/easylive/personal/nosuchpage"));
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(filter.isFinishing());
    }

    @Test
    public void anAcLinkFromOutsideGoesThroughMainToItsPage() {
        SignIn.as("13800000002");
        // Restricting the link to the app's package limits resolution to its own filters, and only
        // MainActivity must claim an ac link. Once signed in, MainActivity's setup forwards it to
        // the rank page.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xiaochangmars://?ac=elrankjump")).setPackage(app.getPackageName());
        List<ResolveInfo> takers = app.getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, takers.size());
        assertEquals(MainActivity.class.getName(), takers.get(0).activityInfo.name);
        Robolectric.buildActivity(MainActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RankActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static List<String> jumpCallbacks() {
        try {
            // The list is read from a RoomFixture field. Any exception from that lookup is
            // rethrown unchecked, so callers such as the await condition need no throws clause.
            return (List<String>) RoomFixture.storeField("jumpCallbacks");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
