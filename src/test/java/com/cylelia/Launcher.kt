package com.cylelia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.cylelia.ui.activities.SplashActivity
import com.facebook.internal.FacebookInitProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as the launcher would and shows the screen it opens: not a test, it asserts
 * nothing and runs only when asked for (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class Launcher {
    @Test
    fun start() {
        // The system's part: it creates the manifest's content providers before the app starts.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.cylelia.FacebookInitProvider")
        // A launcher intent gives the splash the same action and category as a real start.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // This advances the main looper by 3 s, so work the splash posts with a delay up to that
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // If the splash started nothing in that time, this is null and the next line throws.
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(next.component!!.className) as Class<Activity>
        // The screen is started with the splash's own intent, so its extras arrive too.
        val screen = Robolectric.buildActivity(screenClass, next).setup().get()
        // One more second lets the screen's posted work and layout finish before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = screen.window.decorView
        // Sizes come from the laid-out decor view. The qualifier's 360 x 740 dp at xhdpi is 720 x
        // 1480 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Drawing yields real pixels only because the class sets GraphicsMode NATIVE.
        root.draw(Canvas(bitmap))
        // The path is relative, so the file lands under the directory the test runs in.
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The app opened ${next.component!!.className}; its screen is saved in ${file.absolutePath}")
    }
}
