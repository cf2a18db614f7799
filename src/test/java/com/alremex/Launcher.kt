/*
 * Runs the quick-add widget end to end in Robolectric. The optional config goes into the same
 * shared-preferences file and key that the widget code reads. Robolectric's AppWidgetManager
 * shadow then creates and renders the widget. Printed lines report which views show, the add
 * icon's state and the deep link a tap starts.
 */
package com.alremex

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alremex.appWidgets.ui.quickAdd.WidgetQuickAddSmallProvider
import com.facebook.soloader.SoLoader
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start example, not a test: plays the launcher's part. It stores the config given as
 * -Dconfig=... as the app would, places the quick-add widget, prints what it shows and taps it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Launcher {

    @Test
    fun placeAndTapTheQuickAddWidget() {
        // This must come before getApplication, because lazy loading creates the application
        // there.
        SoLoader.setInTestMode()
        val app = RuntimeEnvironment.getApplication()
        // If -Dconfig is not given, nothing is stored and the widget renders from the config
        // defaults.
        System.getProperty("config")?.let {
            // commit writes before returning, so the stored config is in place before the widget
            // is created below.
            app.getSharedPreferences("group.com.alremex.adrenalinefitness", Context.MODE_PRIVATE)
                .edit().putString("config_json", it).commit()
        }
        val launcher = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget runs the provider's update for a new widget id. getViewFor returns the
        // inflated view with those RemoteViews applied.
        val widget = launcher.getViewFor(launcher.createWidget(WidgetQuickAddSmallProvider::class.java, R.layout.widget_quick_add_small))

        for (id in listOf(R.id.widget_logo_icon, R.id.widget_add_icon, R.id.widget_trainer_warning)) {
            val shown = widget.requireViewById<View>(id).visibility == View.VISIBLE
            println("${app.resources.getResourceEntryName(id)}: ${if (shown) "visible" else "gone"}")
        }
        val addIcon = widget.requireViewById<ImageView>(R.id.widget_add_icon)
        println("add icon: enabled=${addIcon.isEnabled} alpha=${addIcon.imageAlpha}")
        println("warning: ${widget.requireViewById<TextView>(R.id.widget_trainer_warning).text}")
        // The click fires the container's PendingIntent. Robolectric records the activity start
        // rather than launching it, so the next line reads its data URI.
        widget.requireViewById<View>(R.id.widget_container).performClick()
        println("tap opens: ${shadowOf(app).nextStartedActivity.dataString}")
    }
}
