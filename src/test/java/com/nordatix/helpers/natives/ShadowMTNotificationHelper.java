// Stands for the native game: receives MTNotificationHelper's native notification callback.
// Robolectric casts a receiver's shadow to ShadowBroadcastReceiver, hence the superclass.
package com.nordatix.helpers.natives;

import com.nordatix.helpers.MTNotificationHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

@Implements(MTNotificationHelper.class)
public class ShadowMTNotificationHelper extends ShadowBroadcastReceiver {
    @Implementation
    protected static void receivedNotification(String notificationKey) {
        NativeGame.record("receivedNotification", notificationKey);
    }
}
