/*
 * Plays a playlist of videos stored in app files with ExoPlayer in a full-screen activity, with
 * its own controls for resize, lock, play/pause, next/previous, picture-in-picture, sleep timer,
 * volume and brightness. The current item lives in the "myPrefs" SharedPreferences under
 * "VideoUriPlaylistSelectPlaylist" and "NamePlaylistSelectVideo". startChannelsSelect reads those
 * keys, reloads the channel list through startChannels and getJSONArrayFromFile, and builds a
 * fresh player. The next/previous buttons and the error dialog move the position within urlList,
 * write the new item to those keys and call startChannelsSelect again. Favorite flags live in a
 * separate "camera_playlist" JSON file that getFavorites reads and updateFavorites rewrites, and
 * onDestroy releases the player, the receivers and the brightness observer.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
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
import android.provider.Settings.SettingNotFoundException
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.MyTimePicker
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.SleepTimer
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_SLEEP_TIMER
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Activity whose lateinit views are all bound at the start of onCreate, before any listener can
 * fire. The player field is replaced on every item change, so each lambda that reads `player`
 * reaches whichever instance is current when it runs.
 */
class ActivityPlaylistPlayVideo : AppCompatActivity() {


    private lateinit var playerView: PlayerView
    private lateinit var imageClose: ImageView
    private lateinit var imageFavoriteUrl: ImageView
    private lateinit var textNameChannelURL: TextView
    private lateinit var ProgressBar: ProgressBar
    private lateinit var imageScreenOrientation: ImageView
    private lateinit var imageList: ImageView
    private lateinit var imageExoNext: ImageView
    private lateinit var imageExoPrev: ImageView
    private lateinit var imageLock: ImageView
    private lateinit var linearLayoutTopMenu: LinearLayout
    private lateinit var linearLayoutCenterMenu: LinearLayout
    private lateinit var imageSleepTimer: ImageView
    private lateinit var seek_bar_brightness: SeekBar
    private lateinit var seek_bar_sound: SeekBar
    private lateinit var ImageLum: ImageView
    private lateinit var imageSound: ImageView
    private lateinit var recyclerListPlayer: RecyclerView
    private lateinit var imageVideoPlay: ImageView
    private lateinit var imageResize: ImageView
    var shouldMute = false
    /**
     * Rebuilt by each startChannelsSelect call after the previous instance is released. The
     * ::player.isInitialized checks cover the first build and onDestroy.
     */
    private lateinit var player: SimpleExoPlayer

    private lateinit var CustomControllerLayout: ConstraintLayout
    private lateinit var layoutBlocked: LinearLayout
    /**
     * JSON array of {name, videoUri} objects assigned by startChannels. It stays null until a
     * playlist file with at least one entry has been read, and the `!!` uses in the handlers
     * depend on that having happened.
     */
    var allChannelsList: JSONArray? = null
    /**
     * videoUri strings in the same order as allChannelsList, so an index into one matches the
     * other. The handlers find the current position with indexOf and step from it.
     */
    var urlList: List<String>? = null
    /**
     * A new Dialog is built on each playback error and stored here so its click handlers can
     * dismiss it.
     */
    private var bottomSheetDialogVideo: Dialog? = null
    /**
     * Width-adjusted container inside the error dialog. It is kept as a field so
     * onConfigurationChanged can resize it after rotation, and it is null until the first error
     * dialog is built.
     */
    private var linearLayout6: LinearLayout? = null
    /**
     * Direction for the error dialog's single action button: true moves to the next item, false to
     * the previous one. The next handler sets it to true, the previous handler sets it to false,
     * and showDialogVideoError may override it based on the current position.
     */
    var NextButton: Boolean = true
    /**
     * System volume receiver registered in setUpSeekBar and held so onDestroy can unregister it.
     */
    private var volumeReceiver: BroadcastReceiver? = null
    /**
     * Replaced on every setUpSeekBarLum call, which runs in onCreate and in each onResume. The old
     * observer is unregistered first, so only one stays registered at a time.
     */
    private var brightnessObserver: ContentObserver? = null


    /**
     * Binds views, wires every control, registers the finish receivers, starts playback of the
     * stored item, then builds the side list. startChannelsSelect must run before the adapter
     * block because it fills allChannelsList and urlList, which the adapter and the initial scroll
     * position read.
     */
    @SuppressLint("SetTextI18n", "IntentReset")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Immersive flags hide the navigation bar so the video can use the whole screen.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Set the layout for the activity
        setContentView(R.layout.activity_playlist_play_video)
        applyEdgeToEdgeInsets(R.id.root_container)
        // Keeps the display on from the start. The player listener later clears this flag when
        // playback is paused and adds it back when playback resumes.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Find the PlayerView in the layout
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
        // The favorite button starts hidden. Its icon and click handler are still set up further
        // down.
        imageFavoriteUrl.visibility = View.GONE
        imageSleepTimer = findViewById(R.id.imageSleepTimer)
        seek_bar_brightness = findViewById(R.id.seek_bar_brightness)
        seek_bar_sound = findViewById(R.id.seek_bar_sound)
        ImageLum = findViewById(R.id.ImageLum)
        imageSound = findViewById(R.id.imageSound)
        recyclerListPlayer = findViewById(R.id.recyclerListPlayer)
        // Both seek bars act on system-wide volume and brightness, not on the player, so they can
        // be set up before any player exists.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)
        layoutBlocked = findViewById(R.id.layoutBlocked)
        imageVideoPlay = findViewById(R.id.imageVideoPlay)
        imageResize = findViewById(R.id.imageResize)
        CustomControllerLayout = findViewById(R.id.CustomControllerLayout)

