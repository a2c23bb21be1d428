package com.gartanex.exoplayer.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager

import com.google.firebase.firestore.FirebaseFirestore
import com.gartanex.exoplayer.R

import e.h_2

import helpers.ActivityHelper

import j2.b_2

import ui.SplashConnectionListener

class SplashActivity : h_2() {

    private lateinit var helper: ActivityHelper
    private lateinit var configManager: b_2
    private var lastAction: String? = null
    private var dataUri: Uri? = null

    companion object {

        val DEFAULT_MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        FirebaseFirestore.getInstance()

        val window = this.window
        var winParams = window.attributes
        // Or-ing the flag keeps the window flags that are already set.
        winParams.flags = winParams.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        window.attributes = winParams

        helper = ActivityHelper(this)

        configManager = b_2(this) { _, _ -> }


        configManager.X(SplashConnectionListener(this))


        val action = intent.action


        // The intent is read after the two-second delay; if the activity is finished before then,
        // the posted task still runs.
        Handler(Looper.getMainLooper()).postDelayed({

            lastAction = action
            dataUri = intent.data
            openNextScreen()

        }, 2000)
    }

    private fun openNextScreen() {
        when{
            // Only an ACTION_VIEW intent with a data Uri goes to the player; any other launch,
            // even VIEW without data, goes to BottomNavigationActivity.
            lastAction == Intent.ACTION_VIEW && dataUri != null -> {
                startActivity(Intent(this, VideoPlayerActivity::class.java).apply {
                    action = lastAction
                    data = dataUri
                    putExtra("from", "Deep Link")
                })


              // Calling finish() takes the splash off the back stack, so Back from the next screen
              // does not return here.
              finish()
            }
            else -> {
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

}
