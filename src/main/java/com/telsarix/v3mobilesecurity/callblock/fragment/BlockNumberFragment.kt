/*
 * Shows and edits one of two number lists: the call-block list when the navigation argument
 * paramType is 0, and the TwoNumberModel list for any other value. onCreateView builds the adapter
 * and the bottom sheet view, and onViewCreated fills the list from ReportDbHandler on the IO
 * dispatcher. New numbers come from two places: the contact picker, handled in onActivityResult,
 * or the add dialog, whose number is read back from CallBlockActivity when navigation returns
 * here. Each insert writes to the database first and updates the adapter only when the returned id
 * is not negative; a removal takes the row out of the adapter first and then deletes it in the
 * background.
 */
package com.telsarix.v3mobilesecurity.callblock.fragment

import com.telsarix.v3mobilesecurity.view.common.BaseFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.NavArgsLazy
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.callblock.CallBlockActivity
import com.telsarix.v3mobilesecurity.callblock.CallBlockNames
import com.telsarix.v3mobilesecurity.callblock.adapter.CallBlockAdapter
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.common.ListItemView
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ItemClickListener
import model2.CallBlockModel
import model2.TwoNumberModel

@TrackedScreen(name = "10_02_00 CALLBLOCK_ADD")
class BlockNumberFragment :
  BaseFragment<CallBlockActivity>(), View.OnClickListener, ItemClickListener {
  /**
   * Created on the first showBottomSheet call and reused after that, so it stays null until then.
   */
  private var bottomSheet: BottomSheetDialog? = null
  /**
   * Navigation arguments, read lazily from the fragment arguments the first time they are used; it
   * throws IllegalStateException if the fragment has no arguments.
   */
  private val viewModel: BlockNumberFragmentArgs by NavArgsLazy(BlockNumberFragmentArgs::class) {
    arguments ?: throw IllegalStateException("Fragment $this has null arguments")
  }
  /**
   * Built in onCreateView, so every handler that touches it depends on onCreateView having run
   * first.
   */
  private lateinit var adapter: CallBlockAdapter

  // Picks up a number handed over through the activity once navigation returns to this screen.
  private val navListener = NavController.OnDestinationChangedListener { _, destination, _ -> this.onDestinationChanged(destination) }
  /**
   * The sheet's content is inflated once in onCreateView and given to the dialog on its first
   * show.
   */
  private lateinit var sheetView: View

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // A cancelled result returns before reaching super.onActivityResult.
    if (resultCode == Activity.RESULT_CANCELED) return
    // The request code 1001 matches the one passed by launchContactPicker.
    if (requestCode == 1001 && data != null) {
      launch { addFromContact(data) }
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Runs on Main, and moves only the contact query and the database insert onto IO.
   */
  private suspend fun addFromContact(intent: Intent) {
    withContext(Dispatchers.Main) {
      val noDataText: TextView? = requireView().findViewById(R.id.noDataText)
      val contactUri = intent.getData()

      // Reads only the first row of the picked contact and strips its separators, so "+1 234-567"
      // becomes "+1234567". A null URI, a null cursor or an empty cursor leaves the result null.
      val number = withContext(Dispatchers.IO) {
        var num: String? = null
        if (contactUri != null) {
          requireContext().getContentResolver().query(contactUri, null, null, null, null)
            ?.use { cursor ->
              if (cursor.moveToFirst()) {
                num = PhoneNumberUtils.stripSeparators(
                  cursor.getString(cursor.getColumnIndex("data1"))
                )
              }
            }
        }
        num
      }

      if (number.isNullOrEmpty()) return@withContext

      // The duplicate check runs before any insert, so an existing number shows a toast and writes
      // nothing.
      if (adapter.containsNumber(number!!)) {
        Toast.makeText(
          requireContext(),
          getString(R.string.numberAlreadyExists),
          Toast.LENGTH_SHORT
        ).show()
        return@withContext
      }

      val model = withContext(Dispatchers.IO) {
        val m = CallBlockModel()
        m.setNote(CallBlockNames.resolveName(requireContext(), number))
        m.setPhoneNumber(number)
        // The note is the name that CallBlockNames resolves for the number, so it can be empty
        // when no name is found.
        m.setCategory(-1)
        val id = ReportDbHandler().insertUsageRecord(m)
        // A negative id from the insert makes the result null, so the adapter and the empty-state
        // text stay unchanged and no toast appears.
        if (id >= 0L) {
          m.setId(id)
          m
        } else null
      }

      if (model != null) {
        adapter.addCallBlock(model!!)
        noDataText?.setVisibility(View.GONE)
        // The name-and-number message is used only when a name was resolved; otherwise the message
        // shows the number alone.
        val msg = if (!model.getNote().isNullOrEmpty())
          getString(R.string.callBlockAddedNameNumberMessage, model.getNote(), model.getPhoneNumber())
        else
          getString(R.string.callBlockAddedNumberMessage, model.getPhoneNumber())
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
      }
    }
  }

  /**
   * Adds the number typed in the add dialog to whichever list paramType selects. It clears the
   * number stored on the activity after the insert attempt, but the duplicate path returns before
   * that clear.
   */
  private suspend fun addNumberText(phoneNumber: String) {
    withContext(Dispatchers.Main) {
      val noDataText: TextView? = requireView().findViewById(R.id.noDataText)

      if (adapter.containsNumber(phoneNumber)) {
        Toast.makeText(
          requireContext(),
          getString(R.string.numberAlreadyExists),
          Toast.LENGTH_SHORT
        ).show()
        return@withContext
      }

      if (viewModel.paramType != 0) {
        val record = withContext(Dispatchers.IO) {
          val r = TwoNumberModel()
          r.setPhoneNumber(phoneNumber)
          r.setTime(System.currentTimeMillis())
          // As in the call-block branch, a negative id means the record is not added and no toast
          // is shown.
          val id = ReportDbHandler().insertRecordIfBelowLimit(r)
          if (id >= 0L) {
            r.setId(id)
            r
          } else null
        }
        if (record != null) {
          adapter.addTwoNumber(record!!)
          noDataText?.setVisibility(View.GONE)
          Toast.makeText(
            requireContext(),
            getString(R.string.twoNumberAddedMessage, record.getPhoneNumber()),
            Toast.LENGTH_SHORT
          ).show()
        }
      } else {
        val model = withContext(Dispatchers.IO) {
          val m = CallBlockModel()
          m.setNote(CallBlockNames.resolveName(requireContext(), phoneNumber))
          m.setPhoneNumber(phoneNumber)
          m.setCategory(-1)
          val id = ReportDbHandler().insertUsageRecord(m)
          if (id >= 0L) {
            m.setId(id)
            m
          } else null
        }
        if (model != null) {
          adapter.addCallBlock(model!!)
          noDataText?.setVisibility(View.GONE)
          val msg = if (!model.getNote().isNullOrEmpty())
            getString(R.string.callBlockAddedNameNumberMessage, model.getNote(), model.getPhoneNumber())
          else
            getString(R.string.callBlockAddedNumberMessage, model.getPhoneNumber())
          Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        }
      }

      (requireActivity() as CallBlockActivity).setBlockedNumber(null)
    }
  }

  /**
   * Removing the listener first means the pickup runs once for each openAddPage call. The number
   * is read from the activity, where the add dialog leaves it.
   */
  private fun handleInitialNumber() {
    findNavController().removeOnDestinationChangedListener(navListener)
    val phoneNumber = (requireActivity() as CallBlockActivity).getBlockedNumber()
    if (phoneNumber != null) {
      launch { addNumberText(phoneNumber) }
    }
  }

  private fun onDestinationChanged(destination: NavDestination) {
    // Any other destination, such as the add dialog itself, is ignored, so the listener stays
    // registered until this screen is shown again.
    if (destination.id == R.id.blockNumberFragment) {
      handleInitialNumber()
    }
  }

  override fun onClick(view: View?) {
    when (view?.getId()) {
      // Each sheet action dismisses the dialog before acting; the dialog is kept so it can be
      // shown again.
      R.id.sheetCloseButton -> if (bottomSheet != null) bottomSheet!!.dismiss()
      R.id.contactPickerItem -> {
        if (bottomSheet != null) bottomSheet!!.dismiss()
        launchContactPicker()
      }
      R.id.directInputItem -> {
        if (bottomSheet != null) bottomSheet!!.dismiss()
        openAddPage()
      }
      // The limit check is inclusive: with 300 items the add flow still opens, and with 301 the
      // info dialog appears instead. Only the call-block list offers the contact-or-typed-number
      // sheet; the other list goes straight to the add page.
      R.id.addButton -> if (adapter.getItemCount() <= 300) {
        if (viewModel.paramType == 0) {
          showBottomSheet()
        } else {
          openAddPage()
        }
      } else {
        DialogHelper().showInfoDialog(
          requireContext(),
          getString(R.string.listLimitTitle),
          getString(R.string.listLimitMessage),
          getString(R.string.confirm),
          null
        )
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    adapter = CallBlockAdapter(viewModel.paramType)
    adapter.setListener(this)

    // Inflated with attachToRoot set to false, so the sheet is not added to the fragment's
    // container and can later be set as the dialog's content.
    val sheet = inflater.inflate(R.layout.blockNumberSheet, container, false)
    sheet.findViewById<ImageView>(R.id.sheetCloseButton).setOnClickListener(this)
    sheet.findViewById<ListItemView>(R.id.contactPickerItem).setItemClickListener(this)
    sheet.findViewById<ListItemView>(R.id.directInputItem).setItemClickListener(this)
    sheetView = sheet

    return inflater.inflate(R.layout.fragmentBlockNumber, container, false)
  }

  /**
   * Removes the tapped row from the adapter at once and deletes it from the database in a separate
   * coroutine on IO, so the toast does not wait for the delete.
   */
  override fun onItemClick(view: View, position: Int) {
    if (viewModel.paramType == 0) {
      val model = adapter.removeCallBlockAt(position)
      if (model != null) {
        launch(Dispatchers.IO) {
          ReportDbHandler().deleteCallBlock(model!!)
        }
        val msg = if (!model.getNote().isNullOrEmpty())
          getString(R.string.callBlockNameNumberMessage, model.getNote(), model.getPhoneNumber())
        else
          getString(R.string.callBlockNumberMessage, model.getPhoneNumber())
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
      }
    } else {
      val record = adapter.removeTwoNumberAt(position)
      if (record != null) {
        launch(Dispatchers.IO) {
          ReportDbHandler().deleteTwoNumber(record!!)
        }
        Toast.makeText(
          requireContext(),
          getString(R.string.twoNumberRemovedMessage, record.getPhoneNumber()),
          Toast.LENGTH_SHORT
        ).show()
      }
    }
    // Runs after either branch, even when nothing was removed at that position.
    updateEmptyState()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val label: TextView = view.findViewById(R.id.titleText)
    val addButton: Button = view.findViewById(R.id.addButton)
    val listView: RecyclerView = view.findViewById(R.id.blockNumberList)

    label.setText(
      if (viewModel.paramType == 0)
        getString(R.string.callBlockTitle)
      else
        getString(R.string.twoNumberTitle)
    )
    addButton.setOnClickListener(this)

    listView.setAdapter(adapter)
    // Replaces the default item animator so that removed rows slide out to the left.
    listView.setItemAnimator(SlideOutItemAnimator())

    // The list is filled in a coroutine, so the view is shown before the rows arrive.
    launch { populateList(viewModel.paramType) }
  }

  /**
   * Database reads run on IO and adapter changes run on Main; a null or empty result leaves count
   * at 0, so the empty-state text is shown.
   */
  private suspend fun populateList(listType: Int) {
    withContext(Dispatchers.Main) {
      val noDataText: TextView? = requireView().findViewById(R.id.noDataText)
      var count = 0
      if (listType != 0) {
        val numbers = withContext(Dispatchers.IO) { ReportDbHandler().listTwoNumbers() }
        if (numbers != null) {
          for (record in numbers) {
            adapter.addTwoNumber(record)
          }
          count = numbers.size
        }
      } else {
        val callBlocks = withContext(Dispatchers.IO) { ReportDbHandler().listUsageAll() }
        if (callBlocks != null) {
          for (model in callBlocks) {
            // Resolves each name on IO one row at a time and replaces the note loaded from the
            // database with it.
            val resolvedName = withContext(Dispatchers.IO) {
              CallBlockNames.resolveName(requireContext(), model.getPhoneNumber())
            }
            model.setNote(resolvedName)
            adapter.addCallBlock(model)
          }
          count = callBlocks.size
        }
      }
      if (count > 0) {
        noDataText?.setVisibility(View.GONE)
      } else {
        noDataText?.setVisibility(View.VISIBLE)
      }
    }
  }

  private fun showBottomSheet() {
    // Returns early when the sheet is already showing, so repeated taps do not stack dialogs.
    if (bottomSheet != null && bottomSheet!!.isShowing()) return

    if (bottomSheet == null) {
      bottomSheet = BottomSheetDialog(requireContext())
      bottomSheet!!.setContentView(sheetView)
      bottomSheet!!.setCanceledOnTouchOutside(true)
      bottomSheet!!.show()
    } else {
      bottomSheet!!.show()
    }
  }

  private fun launchContactPicker() {
    val intent = Intent("android.intent.action.PICK")
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    // The result returns through onActivityResult with request code 1001, and the NO_HISTORY and
    // EXCLUDE_FROM_RECENTS flags are added to the picker intent.
    intent.setType("vnd.android.cursor.dir/phone_v2")
    startActivityForResult(intent, 1001)
  }

  private fun openAddPage() {
    findNavController().navigate(
      CbBlockNumberFragmentDirections.actionToAddDialogFragment(viewModel.paramType)
    )
    // The listener is registered after navigate, when the current destination is already the
    // dialog, so only a later return to blockNumberFragment triggers handleInitialNumber.
    findNavController().addOnDestinationChangedListener(navListener)
  }

  private fun updateEmptyState() {
    val noText: TextView? = requireView().findViewById(R.id.noDataText)
    // Compares the item count minus one, so a count of 1 shows the empty text and a count of 2
    // hides it. INVISIBLE keeps the text's layout space, unlike the GONE used elsewhere in this
    // file.
    if (adapter.getItemCount() - 1 <= 0) {
      noText?.setVisibility(View.VISIBLE)
    } else {
      noText?.setVisibility(View.INVISIBLE)
    }
  }

  // Slides the item view out to the left while the default animation runs.
  private class SlideOutItemAnimator : DefaultItemAnimator() {
    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
      if (holder != null && holder.itemView != null) {
        // The X offset moves from 0 to -1 times the row's own width and Y stays at 0, so a 400 px
        // wide row ends 400 px to the left after 150 ms.
        val anim = TranslateAnimation(
          Animation.RELATIVE_TO_SELF, 0.0f,
          Animation.RELATIVE_TO_SELF, -1.0f,
          Animation.RELATIVE_TO_SELF, 0.0f,
          Animation.RELATIVE_TO_SELF, 0.0f
        )
        anim.duration = 150L
        holder.itemView.startAnimation(anim)
      }
      // The default removal still runs and reports its own result, so RecyclerView's bookkeeping
      // for removed items is unchanged.
      return super.animateRemove(holder)
    }
  }
}
