/*
 * Opens the dialer with the number prefilled through ACTION_DIAL, which needs no call permission.
 * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from
 * outside an activity task.
 */
package com.zenvatra.yntx.utlis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /** Opens the dialer with the number filled in; the user places the call. */
    public static void Phone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
