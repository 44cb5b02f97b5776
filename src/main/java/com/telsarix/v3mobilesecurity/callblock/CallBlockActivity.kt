package com.telsarix.v3mobilesecurity.callblock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.callblock.fragment.AddDialogFragment
import com.telsarix.v3mobilesecurity.callblock.fragment.BlockNumberFragment
import com.telsarix.v3mobilesecurity.callblock.fragment.MainFragment
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

/**
 * Call blocking screen: hosts the call-block pages (settings, the block lists and the add dialog)
 * and holds the number picked in the add dialog so that the block list page can read it back.
 */
class CallBlockActivity : BaseActivity() {

    private var blockedNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_block)
        setSupportActionBar(findViewById<Toolbar>(R.id.call_block_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val navHost = supportFragmentManager.findFragmentById(R.id.call_block_nav_host) as NavHostFragment
        val navController = navHost.navController
        navController.graph = navController.createGraph(startDestination = R.id.cb_main_destination) {
            fragment<MainFragment>(R.id.cb_main_destination) {
                action(R.id.actionToCbBlockNumberFragment) {
                    destinationId = R.id.blockNumberFragment
                }
            }
            fragment<BlockNumberFragment>(R.id.blockNumberFragment) {
                argument("param_type") {
                    type = NavType.IntType
                    defaultValue = 0
                }
                action(R.id.actionToAddDialogFragment) {
                    destinationId = R.id.cb_add_destination
                }
            }
            dialog<AddDialogFragment>(R.id.cb_add_destination) {
                argument("param_type") {
                    type = NavType.IntType
                    defaultValue = 0
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navHost = supportFragmentManager.findFragmentById(R.id.call_block_nav_host) as NavHostFragment
        if (!navHost.navController.navigateUp()) {
            finish()
        }
        return true
    }

    fun setBlockedNumber(number: String?) {
        blockedNumber = number
    }

    fun getBlockedNumber(): String? = blockedNumber

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, CallBlockActivity::class.java).apply {
                setPackage(context.packageName)
                if (context !is android.app.Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }
    }
}