        val layoutClick = this.findViewById<LinearLayout>(R.id.layoutClick)
        // Local state captured by the click lambda, so it persists between clicks for this
        // activity instance. The value names the mode the next click applies: from 1, five clicks
        // give Fill, 16:9, 16:10, 4:3, then Fit (the else branch), and the counter is back at 1.
        var resizeMode = 1 // Track the current resize step (1 = Fill, 2 = 16:9, 3 = 16:10, 4 = 4:3, 5 = Fit)
        // Captured by the lambdas below. It is true while the controls are locked, which changes
        // what a tap on the video area toggles: the unlock overlay instead of the controller.
        var mLock = false
        // The cast requires the layout to place PlayerView directly inside an
        // AspectRatioFrameLayout. Any other parent type throws ClassCastException when the
        // activity is created.
        var videoContainer =
            playerView.parent as AspectRatioFrameLayout // Get the parent container of PlayerView
        // Set a click listener for the resize button
        imageResize.setOnClickListener {

            // Tap feedback used on several buttons: alpha drops to 0.2, then animates back to 1
            // over 200 ms after a 200 ms delay.
            imageResize.setAlpha(0.2f)
            imageResize.animate().setInterpolator(LinearInterpolator()).duration = 200
            imageResize.animate().alpha(1.0f).startDelay = 200
            imageResize.animate().start()
            when (resizeMode) {
                1 -> {
                    // Switch to "Fill" mode
                    videoContainer.setAspectRatio(0f)
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    resizeMode++ // Increment the mode counter
                }

                2 -> {
                    // Switch to "16:9" mode
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    // The container is forced to 16:9, about 1.78, and the video is fitted inside
                    // it. The 1.6 in the next branch is 16:10 written as a literal.
                    videoContainer.setAspectRatio(16f / 9f)
                    resizeMode++ // Increment the mode counter
                }

                3 -> {
                    // Switch to "16:10" mode
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    videoContainer.setAspectRatio(1.6f)
                    resizeMode++ // Increment the mode counter
                }

                4 -> {
                    // Switch to "4:3" mode
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    videoContainer.setAspectRatio(4f / 3f)
                    resizeMode++ // Increment the mode counter
                }

                else -> {
                    // Switch back to "Fit" mode
                    videoContainer.setAspectRatio(0f)
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    resizeMode = 1 // Reset the mode counter
                }
            }
            // Re-attaches the current player to the view after its layout mode has changed.
            playerView.setPlayer(player)
        }


        // A tap on the video area toggles the controller, or the unlock overlay when locked.
        // INVISIBLE hides a view but keeps its layout space.
        layoutClick.setOnClickListener {
            if (mLock) {
                if (layoutBlocked.isVisible) {
                    layoutBlocked.visibility = View.INVISIBLE
                } else {
                    layoutBlocked.visibility = View.VISIBLE
                }
            } else {
                if (CustomControllerLayout.isVisible) {
                    CustomControllerLayout.visibility = View.INVISIBLE
                } else {
                    CustomControllerLayout.visibility = View.VISIBLE
                }

            }

        }

        // Locking hides the controller and shows the blocked overlay. From then on, taps on
        // layoutClick toggle only that overlay until it is tapped to unlock.
        imageLock.setOnClickListener {
            imageLock.setAlpha(0.2f)
            imageLock.animate().setInterpolator(LinearInterpolator()).duration = 200
            imageLock.animate().alpha(1.0f).startDelay = 200
            imageLock.animate().start()
            CustomControllerLayout.visibility = View.INVISIBLE
            layoutBlocked.visibility = View.VISIBLE
            mLock = true

        }

        // Unlocks the screen: restores the controller and resets the list button to its unselected
        // icon.
        layoutBlocked.setOnClickListener {
            layoutBlocked.setAlpha(0.2f)
            layoutBlocked.animate().setInterpolator(LinearInterpolator()).duration = 200
            layoutBlocked.animate().alpha(1.0f).startDelay = 200
            layoutBlocked.animate().start()
            mLock = false
            CustomControllerLayout.visibility = View.VISIBLE
            layoutBlocked.visibility = View.INVISIBLE
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }

        // Toggles playback only. The play/pause icon is changed by onPlayerStateChanged once the
        // player reports the new state.
        imageVideoPlay.setOnClickListener {
            if (player.isPlaying) {
                player.pause()
            } else {
                player.play()
            }
        }


