package com.gartanex.exoplayer.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object InterstitialAdManager {
    private const val TAG = "InterstitialAdManager"
    private val preloadedAds = mutableMapOf<String, InterstitialAd>()
    private val loadingAds = mutableSetOf<String>()

    fun clearAllAds() {
        preloadedAds.clear()
        loadingAds.clear()
    }

    fun preloadAd(context: Context, adUnitId: String = Constants.INTRESTITIAL) {
        if (preloadedAds.containsKey(adUnitId) || loadingAds.contains(adUnitId)) return
        
        loadingAds.add(adUnitId)
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                loadingAds.remove(adUnitId)
                preloadedAds[adUnitId] = interstitialAd
                interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        preloadedAds.remove(adUnitId)
                    }
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        preloadedAds.remove(adUnitId)
                        preloadAd(context, adUnitId)
                    }
                    override fun onAdShowedFullScreenContent() {}
                }
            }
            override fun onAdFailedToLoad(adError: LoadAdError) {
                loadingAds.remove(adUnitId)
                Log.e(TAG, "Failed to preload ad for unit: $adUnitId - ${adError.message}")
                // Retry after a delay
                Handler(Looper.getMainLooper()).postDelayed({
                    preloadAd(context, adUnitId)
                }, 5000)
            }
        })
    }

    fun preloadAllAds(context: Context) {
        val prefs = Prefs(context)
        if (prefs.premium==0) {
            preloadAd(context, Constants.INTRESTITIAL_ADAPTER)
            preloadAd(context, Constants.INTRESTITIAL_ACTIVITY)
        }
    }

    fun showAdAndNavigate(activity: AppCompatActivity, intent: Intent, adUnitId: String = Constants.INTRESTITIAL): Boolean {
        val prefs = Prefs(activity)
        if (prefs.premium!=0) {
            activity.startActivity(intent)
            return true
        }

        val interstitialAd = preloadedAds[adUnitId]
        if (interstitialAd != null) {
            preloadedAds.remove(adUnitId)
            interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    activity.startActivity(intent)
                }
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    activity.startActivity(intent)
                    preloadAd(activity.applicationContext, adUnitId)
                }
                override fun onAdShowedFullScreenContent() {}
            }
            interstitialAd.show(activity)
            return true
        } else {
            loadAndShowAd(activity, intent, adUnitId)
            return false
        }
    }

    private fun loadAndShowAd(activity: AppCompatActivity, intent: Intent, adUnitId: String) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(activity, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // An activity left while the ad loaded shows nothing and opens nothing.
                if (activity.isFinishing || activity.isDestroyed) return
                interstitialAd.show(activity)
                interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        activity.startActivity(intent)
                    }
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        activity.startActivity(intent)
                        preloadAd(activity.applicationContext, adUnitId)
                    }
                }
            }
            override fun onAdFailedToLoad(adError: LoadAdError) {
                if (!activity.isFinishing && !activity.isDestroyed) activity.startActivity(intent)
                preloadAd(activity.applicationContext, adUnitId)
            }
        })
    }
}
