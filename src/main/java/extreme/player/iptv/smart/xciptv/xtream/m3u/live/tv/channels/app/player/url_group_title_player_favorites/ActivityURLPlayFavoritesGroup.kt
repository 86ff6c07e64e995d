/*
 * Plays one channel at a time from the favorites of one group in a JSON playlist kept in app
 * files, and lets the user step to neighbouring channels, toggle the favorite flag, lock the
 * controls, resize the picture, change volume and brightness, set a sleep timer and enter
 * picture-in-picture. The current channel lives in shared preferences under
 * EntryPlaylistFavoritesGroup and NamePlaylistFavoritesGroup. startChannelsSelect reads those
 * keys, rebuilds AllChannelsList and urlList through startChannels, releases the previous player
 * and builds a new SimpleExoPlayer for the stored entry. The next and previous handlers find the
 * neighbour in urlList, write its entry and name back to preferences, record it with addPlaylist
 * and only then call startChannelsSelect, so the preference write must come first. Favorite state
 * is read from and written to the playlist file named by FileNameFavoritesGroup, matched on name
 * plus entry, while local broadcasts can close the screen or stop playback from outside.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_favorites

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
import com.google.android.material.bottomsheet.BottomSheetDialog
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.MyTimePicker
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.SleepTimer
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.addRecentCategory
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_SLEEP_TIMER
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Views are lateinit fields bound in onCreate, so every handler and lifecycle method here depends
 * on onCreate having run its findViewById calls. The player field is also lateinit and is replaced
 * by a new instance, not reused, each time the channel changes.
 */
class ActivityURLPlayFavoritesGroup : AppCompatActivity() {

