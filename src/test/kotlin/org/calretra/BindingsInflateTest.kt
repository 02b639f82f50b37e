/*
 * Checks in one Robolectric test that every generated view-binding class can inflate its layout.
 * The class names come from the file names in the databinding source folder, so the test has to
 * run with the module folder as its working directory. Each class's static inflate(LayoutInflater)
 * is called by reflection. All failures are gathered and compared with an empty string, so a
 * single run reports every broken binding.
 */
package org.calretra

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.facebook.drawee.backends.pipeline.Fresco
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Every class of databinding/ inflates its layout in the app theme: a view missing from a layout, or of another class, fails. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Fresco.initialize(app, null, null, false) // SimpleDraweeView needs it
        // The theme wrapper lets theme attributes used by the layouts resolve.
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        val names = File("src/main/java/org/calretra/databinding").list()!!.map { it.removeSuffix(".java") }.sorted()
        // Adding or removing a binding class means updating this count of 143.
        assertEquals(143, names.size)
        val failures = names.mapNotNull { name ->
            try {
                Class.forName("org.calretra.databinding.$name").getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
                null
            } catch (e: InvocationTargetException) {
                "$name: ${e.targetException}"
            } catch (e: ReflectiveOperationException) {
                "$name: $e"
            }
        }
        // On failure, the assertion message lists every binding that failed, one per line, each
        // with its cause.
        assertEquals("", failures.joinToString("\n"))
    }
}
