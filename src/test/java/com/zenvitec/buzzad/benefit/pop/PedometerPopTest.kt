package com.zenvitec.buzzad.benefit.pop

import android.Manifest
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.TextView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometer
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus as PopRxBus
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** The pedometer Pop (its own class: the SDK keeps the config it is first started with). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PedometerPopTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The pedometer counts the steps the step counter gives once activated; the Pop content screen's
     * pedometer page shows the day's count.
     */
    @Test
    fun pedometerPageShowsTheCountedSteps() = RewardServer().use { server ->
        server.milestones[1000L] = 10
        shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val sensorManager = context.getSystemService(SensorManager::class.java)
        val stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensorManager).addSensor(stepCounter)
        startPopSdk(
            server,
            PopConfig.Builder(context, "20001").popMode(PopConfig.PopMode.PEDOMETER_POP)
                .pedometerConfig(PedometerConfig.Builder(context, "20002", "20003").build()).build(),
        )
        BuzzAdPop(context, "20001")
        BuzzAdPopPedometer.init(context, "app-1", "20001")
        BuzzAdPopPedometer.activate()
        for (total in listOf(500f, 1700f)) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(floatArrayOf(total)).build())
        }
        assertEquals(1200L, BuzzAdPopPedometer.getStepCount())

        val screen = Robolectric.buildActivity(
            PopContentActivity::class.java,
            Intent(context, PopContentActivity::class.java).putExtra("com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UNIT_ID", "20001"),
        ).setup().get()
        PopRxBus.publish(PopNavigateToPedometer())
        var steps: TextView? = null
        waitFor { steps = screen.findViewById(R.id.textStepCount); steps != null }
        assertEquals(context.getString(R.string.pop_pedometer_steps_unit_formatted, "1,200"), steps!!.text.toString())
    }
}
