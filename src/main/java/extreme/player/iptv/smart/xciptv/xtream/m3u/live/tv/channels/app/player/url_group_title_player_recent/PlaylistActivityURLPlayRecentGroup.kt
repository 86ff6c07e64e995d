/*
 * Plays one channel at a time from a JSON "recent group" playlist and lets the viewer step through
 * the list, mark favorites, lock the controls, set a sleep timer, change volume and brightness,
 * and switch to picture-in-picture. The current channel lives in the "myPrefs" keys
 * EntryPlaylistSelectAllRecentGroupPlaylist and NamePlaylistSelectAllRecentGroupPlaylist. Every
 * navigation path writes those keys first and then calls startChannelsSelect. That method re-reads
 * the keys, rebuilds AllChannelsList and urlList through startChannels, releases the old ExoPlayer
 * and builds a new one. Because onCreate reads urlList and AllChannelsList right after its first
 * startChannelsSelect call, that call must stay ahead of the adapter setup. Favorite flags are
 * read through isFavorite and written through updateFavorites, and each of them locates its JSON
 * files from other preference keys.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_recent

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentResolver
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
import android.provider.Settings
import android.util.Log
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

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.activity.enableEdgeToEdge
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
import com.google.android.material.bottomsheet.BottomSheetDialog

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
 * Activity that owns a single ExoPlayer at a time, rebuilt for every channel switch, and the
 * overlay controls around it.
 */
class PlaylistActivityURLPlayRecentGroup  : AppCompatActivity() {

    private lateinit var playerView: PlayerView
    private lateinit var ProgressBar: ProgressBar
    /**
     * Error dialog from showDialogVideoError; each call replaces it with a new Dialog.
     */
    private var bottomSheetDialogVideo : Dialog? = null
    /**
     * Direction the error dialog offers. True means next channel and false means previous. Set by
     * the next/prev handlers and adjusted at the list ends in showDialogVideoError.
     */
    var NextButton = true
    private lateinit var imageClose: ImageView
    private lateinit var imageExoNext: ImageView
    private lateinit var imageExoPrev: ImageView
    private lateinit var textNameChannelURL: TextView
    private lateinit var imageFavoriteUrl: ImageView
    /**
     * Channel objects from the "playlists" array of the group file, each read for "entry" and
     * "name". Replaced on every startChannels call and null when that file does not exist.
     */
    var AllChannelsList: JSONArray? =null
    /**
     * The "entry" strings of AllChannelsList in the same order, so index i here matches object i
     * there. Next/prev and scrolling work on these positions.
     */
    var urlList: List<String>? = null
    /**
     * Replaced by a fresh instance on each startChannelsSelect, after the previous one is
     * released.
     */
    private lateinit var player: SimpleExoPlayer
    private lateinit var imageScreenOrientation: ImageView
    private lateinit var recyclerListPlayer: RecyclerView
    private lateinit var linearLayoutTopMenu: LinearLayout
    private lateinit var linearLayoutCenterMenu: LinearLayout
    var shouldMute = false;
    private lateinit var imageLock: ImageView
    private lateinit var layoutBlocked: LinearLayout
    private lateinit var imageSleepTimer: ImageView
    private var bottomSheetDialog: BottomSheetDialog? = null
    private lateinit var imageList: ImageView
    private lateinit var seek_bar_brightness: SeekBar
    private lateinit var seek_bar_sound: SeekBar
    private lateinit var ImageLum: ImageView
    private lateinit var imageSound: ImageView
    private lateinit var imageResize: ImageView
    private lateinit var imageVideoPlay: ImageView
    private lateinit var CustomControllerLayout: ConstraintLayout
    /**
     * No-network dialog; showDialog replaces it with a new instance on every call.
     */
    private var DialogInternetConection: Dialog? = null
    /**
     * Content row of the error dialog, kept so onConfigurationChanged can resize it. Stays null
     * until the first error dialog is built.
     */
    private var linearLayout6: LinearLayout? = null
    /**
     * Held only so onDestroy can unregister the volume receiver.
     */
    private var volumeReceiverRegistered: BroadcastReceiver? = null
    /**
     * Held so that re-running setUpSeekBarLum and onDestroy can unregister the previous brightness
     * observer.
     */
    private var brightnessObserverRegistered: ContentObserver? = null

