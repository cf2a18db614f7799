package com.facebook.react

import com.facebook.react.shell.MainReactPackage

/**
 * React Native's autolinking generates this class in an app's build; this is its plainest form,
 * with React Native's core package alone.
 */
class PackageList(reactNativeHost: ReactNativeHost) {
    /**
     * A getter, so each read builds a new list with a fresh package.
     */
    val packages: ArrayList<ReactPackage>
        get() = arrayListOf(MainReactPackage())
}