    private lateinit var playerView: PlayerView
    private lateinit var imageClose: ImageView
    private lateinit var textNameChannelURL: TextView
    private lateinit var imageFavoriteUrl: ImageView
    private lateinit var ProgressBar: ProgressBar
    private lateinit var imageScreenOrientation: ImageView
    private lateinit var imageList: ImageView
    private lateinit var recyclerListPlayer: RecyclerView
    private lateinit var imageExoNext: ImageView
    private lateinit var imageExoPrev: ImageView
    private lateinit var imageLock: ImageView
    /**
     * Holds the favorite channels of the current group as JSON objects, rebuilt by startChannels.
     * It is null until the first startChannelsSelect, and onCreate calls that before building the
     * adapter, so the later non-null assertions depend on that order.
     */
    var AllChannelsList: JSONArray? = null
    private lateinit var linearLayoutTopMenu: LinearLayout
    private lateinit var linearLayoutCenterMenu: LinearLayout
    private lateinit var layoutBlocked: LinearLayout
    private lateinit var imageVideoPlay: ImageView
    private lateinit var imageResize: ImageView
    private lateinit var CustomControllerLayout: ConstraintLayout
    private lateinit var imageSound: ImageView
    private lateinit var imageSleepTimer: ImageView
    private lateinit var player: SimpleExoPlayer
    private lateinit var seek_bar_sound: SeekBar
    private lateinit var seek_bar_brightness: SeekBar
    private lateinit var ImageLum: ImageView
    var shouldMute: Boolean = false
    /**
     * Entry URLs in the same order as AllChannelsList. indexOf on this list gives the position
     * used for next and previous steps and for scrolling the channel list.
     */
    var urlList: List<String>? = null
    /**
     * Records the last step direction: true after a forward step and false after a backward one.
     * showDialogVideoError reads and adjusts it to decide whether its button offers the next or
     * the previous channel.
     */
    var NextButton: Boolean = true
    private var bottomSheetDialogVideo: Dialog? = null
    private var DialogInternetConection: Dialog? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Width container inside the video-error dialog. It is kept as a field so
     * onConfigurationChanged can resize it on rotation, and it stays null until that dialog is
     * first shown, which is why the safe calls are needed there.
     */
    private var linearLayout6: LinearLayout? = null
    /**
     * Kept so onDestroy can unregister the volume receiver that setUpSeekBar registers.
     */
    private var volumeReceiver: BroadcastReceiver? = null
    /**
     * Kept so that a later setUpSeekBarLum call, made from onResume, can unregister the previous
     * observer before adding a new one, and so onDestroy can remove the last one.
     */
    private var brightnessContentObserver: ContentObserver? = null
    /**
     * A single receiver is registered in onCreate under three filters and branches on the action.
     * FINISH_ACTION closes the screen and removes its task, FINISH_SLEEP_TIMER pauses and
     * finishes, and FINISH_LISNII_ACTIVITY closes only when the screen is not in
     * picture-in-picture.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == FINISH_ACTION) {
                finish()
                finishAndRemoveTask()
            } else if (intent.action == FINISH_SLEEP_TIMER) {
                // When the timer reports it is not stopped, the icon is reset to the idle drawable
                // before the screen closes.
                val timer = SleepTimer.getInstance(context)
                val stop = timer.isStop
                if (!stop) {
                    val newIcon = ContextCompat.getDrawable(context, R.drawable.icon_sleep_timer)
                    imageSleepTimer.setImageDrawable(newIcon)
                }
                // Pausing before finish silences playback right away, instead of waiting for the
                // release in onDestroy.
                player.pause()
                finish()
            } else if (intent.action == FINISH_LISNII_ACTIVITY) {
                // A picture-in-picture window is left open when this broadcast arrives.
                if (!isInPictureInPictureMode) {
                    finish()
                    finishAndRemoveTask()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The immersive sticky flags hide the navigation bar. They are set on the decor view
        // before the layout is inflated.
        enableEdgeToEdge()

        // Ховаємо панель навігації (immersive sticky)
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        setContentView(R.layout.activity_urlplay_favorites_group)
        applyEdgeToEdgeInsets(R.id.root_container)
        // Keeps the screen on from startup. The player listener in startChannelsSelect later
        // clears this flag while paused and adds it back while playing.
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
        seek_bar_brightness = findViewById(R.id.seek_bar_brightness)
        seek_bar_sound = findViewById(R.id.seek_bar_sound)
        ImageLum = findViewById(R.id.ImageLum)
        imageSound = findViewById(R.id.imageSound)
        recyclerListPlayer = findViewById(R.id.recyclerListPlayer)
        // The volume and brightness bars are wired here, before the sleep-timer and lock views are
        // bound. Both setup methods touch only the bar passed in and system services.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)
        imageSleepTimer = findViewById(R.id.imageSleepTimer)
        layoutBlocked = findViewById(R.id.layoutBlocked)
        imageVideoPlay = findViewById(R.id.imageVideoPlay)
        imageResize = findViewById(R.id.imageResize)
        CustomControllerLayout = findViewById(R.id.CustomControllerLayout)
        val layoutClick = findViewById<LinearLayout>(R.id.layoutClick)
        // Cycle counter for the resize button, running from 1 to 5. The click lambda captures it,
        // so the value persists across clicks for the life of the screen.
        var currentAspectRatio = 1
        // The cast requires the player view's parent to be an AspectRatioFrameLayout. Setting a
        // ratio on that parent constrains the whole player frame, and a ratio of 0 lifts the
        // constraint.
        val root = playerView.parent as AspectRatioFrameLayout

        imageResize.setOnClickListener {
            // Click feedback: alpha drops to 0.2, then animates back to 1 over 200 ms after a 200
            // ms delay. The other buttons in this screen repeat the same pattern, some with no
            // delay.
            imageResize.alpha = 0.2f
            val fadeInAnimation = imageResize.animate()
            fadeInAnimation.interpolator = LinearInterpolator()
            fadeInAnimation.setDuration(200)
            fadeInAnimation.alpha(1.0.toFloat())
            fadeInAnimation.startDelay = 200
            fadeInAnimation.start()

            // Each click applies the mode for the current state and then advances it. The states
            // run 1 fill with no ratio, 2 fit in 16:9, 3 fit in 8:5, 4 fit in 4:3, and any other
            // value fit with no ratio, which also resets the counter to 1. For example, starting
            // from 4, a click applies 4:3 and sets the state to 5, and the next click goes to the
            // else branch and returns to 1.
            when (currentAspectRatio) {
                1 -> {
                    root.setAspectRatio(0f)
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
                    currentAspectRatio++
                }

                2 -> {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    root.setAspectRatio(16f / 9f)
                    currentAspectRatio++
                }

                3 -> {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    root.setAspectRatio(8f / 5f)
                    currentAspectRatio++
                }

                4 -> {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    root.setAspectRatio(4f / 3f)
                    currentAspectRatio++
                }

                else -> {
                    root.setAspectRatio(0f)
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    currentAspectRatio = 1
                }
            }
            // Re-attaches the current player instance to the view after the resize mode has
            // changed.
            playerView.player = player
        }

        // Lock flag shared by the tap, lock and unlock lambdas. A tap on the video area toggles
        // either the blocked overlay or the controller, depending on this flag.
        var locked = false
        layoutClick.setOnClickListener {

            if (locked) {
                // Якщо заблоковано, перемикаємо видимість layoutBlocked
                if (layoutBlocked.visibility == View.VISIBLE) {
                    layoutBlocked.visibility = View.INVISIBLE
                } else {
                    layoutBlocked.visibility = View.VISIBLE
                }
            } else {
                // Якщо не заблоковано, працюємо з customControllerLayout
                if (CustomControllerLayout.visibility == View.VISIBLE) {
                    CustomControllerLayout.visibility = View.INVISIBLE
                } else {
                    CustomControllerLayout.visibility = View.VISIBLE
                }
            }
        }

        // Locking hides the controller, shows the blocked overlay and sets the flag. From then on,
        // taps on the video area only toggle the blocked overlay.
        imageLock.setOnClickListener {
            imageLock.alpha = 0.2f
            val fadeInAnimation = imageLock.animate()
            fadeInAnimation.interpolator = LinearInterpolator()
            fadeInAnimation.setDuration(200)
            fadeInAnimation.alpha(1.0.toFloat())
            fadeInAnimation.startDelay = 200
            fadeInAnimation.start()
            CustomControllerLayout.visibility = View.INVISIBLE
            layoutBlocked.visibility = View.VISIBLE
            locked = true
        }

        // Tapping the blocked overlay unlocks the screen and restores the controller. It also puts
        // the list button back to its unselected drawable, without changing whether the channel
        // list is visible.
        layoutBlocked.setOnClickListener {
            layoutBlocked.alpha = 0.2f
            val fadeInAnimation = layoutBlocked.animate()
            fadeInAnimation.interpolator = LinearInterpolator()
            fadeInAnimation.setDuration(200)
            fadeInAnimation.alpha(1.0.toFloat())
            fadeInAnimation.startDelay = 200
            fadeInAnimation.start()
            locked = false
            CustomControllerLayout.visibility = View.VISIBLE
            layoutBlocked.visibility = View.INVISIBLE
            val drawable = ContextCompat.getDrawable(this, R.drawable.ic_format_list_bulleted_blue_bg)
            imageList.setImageDrawable(drawable)
        }

        // Only toggles playback here. The play and pause icon is updated by onPlayerStateChanged
        // in the listener that startChannelsSelect installs.
        imageVideoPlay.setOnClickListener {
            if (player.isPlaying) {
                player.pause()
            } else {
                player.play()
            }
        }

        val filter = IntentFilter(FINISH_ACTION)
        // All three registrations use the same receiver object, so the single unregisterReceiver
        // call in onDestroy removes all of them.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)

        val filter2 = IntentFilter(FINISH_SLEEP_TIMER)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter2)

        val filter3 = IntentFilter(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter3)

        // Every piece of state in this screen that outlives a click, such as the current entry and
        // name, file names, group key and the player_next counter, is read from and written to
        // this same preferences file.
        val prefs = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val timer = SleepTimer.getInstance(this)
        // One picker instance is reused for every click. Its style, cancelable flag and callbacks
        // are set again before each show.
        val mProxy = MyTimePicker(this)

        imageSleepTimer.setOnClickListener {
            imageSleepTimer.alpha = 0.2f
            val fadeInAnimation = imageSleepTimer.animate()
            fadeInAnimation.interpolator = LinearInterpolator()
            fadeInAnimation.setDuration(200)
            fadeInAnimation.alpha(1.0.toFloat())
            fadeInAnimation.startDelay = 0
            fadeInAnimation.start()

            mProxy.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomDialog)
            mProxy.isCancelable = false
            // An all-zero time stops the timer and shows the idle icon. Any other value is passed
            // to setTime, the timer is started and the running icon is shown. For example, 0 h 30
            // m 0 s calls setTime(0, 30, 0) and then startTimer.
            mProxy.setOnTimeSetOption("Set time") { hours, minutes, seconds ->
                if (hours == 0 && minutes == 0 && seconds == 0) {
                    timer.stopTimer()
                    val newIcon = ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer)
                    imageSleepTimer.setImageDrawable(newIcon)
                } else {
                    timer.setTime(hours, minutes, seconds)
                    timer.startTimer()
                    val newIcon = ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer_play)
                    imageSleepTimer.setImageDrawable(newIcon)
                }

            }
            // The cancel callback reports a boolean: true shows the running timer icon and false
            // shows the idle one.
            mProxy.setOnCancelOption { boolean ->
                println("SleepTimerDRDD7 $boolean")
                if (boolean) {
                    val newIcon = ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer_play)
                    imageSleepTimer.setImageDrawable(newIcon)
                } else {
                    val newIcon = ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer)
                    imageSleepTimer.setImageDrawable(newIcon)
                }

            }
            mProxy.show(this.supportFragmentManager, "bg_list_favorites")
        }

        imageExoNext.setOnClickListener {
            imageExoNext.alpha = 0.2f
            val fadeInAnimation = imageExoNext.animate()
            fadeInAnimation.interpolator = LinearInterpolator()
            fadeInAnimation.setDuration(200)
            fadeInAnimation.alpha(1.0.toFloat())
            fadeInAnimation.startDelay = 0
            fadeInAnimation.start()
            // The network check comes first. When no network is connected, the offline dialog is
            // shown and the channel does not change.
            if (!isNetworkAvailable(this)) {
                showDialog(this)
            } else {
                // Counts forward steps in preferences under player_next. This screen only
                // increments the value and does not read it for anything else.
                var i = prefs.getInt("player_next", 0)
                i++
                prefs.edit().putInt("player_next", i).apply()

                // The current position is the index of the stored entry in urlList. Nothing
                // happens when the entry is not in the list (index -1) or is already last. For
                // example, with three channels and index 2, 2 + 1 < 3 is false, so there is no
                // step.
                val urlString = prefs.getString("EntryPlaylistFavoritesGroup", "")
                urlString?.let {
                    val currentIndex = urlList!!.indexOf(urlString)

                    if (currentIndex != -1 && currentIndex + 1 < urlList!!.size) {
                        // The old player is released here, and startChannelsSelect checks and
                        // releases again before it builds the next one.
                        if (::player.isInitialized) player.release()
                        NextButton = true
                        ProgressBar.visibility = View.VISIBLE
                        // The heart is reset to the empty drawable first, then replaced below once
                        // the target channel's stored flag has been read.
                        val newIcon =
                            ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol)
                        imageFavoriteUrl.setImageDrawable(newIcon)
                        val nextUrl = urlList!![currentIndex + 1]
                        // Linear search for the object whose entry equals the target URL. The
                        // first match wins, so when entries are duplicated the earliest object is
                        // used.
                        for (i in 0 until AllChannelsList!!.length()) {
                            val obj = AllChannelsList!!.getJSONObject(i)
                            val entryUrl = obj.getString("entry")

                            if (nextUrl == entryUrl) {
                                textNameChannelURL.text = obj.getString("name")
                                // Preferences are written before startChannelsSelect because that
                                // method reads the entry and name from them. apply updates the
                                // in-memory preferences at once, so the read that follows sees the
                                // new values.
                                prefs.edit().putString("EntryPlaylistFavoritesGroup", obj.getString("entry")).apply()
                                prefs.edit().putString("NamePlaylistFavoritesGroup", obj.getString("name")).apply()
                                // Moves this channel to the front of the recent-channels file and
                                // also passes it to addRecentCategory.
                                addPlaylist(obj.getString("name"), obj.getString("tvgName"), obj.getString("tvgLogo"), obj.getString("groupTitle"), obj.getString("entry"), obj.getBoolean("favorites"))
                                val fav = getFavorites(obj.getString("name"), obj.getString("entry"))
                                if (fav == true) {
                                    val newIcon = ContextCompat.getDrawable(
                                        this,
                                        R.drawable.ic_favorite_blue_plin
                                    )
                                    imageFavoriteUrl.setImageDrawable(newIcon)
                                } else {
                                    val newIcon = ContextCompat.getDrawable(
                                        this,
                                        R.drawable.ic_favorite_blue_gol
                                    )
                                    imageFavoriteUrl.setImageDrawable(newIcon)
                                }
                                // Rebuilds the lists from the file, which picks up any favorite
                                // toggles, and starts a new player for the entry just stored.
                                startChannelsSelect()
                                break
                            }
                        }
                    }
                }
            }
        }

        imageExoPrev.setOnClickListener {
            imageExoPrev.alpha = 0.2f
            val fadeInAnimation = imageExoPrev.animate()
            fadeInAnimation.interpolator = LinearInterpolator()
            fadeInAnimation.setDuration(200)
            fadeInAnimation.alpha(1.0.toFloat())
            fadeInAnimation.startDelay = 0
            fadeInAnimation.start()
            if (!isNetworkAvailable(this)) {
                showDialog(this)
            } else {
                // Uses the same lookup as the next button, with no player_next counter.
                val urlString = prefs.getString("EntryPlaylistFavoritesGroup", "")
                urlString?.let {
                    val currentIndex = urlList!!.indexOf(urlString)

                    // The single test index > 0 rejects both a missing entry (-1) and the first
                    // position. For example, index 1 steps to index 0, while index 0 does nothing.
                    if (currentIndex > 0) {
                        if (::player.isInitialized) player.release()
                        // Marks the backward direction, so a later error dialog offers the
                        // previous channel.
                        NextButton = false
                        ProgressBar.visibility = View.VISIBLE
                        val newIcon =
                            ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol)
                        imageFavoriteUrl.setImageDrawable(newIcon)
                        val prevUrl = urlList!![currentIndex - 1]
                        for (i in 0 until AllChannelsList!!.length()) {
                            val obj = AllChannelsList!!.getJSONObject(i)
                            val entryUrl = obj.getString("entry")

                            if (prevUrl == entryUrl) {
                                textNameChannelURL.text = obj.getString("name")
                                prefs.edit().putString("EntryPlaylistFavoritesGroup", obj.getString("entry")).apply()
                                prefs.edit().putString("NamePlaylistFavoritesGroup", obj.getString("name")).apply()
                                addPlaylist(obj.getString("name"), obj.getString("tvgName"), obj.getString("tvgLogo"), obj.getString("groupTitle"), obj.getString("entry"), obj.getBoolean("favorites"))
                                val fav = getFavorites(obj.getString("name"), obj.getString("entry"))
                                if (fav == true) {
                                    val newIcon = ContextCompat.getDrawable(
                                        this,
                                        R.drawable.ic_favorite_blue_plin
                                    )
                                    imageFavoriteUrl.setImageDrawable(newIcon)
                                } else {
                                    val newIcon = ContextCompat.getDrawable(
                                        this,
                                        R.drawable.ic_favorite_blue_gol
                                    )
                                    imageFavoriteUrl.setImageDrawable(newIcon)
                                }
                                startChannelsSelect()
                                break
                            }
                        }
                    }
                }
            }
        }

        // Click on this button enters picture-in-picture; onPictureInPictureModeChanged then hides
        // the overlays.
        imageScreenOrientation.setOnClickListener {
            imageScreenOrientation.alpha = 0.2f
            val fadeInAnimation = imageScreenOrientation.animate()
            fadeInAnimation.interpolator = LinearInterpolator()
            fadeInAnimation.setDuration(200)
            fadeInAnimation.alpha(1.0.toFloat())
            fadeInAnimation.startDelay = 200
            fadeInAnimation.start()
            enterPictureInPictureMode()
        }

        // Shows or hides the channel list and swaps the icon between its selected and unselected
        // drawables to match.
        imageList.setOnClickListener {
            if (recyclerListPlayer.visibility == View.VISIBLE) {
                recyclerListPlayer.visibility = View.GONE
                val newIcon =
                    ContextCompat.getDrawable(this, R.drawable.ic_format_list_bulleted_blue_bg)
                imageList.setImageDrawable(newIcon)
            } else {
                recyclerListPlayer.visibility = View.VISIBLE
                val newIcon =
                    ContextCompat.getDrawable(this, R.drawable.ic_format_list_bulleted_blue_bg_select)
                imageList.setImageDrawable(newIcon)
            }
        }

        // These values are read once, before startChannelsSelect. Later steps or the player
        // listener may overwrite the keys, but these locals keep their startup values.
        val nameChannel = prefs.getString("NamePlaylistFavoritesGroup", "")
        val urlChannel = prefs.getString("EntryPlaylistFavoritesGroup", "")

        // Has to run before the adapter below is built, because it fills AllChannelsList and
        // urlList, which are then dereferenced with non-null assertions.
        startChannelsSelect()
        imageClose.setOnClickListener {
            finish()
        }

        // getFavorites returns null when the channel is not found. null fails the == true test, so
        // it shows the empty heart, the same as false.
        val fav = getFavorites(nameChannel!!, urlChannel!!)
        if (fav == true) {
            val newIcon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin)
            imageFavoriteUrl.setImageDrawable(newIcon)
        } else {
            val newIcon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol)
            imageFavoriteUrl.setImageDrawable(newIcon)
        }

        // Reads the entry and name from preferences at click time, so the toggle acts on whichever
        // channel is current now, not the one from startup. AllChannelsList is not rebuilt here; a
        // channel marked not favorite stays in the lists until the next startChannelsSelect.
        imageFavoriteUrl.setOnClickListener {
            val urlplay = prefs.getString("EntryPlaylistFavoritesGroup", "")
            val nameplay = prefs.getString("NamePlaylistFavoritesGroup", "")
            val favorites = getFavorites(nameplay!!, urlplay!!)
            if (favorites == true) {
                val newIcon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol)
                imageFavoriteUrl.setImageDrawable(newIcon)
                updateFavorites(nameplay, urlplay, false)
            } else {
                val newIcon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin)
                imageFavoriteUrl.setImageDrawable(newIcon)
                updateFavorites(nameplay, urlplay, true)
            }
        }

        val FileNameFavoritesGroup = prefs.getString("FileNameFavoritesGroup", "")
        val dopFileNameFavoritesGroup = prefs.getString("dopFileNameFavoritesGroup", "")
        // The adapter receives the filtered channel array, this context, a true flag and both
        // file-name keys. setActivityURLPlayFavoritesGroup then gives it a reference back to this
        // screen.
        val adapterListDialogPlaylist = PlaylistFavoritesGroupListDialogAdapter(
            AllChannelsList!!,
            this,
            true,
            FileNameFavoritesGroup!!,
            dopFileNameFavoritesGroup!!
        )
        adapterListDialogPlaylist.setActivityURLPlayFavoritesGroup(this)
        recyclerListPlayer.setAdapter(adapterListDialogPlaylist)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerListPlayer.setLayoutManager(layoutManager)
        // Scrolls the list to the startup channel. index is -1 when that entry is not in the
        // filtered list.
        val index = urlList!!.indexOf(urlChannel)
        recyclerListPlayer.scrollToPosition(index)
    }

    /**
     * Each call builds a new Dialog and overwrites the field with it. The immersive flags are
     * applied to the dialog's own decor view so the navigation bar stays hidden while it is shown,
     * and the transparent window background leaves only the layout's own shape visible.
     */
    fun showDialog(context: Context) {
        DialogInternetConection = Dialog(context)
        DialogInternetConection!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogInternetConection!!.getWindow()?.decorView
            ?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        DialogInternetConection!!.setCancelable(true)
        DialogInternetConection!!.setContentView(R.layout.dialog_internet)
        val Cancel = DialogInternetConection!!.findViewById<LinearLayout>(R.id.Cancel)
        DialogInternetConection!!.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Cancel.setOnClickListener {
            Cancel.alpha = 0.2f
            val fadeInAnimation = Cancel.animate()
            fadeInAnimation.interpolator = LinearInterpolator()
            fadeInAnimation.setDuration(200)
            fadeInAnimation.alpha(1.0.toFloat())
            fadeInAnimation.startDelay = 200
            fadeInAnimation.start()
            // Cancel only dismisses the dialog; the current channel and player are left as they
            // were.
            DialogInternetConection!!.dismiss()
        }
        DialogInternetConection!!.show()
    }

