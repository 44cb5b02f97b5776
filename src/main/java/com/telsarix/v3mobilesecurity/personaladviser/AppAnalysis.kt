/*
 * Sorts an installed app into privacy-risk categories by walking a parsed rule tree against what
 * the package manager reports about it. parseRule must succeed first, because it loads the tree
 * that analysis dereferences. analysis then rebuilds mPermissionSet for one package, evaluates
 * each category's operation tree recursively, and records matches in the two result maps. A
 * separate check flags reparentable activities with foreign task affinities under a
 * personal-info-takeover category. Results build up across calls on the shared singleton until
 * clearResult empties them.
 */
package com.telsarix.v3mobilesecurity.personaladviser

import android.accessibilityservice.AccessibilityService
import android.app.admin.DeviceAdminReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.personaladviser.rulemodel.category
import com.telsarix.v3mobilesecurity.personaladviser.rulemodel.operation
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import java.io.FileNotFoundException
import java.io.IOException

/**
 * The private constructor means instances come only from getInstance, so every caller shares one
 * set of result maps.
 */
class AppAnalysis private constructor() {
    private val TREE_KEY = "tree"

    val categoryInfo = HashMap<String, ArrayList<String>>() //분류된 항목에 속한 paclage들
    val applicationInfo = HashMap<String, ArrayList<String>>() //패키지별 분류 항목

    /**
     * Holds at most one tree, under TREE_KEY; once it is set, parseRule returns 0 without parsing
     * again.
     */
    private val mTree = HashMap<String, PrivacyTree>()
    /**
     * Scratch set for the package being analysed, holding requested permissions, admin and
     * accessibility permissions, and required feature names. It is rebuilt on every analysis call.
     */
    private val mPermissionSet = HashSet<String>()

    /**
     * Maps a package to the distinct foreign task affinities found by the takeover check, which
     * runs outside the rule tree.
     */
    val noneRulePkgInfo = HashMap<String, ArrayList<String>>()
    /**
     * One list shared by every package the takeover check flags; categoryInfo holds this same list
     * object under the takeover category.
     */
    private val pkgArray = ArrayList<String>()

    /**
     * Call before a new scan; the parsed tree is kept.
     */
    fun clearResult() {
        applicationInfo.clear()
        categoryInfo.clear()
        noneRulePkgInfo.clear()
        pkgArray.clear()
    }

    /**
     * Returns 1 or 0 for "or" (any listed name present) and for "and" (all present), stopping at
     * the first entry that decides it. Any other operation returns -1. Example: set {A} with list
     * [A, B] gives 1 for "or" and 0 for "and". An empty list gives 0 for "or" and 1 for "and".
     */
    private fun getResultWithOperation(
        permSet: HashSet<String>, value: ArrayList<String>, operation: String?
    ): Int {
        var i = 0

        if (operation == "or") {
            for (perm in value) {
                i = i or if (permSet.contains(perm)) 1 else 0

                if (i == 1)
                    break
            }
        }
        else if (operation == "and") {
            i = 1
            for (perm in value) {

                i = i and if (permSet.contains(perm)) 1 else 0

                if (i == 0)
                    break
            }
        }
        else
            i = -1

        return i
    }

    /**
     * Same combining rule, but each entry is an activity class name tested for existence inside
     * pkgName, so "and" needs every listed activity to resolve.
     */
    private fun getResultWithOperation(
        ctx: Context, pkgName: String, value: ArrayList<String>, operation: String?
    ): Int {
        var i = 0

        if (operation == "or") {
            for (perm in value) {
                i = i or if (queryActivityInPkg(ctx, pkgName, perm)) 1 else 0

                if (i == 1)
                    break
            }
        }
        else if (operation == "and") {
            i = 1
            for (perm in value) {

                i = i and if (queryActivityInPkg(ctx, pkgName, perm)) 1 else 0

                if (i == 0)
                    break
            }
        }
        else
            i = -1

        return i
    }

