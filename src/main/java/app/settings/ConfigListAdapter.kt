/*
 * Builds a fixed list of setup rows, one for each requested entry whose condition is still unmet
 * when the adapter is built. Each row shows a title, a guide text and an action button.
 * Construction checks the requested entries against the current status-icon, notification and
 * background-restriction state. refresh later runs those same checks again, stores the results in
 * each row's done flag and rebinds, so a finished row shows a disabled done button. Button taps go
 * to the caller's listener along with the tapped row.
 */
package app.settings

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission.ActionEntry
import app.permission.PermissionRequireItem
import app.permission.PermissionType2
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.service.StaticService
import com.google.android.material.button.MaterialButton
import permission.NotificationAccessChecker

/**
 * The type property is passed to getTypeName when the notification row's guide text is formatted.
 * Inside the init loop, the loop variable of the same name hides it.
 */
class ConfigListAdapter constructor(
    private val appContext : Context,
    private val types: List<ActionEntry>,
    var type: PermissionType2,
    private val btnListener: (settingItem: PermissionRequireItem) -> Unit) : RecyclerView.Adapter<ConfigListAdapter.ConfigViewHolder>() {

    private val items: List<PermissionRequireItem>

    init {
        val tmpList: MutableList<PermissionRequireItem> = ArrayList()

        // Rows follow the order of types. An entry repeated in types gives a repeated row, and
        // entries outside the three handled cases add nothing.
        for (type in types) {
            when (type) {
                ActionEntry.CONFIG_STATUS_BAR -> {
                    // The status-bar row is added only while the status icon is off, and it starts
                    // with done false.
                    if (!StaticService.isStatusIconEnabled(appContext)) {

                        tmpList.add(
                            PermissionRequireItem(
                                type = ActionEntry.CONFIG_STATUS_BAR,
                                titleId =R.string.setting_text_statusBar,
                                descriptionId = R.string.config_text_guide_statusBar,
                                buttonId = R.string.config_text_done,
                                done = false,
                            )
                        )
                    }
                }

                ActionEntry.CONFIG_ALARM -> {
                    val count = NotificationHelper().getNotificationStatusWithPrivacy(appContext)
                    // A positive count means the row is needed. For example, 0 adds nothing, while
                    // 2 adds the notification row.
                    if (count > 0) {
                        tmpList.add(
                            PermissionRequireItem(
                                type = ActionEntry.CONFIG_ALARM,
                                titleId = R.string.config_text_notification,
                                descriptionId =R.string.config_text_guide_notification ,
                                buttonId = R.string.config_text_do,
                                done = false,
                            )
                        )
                    }
                }

                ActionEntry.RESTRICT_BATTERY -> {
                    // isBackgroundRestricted exists from API 28 (P), so below that version the
                    // battery row is never added.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        if (am.isBackgroundRestricted) {
                            tmpList.add(
                                PermissionRequireItem(
                                    type = ActionEntry.RESTRICT_BATTERY,
                                    titleId = R.string.config_text_autoClean,
                                    descriptionId = R.string.config_text_guide_autoClean,
                                    buttonId = R.string.config_text_do,
                                    done = false,
                                )
                            )
                        }
                    }
                }

                else -> { /* 지원하지 않는 타입 */ }
            }
        }

        // The list is fixed after construction. Refresh changes done on these items but never
        // adds or removes rows.
        this.items  = tmpList.toList()
    }

    /**
    *  실시간 권환상태 갱신용
    *  permission 상태 다시 읽어 동기화
    * */
    private fun refreshItemStates(context: Context): ArrayList<PermissionRequireItem> {
        // Updates done in place on the items built in init. refresh ignores the return value.
        val tmpList = ArrayList<PermissionRequireItem>()

        // Each row is checked with the same test init used, read the other way round. init adds a
        // row when the condition is unmet, and done becomes true once it is met.
        items.forEach {type ->
            when(type.type){
                ActionEntry.CONFIG_STATUS_BAR -> {
                    // Below O, done keeps its previous value, which is false from init.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        type.done = StaticService.isStatusIconEnabled(context)
                    }
                }

                ActionEntry.CONFIG_ALARM -> {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        // This matches init's count > 0 rule, so done turns true once the count
                        // falls to 0 or below.
                        type.done = NotificationHelper().getNotificationStatusWithPrivacy(context) <= 0
                    }
                }

                // Below P no battery row can exist, because init never adds one there, so this
                // guard only mirrors the one in init.
                ActionEntry.RESTRICT_BATTERY -> {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        type.done = !am.isBackgroundRestricted
                    }
                }

                else -> {}
            }
        }
        return tmpList
    }

    /**
     * The three views come from listitem_config, which onCreateViewHolder inflates. Each id must
     * exist in that layout, or findViewById yields null and these non-null fields throw during
     * construction.
     */
    class ConfigViewHolder(view: View) : RecyclerView.ViewHolder(view){
        //공통 화면 틀 바인딩
        val titleView: TextView = view.findViewById(R.id.M00_00030)
        val summaryView: TextView = view.findViewById(R.id.M00_00031)
        val actionButton: MaterialButton = view.findViewById(R.id.M00_00039)
    }

    /**
     * The count is fixed at what init produced, because items is never replaced.
     */
    override fun getItemCount(): Int = items.size

    /**
     * 모든 항목이 완료되었는지 여부
     */
    fun isAllDone(): Boolean {
        // all returns true on an empty list, so an adapter built with no unmet entries counts as
        // all done straight away.
        return items.all { it.done }
    }

    override fun onBindViewHolder(holder: ConfigViewHolder, position: Int) {
        // 완료된 상태를 포함해 항목 불러오기
        val item = items[position]

        //항목의 화면 구성 정의
        holder.titleView.setText(appContext.getText(item.titleId))

        // Only the notification row's guide text is a format string. It is filled with the name
        // getTypeName returns for the adapter's type.
        if (item.type == ActionEntry.CONFIG_ALARM) {
            val format = appContext.getString(item.descriptionId)

            val typeName = NotificationAccessChecker().getTypeName(appContext, type)

            val formattedText = String.format(format, typeName)

            holder.summaryView.text = formattedText
        } else {
            holder.summaryView.text = appContext.getText(item.descriptionId)
        }

        // 상태에 따라 뷰 갱신
        // 항목 완료 상태에 따라 버튼 UI에 표시
        if (item.done) {
            // A done row shows the shared done label and cannot be tapped, whatever its own
            // buttonId holds.
            holder.actionButton.text = appContext.getText(R.string.config_text_done)
            holder.actionButton.isEnabled = false
        } else {
            holder.actionButton.text = appContext.getText(item.buttonId)
            holder.actionButton.isEnabled = true
            // The listener hands btnListener the bound item itself, so the caller gets the same
            // object whose done flag refresh updates.
            holder.actionButton.setOnClickListener { view ->
                btnListener(item)
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, pos: Int): ConfigViewHolder {
        // 화면 틀 구성
        val inflater = appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view =  inflater.inflate(R.layout.listitem_config,group,false)
        return ConfigViewHolder(view)
    }

    /**
     * The checks are re-read with the given context before rebinding, and the number of rows stays
     * as init built it.
     */
    fun refresh(context: Context) {
        refreshItemStates(context)
        // All rows are rebound because done may have changed on any item.
        notifyDataSetChanged()
    }
}
