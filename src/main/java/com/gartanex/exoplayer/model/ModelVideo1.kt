/*
 * Holds a mutable integer size and a non-null album string, both required at construction.
 */
package com.gartanex.exoplayer.model

import androidx.annotation.Keep

@Keep
 class ModelVideo1(var size:Int ,var album:String){
}
