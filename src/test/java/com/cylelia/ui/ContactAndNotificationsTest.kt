/*
 * Checks the contact screen built from the CONTACT_US record, and the messaging service's handling
 * of data messages and new tokens. receive() creates a fresh service for each message and hands it
 * a data-only RemoteMessage. notifications reads what was posted to the shadowed
 * NotificationManager, where posts from all services in a test accumulate.
 */
package com.cylelia.ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.cylelia.AppTest
import com.cylelia.helper.PreferenceManager
import com.cylelia.model.ContactUs
import com.cylelia.services.MyFirebaseMessagingService
import com.cylelia.ui.activities.ContactUSActivity
import com.cylelia.ui.activities.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ContactAndNotificationsTest : AppTest() {

    @Test
    fun contactUsShowsTheFilledFieldsAndOpensThem() {
        signIn()
        // Empty strings in the record should leave their rows hidden, as the GONE checks below
        // expect.
        put("CONTACT_US", ContactUs("Support", "help@example.com", "https://wa.me/100", "", "cyl.support", ""))
        val contact = start(ContactUSActivity::class.java)

        assertEquals("help@example.com", contact.binding.etEmail.text.toString())
        assertEquals(View.VISIBLE, contact.binding.layoutWhatsapp.visibility)
        assertEquals(View.GONE, contact.binding.layoutYoutube.visibility)
        assertEquals(View.GONE, contact.binding.etDescription.visibility)
        // Taps the email, WhatsApp and Skype rows in order, collecting the URI of each intent that
        // gets started.
        val opened = listOf(contact.binding.layoutEmail, contact.binding.layoutWhatsapp, contact.binding.layoutSkype).map {
            it.performClick()
            nextStarted(contact)!!.data.toString()
        }
        assertEquals(listOf("mailto:help@example.com", "https://wa.me/100", "skype:cyl.support?chat"), opened)
    }

    private fun receive(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(*data)).build())
    }

    private val notifications
        get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun aDailyTestMessagePostsANotificationThatStartsTheDailyTest() {
        // isDailyTest "1" should give the DAILY_TEST channel, one "Start Daily Test" action, and a
        // content intent to SplashActivity with the isDailyTest extra set.
        receive("title" to "Daily test", "body" to "Today's test is ready", "isDailyTest" to "1")

        val notification = notifications.allNotifications.single()
        assertEquals("DAILY_TEST", notification.channelId)
        assertEquals("Start Daily Test", notification.actions.single().title)
        // The shadow exposes the intent wrapped in the notification's PendingIntent.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opens.component!!.className)
        assertTrue(opens.getBooleanExtra("isDailyTest", false))
    }

    @Test
    fun otherMessagesPostAPlainNotificationOrNothing() {
        // A message missing either title or body should post nothing; only the third message, with
        // both, posts.
        receive("title" to "No body")
        receive("body" to "No title")
        assertEquals(0, notifications.size())

        receive("title" to "News", "body" to "New tests")
        val notification = notifications.allNotifications.single()
        // A plain notification should have no actions and no daily-test extra.
        assertEquals(null, notification.actions)
        assertFalse(shadowOf(notification.contentIntent).savedIntent.hasExtra("isDailyTest"))
    }

    @Test
    fun aNewTokenIsKeptInPreferencesAndOnTheSignedInUser() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // Signed out, the token should be kept only in preferences.
        service.onNewToken("signed-out-token")
        assertEquals("signed-out-token", PreferenceManager.getInstance(service).tokken)

        val uid = signIn()
        // Once signed in, a new token should also be written under USER_DATA/uid/tokken.
        service.onNewToken("token-2")
        settle()
        assertEquals("token-2", PreferenceManager.getInstance(service).tokken)
        assertEquals("token-2", value("USER_DATA/$uid/tokken"))
    }
}
