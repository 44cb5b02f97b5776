/*
 * Looks up installed-package data through the context's PackageManager, and getPackageVersion
 * returns a package's versionName or null. The two-argument constructor also stores a callback and
 * runs initialize, which caches a reflective handle to getPackageSizeInfo. The one-argument
 * constructor only caches the PackageManager. AppInfo is a chainable holder for a version string
 * and a package size.
 */
package com.telsarix.v3mobilesecurity.personaladviser

import android.content.Context
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageManager
import java.lang.reflect.Method

class ApplicationInfoMgr {
    inner class AppInfo() {
        private var version: String? = null
        private var pkgSize: Long = 0

        fun getPkgSize(): Long {
            return pkgSize
        }

        fun getVersion(): String? {
            return version
        }

        fun setPkgSize(pkgSize: Long): AppInfo {
            this.pkgSize = pkgSize
            return this
        }

        fun setVersion(version: String?): AppInfo {
            this.version = version
            return this
        }
    }

    interface ApplicationInfoCallback {
        fun onApplicationInfoCallback(info: AppInfo?)
    }

    /**
     * Stays null with the one-argument constructor or when the reflective lookup throws.
     */
    private var __getPackageSizeInfo: Method? = null
    private var pm: PackageManager? = null
    private var context: Context

    private var mPkgName: String? = null
    private var mCallback: ApplicationInfoCallback? = null

    constructor(context: Context) {
        this.context = context
        this.pm = context.getPackageManager()
    }

    constructor(context: Context, callback: ApplicationInfoCallback?) {
        this.context = context
        mCallback = callback

        initialize()
    }

    // PackageManager의 getPackageSizeInfo 메서드를 리플렉션으로 찾는다
    private fun initialize(): Int {
        val pm: PackageManager? = context.getPackageManager()
        this.pm = pm
        try {
            val clazz: Class<*> = pm!!.javaClass
            // The lookup uses the runtime class of the PackageManager, so public methods inherited
            // from its supertypes are found too; any Exception leaves the handle null.
            this.__getPackageSizeInfo = clazz.getMethod(
                "getPackageSizeInfo", *arrayOf<Class<*>>(
                    String::class.java,
                    IPackageStatsObserver::class.java
                )
            )
        } catch (e: Exception) {
            this.__getPackageSizeInfo = null
        }
        return 1
    }

    /**
     * Returns null for a null name, and for a package the PackageManager reports as not found
     * after its stack trace is printed.
     */
    fun getPackageVersion(pkgName: String?): String? {
        if (pkgName == null) {
            return null
        }

        try {
            val pi = pm!!.getPackageInfo(pkgName, 0)
            return pi.versionName
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            nameNotFoundException.printStackTrace()
        }

        return null
    }
}