        // One receiver object is registered for three actions, and its onReceive branches on
        // intent.action. A single unregisterReceiver call in onDestroy removes all three
        // registrations.
        var messageFinishPlayer = FINISH_ACTION
        val intentFilters = IntentFilter(messageFinishPlayer)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilters)

        var messageFinishPlayerSleepTimer = FINISH_SLEEP_TIMER
        val intentFiltersSleepTimer = IntentFilter(messageFinishPlayerSleepTimer)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFiltersSleepTimer)

        var messageFinishPlayerLIIVE = FINISH_LISNII_ACTIVITY
        val intentFiltersLIIVE = IntentFilter(messageFinishPlayerLIIVE)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFiltersLIIVE)
        // The SleepTimer instance and a single MyTimePicker are reused for every click. Their
        // callbacks are assigned again each time the picker is shown.
        val sleepTimer = SleepTimer.getInstance(this)
        val myTimePicker = MyTimePicker(this)
        imageSleepTimer.setOnClickListener {
            imageSleepTimer.setAlpha(0.2f)
            imageSleepTimer.animate().setInterpolator(LinearInterpolator()).duration = 200
            imageSleepTimer.animate().alpha(1.0f).startDelay = 0
            imageSleepTimer.animate().start()
            // Because isCancelable is false, back presses and outside taps do not close the
            // picker. Only its own set and cancel options close it.
            myTimePicker.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomDialog)
            myTimePicker.isCancelable = false

            // Callback arguments are cast to Int. A time of 0:0:0 stops the timer and shows the
            // idle icon; any other value sets and starts it. For example, 0, 30, 0 calls
            // setTime(0, 30, 0) and then startTimer.
            myTimePicker.setOnTimeSetOption("Set time") { hours, minutes, seconds ->
                val hoursInt = hours as Int
                val minutesInt = minutes as Int
                val secondsInt = seconds as Int

                if (hoursInt == 0 && minutesInt == 0 && secondsInt == 0) {

                    sleepTimer.stopTimer()
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer
                        )
                    )
                } else {
                    // The time must be set before startTimer so the timer starts with the new
                    // duration.
                    sleepTimer.setTime(hoursInt, minutesInt, secondsInt)
                    sleepTimer.startTimer()
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer_play
                        )
                    )//icon_sleep_timer_play
                }
            }
            // The cancel callback receives a Boolean. true shows the running icon and false shows
            // the idle icon.
            myTimePicker.setOnCancelOption { it ->
                println("SleepTimerDRDD7 $it")
                if (it as Boolean) {
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer_play
                        )
                    )//icon_sleep_timer_play
                } else {
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer
                        )
                    )//icon_sleep_timer
                }

            }
            myTimePicker.show(supportFragmentManager, "bg_list_favorites")
        }


        // "myPrefs" holds the current item, the playlist file name, the favorites key and a
        // "player_next" counter. startChannelsSelect and every navigation handler read and write
        // these same keys.
        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        // Moves to the next item. The "player_next" counter is incremented on every click, even
        // when there is no next item. If the stored URL is found and is not last, its successor's
        // channel entry is looked up, stored as current, and played. For example, with 3 URLs and
        // the current one at index 2, nextIndex 3 is not below 3, so only the counter changes.
        imageExoNext.setOnClickListener {
            imageExoNext.setAlpha(0.2f)
            imageExoNext.animate().setInterpolator(LinearInterpolator()).duration = 200
            imageExoNext.animate().alpha(1.0f).startDelay = 0
            imageExoNext.animate().start()
            var videoCount = sharedPreferences.getInt("player_next", 0)
            videoCount++
            sharedPreferences.edit().putInt("player_next", videoCount).apply()
            val currentUrl =
                sharedPreferences.getString("VideoUriPlaylistSelectPlaylist", "")
            // Check if the current URL is in the list
            if (currentUrl != null) {
                // indexOf returns the first match, so a URL listed twice resolves to its first
                // position. It returns -1 when the stored URL is not in the list, which skips
                // navigation.
                val currentIndex = urlList!!.indexOf(currentUrl)
                if (currentIndex != -1) {
                    // Calculate the index of the next URL
                    val nextIndex = currentIndex + 1
                    // Check if the next index exists in the list
                    if (nextIndex < urlList!!.size) {
                        // NextButton = true records the direction last taken, which the error
                        // dialog uses if this item fails to play.
                        if (::player.isInitialized) player.release()
                        NextButton = true
                        ProgressBar.visibility = View.VISIBLE

                        // The favorite icon is reset to the unfilled state before the new item's
                        // flag is read.
                        imageFavoriteUrl.setImageDrawable(
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_favorite_blue_gol
                            )
                        )

                        val videoUri = urlList!![nextIndex]
                        // Linear scan that maps the target URL back to its JSON entry to get the
                        // display name. The loop stops at the first entry with that URL.
                        for (i in 0 until allChannelsList!!.length()) {
                            val channel = allChannelsList!!.getJSONObject(i)
                            val videoUriJson = channel.getString("videoUri")
                            if (videoUri == videoUriJson) {

                                textNameChannelURL.text = channel.getString("name")
                                // Each edit is applied separately. SharedPreferences.apply updates
                                // the in-memory values at once, so the startChannelsSelect call
                                // below already reads the new URI and name.
                                sharedPreferences.edit()
                                    .putString(
                                        "VideoUriPlaylistSelectPlaylist",
                                        channel.getString("videoUri")
                                    ).apply()
                                sharedPreferences.edit()
                                    .putString(
                                        "NamePlaylistSelectVideo",
                                        channel.getString("name")
                                    ).apply()

                                val isFavorite = getFavorites(
                                    channel.getString("name"),
                                    channel.getString("videoUri")
                                )
                                // getFavorites returns Boolean?, so comparing with true treats a
                                // missing entry (null) the same as false.
                                if (isFavorite == true) {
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

                                // Releases the current player and starts the stored item, which is
                                // the entry just written.
                                startChannelsSelect()
                                break // Exit the loop once the matching channel is found
                            }
                        }


                    }
                }
            }

        }

        // Moves to the previous item only when currentIndex > 0. The first item (index 0) and an
        // unknown URL (-1) leave everything unchanged. Unlike next, this handler does not touch
        // the "player_next" counter.
        imageExoPrev.setOnClickListener {
            imageExoPrev.setAlpha(0.2f)
            imageExoPrev.animate().setInterpolator(LinearInterpolator()).duration = 200
            imageExoPrev.animate().alpha(1.0f).startDelay = 0
            imageExoPrev.animate().start()
            val currentUrl =
                sharedPreferences.getString("VideoUriPlaylistSelectPlaylist", "")
            // Check if the current URL is in the list
            if (currentUrl != null) {
                val currentIndex = urlList!!.indexOf(currentUrl)
                if (currentIndex > 0) {
                    if (::player.isInitialized) player.release()
                    // false tells the error dialog that the last move went backwards.
                    NextButton = false
                    ProgressBar.visibility = View.VISIBLE
                    imageFavoriteUrl.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_favorite_blue_gol
                        )
                    )

                    // The target is the entry just before the current one. For example, with the
                    // current item at index 2, the item at index 1 is played.
                    val videoUri = urlList!![currentIndex - 1]
                    for (i in 0 until allChannelsList!!.length()) {
                        val channel = allChannelsList!!.getJSONObject(i)
                        val videoUriJson = channel.getString("videoUri")
                        if (videoUri == videoUriJson) {

                            textNameChannelURL.text = channel.getString("name")
                            sharedPreferences.edit()
                                .putString(
                                    "VideoUriPlaylistSelectPlaylist",
                                    channel.getString("videoUri")
                                ).apply()
                            sharedPreferences.edit()
                                .putString(
                                    "NamePlaylistSelectVideo",
                                    channel.getString("name")
                                ).apply()
                            val isFavorite = getFavorites(
                                channel.getString("name"),
                                channel.getString("videoUri")
                            )

                            if (isFavorite == true) {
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
                            break // Exit the loop once the matching channel is found
                        }
                    }


                }
            }
        }

        // Despite its name, this button enters picture-in-picture. onPictureInPictureModeChanged
        // then hides the controls and the list.
        imageScreenOrientation.setOnClickListener {
            imageScreenOrientation.setAlpha(0.2f)
            imageScreenOrientation.animate().setInterpolator(LinearInterpolator()).duration = 200
            imageScreenOrientation.animate().alpha(1.0f).startDelay = 200
            imageScreenOrientation.animate().start()
            this.enterPictureInPictureMode()
        }
        // Shows or hides the side list with GONE, which removes it from the layout. The icon
        // switches to the selected variant while the list is shown.
        imageList.setOnClickListener {

            if (recyclerListPlayer.isVisible) {
                recyclerListPlayer.visibility = View.GONE
                imageList.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_format_list_bulleted_blue_bg
                    )
                )
            } else {
                recyclerListPlayer.visibility = View.VISIBLE
                imageList.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_format_list_bulleted_blue_bg_select
                    )
                )
            }
        }

        // Read once here and captured by the initial favorite check and the favorite click
        // handler. These values stay tied to the item shown at creation even after next or
        // previous changes the stored keys.
        val NamePlaylistSelectVideo =
            sharedPreferences.getString("NamePlaylistSelectVideo", "")
        val VideoUriPlaylistSelectPlaylist =
            sharedPreferences.getString("VideoUriPlaylistSelectPlaylist", "")
        // Starts playback of the stored item and fills allChannelsList and urlList, which the
        // adapter and the scroll position below rely on.
        startChannelsSelect()
        imageClose.setOnClickListener {
            finish()
        }

        // Sets the initial favorite icon from the flag stored for the current name and URI. A
        // missing entry shows the unfilled icon.
        val isFavorite = getFavorites(NamePlaylistSelectVideo!!, VideoUriPlaylistSelectPlaylist!!)
        if (isFavorite == true) {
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
        // Reads the current flag, treating null as false through ?:, swaps the icon first and then
        // writes the opposite value through updateFavorites.
        imageFavoriteUrl.setOnClickListener {
            val isFavorited =
                getFavorites(NamePlaylistSelectVideo, NamePlaylistSelectVideo) ?: false

            if (isFavorited) {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol)
                )
                updateFavorites(NamePlaylistSelectVideo, NamePlaylistSelectVideo, false)
            } else {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin)
                )
                updateFavorites(NamePlaylistSelectVideo, NamePlaylistSelectVideo, true)
            }
        }


        // Name of the playlist file in filesDir, passed to the list adapter.
        val FileNameSelectVideoPlaylist =
            sharedPreferences.getString("FileNameSelectVideoPlaylist", "")

        // The adapter exists only if startChannels has assigned allChannelsList. The `!!` on the
        // next line depends on that.
        val adapter = allChannelsList?.let {
            PlaylistDialogVideo(
                it, this,
                FileNameSelectVideoPlaylist!!
            )
        }

        // Gives the adapter a reference back to this activity.
        adapter!!.setActivityPlaylistPlayVideo(this)
        recyclerListPlayer.setAdapter(adapter)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerListPlayer.layoutManager = layoutManager
        // Scrolls the list so the current item's row is on screen. indexOf gives the row whose URL
        // matches the stored one.
        val currentIndex = urlList!!.indexOf(VideoUriPlaylistSelectPlaylist)
        recyclerListPlayer.scrollToPosition(currentIndex)


    }

    /**
     * Loads "camera_playlist", takes the array stored under the key saved as
     * "UrlPlaySelectVideoPlaylist", and sets "favorites" on the first item whose name and videoUri
     * both match. It then writes the whole object to the file named by
     * "FileNameSelectVideoPlaylist" in filesDir. If "camera_playlist" does not exist it returns
     * without writing. If no item matches, the object is still written unchanged.
     */
    fun updateFavorites(
        itemName: String,
        entry: String,
        newFavoritesValue: Boolean
    ) {
        // Read the playlist file and get the sharedPreferences
        val jsonObject = readPlaylistFile(this) ?: return
        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val key = sharedPreferences.getString("UrlPlaySelectVideoPlaylist", "")
        val FileNameSelectVideoPlaylist =
            sharedPreferences.getString("FileNameSelectVideoPlaylist", "")

        // Get the array of items for the given key
        val jsonArray = jsonObject?.optJSONArray(key) ?: JSONArray()

        // Find and update the matching item's "favorites" value
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.getJSONObject(i)
            if (item.getString("name") == itemName && item.getString("videoUri") == entry) {
                item.put("favorites", newFavoritesValue)
                break
            }
        }

        // Write the updated JSON object to the file
        val file = FileNameSelectVideoPlaylist?.let {
            File(filesDir, it)
        }
        // writeText replaces the file's whole contents with the serialized object in UTF-8.
        file?.writeText(jsonObject.toString())
    }

    /**
     * Overwrites filesDir/playlistName with the object's JSON text. I/O failures surface as
     * IOException, as the annotation declares.
     */
    @Throws(IOException::class)
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }

    @Throws(IOException::class, JSONException::class)
    private fun getJSONArrayFromFile(nameFile: String): JSONArray {
        val file = File(filesDir, nameFile)
        val jsonArray = JSONArray()
        if (file.exists()) {
            val jsonObject = JSONObject(file.readText())
            if (jsonObject.has(nameFile)) {
                val urlsArray = jsonObject.getJSONArray(nameFile)
                for (i in 0 until urlsArray.length()) {
                    val urlObject = urlsArray.getJSONObject(i)
                    val videoUri = urlObject.getString("videoUri")
                    val channelName = urlObject.getString("name")
                    // Uri.parse followed by toString returns the same string, so the stored
                    // videoUri is copied as written.
                    val videoUriFile = Uri.parse(videoUri)
                    val videoUriJSON = JSONObject()
                    videoUriJSON.put("name", channelName)
                    videoUriJSON.put("videoUri", videoUriFile.toString())
                    jsonArray.put(videoUriJSON)
                }
            }
        }
        return jsonArray
    }

    /**
     * Rebuilds both lists from the file named by "FileNameSelectVideoPlaylist". Both fields are
     * assigned inside the loop, so an empty array leaves them at their previous values, which are
     * null on the very first call.
     */
    fun startChannels() {
        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("myPrefs", MODE_PRIVATE)
        val nameFile = sharedPreferences.getString("FileNameSelectVideoPlaylist", "")
        val alChannels = nameFile?.let { getJSONArrayFromFile(it) }
        // A fresh list on every call, so entries are not accumulated across reloads.
        val urlList: MutableList<String> = ArrayList()
        if (alChannels != null) {
            for (i in 0 until alChannels.length()) {
                val channel = alChannels.getJSONObject(i)
                val videoUri = channel.getString("videoUri")
                val channelName = channel.getString("name")
                urlList.add(videoUri!!)
                allChannelsList = alChannels
                this.urlList = urlList
            }
        }
    }

    /**
     * Every item change goes through this method. It releases the old player, shows the spinner,
     * reads the stored URI and name, refreshes the lists, builds a new SimpleExoPlayer with its
     * listener, attaches it to the view, and prepares a progressive media source that plays as
     * soon as it is ready.
     */
    fun startChannelsSelect() {
        val sharedPref: SharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
        if (::player.isInitialized) player.release()
        ProgressBar.setVisibility(View.VISIBLE)
        val videoUri =
            sharedPref.getString("VideoUriPlaylistSelectPlaylist", "")
        val name = sharedPref.getString("NamePlaylistSelectVideo", "")
        startChannels()
        textNameChannelURL.setText(name)
        // The block is skipped only when the stored URI is null. With the "" default, a missing
        // key still builds a player.
        videoUri?.let {

            player = SimpleExoPlayer.Builder(this).build()
            // Captured by the listener: the STATE_ENDED branch reloads this same item.
            var mediaItem = MediaItem.fromUri(videoUri)
            player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // When ready, the spinner is hidden. The title, the stored keys and the
                    // favorite icon are then synced to the URI the player actually holds, matched
                    // against allChannelsList.
                    if (state == Player.STATE_READY) {
                        ProgressBar.visibility = View.GONE

                        val mediaItem = player.currentMediaItem
                        // If the item or its URI is null, toString yields the text "null". That
                        // matches no entry, so the loop below changes nothing.
                        val currentUriPlayUrl = mediaItem?.playbackProperties?.uri.toString()

                        for (i in 0 until allChannelsList!!.length()) {
                            val channel = allChannelsList!!.getJSONObject(i)
                            val videoUriJson = channel.getString("videoUri")
                            if (currentUriPlayUrl == videoUriJson) {

                                textNameChannelURL.text = channel.getString("name")
                                sharedPref.edit()
                                    .putString(
                                        "VideoUriPlaylistSelectPlaylist",
                                        channel.getString("videoUri")
                                    ).apply()
                                sharedPref.edit()
                                    .putString(
                                        "NamePlaylistSelectVideo",
                                        channel.getString("name")
                                    ).apply()
                                val isFavorite = getFavorites(
                                    channel.getString("name"),
                                    channel.getString("videoUri")
                                )
                                if (isFavorite == true) {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this@ActivityPlaylistPlayVideo,
                                            R.drawable.ic_favorite_blue_plin
                                        )
                                    )
                                } else {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this@ActivityPlaylistPlayVideo,
                                            R.drawable.ic_favorite_blue_gol
                                        )
                                    )
                                }
                                break // Exit the loop once the matching channel is found
                            }
                        }
                    }
                    // At the end of an item, the same item is reloaded from the start and then
                    // paused. setting playWhenReady to true and immediately calling pause() leaves
                    // playWhenReady false, so the video is ready to replay but does not autoplay.
                    if (state == Player.STATE_ENDED) {
                        ProgressBar.visibility = View.VISIBLE
                        player.setMediaItem(mediaItem)
                        player.prepare()
                        player.playWhenReady = true
                        player.pause()
                    }
                }

                // Drives the play/pause icon and the keep-screen-on flag. Paused while ready shows
                // the play icon and lets the screen sleep; playing while ready shows the pause
                // icon and keeps the screen on. Buffering, idle and ended states leave both
                // unchanged.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (!playWhenReady && playbackState == Player.STATE_READY) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        imageVideoPlay.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@ActivityPlaylistPlayVideo,
                                R.drawable.ic_play
                            )
                        )
                    } else if (playWhenReady && playbackState == Player.STATE_READY) {
                        imageVideoPlay.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@ActivityPlaylistPlayVideo,
                                R.drawable.ic_pause
                            )
                        )
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }

                // Any playback error opens the error dialog, which offers to close the activity or
                // move to another item.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    showDialogVideoError(this@ActivityPlaylistPlayVideo)
                }
            })
            playerView.setPlayer(player)
            // ProgressiveMediaSource handles single-file containers. DefaultDataSourceFactory
            // resolves file, content and http(s) URIs with this activity as the context.
            val mediaSource: MediaSource = ProgressiveMediaSource.Factory(
                DefaultDataSourceFactory(
                    this@ActivityPlaylistPlayVideo,
                )
            ).createMediaSource(mediaItem)
            player.setMediaSource(mediaSource)
            player.prepare()
            // Playback begins once the source is buffered. The resulting STATE_READY then hides
            // the spinner.
            player.playWhenReady = true
        }
    }


    /**
     * Builds a title-less dialog with Cancel, which closes both the dialog and the activity, and
     * one action button that moves to the next or previous item. The button's label and direction
     * come from NextButton after it is recomputed from the current position.
     */
    fun showDialogVideoError(context: Context) {
        bottomSheetDialogVideo = Dialog(context)
        bottomSheetDialogVideo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialogVideo!!.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        bottomSheetDialogVideo!!.setCancelable(true)
        bottomSheetDialogVideo!!.setContentView(R.layout.dialog_bottom_video_error)
        val cancel = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.Cancel)
        val nextVideo = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.next_video)
        val textNext = bottomSheetDialogVideo!!.findViewById<TextView>(R.id.textNext)
        val ImageNext = bottomSheetDialogVideo!!.findViewById<ImageView>(R.id.ImageNext)
        val ImagePrev = bottomSheetDialogVideo!!.findViewById<ImageView>(R.id.ImagePrev)

        linearLayout6 = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.linearLayout6)


        // Portrait makes the dialog content full width. Landscape uses 460 dp, which is 920 px at
        // density 2.0. Any other orientation keeps the width from the XML layout.
        when (this.getResources().configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                val params = linearLayout6!!.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                linearLayout6!!.layoutParams = params
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                val params = linearLayout6!!.layoutParams
                params.width = dpToPx(460)
                linearLayout6!!.layoutParams = params


            }
        }
        // A transparent window background lets the layout's own shape show, and the window spans
        // the screen width.
        bottomSheetDialogVideo!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialogVideo!!.window
            ?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        cancel.setOnClickListener {
            cancel.setAlpha(0.2f)
            cancel.animate().setInterpolator(LinearInterpolator()).duration = 200
            cancel.animate().alpha(1.0f).startDelay = 200
            cancel.animate().start()
            bottomSheetDialogVideo!!.dismiss()
            finish()
        }
        // With a single item there is nowhere to move, so the action button is hidden. INVISIBLE
        // keeps its space in the layout.
        if (urlList!!.size == 1) nextVideo.visibility = View.INVISIBLE


        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        // Get the current URL
        val currentUrl =
            sharedPreferences.getString("VideoUriPlaylistSelectPlaylist", "")

        // Check if the current URL is in the list
        if (currentUrl != null) {
            // Direction trace: for the last index, NextButton becomes false so the button goes
            // back. For -1 it is first set to false, then the `<= 0` check sets it to true. Index
            // 0 gives true. Any middle index keeps the last direction used; for example, with 4
            // items and a previous move to index 1, it stays false.
            val currentIndex = urlList!!.indexOf(currentUrl)
            if (currentIndex != -1) {
                // Calculate the index of the next URL
                val nextIndex = currentIndex + 1

                // Check if the next index exists in the list
                if (nextIndex >= urlList!!.size) {
                    NextButton = false
                }
            } else {
                // Current URL is not in the list
                NextButton = false
            }
            if (currentIndex <= 0) {
                NextButton = true
            }
        }
        // The label and arrow follow the chosen direction.
        if (NextButton) {
            textNext.text = context.getString(R.string.next_channel)
            ImageNext.visibility = View.VISIBLE
            ImagePrev.visibility = View.GONE
        } else {
            textNext.text = context.getString(R.string.prev_channel)
            ImageNext.visibility = View.GONE
            ImagePrev.visibility = View.VISIBLE
        }
        // Dismisses the dialog, then repeats the steps of imageExoNext or imageExoPrev depending
        // on NextButton. The forward branch also increments "player_next", and each branch keeps
        // its own bounds checks.
        nextVideo.setOnClickListener {
            nextVideo.setAlpha(0.2f)
            nextVideo.animate().setInterpolator(LinearInterpolator()).duration = 200
            nextVideo.animate().alpha(1.0f).startDelay = 200
            nextVideo.animate().start()
            bottomSheetDialogVideo!!.dismiss()
            if (NextButton) {
                // Same counter the next button updates, read and written through the same
                // preferences instance.
                var videoCount = sharedPreferences.getInt("player_next", 0)
                videoCount++
                sharedPreferences.edit().putInt("player_next", videoCount).apply()

                val currentUrl =
                    sharedPreferences.getString("VideoUriPlaylistSelectPlaylist", "")
                // Check if the current URL is in the list
                if (currentUrl != null) {
                    val currentIndex = urlList!!.indexOf(currentUrl)
                    if (currentIndex != -1) {
                        // Calculate the index of the next URL
                        val nextIndex = currentIndex + 1
                        // Check if the next index exists in the list
                        if (nextIndex < urlList!!.size) {
                            if (::player.isInitialized) player.release()
                            NextButton = true
                            ProgressBar.visibility = View.VISIBLE
                            imageFavoriteUrl.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this@ActivityPlaylistPlayVideo,
                                    R.drawable.ic_favorite_blue_gol
                                )
                            )

                            val videoUri = urlList!![nextIndex]
                            for (i in 0 until allChannelsList!!.length()) {
                                val channel = allChannelsList!!.getJSONObject(i)
                                val videoUriJson = channel.getString("videoUri")
                                if (videoUri == videoUriJson) {

                                    textNameChannelURL.text = channel.getString("name")
                                    sharedPreferences.edit()
                                        .putString(
                                            "VideoUriPlaylistSelectPlaylist",
                                            channel.getString("videoUri")
                                        ).apply()
                                    sharedPreferences.edit()
                                        .putString(
                                            "NamePlaylistSelectVideo",
                                            channel.getString("name")
                                        ).apply()

                                    val isFavorite = getFavorites(
                                        channel.getString("name"),
                                        channel.getString("videoUri")
                                    )
                                    if (isFavorite == true) {
                                        imageFavoriteUrl.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                this@ActivityPlaylistPlayVideo,
                                                R.drawable.ic_favorite_blue_plin
                                            )
                                        )
                                    } else {
                                        imageFavoriteUrl.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                this@ActivityPlaylistPlayVideo,
                                                R.drawable.ic_favorite_blue_gol
                                            )
                                        )
                                    }
                                    startChannelsSelect()
                                    break // Exit the loop once the matching channel is found
                                }
                            }


                        }
                    }
                }
            } else {
                val currentUrl =
                    sharedPreferences.getString("VideoUriPlaylistSelectPlaylist", "")
                // Check if the current URL is in the list
                if (currentUrl != null) {
                    val currentIndex = urlList!!.indexOf(currentUrl)
                    // As in the previous button, index 0 and an unknown URL leave playback
                    // unchanged.
                    if (currentIndex > 0) {
                        if (::player.isInitialized) player.release()
                        NextButton = false
                        ProgressBar.visibility = View.VISIBLE
                        imageFavoriteUrl.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@ActivityPlaylistPlayVideo,
                                R.drawable.ic_favorite_blue_gol
                            )
                        )

                        val videoUri = urlList!![currentIndex - 1]
                        for (i in 0 until allChannelsList!!.length()) {
                            val channel = allChannelsList!!.getJSONObject(i)
                            val videoUriJson = channel.getString("videoUri")
                            if (videoUri == videoUriJson) {

                                textNameChannelURL.text = channel.getString("name")
                                sharedPreferences.edit()
                                    .putString(
                                        "VideoUriPlaylistSelectPlaylist",
                                        channel.getString("videoUri")
                                    ).apply()
                                sharedPreferences.edit()
                                    .putString(
                                        "NamePlaylistSelectVideo",
                                        channel.getString("name")
                                    ).apply()
                                val isFavorite = getFavorites(
                                    channel.getString("name"),
                                    channel.getString("videoUri")
                                )
                                if (isFavorite == true) {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this@ActivityPlaylistPlayVideo,
                                            R.drawable.ic_favorite_blue_plin
                                        )
                                    )
                                } else {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this@ActivityPlaylistPlayVideo,
                                            R.drawable.ic_favorite_blue_gol
                                        )
                                    )
                                }
                                startChannelsSelect()
                                break // Exit the loop once the matching channel is found
                            }
                        }
                    }
                }
            }
        }
        // The dialog is shown only after all its views and listeners are configured.
        bottomSheetDialogVideo!!.show()
    }

    /**
     * Called only when the activity handles orientation changes itself instead of being recreated.
     * It resizes the error dialog container using the same rules as showDialogVideoError. The ?.
     * calls make this a no-op when no error dialog has been built yet.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                val params = linearLayout6?.layoutParams
                params?.width = dpToPx(460)
                linearLayout6?.layoutParams = params

            }

            Configuration.ORIENTATION_PORTRAIT -> {

                val params = linearLayout6?.layoutParams
                params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                linearLayout6?.layoutParams = params

            }

            else -> {

            }
        }
    }

    /**
     * Multiplies by the display density and truncates toward zero. For example, 460 dp at density
     * 2.625 gives 1207.5, returned as 1207.
     */
    fun dpToPx(dp: Int): Int {
        val density: Float = getResources().getDisplayMetrics().density
        return (dp.toFloat() * density).toInt()
    }

    /**
     * Maps the bar one-to-one onto STREAM_MUSIC volume steps, from 0 up to the stream maximum.
     * Every progress change, including one set from code, calls setStreamVolume with flags 0, so
     * no system volume panel is shown.
     */
    private fun setUpSeekBar(seekBarVolume: SeekBar) {
        val audio_manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        seekBarVolume.setMax(audio_manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        seekBarVolume.setProgress(audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC))
        seekBarVolume.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Keep the seek bar in sync with volume changes made outside the app
        val volumeChangedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Setting progress here triggers onProgressChanged, which writes back the same
                // volume level.
                seekBarVolume.progress = audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
        registerReceiver(
            volumeChangedReceiver,
            IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        )
        volumeReceiver = volumeChangedReceiver
    }

    /**
     * The bar range 0..255 matches the system SCREEN_BRIGHTNESS setting. The bar starts at the
     * current system value, or stays where it is if the setting cannot be read. A content observer
     * keeps the bar in step with brightness changes made elsewhere.
     */
    private fun setUpSeekBarLum(seekBar: SeekBar) {
        val cResolver: ContentResolver = getContentResolver()
        val window: Window = getWindow()
        val BRIGHTNESS = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)
        seekBar.setMax(255)
        try {

            val realProgress = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
            seekBar.setProgress(realProgress)
        } catch (e: SettingNotFoundException) {
            Log.e("Error", "Cannot access system brightness")
            e.printStackTrace()
        }
        // A local rather than a field, so the write-settings screen is opened at most once per
        // setup. Because setup runs again on each onResume, the user can be sent there again after
        // returning.
        var settingsRequested = false
        seekBar.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Ignores changes set from code, such as those from the observer below, so they
                // are not written back to the system setting.
                if (!fromUser) return
                //Set the system brightness using the brightness variable value
                if (Settings.System.canWrite(applicationContext)) {
                    Settings.System.putInt(
                        cResolver,
                        Settings.System.SCREEN_BRIGHTNESS, progress
                    )

                    //Get the current window attributes
                    val layoutpars: WindowManager.LayoutParams = window.getAttributes()
                    //Set the brightness of this window
                    layoutpars.screenBrightness = progress / 255f
                    //Apply attribute changes to this window
                    window.setAttributes(layoutpars)
                } else if (!settingsRequested) {
                    settingsRequested = true
                    // Without permission, opens the system screen where the user can grant
                    // write-settings access to this package.
                    val intent =
                        Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.setData(Uri.parse("package:" + getPackageName()))
                    startActivity(intent)
                }
            }
        })

        // Handler() binds to the looper of the calling thread, which is the main thread in
        // onCreate and onResume. onChange therefore runs where it can update the seek bar.
        val handler = Handler()

        // Keep the seek bar in sync with system brightness changes
        val BrightnessChangeObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                // Only changes to the brightness URI update the bar. notifyForDescendants is set
                // to true at registration.
                if (BRIGHTNESS == uri) {
                    try {
                        seekBar.progress =
                            Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
                    } catch (e: SettingNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Unregisters the previous observer before registering the new one, because this method
        // runs on every onResume.
        brightnessObserver?.let { getContentResolver().unregisterContentObserver(it) }
        brightnessObserver = BrightnessChangeObserver
        getContentResolver().registerContentObserver(
            BRIGHTNESS,
            true,
            BrightnessChangeObserver
        )
    }

    /**
     * Returns the parsed contents of filesDir/"camera_playlist", or null if that file does not
     * exist. Malformed JSON throws JSONException.
     */
    @Throws(IOException::class, JSONException::class)
    fun readPlaylistFile(context: Context): JSONObject? {
        val playlistFile = File(context.filesDir, "camera_playlist")
        if (playlistFile.exists()) {
            return JSONObject(playlistFile.readText())
        }
        return null
    }


    /**
     * In picture-in-picture, the controller and the list are hidden and player volume is set to 1,
     * which is full volume. On leaving, the controller returns and the list icon is reset to its
     * unselected state, matching the list left GONE.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            CustomControllerLayout.visibility = View.GONE

            recyclerListPlayer.visibility = View.GONE
            player.setVolume(1f)
        } else {
            CustomControllerLayout.visibility = View.VISIBLE

            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }
    }

    /**
     * In picture-in-picture, the activity is paused but still visible, so playback continues.
     * Otherwise playback pauses when the activity loses focus.
     */
    override fun onPause() {
        super.onPause()
        if (!isInPictureInPictureMode) {
            player.pause()
        }
    }


    /**
     * Restores full player volume and runs brightness setup again to refresh the bar and the
     * permission state. It also resets the sleep timer icon from isStop: true shows
     * icon_sleep_timer_play and false shows icon_sleep_timer.
     */
    override fun onResume() {
        super.onResume()

        player.setVolume(1f)

        setUpSeekBarLum(seek_bar_brightness)
        val sleepTimer = SleepTimer.getInstance(this)
        if (sleepTimer.isStop) {
            imageSleepTimer.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.icon_sleep_timer_play
                )
            )
        } else {
            imageSleepTimer.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.icon_sleep_timer
                )
            )
        }
    }

    /**
     * When the activity stops while still in picture-in-picture, it finishes and removes its whole
     * task.
     */
    override fun onStop() {
        super.onStop()
        if (isInPictureInPictureMode) {
            finishAndRemoveTask()
        }
    }

    /**
     * Releases the player, unregisters the local receiver for all three finish actions, the volume
     * receiver and the brightness observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::player.isInitialized) player.release()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        volumeReceiver?.let { unregisterReceiver(it) }
        brightnessObserver?.let { getContentResolver().unregisterContentObserver(it) }
    }


    /**
     * Reads "camera_playlist" and looks in the array stored under the key saved as
     * "UrlPlaySelectVideoPlaylist". It returns the "favorites" value of the first item whose name
     * and videoUri both match. It returns null when the file, the key or a matching item is
     * missing. A matching item without a boolean-convertible "favorites" value makes getBoolean
     * throw JSONException.
     */
    fun getFavorites(
        name: String,
        entry: String
    ): Boolean? {
        val jsonObject = readPlaylistFile(this)
        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val key = sharedPreferences.getString("UrlPlaySelectVideoPlaylist", "")
        val jsonArray = jsonObject?.optJSONArray(key) ?: JSONArray()

        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.getJSONObject(i)
            if (item.getString("name") == name && item.getString("videoUri") == entry) {
                return item.getBoolean("favorites")
            }
        }
        return null
    }

    /**
     * Returns true only when the platform reports an active network that is connected, using the
     * NetworkInfo API.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }


    /**
     * Shared by the three local actions registered in onCreate. FINISH_ACTION closes the activity
     * and its task. FINISH_SLEEP_TIMER updates the icon if the timer is not stopped, pauses, and
     * finishes. FINISH_LISNII_ACTIVITY closes only when not in picture-in-picture, so a
     * picture-in-picture window keeps playing.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            if (intent.action == FINISH_ACTION) {
                finish()

                finishAndRemoveTask()
            } else if (intent.action == FINISH_SLEEP_TIMER) {
                val sleepTimer = SleepTimer.getInstance(context)
                val stop = sleepTimer.isStop

                if (!stop) {
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.icon_sleep_timer
                        )
                    )//icon_sleep_timer
                }
                // Pauses before finishing so audio stops at once, without waiting for onDestroy to
                // release the player.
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

}
