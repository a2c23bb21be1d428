package media

/** A video of the device's MediaStore and the name of the folder it lies in. */
data class VideoItem(val id: Long, val title: String, val duration: Long, val folderName: String)
