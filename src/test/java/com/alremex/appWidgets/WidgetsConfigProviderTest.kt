/*
 * Tests WidgetsConfigProvider against the shared-preferences entry the app writes. Config is
 * parsed from JSON on reload and kept between reloads. A missing entry gives defaults and
 * malformed JSON throws. Background and text colours depend on whether the config names an app
 * type.
 */
package com.alremex.appWidgets

import android.content.Context
import android.graphics.Color
import com.facebook.soloader.SoLoader
import com.google.gson.JsonSyntaxException
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WidgetsConfigProviderTest {
    private lateinit var context: Context

    @Before
    fun startApp() {
        SoLoader.setInTestMode()
        context = RuntimeEnvironment.getApplication()
    }

    /**
     * Uses the same file and key the app writes. commit returns only after the write.
     */
    private fun store(json: String) {
        context.getSharedPreferences("group.com.alremex.adrenalinefitness", Context.MODE_PRIVATE)
            .edit().putString("config_json", json).commit()
    }

    @Test
    fun appConfigReadsTheStoredJsonAndKeepsItUntilReload() {
        store("""{"appType":"gym","userRole":"trainer","membershipType":"basic"}""")
        // reload = true makes the provider parse the stored JSON instead of returning a config it
        // parsed earlier.
        val config = WidgetsConfigProvider.appConfig(context, reload = true)
        assertEquals("gym", config.appType)
        assertTrue(config.isTrainer())
        assertTrue(config.isBasicMember())

        store("""{"userRole":"client"}""")
        // Without reload, the earlier trainer config is still returned even though the stored JSON
        // now says client. Only the reload on the next line picks up the change.
        assertTrue(WidgetsConfigProvider.appConfig(context).isTrainer())
        assertFalse(WidgetsConfigProvider.appConfig(context, reload = true).isTrainer())
    }

    @Test
    fun missingKeyGivesDefaultsAndMalformedJsonThrows() {
        // This test stores no config, so appType is null and both role checks are false.
        val config = WidgetsConfigProvider.appConfig(context, reload = true)
        assertNull(config.appType)
        assertFalse(config.isTrainer())
        assertFalse(config.isBasicMember())

        store("{\"appType\":")
        // The truncated object reaches Gson, which throws instead of falling back to defaults.
        assertThrows(JsonSyntaxException::class.java) { WidgetsConfigProvider.appConfig(context, reload = true) }
    }

    @Test
    fun darkThemeColours() {
        // This test stores no theme, yet appTheme reports dark, so the dark colours checked below
        // apply.
        assertTrue(WidgetsConfigProvider.appTheme().isDark())
        store("""{"appType":"gym"}""")
        WidgetsConfigProvider.appConfig(context, reload = true)
        // With an app type set, backgroundColor(true) gives the theme's accent colour. With {},
        // appType is null and the brand default is used instead.
        assertEquals(Color.parseColor("#257de1"), WidgetsConfigProvider.backgroundColor(true))
        store("{}")
        WidgetsConfigProvider.appConfig(context, reload = true)
        assertEquals(WidgetsConfigProvider.Colors.defaultBrandColor, WidgetsConfigProvider.backgroundColor(true))

        // Called without true, these return the dark background and white text, whatever the app
        // type.
        assertEquals(WidgetsConfigProvider.Colors.darkBackgroundColor, WidgetsConfigProvider.backgroundColor())
        assertEquals(Color.WHITE, WidgetsConfigProvider.textColor())
        assertEquals(Color.WHITE, WidgetsConfigProvider.warningTextColor())
    }
}
