/*
 * Checks the application that Robolectric builds from the manifest. The test confirms that the
 * startup timestamp is set and that the React host's packages are the core package alone. It also
 * checks the file-provider authority, and that the static callback manager passes activity results
 * on to a registered callback.
 */
package com.alremex

import android.app.Activity
import com.facebook.internal.CallbackManagerImpl
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import com.shopify.reactnativeperformance.ReactNativePerformance
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainApplicationTest {

    @Test
    fun androidStartsTheAppFromTheManifest() {
        SoLoader.setInTestMode()
        val app = RuntimeEnvironment.getApplication() as MainApplication

        assertNotNull(ReactNativePerformance.nativeStartupTimestamp)
        val host = app.reactNativeHost
        // getPackages is protected on ReactNativeHost, so the test reads it by reflection with
        // access turned on.
        val getPackages = host.javaClass.getDeclaredMethod("getPackages").apply { isAccessible = true }
        val packages = getPackages.invoke(host) as List<*>
        assertEquals(listOf(MainReactPackage::class.java), packages.map { it!!.javaClass })
        assertEquals("com.alremex.adrenalinefitness.provider", app.fileProviderAuthority)

        var forwarded: Int? = null
        (MainApplication.callbackManager as CallbackManagerImpl).registerCallback(42) { resultCode, _ ->
            forwarded = resultCode
            true
        }
        // This returns the callback's true, and the callback has captured RESULT_OK as the result
        // code.
        assertTrue(MainApplication.callbackManager.onActivityResult(42, Activity.RESULT_OK, null))
        assertEquals(Activity.RESULT_OK, forwarded)
    }
}
