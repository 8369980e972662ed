package com.zenvevo.conjure.widget2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Intents {

    /**
     * True when at least one activity answers the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities whose filter has the DEFAULT category, which
        // is what startActivity needs for an implicit intent.
        return context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
