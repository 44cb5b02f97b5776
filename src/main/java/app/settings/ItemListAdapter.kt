/*
 * Shows a caller-supplied list of permission and setup items as rows, each with a title, a guide
 * text and an action button. Every given item gets a row, and there is no filtering. refresh
 * re-reads the status-icon, notification, background-restriction and accessibility checks, writes
 * the results into each item's done flag in place, and then rebinds. Taps on an unfinished row go
 * to btnListener with that item.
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
 * items is used as given and not copied here, so done changes made by refresh show up on the
 * caller's objects, and the row count stays at items.size.
 */
class ItemListAdapter(
        private val appContext: Context,
        private val items: List<PermissionRequireItem>,
        var type: PermissionType2,
        private val btnListener: (settingItem: PermissionRequireItem) -> Unit):
    RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>()
{

    /**
     * Re-reads each item's state into done in place, on the caller's item objects.
     * RESTRICT_BATTERY is left unchanged below API 28 (P).
     */
    private fun updateItemStates(context: Context) {
        items.forEach { item ->
            when(item.type){
                ActionEntry.CONFIG_STATUS_BAR -> {
                    // There is no API check here, so the status-bar and notification items are
                    // updated on every version, unlike the battery item.
                    item.done = StaticService.isStatusIconEnabled(context)
                }

                ActionEntry.CONFIG_ALARM -> {
                    val count = NotificationHelper().getNotificationStatusWithPrivacy(context)
                    // For example, a count of 3 leaves done false, while 0 makes it true.
                    item.done = count <= 0
                }

                ActionEntry.RESTRICT_BATTERY -> {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        item.done = !am.isBackgroundRestricted
                    }
                }

                ActionEntry.REQUIRED_ACCESSIBILITY -> {
                    // The accessibility state is read by NotificationAccessChecker, the same class
                    // that supplies the type name for the guide text.
                    item.done = NotificationAccessChecker().isAccessibilityEnabled(context)
                }

                else -> {}
            }
        }
    }

    /**
     * These ids must exist in listitem_permission, the layout that onCreateViewHolder inflates.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view){
        //공통 화면 틀 바인딩
        val titleView: TextView = view.findViewById(R.id.M00_00030)
        val summaryView: TextView = view.findViewById(R.id.M00_00031)
        val actionButton: MaterialButton = view.findViewById(R.id.M00_00039)
    }

    // 총 항목 수
    override fun getItemCount(): Int = items.size


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // 완료된 상태를 포함해 항목 불러오기
        val item = items[position]

        //항목의 화면 구성 정의
        holder.titleView.text = appContext.getText(item.titleId)

        // This special case is chosen by title id, not by item.type. That row's guide text is the
        // notification guide format filled with the name for the adapter's type, and its own
        // descriptionId is not used.
        if (item.titleId == R.string.text_content_permission_setting_accessibility) {
            val format = appContext.getString(R.string.config_text_guide_notification)

            val typeName = NotificationAccessChecker().getTypeName(appContext, type)

            val formattedText = String.format(format, typeName)

            holder.summaryView.text = formattedText
        } else {
            holder.summaryView.text = appContext.getText(item.descriptionId)
        }

        // 상태에 따라 뷰 갱신
        // 항목 완료 상태에 따라 버튼 UI에 표시
        if (item.done) {
            // Done items ignore buttonId and show a disabled done label instead.
            holder.actionButton.text = appContext.getText(R.string.config_text_done)
            holder.actionButton.isEnabled = false
        } else {
            holder.actionButton.text = appContext.getText(item.buttonId)
            holder.actionButton.isEnabled = true
            // The click passes the bound item, which is the same object that updateItemStates
            // later changes.
            holder.actionButton.setOnClickListener { view ->
                btnListener(item)
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, pos: Int): ItemViewHolder {
        val inflater = appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view =  inflater.inflate(R.layout.listitem_permission,group,false)
        return ItemViewHolder(view)
    }

    fun refresh(context: Context) {
        // States are updated before notifying, so the rebind shows the new done values.
        updateItemStates(context)
        notifyDataSetChanged()
    }
}
