/*
 * Declares a suspending, callable contract taking an ad object, URL and referrer; implementations
 * supply the behavior.
 */
package com.unity3d.ads.core.domain

import android.content.Intent
import com.unity3d.ads.core.data.model.AdObject

interface HandleOpenUrl {
    /**
     * Callers must pass adObject, url and referrer; action defaults to Intent.ACTION_VIEW, extras
     * to null, fromUser to false.
     */
    public suspend operator fun invoke(
        adObject: AdObject,
        url: String,
        referrer: String,
        action: String = Intent.ACTION_VIEW,
        extras: Map<String, Any>? = null,
        fromUser: Boolean = false,
    )
}