    /**
     * Returns true only when the connectivity service reports an active network that is connected.
     * It does not check whether the stream host can be reached.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Reads the whole playlist object, takes the array stored under the key from
     * UrlPlayFavoritesGroup, and sets the flag on the first channel whose name and entry both
     * match. The object from getJSONObject is the one held in the array, so the change shows up in
     * playlist, and the whole object is then written back to the FileNameFavoritesGroup file. If
     * the file is missing the method returns without writing; if the key is missing the loop finds
     * nothing and the unchanged object is written back.
     */
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {
        val playlist = readPlaylistFile(this) ?: return
        val prefs = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val UrlPlayFavoritesGroup = prefs.getString("UrlPlayFavoritesGroup", "")
        val FileNameFavoritesGroup = prefs.getString("FileNameFavoritesGroup", "")
        val listChannels = playlist?.optJSONArray(UrlPlayFavoritesGroup) ?: JSONArray()

        for (i in 0 until listChannels.length()) {
            val channel = listChannels.getJSONObject(i)
            if (channel.getString("name") == itemName && channel.getString("entry") == entry) {
                channel.put("favorites", newFavoritesValue)
                break
            }
        }
        val file = FileNameFavoritesGroup?.let { File(this.filesDir, it) }
        file?.writeText(playlist.toString())
    }

