/*
 * Shows the splash layout, then starts two independent Firestore jobs: it reads the version
 * collection to set isLatestVersion, and on a device not yet recorded it adds one user document.
 * Both calls are asynchronous, so onCreate returns before either result arrives, and their
 * listeners run later when the calls complete. The url intent extra is kept in deepLinkUrl.
 */
package com.gartanex.exoplayer.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.gartanex.exoplayer.R
import com.gartanex.exoplayer.model.ModelUSer

import helpers.ActivityHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MainActivity : AppCompatActivity() {

    private lateinit var helper: ActivityHelper
    private var deepLinkUrl: String? = null

    companion object {

        val DEFAULT_MODE = 0

    }

    /**
     * Stays false until the version query succeeds; nothing in onCreate waits for it.
     */
    private var isLatestVersion = false

    private lateinit var firestore: FirebaseFirestore


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        deepLinkUrl = intent.getStringExtra("url")
        helper = ActivityHelper(this)


        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firestore = FirebaseFirestore.getInstance()
        val versions = firestore.collection("version")
// Fetch all documents in the collection

        versions.get()
            .addOnSuccessListener { snapshot ->
                for (document in snapshot.documents) {
                    // A missing field makes get return null, which Kotlin's toString turns into
                    // the text null, so the comparison below fails for any real saved version
                    // string.
                    val currentVersion = document.get("version_code").toString()
                    val savedVersion = this.getString(R.string.version_code)
                    // Overwritten for each document, so when there are several documents only the
                    // last one in the snapshot decides the value.
                    isLatestVersion = currentVersion == savedVersion
                }
            }

        val sharedPref = applicationContext.getSharedPreferences(
            "myPrefs",
            Context.MODE_PRIVATE
        )
        // The "newUser" key defaults to false and is set only after a successful upload.
        val isRegistered = sharedPref.getBoolean("newUser", false)


        if (!isRegistered) {
            val date = Calendar.getInstance().time
            // Produces zero-padded day, month and four-digit year separated by dashes, using the
            // device's default locale.
            val df = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val formattedDate = df.format(date)
            val modelUser = ModelUSer()
            @SuppressLint("HardwareIds")
            val android_id =
                Settings.Secure.getString(
                    this.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            // Settings.Secure.ANDROID_ID is a device-level identifier, used here as the stored
            // user token.
            modelUser.token = android_id
            modelUser.date = formattedDate

            firestore.collection("UserExo").add(modelUser)
                .addOnSuccessListener {
                    // The flag is written only on success; after a failure it stays false, so the
                    // next launch tries the upload again.
                    applicationContext.getSharedPreferences(
                        "myPrefs",
                        Context.MODE_PRIVATE
                    ).edit { putBoolean("newUser", true) }
                }
                .addOnFailureListener {
                }

        }
    }
}
