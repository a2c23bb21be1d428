package com.gartanex.exoplayer.model

/** One folder of the device's videos: its name and path, how many videos it holds and their total size in bytes. */
data class VideoFolder(val name: String, val path: String, val count: Int, val size: Long)
