/*
 * Plays one playlist's recent channels full screen and keeps three stores in step: the "myPrefs"
 * keys for the current entry and name, the recent file, and the playlist data file that holds the
 * favourite flags. onCreate wires the controls, loads the recent list with startChannels, plays
 * the stored entry with startChannelsSelect, and only then builds the side list from the loaded
 * snapshot. Next, Prev, the side list and the player's READY callback all write the current entry
 * to preferences. startChannelsSelect reads it back, so a channel switch is a preference write
 * followed by that call. Each READY moves the playing channel to the front of the recent file,
 * while the in-memory list keeps its opening order.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_recent

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.MyTimePicker
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.SleepTimer
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_SLEEP_TIMER
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Plays the recent channels of one playlist. The current channel is the entry stored in the
 * "myPrefs" keys EntryPlaylistSelectAllRecentPlaylist and NamePlaylistSelectAllRecentPlaylist.
 * FileNameSelectAllRecentPlaylist names the playlist data file, dopFileNameSelectAllRecentPlaylist
 * the index file, and the recent file is "recentAll" + both of them.
 */
class PlaylistActivityURLPlayAllRecent : AppCompatActivity() {
    /**
     * Replaced on every startChannelsSelect call after the previous instance is released.
     * onDestroy checks isInitialized before releasing it.
     */
    private lateinit var player: SimpleExoPlayer
    private lateinit var playerView: PlayerView
    private lateinit var imageClose: ImageView
    private lateinit var imageFavoriteUrl: ImageView
    private lateinit var textNameChannelURL: TextView
    /**
     * Made visible whenever loading starts or a stream ends, and hidden at STATE_READY.
     */
    private lateinit var ProgressBar: ProgressBar
    private lateinit var imageScreenOrientation: ImageView
    private lateinit var imageList: ImageView
    private lateinit var imageExoNext: ImageView
    private lateinit var imageExoPrev: ImageView
    private lateinit var imageLock: ImageView
    private lateinit var linearLayoutTopMenu: LinearLayout
    private lateinit var linearLayoutCenterMenu: LinearLayout
    private lateinit var imageSleepTimer: ImageView
    private lateinit var seek_bar_sound: SeekBar
    private lateinit var seek_bar_brightness: SeekBar
    private lateinit var ImageLum: ImageView
    private lateinit var imageSound: ImageView
    private lateinit var recyclerListPlayer: RecyclerView
    private lateinit var layoutBlocked: LinearLayout
    private lateinit var imageVideoPlay: ImageView
    private lateinit var imageResize: ImageView
    private lateinit var CustomControllerLayout: ConstraintLayout
    /**
     * The error dialog currently shown, if any. Keeping it lets a new error dialog or a channel
     * switch dismiss the old one first.
     */
    private var bottomSheetDialogVideo: Dialog? = null
    /**
     * Panel of the most recent error dialog. It is kept so onConfigurationChanged can resize it,
     * and it stays set after that dialog is dismissed.
     */
    private var linearLayout6: LinearLayout? = null
    /**
     * Kept so onDestroy can unregister the same receiver instance that was registered.
     */
    private var volumeReceiver: BroadcastReceiver? = null
    private var brightnessObserver: ContentObserver? = null
    /**
     * Limits the write-settings screen to one launch per resume. onResume clears it, so a later
     * denied brightness move can ask again.
     */
    private var settingsRequested = false

    /**
     * The recent list as it was when the screen opened, newest first. It is read once, so Next and
     * Prev walk a stable order even though every played channel moves to the front of the file.
     * urlList holds the entries of AllChannelsList in the same order.
     */
    var AllChannelsList = JSONArray()
    /**
     * indexOf on this list locates the current channel. It returns the first match when an entry
     * repeats, and -1 when the stored entry is not in the snapshot.
     */
    var urlList: List<String> = emptyList()

