/*
 * Shows a splash screen for two seconds and then routes the user: a VIEW intent with a data URI
 * opens VideoPlayerActivity, anything else opens the bottom-navigation screen, and the splash then
 * finishes. Setup in onCreate makes the status bar translucent and starts a billing connection
 * whose callbacks do nothing. The delayed routing task runs on a main-thread handler that
 * onDestroy empties.
 */
package com.gartanex.exoplayer.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.firebase.firestore.FirebaseFirestore
import com.gartanex.exoplayer.MainActivity as BottomNavigationActivity
import com.gartanex.exoplayer.R

import helpers.ActivityHelper

class SplashActivity : AppCompatActivity() {

    private lateinit var helper: ActivityHelper
    private lateinit var billingClient: BillingClient
    private var lastAction: String? = null
    private var dataUri: Uri? = null
    private val handler = Handler(Looper.getMainLooper())

    companion object {

        val DEFAULT_MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        FirebaseFirestore.getInstance()

        val window = this.window
        var winParams = window.attributes
        // OR-ing keeps the flags already set and adds only the translucent status bar; assigning
        // the attributes back on the next line applies the change.
        winParams.flags = winParams.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        window.attributes = winParams

        helper = ActivityHelper(this)

        // The purchases listener ignores every update.
        billingClient = BillingClient.newBuilder(this).setListener { _, _ -> }.build()


        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
            }
            override fun onBillingServiceDisconnected() {
            }
        })


        // The action is captured now, while the data URI is read from the intent only when the
        // delayed task runs.
        val action = intent.action


        // The intent is read after the two-second delay; onDestroy drops the posted task, so a
        // splash left before then opens nothing.
        handler.postDelayed({

            lastAction = action
            dataUri = intent.data
            openNextScreen()

        }, 2000)
    }

    private fun openNextScreen() {
        when{
            // Both parts are needed: a VIEW intent without a URI goes to the else branch.
            lastAction == Intent.ACTION_VIEW && dataUri != null -> {
                startActivity(Intent(this, VideoPlayerActivity::class.java).apply {
                    action = lastAction
                    data = dataUri
                    // Marks the launch source as Deep Link under the from key.
                    putExtra("from", "Deep Link")
                })


              finish()
            }
            else -> {
                // BottomNavigationActivity is an import alias for
                // com.gartanex.exoplayer.MainActivity, not the MainActivity in this package.
                startActivity(
                    Intent(
                        this,
                        BottomNavigationActivity::class.java
                    )
                )
                finish()
            }
        }



    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every callback and message on this handler, which is what cancels
        // the pending routing task.
        handler.removeCallbacksAndMessages(null)
    }

}
