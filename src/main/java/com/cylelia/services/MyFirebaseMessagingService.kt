/*
 * Turns incoming push data messages into a notification that opens SplashActivity, and records
 * refreshed push tokens. onMessageReceived pulls title, body and isDailyTest from the data payload
 * and calls showNotification only when title and body are both present. The token callback saves
 * the token in PreferenceManager and, when a user is signed in, hands it to
 * AuthRepository.updateTokken for that user's uid.
 */
package com.cylelia.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cylelia.R
import com.cylelia.helper.PreferenceManager
import com.cylelia.helper.showMessage
import com.cylelia.repo.AuthRepository
import com.cylelia.ui.activities.SplashActivity

private const val TAG = "MyFirebaseMessagingServ"

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.e(TAG, remoteMessage.data.toString())
        // Only the data map is read, so a message that carries just a notification payload has no
        // title or body here and shows nothing.
        val title = remoteMessage.data["title"]
        val body = remoteMessage.data["body"]
        val isDailyTest = remoteMessage.data["isDailyTest"]

        if (title != null && body != null) {
            showNotification(title, body, isDailyTest)
        }
    }

    fun showNotification(title: String, body: String, dailyTest: String?) {
        try {
            Log.e(TAG, "noitificatoin started")

            val intent = Intent(this, SplashActivity::class.java).apply {
                // Any non-null isDailyTest value, even "false", adds the extra as true; a missing
                // key adds nothing.
                dailyTest?.let {
                    putExtra("isDailyTest", true)
                }
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one pending intent
            // and replace its extras, so the newest message's isDailyTest applies to any
            // notification still showing.
            val pendingIntent = PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )

            val channelId = "DAILY_TEST"

            // Create Notification Channel (Required for Oreo and above)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Runs for every message; an existing channel with this id keeps the importance it
                // was first created with.
                val channel = NotificationChannel(channelId, "Daily Test Chanel", NotificationManager.IMPORTANCE_HIGH).apply {
                    description = "Notifies about daily tests"
                }
                val notificationManager = getSystemService(NotificationManager::class.java)
                notificationManager.createNotificationChannel(channel)
            }

            // Build the Notification
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_exam)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLargeIcon(
                    Bitmap.createScaledBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.large_icon
                        ),
                        128, 128, false
                    )
                )
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

            // Add "Start Daily Test" button only if it's a daily test notification
            if (dailyTest != null) {
                // The button uses the same pending intent as tapping the notification, so both
                // open SplashActivity with the same extras.
                notificationBuilder.addAction(
                    R.drawable.ic_exam, "Start Daily Test", pendingIntent
                )
            }

            with(NotificationManagerCompat.from(this)) {
                // The fixed id 100 makes each new notification replace the one still shown instead
                // of stacking beside it.
                notify(100, notificationBuilder.build())
            }

            Log.e(TAG, "noitificatoin")
        }catch (ex:Exception){
            // Any failure while building or posting is reported through showMessage instead of
            // propagating out of the service.
            showMessage(this,ex.localizedMessage)
        }
    }

    override fun onNewToken(tokken: String) {
        super.onNewToken(tokken)
        // Saved locally first, so the token is kept even when nobody is signed in and the update
        // below is skipped.
        PreferenceManager.getInstance(this).tokken = tokken
        // store the new tokken for the signed-in user
        FirebaseAuth.getInstance().currentUser?.let {user ->
            AuthRepository.getInstance(this).updateTokken(user.uid, tokken)
        }

    }
}
