/*
 * Plays one channel from a stored playlist with ExoPlayer and lets the user step only through
 * favourite channels whose group title is empty or "Undefined". The "myPrefs" preferences hold the
 * current entry URL and name, the playlist file name and the key of the channel array inside it.
 * startChannels filters that file into AllChannelsList and urlList, and startChannelsSelect
 * releases the old player and plays whatever entry is stored. Next, previous and the error dialog
 * write the target entry to preferences before calling startChannelsSelect, so that order matters.
 * Each played channel is pushed to a recent-channels file, and the favourite button rewrites the
 * flag in the playlist files.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_favorites

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.database.ContentObserver
import android.graphics.Color
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.MyTimePicker
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.SleepTimer
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.addRecentCategory
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_SLEEP_TIMER

import java.io.File
import java.net.HttpURLConnection

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds at most one ExoPlayer in player, rebuilt on every channel change. Several paths check
 * ::player.isInitialized before releasing it, because the field is lateinit and stays unassigned
 * until startChannelsSelect builds the first instance.
 */
class PlaylistActivityURLPlayUndefinedFavorites : AppCompatActivity() {

    private lateinit var playerView: PlayerView
    /**
     * Replaced, not reused, on each channel switch. Listeners added in startChannelsSelect close
     * over the instance that is live when they fire.
     */
    private lateinit var player: SimpleExoPlayer
    private lateinit var imageClose: ImageView
    private lateinit var imageFavoriteUrl: ImageView
    private lateinit var imageScreenOrientation: ImageView
    private lateinit var textNameChannelURL: TextView
    private lateinit var imageExoNext: ImageView
    private lateinit var imageExoPrev: ImageView
    private lateinit var imageLock: ImageView
    private lateinit var layoutBlocked: LinearLayout
    private lateinit var seek_bar_brightness: SeekBar
    private lateinit var seek_bar_sound: SeekBar
    private lateinit var imageList: ImageView
    private lateinit var imageVideoPlay: ImageView
    private lateinit var imageResize: ImageView
    private lateinit var imageSleepTimer: ImageView
    private lateinit var ProgressBar: ProgressBar
    private lateinit var ImageLum: ImageView
    private lateinit var imageSound: ImageView
    private lateinit var CustomControllerLayout: ConstraintLayout
    private lateinit var linearLayoutTopMenu: LinearLayout
    private lateinit var linearLayoutCenterMenu: LinearLayout
    private lateinit var recyclerListPlayer: RecyclerView
    private var bottomSheetDialog: BottomSheetDialog? = null
    var shouldMute = false
    private var DialogInternetConection: Dialog? = null
    private var bottomSheetDialogVideo: Dialog? = null
    private var linearLayout6: LinearLayout? = null
    /**
     * Direction of the last manual step: true after next, false after previous.
     * showDialogVideoError starts from this value, then corrects it at the list edges, to decide
     * which neighbour to offer after a playback error.
     */
    var NextButton = true
    /**
     * Filtered channel objects in file order, filled by startChannels. urlList holds their entry
     * strings appended in the same loop, so index i in one names the same channel as index i in
     * the other.
     */
    private var AllChannelsList: JSONArray? = null
    var urlList: List<String>? = null
    /**
     * Stored so onDestroy can unregister them. setUpSeekBarLum also uses its reference to drop the
     * observer from an earlier call before registering a new one.
     */
    private var registeredVolumeReceiver: BroadcastReceiver? = null
    private var registeredBrightnessObserver: ContentObserver? = null

    /**
     * Accessors for AllChannelsList. The next, previous, error-dialog and search loops read the
     * list through this getter on every pass, so they see whatever the latest startChannels
     * produced.
     */
    fun getAllChannelsList(): JSONArray? {
        return AllChannelsList
    }

    fun setAllChannelsList(array: JSONArray?) {
        AllChannelsList = array
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing plus sticky immersive flags on the decor view hide the navigation
        // bar until the user swipes. The flags are set before the layout is inflated.
        this.enableEdgeToEdge()
        val decor: View = window.decorView
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        setContentView(R.layout.activity_playlist_urlplay_undefined_favorites)
        applyEdgeToEdgeInsets(R.id.root_container)

        // The screen stays on from the start. The player listener later clears this flag when
        // playback is paused in the READY state and sets it again when playback resumes.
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
        recyclerListPlayer = findViewById(R.id.recyclerListPlayer)
        layoutBlocked = findViewById(R.id.layoutBlocked)
        imageSleepTimer = findViewById(R.id.imageSleepTimer)
        seek_bar_brightness = findViewById(R.id.seek_bar_brightness)
        seek_bar_sound = findViewById(R.id.seek_bar_sound)
        ImageLum = findViewById(R.id.ImageLum)
        imageSound = findViewById(R.id.imageSound)

        // Both bars are bound to system state as soon as they are found. setUpSeekBarLum runs
        // again in every onResume to pick up brightness changes made while the screen was away.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)

        imageVideoPlay = findViewById(R.id.imageVideoPlay)
        imageResize = findViewById(R.id.imageResize)
        CustomControllerLayout = findViewById(R.id.CustomControllerLayout)

        val layoutClick = findViewById<LinearLayout>(R.id.layoutClick)
        // c is captured by the resize click lambda and names the mode the next tap applies: 1
        // fill, 2 16:9, 3 16:10 (1.6), 4 4:3, and any other value fits and resets c to 1. Example:
        // four taps leave c at 5, and the fifth tap fits the video and sets c back to 1.
        var c = 1

        // The cast assumes the PlayerView's direct parent in the layout is an
        // AspectRatioFrameLayout; any other parent throws ClassCastException here.
        val playerViewParent = playerView.parent as AspectRatioFrameLayout
        // Cycles through fill, 16:9, 16:10, 4:3 and fit
        imageResize.setOnClickListener {

            // Tap feedback: the icon drops to 0.2 alpha, then fades back to 1 over 200 ms after a
            // 200 ms delay. The same pattern repeats on the other buttons, some with no delay.
            imageResize.alpha = 0.2f

            val animator = imageResize.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()

            when(c){
                1 -> {
                    // A ratio of 0 makes the parent frame skip its aspect constraint, so
                    // RESIZE_MODE_FILL stretches the video over the whole view.
                    playerViewParent.setAspectRatio(0f)
                    playerView.resizeMode= AspectRatioFrameLayout.RESIZE_MODE_FILL
                    c++
                }
                2 -> {
                    playerView.resizeMode= AspectRatioFrameLayout.RESIZE_MODE_FIT
                    // A fixed ratio makes the parent frame take that shape, and the player fits
                    // the video inside it.
                    playerViewParent.setAspectRatio(16f/9f)
                    c++
                }
                3 -> {
                    playerView.resizeMode= AspectRatioFrameLayout.RESIZE_MODE_FIT
                    playerViewParent.setAspectRatio(1.6f)
                    c++
                }
                4 -> {
                    playerView.resizeMode= AspectRatioFrameLayout.RESIZE_MODE_FIT
                    playerViewParent.setAspectRatio(4 / 3f)
                    c++
                }
                else -> {
                    playerViewParent.setAspectRatio(0f)
                    playerView.resizeMode= AspectRatioFrameLayout.RESIZE_MODE_FIT
                    c=1
                }
            }
            playerView.setPlayer(player)
        }

        // blocked is shared by three lambdas: the lock button sets it, the lock overlay clears it,
        // and layoutClick reads it to choose which layer a tap shows or hides.
        var blocked = false
        // While locked, taps only toggle the unlock overlay and never bring the controls back, so
        // the controls reappear only through a tap on layoutBlocked.
        layoutClick.setOnClickListener {
            if (blocked){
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

        imageLock.setOnClickListener {

            imageLock.alpha = 0.2f

            val animator = imageLock.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()

            CustomControllerLayout.visibility = View.INVISIBLE
            layoutBlocked.visibility = View.VISIBLE
            blocked = true
        }

        layoutBlocked.setOnClickListener {

            layoutBlocked.alpha = 0.2f

            val animator = layoutBlocked.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()

            // Unlock shows the controls again and resets the list button to its plain drawable.
            // The visibility of the side list itself is left as it was.
            blocked = false
            CustomControllerLayout.visibility = View.VISIBLE
            layoutBlocked.visibility = View.INVISIBLE
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this@PlaylistActivityURLPlayUndefinedFavorites,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )

        }

        // Only toggles playback. The play and pause icon is changed by onPlayerStateChanged in the
        // player listener once the state actually changes, not here.
        imageVideoPlay.setOnClickListener {
            if(player.isPlaying){
                player.pause()
            }else {
                player.play()
            }
        }

        // All state for this screen lives in "myPrefs": the current entry and name, the playlist
        // file name, a second file name, the key of the channel array, and a counter of next
        // presses.
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        // The one receiver object is registered for three actions. onDestroy unregisters it once,
        // and LocalBroadcastManager then drops all three filters for it.
        val filter = IntentFilter(FINISH_ACTION)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                receiver,
                filter
            )

        val filterTimer = IntentFilter(FINISH_SLEEP_TIMER)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                receiver,
                filterTimer
            )