    /** Direction of the last Next or Prev step; the error dialog offers the same direction. */
    var NextButton = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Hides the navigation bar; the sticky flag lets a swipe show it only briefly.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        setContentView(R.layout.activity_playlist_urlplay_all_recent)
        applyEdgeToEdgeInsets(R.id.root_container)
        // Keeps the screen on from the start. onPlayerStateChanged later clears or restores the
        // flag as playback pauses or resumes.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        playerView = findViewById(R.id.player_view)
        imageClose = findViewById(R.id.imageClose)
        imageFavoriteUrl = findViewById(R.id.imageFavoriteUrl)
        textNameChannelURL = findViewById(R.id.textNameChannelURL)
        ProgressBar = findViewById(R.id.progressBar)
        imageScreenOrientation = findViewById(R.id.imageScreenOrientation)
        imageList = findViewById(R.id.imageList)
        imageExoNext = findViewById(R.id.imageExoNext)
        imageExoPrev = findViewById(R.id.imageExoPrev)
        imageLock = findViewById(R.id.imageLock)
        linearLayoutTopMenu = findViewById(R.id.linearLayoutTopMenu)
        linearLayoutCenterMenu = findViewById(R.id.linearLayoutCenterMenu)
        imageSleepTimer = findViewById(R.id.imageSleepTimer)
        seek_bar_brightness = findViewById(R.id.seek_bar_brightness)
        seek_bar_sound = findViewById(R.id.seek_bar_sound)
        ImageLum = findViewById(R.id.ImageLum)
        imageSound = findViewById(R.id.imageSound)
        recyclerListPlayer = findViewById(R.id.recyclerListPlayer)
        layoutBlocked = findViewById(R.id.layoutBlocked)
        imageVideoPlay = findViewById(R.id.imageVideoPlay)
        imageResize = findViewById(R.id.imageResize)
        CustomControllerLayout = findViewById(R.id.CustomControllerLayout)
        val layoutClick = findViewById<LinearLayout>(R.id.layoutClick)
        // Both bars read their starting values from the system, so they are ready before any
        // channel loads.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)

        // Each tap applies the current mode and advances: FILL, 16:9, 16:10, 4:3, then FIT.
        var zoomType = 1
        // The player view must sit directly inside an AspectRatioFrameLayout; any other parent
        // makes this cast throw.
        val aspectRatioLayout = playerView.parent as AspectRatioFrameLayout
        imageResize.setOnClickListener {
            fade(imageResize)
            // For example, the first tap has zoomType 1, so it applies FILL with ratio 0. The
            // fourth tap applies 4:3 inside FIT.
            val (ratio, mode) = when (zoomType) {
                1 -> 0f to AspectRatioFrameLayout.RESIZE_MODE_FILL
                2 -> 16f / 9f to AspectRatioFrameLayout.RESIZE_MODE_FIT
                3 -> 16f / 10f to AspectRatioFrameLayout.RESIZE_MODE_FIT
                4 -> 4f / 3f to AspectRatioFrameLayout.RESIZE_MODE_FIT
                else -> 0f to AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
            aspectRatioLayout.setAspectRatio(ratio)
            playerView.resizeMode = mode
            // Wraps 1..5: 4 % 5 + 1 = 5, then 5 % 5 + 1 = 1, so the sixth tap starts over at FILL.
            zoomType = zoomType % 5 + 1
            // Attaches the current player to the view again after the resize mode changes.
            playerView.player = player
        }

        // While locked, taps toggle only the unlock overlay, never the controls.
        var Clicked = false
        // Unlocked, a tap shows or hides the controls. Locked, it shows or hides the unlock
        // overlay instead.
        layoutClick.setOnClickListener {
            val target = if (Clicked) layoutBlocked else CustomControllerLayout
            target.visibility = if (target.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        }
        imageLock.setOnClickListener {
            fade(imageLock)
            CustomControllerLayout.visibility = View.INVISIBLE
            layoutBlocked.visibility = View.VISIBLE
            Clicked = true
        }
        layoutBlocked.setOnClickListener {
            fade(layoutBlocked)
            Clicked = false
            CustomControllerLayout.visibility = View.VISIBLE
            layoutBlocked.visibility = View.INVISIBLE
            // Unlocking also puts the list button back to its unselected icon.
            imageList.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_format_list_bulleted_blue_bg))
        }