    /**
     * An explicit component intent targets only that exact class, so a non-empty list means the
     * package has that activity as resolved with MATCH_DEFAULT_ONLY.
     */
    private fun queryActivityInPkg(context: Context, pkgName: String, className: String): Boolean {
        val pm = context.packageManager
        val intent = Intent()
        intent.component = ComponentName(pkgName, className)
        val ri_list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        return !ri_list.isEmpty()
    }

    /**
     * Folds the bits that the last pass stored on child operations, using "or" or "and". The start
     * value is 0 for "or" and 1 otherwise, so child bits [1, 0] give 1 under "or" and 0 under
     * "and".
     */
    private fun checkOperationBit(loperation: ArrayList<operation>, operation: String?): Int {

        var result = if (operation == "or") 0 else 1

        for (item in loperation) {
            when (operation) {
                "or" -> result = result or item.bits
                "and" -> result = result and item.bits
            }
        }
        return result
    }

    /**
     * Walks one level of the rule tree. Entries with item are leaves, evaluated by base, and store
     * their outcome in bits. Entries without item recurse into their children; when the first
     * child got a verdict, the children's bits are folded with this entry's name. result is
     * overwritten per entry, so the return value is that of the last entry, or -1 for an empty
     * list.
     */
    private fun analysis(context: Context, pkgName: String, loperation: ArrayList<operation>?): Int {
        var result = -1

        var needCheckOperationBit = false
        for (operationitem in loperation!!) {
            if (operationitem.item == null) {
                val loperationItem = operationitem.operation
                result =
                    analysis(context, pkgName, loperationItem)
                // Only the first child is checked; -1 there marks a leaf with no verdict (unknown
                // operation or a skipped base "3" check), and the fold is skipped.
                if (loperationItem!![0].bits != -1) {
                    needCheckOperationBit = true
                }
            }

            if (operationitem.item != null) {
                when (operationitem.base) {
                    "1" -> {
                        result = getResultWithOperation(
                            mPermissionSet, operationitem.item!!, operationitem.name
                        )
                        operationitem.bits = result
                    }
                    "2" -> {
                        result = getResultWithOperation(
                            context, pkgName, operationitem.item!!, operationitem.name
                        )
                        operationitem.bits = result
                    }
                    "3" -> {
                        // Preset to -1 so that a system app, an open-market app or a failed lookup
                        // leaves this leaf without a verdict, and result keeps its earlier value.
                        operationitem.bits = -1
                        try {
                            val pi = context.packageManager.getPackageInfo(
                                pkgName, PackageManager.GET_CONFIGURATIONS
                            )

                            val flags = pi.applicationInfo?.flags ?: 0

                            val isInstalledBySys = flags and ApplicationInfo.FLAG_SYSTEM

                            // 시스템 앱도 오픈마켓 앱도 아닌 경우에만 평가
                            if (isInstalledBySys == 0 && !isOpenMarketApp(context, pkgName)) {
                                result = getResultWithOperation(
                                    mPermissionSet, operationitem.item!!, operationitem.name
                                )

                                operationitem.bits = result
                            }

                        } catch (e: Exception) {
                        }
                    }
                }
            }

            if (needCheckOperationBit) {
                result = checkOperationBit(operationitem.operation!!, operationitem.name)
                needCheckOperationBit = false
            }
        }

        return result
    }

