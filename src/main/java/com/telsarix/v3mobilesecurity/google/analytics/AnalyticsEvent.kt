package com.telsarix.v3mobilesecurity.google.analytics

import android.content.Context

/**
 * Builds an analytics event in four steps, category, action, label and value, and logs it as
 * select-content through AnalyticsLogger. Each step names its text after the call.
 */
class AnalyticsEvent {
    fun home() = Category("home")
    fun privacy() = Category("privacy")
    fun help() = Category("help")
    fun telsarixShopCategory() = Category("telsarixShop")

    class Category(private val category: String) {
        fun main() = Action(category, "main")
        fun ending() = Action(category, "ending")
        fun update() = Action(category, "update")
        fun widget() = Action(category, "widget")
        fun notificationBar() = Action(category, "notificationBar")
        fun scan() = Action(category, "scan")
        fun advisor() = Action(category, "advisor")
        fun helpMenu() = Action(category, "helpMenu")
        fun floatingAction() = Action(category, "floating")
    }

    class Action(private val category: String, private val action: String) {
        fun appLaunch() = Label(category, action, "appLaunch")
        fun showEnding() = Label(category, action, "showEnding")
        fun manualUpdate() = Label(category, action, "manualUpdate")
        fun widgetScan() = Label(category, action, "widgetScan")
        fun widgetCleaner() = Label(category, action, "widgetCleaner")
        fun widgetOpen() = Label(category, action, "widgetOpen")
        fun barScan() = Label(category, action, "barScan")
        fun barCleaner() = Label(category, action, "barCleaner")
        fun barOpen() = Label(category, action, "barOpen")
        fun allScan() = Label(category, action, "allScan")
        fun openAdvisor() = Label(category, action, "openAdvisor")
        fun openHelp() = Label(category, action, "openHelp")
        fun launchingLabel() = Label(category, action, "launching")
    }

    class Label(private val category: String, private val action: String, private val label: String) {
        fun noLabel() = Event(category, action, label, null)
        fun label(value: String?) = Event(category, action, label, value)
        fun pushSource() = Event(category, action, label, "push")
    }

    class Event(
        private val category: String,
        private val action: String,
        private val label: String,
        private val value: String?
    ) {
        fun send(context: Context?) {
            AnalyticsLogger.logSelectContent(context, category, action, label, value)
        }
    }
}
