package com.alremex.appWidgets

/** The config the app stores as JSON; a field missing from it keeps its default. */
class WidgetsConfig(
    val appType: String? = null,
    private val userRole: String? = null,
    private val membershipType: String? = null,
) {
    /**
     * Exact, case-sensitive match; a missing role is never a trainer.
     */
    fun isTrainer(): Boolean = userRole == "trainer"

    fun isBasicMember(): Boolean = membershipType == "basic"
}