    /**
     * Finds the views and wires every control. It starts playback of the stored channel, sets the
     * favorite icon for it, and fills the side list with the channels loaded during that first
     * playback call.
     */
    @SuppressLint("MissingInflatedId", "SetTextI18n", "ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws under the system bars and hides the navigation bar in immersive mode. The insets
        // helper below then pads the root container.
        enableEdgeToEdge()
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        setContentView(R.layout.activity_playlist_urlplay_recent_group)
        applyEdgeToEdgeInsets(R.id.root_container)
        // Keeps the screen awake from the start. The player listener later clears the flag when
        // paused and sets it again when playing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        playerView = findViewById(R.id.player_view)
        imageClose = findViewById(R.id.imageClose)
        imageFavoriteUrl = findViewById(R.id.imageFavoriteUrl)
        textNameChannelURL = findViewById(R.id.textNameChannelURL)
        ProgressBar = findViewById(R.id.progressBar)
        imageScreenOrientation = findViewById(R.id.imageScreenOrientation)
        imageList = findViewById(R.id.imageList)
        imageExoNext = findViewById(R.id.imageExoNext)
        imageExoPrev  = findViewById(R.id.imageExoPrev)
        imageLock  = findViewById(R.id.imageLock)
        linearLayoutTopMenu  = findViewById(R.id.linearLayoutTopMenu)
        linearLayoutCenterMenu  = findViewById(R.id.linearLayoutCenterMenu)
        recyclerListPlayer  = findViewById(R.id.recyclerListPlayer)
        layoutBlocked  = findViewById(R.id.layoutBlocked)
        imageSleepTimer  = findViewById(R.id.imageSleepTimer)
        seek_bar_brightness  = findViewById(R.id.seek_bar_brightness)
        seek_bar_sound  = findViewById(R.id.seek_bar_sound)
        ImageLum  = findViewById(R.id.ImageLum)
        imageSound  = findViewById(R.id.imageSound)
        // Both seek bars register listeners for outside changes here. Their handles are stored for
        // unregistering in onDestroy.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)
        imageVideoPlay  = findViewById(R.id.imageVideoPlay)
        imageResize   = findViewById(R.id.imageResize)
        CustomControllerLayout   = findViewById(R.id.CustomControllerLayout)
        val layoutClick: LinearLayout = findViewById(R.id.layoutClick)
        // Captured by the click lambda, so the mode survives between taps. It cycles 1→2→3→4→5 and
        // then back to 1.
        var resizeModeNum = 1
        // The cast assumes the layout puts the PlayerView directly inside an
        // AspectRatioFrameLayout; any other parent throws ClassCastException.
        val contentFrame: AspectRatioFrameLayout = playerView.parent as AspectRatioFrameLayout
        imageResize.setOnClickListener {
            // Tap feedback used throughout: alpha drops to 0.2 at once, then a linear animation
            // brings it back to 1 over 200 ms after the start delay.
            imageResize.alpha = 0.2f
            val scaleUpAnimator3 = imageResize.animate()
            scaleUpAnimator3.interpolator = LinearInterpolator()
            scaleUpAnimator3.duration = 200
            scaleUpAnimator3.alpha(1f)
            scaleUpAnimator3.startDelay = 200
            scaleUpAnimator3.start()

        // Tap 1 fills the screen with no fixed ratio; a ratio of 0 leaves the frame free. Taps 2,
        // 3 and 4 fit the video into 16:9 (1.7777778), 1.6 and 4:3 (1.3333334) frames. Tap 5 fits
        // with no fixed ratio and resets the counter to 1.
        when (resizeModeNum) {
            1 -> {
                contentFrame.setAspectRatio(0f)
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                resizeModeNum++
            }
            2 ->{
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                contentFrame.setAspectRatio(1.7777778f)
                resizeModeNum++
            }
            3 ->{
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                contentFrame.setAspectRatio(1.6f)
                resizeModeNum++
            }
            4 ->{
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                contentFrame.setAspectRatio(1.3333334f)
                resizeModeNum++
            }
            else -> {
                contentFrame.setAspectRatio(0f)
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                resizeModeNum = 1
            }
        }
        // Re-attaches the view to whatever player instance is current at tap time.
        playerView.player = player
        }

        // Lock state shared by the tap area, the lock button and the unlock overlay. While it is
        // true, taps only toggle the unlock overlay and the controls stay hidden.
        var LookButton = false
        layoutClick.setOnClickListener {
            if(LookButton){
                if (layoutBlocked.visibility == View.VISIBLE) {
                    layoutBlocked.visibility = View.INVISIBLE
                } else {
                    layoutBlocked.visibility = View.VISIBLE
                }
            }else {
                if (CustomControllerLayout.visibility == View.VISIBLE) {
                    CustomControllerLayout.visibility = View.INVISIBLE
                } else {
                    CustomControllerLayout.visibility = View.VISIBLE
                }
            }
        }
        // Locking hides the control layer and shows the overlay that is the only way back.
        imageLock.setOnClickListener {
            imageLock.alpha = 0.2f
            val scaleUpAnimator = imageLock.animate()
            scaleUpAnimator.interpolator = LinearInterpolator()
            scaleUpAnimator.duration = 200
            scaleUpAnimator.alpha(1f)
            scaleUpAnimator.startDelay = 200
            scaleUpAnimator.start()
            CustomControllerLayout.visibility = View.INVISIBLE
            layoutBlocked.visibility = View.VISIBLE
            LookButton = true
        }

        // Unlocking shows the controls again and resets the list icon to its unselected look. It
        // does not change whether the list itself is visible.
        layoutBlocked.setOnClickListener {
            layoutBlocked.alpha = 0.2f
            val scaleUpAnimator = layoutBlocked.animate()
            scaleUpAnimator.interpolator = LinearInterpolator()
            scaleUpAnimator.duration = 200
            scaleUpAnimator.alpha(1f)
            scaleUpAnimator.startDelay = 200
            scaleUpAnimator.start()
            LookButton = false
            CustomControllerLayout.visibility = View.VISIBLE
            layoutBlocked.visibility = View.INVISIBLE
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }

        // Only toggles playback. The play/pause icon is updated by the player listener's
        // onPlayerStateChanged.
        imageVideoPlay.setOnClickListener {
            if(player.isPlaying){
                player.pause()
            }else{
                player.play()
            }

        }

        val sharedPref = getSharedPreferences("myPrefs", MODE_PRIVATE)
        // One receiver serves three actions. LocalBroadcastManager drops all its filters with the
        // single unregisterReceiver call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(FINISH_ACTION))
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(FINISH_SLEEP_TIMER))
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(FINISH_LISNII_ACTIVITY))
        // The sleep timer is a shared instance. Its state outlives this activity and is read back
        // in onResume and in the receiver.
        val sleepTimer = SleepTimer.getInstance(this)
        val myTimePicker = MyTimePicker(this)

        imageSleepTimer.setOnClickListener {
            imageSleepTimer.alpha = 0.2f
            val scaleUpAnimator = imageSleepTimer.animate()
            scaleUpAnimator.interpolator = LinearInterpolator()
            scaleUpAnimator.duration = 200
            scaleUpAnimator.alpha(1f)
            scaleUpAnimator.startDelay = 0
            scaleUpAnimator.start()
            myTimePicker.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomDialog)
            myTimePicker.isCancelable = false
            // Three zeros stop the timer and show the idle icon. Any other combination is passed
            // to setTime, starts the timer and shows the running icon.
            myTimePicker.setOnTimeSetOption("Set time") { time1, time2, time3 ->
                // Обработка установки времени
                if(time1 == 0 && time2 == 0 && time3 == 0) {
                    sleepTimer.stopTimer()
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_sleep_timer))
                }else{
                    sleepTimer.setTime(time1, time2, time3)
                    sleepTimer.startTimer()
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_sleep_timer_play))
                }

            }
            // The boolean from the picker on cancel selects the icon: true shows the running icon
            // and false the idle one.
            myTimePicker.setOnCancelOption {
                println("SleepTimerDRDD7 $it")
                if(it) {
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer_play
                        )
                    )
                }else{
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer
                        )
                    )
                }
            }
            myTimePicker.show(supportFragmentManager, "bg_list_favorites")
        }


        // Moves to the following channel in urlList. With no connection it only shows the
        // no-network dialog.
        imageExoNext.setOnClickListener{
            imageExoNext.alpha = 0.2f
            val scaleUpAnimator = imageExoNext.animate()
            scaleUpAnimator.interpolator = LinearInterpolator()
            scaleUpAnimator.duration = 200
            scaleUpAnimator.alpha(1f)
            scaleUpAnimator.startDelay = 0
            scaleUpAnimator.start()

            if (!isNetworkAvailable(this)) {
                showDialog(this@PlaylistActivityURLPlayRecentGroup)
                return@setOnClickListener
            }

            // Counts next-channel taps in "player_next". This button and the error dialog's next
            // path are the places here that increment it.
            val Click_player_next = sharedPref.getInt("player_next", 0) + 1
            sharedPref.edit().putInt("player_next", Click_player_next).apply()

            val entry = sharedPref.getString("EntryPlaylistSelectAllRecentGroupPlaylist", "")

            entry?.let { entry1 ->
                val playlistIndex = urlList!!.indexOf(entry1)

                // Runs only when the current entry is found and is not the last one. With 3
                // entries and index 2, 2 + 1 < 3 fails and the tap does nothing.
                if (playlistIndex != -1 && playlistIndex + 1 < urlList!!.size) {

                    if (::player.isInitialized) {
                        player.release()
                    }
                    // Remembers that the viewer was moving forward, so an error dialog for the new
                    // channel offers "next".
                    NextButton = true
                    ProgressBar.visibility = View.VISIBLE
                    // Shows the unfilled heart until the favorite lookup below decides.
                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))


                    val nextIdenId = urlList!![playlistIndex + 1]

                    // Linear search for the first channel object whose entry equals the target.
                    // With duplicate entries, the first one wins.
                    for (i in 0 until AllChannelsList!!.length()) {
                        val item = AllChannelsList!!.getJSONObject(i)
                        if (nextIdenId == item.getString("entry")) {
                            textNameChannelURL.text = item.getString("name")

                            // Update shared preferences
                            sharedPref.edit().putString("EntryPlaylistSelectAllRecentGroupPlaylist", item.getString("entry")).apply()
                            sharedPref.edit().putString("NamePlaylistSelectAllRecentGroupPlaylist", item.getString("name")).apply()
                            val isFavoritSet = isFavorite(item.getString("name"),
                                item.getString("entry"))
                            if (isFavoritSet) {
                                imageFavoriteUrl.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        this,
                                        R.drawable.ic_favorite_blue_plin
                                    )
                                )

                            } else {
                                imageFavoriteUrl.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        this,
                                        R.drawable.ic_favorite_blue_gol
                                    )
                                )

                            }

                            // Releases the player again if needed, reloads the lists and starts
                            // the new entry. The return then leaves the click handler so the loop
                            // stops.
                            startChannelsSelect()
                            return@setOnClickListener
                        }
                    }
                }
            }
        }

        // Moves to the previous channel. It mirrors the next button but does not touch the
        // "player_next" counter.
        imageExoPrev.setOnClickListener{
            imageExoPrev.alpha = 0.2f
            val scaleUpAnimator = imageExoPrev.animate()
            scaleUpAnimator.interpolator = LinearInterpolator()
            scaleUpAnimator.duration = 200
            scaleUpAnimator.alpha(1f)
            scaleUpAnimator.startDelay = 0
            scaleUpAnimator.start()
            if (!isNetworkAvailable(this)) {
                showDialog(this@PlaylistActivityURLPlayRecentGroup)
                return@setOnClickListener
            }
            val entry = sharedPref.getString("EntryPlaylistSelectAllRecentGroupPlaylist", "")

            entry?.let { entry1 ->
                val playlistIndex = urlList!!.indexOf(entry1)

                // Needs an index of at least 1. At index 0, or when the entry is missing (-1), the
                // tap does nothing.
                if (playlistIndex > 0) {

                    if (::player.isInitialized) {
                        player.release()
                    }
                    // Remembers the backward direction for the error dialog.
                    NextButton = false

                    ProgressBar.visibility = View.VISIBLE
                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))


                    val nextIdenId = urlList!![playlistIndex - 1]

                    for (i in 0 until AllChannelsList!!.length()) {
                        val item = AllChannelsList!!.getJSONObject(i)
                        if (nextIdenId == item.getString("entry")) {
                            textNameChannelURL.text = item.getString("name")

                            // Update shared preferences
                            sharedPref.edit().putString("EntryPlaylistSelectAllRecentGroupPlaylist", item.getString("entry")).apply()
                            sharedPref.edit().putString("NamePlaylistSelectAllRecentGroupPlaylist", item.getString("name")).apply()

                            val isFavoritSet = isFavorite(item.getString("name"),
                                item.getString("entry"))
                            if (isFavoritSet) {
                                imageFavoriteUrl.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        this,
                                        R.drawable.ic_favorite_blue_plin
                                    )
                                )

                            } else {
                                imageFavoriteUrl.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        this,
                                        R.drawable.ic_favorite_blue_gol
                                    )
                                )

                            }

                            startChannelsSelect()
                            return@setOnClickListener
                        }
                    }
                }
            }
        }

        // Tapping enters picture-in-picture. onPictureInPictureModeChanged then hides the controls
        // and list.
        imageScreenOrientation.setOnClickListener{
            imageScreenOrientation.alpha = 0.2f
            val scaleUpAnimator = imageScreenOrientation.animate()
            scaleUpAnimator.interpolator = LinearInterpolator()
            scaleUpAnimator.duration = 200
            scaleUpAnimator.alpha(1f)
            scaleUpAnimator.startDelay = 200
            scaleUpAnimator.start()
            enterPictureInPictureMode()
        }
        // Shows or hides the side channel list and swaps the icon to match.
        imageList.setOnClickListener{
            if(recyclerListPlayer.visibility != View.VISIBLE){
                recyclerListPlayer.visibility = View.VISIBLE
                imageList.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_format_list_bulleted_blue_bg_select))
            }else{
                recyclerListPlayer.visibility = View.GONE
                imageList.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_format_list_bulleted_blue_bg))
            }

        }

        // Captured before the first playback. The ready listener may rewrite these keys later, but
        // these locals keep the values from launch.
        val NamePlaylistSelectin = sharedPref.getString("NamePlaylistSelectAllRecentGroupPlaylist", "")
        val EntryPlaylistSelectin = sharedPref.getString("EntryPlaylistSelectAllRecentGroupPlaylist", "")
        // Must run before the adapter setup below, because it fills AllChannelsList and urlList.
        startChannelsSelect()


        imageClose.setOnClickListener {
            finish()
        }

        // Sets the heart for the launch channel. The !! throws if either key was stored as null.
        val isFavorit = isFavorite(NamePlaylistSelectin!!,
            EntryPlaylistSelectin!!)
        if (isFavorit) {
            imageFavoriteUrl.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_favorite_blue_plin
                )
            )
        } else {
            imageFavoriteUrl.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_favorite_blue_gol
                )
            )
        }
        // Reads the keys at tap time so the toggle follows channel changes. The icon flips right
        // away, and updateFavorites writes the new flag into the matching channel entries.
        imageFavoriteUrl.setOnClickListener {
            val EPSAR = sharedPref.getString("EntryPlaylistSelectAllRecentGroupPlaylist", "")
            val NPSAR = sharedPref.getString("NamePlaylistSelectAllRecentGroupPlaylist", "")
            val isFavoritSet = isFavorite(NPSAR!!, EPSAR!!)

            if (isFavoritSet) {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_favorite_blue_gol
                    )
                )
                updateFavorites(
                    name = NPSAR,
                    entry = EPSAR,
                    newValue = false
                )
            } else {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_favorite_blue_plin
                    )
                )
                updateFavorites(
                    name = NPSAR,
                    entry = EPSAR,
                    newValue = true
                )
            }
        }

        val fileNameSelectAllRecent = sharedPref.getString("FileNameSelectAllRecentGroupPlaylist", "")
        // Requires the group playlist file to have existed at startup. Otherwise AllChannelsList
        // is null and the !! throws.
        val adapterDialog = PlaylistUrlGroupRecentListDialogAdapter(AllChannelsList!!, this, true, fileNameSelectAllRecent!!)
        adapterDialog.setPlaylistActivityURLPlayRecentGroup(this)
        recyclerListPlayer.adapter = adapterDialog
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerListPlayer.layoutManager = layoutManager
        // Scrolls the list to the launch channel by its urlList position.
        val playlistIndex = urlList!!.indexOf(EntryPlaylistSelectin)
        recyclerListPlayer.scrollToPosition(playlistIndex)
    }



    /**
     * Builds a fresh no-network dialog on each call: no title, immersive, cancelable, with a
     * transparent window background. Cancel dismisses it after starting the tap animation.
     */
    fun showDialog(context: Context) {
        DialogInternetConection =  Dialog(context)
        DialogInternetConection!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogInternetConection!!.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        DialogInternetConection!!.setCancelable(true)
        DialogInternetConection!!.setContentView(R.layout.dialog_internet)
        val noButton = DialogInternetConection!!.findViewById<LinearLayout>(R.id.Cancel)
        DialogInternetConection!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        noButton.setOnClickListener {
            noButton.alpha = 0.2f
            val scaleUpAnimator = noButton.animate()
            scaleUpAnimator.interpolator = LinearInterpolator()
            scaleUpAnimator.duration = 200
            scaleUpAnimator.alpha(1f)
            scaleUpAnimator.startDelay = 200
            scaleUpAnimator.start()

            DialogInternetConection!!.dismiss()
        }
        DialogInternetConection!!.show()
    }
    /**
     * Reports only whether an active network exists and is connected, using the older NetworkInfo
     * API. It does not check that a stream host is reachable.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }


    /**
     * Loads the JSON file named exactly by FileNameSelectAllRecentGroupPlaylist from app storage.
     * It returns null when the file is absent, and malformed content throws JSONException to the
     * caller.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val sharedPref = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val fileNameSelectinAll = sharedPref.getString("FileNameSelectAllRecentGroupPlaylist", "")
        val file = fileNameSelectinAll?.let { File(context.filesDir, it) }

        return if (file != null && file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

    /**
     * Overwrites the named file in app storage with the whole serialized object.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }

    /**
     * Reloads the group playlist and rebuilds AllChannelsList and urlList from its "playlists"
     * array, in file order. A missing file leaves AllChannelsList null and urlList empty. An
     * object without "entry" makes getString throw.
     */
    @SuppressLint("Range", "SetTextI18n")
    fun startChannels() {

        val Allejs = readPlaylistFile(this)
        val All = Allejs?.optJSONArray("playlists")
        val urlLists = mutableListOf<String>()
        if (All != null) {
            for (i in 0 until All.length()) {
                val Ski = All.getJSONObject(i)
                val Name = Ski.getString("entry")
                urlLists.add(Name)
            }
        }
        AllChannelsList = All
        urlList = urlLists

    }

    /**
     * Stops any current player, reloads the channel lists and plays the entry stored in the
     * preferences on a newly built player. The listener it attaches keeps the name, favorite icon,
     * keep-screen-on flag and error handling in step with that player.
     */
    @SuppressLint("Range", "SetTextI18n", "InvalidWakeLockTag", "WakelockTimeout")
    fun startChannelsSelect() {
        val Context = this
        val sharedPref = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val EntryPlaylistSelectin = sharedPref.getString("EntryPlaylistSelectAllRecentGroupPlaylist", "")
        val NamePlaylistSelectin = sharedPref.getString("NamePlaylistSelectAllRecentGroupPlaylist", "")

        // Frees the previous player's resources before the replacement is created.
        if (::player.isInitialized) {
            player.release()
        }

        bottomSheetDialog?.dismiss()
        ProgressBar.visibility = View.VISIBLE

        // Reloads from disk every time, so list changes made elsewhere are picked up on each
        // switch.
        startChannels()
        textNameChannelURL.text = NamePlaylistSelectin


        EntryPlaylistSelectin?.let {
            // A new player per channel, so the listener below is tied to this instance alone.
            player = SimpleExoPlayer.Builder(Context).build()

            // Kept by the listener and reused both for restarting after the end and for the
            // redirect retry.
            val mediaItem = MediaItem.fromUri(it)

            player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Once ready, it hides the spinner and looks up the URI actually playing. It
                    // then resyncs the title, the stored keys and the heart with that channel.
                    if (    playbackState == Player.STATE_READY) {
                        ProgressBar.visibility = View.GONE
                        val mediaItem1 = player.currentMediaItem
                        val uri = mediaItem1?.playbackProperties?.uri
                        for (i in 0 until AllChannelsList!!.length()) {
                            val item = AllChannelsList!!.getJSONObject(i)
                            val nextIdenId = item.getString("entry")
                            // Compares the URI's string form with each entry. The first equal one
                            // is used, and nothing changes if none matches.
                            if ("$uri" ==  nextIdenId) {
                                textNameChannelURL.text = item.getString("name")

                                // Update shared preferences
                                sharedPref.edit().putString("EntryPlaylistSelectAllRecentGroupPlaylist", item.getString("entry")).apply()
                                sharedPref.edit().putString("NamePlaylistSelectAllRecentGroupPlaylist", item.getString("name")).apply()


                                val isFavoritSet = isFavorite(item.getString("name"),
                                    item.getString("entry"))
                                if (isFavoritSet) {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            Context,
                                            R.drawable.ic_favorite_blue_plin
                                        )
                                    )
                                } else {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            Context,
                                            R.drawable.ic_favorite_blue_gol
                                        )
                                    )
                                }
                                break
                            }
                        }
                    }else if (playbackState == Player.STATE_ENDED) {
                        ProgressBar.visibility = View.VISIBLE
                        player.setMediaItem(mediaItem)
                        player.prepare()
                        player.playWhenReady = true
                    }
                }

                // Paused and ready shows the play icon and lets the screen sleep. Playing and
                // ready shows pause and keeps it awake. Buffering and other states change neither.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (!playWhenReady && playbackState == Player.STATE_READY) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        imageVideoPlay.setImageDrawable(
                            ContextCompat.getDrawable(
                                Context,
                                R.drawable.ic_play
                            )
                        )

                    } else if (playWhenReady && playbackState == Player.STATE_READY) {
                        imageVideoPlay.setImageDrawable(
                            ContextCompat.getDrawable(
                                Context,
                                R.drawable.ic_pause
                            )
                        )
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }

                // A 302 response is retried once per error through an HTTP source allowed to
                // follow redirects across http and https. Any other failure shows the no-network
                // dialog when offline, or the video error dialog otherwise.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)

                    val cause = error.cause
                    if (cause is HttpDataSource.InvalidResponseCodeException) {
                        if (cause.responseCode == 302) {
                            val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                                .setAllowCrossProtocolRedirects(true)

                            // Wraps the redirect-following HTTP factory so non-HTTP URIs still
                            // resolve. The null argument passes no bandwidth listener.
                            val dataSourceFactory = DefaultDataSourceFactory(
                                Context,
                                null,
                                httpDataSourceFactory
                            )

                            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

                            // Replaces the media on the same player and restarts playback, so the
                            // listener stays attached.
                            player.setMediaSource(mediaSource)
                            player.prepare()
                            player.playWhenReady = true
                        } else {

                            if(!isNetworkAvailable(Context)){
                                showDialog(Context)
                            }else{
                                showDialogVideoError(Context)}

                        }
                    }else{

                        if(!isNetworkAvailable(Context)){
                            showDialog(Context)
                        }else{

                            showDialogVideoError(Context)}

                    }
                }
            })
            // Attach the view, then load, prepare and autoplay. playWhenReady starts playback as
            // soon as buffering allows.
            playerView.player = player
            player.setMediaItem(mediaItem)
            player.prepare()
            player.playWhenReady = true
        }
    }

    /**
     * Binds the bar to the music stream. Its range is 0 to the device's maximum for that stream,
     * and it starts at the current level.
     */
    private fun setUpSeekBar(seekBar: SeekBar) {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        seekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Applies every change, including ones set by code, with flag 0 so no system
                // volume UI appears. An outside change therefore writes the same level back once.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Keeps the seek bar in sync when the volume is changed elsewhere
        val volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
        // Listens for the system's volume-change broadcast on the activity context, so the bar
        // follows hardware keys.
        registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
        volumeReceiverRegistered = volumeReceiver
    }
    /**
     * Binds the bar to the system SCREEN_BRIGHTNESS setting on a 0–255 scale. onResume calls this
     * again, so it must replace its earlier observer rather than add one more.
     */
    private fun setUpSeekBarLum(seekBar: SeekBar) {
        // Get ContentResolver object for changing settings
        val cResolver: ContentResolver = contentResolver
        // Получить объект Window для изменения параметров текущего окна
        val window: Window = window
        // Uri to change Brightness
        val uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)
        // Set max value to seek bar
        seekBar.max = 255
        // Get brightness value
        try {
            val brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
            println("FJFKsdcsdf $brightness ${((brightness / 255.0f) * 100).toInt()}")
            // If the setting cannot be read, the error is logged and the bar keeps its current
            // position.
            seekBar.progress = brightness
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("Error", "Cannot access system brightness")
            e.printStackTrace()
        }
        // A new flag on every setup call. After each resume, the grant screen can open once more.
        var grantRequested = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                // Writing system settings needs the write-settings grant. Without it, the first
                // change by the user opens the grant screen once, and neither the setting nor the
                // window brightness changes.
                if (Settings.System.canWrite(applicationContext)) {
                    println("DFFJFGJ $progress")
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, progress)
                    val layoutParams = window.attributes
                    // The window's own brightness is a 0–1 fraction. Progress 128 gives 128 / 255
                    // ≈ 0.50.
                    layoutParams.screenBrightness = progress / 255.0f
                    window.attributes = layoutParams
                } else if (b && !grantRequested) {
                    grantRequested = true
                    // Without permission to write system settings, open the screen that grants it
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:" + packageName)
                    startActivity(intent)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Handler() binds to the calling thread's looper. onCreate and onResume run on the main
        // thread, so onChange updates the bar there.
        val handler = Handler()
        // Keeps the seek bar in sync when the system brightness changes
        val brightnessObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, changedUri: Uri?) {
                if (uri == changedUri) {
                    // Setting the progress fires onProgressChanged, which writes the same value
                    // back when write access is granted. The current progress is the fallback if
                    // the setting is absent.
                    seekBar.progress = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, seekBar.progress)
                }
            }
        }
        // Drops the observer from an earlier call before registering the new one, so only one is
        // active.
        brightnessObserverRegistered?.let { cResolver.unregisterContentObserver(it) }
        cResolver.registerContentObserver(
            uri, true, brightnessObserver
        )
        brightnessObserverRegistered = brightnessObserver
    }
    /**
     * Builds the playback-error dialog. It offers Cancel, which closes the activity, and one
     * navigation button whose direction comes from NextButton and the position in urlList.
     */
    fun showDialogVideoError(context: Context) {
        bottomSheetDialogVideo =  Dialog(context)
        bottomSheetDialogVideo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialogVideo!!.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        bottomSheetDialogVideo!!.setCancelable(true)

        bottomSheetDialogVideo!!.setContentView(R.layout.dialog_bottom_video_error)
        val noButton = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.Cancel)
        val nextVideoButton = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.next_video)
        val textNext = bottomSheetDialogVideo!!.findViewById<TextView>(R.id.textNext)
        linearLayout6 = bottomSheetDialogVideo!!.findViewById(R.id.linearLayout6)
        val imageNext = bottomSheetDialogVideo!!.findViewById<ImageView>(R.id.ImageNext)
        val imagePrev = bottomSheetDialogVideo!!.findViewById<ImageView>(R.id.ImagePrev)
        val orientation = resources.configuration.orientation

        // Portrait makes the content row full width. Landscape fixes it at 460 dp.
        // onConfigurationChanged applies the same rule when the device rotates.
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                linearLayout6?.layoutParams = linearLayout6!!.layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                linearLayout6?.layoutParams = linearLayout6!!.layoutParams.apply {
                    width = dpToPx(460)
                }
            }
        }
        bottomSheetDialogVideo!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialogVideo!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Cancelling a failed channel leaves the player activity altogether.
        noButton.setOnClickListener {
            noButton.alpha = 0.2f
            val scaleUpAnimator = noButton.animate()
            scaleUpAnimator.interpolator = LinearInterpolator()
            scaleUpAnimator.duration = 200
            scaleUpAnimator.alpha(1f)
            scaleUpAnimator.startDelay = 200
            scaleUpAnimator.start()

            bottomSheetDialogVideo!!.dismiss()
            finish()
        }

        // With a single channel there is nowhere to go. INVISIBLE keeps the button's space in the
        // layout.
        if (urlList!!.size == 1) {
            nextVideoButton.visibility = View.INVISIBLE
        }
        val sharedPref = getSharedPreferences("myPrefs", MODE_PRIVATE)

        // The direction stays as it was, except at the ends. With 4 entries, index 3 forces
        // "previous". Index 0 forces "next". An unknown entry (-1) first becomes false, then true
        // because -1 <= 0.
        val entry = sharedPref.getString("EntryPlaylistSelectAllRecentGroupPlaylist", "")
        if (entry != null) {
            val indexSelect = urlList!!.indexOf(entry)
            if (indexSelect != -1 && indexSelect + 1 < urlList!!.size) {
                // A next channel exists, so the current direction stays
            }else{
                NextButton = false
            }
            if(indexSelect <= 0){
                NextButton = true
            }
        }

        // Text and arrow follow the chosen direction. Only one of the two arrows is visible.
        if(NextButton){
            textNext.text = "" + context.getString(R.string.next_channel)
            imageNext.visibility = View.VISIBLE
            imagePrev.visibility = View.GONE
        } else{
            textNext.text = context.getString(R.string.prev_channel)
            imageNext.visibility = View.GONE
            imagePrev.visibility = View.VISIBLE
        }
        // The dialog is dismissed first. Then the tap follows the same path as the next or prev
        // button for the chosen direction.
        nextVideoButton.setOnClickListener {
            nextVideoButton.alpha = 0.2f
            val scaleUpAnimator = nextVideoButton.animate()
            scaleUpAnimator.interpolator = LinearInterpolator()
            scaleUpAnimator.duration = 200
            scaleUpAnimator.alpha(1f)
            scaleUpAnimator.startDelay = 200
            scaleUpAnimator.start()

            bottomSheetDialogVideo!!.dismiss()

            if (NextButton == true) {
            if (!isNetworkAvailable(this)) {
                showDialog(this)
                return@setOnClickListener
            }

            // Counts this as a next-channel tap, like the overlay's next button.
            val Click_player_next = sharedPref.getInt("player_next", 0) + 1
            sharedPref.edit().putInt("player_next", Click_player_next).apply()

            val entry = sharedPref.getString("EntryPlaylistSelectAllRecentGroupPlaylist", "")

            entry?.let { entry1 ->
                val playlistIndex = urlList!!.indexOf(entry1)

                // Same bounds as the next button: found and not last. Otherwise the dialog closes
                // and nothing plays.
                if (playlistIndex != -1 && playlistIndex + 1 < urlList!!.size) {

                    if (::player.isInitialized) {
                        player.release()
                    }
                    NextButton = true
                    ProgressBar.visibility = View.VISIBLE
                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))


                    val nextIdenId = urlList!![playlistIndex + 1]

                    for (i in 0 until AllChannelsList!!.length()) {
                        val item = AllChannelsList!!.getJSONObject(i)
                        if (nextIdenId == item.getString("entry")) {
                            textNameChannelURL.text = item.getString("name")

                            // Update shared preferences
                            sharedPref.edit().putString("EntryPlaylistSelectAllRecentGroupPlaylist", item.getString("entry")).apply()
                            sharedPref.edit().putString("NamePlaylistSelectAllRecentGroupPlaylist", item.getString("name")).apply()
                            val isFavoritSet = isFavorite(item.getString("name"),
                                item.getString("entry"))
                            if (isFavoritSet) {
                                imageFavoriteUrl.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        this,
                                        R.drawable.ic_favorite_blue_plin
                                    )
                                )

                            } else {
                                imageFavoriteUrl.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        this,
                                        R.drawable.ic_favorite_blue_gol
                                    )
                                )

                            }

                            // Plays the next channel; the return ends the search loop and the
                            // handler.
                            startChannelsSelect()
                            return@setOnClickListener
                        }
                    }
                }

            }
            } else {
                if (!isNetworkAvailable(this)) {
                    showDialog(this)
                    return@setOnClickListener
                }

                val entry = sharedPref.getString("EntryPlaylistSelectAllRecentGroupPlaylist", "")

                entry?.let { entry1 ->
                    val playlistIndex = urlList!!.indexOf(entry1)

                    // Needs a previous entry. At index 0 or for an unknown entry, the tap only
                    // closes the dialog.
                    if (playlistIndex > 0) {

                        if (::player.isInitialized) {
                            player.release()
                        }
                        NextButton = false

                        ProgressBar.visibility = View.VISIBLE
                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))


                        val nextIdenId = urlList!![playlistIndex - 1]

                        for (i in 0 until AllChannelsList!!.length()) {
                            val item = AllChannelsList!!.getJSONObject(i)
                            if (nextIdenId == item.getString("entry")) {
                                textNameChannelURL.text = item.getString("name")

                                // Update shared preferences
                                sharedPref.edit().putString("EntryPlaylistSelectAllRecentGroupPlaylist", item.getString("entry")).apply()
                                sharedPref.edit().putString("NamePlaylistSelectAllRecentGroupPlaylist", item.getString("name")).apply()

                                val isFavoritSet = isFavorite(item.getString("name"),
                                    item.getString("entry"))
                                if (isFavoritSet) {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this,
                                            R.drawable.ic_favorite_blue_plin
                                        )
                                    )

                                } else {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this,
                                            R.drawable.ic_favorite_blue_gol
                                        )
                                    )

                                }

                                // Plays the previous channel, and the return leaves the handler.
                                startChannelsSelect()
                                return@setOnClickListener
                            }
                        }
                    }

                }

            }
        }
        bottomSheetDialogVideo!!.show()
    }

    /**
     * FINISH_ACTION closes the activity and its task. FINISH_SLEEP_TIMER may reset the icon, then
     * pauses playback and finishes. FINISH_LISNII_ACTIVITY closes the task unless the player is in
     * picture-in-picture.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == FINISH_ACTION) {
                finish()
                finishAndRemoveTask()
            } else if (intent.action == FINISH_SLEEP_TIMER) {
                val stop = SleepTimer.getInstance(context).isStop
                // Shows the idle icon only when the timer reports isStop as false.
                if (stop == false) {
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.icon_sleep_timer
                        )
                    )
                }
                player.pause()
                finish()
            } else if (intent.action == FINISH_LISNII_ACTIVITY) {
                if (!isInPictureInPictureMode) {
                    finish()
                    finishAndRemoveTask()
                }
            }

        }
    }
    /**
     * Re-applies the error dialog's width rule after rotation. The null-safe calls make this a
     * no-op before any error dialog has been built.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val params = linearLayout6?.layoutParams
            params?.width = dpToPx(460)
            linearLayout6?.layoutParams = params
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val params = linearLayout6?.layoutParams
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            linearLayout6?.layoutParams = params
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates. 460 dp at density 2.0 gives
     * 920 px.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Puts a channel at the front of a "recent" file whose name is built from two preference keys.
     * Its "channels" array stays newest first.
     */
    @SuppressLint("Range")
    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {

        val sharedPref = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val nameFileTitle = sharedPref.getString("FileNameSelectAllRecentGroupPlaylist", "")
        val dopNameFileTitle = sharedPref.getString("dopFileNameSelectAllRecentGroupPlaylist", "")
        // The name is "recentAll" + file name + extra part. With file "x" and extra "y", this is
        // "recentAllxy".
        val fileName = "recentAll$nameFileTitle$dopNameFileTitle"
        println("16 FileNameRecentChannel $fileName")
        val file = File(filesDir, fileName)

        // A missing file starts from an empty object. Existing content that is not valid JSON
        // throws.
        val playlistJson = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }

        var jsonArray = playlistJson.optJSONArray("channels") ?: JSONArray()
        val newChannel = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }
        val updatedJsonArray = JSONArray()
        // The new channel goes first. Then older items are copied, except those equal on name,
        // tvgName, tvgLogo, groupTitle and entry. The favorites flag is not compared. Adding B to
        // [A, B, C] gives [B, A, C], and the array has no size cap.
        updatedJsonArray.put(0,newChannel)
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.getJSONObject(i)
            if (!(item.getString("name") == name && item.getString("tvgName") == tvgName && item.getString("tvgLogo") == tvgLogo && item.getString("groupTitle") == groupTitle && item.getString("entry") == entry)) {
                updatedJsonArray.put(item)

            }
        }
        playlistJson.put("channels", updatedJsonArray)
        // Rewrites the whole file with the reordered array.
        file.writeText(playlistJson.toString())
    }

    /**
     * Opens the group playlist that startChannels reads. The name joins a fixed prefix with three
     * preference values, and the method returns null when no such file exists.
     */
    fun readPlaylistFile(context: Context): JSONObject? {

        val sharedPref = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val fileNameRecentGroupPlaylistSelectin = sharedPref.getString("FileNameSelectAllRecentGroupPlaylist", "")
        val fileNameRecentGroupPlaylistDop = sharedPref.getString("dopFileNameSelectAllRecentGroupPlaylist", "")
        val GroupTitlePlaylistRecentGroupSelectin = sharedPref.getString("GroupTitlePlaylistRecentGroup", "")
        // The name is "recentGroupTitle" + file name + group title + extra part.
        val fileNameSelectin = "recentGroupTitle$fileNameRecentGroupPlaylistSelectin$GroupTitlePlaylistRecentGroupSelectin$fileNameRecentGroupPlaylistDop"
        val file = File(context.filesDir, fileNameSelectin)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

    /**
     * Opens the file named only by the dop preference value. Its "playlists" array is the index
     * that updateFavorites walks.
     */
    fun readPlaylistFileFavorit(context: Context): JSONObject? {
        val sharedPref = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val dopFileNameSelectAllRecentGroupPlaylist = sharedPref.getString("dopFileNameSelectAllRecentGroupPlaylist", "")
        val file = File(context.filesDir, dopFileNameSelectAllRecentGroupPlaylist!!)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

    /**
     * Sets the favorites flag for a channel matched on both name and entry, across every playlist
     * listed in the index file.
     */
    fun updateFavorites(
        name: String,
        entry: String,
        newValue: Boolean
    ) {
        val context = this@PlaylistActivityURLPlayRecentGroup

        val AllPlaylists = readPlaylistFileFavorit(context)
        val Allplaylists = AllPlaylists?.optJSONArray("playlists")

        if (Allplaylists != null) {
            for (i in 0 until Allplaylists.length()) {
                val playlist = Allplaylists.getJSONObject(i)
                val nameFile = playlist.getString("name")
                val filePath = playlist.getString("url")
                // Each index entry gives a file name ("name") and the key of the channel array
                // inside that file ("url").
                val playlistAll = readAllPlaylistsFileFavorit(context, nameFile)

                // A missing file or array gives an empty array, so that playlist is skipped.
                val allChannels = playlistAll?.optJSONArray(filePath) ?: JSONArray()
                for (j in 0 until allChannels.length()) {
                    val channel = allChannels.getJSONObject(j)

                    if (channel.getString("name") == name && channel.getString("entry") == entry) {

                        // Changes the first match only, in memory, then saves that playlist file.
                        // The loop then moves on to the next playlist, so each listed playlist
                        // holding the channel is updated.
                        channel.put("favorites", newValue)

                        if (playlistAll != null) {
                            writeAllPlaylistsFile(context, nameFile, playlistAll)
                        }
                        break
                    }
                }
            }
        }
    }


    /**
     * Reads a named JSON file from app storage, or returns null when it does not exist.
     */
    fun readAllPlaylistsFileFavorit(context: Context, nameFile: String): JSONObject? {
        val file = File(context.filesDir, nameFile)

        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

    /**
     * In picture-in-picture the controls and list are hidden and volume is set to full. On return,
     * the controls show again and the list icon is reset, but the list stays hidden.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            CustomControllerLayout.visibility = View.GONE
            recyclerListPlayer.visibility = View.GONE
            player.volume = 1f
        }else{
            CustomControllerLayout.visibility = View.VISIBLE
            imageList.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_format_list_bulleted_blue_bg))
        }
    }

    /**
     * Playback pauses when the activity pauses, except in picture-in-picture where the small
     * window keeps playing.
     */
    override fun onPause() {
        super.onPause()
        // Используем isInPictureInPictureMode для проверки текущего режима
        if (!isInPictureInPictureMode) {
            player.pause()
        }
    }

    /**
     * Restores full volume and re-runs the brightness setup, which picks up a write-settings grant
     * made while away. It also redraws the sleep icon: isStop true gives the running icon, false
     * the idle one.
     */
    override fun onResume() {
        super.onResume()
        player.volume = 1f
        setUpSeekBarLum(seek_bar_brightness)
        val sleepTimer = SleepTimer.getInstance(this)
        val isStop = sleepTimer.isStop
        if (isStop) {
            imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer_play))
        }else{
            imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer))
        }

    }


    /**
     * A picture-in-picture window that gets stopped, for example when it is closed, takes the task
     * down with it.
     */
    override fun onStop() {
        super.onStop()
        if (isInPictureInPictureMode) {
            finishAndRemoveTask()
        }
    }


    /**
     * Releases the player and removes the local receiver, the volume receiver and the brightness
     * observer. These were all registered while the activity was running.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::player.isInitialized) {
            player.release()
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        volumeReceiverRegistered?.let { unregisterReceiver(it) }
        brightnessObserverRegistered?.let { contentResolver.unregisterContentObserver(it) }
    }

    /**
     * Looks up the channel in the file named by FileNameSelectAllRecentGroupPlaylist, inside the
     * array keyed by UrlPlaySelectAllRecentGroupPlaylist. It returns the "favorites" flag of the
     * first entry matching both name and entry, or false when the file, array or match is missing.
     * getBoolean throws if a matched entry has no such flag.
     */
    @SuppressLint("Range")
    fun isFavorite(itemName: String,entry: String): Boolean {
        val sharedPref = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val nameNewFile = sharedPref.getString("UrlPlaySelectAllRecentGroupPlaylist", "")
        val playlist = readAllPlaylistsFile(this)
        val allChannels = playlist?.optJSONArray(nameNewFile) ?: JSONArray()
        for (i in 0 until allChannels.length()) {
            val channel = allChannels.getJSONObject(i)
            if (channel.getString("name") == itemName && channel.getString("entry") == entry) {
                return channel.getBoolean("favorites")
            }
        }
        return false
    }
}
