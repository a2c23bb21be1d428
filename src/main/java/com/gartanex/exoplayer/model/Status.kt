package com.gartanex.exoplayer.model

import java.io.Serializable

/** A status found in a status folder: the document's URI (or file path) and its display name. */
data class Status(val imageUrl: String, val name: String) : Serializable
