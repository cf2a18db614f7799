/*
 * Caches the widget configuration and theme for the whole process. The configuration is a JSON
 * string read from a private shared-preferences group and parsed with Gson, and the theme is
 * parsed once from a built-in JSON constant. The color helpers choose values from the theme's dark
 * flag. backgroundColor also reads the cached configuration without loading it, so before
 * appConfig has run it passes a null app type. Action holds the deep-link URIs that widgets attach
 * to their tap intents.
 */
package com.alremex.appWidgets

import android.content.Context
import android.graphics.Color
import com.google.gson.GsonBuilder

object WidgetsConfigProvider {
    private const val PREF_GROUP = "group.com.alremex.adrenalinefitness"

    // Built-in theme used by all widgets
    private const val THEME_JSON = "{\"colorPalette\":{\"red\":\"#C93325\",\"blue\":\"#0078AA\",\"green\":\"#76BD23\",\"yellow\":\"#FFB400\",\"black\":\"#000000\",\"darkGrey\":\"#606366\",\"lightGray\":\"#DAE0E5\"},\"themeColor\":{\"mode\":\"dark\",\"accentColor\":\"#257de1\",\"accentColorDisabled\":\"#8e8e8e\",\"inactiveColor\":\"#8e8e8e\",\"linkColor\":\"#177cee\"},\"login\":{\"mode\":\"dark\",\"button\":{\"backgroundColor\":\"#257de1\",\"backgroundColorDisabled\":\"rgba(255, 255, 255, 0.3)\",\"textColor\":\"#ffffff\"}},\"loginSequence\":{\"mode\":\"dark\",\"progressBar\":{\"barColor\":\"#257de1\"},\"backgroundColor\":\"#2f64a0\"},\"filterBadge\":{\"backgroundColor\":\"#177cee\",\"disabledBackgroundColor\":\"#F5F5F5\"},\"notificationBadge\":{\"backgroundColor\":\"#ff5366\",\"disabledBackgroundColor\":\"#A2AAAD\"},\"buttons\":{\"generalColor\":\"#257de1\",\"generalDisabledColor\":\"#A2AAAD\",\"textColor\":\"#ffffff\"},\"icons\":{\"color\":\"#257de1\",\"disabledColor\":\"#A2AAAD\"},\"bottomBar\":{\"button\":{\"textColor\":\"#257de1\"},\"backgroundColor\":\"#F5F5F5\"},\"progressBar\":{\"barColor\":\"#257de1\"},\"graph\":{\"color\":\"#257de1\",\"button\":{\"backgroundColor\":\"#177cee\"}},\"appBar\":{\"mode\":\"dark\",\"backgroundColor\":\"#257de1\",\"button\":{\"textColor\":\"#ffffff\",\"disabledColor\":\"#ADADAD\"},\"title\":{\"textColor\":\"#ffffff\"}},\"summary\":{\"backgroundColor\":\"#257de1\"},\"accomplishment\":{\"badge\":{\"backgroundColor\":\"#257de1\",\"textColor\":\"#373737\"}}}"

    /**
     * Null until appConfig first completes, and backgroundColor reads this field directly.
     */
    private var config: WidgetsConfig? = null
    private var theme: WidgetsTheme? = null

    fun appConfig(context: Context, reload: Boolean = false): WidgetsConfig {
        // Returns the cached value unless reload is true, so a newly written config_json only
        // takes effect on a reload.
        this.config?.let {
            if (!reload) return it
        }
        val sharedPref =
            context.getSharedPreferences(PREF_GROUP, Context.MODE_PRIVATE)
        // A missing key yields an empty JSON object, which parses into a WidgetsConfig whose
        // fields are left unset.
        val config = sharedPref.getString("config_json", "{}") ?: "{}"
        val parsedConfig = parseConfig(config)
        this.config = parsedConfig
        return parsedConfig
    }

    /**
     * Builds a new Gson on each call. Malformed JSON makes fromJson throw, and the exception
     * reaches appConfig's caller before the cache is assigned.
     */
    fun parseConfig(configJson: String): WidgetsConfig {
        val gson = GsonBuilder().create()
        return gson.fromJson(configJson, WidgetsConfig::class.java)
    }

    /**
     * Parses THEME_JSON on first use and then returns the cached object, since the constant cannot
     * change at runtime.
     */
    fun appTheme(): WidgetsTheme {
        this.theme?.let {
            return it
        }
        val gson = GsonBuilder().create()
        val theme = gson.fromJson(THEME_JSON, WidgetsTheme::class.java)
        this.theme = theme
        return theme
    }

    fun backgroundColor(branded: Boolean = false): Int {
        val theme = appTheme()
        // Light themes always give white, whatever branded is set to.
        return if (theme.isDark()) {
            if (branded) {
                // Branded dark backgrounds are left to the theme, keyed by the cached app type.
                // Unbranded ones use the fixed dark gray.
                theme.backgroundColor(this.config?.appType)
            } else {
                Colors.darkBackgroundColor
            }
        } else {
            Colors.whiteColor
        }
    }

    fun textColor(): Int {
        return if (appTheme().isDark()) {
            Colors.whiteColor
        } else {
            Colors.lightTextColor
        }
    }

    fun warningTextColor(): Int {
        return if (appTheme().isDark()) {
            Colors.warningDarkColor
        } else {
            Colors.lightSecondaryTextColor
        }
    }

    /**
     * Always true, so callers that tint the logo only when this is false never tint it.
     */
    fun hasColoredLogo(): Boolean {
        return true
    }

    /**
     * Parsed once when Colors is first used. warningDarkColor has the same value as whiteColor.
     */
    object Colors {
        val defaultBrandColor = Color.parseColor("#4DB4EA")
        val whiteColor = Color.parseColor("#FFFFFF")
        val warningDarkColor = Color.parseColor("#FFFFFF")
        val darkBackgroundColor = Color.parseColor("#121212")
        val lightTextColor =  Color.parseColor("#303133")
        val lightSecondaryTextColor =  Color.parseColor("#797C80")
    }

    /**
     * Deep-link URI strings that widget providers hand to their pendingIntent helper as tap
     * targets.
     */
    object Action {
        const val actionOpenDash = "alremex://widget.dash.open"
        const val actionAddAppt = "alremex://widget.appointment.add"
        const val actionOpenAppt = "alremex://widget.appointment.open"
        const val actionAddCardio = "alremex://widget.cardio.add"
        const val actionOpenCalories = "alremex://widget.caloric_burn.open"
        const val actionAddCalendar = "alremex://widget.calendar.add"
        const val actionAddWorkout = "alremex://widget.workout.add"
        const val actionAddMeal = "alremex://widget.meal.open"
        const val actionOpenNutrition = "alremex://widget.nutrition.open"
        const val actionAddBodyStat = "alremex://widget.body_stats.add"
        const val actionOpenSteps = "alremex://widget.steps.open"
        const val actionAddClient = "alremex://widget.clients.add"
        const val actionOpenMessenger = "alremex://widget.messenger.open"
    }
}
