/*
 * Covers the route from launch to home. splashOpens builds SplashActivity with an intent, moves
 * the clock 3 seconds past its delay and returns the next intent it started. signInWithGoogle taps
 * the sign-in button, catches its request for a result and answers it with a GoogleSignInAccount,
 * as the Google screen would. The tests check routing by sign-in state, that a recreated splash
 * navigates only once, that a new user gets 300 coins while a returning one keeps their score and
 * gets the stored token, and that a cancelled sign-in leaves the user on Login.
 */
package com.cylelia.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.cylelia.AppTest
import com.cylelia.helper.PreferenceManager
import com.cylelia.ui.activities.LoginActivity
import com.cylelia.ui.activities.MainActivity
import com.cylelia.ui.activities.SplashActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartAndSignInTest : AppTest() {

    private fun splashOpens(intent: Intent): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // The clock moves 3 seconds so that the splash delay has passed before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return nextStarted(splash)!!
    }

    @Test
    fun startOpensLoginWhenSignedOutAndHomeWithTheDailyTestFlagWhenSignedIn() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        assertEquals(LoginActivity::class.java.name, splashOpens(launcher).component!!.className)

        signIn()
        // The extra goes on a copy of the launcher intent, and the splash must pass it on
        // unchanged in the intent it sends to Home.
        val home = splashOpens(Intent(launcher).putExtra("isDailyTest", true))
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals(true, home.getBooleanExtra("isDailyTest", false))
        // Opened from a notification, Home makes the daily test button blink.
        assertNotNull(start(MainActivity::class.java, home).binding.btnDailyTest.animation)
    }

    @Test
    fun aSplashTurnedDuringItsDelayOpensTheNextScreenOnce() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The splash is recreated 1 second into its delay, before it has navigated.
        splash.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(LoginActivity::class.java.name, nextStarted(splash.get())!!.component!!.className)
        // Only one Login start is recorded across the old and new instances, so the delay does not
        // fire twice.
        assertNull(nextStarted(splash.get()))
    }

    /** Does the Google sign-in screen's part: hands the account back to the app. */
    private fun signInWithGoogle(login: LoginActivity, email: String) {
        // The sign-in button passes taps on from the button it holds.
        login.binding.googleSignInButton.getChildAt(0).performClick()
        // The tap is expected to start an activity for a result with the RC_SIGN_IN request code.
        val request = shadowOf(login).nextStartedActivityForResult
        assertEquals(LoginActivity.RC_SIGN_IN, request.requestCode)
        // The token comes from googleToken(email), so the returning-user test depends on the same
        // email leading back to the same uid.
        val account = GoogleSignInAccount.zaa(
            email, googleToken(email), email, "Ann", null, null, null, 0L, email, emptySet<com.google.android.gms.common.api.Scope>()
        )
        // The reply carries the account and a success status under the extra names the Google
        // sign-in result is read from.
        val result = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result)
        settle()
    }

    @Test
    fun googleSignInGivesANewUser300CoinsAndOpensHome() {
        val login = start(LoginActivity::class.java)
        signInWithGoogle(login, "new@example.com")

        val uid = FirebaseAuth.getInstance().uid!!
        // A new account starts with 300 coins, and its email is stored next to the score.
        assertEquals("300", value("USER_DATA/$uid/USER_SCORE"))
        assertEquals("new@example.com", value("USER_DATA/$uid/USER_EMAIL"))
        assertEquals("Logged in successfully", toast())
        assertEquals(MainActivity::class.java.name, nextStarted(login)!!.component!!.className)
    }

    @Test
    fun aReturningUserKeepsTheScoreAndGetsTheStoredToken() {
        val uid = signIn("back@example.com", coins = 40)
        FirebaseAuth.getInstance().signOut()
        settle()
        // The token is set in preferences only after sign-out, so only the new sign-in can have
        // copied it into USER_DATA.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).tokken = "token-1"

        signInWithGoogle(start(LoginActivity::class.java), "back@example.com")

        assertEquals(uid, FirebaseAuth.getInstance().uid)
        // The existing score of 40 is not reset to 300 for a returning user.
        assertEquals(40L, value("USER_DATA/$uid/USER_SCORE"))
        assertEquals("token-1", value("USER_DATA/$uid/tokken"))
    }

    @Test
    fun aFailedGoogleSignInLeavesTheUserOnLogin() {
        val login = start(LoginActivity::class.java)
        login.binding.googleSignInButton.getChildAt(0).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        // The reply is cancelled and carries a cancelled status, with no account.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED))
        settle()

        assertNull(FirebaseAuth.getInstance().currentUser)
        // isFinishing is false, so Login did not close or move on.
        assertFalse(login.isFinishing)
    }
}
