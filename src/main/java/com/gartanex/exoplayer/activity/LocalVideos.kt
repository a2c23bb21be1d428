package com.gartanex.exoplayer.activity

import media.VideoItem

/** Every video the folder screen found in its last MediaStore pass, newest first. */
object LocalVideos {
    @JvmField
    val allVideos = ArrayList<VideoItem>()
}
