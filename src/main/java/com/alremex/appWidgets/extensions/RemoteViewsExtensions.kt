/*
 * Wrap RemoteViews' setInt and setBoolean so widget code can set a view's colour filter, enabled
 * flag or image alpha by id.
 */
package com.alremex.appWidgets.extensions

import android.widget.RemoteViews

fun RemoteViews.setColorFilter(viewId: Int, color: Int) {
    setInt(viewId, "setColorFilter", color)
}

fun RemoteViews.setEnabled(viewId: Int, enabled: Boolean) {
    setBoolean(viewId, "setEnabled", enabled)
}

fun RemoteViews.setImageAlpha(viewId: Int, alpha: Int) {
    setInt(viewId, "setImageAlpha", alpha)
}
