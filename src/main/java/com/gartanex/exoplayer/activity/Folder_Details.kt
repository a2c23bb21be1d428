/*
 * Shows the videos of one folder: it takes the folder name passed in the launching intent, picks
 * every entry of LocalVideos.allVideos whose folderName matches, removes repeats and binds the
 * result to a one-column list through VideoAdapter. All the work happens in onCreate, and the back
 * button just finishes the activity.
 */
package com.gartanex.exoplayer.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.gartanex.exoplayer.R

import databinding.ActivityVideoListBinding

import media.VideoItem

import ui.VideoAdapter

import java.util.ArrayList
import java.util.LinkedHashSet

class Folder_Details : AppCompatActivity() {

    private lateinit var adapter: VideoAdapter
    private lateinit var binding: ActivityVideoListBinding
    private lateinit var albumName: String
    private val albumVideos=ArrayList<VideoItem>()


    companion object {

        val DEFAULT_MODE = 0

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityVideoListBinding.inflate(layoutInflater).also { setContentView(it.root) }
        // The !! makes the activity crash on launch if the intent carries no albumName extra.
        albumName=intent.getStringExtra("albumName")!!
        val preferences= getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
        val edit= preferences.edit()


        binding.albumTitle.text=   albumName
        albumVideos.clear()

        var index=0
        for (i in 0 until LocalVideos.allVideos.size){

            if (albumName==LocalVideos.allVideos[i].folderName){
                albumVideos.add(index, LocalVideos.allVideos[i])
                index++

                val hashSet: HashSet<VideoItem> =
                    LinkedHashSet<VideoItem>()
                // Copying through a LinkedHashSet drops items that VideoItem's equals and hashCode
                // treat as equal while keeping first-seen order, so a folder listing A, B, A is
                // shown as A, B.
                hashSet.addAll(albumVideos)
                albumVideos.clear()
                albumVideos.addAll(hashSet)
                if(albumVideos.size>=1){
                    // Runs after every match, so each match replaces the previous adapter with a
                    // new one; the last adapter built holds the full filtered list.
                    adapter = VideoAdapter(this, albumVideos)
                    binding.videoList.adapter=adapter
                    binding.videoList.layoutManager = GridLayoutManager(this, 1)
                }

            }
        }
        binding.backButton.setOnClickListener{
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data:
    Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
