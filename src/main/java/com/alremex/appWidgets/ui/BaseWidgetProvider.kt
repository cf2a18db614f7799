/*
 * Gives every widget provider one way to build the tap action that opens a deep-link URI in the
 * app.
 */
package com.alremex.appWidgets.ui

import android.app.PendingIntent
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri

open class BaseWidgetProvider : AppWidgetProvider() {

    companion object {
        /** Opens the deep link `action` (a WidgetsConfigProvider.Action) in the app's router. */
        fun pendingIntent(context: Context, action: String): PendingIntent {
            // NEW_TASK is needed because the activity starts from a widget, not from an activity
            // context.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The request code is always 0; each action still gets its own PendingIntent because
            // the data URI differs.
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
