/*
 * Stand-in for the Facebook SDK's ShareDialog, written for this project: no Facebook service is
 * reachable here, so showing the dialog writes the shared link to the Android log under the tag
 * "ShareDialog".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    private ShareDialog() {
    }

    public static boolean canShow(Class<ShareLinkContent> contentType) {
        return true;
    }

    public static void show(Activity activity, ShareLinkContent content) {
        Log.i("ShareDialog", "share " + content.getContentUrl());
    }
}
