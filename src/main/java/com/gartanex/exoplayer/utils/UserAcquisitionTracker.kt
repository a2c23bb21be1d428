package com.gartanex.exoplayer.utils

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import org.json.JSONObject

object UserAcquisitionTracker {
    private const val TAG = "UserAcquisitionTracker"
    private const val PREF_FILE = "acquisition_prefs"
    private const val PREF_ACQUISITION_SOURCE = "user_acquisition_source"
    private const val PREF_ACQUISITION_DETAILS = "user_acquisition_details"
    
    // UTM parameters
    private const val UTM_SOURCE = "utm_source"
    private const val UTM_MEDIUM = "utm_medium"
    private const val UTM_CAMPAIGN = "utm_campaign"
    
    // Common paid acquisition sources
    private val PAID_ACQUISITION_SOURCES = setOf(
        "googleads", "adwords", "facebook", "cpc", "bing", "yahoo"
    )

    // Common organic Google sources
    private val ORGANIC_GOOGLE_SOURCES = setOf(
        "google", "google.com", "play.google.com", "google-play"
    )

    // Google Ads click-tracking parameters (gclid, dclid, wbraid, gbraid)
    private val GOOGLE_ADS_CLICK_IDS = setOf("gclid", "dclid", "wbraid", "gbraid")

    // Common medium values indicating paid traffic
    private val PAID_MEDIUMS = setOf("cpc", "paid", "ppc", "display", "retargeting", "ads", "banner", "ad")

    /**
     * Returns the label plus a paid flag. The caller has already lowercased the UTM values. Medium
     * and source lists use exact matches, while checks 4 and 5 match substrings.
     */
    private fun determineAcquisitionSource(
        utmSource: String?,
        utmMedium: String?,
        parameters: Map<String, String>
    ): Pair<String, Boolean> {
        // Check 1: Google Ads click ID present in referrer parameters
        if (hasGoogleAdsClickId(parameters)) {
            return "paid" to true
        }

        // Check 2: Medium is a known paid indicator
        if (utmMedium != null && PAID_MEDIUMS.contains(utmMedium)) {
            return "paid" to true
        }

        // Check 3: Source is a known paid traffic source
        if (utmSource != null && PAID_ACQUISITION_SOURCES.contains(utmSource)) {
            return "paid" to true
        }

        // Check 4: Source contains "google" AND medium is "cpc"
        if (utmSource != null && utmSource.contains("google") && utmMedium == "cpc") {
            return "paid" to true
        }

        // Check 5: Source matches organic Google patterns (e.g., play.google.com)
        // These are still classified as organic
        if (utmSource != null) {
            // This runs only after every paid check has failed, so "google" with medium "cpc" has
            // already returned paid. Any source containing "google" ends up organic here, the same
            // as the default.
            for (organicGoogle in ORGANIC_GOOGLE_SOURCES) {
                if (utmSource.contains(organicGoogle)) {
                    return "organic" to false // organic Google traffic = organic, no ads install log
                }

            }
        }

        // Default: direct / organic traffic
        return "organic" to false
    }

    /**
     * Checks whether the referrer parameters contain any Google Ads click ID.
     */
    private fun hasGoogleAdsClickId(parameters: Map<String, String>): Boolean {
        // Keys are lowercased and matched as substrings, so "GCLID" and "x_gclid" both count as a
        // click ID. The values are not checked.
        return parameters.keys.any { key ->
            GOOGLE_ADS_CLICK_IDS.any { adClickId -> key.lowercase().contains(adClickId) }
        }
    }

    /**
     * Checks whether install was driven by Google Ads.
     * Returns true when a Google Ads click ID (gclid, dclid, wbraid, gbraid) is present,
     * OR when utm_source is Google-related, OR when utm_medium contains cpc.
     */
    private fun isGoogleAdsReferral(parameters: Map<String, String>): Boolean {
        if (hasGoogleAdsClickId(parameters)) return true

        // This lowercases the values itself, so it can be called with the raw parsed map.
        val utmSource = parameters[UTM_SOURCE]?.lowercase()
        if (utmSource != null && utmSource.contains("google")) {
            return true
        }
        val utmMedium = parameters[UTM_MEDIUM]?.lowercase()
        if (utmMedium != null && utmMedium.contains("cpc")) {
            return true
        }

        return false
    }

