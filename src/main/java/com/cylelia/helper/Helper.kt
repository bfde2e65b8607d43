/*
 * Top-level helpers for logging under one tag, toasts, arrow text, loading an image from a URL,
 * and starting intents to share, browse, email and chat. Each intent helper passes its intent
 * straight to startActivity. If no app can handle the intent, ActivityNotFoundException reaches
 * the caller.
 */
package com.cylelia.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import com.cylelia.BuildConfig
import java.net.URL

fun logErrorMessage(message: String) {
    Log.e("cylelia", message)
}

fun showMessage(context: Context, message: String?) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun Context.showToastVertical(message: String) {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    // Centres the toast vertically, with no x or y offset.
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
    toast.show()
}

/**
 * Questions write arrows as "->" and "<-"; they are shown as arrow signs.
 */
fun String.parseArrows(): String = replace("->", "\u2192").replace("<-", "\u2190")

/**
 * Loads the image at the url; null when it can't be read or decoded.
 */
fun getBitmapfromUrl(url: String): Bitmap? {
    return try {
        // Blocking network read, so it belongs off the main thread. On the main thread,
        // NetworkOnMainThreadException lands in the catch and the result is null. use closes the
        // stream even when decoding fails. decodeStream returns null for data it cannot decode.
        URL(url).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        // Logs only when the exception carries a message.
        e.message?.let { logErrorMessage(it) }
        null
    }
}

fun ShareApp(activity: Activity) {
    // Shares the store link built from the application id, i.e. the listing URL followed by that
    // id.
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID
        )
    // The chooser makes the user pick an app every time.
    activity.startActivity(Intent.createChooser(intent, "Share"))
}

fun OpenDeveloperPage(activity: Activity) {
    openUrl(activity, Constants.DEVELOPER_PAGE)
}

fun openUrl(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

fun sendEmail(context: Context, email: String, subject: String, body: String) {
    // ACTION_SENDTO with a mailto: URI limits handlers to mail apps. The address goes into the URI
    // unencoded.
    context.startActivity(
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
    )
}

fun openSkype(context: Context, skypeId: String) {
    // Builds for example "skype:cyl.support?chat", as the contact test expects.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("skype:$skypeId?chat")))
}
