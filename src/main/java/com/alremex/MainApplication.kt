/*
 * Sets up the app process for React Native. The host supplies the generated native package list
 * with developer support turned off, and the newer ReactHost is obtained from that same host
 * whenever it is read. A companion object keeps one Facebook callback manager for the whole
 * process. The file provider authority is what sharing uses to expose files.
 */
package com.alremex

import android.app.Application
import cl.json.ShareApplication
import com.facebook.CallbackManager
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import com.shopify.reactnativeperformance.ReactNativePerformance

class MainApplication : Application(), ShareApplication, ReactApplication {

  override fun getFileProviderAuthority(): String = "com.alremex.adrenalinefitness.provider"
  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = PackageList(this).packages
        override fun getUseDeveloperSupport(): Boolean = false
      }

  override val reactHost: ReactHost
    get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    // Called before super.onCreate so the start mark comes as early in launch as this class can
    // place it.
    ReactNativePerformance.onAppStarted()
    super.onCreate()
    SoLoader.init(this, false)
  }

  companion object {
    val callbackManager = CallbackManager.Factory.create()
  }
}
