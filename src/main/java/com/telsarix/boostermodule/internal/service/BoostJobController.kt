/*
 * Runs delayed callbacks on the main thread and one repeating monitor job. lastActionTime works as
 * a token: each delayed action records its start time and fires only if nothing overwrote it
 * meanwhile, so a newer call or stopJob suppresses it. A NEXT action additionally needs the
 * monitor job alive.
 */
package com.telsarix.boostermodule.internal.service

import android.content.Context
import com.telsarix.boostermodule.internal.model.WaitEventSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BoostJobController {
	enum class ActionState {
		NONE,
		BLOCK,
		NEXT
	}

	private var job1: Job? = null
	private var state: ActionState = ActionState.NONE
	private var lastActionTime = 0L

	fun stopJob() {
		// The reset is done before stopJob returns, so a monitor or delay started right after it is kept.
		lastActionTime = 0
		job1?.cancel()
		job1 = null
		state = ActionState.NONE
	}

	fun blockAfterDelay(delay: Long, action: () -> Unit) {
		CoroutineScope(Dispatchers.Default).launch {
			if (state == ActionState.NEXT) return@launch
			// Only the first block after a reset schedules anything; any recorded action time
			// makes later blocks no-ops.
			if (lastActionTime > 0) return@launch
			state = ActionState.BLOCK
			val currentTime = System.currentTimeMillis()
			lastActionTime = currentTime

			delay(delay)

			// A nextAfterDelay or stopJob during the wait changes lastActionTime and drops this
			// action.
			if (currentTime == lastActionTime) {
				withContext(Dispatchers.Main) {
					action()
				}
			}
		}
	}

	fun startMonitor(appContext: Context, condition: () -> Boolean, nextAction: () -> Unit) {
		// Cancelling first keeps a single monitor running.
		job1?.cancel()
		job1 = CoroutineScope(Dispatchers.Default).launch {
			// The wait length is reread each pass, and the loop ends once condition turns false.
			while (isActive && condition()) {
				delay(WaitEventSettings.getWaitEventMillis(appContext))
				if (!isActive) break
				if (condition()) nextAction()
			}
		}
	}

	fun nextAfterDelay(delay: Long, action: () -> Unit) {
		CoroutineScope(Dispatchers.Default).launch {
			// A pending NEXT ignores repeats, while a NEXT after a BLOCK replaces the token and
			// cancels that block.
			if (state == ActionState.NEXT && lastActionTime > 0) return@launch
			state = ActionState.NEXT
			val currentTime = System.currentTimeMillis()
			lastActionTime = currentTime

			delay(delay)

			if (job1 != null && job1!!.isActive && currentTime == lastActionTime) {
				withContext(Dispatchers.Main) {
					action()
				}
			}
		}
	}
}