    private fun logGoogleAdsInstall(context: Context, parameters: Map<String, String>) {
    }
    
    private fun parseReferrerUrl(url: String): Map<String, String> {
        val parameters = mutableMapOf<String, String>()
        // Expects a bare query string like "utm_source=google&utm_medium=cpc", not a full URL with
        // a "?" prefix.
        val pairs = url.split("&")
        
        for (pair in pairs) {
            val keyValue = pair.split("=")
            if (keyValue.size == 2) {
                // A repeated key keeps its last value. A pair with no "=" or with more than one
                // (for example "a=b=c") is dropped. Keys and values are stored without
                // URL-decoding.
                parameters[keyValue[0]] = keyValue[1]
            }
        }
        
        return parameters
    }
    
    /**
     * Parses referrer data, classifies acquisition source, and persists the result.
     */
    internal fun processReferrerData(context: Context, referrerUrl: String,
        installBeginTimestamp: Long, referrerClickTimestamp: Long) {

        val parameters = parseReferrerUrl(referrerUrl)

        // Extract UTM parameters
        val utmSource = parameters[UTM_SOURCE]?.lowercase()
        val utmMedium = parameters[UTM_MEDIUM]?.lowercase()

        // Classify the acquisition source
        val (acquisitionSource, isGoogleAds) = determineAcquisitionSource(utmSource, utmMedium, parameters)

        // Save acquisition data
        saveAcquisitionData(context, acquisitionSource, parameters, installBeginTimestamp, referrerClickTimestamp)

        // Log Google Ads installs specifically
        if (isGoogleAds && isGoogleAdsReferral(parameters)) {
            logGoogleAdsInstall(context, parameters)
        }
    }
    
    private fun saveAcquisitionData(context: Context, source: String, parameters: Map<String, String>, 
        installBeginTimestamp: Long, referrerClickTimestamp: Long) {
        
        val sharedPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        
        val jsonData = JSONObject().apply {
            put("source", source)
            put(UTM_SOURCE, parameters[UTM_SOURCE] ?: "")
            put(UTM_MEDIUM, parameters[UTM_MEDIUM] ?: "")
            put(UTM_CAMPAIGN, parameters[UTM_CAMPAIGN] ?: "")
            put("install_time", installBeginTimestamp)
            put("click_time", referrerClickTimestamp)
            
            // Add all raw parameters for analysis
            for ((key, value) in parameters) {
                // Raw parameters are written after the fixed fields, so a raw key such as "source"
                // or "utm_source" replaces that field in the stored JSON. PREF_ACQUISITION_SOURCE
                // always keeps the classified value.
                put(key, value)
            }
        }
        
        // The source label and the JSON details are written in one edit, so both are stored
        // together.
        sharedPrefs.edit {
            putString(PREF_ACQUISITION_SOURCE, source)
            putString(PREF_ACQUISITION_DETAILS, jsonData.toString())
        }
        val prefs = Prefs(context)
        prefs.putString(PREF_ACQUISITION_SOURCE, source)
    }
    
    fun getAcquisitionSource(context: Context): String {
        val sharedPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        // Falls back to "organic" when no referrer has been saved yet, or when the stored value is
        // null.
        return sharedPrefs.getString(PREF_ACQUISITION_SOURCE, "organic") ?: "organic"
    }
    
    fun requestInstallReferrer(context: Context) {
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        val response = referrerClient.installReferrer
                        // The timestamps are in seconds and are stored unchanged as install_time
                        // and click_time.
                        processReferrerData(context, response.installReferrer, 
                            response.installBeginTimestampSeconds,
                            response.referrerClickTimestampSeconds)
                    } catch (e: Exception) {
                        Log.e(TAG, "Error getting referrer data", e)
                    } finally {
                        // The connection is ended in finally so it is released even when reading
                        // or processing the referrer throws.
                        referrerClient.endConnection()
                    }
                } else {
                    // Any response other than OK stores nothing, and getAcquisitionSource keeps
                    // returning "organic".
                    referrerClient.endConnection()
                }
            }
            
            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }
}