    @Throws(IOException::class)
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }

    /**
     * Filters the playlist array to channels whose favorites flag is true and whose groupTitle
     * equals the stored GroupTitlePlaylistFavoritesGroup, keeping file order. For example, [A fav
     * X, B not fav X, C fav Y, D fav X] with group X gives urlList [A.entry, D.entry]. A missing
     * file or key gives two empty lists.
     */
    fun startChannels() {
        val prefs = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val UrlPlayFavoritesGroup = prefs.getString("UrlPlayFavoritesGroup", "")
        val GroupTitlePlaylistFavoritesGroup = prefs.getString("GroupTitlePlaylistFavoritesGroup", "")
        val playlist = readPlaylistFile(this) ?: JSONObject()
        val listChannels = playlist.optJSONArray(UrlPlayFavoritesGroup) ?: JSONArray()
        val allChannels = JSONArray()
        val urlListTemp = mutableListOf<String>()

        for (i in 0 until listChannels.length()) {
            val channel = listChannels.getJSONObject(i)
            if (channel.getBoolean("favorites") && channel.getString("groupTitle") == GroupTitlePlaylistFavoritesGroup) {
                val entryUrl = channel.getString("entry")
                urlListTemp.add(entryUrl)
                allChannels.put(channel)
            }
        }
        AllChannelsList = allChannels
        urlList = urlListTemp
    }

    /**
     * Switches playback to the entry stored in preferences: releases any old player, closes the
     * bottom sheet, shows the spinner, rebuilds the lists, sets the title and builds a new player.
     * Callers must store the target entry and name in preferences before calling this.
     */
    fun startChannelsSelect() {
        val prefs = getSharedPreferences("myPrefs", MODE_PRIVATE)
        if (::player.isInitialized) player.release()
        bottomSheetDialog?.dismiss()
        ProgressBar.visibility = View.VISIBLE
        val urlString = prefs.getString("EntryPlaylistFavoritesGroup", "")
        val nameString = prefs.getString("NamePlaylistFavoritesGroup", "")
        startChannels()
        textNameChannelURL.text = nameString
        urlString?.let {
            // The media item is built once per player. The listener captures it for the restart on
            // STATE_ENDED and for the redirect retry in onPlayerError.
            player = SimpleExoPlayer.Builder(this).build().apply {
                val mediaItem = MediaItem.fromUri(it)
                addListener(object : Player.Listener {
                    // Ready and not set to play means paused: the keep-screen-on flag is cleared
                    // and the play icon is shown. Ready and set to play shows the pause icon and
                    // keeps the screen on again.
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        if (!playWhenReady && playbackState == Player.STATE_READY) {
                            this@ActivityURLPlayFavoritesGroup.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                            imageVideoPlay.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this@ActivityURLPlayFavoritesGroup, R.drawable.ic_play
                                )
                            )
                        } else if (playWhenReady == true && playbackState == Player.STATE_READY) {
                            imageVideoPlay.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this@ActivityURLPlayFavoritesGroup, R.drawable.ic_pause
                                )
                            )
                            this@ActivityURLPlayFavoritesGroup.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        }
                    }

                    // Runs on every change into READY, including after buffering. Each time, it
                    // matches the playing URI against the entries, stores the match in
                    // preferences, sets the title and heart, and calls addPlaylist again, which
                    // moves the channel to the front of the recent file. If no entry matches, only
                    // the spinner is hidden.
                    override fun onPlaybackStateChanged(state: Int) {
                        when (state) {
                            Player.STATE_READY -> {
                                ProgressBar.visibility = View.GONE
                                val currentItem = player.currentMediaItem
                                val currentPlayingUri = currentItem?.playbackProperties?.uri
                                for (i in 0 until AllChannelsList!!.length()) {
                                    val obj = AllChannelsList!!.getJSONObject(i)
                                    val entryUrl = obj.getString("entry")

                                    if (currentPlayingUri.toString() == entryUrl) {
                                        textNameChannelURL.text = obj.getString("name")
                                        prefs.edit().putString("EntryPlaylistFavoritesGroup", obj.getString("entry")).apply()
                                        prefs.edit().putString("NamePlaylistFavoritesGroup", obj.getString("name")).apply()
                                        addPlaylist(obj.getString("name"), obj.getString("tvgName"), obj.getString("tvgLogo"), obj.getString("groupTitle"), obj.getString("entry"), obj.getBoolean("favorites"))
                                        val fav = getFavorites(obj.getString("name"), obj.getString("entry"))
                                        if (fav == true) {
                                            val newIcon = ContextCompat.getDrawable(
                                                this@ActivityURLPlayFavoritesGroup,
                                                R.drawable.ic_favorite_blue_plin
                                            )
                                            imageFavoriteUrl.setImageDrawable(newIcon)
                                        } else {
                                            val newIcon = ContextCompat.getDrawable(
                                                this@ActivityURLPlayFavoritesGroup,
                                                R.drawable.ic_favorite_blue_gol
                                            )
                                            imageFavoriteUrl.setImageDrawable(newIcon)
                                        }
                                        break
                                    }
                                }
                            }

                            // When a stream ends, the same item is loaded again and played from
                            // the start, with the spinner shown while it prepares.
                            Player.STATE_ENDED -> {
                                ProgressBar.visibility = View.VISIBLE
                                player.setMediaItem(mediaItem)
                                player.prepare()
                                player.setPlayWhenReady(true)
                            }
                        }
                    }

                    // A 302 response is retried with a data source that allows redirects between
                    // http and https. Any other HTTP code and every non-HTTP error lead to the
                    // offline dialog if no network is connected, and to the video-error dialog
                    // otherwise.
                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        val cause = error.cause
                        if (cause is HttpDataSource.InvalidResponseCodeException) {
                            if (cause.responseCode == 302) {
                                val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
                                val defaultDataSourceFactory = DefaultDataSourceFactory(this@ActivityURLPlayFavoritesGroup, null, httpDataSourceFactory)
                                val mediaSource = ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(mediaItem)
                                player.setMediaSource(mediaSource)
                                player.prepare()
                                player.setPlayWhenReady(true)
                            } else {
                                if (!isNetworkAvailable(this@ActivityURLPlayFavoritesGroup)) {
                                    showDialog(this@ActivityURLPlayFavoritesGroup)
                                } else {
                                    showDialogVideoError(this@ActivityURLPlayFavoritesGroup)
                                }
                            }
                        } else {
                            if (!isNetworkAvailable(this@ActivityURLPlayFavoritesGroup)) {
                                showDialog(this@ActivityURLPlayFavoritesGroup)
                            } else {
                                showDialogVideoError(this@ActivityURLPlayFavoritesGroup)
                            }
                        }
                    }
                })
                // Attaches the new player to the view and then starts loading. playWhenReady
                // begins playback once the player is ready.
                playerView.player = this
                setMediaItem(mediaItem)
                prepare()
                playWhenReady = true
            }
        }
    }

    /**
     * Error dialog with Cancel, which closes both the dialog and the screen, and one button that
     * steps to the next or previous channel. The direction is chosen from NextButton and the
     * current position in urlList.
     */
    fun showDialogVideoError(context: Context) {
        bottomSheetDialogVideo = Dialog(context)
        bottomSheetDialogVideo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialogVideo!!.getWindow()?.decorView
            ?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        bottomSheetDialogVideo!!.setCancelable(true)
        bottomSheetDialogVideo!!.setContentView(R.layout.dialog_bottom_video_error)
        val Cancel = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.Cancel)
        val next_video = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.next_video)
        val textNext = bottomSheetDialogVideo!!.findViewById<TextView>(R.id.textNext)
        val ImageNext = bottomSheetDialogVideo!!.findViewById<ImageView>(R.id.ImageNext)
        val ImagePrev = bottomSheetDialogVideo!!.findViewById<ImageView>(R.id.ImagePrev)
        linearLayout6 = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.linearLayout6)

        // Перевіряємо поточну орієнтацію пристрою
        val orientation = this.resources.configuration.orientation

        // In landscape, the container is fixed at 460 dp converted to pixels. In portrait it fills
        // the width. onConfigurationChanged repeats the same rule on later rotation.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Змінюємо ширину на фіксовану (460dp в пікселях)
            val params = linearLayout6!!.getLayoutParams()
            params.width = 460.dpToPx()
            linearLayout6!!.setLayoutParams(params)
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Змінюємо ширину на MATCH_PARENT
            val params = linearLayout6!!.getLayoutParams()
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            linearLayout6!!.setLayoutParams(params)
        }
        bottomSheetDialogVideo!!.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (bottomSheetDialogVideo as Dialog).getWindow()
            ?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        Cancel.setOnClickListener {
            Cancel.alpha = 0.2f
            val fadeInAnimation = Cancel.animate()
            fadeInAnimation.interpolator = LinearInterpolator()
            fadeInAnimation.setDuration(200)
            fadeInAnimation.alpha(1.0.toFloat())
            fadeInAnimation.startDelay = 200
            fadeInAnimation.start()
            bottomSheetDialogVideo!!.dismiss()
            finish()
        }
        // With a single channel there is nowhere to step, so the step button is hidden.
        if (urlList!!.size == 1) {
            next_video.visibility = View.INVISIBLE
        }

        val prefs = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val urlString = prefs.getString("EntryPlaylistFavoritesGroup", "")

        // Picks the direction. When the current entry is last or not found, NextButton becomes
        // false. Then, when the index is 0 or less, it becomes true. For example, with four
        // channels at index 3 the button offers previous; at index -1 the first test sets false
        // and the second sets true, so it offers next. A middle index keeps the last step
        // direction.
        urlString?.let {
            val index = urlList?.indexOf(it) ?: -1
            if (index != -1) {
                if (index + 1 < urlList!!.size) {
                } else {
                    NextButton = false
                }
            } else {
                NextButton = false
            }
            if (index > 0) {
            } else {
                NextButton = true
            }
        }
        if (NextButton) {
            textNext.text = context.getString(R.string.next_channel)
            ImageNext.visibility = View.VISIBLE
            ImagePrev.visibility = View.GONE
        } else {
            textNext.text = context.getString(R.string.prev_channel)
            ImageNext.visibility = View.GONE
            ImagePrev.visibility = View.VISIBLE
        }

        // Dismisses the dialog first, then runs the same logic as the next or previous button
        // according to NextButton. This includes the network check and the player_next counter on
        // the forward path.
        next_video.setOnClickListener {
            next_video.alpha = 0.2f
            val fadeInAnimation = next_video.animate()
            fadeInAnimation.interpolator = LinearInterpolator()
            fadeInAnimation.setDuration(200)
            fadeInAnimation.alpha(1.0.toFloat())
            fadeInAnimation.startDelay = 200
            fadeInAnimation.start()
            bottomSheetDialogVideo!!.dismiss()

            if (NextButton) {
                if (!isNetworkAvailable(this)) {
                    showDialog(this)
                } else {
                    var i = prefs.getInt("player_next", 0)
                    i++
                    prefs.edit().putInt("player_next", i).apply()

                    val urlString = prefs.getString("EntryPlaylistFavoritesGroup", "")
                    urlString?.let {
                        val currentIndex = urlList!!.indexOf(urlString)

                        if (currentIndex != -1 && currentIndex + 1 < urlList!!.size) {
                            if (::player.isInitialized) player.release()
                            NextButton = true
                            ProgressBar.visibility = View.VISIBLE
                            val newIcon =
                                ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol)
                            imageFavoriteUrl.setImageDrawable(newIcon)
                            val nextUrl = urlList!![currentIndex + 1]
                            for (i in 0 until AllChannelsList!!.length()) {
                                val obj = AllChannelsList!!.getJSONObject(i)
                                val entryUrl = obj.getString("entry")

                                if (nextUrl == entryUrl) {
                                    textNameChannelURL.text = obj.getString("name")
                                    prefs.edit().putString("EntryPlaylistFavoritesGroup", obj.getString("entry")).apply()
                                    prefs.edit().putString("NamePlaylistFavoritesGroup", obj.getString("name")).apply()
                                    addPlaylist(obj.getString("name"), obj.getString("tvgName"), obj.getString("tvgLogo"), obj.getString("groupTitle"), obj.getString("entry"), obj.getBoolean("favorites"))
                                    val fav = getFavorites(obj.getString("name"), obj.getString("entry"))
                                    if (fav == true) {
                                        val newIcon = ContextCompat.getDrawable(
                                            this,
                                            R.drawable.ic_favorite_blue_plin
                                        )
                                        imageFavoriteUrl.setImageDrawable(newIcon)
                                    } else {
                                        val newIcon = ContextCompat.getDrawable(
                                            this,
                                            R.drawable.ic_favorite_blue_gol
                                        )
                                        imageFavoriteUrl.setImageDrawable(newIcon)
                                    }
                                    startChannelsSelect()
                                    break
                                }
                            }
                        }
                    }
                }
            } else {
                if (!isNetworkAvailable(this)) {
                    showDialog(this)
                } else {
                    val urlString = prefs.getString("EntryPlaylistFavoritesGroup", "")
                    urlString?.let {
                        val currentIndex = urlList!!.indexOf(urlString)

                        if (currentIndex > 0) {
                            if (::player.isInitialized) player.release()
                            NextButton = false
                            ProgressBar.visibility = View.VISIBLE
                            val newIcon =
                                ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol)
                            imageFavoriteUrl.setImageDrawable(newIcon)
                            val prevUrl = urlList!![currentIndex - 1]
                            for (i in 0 until AllChannelsList!!.length()) {
                                val obj = AllChannelsList!!.getJSONObject(i)
                                val entryUrl = obj.getString("entry")

                                if (prevUrl == entryUrl) {
                                    textNameChannelURL.text = obj.getString("name")
                                    prefs.edit().putString("EntryPlaylistFavoritesGroup", obj.getString("entry")).apply()
                                    prefs.edit().putString("NamePlaylistFavoritesGroup", obj.getString("name")).apply()
                                    addPlaylist(obj.getString("name"), obj.getString("tvgName"), obj.getString("tvgLogo"), obj.getString("groupTitle"), obj.getString("entry"), obj.getBoolean("favorites"))
                                    val fav = getFavorites(obj.getString("name"), obj.getString("entry"))
                                    if (fav == true) {
                                        val newIcon = ContextCompat.getDrawable(
                                            this,
                                            R.drawable.ic_favorite_blue_plin
                                        )
                                        imageFavoriteUrl.setImageDrawable(newIcon)
                                    } else {
                                        val newIcon = ContextCompat.getDrawable(
                                            this,
                                            R.drawable.ic_favorite_blue_gol
                                        )
                                        imageFavoriteUrl.setImageDrawable(newIcon)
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
     * Resizes the error-dialog container when one has been shown, using the same landscape and
     * portrait widths as showDialogVideoError.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val params = linearLayout6?.getLayoutParams()
            params?.width = 460.dpToPx()
            linearLayout6?.setLayoutParams(params)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val params = linearLayout6?.getLayoutParams()
            params?.width = LinearLayout.LayoutParams.MATCH_PARENT
            linearLayout6?.setLayoutParams(params)
        }
    }

    /**
     * Converts dp to pixels with the current display density and truncates. For example, 460 at a
     * density of 2.0 gives 920, and at 1.5 gives 690.
     */
    fun Int.dpToPx(): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * Ties the bar to the music stream: the maximum is the stream's maximum volume, and user moves
     * set the volume with flags 0, which shows no system volume UI. Changes made outside, such as
     * with the hardware keys, reach the bar through the volume-changed broadcast receiver.
     */
    private fun setUpSeekBar(seekBar: SeekBar) {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        seekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Оновлюємо повзунок, коли гучність змінюється кнопками пристрою
        val volumeChangedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
        val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        // This receiver is registered once, from onCreate, and kept in volumeReceiver so onDestroy
        // can unregister it.
        registerReceiver(volumeChangedReceiver, filter)
        volumeReceiver = volumeChangedReceiver
    }

    /**
     * Drives the system screen brightness on a 0 to 255 scale and mirrors it on this window. For
     * example, progress 128 writes 128 to the system setting and sets window brightness to 128 /
     * 255, about 0.50. Each call replaces the listener, and the observer is swapped out when
     * called again from onResume.
     */
    private fun setUpSeekBarLum(seekBar: SeekBar) {
        val cResolver = contentResolver
        val window = window
        val brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)
        seekBar.max = 255

        // If the system brightness cannot be read, the error is logged and the bar keeps its
        // previous progress.
        try {
            val currentBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
            println("FJFKsdcsdf $currentBrightness ${((currentBrightness / 255.0f) * 100).toInt()}")
            seekBar.progress = currentBrightness
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("Error", "Cannot access system brightness")
            e.printStackTrace()
        }

        // settingsRequested belongs to one setup call only, so after onResume sets the bar up
        // again, the permission screen can be opened once more.
        var settingsRequested = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                // Without write-settings permission the first user change opens the system
                // permission screen for this package.
                if (Settings.System.canWrite(applicationContext)) {
                    println("DFFJFGJ $progress")
                    // The system setting and the window attribute are both written, so the change
                    // shows at once on this screen and is also stored in system settings.
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, progress)
                    val layoutParams = window.attributes
                    layoutParams.screenBrightness = progress / 255.0f
                    window.attributes = layoutParams
                } else if (!settingsRequested) {
                    settingsRequested = true
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:$packageName")
                    startActivity(intent)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Handler() with no arguments uses the calling thread's looper. Setup runs from onCreate
        // and onResume, so observer callbacks arrive on the main thread, where touching the bar is
        // allowed.
        val handler = Handler()
        // Оновлюємо повзунок, коли системна яскравість змінюється
        val brightnessObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                // Only changes to the brightness URI update the bar. The observer is registered
                // with descendants included, so it can be called for other URIs as well.
                if (uri == brightnessUri) {
                    seekBar.progress = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
                }
            }
        }
        brightnessContentObserver?.let { cResolver.unregisterContentObserver(it) }
        cResolver.registerContentObserver(brightnessUri, true, brightnessObserver)
        brightnessContentObserver = brightnessObserver
    }

    /**
     * Moves the channel to the front of the recent file named recentAll plus the file name and the
     * dop key. The new object goes first, then every stored channel is copied except an exact
     * match on name, tvgName, tvgLogo, groupTitle and entry; favorites is not compared. For
     * example, [B, A, C] plus A gives [A, B, C]. This method does not cap the list's length.
     */
    @Throws(IOException::class, JSONException::class)
    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {
        val newChannel = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }
        val prefs = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val FileNameFavoritesGroup = prefs.getString("FileNameFavoritesGroup", "")
        val dopFileNameFavoritesGroup = prefs.getString("dopFileNameFavoritesGroup", "")
        val FileNameRecentChannel = "recentAll" + FileNameFavoritesGroup + dopFileNameFavoritesGroup
        println("13 FileNameRecentChannel " + FileNameRecentChannel)
        val fileRecentURL = File(this.filesDir, FileNameRecentChannel)
        val playlistDataRecentURL =
            if (fileRecentURL.exists()) JSONObject(fileRecentURL.readText()) else JSONObject()
        val channelsArrayRecentURL: JSONArray =
            playlistDataRecentURL.optJSONArray("channels") ?: JSONArray()
        val updatedChannelsArrayRecent = JSONArray()
        updatedChannelsArrayRecent.put(0, newChannel)

        for (i in 0 until channelsArrayRecentURL.length()) {
            val channelObj = channelsArrayRecentURL.getJSONObject(i)
            if (channelObj.getString("name") == name && channelObj.getString("tvgName") == tvgName && channelObj.getString(
                    "tvgLogo"
                ) == tvgLogo && channelObj.getString("groupTitle") == groupTitle && channelObj.getString(
                    "entry"
                ) == entry
            ) {
            } else {
                updatedChannelsArrayRecent.put(channelObj)
            }
        }
        playlistDataRecentURL.put("channels", updatedChannelsArrayRecent)
        fileRecentURL.writeText(playlistDataRecentURL.toString())
        // Also passes the channel to addRecentCategory under a key built from the file name, the
        // group title and the dop key.
        addRecentCategory(this, "recentGroupTitle" + FileNameFavoritesGroup + groupTitle + dopFileNameFavoritesGroup, name, tvgName, tvgLogo, groupTitle, entry, favorites)
    }

    /**
     * Looks up the file name in this activity's preferences and uses the context only for the
     * files directory. It returns null when the file does not exist, and content that is not valid
     * JSON throws JSONException.
     */
    @Throws(IOException::class, JSONException::class)
    fun readPlaylistFile(context: Context): JSONObject? {
        val prefs = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val FileNameFavoritesGroup = prefs.getString("FileNameFavoritesGroup", "")
        val file = File(context.filesDir, FileNameFavoritesGroup)
        return if (file.exists()) {
            val content = file.readText()
            JSONObject(content)
        } else {
            null
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Entering picture-in-picture hides the controller and the channel list and sets player
        // volume to full. Leaving it shows the controller again and resets the list icon, while
        // the list itself stays hidden.
        if (isInPictureInPictureMode) {
            CustomControllerLayout.visibility = View.GONE
            recyclerListPlayer.visibility = View.GONE
            player.volume = 1f
        } else {
            CustomControllerLayout.visibility = View.VISIBLE
            val newIcon =
                ContextCompat.getDrawable(this, R.drawable.ic_format_list_bulleted_blue_bg)
            imageList.setImageDrawable(newIcon)
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback continues while the screen is in picture-in-picture and pauses in every other
        // case.
        if (!(this.isInPictureInPictureMode)) {
            player.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets volume to full again and redoes the brightness setup, so a write-settings
        // permission granted on the system screen takes effect without a restart. The sleep-timer
        // icon is also refreshed from the timer's isStop value.
        player.setVolume(1.0f)
        setUpSeekBarLum(seek_bar_brightness)
        val timer = SleepTimer.getInstance(this)

        // --- Відновлення стану таймера після повернення в застосунок ---
        if (timer.isStop) {
            imageSleepTimer.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer_play)
            )
        } else {
            imageSleepTimer.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer)
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // A stop while still in picture-in-picture finishes the screen and removes its task, so
        // the floating window does not stay behind.
        if (this.isInPictureInPictureMode) {
            finishAndRemoveTask()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and removes both broadcast receivers and the brightness observer
        // registered during setup, so none of them outlive the screen.
        if (::player.isInitialized) player.release()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        volumeReceiver?.let { unregisterReceiver(it) }
        brightnessContentObserver?.let { contentResolver.unregisterContentObserver(it) }
    }

    /**
     * Returns the favorites flag of the first channel whose name and entry match. It returns null
     * when the file is missing, the group key is absent or nothing matches, and callers compare
     * the result with true, so null is treated as not a favorite.
     */
    fun getFavorites(name: String, entry: String): Boolean? {
        val playlist = readPlaylistFile(this)
        val prefs = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val UrlPlayFavoritesGroup = prefs.getString("UrlPlayFavoritesGroup", "")
        val listChannels = playlist?.optJSONArray(UrlPlayFavoritesGroup) ?: JSONArray()

        for (i in 0 until listChannels.length()) {
            val channel = listChannels.getJSONObject(i)
            if (channel.getString("name") == name && channel.getString("entry") == entry) {
                return channel.getBoolean("favorites")
            }
        }
        return null
    }

}