        val filterFinishLisActivity = IntentFilter(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                receiver,
                filterFinishLisActivity
            )

        // Fetched through getInstance. onResume and the receiver call getInstance again and read
        // isStop to choose the timer icon.
        val sleepTimer = SleepTimer.getInstance(this@PlaylistActivityURLPlayUndefinedFavorites)
        val myTimePicker = MyTimePicker(this@PlaylistActivityURLPlayUndefinedFavorites)

        imageSleepTimer.setOnClickListener {

            imageSleepTimer.alpha = 0.2f

            val animator = imageSleepTimer.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 0
            animator.start()

            myTimePicker.setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.MyCustomDialog
            )
            myTimePicker.isCancelable = false
            // A picked time of 0:0:0 stops the timer and shows the idle icon. Any other time is
            // set, the timer is started and the running icon is shown.
            myTimePicker.setOnTimeSetOption("Set time") {
                    hours: Int, minutes: Int, seconds: Int ->
                if (hours == 0 && minutes == 0 && seconds == 0)
                {
                    sleepTimer.stopTimer()
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.icon_sleep_timer))
                }else {
                    sleepTimer.setTime(hours, minutes, seconds)
                    sleepTimer.startTimer()
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.icon_sleep_timer_play))
                }

            }

            // The flag passed to the cancel callback picks the icon: true shows
            // icon_sleep_timer_play, false shows icon_sleep_timer.
            myTimePicker.setOnCancelOption {
                    isCancel ->
                println("SleepTimerDRDD7 $isCancel")
                if (isCancel){
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.icon_sleep_timer_play))
                }else {
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.icon_sleep_timer))
                }

            }

            myTimePicker.show(supportFragmentManager, "bg_list_favorites")

        }

        imageExoNext.setOnClickListener {

            imageExoNext.alpha = 0.2f
            val animator = imageExoNext.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 0
            animator.start()

            // With no active connected network the step is refused and only the no-internet dialog
            // is shown; the player, preferences and counter are left untouched.
            if(!(this@PlaylistActivityURLPlayUndefinedFavorites).isNetworkAvailable(this@PlaylistActivityURLPlayUndefinedFavorites)){
                showDialog(this@PlaylistActivityURLPlayUndefinedFavorites)
            }else {
                // Increments player_next in preferences. Nothing in this class reads the count to
                // choose a channel.
                val playCount = sharedPref.getInt("player_next", 0)
                val newValue = playCount + 1
                sharedPref.edit().putInt("player_next", newValue).apply()

                // Finds the current channel by its entry in urlList. Example: urlList [a, b, c]
                // with stored entry b gives index 1 and next index 2, so c is looked up in
                // AllChannelsList and played. On c the next index 3 equals the size, and nothing
                // happens.
                sharedPref.getString("EntryPlaylistSelectUndefinedFavoritesPlaylist", "")?.let { urlplay ->

                    val currentIndex = urlList!!.indexOf(urlplay)

                    if (currentIndex != -1) {
                        val nextIndex = currentIndex + 1
                        if (nextIndex < urlList!!.size) {
                            // The old player is released before the lookup. If no object in
                            // AllChannelsList matches, the view is left with a released player and
                            // the progress bar showing.
                            if (::player.isInitialized) player.release()
                            NextButton = true
                            ProgressBar.visibility = View.VISIBLE
                            // The icon is first reset to the not-favourite drawable and replaced
                            // below once isFavorite has checked the target channel.
                            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))

                            val nextUrlPlay = urlList!![nextIndex]

                            // Linear search by entry. With duplicate entries the first match wins,
                            // which agrees with urlList.indexOf since both lists share file order.
                            for (i in 0 until getAllChannelsList()!!.length()){

                                val obj = getAllChannelsList()!!.getJSONObject(i)
                                if (nextUrlPlay == obj.getString("entry")){

                                    textNameChannelURL.text = obj.getString("name")
                                    // Preferences must hold the new entry and name before
                                    // startChannelsSelect, because that method reads them back to
                                    // pick what to play and which title to show.
                                    sharedPref.edit().putString("EntryPlaylistSelectUndefinedFavoritesPlaylist", obj.getString("entry")).apply()
                                    sharedPref.edit().putString("NamePlaylistSelectUndefinedFavoritesPlaylist", obj.getString("name")).apply()

                                    // Puts the channel at the top of the recent list before
                                    // playback has started, so a channel that later fails is still
                                    // recorded.
                                    addPlaylist(
                                        obj.getString("name"),
                                        obj.getString("tvgName"),
                                        obj.getString("tvgLogo"),
                                        obj.getString("groupTitle"),
                                        obj.getString("entry"), obj.getBoolean("favorites"))

                                    if(isFavorite(obj.getString("name"), obj.getString("entry"))){
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_plin))
                                    }else {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))
                                    }

                                    startChannelsSelect()
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }

        // Mirror of next. The index must be above 0, so the first channel, or an entry missing
        // from urlList (-1), does nothing. NextButton becomes false so a later error dialog offers
        // the previous channel.
        imageExoPrev.setOnClickListener {

            imageExoPrev.alpha = 0.2f
            val animator = imageExoPrev.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 0
            animator.start()

            if(!(this@PlaylistActivityURLPlayUndefinedFavorites).isNetworkAvailable(this@PlaylistActivityURLPlayUndefinedFavorites)){
                showDialog(this@PlaylistActivityURLPlayUndefinedFavorites)
            }else {

                sharedPref.getString("EntryPlaylistSelectUndefinedFavoritesPlaylist", "")?.let { urlplay ->

                    val currentIndex = urlList!!.indexOf(urlplay)

                    if (currentIndex > 0) {
                        if (::player.isInitialized) player.release()
                        NextButton = false
                        ProgressBar.visibility = View.VISIBLE
                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))
                        val prevUrlPlay = urlList!![currentIndex - 1]

                        for (i in 0 until getAllChannelsList()!!.length()){

                            val obj = getAllChannelsList()!!.getJSONObject(i)
                            if (prevUrlPlay == obj.getString("entry")){
                                textNameChannelURL.text = obj.getString("name")
                                sharedPref.edit().putString("EntryPlaylistSelectUndefinedFavoritesPlaylist", obj.getString("entry")).apply()
                                sharedPref.edit().putString("NamePlaylistSelectUndefinedFavoritesPlaylist", obj.getString("name")).apply()

                                addPlaylist(
                                obj.getString("name"),
                                obj.getString("tvgName"),
                                obj.getString("tvgLogo"),
                                obj.getString("groupTitle"),
                                obj.getString("entry"), obj.getBoolean("favorites"))

                                if(isFavorite(obj.getString("name"), obj.getString("entry"))){
                                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_plin))
                                }else {
                                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))
                                }

                                startChannelsSelect()
                                break
                            }
                        }
                    }
                }
            }
        }

        // Enters picture-in-picture. onPictureInPictureModeChanged then hides the controls and the
        // side list, and onStop ends the task if the PiP window is stopped.
        imageScreenOrientation.setOnClickListener {

            imageScreenOrientation.alpha = 0.2f
            val animator = imageScreenOrientation.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()

            enterPictureInPictureMode()
        }

        // Shows or hides the side channel list and swaps the button to its selected or plain
        // drawable to match.
        imageList.setOnClickListener {
            if (recyclerListPlayer.visibility != View.VISIBLE){
                recyclerListPlayer.visibility = View.VISIBLE
                imageList.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_format_list_bulleted_blue_bg_select))
            }else {
                recyclerListPlayer.visibility = View.GONE
                imageList.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_format_list_bulleted_blue_bg))
            }
        }

        // The name and entry are read once here for the initial favourite icon. Both getString
        // calls have a default, so the !! below relies on no null being stored under those keys.
        val NamePlay = sharedPref.getString("NamePlaylistSelectUndefinedFavoritesPlaylist", "")
        val UrlPlay = sharedPref.getString("EntryPlaylistSelectUndefinedFavoritesPlaylist", "")
        // First playback. It must come before the adapter at the end, because startChannels inside
        // it fills AllChannelsList and urlList, which are force-unwrapped there.
        startChannelsSelect()

        imageClose.setOnClickListener {
            finish()
        }

        if(isFavorite(NamePlay!!, UrlPlay!!)){
            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_plin))
        }else {
            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))
        }

        // Reads the current entry at tap time, since next, previous and the READY handler may have
        // changed it since onCreate. The icon flips first, then updateFavorites writes the
        // opposite flag into the playlist files.
        imageFavoriteUrl.setOnClickListener {

            val UrlPlaySelectUndefinedFavoritesPlaylist = sharedPref.getString("EntryPlaylistSelectUndefinedFavoritesPlaylist", "")!!
            var NamePlaySelectUndefinedFavoritesPlaylist = sharedPref.getString("NamePlaylistSelectUndefinedFavoritesPlaylist", "")!!

            val isFav = isFavorite(NamePlaySelectUndefinedFavoritesPlaylist, UrlPlaySelectUndefinedFavoritesPlaylist)

            if(isFav){
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))
                updateFavorites(NamePlaySelectUndefinedFavoritesPlaylist, UrlPlaySelectUndefinedFavoritesPlaylist, false)
            }else {
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_plin))
                updateFavorites(NamePlaySelectUndefinedFavoritesPlaylist, UrlPlaySelectUndefinedFavoritesPlaylist, true)
            }

        }

        // The side list is built once, from the lists that startChannelsSelect just filled, and
        // shares the adapter class used by the bottom sheet.
        val FileName = sharedPref.getString("FileNameSelectUndefinedFavoritesPlaylist","")!!
        var adapterList = PlaylistUrlUndefinedFavoritesListDialogAdapter(getAllChannelsList()!!, this@PlaylistActivityURLPlayUndefinedFavorites, true, FileName)
        adapterList.setPlaylistActivityURLPlayUndefinedFavorites(this@PlaylistActivityURLPlayUndefinedFavorites)
        recyclerListPlayer.adapter = adapterList

        val layoutManager = LinearLayoutManager(this@PlaylistActivityURLPlayUndefinedFavorites)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerListPlayer.layoutManager = layoutManager
        // Scrolls to the playing channel. indexOf gives -1 when the stored entry is not among the
        // filtered favourites.
        recyclerListPlayer.scrollToPosition(urlList!!.indexOf(UrlPlay))

    }

    /**
     * Loads the playlist JSON named by FileNameSelectUndefinedFavoritesPlaylist from internal
     * storage. Returns null when the preference is null or the file is missing; unparsable text
     * throws JSONException.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val fileName = sharedPref.getString("FileNameSelectUndefinedFavoritesPlaylist", "")
        // The return inside the if expression exits the whole function when no file name is
        // stored.
        val file = if (fileName != null) File(context.filesDir, fileName) else return null
        return if (file.exists()) {
            val jsonString = file.readText()
            JSONObject(jsonString)
        } else {
            null
        }
    }

    /**
     * Overwrites the named file in filesDir with the object's compact JSON text. updateFavorites
     * uses it to save a playlist after one flag changes.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }

    /**
     * Maps the bar one-to-one onto STREAM_MUSIC steps: max is the stream's highest index and
     * progress its current one. Example: with a maximum of 15, dragging to 7 calls setStreamVolume
     * with 7 and flags 0, so no system volume panel appears.
     */
    private fun setUpSeekBar(seekBar: SeekBar) {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        seekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Also fires when progress is set in code, as the receiver below does, and then
                // writes back the volume that was just read.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Keeps the seek bar in sync with hardware volume changes
        val volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
        // VOLUME_CHANGED_ACTION is the system broadcast sent on volume changes. The receiver is
        // kept in a field so onDestroy can unregister it.
        registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
        registeredVolumeReceiver = volumeReceiver

    }

    /**
     * Binds the bar to the system screen_brightness setting on a 0 to 255 scale and sets this
     * window's own brightness too. Called from onCreate and every onResume, so it drops the
     * observer from the previous call before registering a new one.
     */
    private fun setUpSeekBarLum(seekBar: SeekBar) {
        val cResolver: ContentResolver = this.contentResolver
        val window = this.window
        val BRIGHTNESS_URI = Settings.System.getUriFor("screen_brightness")

        seekBar.max = 255
        try {
            val brightness = Settings.System.getInt(cResolver, "screen_brightness")
            println("FJFKsdcsdf $brightness ${(brightness / 255f * 100).toInt()}")
            // If the setting cannot be read, progress keeps its default and the error is only
            // logged.
            seekBar.progress = brightness
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("Error", "Cannot access system brightness")
            e.printStackTrace()
        }

        // settingsRequested is local to each call. After onResume rebuilds the listener, the
        // permission screen can open once more on the next drag.
        var settingsRequested = false
        seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // With write-settings permission both the system value and the window brightness
                // change. Example: progress 128 stores 128 and sets screenBrightness to 128 / 255,
                // about 0.50.
                if (Settings.System.canWrite(this@PlaylistActivityURLPlayUndefinedFavorites.applicationContext)) {

                    println("DFFJFGJ $progress")
                    Settings.System.putInt(cResolver, "screen_brightness", progress)

                    val layoutParams = window.attributes
                    layoutParams.screenBrightness = progress / 255f
                    window.attributes = layoutParams
                } else if (fromUser && !settingsRequested) {
                    settingsRequested = true
                    // Without write-settings permission, the user's first move opens the system
                    // screen where it can be granted. Nothing is changed until then.
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:" + this@PlaylistActivityURLPlayUndefinedFavorites.packageName)
                    startActivity(intent)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Handler() without arguments binds to the current thread's looper, here the main thread,
        // so onChange runs on the UI thread where the bar may be updated.
        val handler = Handler()

        // Follows brightness changes made outside the app
        val brightnessObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                // Only a change to the brightness URI updates the bar, which also triggers
                // onProgressChanged and so writes the same value back.
                if (BRIGHTNESS_URI == uri) {
                    try {
                        seekBar.progress = Settings.System.getInt(cResolver, "screen_brightness")
                    } catch (e: Settings.SettingNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        registeredBrightnessObserver?.let { cResolver.unregisterContentObserver(it) }
        cResolver.registerContentObserver(
            BRIGHTNESS_URI,
            true,
            brightnessObserver
        )
        registeredBrightnessObserver = brightnessObserver

    }

    /**
     * Builds a fresh no-title immersive dialog on each call and stores it in
     * DialogInternetConection. Its Cancel row only dismisses it; the activity keeps running.
     */
    fun showDialog(context: Context) {

        DialogInternetConection = Dialog(context)
        DialogInternetConection!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        DialogInternetConection!!.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        DialogInternetConection!!.setCancelable(true)
        DialogInternetConection!!.setContentView(R.layout.dialog_internet)

        val Cancel = DialogInternetConection!!.findViewById<View>(R.id.Cancel) as LinearLayout

        DialogInternetConection!!.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())

        Cancel.setOnClickListener {


            Cancel.alpha = 0.2f
            val animator = Cancel.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()

            DialogInternetConection!!.dismiss()
        }

        DialogInternetConection!!.show()

    }

    /**
     * True only when an active network exists and reports connected; activeNetworkInfo returns
     * null when there is none.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Rebuilds AllChannelsList and urlList from the playlist file, whose root object maps the key
     * in UrlPlaySelectUndefinedFavoritesPlaylist to a channel array. Only favourites with an empty
     * or "Undefined" groupTitle are kept, in file order. A missing file or key yields empty lists,
     * not null.
     */
    fun startChannels(){
        val root = readAllPlaylistsFile(this@PlaylistActivityURLPlayUndefinedFavorites)
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val uuid = sharedPref.getString("UrlPlaySelectUndefinedFavoritesPlaylist","")
        val channelsArray = root?.optJSONArray(uuid) ?: JSONArray()

        val offlinePlaylistsArray = JSONArray()
        var list1 = mutableListOf<String>()
        for (i in 0 until channelsArray.length()) {
            val obj = channelsArray.getJSONObject(i)

            // getBoolean and getString throw JSONException when a channel lacks the favorites or
            // groupTitle field.
            val Favorites = obj.getBoolean("favorites")
            // Only the Undefined favourites, as on the tab that started this player.
            if (Favorites && (obj.getString("groupTitle").isEmpty() || obj.getString("groupTitle") == "Undefined")){
                val entry = obj.getString("entry")
                offlinePlaylistsArray.put(obj)
                list1.add(entry)
            }
        }
        AllChannelsList = offlinePlaylistsArray
        urlList = list1
    }

    /**
     * Builds a channel picker sheet with search, filled from the filtered favourites and scrolled
     * to the playing channel.
     */
    private fun showRightSheet(context: Context) {

        bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog!!.setContentView(R.layout.dialog_layout_right)

        bottomSheetDialog!!.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())

        val bottomSheet = bottomSheetDialog!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        // A peek height equal to the display height makes the sheet open at full height.
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels

        val recyclerViewListChannels = bottomSheetDialog!!.findViewById<RecyclerView>(R.id.recyclerViewListChannels)
        val imageClose = bottomSheetDialog!!.findViewById<ImageView>(R.id.imageClose)
        val textTitle = bottomSheetDialog!!.findViewById<TextView>(R.id.textTitle)
        val SearchText = bottomSheetDialog!!.findViewById<EditText>(R.id.SearchText)

        textTitle!!.text = getString(R.string.channels)
        SearchText!!.hint = getString(R.string.search_channel_hint)

        // Refreshes the filtered lists before the adapter and the scroll index are taken from
        // them.
        startChannels()
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        val EntryPlaylistSelectUndefinedFavoritesPlaylist = sharedPref.getString("EntryPlaylistSelectUndefinedFavoritesPlaylist","")!!
        val NamePlaylistSelectUndefinedFavoritesPlaylist = sharedPref.getString("NamePlaylistSelectUndefinedFavoritesPlaylist","")!!
        val FileNameSelectUndefinedFavoritesPlaylist = sharedPref.getString("FileNameSelectUndefinedFavoritesPlaylist","")!!

        var adapterList = PlaylistUrlUndefinedFavoritesListDialogAdapter(getAllChannelsList()!!, this, true, FileNameSelectUndefinedFavoritesPlaylist)
        adapterList.setPlaylistActivityURLPlayUndefinedFavorites(this)
        recyclerViewListChannels?.adapter = adapterList

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerViewListChannels?.layoutManager = layoutManager
        val currentIndex = urlList!!.indexOf(EntryPlaylistSelectUndefinedFavoritesPlaylist)
        recyclerViewListChannels?.scrollToPosition(currentIndex)

        // Close and cancel both re-check the favourite icon, using the name and entry captured
        // when the sheet opened rather than any later selection.
        imageClose?.setOnClickListener {
            bottomSheetDialog?.dismiss()
            if(isFavorite(NamePlaylistSelectUndefinedFavoritesPlaylist, EntryPlaylistSelectUndefinedFavoritesPlaylist)){
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_plin))
            }else {
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))
            }
        }

        bottomSheetDialog!!.setOnCancelListener {
            bottomSheetDialog?.dismiss()
            if(isFavorite(NamePlaylistSelectUndefinedFavoritesPlaylist, EntryPlaylistSelectUndefinedFavoritesPlaylist)){
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_plin))
            }else {
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))
            }
        }

        // Any editor action clears focus and hides the keyboard. The lambda's last expression, the
        // Boolean from hideSoftInputFromWindow, is returned as the handled flag.
        SearchText.setOnEditorActionListener { _, _, _ ->
            SearchText.clearFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(SearchText.windowToken, 0)
        }

        SearchText.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {}
            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {}
            // Filters by a case-insensitive substring of the name on every edit and swaps in a new
            // adapter and layout manager. Example: typing "news" keeps "Sports News" and "NEWS
            // 24". AllChannelsList itself is not changed.
            override fun afterTextChanged(p0: Editable?) {
                if (getAllChannelsList() != null) {

                    val result = JSONArray()
                    for (i in 0 until getAllChannelsList()!!.length()) {
                        val obj = getAllChannelsList()!!.getJSONObject(i)
                        val namechanel = obj.getString("name")
                        if (namechanel.contains(p0.toString(), ignoreCase = true)) {
                            result.put(obj)
                        }
                    }

                    adapterList = PlaylistUrlUndefinedFavoritesListDialogAdapter(result,this@PlaylistActivityURLPlayUndefinedFavorites,true, FileNameSelectUndefinedFavoritesPlaylist)
                    adapterList.setPlaylistActivityURLPlayUndefinedFavorites(this@PlaylistActivityURLPlayUndefinedFavorites)
                    recyclerViewListChannels?.adapter = adapterList

                    val layoutManager = LinearLayoutManager(this@PlaylistActivityURLPlayUndefinedFavorites)
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    recyclerViewListChannels?.layoutManager = layoutManager

                }
            }
        })

        bottomSheetDialog!!.show()
    }

    /**
     * Central playback start: releases the previous player, closes the sheet, refreshes the
     * filtered lists, then plays the entry stored in preferences. Callers must store the target
     * entry and name first, as next, previous and the error dialog do.
     */
    fun startChannelsSelect(){
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        if(::player.isInitialized) player.release()
        bottomSheetDialog?.dismiss()

        ProgressBar.visibility = View.VISIBLE
        val UrlPlay = sharedPref.getString("EntryPlaylistSelectUndefinedFavoritesPlaylist", "")
        val NamePlay = sharedPref.getString("NamePlaylistSelectUndefinedFavoritesPlaylist", "")
        startChannels()
        textNameChannelURL.text = NamePlay

        if (UrlPlay != null) {

            player = SimpleExoPlayer.Builder(this@PlaylistActivityURLPlayUndefinedFavorites).build()
            val mediaItem = MediaItem.fromUri(UrlPlay)

            player.addListener(object : Player.Listener {
                // On READY the progress bar hides and the URI actually playing is mapped back to
                // its channel, which resyncs the title, preferences, recent list and favourite
                // icon.
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        ProgressBar.visibility = View.GONE

                        val currentMediaItem = player.getCurrentMediaItem()
                        val currentPlaybackUri = currentMediaItem?.playbackProperties?.uri


                        // AllChannelsList is read when READY fires, so a startChannels run after
                        // this listener was made is reflected here.
                        for (i in 0 until getAllChannelsList()!!.length()){

                            val obj = getAllChannelsList()!!.getJSONObject(i)
                            if (currentPlaybackUri.toString() == obj.getString("entry")){

                                textNameChannelURL.text = obj.getString("name")

                                sharedPref.edit().putString("EntryPlaylistSelectUndefinedFavoritesPlaylist", obj.getString("entry")).apply()
                                sharedPref.edit().putString("NamePlaylistSelectUndefinedFavoritesPlaylist", obj.getString("name")).apply()

                                addPlaylist(
                                    obj.getString("name"),
                                    obj.getString("tvgName"),
                                    obj.getString("tvgLogo"),
                                    obj.getString("groupTitle"),
                                    obj.getString("entry"), obj.getBoolean("favorites"))

                                if(isFavorite(obj.getString("name"), obj.getString("entry"))){
                                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_plin))
                                }else {
                                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))
                                }

                                break
                            }
                        }

                    } else if (playbackState == Player.STATE_ENDED) {
                        // When a stream ends, the same item is loaded and played again, so a
                        // finished stream restarts.
                        ProgressBar.visibility = View.VISIBLE
                        player.setMediaItem(mediaItem)
                        player.prepare()
                        player.playWhenReady = true
                    }
                }

                // Drives the play and pause icon and the keep-screen-on flag. Only READY states
                // change them; buffering and idle leave both as they were.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (!playWhenReady && playbackState == Player.STATE_READY) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        imageVideoPlay.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_play))
                    } else if (playWhenReady && playbackState == Player.STATE_READY) {
                        imageVideoPlay.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_pause))
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    val cause = error.cause

                    // An HTTP 302 retries the same item through a progressive source whose HTTP
                    // factory follows redirects between http and https. Any other HTTP status or
                    // error shows the no-internet dialog when offline, and the video error dialog
                    // otherwise.
                    if (cause is HttpDataSource.InvalidResponseCodeException) {
                        // Retry with cross-protocol redirects allowed
                        if (cause.responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                            val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                                .setAllowCrossProtocolRedirects(true)
                            val dataSourceFactory = DefaultDataSourceFactory(this@PlaylistActivityURLPlayUndefinedFavorites, null, httpDataSourceFactory)
                            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

                            player.setMediaSource(mediaSource)
                            player.prepare()
                            player.playWhenReady = true
                        }else {
                            if(!(this@PlaylistActivityURLPlayUndefinedFavorites).isNetworkAvailable(this@PlaylistActivityURLPlayUndefinedFavorites)){
                                showDialog(this@PlaylistActivityURLPlayUndefinedFavorites)
                            }else {
                                showDialogVideoError(this@PlaylistActivityURLPlayUndefinedFavorites)
                            }
                        }
                    }else {
                        if(!(this@PlaylistActivityURLPlayUndefinedFavorites).isNetworkAvailable(this@PlaylistActivityURLPlayUndefinedFavorites)){
                            showDialog(this@PlaylistActivityURLPlayUndefinedFavorites)
                        }else {
                            showDialogVideoError(this@PlaylistActivityURLPlayUndefinedFavorites)
                        }
                    }
                }
            })

            // The listener is attached before prepare, so the first state changes reach it.
            playerView.player = player
            player.setMediaItem(mediaItem)
            player.prepare()
            player.playWhenReady = true
        }
    }

    /**
     * Error dialog with a close row and one step button. Closing also finishes the activity. The
     * step direction is NextButton after the edge corrections below.
     */
    fun showDialogVideoError(context: Context) {

        bottomSheetDialogVideo = Dialog(context)
        bottomSheetDialogVideo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        bottomSheetDialogVideo!!.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        bottomSheetDialogVideo!!.setCancelable(true)
        bottomSheetDialogVideo!!.setContentView(R.layout.dialog_bottom_video_error)

        val Cancel = bottomSheetDialogVideo!!.findViewById<View>(R.id.Cancel) as LinearLayout
        val ButtonError = bottomSheetDialogVideo!!.findViewById<View>(R.id.next_video) as LinearLayout
        val text = bottomSheetDialogVideo!!.findViewById<View>(R.id.textNext) as TextView
        val ImageNext = bottomSheetDialogVideo!!.findViewById<View>(R.id.ImageNext) as ImageView
        val ImagePrev = bottomSheetDialogVideo!!.findViewById<View>(R.id.ImagePrev) as ImageView
        linearLayout6 = bottomSheetDialogVideo!!.findViewById<View>(R.id.linearLayout6) as LinearLayout

        // The panel is 460 dp wide in landscape and full width in portrait. linearLayout6 is kept
        // so onConfigurationChanged can repeat this on rotation while the dialog is shown.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                val params = linearLayout6!!.layoutParams
                params.width = dpToPx(460)
                linearLayout6!!.layoutParams = params
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                val params = linearLayout6!!.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                linearLayout6!!.layoutParams = params
            }
        }

        bottomSheetDialogVideo!!.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())

        bottomSheetDialogVideo!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        Cancel.setOnClickListener {
            Cancel.alpha = 0.2f
            val animator = Cancel.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()
            bottomSheetDialogVideo!!.dismiss()
            finish()
        }

        // With one channel there is no neighbour, so the button is made invisible but keeps its
        // space.
        if (urlList!!.size == 1){
            ButtonError.visibility = View.INVISIBLE
        }

        // Offer the previous channel when the current one is the last in the list
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        // The checks run in order and the last match wins. Example with 3 channels: index 2 gives
        // next 3 ≥ 3, so previous; index 0 forces next; index -1 sets false, then the ≤ 0 check
        // sets it back to true; index 1 keeps the last manual direction.
        sharedPref.getString("EntryPlaylistSelectUndefinedFavoritesPlaylist", "")?.let { urlplay ->

            val currentIndex = urlList!!.indexOf(urlplay)
            val nextIndex = currentIndex + 1
            if (nextIndex >= urlList!!.size){
                NextButton = false
            }
            if(currentIndex == -1){
                NextButton = false
            }
            if (currentIndex <= 0){
                NextButton = true
            }

        }

        if(NextButton){
            text.text = context.getString(R.string.next_channel)
            ImageNext.visibility = View.VISIBLE
            ImagePrev.visibility = View.GONE
        }else {
            text.text = context.getString(R.string.prev_channel)
            ImageNext.visibility = View.GONE
            ImagePrev.visibility = View.VISIBLE
        }

        // Dismisses the dialog, then repeats the toolbar's next or previous logic, with the same
        // network check, index bounds and preference writes before startChannelsSelect.
        ButtonError.setOnClickListener {
            ButtonError.alpha = 0.2f
            val animator = ButtonError.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()
            bottomSheetDialogVideo!!.dismiss()
            if (NextButton){
                if(!(this@PlaylistActivityURLPlayUndefinedFavorites).isNetworkAvailable(this@PlaylistActivityURLPlayUndefinedFavorites)){
                    showDialog(this@PlaylistActivityURLPlayUndefinedFavorites)
                }else {
                    val playCount = sharedPref.getInt("player_next", 0)
                    val newValue = playCount + 1
                    sharedPref.edit().putInt("player_next", newValue).apply()
                    sharedPref.getString("EntryPlaylistSelectUndefinedFavoritesPlaylist", "")?.let { urlplay ->

                        val currentIndex = urlList!!.indexOf(urlplay)

                        if (currentIndex != -1) {
                            val nextIndex = currentIndex + 1
                            if (nextIndex < urlList!!.size) {
                                if (::player.isInitialized) player.release()
                                NextButton = true
                                ProgressBar.visibility = View.VISIBLE
                                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))

                                val nextUrlPlay = urlList!![nextIndex]

                                for (i in 0 until getAllChannelsList()!!.length()){

                                    val obj = getAllChannelsList()!!.getJSONObject(i)
                                    if (nextUrlPlay == obj.getString("entry")){

                                        textNameChannelURL.text = obj.getString("name")
                                        sharedPref.edit().putString("EntryPlaylistSelectUndefinedFavoritesPlaylist", obj.getString("entry")).apply()
                                        sharedPref.edit().putString("NamePlaylistSelectUndefinedFavoritesPlaylist", obj.getString("name")).apply()

                                        addPlaylist(
                                            obj.getString("name"),
                                            obj.getString("tvgName"),
                                            obj.getString("tvgLogo"),
                                            obj.getString("groupTitle"),
                                            obj.getString("entry"), obj.getBoolean("favorites"))

                                        if(isFavorite(obj.getString("name"), obj.getString("entry"))){
                                            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_plin))
                                        }else {
                                            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))
                                        }

                                        startChannelsSelect()
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }else {
                if(!(this@PlaylistActivityURLPlayUndefinedFavorites).isNetworkAvailable(this@PlaylistActivityURLPlayUndefinedFavorites)){
                    showDialog(this@PlaylistActivityURLPlayUndefinedFavorites)
                }else {
                    sharedPref.getString("EntryPlaylistSelectUndefinedFavoritesPlaylist", "")?.let { urlplay ->

                        val currentIndex = urlList!!.indexOf(urlplay)

                        if (currentIndex > 0) {
                            if (::player.isInitialized) player.release()
                            NextButton = false
                            ProgressBar.visibility = View.VISIBLE
                            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))
                            val prevUrlPlay = urlList!![currentIndex - 1]

                            for (i in 0 until getAllChannelsList()!!.length()){

                                val obj = getAllChannelsList()!!.getJSONObject(i)
                                if (prevUrlPlay == obj.getString("entry")){
                                    textNameChannelURL.text = obj.getString("name")
                                    sharedPref.edit().putString("EntryPlaylistSelectUndefinedFavoritesPlaylist", obj.getString("entry")).apply()
                                    sharedPref.edit().putString("NamePlaylistSelectUndefinedFavoritesPlaylist", obj.getString("name")).apply()

                                    addPlaylist(
                                        obj.getString("name"),
                                        obj.getString("tvgName"),
                                        obj.getString("tvgLogo"),
                                        obj.getString("groupTitle"),
                                        obj.getString("entry"), obj.getBoolean("favorites"))

                                    if(isFavorite(obj.getString("name"), obj.getString("entry"))){
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_plin))
                                    }else {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayUndefinedFavorites, R.drawable.ic_favorite_blue_gol))
                                    }

                                    startChannelsSelect()
                                    break
                                }
                            }
                        }
                    }
                }
            }

        }

        bottomSheetDialogVideo!!.show()
    }

    /**
     * Resizes the error panel only once a dialog has been shown. linearLayout6 stays null until
     * then, and the ?. calls do nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            val params = linearLayout6?.layoutParams
            params?.width = dpToPx(460)
            linearLayout6?.layoutParams = params
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            val params = linearLayout6?.layoutParams
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            linearLayout6?.layoutParams = params
        }
    }

    /**
     * Converts dp to pixels with the current display density, truncating the result. Example: 460
     * dp at density 2.0 gives 920 px.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Keeps a most-recent-first list of played channels in a file per playlist. The file is named
     * "recentAll" followed by the playlist file name and then the dop file name.
     */
    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {
        // The new channel goes to index 0, and older entries follow unless all five text fields
        // equal the new ones, so replaying a channel moves it to the top without a duplicate.
        // Example: [B, A] plus A becomes [A, B]. The favorites flag plays no part in the match.
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val  FileNameRecentChannel = "recentAll" + sharedPref.getString("FileNameSelectUndefinedFavoritesPlaylist","") + sharedPref.getString("dopFileNameSelectUndefinedFavoritesPlaylist","")
        println("22 FileNameRecentChannel $FileNameRecentChannel")
        val file = File(filesDir, FileNameRecentChannel)
        val root = if (file.exists()) JSONObject(file.readText()) else JSONObject()

        val channelsArray = root.optJSONArray("channels") ?: JSONArray()

        val newChannelObject = JSONObject()
        newChannelObject.put("name", name)
        newChannelObject.put("tvgName", tvgName)
        newChannelObject.put("tvgLogo", tvgLogo)
        newChannelObject.put("groupTitle", groupTitle)
        newChannelObject.put("entry", entry)
        newChannelObject.put("favorites", favorites)

        val updatedChannelsArray = JSONArray()
        // put at index 0 on an empty array makes it the first element, and the loop appends after
        // it.
        updatedChannelsArray.put(0, newChannelObject)

        for (i in 0 until channelsArray.length()) {
            val existingChannelObject = channelsArray.getJSONObject(i)
            val existingChannelName = existingChannelObject.getString("name")
            val existingChannelTvgName = existingChannelObject.getString("tvgName")
            val existingChannelTvgLogo = existingChannelObject.getString("tvgLogo")
            val existingChannelGroupTitle = existingChannelObject.getString("groupTitle")
            val existingChannelEntry = existingChannelObject.getString("entry")

            if (existingChannelName != name ||
                existingChannelTvgName != tvgName ||
                existingChannelTvgLogo != tvgLogo ||
                existingChannelGroupTitle != groupTitle ||
                existingChannelEntry != entry) {
                updatedChannelsArray.put(existingChannelObject)
            }
        }

        root.put("channels", updatedChannelsArray)
        file.writeText(root.toString())
        // The same channel is also passed to addRecentCategory under a "recentUndefined" name
        // built from the same two preferences.
        addRecentCategory(this, "recentUndefined" + sharedPref.getString("FileNameSelectUndefinedFavoritesPlaylist","") + sharedPref.getString("dopFileNameSelectUndefinedFavoritesPlaylist",""), name, tvgName, tvgLogo, groupTitle, entry, favorites)
    }

    /**
     * Reads the recent-channels file that addPlaylist writes, using the same name formula. Returns
     * null before the first channel has been recorded.
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val  FileNameRecentChannel = "recentAll" + sharedPref.getString("FileNameSelectUndefinedFavoritesPlaylist","") + sharedPref.getString("dopFileNameSelectUndefinedFavoritesPlaylist","")
        val file = File(context.filesDir, FileNameRecentChannel)
        return if (file.exists()) {
            val jsonString = file.readText()
            JSONObject(jsonString)
        } else {
            null
        }
    }

    /**
     * Reads the file named by dopFileNameSelectUndefinedFavoritesPlaylist. updateFavorites expects
     * a "playlists" array in it, with name and url on each object.
     */
    fun readPlaylistFileFavorit(context: Context): JSONObject? {
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val fileName = sharedPref.getString("dopFileNameSelectUndefinedFavoritesPlaylist", "")
        val file = File(context.filesDir, fileName)
        return if (file.exists()) {
            val jsonString = file.readText()
            JSONObject(jsonString)
        } else {
            null
        }
    }

    /**
     * For each listed playlist, opens the file named after it and looks under the key equal to its
     * url for a channel matching both name and entry. The first match gets the new flag and the
     * whole file is rewritten. Playlists whose file or key is missing are skipped.
     */
    fun updateFavorites(name: String, entry: String, newFavoriteValue: Boolean) {
        val root = readPlaylistFileFavorit(context = this)
        val playlistsArray = root?.optJSONArray("playlists")

        playlistsArray?.let {
            for (i in 0 until it.length()) {
                val playlistObject = it.getJSONObject(i)
                val playlistName = playlistObject.getString("name")
                val playlistUrl = playlistObject.getString("url")

                val root1 = readAllPlaylistsFileFavorit(context = this, playlistName)
                val channels = root1?.optJSONArray(playlistUrl) ?: JSONArray()

                for (j in 0 until channels.length()) {
                    val channelObject = channels.getJSONObject(j)

                    val nameMatch = channelObject.getString("name") == name
                    val entryMatch = channelObject.getString("entry") == entry

                    if (nameMatch && entryMatch) {
                        channelObject.put("favorites", newFavoriteValue)

                        if (root1 != null) writeAllPlaylistsFile(context = this, playlistName, root1)
                        break
                    }
                }
            }
        }
    }

    fun readAllPlaylistsFileFavorit(context: Context, nameFile: String): JSONObject? {
        val file = File(context.filesDir, nameFile)
        return if (file.exists()) {
            val jsonString = file.readText()
            JSONObject(jsonString)
        } else {
            null
        }
    }

    /**
     * In PiP the controls and side list are hidden. On return the controls come back and the list
     * icon is reset, while the list stays hidden.
     */
    @RequiresApi(Build.VERSION_CODES.O) override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            CustomControllerLayout.visibility = View.GONE
            recyclerListPlayer.visibility = View.GONE
            player.volume = 1f
        } else {
            CustomControllerLayout.visibility = View.VISIBLE
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this@PlaylistActivityURLPlayUndefinedFavorites,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }
    }

    /**
     * Playback keeps running in picture-in-picture; leaving the screen any other way pauses it.
     */
    override fun onPause() {
        super.onPause()
        if (!isInPictureInPictureMode) {
            player.pause()
        }
    }

    /**
     * Rebinds the brightness bar to pick up changes or permission granted while away, and sets the
     * timer icon from isStop.
     */
    override fun onResume() {
        super.onResume()
        player.volume = 1f
        setUpSeekBarLum(seek_bar_brightness)
        if (SleepTimer.getInstance(this@PlaylistActivityURLPlayUndefinedFavorites).isStop) {
            imageSleepTimer.setImageDrawable(
                ContextCompat.getDrawable(
                    this@PlaylistActivityURLPlayUndefinedFavorites,
                    R.drawable.icon_sleep_timer_play
                )
            )
        } else {
            imageSleepTimer.setImageDrawable(
                ContextCompat.getDrawable(
                    this@PlaylistActivityURLPlayUndefinedFavorites,
                    R.drawable.icon_sleep_timer
                )
            )
        }
    }

    /**
     * When the activity stops while in PiP, as when the PiP window is closed, the whole task is
     * removed.
     */
    override fun onStop() {
        super.onStop()
        if (isInPictureInPictureMode) {
            finishAndRemoveTask()
        }
    }

    /**
     * Releases the player, the local receiver with all three filters, the volume receiver and the
     * brightness observer, and clears the two fields.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::player.isInitialized) player.release()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        registeredVolumeReceiver?.let { unregisterReceiver(it) }
        registeredVolumeReceiver = null
        registeredBrightnessObserver?.let { contentResolver.unregisterContentObserver(it) }
        registeredBrightnessObserver = null
    }

    /**
     * Looks up the channel by exact name and entry under the same playlist key that startChannels
     * uses and returns its stored flag. Returns false when the file, key or channel is missing.
     * Reads the file from disk on every call.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        var result = false
        val root = readAllPlaylistsFile(this)
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val uuid = sharedPref.getString("UrlPlaySelectUndefinedFavoritesPlaylist","")
        val channelsArray = root?.optJSONArray(uuid) ?: JSONArray()
        for (i in 0 until channelsArray.length()) {
            val obj = channelsArray.getJSONObject(i)

            val name = obj.getString("name")
            val entrypass = obj.getString("entry")
            if (name == itemName && entrypass == entry) {
                result = obj.getBoolean("favorites")
                break
            }
        }
        return result
    }

    /**
     * FINISH_ACTION closes the screen and removes its task. FINISH_SLEEP_TIMER pauses and
     * finishes, switching the icon when the timer reports not stopped. FINISH_LISNII_ACTIVITY
     * finishes only outside picture-in-picture, so a PiP window stays open.
     */
    private val receiver = object : BroadcastReceiver() {
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == FINISH_ACTION) {
                finish()
                finishAndRemoveTask()
            } else if(intent.action == FINISH_SLEEP_TIMER){
                val isStop = SleepTimer.getInstance(context).isStop
                if (!isStop){
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_sleep_timer))
                }
                player.pause()
                finish()
            } else if(intent.action == FINISH_LISNII_ACTIVITY) {
                if (!isInPictureInPictureMode){
                    finish()
                    finishAndRemoveTask()
                }
            }
        }
    }
}
