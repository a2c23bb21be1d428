/*
 * Holds a mutable date and token string pair; either may be omitted, leaving it null.
 */
package com.gartanex.exoplayer.model

import androidx.annotation.Keep

@Keep
class ModelUSer(var date:String?=null,var token:String?=null)