    /**
     * Flags apps whose reparentable activities declare a task affinity outside the app's own name
     * prefix. It adds the category name to arrayListCategory, the caller's per-app list, and the
     * affinities to noneRulePkgInfo. Any exception, including a missing package, is swallowed.
     */
    private fun checkPersonalInfoTakeOver(
        context: Context, arrayListCategory: ArrayList<String>, appInfo: ApplicationInfo
    ) {
        try {
            val pkgName = appInfo.packageName ?: return

            val pkgInfo = context.packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES)

            val activityNames = ArrayList<String>()

            // Takes the first two dot-separated segments as the app's own prefix, e.g.
            // "com.example.app" gives "com.example". A name with no dot throws on tmp_str[1] and
            // falls back to the full name.
            val head_package_name = try {
                val tmp_str = ArrayList<String>()
                tmp_str.addAll(pkgName.split("."))

                StringBuffer().append(tmp_str[0]).append(".").append(tmp_str[1]).toString()
            } catch (e: Exception) {
                pkgName
            }

            val lactivityInfo = pkgInfo.activities

            if (lactivityInfo != null && lactivityInfo.isNotEmpty()) {

                for (activityInfo in lactivityInfo) {
                    if (activityInfo.flags and ActivityInfo.FLAG_ALLOW_TASK_REPARENTING == 0) continue

                    // Affinities that contain the prefix or start with "." count as the app's own
                    // and are skipped.
                    if (activityInfo.taskAffinity.contains(head_package_name) || activityInfo.taskAffinity.startsWith(
                            "."
                        )
                    ) continue

                    if (!activityNames.contains(activityInfo.taskAffinity))
                        activityNames.add(activityInfo.taskAffinity)

                    if (!pkgArray.contains(pkgName))
                        pkgArray.add(pkgName)

                    // Put again on each match, always with the shared pkgArray.
                    categoryInfo.put(
                        context.resources.getString(R.string.personal_info_takeover),
                        pkgArray
                    )

                    if (!arrayListCategory.contains(
                            context.resources.getString(R.string.personal_info_takeover)
                        )
                    ) arrayListCategory.add(
                        context.resources.getString(R.string.personal_info_takeover)
                    )

                    noneRulePkgInfo[pkgName] = activityNames
                }
            }


        } catch (e: Exception) {
        }

    }


    /**
     * Loads the rule tree once. Returns 0 when a tree is already present or parsing succeeds, and
     * passes the parser's own nonzero code through unchanged. Otherwise it returns -1 for a
     * missing file, -2 for bad JSON syntax, -3 for a JSON I/O error, -5 for another I/O error and
     * -4 for anything else.
     */
    fun parseRule(context: Context?): Int {

        if (mTree[TREE_KEY] == null) {
            val ruleParser = RuleParser.getInstance()
            try {

                val parse_result = ruleParser.parse(context)

                if (parse_result == 0)
                    setPrivacyTree(ruleParser.privacyTree!!)
                else
                    return parse_result

            } catch (fe: FileNotFoundException) {
                // FileNotFoundException is an IOException, so this catch must stay ahead of the
                // IOException one to keep -1 distinct from -5.
                return -1
            } catch (se: JsonSyntaxException) {
                return -2
            } catch (je: JsonIOException) {
                return -3
            } catch (ie: IOException) {
                return -5
            } catch (e: Exception) {
                return -4
            }

        }
        return 0
    }


    /**
     * Requires a successful parseRule, since the tree is dereferenced with !!. System apps are
     * skipped entirely. Calling again for the same package without clearResult appends its name
     * and categories a second time.
     */
    fun analysis(context: Context, app_info: ApplicationInfo) {
        val is_system_app = app_info.flags and ApplicationInfo.FLAG_SYSTEM

        if (is_system_app > 0) return

        val pkgName = app_info.packageName

        //private permission 조사
        setPermissionInfo(context, pkgName)

        var tmpPackageName: ArrayList<String>?
        var tmp_result: ArrayList<String>? = applicationInfo[app_info.packageName]
        // A package already in applicationInfo keeps extending that same list in place.
        if (tmp_result == null) tmp_result = ArrayList()

        val lCategory = mTree[TREE_KEY]!!.category

        for (category in lCategory) {
            tmpPackageName = categoryInfo[category.name]

            val result = analysis(context, app_info.packageName, category.operation)

            // Only a definite 1 counts; 0 and -1 both leave the category unmatched.
            if (result == 1) {
                if (tmpPackageName == null)
                    tmpPackageName = ArrayList()

                tmpPackageName.add(app_info.packageName)
                categoryInfo[category.name] = tmpPackageName

                tmp_result.add(category.name)
            }
        }

        // Runs after the rule categories, so its category name lands in the same per-app list
        // before that list is stored.
        checkPersonalInfoTakeOver(context, tmp_result, app_info)

        // Apps with no matches get no applicationInfo entry.
        if (tmp_result.size > 0) {
            applicationInfo[app_info.packageName] = tmp_result
        }
    }


    /**
     * Must run before the rule walk for this package, because base "1" and "3" leaves read
     * mPermissionSet. A missing package leaves the set empty or partly filled.
     */
    private fun setPermissionInfo(context: Context, pkg: String) {
        mPermissionSet.clear()
        val pm = context.packageManager
        try {
            val pkgInfo = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS)

            if (pkgInfo.requestedPermissions != null) {
                mPermissionSet.addAll(pkgInfo.requestedPermissions)
            }

            // Adds the permission declared by each of this package's device-admin receivers and
            // accessibility services, so rules can test those alongside requested permissions.
            val deviceAdmin = Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)
            val adminList =
                pm.queryBroadcastReceivers(deviceAdmin, 0)

            for (activityInfo in adminList) {
                val info = activityInfo.activityInfo

                if (info.packageName == pkg) mPermissionSet.add(info.permission)
            }

            val accessibilityIntent = Intent(AccessibilityService.SERVICE_INTERFACE)

            val accessibilityServices = pm.queryIntentServices(accessibilityIntent, 0)
            for (resolveInfo in accessibilityServices) {
                if (resolveInfo.serviceInfo.packageName == pkg)
                    mPermissionSet.add(resolveInfo.serviceInfo.permission)
            }


            val featurePkgInfo =
                pm.getPackageInfo(pkg, PackageManager.GET_CONFIGURATIONS)

            if (featurePkgInfo.reqFeatures != null) {

                // Feature names share the same set, so one rule list may mix permission and
                // feature strings.
                for (featureInfo in featurePkgInfo.reqFeatures) {
                    val fName = featureInfo.name
                    if (fName != null) {
                        mPermissionSet.add(fName)
                    }
                }

            }

        } catch (e: PackageManager.NameNotFoundException) {

        }

    }

    /**
     * Any exception yields false, so a base "3" leaf is then evaluated unless the app is a system
     * app.
     */
    private fun isOpenMarketApp(context: Context, pkgName: String): Boolean {
        val pm = context.packageManager

        try {
            val installerName = pm.getInstallerPackageName(pkgName)

            val appFlags =
                context.packageManager.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS).applicationInfo?.flags
                    ?: 0

            // 오픈마켓 설치 앱이거나 0x100000 플래그가 있으면 true
            return !((installerName == null ||
                    !RuleConst.openMarketList.contains(installerName)) && appFlags and 0x100000 == 0)
        } catch (e: Exception) {
        }

        return false
    }

    private fun setPrivacyTree(tree: PrivacyTree) {
        mTree[TREE_KEY] = tree
    }

    /**
     * Null until parseRule has succeeded.
     */
    val privacyTree: PrivacyTree?
        get() = mTree[TREE_KEY]

    /**
     * Appends without removing duplicates and creates either list on first use. For example,
     * adding ("X", "p") twice leaves "p" twice under X and "X" twice under p.
     */
    fun addMsdkAnalysisResult(category: String, pkgName: String) {
        var tmp_apps = categoryInfo[category]

        if (tmp_apps == null) {
            tmp_apps = ArrayList()
        }

        var tmp_category: ArrayList<String>? = applicationInfo[pkgName]

        if (tmp_category == null)
            tmp_category = ArrayList()

        categoryInfo[category] = tmp_apps.apply { add(pkgName) }
        applicationInfo[pkgName] = tmp_category.apply { add(category) }
    }

    companion object {
        private var mInstance: AppAnalysis? = null
        private var myPkgName: String? = null

        @JvmStatic
        fun getInstance(context: Context): AppAnalysis {
            if (mInstance == null) {
                mInstance = AppAnalysis()
                myPkgName = context.applicationInfo.packageName
            }
            return mInstance!!
        }

        @JvmField
        var needToUpdate = false
    }
}
