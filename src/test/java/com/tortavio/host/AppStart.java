package com.tortavio.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.push.RemoteMessage;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.push.huawei.HuaweiPushReceiver;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start host: runs the app as a phone would, under Robolectric. It creates the Application from the
 * manifest (with the server stand-in started and the app pointed at it), starts the launcher activity through its MAIN/LAUNCHER intent (or, given -Dstart.link=URL, the
 * activity whose filter takes that link as ACTION_VIEW; given -Dstart.push=JSON, the vendor push receiver gets that
 * payload as the vendor service hands it and the notification it shows is tapped; given -Dstart.room=PHONE, that seed
 * anchor first opens a room on the stand-in), lets the main looper run, follows the activities
 * the app starts, and prints what the screen shows, with a PNG of the window in target/start-screen.png.
 * Not a test: surefire runs it only when named (README: the start command).
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = System.getProperty("start.link", "");
        String push = System.getProperty("start.push", "");
        String anchor = System.getProperty("start.room", "");
        if (!anchor.isEmpty()) {
            System.out.println("start: room " + RoomFixture.openRoom(anchor) + " opened by the anchor with phone " + anchor);
        }
        Intent intent;
        if (!push.isEmpty() && !push.startsWith("$")) {
            Robolectric.buildService(HuaweiPushReceiver.class).create().get().onMessageReceived(new RemoteMessage(push));
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(manager).getAllNotifications();
            System.out.println("start: push shown as " + shown.size() + " notification(s), tapping the last");
            intent = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        } else if (link.isEmpty() || link.startsWith("$")) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        }
        Activity activity = launch(app, intent);
        for (int i = 0; i < 5 && activity != null; i++) {
            // Robolectric hands the most recent start first; launch them in start order, so the last one ends on top as on a phone.
            List<Intent> starts = new ArrayList<>();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                starts.add(0, next);
            }
            if (starts.isEmpty()) {
                break;
            }
            for (Intent next : starts) {
                Activity started = launch(app, next);
                if (started != null) {
                    activity = started;
                }
            }
        }
        show(activity);
    }

    static Activity launch(Application app, Intent intent) throws Exception {
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : found.isEmpty() ? null : found.get(0).activityInfo.name;
        if (name == null) {
            System.out.println("start: no activity takes " + intent);
            return null;
        }
        System.out.println("start: " + name + " for " + intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // The screen's server calls answer on other threads in real time: its 3 s go by in steps with real time between them.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return activity;
    }

    static void show(Activity activity) throws Exception {
        if (activity == null) {
            return;
        }
        System.out.println("screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        texts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            root = dialog.getWindow().getDecorView();
            texts(root, texts);
        }
        for (String t : texts) {
            System.out.println("  text: " + t);
        }
        try {
            View view = activity.getWindow().getDecorView();
            int w = view.getWidth() > 0 ? view.getWidth() : 1080, h = view.getHeight() > 0 ? view.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            if (dialog != null && dialog.isShowing()) {
                dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
            }
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("png: target/start-screen.png");
        } catch (Throwable e) {
            System.out.println("png: not drawn (" + e + ")");
        }
    }

    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
