package com.gartanex.exoplayer.model

import androidx.annotation.Keep

@Keep
data class ModelVideo(var id: Long, var title: String, var duration: Long, var size: Long, var path: String)
