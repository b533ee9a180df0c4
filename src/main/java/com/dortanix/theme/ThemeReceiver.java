/*
 * Broadcast receiver that takes no action: onReceive has an empty body, so delivered intents are
 * ignored.
 */
package com.dortanix.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThemeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
