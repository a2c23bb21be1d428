package com.gartanex.exoplayer.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.android.play.core.review.ReviewManagerFactory

/** Asks the Play store for its in-app review flow and, when it grants one, shows it. */
fun Activity.showInAppRating() {
    val manager = ReviewManagerFactory.create(this)
    // A failed request shows nothing. Even a granted flow may show no dialog; the store decides
    // that.
    manager.requestReviewFlow().addOnCompleteListener { request ->
        if (request.isSuccessful) {
            // The ReviewInfo from this request is passed straight to the launch.
            manager.launchReviewFlow(this, request.result)
        }
    }
}

fun Context.shortToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
