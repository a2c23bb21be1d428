/* Stand-in for the Unity Ads SDK (not served here): see UnityAds. */
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
