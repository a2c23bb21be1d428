package com.gartanex.exoplayer.model

/** The remote "video_completion_notification" settings, as Gson fills them; the defaults apply when unset. */
data class ResumeConfig(
    val enabled: Boolean = false,
    val title: String = "",
    val message: String = ""
)
