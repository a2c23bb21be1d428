package com.gartanex.exoplayer.ui.reels

import binding.ReelsBinding

import reels.FeedCallback
import unnamed.StatusAdapter as ReelsAdapter
import reels.ReelsClickListener
import reels.ReelsViewModel

import messages.MessageUtils

import requests.RequestClient

import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import helpers.CommonUtils
import unnamed.ViewLookup

import com.gartanex.exoplayer.utils.Prefs
import com.gartanex.exoplayer.utils.shortToast
import com.gartanex.exoplayer.R
import com.gartanex.exoplayer.model.Status

import java.io.File
import java.io.FilenameFilter
import java.net.URI
import java.util.Random

class ReelsFragment: Fragment() {
    lateinit var reelsAdapter: ReelsAdapter
    val reels = ArrayList<Status>()
    val callback = FeedCallback(this)

    var binding: ReelsBinding? = null
    var cookieStore: Prefs? = null
    var requester: RequestClient? = null
    val sessionCookies = arrayOf("mid=<MID>; ig_did=<IG_DID>; ig_nrcb=1; csrftoken=<CSRF_TOKEN>",
        "mid=<MID>; ig_did=<IG_DID>; ig_nrcb=1; csrftoken=<CSRF_TOKEN>",
        "mid=<MID>; ig_did=<IG_DID>; ig_nrcb=1; csrftoken=<CSRF_TOKEN>",
        "mid=<MID>; datr=<DATR>; ig_did=<IG_DID>; dpr=1.25; csrftoken=<CSRF_TOKEN>")

    fun fetchFeed(feedLink: String) {
        val url = try {
            val uri = URI(feedLink)
            URI(uri.scheme, uri.authority, uri.path, null, uri.fragment).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            requireActivity().shortToast(resources.getString(R.string.no_internet_connection))
            return
        }
        val urlStr = "$url?__a=1&__d=dis"
        try {
            val connManager =
                requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connManager.activeNetworkInfo
            // Nothing is requested offline. If requester is null, nothing happens and no message
            // is shown.
            if (networkInfo != null && networkInfo.isConnected) {
                if (requester != null) {
                    MessageUtils.showLoading(requireActivity())
                    requester!!
                    var cookies: String? = null
                    // A saved non-empty cookie takes priority. If cookieStore is null, the let
                    // yields null, which is not equal to "", so cookies stays null and no bundled
                    // session is chosen.
                    if (cookieStore?.let { it.getString("cookie", "") } != ""){
                        cookies = cookieStore?.let { it.getString("cookie", "") }
                    } else {
                        // no saved cookie, fall back to one of the bundled sessions
                        val index = Random().nextInt(sessionCookies.size)
                        cookies = sessionCookies[index]
                    }
                    // This fires from the companion fetch, not from the requester instance.
                    // Results return through callback, which holds this fragment.
                    RequestClient.fetch(callback, urlStr, cookies)
                }
            } else {
                requireActivity().shortToast(resources.getString(R.string.no_internet_connection))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadLocalReels(){
        val reelsList = ArrayList<Status>()
        // Only the first folder containing a matching file is shown. Later folders are never
        // scanned once one matches.
        val dirs = CommonUtils.listFolders(Environment.getExternalStorageDirectory().toString() + "/Download/ExoPlayer/reels/")
        for (dir in dirs){
            val file = File(dir)
            if (file.exists() && file.isDirectory){
                val files = file.listFiles(FilenameFilter { _, name ->
                    name.contains(".mp4")
                })
                if (files != null && files.isNotEmpty()){
                    for (f in files){
                        reelsList.add(Status(f.absolutePath, f.name))
                    }
                    // The cast assumes the adapter keeps an ArrayList. The list is cleared and
                    // refilled in place, so the adapter's reference stays valid.
                    val items = reelsAdapter.items as ArrayList<Status>
                    items.clear()
                    items.addAll(reelsList)
                    reelsAdapter.notifyDataSetChanged()
                    return
                }
            }
        }
        // Shown only when no folder yields a match, including when the reels folder holds no
        // subfolders.
        Toast.makeText(requireActivity(), getString(R.string.no_videos), Toast.LENGTH_LONG).show()
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val viewModel = ViewModelProvider(this)[ReelsViewModel::class.java]
        val root: View = inflater.inflate(R.layout.fragment_reels, container, false)
        val clearButton = ViewLookup.findChildById(R.id._reel, root) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id._reel))
        val editInsta = ViewLookup.findChildById(R.id._editInsta, root) as EditText?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id._editInsta))
        val loadInsta = ViewLookup.findChildById(R.id._loadInstaBtn, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id._loadInstaBtn))
        val reelsList = ViewLookup.findChildById(R.id._reelsList, root) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id._reelsList))
        val initLoad = ViewLookup.findChildById(R.id.initialLoading, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.initialLoading))
        val listLayout = ViewLookup.findChildById(R.id.layout_reels_list, root) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.layout_reels_list))
        binding = ReelsBinding(root as NestedScrollView, clearButton, editInsta, loadInsta, reelsList)
        // The view lookups above throw with the resource name, so a layout missing any of these
        // ids fails at inflation rather than later.
        cookieStore = Prefs(requireActivity())
        // fails early when the fragment is not attached
        requireActivity()
        // RequestClient is created once per process and shared across fragment instances. The 20
        // applies only to the first creation.
        if (RequestClient.instance == null) {
            RequestClient.instance = RequestClient(20)
        }
        requester = RequestClient.instance
        clearButton.setOnClickListener(ReelsClickListener(this))
        // The adapter wraps the same reels list this fragment owns, so loadLocalReels rewrites
        // that list.
        reelsAdapter = ReelsAdapter(reels)
        val list: RecyclerView = binding!!.reelsList
        list.setAdapter(reelsAdapter)
        list.setLayoutManager(GridLayoutManager(requireContext(), 3))
        // Must run after reelsAdapter is assigned, because loadLocalReels reads
        // reelsAdapter.items.
        loadLocalReels()
        loadInsta.setOnClickListener(ReelsClickListener(viewModel, this))
        return root
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        // The view is released after destruction. Code that runs after this, such as a late feed
        // callback, must not expect binding to be non-null.
        binding = null
    }

}
