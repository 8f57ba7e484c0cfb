// Stands for the native game: receives MTNotificationHelper's native notification callback.
package com.nordatix.helpers.natives;

import com.nordatix.helpers.MTNotificationHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MTNotificationHelper.class)
public class ShadowMTNotificationHelper {
    @Implementation
    protected static void receivedNotification(String notificationKey) {
        NativeGame.record("receivedNotification", notificationKey);
    }
}
