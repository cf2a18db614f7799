/*
 * Renders the small quick-add home-screen widget. Each system update, and any direct call to
 * updateWidget, builds one RemoteViews for the layout and pushes it to every placed instance of
 * this provider. The tap target and icon state come from the cached widget config. Basic members
 * get the dashboard link and a disabled, half-transparent add icon, while others get the
 * calendar-add link. Trainers see warning text in place of the add icon.
 */
package com.alremex.appWidgets.ui.quickAdd

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import com.alremex.R
import com.alremex.appWidgets.WidgetsConfigProvider
import com.alremex.appWidgets.extensions.setColorFilter
import com.alremex.appWidgets.extensions.setEnabled
import com.alremex.appWidgets.extensions.setImageAlpha
import com.alremex.appWidgets.ui.BaseWidgetProvider

class WidgetQuickAddSmallProvider : BaseWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidget(context)
    }

    companion object {
        const val WIDGET_ACTION_PLUS = "com.alremex.adrenalinefitness.WIDGET_ACTION_PLUS"

        fun updateWidget(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisWidget = ComponentName(context, WidgetQuickAddSmallProvider::class.java)

            // Every instance of this provider is covered, so one call refreshes them all even when
            // triggered outside onUpdate.
            val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
            val views = RemoteViews(context.packageName, R.layout.widget_quick_add_small)

            // Uses the cached config. A change to the stored JSON appears only after something
            // calls appConfig with reload set.
            val appConfig = WidgetsConfigProvider.appConfig(context)
            val openDashAction = appConfig.isBasicMember()
            val action = if (openDashAction) WidgetsConfigProvider.Action.actionOpenDash else WidgetsConfigProvider.Action.actionAddCalendar

            // The container and the icon both fire the same action, so a tap anywhere on the
            // widget behaves alike.
            views.setOnClickPendingIntent(R.id.widget_container, pendingIntent(context, action))
            views.setOnClickPendingIntent(R.id.widget_add_icon, pendingIntent(context, action))
            views.setColorFilter(R.id.widget_background, WidgetsConfigProvider.backgroundColor(true))
            views.setColorFilter(R.id.widget_add_icon, WidgetsConfigProvider.textColor())
            if (!WidgetsConfigProvider.hasColoredLogo()) {
                views.setColorFilter(R.id.widget_logo_icon, WidgetsConfigProvider.textColor())
            }
            val isTrainer = appConfig.isTrainer()
            // For trainers both the icon and its container are hidden, so only the warning text
            // remains.
            views.setViewVisibility(R.id.widget_trainer_warning, if (isTrainer) VISIBLE else GONE)
            views.setTextColor(R.id.widget_trainer_warning, WidgetsConfigProvider.warningTextColor())
            views.setViewVisibility(R.id.widget_add_icon, if (isTrainer) GONE else VISIBLE)
            views.setViewVisibility(R.id.widget_add_icon_container, if (isTrainer) GONE else VISIBLE)
            views.setEnabled(R.id.widget_add_icon, !openDashAction)
            // An alpha of 128 out of 255 is about half opacity, matching the disabled state set
            // just above.
            views.setImageAlpha(R.id.widget_add_icon, if (openDashAction) 128 else 255)

            appWidgetManager.updateAppWidget(appWidgetIds, views)
        }
    }
}
