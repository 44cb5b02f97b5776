package app.ui.binding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.telsarix.v3mobilesecurity.R
import java.io.File
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /** Every binding in the build inflates its layout and finds each view that it binds. */
    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val dir = File("target/classes/app/ui/binding")
        val names = dir.list()!!.filter { it.endsWith("Binding.class") || it.matches(Regex(".*Binding\\d+\\.class")) }
        val failures = mutableListOf<String>()
        for (file in names) {
            val cls = Class.forName("app.ui.binding." + file.removeSuffix(".class"))
            if (!ViewBinding::class.java.isAssignableFrom(cls)) continue
            try {
                val inflate = cls.methods.filter { it.name.startsWith("inflate") }.maxBy { it.parameterCount }
                val args = arrayOf(inflater, FrameLayout(context), false).take(inflate.parameterCount)
                val binding = inflate.invoke(null, *args.toTypedArray())
                assertTrue(binding is ViewBinding)
            } catch (e: Exception) {
                failures += "${cls.simpleName}: ${(e.cause ?: e).message}"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    /** The scanner surface binding fills the given parent with the surface and the viewfinder themselves. */
    @Test
    fun scannerSurfaceFillsTheParent() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val parent = FrameLayout(context)
        val binding = BarcodeScannerBinding2.inflate(LayoutInflater.from(context), parent)
        assertSame(parent, binding.barcodeSurface.parent)
        assertSame(parent, binding.viewfinderView.parent)
    }
}
