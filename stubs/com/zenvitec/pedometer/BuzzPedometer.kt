// Stand-in for the BuzzPedometer library (com.zenvitec.pedometer, the SDK maker's step counter; not
// served). Once activated (it needs the activity-recognition permission and a step counter sensor)
// it counts the day's steps from the sensor and keeps each day's count for the history. The day's
// milestones come from the reward server (system property "buzzad.benefit.server": GET
// /pedometer/milestones), which also pays a reached milestone (POST /pedometer/rewards).
package com.zenvitec.pedometer

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import com.zenvitec.pedometer.model.ActivationFailureReason
import com.zenvitec.pedometer.model.Milestone
import com.zenvitec.pedometer.model.StepHistory
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BuzzPedometer private constructor(private val context: Context, appId: String) : SensorEventListener {
    interface OnActivationListener {
        fun onFailure(reason: ActivationFailureReason)
        fun onSuccess()
    }

    interface OnStepListener {
        fun onStep(count: Long)
    }

    interface OnStepHistoryListener {
        fun onLoad(steps: List<StepHistory>)
    }

    interface OnMilestoneListener {
        fun onReach(milestones: List<Milestone>)
        fun onUpdate(milestones: List<Milestone>)
    }

    interface OnRewardResponseListener {
        fun onFailure()
        fun onPending()
        fun onSuccess(milestone: Milestone)
    }

    private class Goal(val step: Long, val point: Int, var rewarded: Boolean)

    private val prefs = context.getSharedPreferences("buzz_pedometer_$appId", Context.MODE_PRIVATE)
    private val main = Handler(Looper.getMainLooper())
    private val sensorManager = context.getSystemService(SensorManager::class.java)
    private var authToken: String? = null
    private var stepListener: OnStepListener? = null
    private var milestoneListener: OnMilestoneListener? = null
    @Volatile private var goals: List<Goal> = emptyList()
    private var base: Long? = null
    private var baseDay: String? = null

    var isActivated = false
        private set

    /** Today's steps. */
    val stepCount: Long get() = prefs.getLong(today(), 0)

    val milestones: List<Milestone>
        get() {
            val steps = stepCount
            return goals.map { Milestone(it.step, it.point, steps >= it.step, it.rewarded) }
        }

    fun login(authToken: String) {
        this.authToken = authToken
        Thread {
            val answer = call("GET", "/pedometer/milestones", null) ?: return@Thread
            val list = JSONObject(answer).getJSONArray("milestones")
            goals = (0 until list.length()).map { list.getJSONObject(it) }
                .map { Goal(it.getLong("step"), it.getInt("point"), it.optBoolean("rewarded")) }
            main.post { milestoneListener?.onUpdate(milestones) }
        }.start()
    }

    fun setStepListener(listener: OnStepListener?) {
        stepListener = listener
    }

    fun setMilestoneListener(listener: OnMilestoneListener?) {
        milestoneListener = listener
    }

    fun activate(listener: OnActivationListener) {
        if (context.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            listener.onFailure(ActivationFailureReason.PermissionError)
            return
        }
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        if (sensor == null) {
            listener.onFailure(ActivationFailureReason.SensorError)
            return
        }
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        isActivated = true
        listener.onSuccess()
    }

    fun deactivate() {
        sensorManager?.unregisterListener(this)
        isActivated = false
        base = null
    }

    /** The sensor gives the steps since boot: the first reading of a run or a day goes on from the day's stored count. */
    override fun onSensorChanged(event: SensorEvent) {
        val total = event.values[0].toLong()
        val day = today()
        if (base == null || baseDay != day) {
            base = total - prefs.getLong(day, 0)
            baseDay = day
        }
        val reachedBefore = milestones.count { it.reached }
        val steps = total - base!!
        prefs.edit().putLong(day, steps).apply()
        stepListener?.onStep(steps)
        if (milestones.count { it.reached } > reachedBefore) {
            milestoneListener?.onReach(milestones)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /** The recorded days among the last [days], oldest first. */
    fun getDailyStepHistory(days: Int, listener: OnStepHistoryListener) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -(days - 1))
        val history = ArrayList<StepHistory>()
        repeat(days) {
            val day = DAY.format(calendar.time)
            if (prefs.contains(day)) {
                history.add(StepHistory(day + "T00:00:00", prefs.getLong(day, 0).toInt()))
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        listener.onLoad(history)
    }

    fun requestReward(milestone: Milestone?, listener: OnRewardResponseListener) {
        val goal = goals.firstOrNull { it.step == milestone?.step }
        if (goal == null) {
            listener.onFailure()
            return
        }
        val steps = stepCount
        Thread {
            val paid = call("POST", "/pedometer/rewards", "step=${goal.step}&steps=$steps") != null
            main.post {
                if (paid) {
                    goal.rewarded = true
                    listener.onSuccess(Milestone(goal.step, goal.point, true, true))
                    milestoneListener?.onUpdate(milestones)
                } else {
                    listener.onFailure()
                }
            }
        }.start()
    }

    /** The server's answer, or null when it refuses or can't be reached. */
    private fun call(method: String, path: String, form: String?): String? = try {
        val base = System.getProperty("buzzad.benefit.server", "http://localhost")!!.trimEnd('/')
        val connection = URL(base + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        authToken?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (form != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        if (connection.responseCode == 200) connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) } else null
    } catch (e: java.io.IOException) {
        null
    }

    private fun today(): String = DAY.format(Calendar.getInstance().time)

    companion object {
        private val DAY = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        private var instance: BuzzPedometer? = null

        @JvmStatic
        fun init(context: Context, appId: String) {
            if (instance == null) {
                instance = BuzzPedometer(context.applicationContext, appId)
            }
        }

        @JvmStatic
        fun getInstance(): BuzzPedometer = instance ?: throw IllegalStateException("BuzzPedometer is not initialized")
    }
}