        // The play button only toggles play and pause. onPlayerStateChanged updates its icon.
        imageVideoPlay.setOnClickListener {
            if (player.isPlaying) player.pause() else player.play()
        }

        // One receiver for all three actions; the single unregister in onDestroy removes them all.
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.registerReceiver(receiver, IntentFilter(FINISH_ACTION))
        broadcastManager.registerReceiver(receiver, IntentFilter(FINISH_SLEEP_TIMER))
        broadcastManager.registerReceiver(receiver, IntentFilter(FINISH_LISNII_ACTIVITY))

        val sleepTimer = SleepTimer.getInstance(this)
        // One picker serves the whole activity. Its style and callbacks are set again on every tap
        // before it is shown.
        val myTimePicker = MyTimePicker(this)
        imageSleepTimer.setOnClickListener {
            fade(imageSleepTimer, 0)
            myTimePicker.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomDialog)
            // Not cancelable, so only the picker's own buttons close it and each path reports back
            // through a callback.
            myTimePicker.isCancelable = false
            // 0:00:00 means "no timer" and stops a running one.
            myTimePicker.setOnTimeSetOption("Set time") { hours, minutes, seconds ->
                if (hours == 0 && minutes == 0 && seconds == 0) {
                    sleepTimer.stopTimer()
                    setSleepTimerIcon(false)
                } else {
                    sleepTimer.setTime(hours, minutes, seconds)
                    sleepTimer.startTimer()
                    setSleepTimerIcon(true)
                }
            }
            // The close icon reports whether a countdown still runs, and the icon is set to match.
            myTimePicker.setOnCancelOption { running -> setSleepTimerIcon(running) }
            myTimePicker.show(supportFragmentManager, "bg_list_favorites")
        }

        imageExoNext.setOnClickListener {
            fade(imageExoNext, 0)
            playNeighbour(true)
        }
        imageExoPrev.setOnClickListener {
            fade(imageExoPrev, 0)
            playNeighbour(false)
        }

        imageScreenOrientation.setOnClickListener {
            fade(imageScreenOrientation)
            // This button enters picture-in-picture rather than rotating.
            // onPictureInPictureModeChanged then hides the controls and the list.
            enterPictureInPictureMode()
        }

        imageList.setOnClickListener {
            // The list counts as hidden unless it is VISIBLE, so the first tap shows it and
            // switches to the selected icon.
            val show = recyclerListPlayer.visibility != View.VISIBLE
            recyclerListPlayer.visibility = if (show) View.VISIBLE else View.GONE
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    if (show) R.drawable.ic_format_list_bulleted_blue_bg_select else R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }

        imageClose.setOnClickListener { finish() }

        // The current channel is re-read at click time, since Next, Prev or the list may have
        // switched it. The icon flips first, then the data file is updated.
        val sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        imageFavoriteUrl.setOnClickListener {
            val NameFavorites = sharedPreferences.getString("NamePlaylistSelectAllRecentPlaylist", "")!!
            val entryFavorites = sharedPreferences.getString("EntryPlaylistSelectAllRecentPlaylist", "")!!
            // The new state is the opposite of what the data file holds. A channel missing from
            // that file reads as false, so the icon turns on even though updateFavorites finds
            // nothing to write.
            val GetFavorites = !isFavorite(NameFavorites, entryFavorites)
            setFavoriteIcon(GetFavorites)
            updateFavorites(NameFavorites, entryFavorites, GetFavorites)
        }

        // startChannels must run first: the READY listener and the adapter below both use
        // AllChannelsList and urlList.
        startChannels()
        startChannelsSelect()

        // The adapter receives the same snapshot array, so its rows line up with urlList
        // positions.
        val adapter = PlaylistUrlAllRecentListDialogAdapter(
            AllChannelsList,
            this,
            true,
            sharedPreferences.getString("FileNameSelectAllRecentPlaylist", "")!!,
            sharedPreferences.getString("dopFileNameSelectAllRecentPlaylist", "")!!
        )
        adapter.setPlaylistActivityURLPlayAllRecent(this)
        recyclerListPlayer.adapter = adapter
        recyclerListPlayer.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Scrolls the side list to the stored entry's position in the snapshot.
        recyclerListPlayer.scrollToPosition(urlList.indexOf(sharedPreferences.getString("EntryPlaylistSelectAllRecentPlaylist", "")))
    }

    /**
     * Drops the view to 20% opacity, then fades it back to full over 200 ms after the delay. The
     * navigation buttons pass 0 so the feedback starts at once.
     */
    private fun fade(view: View, delay: Long = 200) {
        view.alpha = 0.2f
        view.animate()
            .setInterpolator(LinearInterpolator())
            .setDuration(200)
            .alpha(1f)
            .setStartDelay(delay)
            .start()
    }

    private fun setFavoriteIcon(favorite: Boolean) {
        imageFavoriteUrl.setImageDrawable(
            ContextCompat.getDrawable(this, if (favorite) R.drawable.ic_favorite_blue_plin else R.drawable.ic_favorite_blue_gol)
        )
    }

    private fun setSleepTimerIcon(running: Boolean) {
        imageSleepTimer.setImageDrawable(
            ContextCompat.getDrawable(this, if (running) R.drawable.icon_sleep_timer_play else R.drawable.icon_sleep_timer)
        )
    }

    /**
     * Steps to the next or previous channel of the list, if there is one. The new entry and name
     * go to preferences before startChannelsSelect, which plays whatever entry is stored there.
     */
    fun playNeighbour(next: Boolean) {
        // Without a network only the internet dialog appears. The counter, the stored entry and
        // NextButton stay unchanged.
        if (!isNetworkAvailable(this)) {
            showDialog(this)
            return
        }
        val sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        if (next) {
            // Counts every Next request that passes the network check, including one made at the
            // last channel where nothing is played.
            sharedPreferences.edit().putInt("player_next", sharedPreferences.getInt("player_next", 0) + 1).apply()
        }
        // Example: urlList [a, b, c] with b stored gives place 1. Next targets 2 (c) and Prev
        // targets 0 (a). With c stored, Next targets 3, which is outside the indices, so the
        // method returns.
        val place = urlList.indexOf(sharedPreferences.getString("EntryPlaylistSelectAllRecentPlaylist", ""))
        if (place == -1) return
        val target = if (next) place + 1 else place - 1
        if (target !in urlList.indices) return
        // Updated only when a real step happens, so the error dialog remembers the last direction
        // that actually moved.
        NextButton = next
        val channel = AllChannelsList.getJSONObject(target)
        // apply updates the in-memory preferences at once, so startChannelsSelect reads the new
        // entry even before the disk write finishes.
        sharedPreferences.edit()
            .putString("EntryPlaylistSelectAllRecentPlaylist", channel.getString("entry"))
            .putString("NamePlaylistSelectAllRecentPlaylist", channel.getString("name"))
            .apply()
        startChannelsSelect()
    }

    /** The data file named by FileNameSelectAllRecentPlaylist, or null when it does not exist. */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        // The file name is read from preferences on each call, so a change to the key takes effect
        // on the next read.
        val FileNameSelect = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            .getString("FileNameSelectAllRecentPlaylist", "")!!
        val file = File(context.filesDir, FileNameSelect)
        // A file that exists but is not valid JSON makes the JSONObject constructor throw.
        return if (file.exists()) JSONObject(file.readText()) else null
    }

    /**
     * The first channel matching name and entry in the array keyed by UrlPlaySelectAllRecentPlaylist
     * of the data file, or null.
     */
    private fun findChannel(jsonObject: JSONObject?, name: String, entry: String): JSONObject? {
        val url = getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("UrlPlaySelectAllRecentPlaylist", "")
        // The data file keys its channel arrays by the UrlPlaySelectAllRecentPlaylist value. A
        // missing file, a missing key or a non-array value returns null.
        val jsonArray = jsonObject?.optJSONArray(url) ?: return null
        for (i in 0 until jsonArray.length()) {
            val channelObject = jsonArray.getJSONObject(i)
            // Name and entry must both match. A channel object without either field makes
            // getString throw.
            if (channelObject.getString("name") == name && channelObject.getString("entry") == entry) {
                return channelObject
            }
        }
        return null
    }

    fun isFavorite(name: String, entry: String): Boolean {
        // Any lookup miss counts as not favourite. A matched channel without a "favorites" field
        // makes getBoolean throw.
        return findChannel(readAllPlaylistsFile(this), name, entry)?.getBoolean("favorites") ?: false
    }

    /** Sets "favorites" of the matching channel in the data file; nothing is written without a match. */
    fun updateFavorites(name: String, entry: String, newValue: Boolean) {
        val jsonObject = readAllPlaylistsFile(this) ?: return
        val channelObject = findChannel(jsonObject, name, entry) ?: return
        // channelObject belongs to the parsed jsonObject, so this edit is part of the tree written
        // back below.
        channelObject.put("favorites", newValue)
        val FileNameSelect = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            .getString("FileNameSelectAllRecentPlaylist", "")!!
        // Rewrites the whole data file, keeping every other array and field as parsed.
        File(filesDir, FileNameSelect).writeText(jsonObject.toString())
    }

    /**
     * Builds the recent file name from the two file-name keys, read fresh on each call.
     */
    private fun recentFile(): File {
        val sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        return File(
            filesDir,
            "recentAll" + sharedPreferences.getString("FileNameSelectAllRecentPlaylist", "") +
                sharedPreferences.getString("dopFileNameSelectAllRecentPlaylist", "")
        )
    }

    /** Loads the recent file into AllChannelsList and urlList. A missing file gives empty lists. */
    fun startChannels() {
        val file = recentFile()
        // A file without a "channels" array also gives an empty list.
        AllChannelsList = if (file.exists()) JSONObject(file.readText()).optJSONArray("channels") ?: JSONArray() else JSONArray()
        // Every channel must have an "entry" field, or getString throws while building the list.
        urlList = (0 until AllChannelsList.length()).map { AllChannelsList.getJSONObject(it).getString("entry") }
    }

    /**
     * Moves the channel to the front of the recent file, dropping an earlier copy with the same
     * five text fields ("favorites" is not compared).
     */
    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {
        val file = recentFile()
        val jsonObject = if (file.exists()) JSONObject(file.readText()) else JSONObject()
        val jsonArray = jsonObject.optJSONArray("channels") ?: JSONArray()
        val updatedJsonArray = JSONArray()
        // The new channel goes in first, with the given favourite flag, whatever an older copy
        // held.
        updatedJsonArray.put(JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        })
        // Example: a file [b, a] plus channel a becomes [a, b]. Playing b next makes it [b, a]
        // again.
        for (i in 0 until jsonArray.length()) {
            val channelObject = jsonArray.getJSONObject(i)
            if (channelObject.getString("name") != name ||
                channelObject.getString("tvgName") != tvgName ||
                channelObject.getString("tvgLogo") != tvgLogo ||
                channelObject.getString("groupTitle") != groupTitle ||
                channelObject.getString("entry") != entry) {
                updatedJsonArray.put(channelObject)
            }
        }
        // Only "channels" is replaced; other keys of the recent file are written back unchanged.
        jsonObject.put("channels", updatedJsonArray)
        file.writeText(jsonObject.toString())
    }

    /**
     * Replaces the player with a fresh one for the entry stored in preferences. Called on start,
     * by Next/Prev and by the side list adapter.
     */
    fun startChannelsSelect() {
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        if (::player.isInitialized) {
            // The old player is released before the field points to a new one, so its listener and
            // stream belong to an instance that is no longer used.
            player.release()
        }
        // A switch closes any open error dialog, since it referred to the previous channel.
        bottomSheetDialogVideo?.dismiss()
        ProgressBar.visibility = View.VISIBLE

        val uriString = sharedPref.getString("EntryPlaylistSelectAllRecentPlaylist", "")!!
        val name = sharedPref.getString("NamePlaylistSelectAllRecentPlaylist", "")!!
        textNameChannelURL.text = name
        // The name and icon show right away from the stored values. READY confirms them later.
        setFavoriteIcon(isFavorite(name, uriString))

        player = SimpleExoPlayer.Builder(this).build()
        // The listener captures this item, so the end-of-stream reload and the redirect retry
        // always use this channel's URI.
        val mediaItem = MediaItem.fromUri(uriString)
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    ProgressBar.visibility = View.GONE
                    // Re-syncs the stored channel, recent file and icon from the URI that reached READY.
                    val uri = "${player.currentMediaItem?.playbackProperties?.uri}"
                    val place = urlList.indexOf(uri)
                    if (place != -1) {
                        val channel = AllChannelsList.getJSONObject(place)
                        val channelName = channel.getString("name")
                        textNameChannelURL.text = channelName
                        sharedPref.edit()
                            .putString("EntryPlaylistSelectAllRecentPlaylist", uri)
                            .putString("NamePlaylistSelectAllRecentPlaylist", channelName)
                            .apply()
                        val GetFavorites = isFavorite(channelName, uri)
                        // Moves the channel to the front of the recent file. AllChannelsList is
                        // not reloaded, so Next and Prev keep their order.
                        addPlaylist(
                            channelName,
                            channel.getString("tvgName"),
                            channel.getString("tvgLogo"),
                            channel.getString("groupTitle"),
                            uri,
                            GetFavorites
                        )
                        setFavoriteIcon(GetFavorites)
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    // A live stream that ends is loaded again rather than advancing.
                    ProgressBar.visibility = View.VISIBLE
                    player.setMediaItem(mediaItem)
                    player.prepare()
                    player.playWhenReady = true
                }
            }

            // The screen stays awake and shows the pause icon only while actually playing.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Only READY changes the flag and the icon; buffering and other states leave both
                // as they are.
                if (playbackState != Player.STATE_READY) return
                if (playWhenReady) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                imageVideoPlay.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@PlaylistActivityURLPlayAllRecent,
                        if (playWhenReady) R.drawable.ic_pause else R.drawable.ic_play
                    )
                )
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                val cause = error.cause
                // Only an HTTP 302 gets the retry; other response codes fall through to the
                // network check below.
                if (cause is HttpDataSource.InvalidResponseCodeException && cause.responseCode == 302) {
                    // The default HTTP source refuses http<->https redirects; retry with one that allows them.
                    val dataSourceFactory = DefaultHttpDataSource.Factory()
                        .setAllowCrossProtocolRedirects(true)
                    // The retry goes through a progressive source built from the same item,
                    // instead of calling setMediaItem.
                    val mediaSource = ProgressiveMediaSource.Factory(
                        DefaultDataSourceFactory(this@PlaylistActivityURLPlayAllRecent, null, dataSourceFactory)
                    ).createMediaSource(mediaItem)
                    player.setMediaSource(mediaSource)
                    player.prepare()
                    player.playWhenReady = true
                } else if (!isNetworkAvailable(this@PlaylistActivityURLPlayAllRecent)) {
                    showDialog(this@PlaylistActivityURLPlayAllRecent)
                } else {
                    showDialogVideoError(this@PlaylistActivityURLPlayAllRecent)
                }
            }
        })
        // The view is attached before prepare, and playWhenReady starts playback as soon as the
        // stream is ready.
        playerView.player = player
        player.setMediaItem(mediaItem)
        player.prepare()
        player.playWhenReady = true
    }

    /**
     * Offers to switch channel after a playback error. At the first channel (or an unknown one)
     * it offers Next, at the last one Prev, otherwise the direction last used.
     */
    fun showDialogVideoError(context: Context) {
        // Only one error dialog is kept; a new error replaces the old one.
        bottomSheetDialogVideo?.dismiss()
        val dialog = Dialog(context)
        bottomSheetDialogVideo = dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_bottom_video_error)
        val Cancel = dialog.findViewById<LinearLayout>(R.id.Cancel)
        val next_video = dialog.findViewById<LinearLayout>(R.id.next_video)
        val textNext = dialog.findViewById<TextView>(R.id.textNext)
        val ImageNext = dialog.findViewById<ImageView>(R.id.ImageNext)
        val ImagePrev = dialog.findViewById<ImageView>(R.id.ImagePrev)
        linearLayout6 = dialog.findViewById(R.id.linearLayout6)
        // Sized for the current orientation before the dialog is shown. Later rotations go through
        // onConfigurationChanged.
        setDialogWidth(resources.configuration.orientation)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Cancel closes both the dialog and the player screen.
        Cancel.setOnClickListener {
            fade(Cancel)
            dialog.dismiss()
            finish()
        }

        // INVISIBLE keeps the button's space in the layout. The direction below is still worked
        // out.
        if (urlList.size <= 1) {
            next_video.visibility = View.INVISIBLE
        }
        val place = urlList.indexOf(
            getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("EntryPlaylistSelectAllRecentPlaylist", "")
        )
        // Example with three channels: place 0 or -1 offers Next, place 2 offers Prev, and place 1
        // keeps the last direction used.
        if (place <= 0) {
            NextButton = true
        } else if (place + 1 >= urlList.size) {
            NextButton = false
        }
        textNext.text = context.getString(if (NextButton) R.string.next_channel else R.string.prev_channel)
        ImageNext.visibility = if (NextButton) View.VISIBLE else View.GONE
        ImagePrev.visibility = if (NextButton) View.GONE else View.VISIBLE

        next_video.setOnClickListener {
            fade(next_video)
            dialog.dismiss()
            // The entry is looked up again inside playNeighbour, so a missing neighbour makes this
            // a no-op.
            playNeighbour(NextButton)
        }
        dialog.show()
    }

    /** The error dialog panel is 460dp wide in landscape and full width in portrait. */
    private fun setDialogWidth(orientation: Int) {
        // Returns until an error dialog has been built at least once.
        val layoutParams = linearLayout6?.layoutParams ?: return
        layoutParams.width = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 460dp becomes pixels by screen density, e.g. 920 px at density 2.0.
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 460f, resources.displayMetrics).toInt()
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        linearLayout6?.layoutParams = layoutParams
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Resizes the error dialog panel to the new orientation.
        setDialogWidth(newConfig.orientation)
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                FINISH_ACTION -> {
                    // finish alone leaves the task in recents. finishAndRemoveTask removes it as
                    // well.
                    finish()
                    finishAndRemoveTask()
                }

                FINISH_SLEEP_TIMER -> {
                    // isStop false means no countdown runs, so the icon returns to its idle state.
                    if (!SleepTimer.getInstance(context).isStop) {
                        setSleepTimerIcon(false)
                    }
                    // Playback is paused first so audio stops before the activity finishes.
                    player.pause()
                    finish()
                }

                // Ignored in picture-in-picture so the floating window keeps playing.
                FINISH_LISNII_ACTIVITY -> {
                    if (!isInPictureInPictureMode) {
                        finish()
                        finishAndRemoveTask()
                    }
                }
            }
        }
    }

    // VOLUME: the bar works in STREAM_MUSIC steps and follows changes made elsewhere.
    private fun setUpSeekBar(seekBar: SeekBar) {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The bar uses the device's own step count, e.g. 0..15, so each position is one volume
        // step.
        seekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Flag 0 changes the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Brings the bar to the stream volume after any volume change.
                seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
        registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
    }

    // BRIGHTNESS: system range 0..255; writing needs the WRITE_SETTINGS grant.
    private fun setUpSeekBarLum(seekBar: SeekBar) {
        val cResolver = contentResolver
        val uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)
        seekBar.max = 255
        // Falls back to the bar's current position when the setting cannot be read.
        seekBar.progress = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, seekBar.progress)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user moves write; updates from the observer below must not open the grant screen.
                if (!fromUser) return
                if (Settings.System.canWrite(applicationContext)) {
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, progress)
                    val layoutParams = window.attributes
                    // Also sets this window's brightness, e.g. progress 128 gives 128 / 255 ≈
                    // 0.50.
                    layoutParams.screenBrightness = progress / 255.0f
                    window.attributes = layoutParams
                } else if (!settingsRequested) {
                    settingsRequested = true
                    // Opens the system screen where the user can grant this package write access
                    // to settings.
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:$packageName")
                    startActivity(intent)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Runs on the main looper, so onChange can move the seek bar directly.
        brightnessObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, changedUri: Uri?) {
                // Reacts only to the brightness setting, not to other changes under the watched
                // URI.
                if (changedUri == uri) {
                    seekBar.progress = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, seekBar.progress)
                }
            }
        }
        // The true flag also reports changes to URIs below the brightness URI.
        cResolver.registerContentObserver(uri, true, brightnessObserver!!)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            // The small window shows video only. Player volume is set to full, so the system
            // stream volume alone controls loudness.
            CustomControllerLayout.visibility = View.GONE
            recyclerListPlayer.visibility = View.GONE
            player.volume = 1f
        } else {
            // On return only the controls come back. The list stays hidden and its button shows
            // the unselected icon.
            CustomControllerLayout.visibility = View.VISIBLE
            imageList.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_format_list_bulleted_blue_bg))
        }
    }

    override fun onPause() {
        super.onPause()
        // In picture-in-picture the activity is paused but still visible, so playback continues.
        if (!isInPictureInPictureMode) {
            player.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        settingsRequested = false
        // The icon shows whether a countdown is still running after the activity returns.
        setSleepTimerIcon(SleepTimer.getInstance(this).isStop)
    }

    override fun onStop() {
        super.onStop()
        // Closing the picture-in-picture window stops the activity; remove the task from recents.
        if (isInPictureInPictureMode) {
            // Removes the task while in picture-in-picture, so no hidden player screen is left
            // behind.
            finishAndRemoveTask()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because the player field may never have been assigned.
        if (::player.isInitialized) {
            player.release()
        }
        // The single unregister covers all three actions registered for this receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        // The volume receiver and the brightness observer are unregistered here, the counterparts
        // of the calls in the two seek-bar setups.
        volumeReceiver?.let { unregisterReceiver(it) }
        brightnessObserver?.let { contentResolver.unregisterContentObserver(it) }
    }

    /**
     * Internet dialog. It is not stored in bottomSheetDialogVideo, so a channel switch does not
     * close it, and its Cancel closes only the dialog.
     */
    fun showDialog(context: Context) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_internet)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val Cancel = dialog.findViewById<LinearLayout>(R.id.Cancel)
        Cancel.setOnClickListener {
            fade(Cancel)
            dialog.dismiss()
        }
        dialog.show()
    }

    /** Only checks that a network is connected, not that the stream host is reachable. */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Uses the active network only; a device with no active network reports false.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
