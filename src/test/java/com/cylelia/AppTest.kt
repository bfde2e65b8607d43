package com.cylelia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.helper.BillingData
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The tests' common ground: each starts signed out, unpaid and with an empty database, and does
 * the system's part (content providers) as Android would at the app's start.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val db: DatabaseReference get() = FirebaseDatabase.getInstance().reference

    @Before
    fun resetApp() {
        // This registers the provider under its manifest authority before any sign-in or database
        // call, as the app's start would.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.cylelia.FacebookInitProvider")
        FirebaseAuth.getInstance().signOut()
        // Removing the root empties the whole test database, so each test writes only what it
        // needs.
        db.removeValue()
        BillingData.setPaid(false)
        // settle lets the sign-out and the delete reach every listener before the test body runs.
        settle()
    }

    /**
     * Runs the main looper until the posted database events and the IO coroutines are through: until
     * 15 rounds in a row find no message due and no coroutine worker running a task.
     */
    fun settle() {
        var quiet = 0
        var rounds = 0
        // The cap is 1000 rounds, about 10 s of sleeping, so a steady stream of events cannot hang
        // a test.
        while (quiet < 15 && rounds++ < 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives IO workers time to pick up tasks queued during the idle round.
            Thread.sleep(10)
            quiet = if (busy()) 0 else quiet + 1
        }
    }

    /**
     * IO coroutines run on the shared DefaultDispatcher-worker threads. A worker inside
     * executeTask is running one.
     */
    private fun busy() = !shadowOf(Looper.getMainLooper()).isIdle ||
        Thread.getAllStackTraces().any { (thread, stack) ->
            thread.name.startsWith("DefaultDispatcher-worker") && stack.any { it.methodName == "executeTask" }
        }

    /** Google's sign-in token for [email]: a JWT whose payload carries the account. */
    fun googleToken(email: String): String {
        val payload = """{"sub":"$email","email":"$email","name":"${email.substringBefore('@')}"}"""
        // URL_SAFE without padding or wrapping gives the base64url form that JWT segments use.
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        return "e30." + Base64.encodeToString(payload.toByteArray(), flags) + ".sig"
    }

    /** Signs [email] in as the sign-in service would and returns the uid. */
    fun signIn(email: String = "ann@example.com", coins: Int? = null): String {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(googleToken(email), null))
        settle()
        // uid is non-null only once settle has let the sign-in finish. The !! throws if it did
        // not.
        val uid = FirebaseAuth.getInstance().uid!!
        // Coins are written only when given. Otherwise USER_SCORE stays absent.
        coins?.let { put("USER_DATA/$uid/USER_SCORE", it) }
        return uid
    }

    /**
     * Writes one value and lets its events through: the repositories turn each event into a list
     * in a coroutine of its own, so events delivered together may be posted in any order.
     */
    fun put(path: String, value: Any?) {
        db.child(path).setValue(value)
        settle()
    }

    /**
     * Every controller that start creates is kept here so closeScreens can close it.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /** Screens a test started are closed after it, so they observe none of the next test's data. */
    @After
    fun closeScreens() = started.forEach { it.close() }

    fun <T : Activity> start(activity: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activity, intent).also { started += it }.setup().get().also { settle() }

    fun value(path: String): Any? {
        var value: Any? = null
        // The value arrives through a listener, so settle must deliver the event before it is
        // returned. The result is null when the path is absent.
        db.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                value = snapshot.value
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        settle()
        return value
    }

    /**
     * This is the latest toast of the whole test, so an earlier toast remains until a newer one
     * replaces it.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Each call consumes the activity's next started intent. It returns null once none is left.
     */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
