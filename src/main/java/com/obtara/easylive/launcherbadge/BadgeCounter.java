/*
 * Uses reflection to write an unread-message count into a built Notification, for launchers that
 * read the count from the notification itself. Lookup or invocation failures are printed and
 * otherwise ignored.
 */
package com.obtara.easylive.launcherbadge;

import android.app.Notification;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BadgeCounter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sets the message count through the notification's hidden extraNotification field.
     */
    public static void applyMessageCount(int messageCount, Notification notification) {
        // When a patch is registered for this method, PatchProxy runs it and the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{messageCount, notification}, null, changeQuickRedirect, true, 7764, new Class[]{Integer.TYPE, Notification.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any failure in this chain is caught below, leaving the notification as it was: no
            // such field on the runtime class, a null field value, or a missing method.
            Field extraNotificationField = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = extraNotificationField.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, messageCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
