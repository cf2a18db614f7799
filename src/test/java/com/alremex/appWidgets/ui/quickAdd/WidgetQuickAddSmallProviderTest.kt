/*
 * Tests the small quick-add widget through Robolectric's launcher shadow. Each case stores a
 * config, reloads it and places a widget. It then reads the visibility, enabled flag and alpha of
 * the add icon and the trainer warning. It also checks the deep link that a tap on the container
 * starts.
 */
package com.alremex.appWidgets.ui.quickAdd

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.alremex.R
import com.alremex.appWidgets.WidgetsConfigProvider
import com.facebook.soloader.SoLoader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WidgetQuickAddSmallProviderTest {

    /** The app stores and reloads its config, then the launcher places the widget. */
    private fun place(configJson: String): View {
        SoLoader.setInTestMode()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("group.com.alremex.adrenalinefitness", Context.MODE_PRIVATE)
            .edit().putString("config_json", configJson).commit()
        // The reload makes the widget use this test's JSON rather than a config the provider
        // parsed earlier and still holds.
        WidgetsConfigProvider.appConfig(app, reload = true)
        val launcher = shadowOf(AppWidgetManager.getInstance(app))
        return launcher.getViewFor(launcher.createWidget(WidgetQuickAddSmallProvider::class.java, R.layout.widget_quick_add_small))
    }

    private fun tap(widget: View): Intent {
        widget.requireViewById<View>(R.id.widget_container).performClick()
        // Takes the next activity start that Robolectric recorded from the widget's PendingIntent,
        // since nothing is actually launched.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun clientTapsToAddToTheCalendar() {
        val widget = place("""{"userRole":"client"}""")
        val addIcon = widget.requireViewById<ImageView>(R.id.widget_add_icon)
        assertEquals(View.VISIBLE, addIcon.visibility)
        assertTrue(addIcon.isEnabled)
        // 255 is full opacity, so a client sees the add icon enabled and undimmed, with no trainer
        // warning.
        assertEquals(255, addIcon.imageAlpha)
        assertEquals(View.GONE, widget.requireViewById<View>(R.id.widget_trainer_warning).visibility)

        val intent = tap(widget)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("alremex://widget.calendar.add", intent.dataString)
    }

    @Test
    fun basicMemberOpensTheDashboardWithADimmedIcon() {
        val widget = place("""{"membershipType":"basic"}""")
        val addIcon = widget.requireViewById<ImageView>(R.id.widget_add_icon)
        assertFalse(addIcon.isEnabled)
        // A basic member gets alpha 128, about half opacity, on a disabled icon. A tap opens the
        // dashboard rather than the calendar.
        assertEquals(128, addIcon.imageAlpha)
        assertEquals("alremex://widget.dash.open", tap(widget).dataString)
    }

    @Test
    fun oneUpdateRedrawsEveryPlacedWidgetAndATrainerSeesTheWarning() {
        val first = place("""{"userRole":"client"}""")
        // Placing the second widget updates every placed widget from the reloaded trainer config.
        // So the client widget placed first also ends up showing the warning.
        val second = place("""{"userRole":"trainer"}""")
        for (widget in listOf(first, second)) {
            assertEquals(View.VISIBLE, widget.requireViewById<View>(R.id.widget_trainer_warning).visibility)
            assertEquals(View.GONE, widget.requireViewById<View>(R.id.widget_add_icon).visibility)
            // For a trainer, both the add icon and its container are gone, leaving only the
            // warning visible.
            assertEquals(View.GONE, widget.requireViewById<View>(R.id.widget_add_icon_container).visibility)
        }
    }
}
