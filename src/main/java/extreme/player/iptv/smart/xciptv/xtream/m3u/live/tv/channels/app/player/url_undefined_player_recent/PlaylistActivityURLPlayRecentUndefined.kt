/*
 * Plays one channel from a stored recent-channel list with ExoPlayer and lets the user step to
 * neighbouring channels, pick one from a searchable side sheet, toggle favourites, resize, lock
 * the controls, set a sleep timer, change volume and brightness, and enter picture-in-picture.
 * Shared preferences carry the current channel: every switch writes the entry and name keys, then
 * calls startChannelsSelect, which reads them back, reloads AllChannelsList and urlList through
 * startChannels and builds a new player. Favourite flags are read from one JSON file and written
 * into the files that an index file lists. Local broadcasts can close the screen, and onDestroy
 * undoes the registrations made during setup.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_recent

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.database.ContentObserver
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.AudioManager.STREAM_MUSIC
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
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
 * Views are bound once in onCreate, while player is replaced by a new instance on every channel
 * switch, so the listeners below read the field and get whichever player is current.
 */
class PlaylistActivityURLPlayRecentUndefined : AppCompatActivity() {
    private lateinit var player: SimpleExoPlayer
    private lateinit var recyclerListPlayer: RecyclerView
    private lateinit var ProgressBar: ProgressBar
    /**
     * Channel objects from the recent file's "playlists" array, each read for "name" and "entry".
     * startChannels sets it, and it stays null when that file or array is missing, which makes the
     * adapter creation in onCreate throw on its !!.
     */
    var AllChannelsList: JSONArray? = null
    /**
     * Entries of AllChannelsList in the same order. Next and previous work on positions in this
     * list, so a repeated entry is always found at its first position by indexOf.
     */
    var urlList: List<String>? = null
    private lateinit var ImageLum: ImageView
    private lateinit var imageClose: ImageView
    private lateinit var imageFavoriteUrl: ImageView
    private lateinit var textNameChannelURL: TextView
    private lateinit var playerView: PlayerView
    /**
     * Direction of the last step (true means next). showDialogVideoError reads it to choose which
     * retry row to offer and may flip it at either end of the list.
     */
    var NextButton = true
    private lateinit var imageScreenOrientation: ImageView
    private lateinit var imageList: ImageView
    private lateinit var imageExoNext: ImageView
    private lateinit var imageExoPrev: ImageView
    private lateinit var imageLock: ImageView
    private lateinit var layoutBlocked: LinearLayout
    private lateinit var linearLayoutTopMenu: LinearLayout
    private lateinit var linearLayoutCenterMenu: LinearLayout
    private lateinit var imageSleepTimer: ImageView
    private lateinit var CustomControllerLayout: ConstraintLayout
    /**
     * Video-error dialog; showDialogVideoError builds a new one on each call and stores it here.
     */
    private var bottomSheetDialogVideo: Dialog? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Connection dialog; showDialog builds a new one on each call and stores it here.
     */
    private var DialogInternetConection: Dialog? = null
    private lateinit var seek_bar_brightness: SeekBar
    private lateinit var seek_bar_sound: SeekBar
    private lateinit var imageSound: ImageView
    var shouldMute = false
    private lateinit var imageVideoPlay: ImageView
    private lateinit var imageResize: ImageView
    /**
     * Content row of the video-error dialog, kept so onConfigurationChanged can resize it while
     * the dialog is open; null until the first error dialog.
     */
    private var linearLayout6: LinearLayout? = null
    /**
     * Volume receiver kept so onDestroy can unregister it; null before setUpSeekBar and after
     * teardown.
     */
    private var volumeReceiverRegistered: BroadcastReceiver? = null
    /**
     * Brightness observer kept so setUpSeekBarLum can swap it and onDestroy can unregister it;
     * null before the first setup and after teardown.
     */
    private var brightnessObserverRegistered: ContentObserver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Immersive sticky with hidden navigation: a swipe shows the bars briefly and they hide
        // again on their own.
        this.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        setContentView(R.layout.activity_playlist_urlplay_recent_undefined)

        applyEdgeToEdgeInsets(R.id.root_container)

        // The screen starts out kept on; the player listener later clears this flag when playback
        // is paused in the ready state and sets it again when playback resumes.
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
        layoutBlocked = findViewById(R.id.layoutBlocked)
        imageSleepTimer = findViewById(R.id.imageSleepTimer)
        seek_bar_brightness = findViewById(R.id.seek_bar_brightness)
        seek_bar_sound = findViewById(R.id.seek_bar_sound)
        recyclerListPlayer = findViewById(R.id.recyclerListPlayer)
        ImageLum = findViewById(R.id.ImageLum)
        imageSound = findViewById(R.id.imageSound)
        // The sliders are wired here, before any player exists, because they act on AudioManager
        // and system settings rather than on the player.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)
        imageVideoPlay = findViewById(R.id.imageVideoPlay)
        imageResize = findViewById(R.id.imageResize)

        CustomControllerLayout = findViewById(R.id.CustomControllerLayout)

        // Resize state captured by the click handler, local to this onCreate so it restarts at 1
        // whenever the activity is created. Taps cycle fill, fit 16:9, fit 16:10, fit 4:3, then
        // plain fit with no forced ratio, which resets the state to 1, so the sixth tap repeats
        // the first mode.
        var ScreenResize = 1
        val layoutClick: LinearLayout = findViewById(R.id.layoutClick)
        // The layout must nest playerView directly inside an AspectRatioFrameLayout, otherwise
        // this cast throws at start-up; an aspect ratio of 0 leaves the frame unconstrained.
        val frameLayout = playerView.parent as AspectRatioFrameLayout
        imageResize.setOnClickListener {
            // Tap feedback used on most buttons here: the view drops to 0.2 alpha and fades back
            // to full over 200 ms after a 200 ms delay.
            imageResize.setAlpha(0.2f)
            imageResize.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()
            // Example: from state 3 a tap fits the video into a 16:10 frame and moves to state 4;
            // from state 5 the else branch clears the ratio and goes back to 1.
            when (ScreenResize) {
                1 -> {
                    frameLayout.setAspectRatio(0f)
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
                    ScreenResize++ // Переключаемся на 2
                }

                2 -> {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    frameLayout.setAspectRatio(16f / 9f)
                    ScreenResize++
                }

                3 -> {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    frameLayout.setAspectRatio(16f / 10f)
                    ScreenResize++
                }

                4 -> {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    frameLayout.setAspectRatio(4f / 3f)
                    ScreenResize++
                }

                else -> {
                    frameLayout.setAspectRatio(0f)
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    ScreenResize = 1
                }
            }
            playerView.setPlayer(player)
        }

        // Lock flag shared by the tap, lock and unlock handlers. While it is true, taps on the
        // video area only show or hide the unlock overlay, so the controls stay out of reach until
        // layoutBlocked itself is tapped.
        var CollectBlock = false
        // Each tap on the video area toggles one layer between VISIBLE and INVISIBLE: the unlock
        // overlay when locked, the control layer otherwise.
        layoutClick.setOnClickListener {
            if (CollectBlock) {
                if (layoutBlocked.visibility == View.VISIBLE) {
                    layoutBlocked.visibility = View.INVISIBLE
                } else {
                    layoutBlocked.visibility = View.VISIBLE
                }
            } else {
                if (CustomControllerLayout.visibility == View.VISIBLE) {
                    CustomControllerLayout.visibility = View.INVISIBLE
                } else {
                    CustomControllerLayout.visibility = View.VISIBLE
                }
            }
        }

        // Locking hides the controls, shows the overlay and sets the flag, in that order, so the
        // next tap on the video area only toggles the overlay.
        imageLock.setOnClickListener {
            imageLock.setAlpha(0.2f)
            imageLock.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()
            CustomControllerLayout.visibility = View.INVISIBLE
            layoutBlocked.visibility = View.VISIBLE
            CollectBlock = true
        }
        // Unlocking clears the flag and brings the controls back; the overlay hides until the
        // screen is locked again.
        layoutBlocked.setOnClickListener {
            layoutBlocked.setAlpha(0.2f)
            layoutBlocked.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()

            CollectBlock = false
            CustomControllerLayout.visibility = View.VISIBLE
            layoutBlocked.visibility = View.INVISIBLE
            // The list icon goes back to its unselected drawable here even though the inline
            // list's visibility is left as it was.
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }

        // Only toggles playback; the play/pause icon is changed by onPlayerStateChanged once the
        // player reaches the ready state.
        imageVideoPlay.setOnClickListener {
            if (player.isPlaying) {
                player.pause()
            } else {
                player.play()
            }
        }
        // The name and entry read here are used only for the first favourite icon and the first
        // list scroll; every later switch reads the preferences again.
        var sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val playlistName =
            sharedPref.getString("NamePlaylistSelectUndefinedRecentPlaylist", "")
        val UrlChannelsName =
            sharedPref.getString("EntryPlaylistSelectUndefinedRecentPlaylist", "")

            // One receiver object is registered for three actions, and the single
            // unregisterReceiver call in onDestroy removes all three registrations. receiver is a
            // property initialised at construction, so it already exists when onCreate runs.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(FINISH_ACTION))
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(
                FINISH_SLEEP_TIMER))
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(
                FINISH_LISNII_ACTIVITY))



        // Both objects are created once per onCreate, and the same picker instance is reconfigured
        // and shown on each tap of the timer icon.
        var sleepTimer = SleepTimer.getInstance(this)
        val timePicker = MyTimePicker(this)
        imageSleepTimer.setOnClickListener {

            imageSleepTimer.setAlpha(0.2f)
            imageSleepTimer.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(0)
                .start()
            // The picker cannot be dismissed by tapping outside it, so the user has to leave
            // through one of its options.
            timePicker.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomDialog)

            timePicker.isCancelable = false
            // An all-zero time stops the timer and shows the idle icon; any other time is passed
            // on and the timer started. Example: 0 h 30 min 0 s calls setTime(0, 30, 0), then
            // startTimer, then shows icon_sleep_timer_play.
            timePicker.setOnTimeSetOption("Set time") { hour, minute, second ->
                if (hour == 0 && minute == 0 && second == 0) {
                    sleepTimer.stopTimer()
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer))
                } else {
                    sleepTimer.setTime(hour, minute, second)
                    sleepTimer.startTimer()
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer_play))
                }
            }
            // The cancel callback only sets the icon: true shows icon_sleep_timer_play, false
            // shows icon_sleep_timer.
            timePicker.setOnCancelOption { isCancel ->
                println("SleepTimerDRDD7 $isCancel")
                if (isCancel) {
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer_play))
                } else {
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer))
                }
            }
            // The tag names this picker in supportFragmentManager.
            timePicker.show(supportFragmentManager, "bg_list_favorites")


        }

        // Handle next button click
        imageExoNext.setOnClickListener {

            imageExoNext.setAlpha(0.2f)
            imageExoNext.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(0)
                .start()
            // When offline, the tap only shows the connection dialog and the channel does not
            // change.
            val isConnected = isNetworkAvailable(this)
            if (!isConnected) {
                showDialog(this)
            } else {
                // Raises the stored player_next count by one: Int.apply runs the block with the
                // value just read as this, so a stored 4 is written back as 5 while playNextCount
                // holds 4.
                var playNextCount = sharedPref.getInt("player_next", 0).apply {
                    sharedPref.edit().putInt("player_next", this + 1).apply()
                }
                // The current channel comes from preferences rather than from the player, so it
                // always matches what the last switch wrote.
                val currentChannelUrl =
                    sharedPref.getString("EntryPlaylistSelectUndefinedRecentPlaylist", "")
                if (currentChannelUrl != null) {
                    val currentIndex = urlList!!.indexOf(currentChannelUrl)
                    // Steps only when the stored entry is in urlList and is not its last item.
                    // Example: with [a, b, c] and current b, the index is 1 and next plays c; at
                    // c, 2 + 1 is not below 3 and the tap does nothing. With [a, b, a, c] and
                    // current a, indexOf gives 0, so next goes to b.
                    if (currentIndex != -1 && currentIndex + 1 < urlList!!.size) {
                        if (::player.isInitialized) {
                            player?.release()
                        }

                        // Remembers that the last step went forward, for the error dialog's retry
                        // row.
                        NextButton= true
                        ProgressBar.visibility = View.VISIBLE
                        // The icon is shown as not favourite first and is set again from
                        // isFavorite once the matching channel object is found.
                        imageFavoriteUrl.setImageDrawable(
                            ContextCompat.getDrawable(
                                this, R.drawable.ic_favorite_blue_gol
                            )
                        )
                        val nextChannelUrl = urlList!![currentIndex + 1]
                        val filteredJsonArray = AllChannelsList
                        // Finds the first channel object whose entry equals the target URL, then
                        // writes its entry and name to preferences before calling
                        // startChannelsSelect, which reads those keys to decide what to play and
                        // then dismisses the sheet and builds the new player.
                        for (j in 0 until AllChannelsList!!.length()) {
                            val itemObject = filteredJsonArray!!.getJSONObject(j)

                            if (nextChannelUrl == itemObject.getString("entry")) {

                                textNameChannelURL.text = itemObject.getString("name")
                                sharedPref.edit().putString(
                                    "EntryPlaylistSelectUndefinedRecentPlaylist", itemObject.getString("entry")
                                ).apply()
                                sharedPref.edit().putString(
                                    "NamePlaylistSelectUndefinedRecentPlaylist", itemObject.getString("name")
                                ).apply()

                                if (isFavorite(itemObject.getString("name"), itemObject.getString("entry"))) {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this, R.drawable.ic_favorite_blue_plin
                                        )
                                    )
                                } else {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this, R.drawable.ic_favorite_blue_gol
                                        )
                                    )
                                }
                                startChannelsSelect()
                                break
                            }
                        }
                    }
                }
            }
        }


        // Handle previous button click
        imageExoPrev.setOnClickListener {

            imageExoPrev.setAlpha(0.2f)
            imageExoPrev.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(0)
                .start()
            val isConnected = isNetworkAvailable(this)
            if (!isConnected) {
                showDialog(this)
            } else {
                val currentChannelUrl =
                    sharedPref.getString("EntryPlaylistSelectUndefinedRecentPlaylist", "")
                if (currentChannelUrl != null) {
                    val currentIndex = urlList!!.indexOf(currentChannelUrl)
                    // Steps back only from index 1 or later; index 0 (first item) and -1 (entry
                    // not in the list) both leave the channel unchanged.
                    if (currentIndex > 0) {
                        if (::player.isInitialized) {
                            player?.release()
                        }

                        // Remembers that the last step went backward, for the error dialog's retry
                        // row.
                        NextButton= false
                        ProgressBar.visibility = View.VISIBLE
                        imageFavoriteUrl.setImageDrawable(
                            ContextCompat.getDrawable(
                                this, R.drawable.ic_favorite_blue_gol
                            )
                        )
                        val previousChannelUrl = urlList!![currentIndex - 1]
                        val filteredJsonArray = AllChannelsList
                        for (k in 0 until AllChannelsList!!.length()) {
                            val itemObject = filteredJsonArray!!.getJSONObject(k)
                            if (previousChannelUrl == itemObject.getString("entry")) {
                                textNameChannelURL.text = itemObject.getString("name")
                                sharedPref.edit().putString(
                                    "EntryPlaylistSelectUndefinedRecentPlaylist", itemObject.getString("entry")
                                ).apply()
                                sharedPref.edit().putString(
                                    "NamePlaylistSelectUndefinedRecentPlaylist", itemObject.getString("name")
                                ).apply()

                                if (isFavorite(itemObject.getString("name"), itemObject.getString("entry"))) {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this, R.drawable.ic_favorite_blue_plin
                                        )
                                    )
                                } else {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this, R.drawable.ic_favorite_blue_gol
                                        )
                                    )
                                }
                                startChannelsSelect()
                                break
                            }
                        }
                    }
                }
            }
        }

        // Handle Picture-in-Picture mode switch
        imageScreenOrientation.setOnClickListener {

            imageScreenOrientation.setAlpha(0.2f)
            imageScreenOrientation.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()
            // Enters picture-in-picture; onPictureInPictureModeChanged then hides the controls and
            // the list, and onPause keeps playback running while in that mode.
            enterPictureInPictureMode()
        }

        // Toggles the inline list together with its icon.
        imageList.setOnClickListener {

            // Toggle the visibility of the list
            if (recyclerListPlayer.visibility != View.VISIBLE) {
                recyclerListPlayer.visibility = View.VISIBLE
                imageList.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_format_list_bulleted_blue_bg_select
                    )
                )
            } else {
                recyclerListPlayer.visibility = View.GONE
                imageList.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_format_list_bulleted_blue_bg
                    )
                )
            }
            // The side sheet opens on every tap, whether the inline list was just shown or hidden.
            showRightSheet(this)
        }

                // Must come before the adapter setup below: it fills AllChannelsList and urlList
                // through startChannels, which the adapter and the urlList!! scroll depend on, and
                // it creates player, which onResume and onPictureInPictureModeChanged use
                // directly.
                startChannelsSelect()

        // Handle the close button click
        imageClose.setOnClickListener {
            finish()
        }

        // Handle the image of the selected favorite
        if (isFavorite(playlistName!!, UrlChannelsName!!)) {
            // Throughout this activity, ic_favorite_blue_plin is shown when isFavorite returns
            // true and ic_favorite_blue_gol when it returns false.
            imageFavoriteUrl.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_favorite_blue_plin
                )
            )
        } else {
            imageFavoriteUrl.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_favorite_blue_gol
                )
            )
        }

        // Handle the favorite button click
        imageFavoriteUrl.setOnClickListener {
            // Name and entry are read again on each tap, so the toggle always acts on the channel
            // that is currently stored, not the one from start-up.
            val playlistUrl =
                sharedPref.getString("EntryPlaylistSelectUndefinedRecentPlaylist", "")
            val playlistName =
                sharedPref.getString("NamePlaylistSelectUndefinedRecentPlaylist", "")
            val isFavorite = isFavorite(playlistName!!, playlistUrl!!)
            if (isFavorite) {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_favorite_blue_gol
                    )
                )
                // The icon changes at once, then updateFavorites writes the new flag into every
                // listed playlist file that contains the channel; the next tap decides its
                // direction from isFavorite again.
                updateFavorites(
                    playlistName, playlistUrl, false
                )
            } else {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_favorite_blue_plin
                    )
                )
                updateFavorites(
                    playlistName, playlistUrl, true
                )
            }
        }


        val fileName = sharedPref.getString("FileNameSelectUndefinedRecentPlaylist", "")
        //Adapter
        val adapterPlaylistAllPlaylist = AllChannelsList?.let {
            PlaylistUrlRecentUndefinedListDialogAdapter(
                stickers = it,
                context = this,
                linOrCub = true,
                fileName = fileName!!
            )
        }
        // The adapter also receives a reference to this activity. The !! throws when
        // AllChannelsList is null, meaning startChannels found no "playlists" array.
        adapterPlaylistAllPlaylist!!.setPlaylistActivityURLPlayRecentUndefined(this)
        recyclerListPlayer.adapter = adapterPlaylistAllPlaylist
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerListPlayer.layoutManager = layoutManager

        // Scroll to the position selected
        val del = urlList!!.indexOf(UrlChannelsName)
        // del is -1 when the entry stored at start-up is not in urlList.
        recyclerListPlayer.scrollToPosition(del)
    }
    /**
     * Builds a fresh connection dialog on every call and stores it in DialogInternetConection,
     * replacing the earlier reference without dismissing that dialog; its Cancel row only closes
     * the dialog.
     */
    fun showDialog(context: Context) {
        DialogInternetConection = Dialog(context)
        DialogInternetConection!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogInternetConection!!.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // The dialog can also be closed with back or a tap outside it.
        DialogInternetConection!!.setCancelable(true)
        DialogInternetConection!!.setContentView(R.layout.dialog_internet)
        val body = DialogInternetConection!!.findViewById(R.id.Cancel) as LinearLayout
        DialogInternetConection!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        body.setOnClickListener {
            body.setAlpha(0.2f)
            body.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()

            DialogInternetConection!!.dismiss()

        }
        DialogInternetConection!!.show()

    }
    /**
     * Looks only at the active default network: false when there is none or when it reports itself
     * as not connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A network that reports itself as connected counts as available even if it has no working
        // internet access.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
    /**
     * Reads the playlist file named by FileNameSelectUndefinedRecentPlaylist from app storage. A
     * missing file gives null, and invalid JSON throws JSONException.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val fileName = sharedPref.getString("FileNameSelectUndefinedRecentPlaylist", "")
        // getString returns String?, so a null name gives a null file and the method returns null
        // instead of throwing.
        val file = fileName?.let { File(context.filesDir, it) }
        return if (file?.exists() == true) {
            JSONObject(file.readText())
        } else {
            null
        }
    }
    /**
     * Replaces the whole file named playlistName in filesDir with the object's JSON text;
     * updateFavorites passes back the object it read and edited, so the other keys in that file
     * are kept.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }

    /**
     * The recent list is stored in "recentUndefined" + FileNameSelectUndefinedRecentPlaylist +
     * dopFileNameSelectUndefinedRecentPlaylist. Example: "a" and "b" give "recentUndefinedab".
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        var sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val fileName = "recentUndefined${sharedPref.getString("FileNameSelectUndefinedRecentPlaylist", "")}${sharedPref.getString("dopFileNameSelectUndefinedRecentPlaylist", "")}"
        val file = File(context.filesDir, fileName)
        // A missing file gives null, so startChannels then leaves AllChannelsList null and urlList
        // empty.
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }
    /**
     * Index file named by dopFileNameSelectUndefinedRecentPlaylist. Its "playlists" array lists each
     * playlist file ("name") and the key of its channel array ("url").
     */
    fun readPlaylistFileFavorit(context: Context): JSONObject? {
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val fileName = sharedPref.getString("dopFileNameSelectUndefinedRecentPlaylist", "")
        // A missing index file gives null, and updateFavorites then changes nothing.
        val file = File(context.filesDir, fileName!!)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }
    /**
     * Same read as the other helpers but with the file name given directly; updateFavorites passes
     * the "name" of each index entry.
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
     * For each index entry, opens the playlist file it names and sets "favorites" to newValue on
     * the first channel in the array under its url key that matches both name and entry, then
     * writes that file back. Example: if files f1 and f2 both contain the channel, both are edited
     * and rewritten.
     */
    fun updateFavorites(name: String, entry: String, newValue: Boolean) {
        val context = this
        val recentChannelsJson = readPlaylistFileFavorit(context)
        val recentChannelsArray = recentChannelsJson?.optJSONArray("playlists")

        recentChannelsArray?.let { recentChannelsArray ->
            for (i in 0 until recentChannelsArray.length()) {
                val playlistObject = recentChannelsArray.getJSONObject(i)
                val playlistName = playlistObject.getString("name")
                val playlistEntry = playlistObject.getString("url")
                // A missing file or a missing key yields an empty array, so that entry is skipped.
                val existingChannelsJson =
                    readAllPlaylistsFileFavorit(context, playlistName)
                val existingChannelsArray =
                    existingChannelsJson?.optJSONArray(playlistEntry) ?: JSONArray()

                // The inner loop reuses the name i; the outer index is not needed once
                // playlistObject has been read.
                for (i in 0 until existingChannelsArray.length()) {
                    val channelItem = existingChannelsArray.getJSONObject(i)
                    if (channelItem.getString("name") == name && channelItem.getString("entry") == entry) {
                        // put changes the object inside existingChannelsJson, so writing that
                        // whole object back stores the new flag.
                        channelItem.put("favorites", newValue)
                        existingChannelsJson?.let {
                            writeAllPlaylistsFile(
                                context, playlistName, it
                            )
                        }
                        break
                    }
                }
            }
        }
    }
    /**
     * Rebuilds urlList from the recent file's "playlists" array in array order and points
     * AllChannelsList at that same array. It runs on every channel switch and every time the side
     * sheet opens, so later changes to the file show up then.
     */
    fun startChannels() {
        val context = this
        val channelsJson = readPlaylistFile(context)
        val channelsArray = channelsJson?.optJSONArray("playlists")
        val urlList = mutableListOf<String>()
        // Any item without "entry" or "name" makes getString throw JSONException and stops the
        // rebuild.
        channelsArray?.let {channelsArray->
            for (i in 0 until channelsArray.length()) {
                val channelObject = channelsArray.getJSONObject(i)
                val Entry = channelObject.getString("entry")
                println("DJJFJFJ ${channelObject.getString("name")} $Entry")
                urlList.add(Entry)
            }
        }
        // A missing file or array sets AllChannelsList to null while urlList becomes an empty
        // list, not null.
        AllChannelsList = channelsArray
        this.urlList = urlList
    }
    /**
     * Builds a new side sheet on each call and stores it in bottomSheetDialog, which
     * startChannelsSelect dismisses when a channel is switched. It reloads the lists, shows every
     * channel in a fresh adapter scrolled to the current entry, and filters them as the user
     * types.
     */
    private fun showRightSheet(context: Context) {
        bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog!!.setContentView(R.layout.dialog_layout_right)
        bottomSheetDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialog!!.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        // Access the bottom sheet view directly
        val bottomSheet = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)
        // A peek height equal to the whole display height makes the sheet open at full height
        // instead of partly collapsed.
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        // Set the peek height to the full screen height
        behavior.setPeekHeight(Resources.getSystem().displayMetrics.heightPixels)

        val mActivityRootView = bottomSheetDialog!!.findViewById<RecyclerView>(R.id.recyclerViewListChannels)
        val imageClose = bottomSheetDialog!!.findViewById<ImageView>(R.id.imageClose)
        val textTitle = bottomSheetDialog!!.findViewById<TextView>(R.id.textTitle)
        val editext = bottomSheetDialog!!.findViewById<android.widget.EditText>(R.id.SearchText)
        textTitle!!.text = getString(R.string.channels)
        editext!!.hint = getString(R.string.search_channel_hint)
        // Refreshes AllChannelsList and urlList before the adapter below is built from them.
        startChannels()
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        // These values are captured when the sheet opens; the close and cancel handlers check
        // favourite state for this channel, not for one chosen afterwards.
        val UrlChannelsName = sharedPref.getString("EntryPlaylistSelectUndefinedRecentPlaylist", "")
        val namePlaylist = sharedPref.getString("NamePlaylistSelectUndefinedRecentPlaylist", "")
        val fileName = sharedPref.getString("FileNameSelectUndefinedRecentPlaylist", "")
        // Declared var because the text watcher replaces it with a filtered adapter.
        var adapterPlaylistAllPlaylist: PlaylistUrlRecentUndefinedListDialogAdapter? = AllChannelsList?.let {
            PlaylistUrlRecentUndefinedListDialogAdapter(stickers = it, context = this, linOrCub = true, fileName = fileName!!)
        }
        adapterPlaylistAllPlaylist!!.setPlaylistActivityURLPlayRecentUndefined(this@PlaylistActivityURLPlayRecentUndefined)
        mActivityRootView?.adapter = adapterPlaylistAllPlaylist


        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        mActivityRootView?.layoutManager = layoutManager
        // del is -1 when the stored entry is missing from the freshly loaded urlList.
        val del = urlList!!.indexOf(UrlChannelsName)
        mActivityRootView?.scrollToPosition(del)

        // Closing the sheet refreshes the player's favourite icon from the favourites file,
        // because the icon is not updated while the sheet is open.
        imageClose?.setOnClickListener {
            bottomSheetDialog?.dismiss()
            val isFavoritesHome = isFavorite(namePlaylist!!, UrlChannelsName!!)
            if (isFavoritesHome) {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin)
                )
            } else {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol)
                )
            }
        }
        // Back or a tap outside the sheet cancels it and refreshes the favourite icon the same way
        // as the close button.
        bottomSheetDialog!!.setOnCancelListener {
            bottomSheetDialog?.dismiss()
            val isFavoritesHome = isFavorite(namePlaylist!!, UrlChannelsName!!)
            if (isFavoritesHome) {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin)
                )
            } else {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol)
                )
            }
        }
        // The keyboard action clears focus and hides the keyboard; the lambda returns the Boolean
        // from hideSoftInputFromWindow, so the action counts as handled only when the keyboard was
        // actually hidden.
        editext.setOnEditorActionListener { _, _, _ ->
            editext.clearFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editext.windowToken, 0)
        }
        editext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Filters on every edit by case-insensitive substring of "name", always over the full
            // AllChannelsList. Example: typing "news" keeps "World NEWS" and "News 24". Clearing
            // the field brings back every channel.
            override fun afterTextChanged(s: Editable?) {
                if (AllChannelsList != null) {
                    val filteredJsonArray = JSONArray()
                    for (i in 0 until AllChannelsList!!.length()) {
                        val jsonObject = AllChannelsList!!.getJSONObject(i)
                        val name = jsonObject.getString("name")
                        if (name.contains(s.toString(), ignoreCase = true)) {
                            filteredJsonArray.put(jsonObject)
                        }
                    }
                    // Each edit builds a new adapter and layout manager, so the scroll position is
                    // reset to the top of the filtered list.
                    adapterPlaylistAllPlaylist = PlaylistUrlRecentUndefinedListDialogAdapter(
                        stickers = filteredJsonArray,
                        context = this@PlaylistActivityURLPlayRecentUndefined,
                        linOrCub = true,
                        fileName = fileName!!
                    )
                    adapterPlaylistAllPlaylist!!.setPlaylistActivityURLPlayRecentUndefined(this@PlaylistActivityURLPlayRecentUndefined)
                    mActivityRootView?.adapter = adapterPlaylistAllPlaylist


                    layoutManager = LinearLayoutManager(this@PlaylistActivityURLPlayRecentUndefined)
                    layoutManager.orientation = RecyclerView.VERTICAL
                    mActivityRootView?.layoutManager = layoutManager
                }
            }
        })

        bottomSheetDialog!!.show()
    }
    /**
     * Switches playback to the channel stored in preferences: releases any previous player,
     * dismisses the side sheet, shows the spinner, reloads the lists, shows the stored name, then
     * builds, attaches and starts a new player for the stored entry. Callers must write the entry
     * and name keys first.
     */
    fun startChannelsSelect() {
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        // The isInitialized check covers the first call from onCreate, when no player has been
        // built yet.
        if (::player.isInitialized) {
            player?.release()
        }
        bottomSheetDialog?.dismiss()
        ProgressBar.visibility = View.VISIBLE
        val UrlChannelsName = sharedPref.getString("EntryPlaylistSelectUndefinedRecentPlaylist", "")
        val namePlaylist = sharedPref.getString("NamePlaylistSelectUndefinedRecentPlaylist", "")
        startChannels()
        // The stored name is shown at once; the READY handler may replace it with the name of the
        // item matching the playing URI.
        textNameChannelURL.text = namePlaylist
        // Create and initialize the player with the provided URL
        UrlChannelsName?.let {
            // A new player is built on every call, and the listener added below belongs only to
            // this instance.
            player = SimpleExoPlayer.Builder(this).build()
            val mediaItem = MediaItem.fromUri(it)
            player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // On READY the spinner hides, and the title, both preference keys and the
                    // favourite icon are resynced from the first item whose entry equals the
                    // string form of the playing URI; without a match they stay as they were.
                    if (playbackState == Player.STATE_READY) {
                        ProgressBar.visibility = View.GONE
                        val uri = player.currentMediaItem?.playbackProperties?.uri

                        // Получить данные массива
                        val filteredJsonArray = AllChannelsList

                        // Iterate over each element of the array
                        for (j in 0 until AllChannelsList!!.length()) {
                            val itemObject = filteredJsonArray!!.getJSONObject(j)
                            val url = itemObject.getString("entry")
                            if ("$uri" == url) {
                                textNameChannelURL.text = itemObject.getString("name")
                                sharedPref.edit().putString(
                                    "EntryPlaylistSelectUndefinedRecentPlaylist", itemObject.getString("entry")
                                ).apply()
                                sharedPref.edit().putString(
                                    "NamePlaylistSelectUndefinedRecentPlaylist", itemObject.getString("name")
                                ).apply()

                                if (isFavorite(itemObject.getString("name"), itemObject.getString("entry"))) {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this@PlaylistActivityURLPlayRecentUndefined, R.drawable.ic_favorite_blue_plin
                                        )
                                    )
                                } else {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this@PlaylistActivityURLPlayRecentUndefined, R.drawable.ic_favorite_blue_gol
                                        )
                                    )
                                }
                                break
                            }
                        }
                    } else if (playbackState == Player.STATE_ENDED) {
                        // When a stream ends, the same MediaItem is set, prepared and started
                        // again, so playback restarts from the same URL instead of stopping.
                        ProgressBar.visibility = View.VISIBLE
                        player.setMediaItem(mediaItem)
                        player.prepare()
                        player.playWhenReady = true
                    }
                }

                // Acts only in the ready state: paused shows the play icon and lets the screen
                // turn off, playing shows the pause icon and keeps the screen on. Buffering and
                // idle states change neither.
                override fun onPlayerStateChanged(
                    playWhenReady: Boolean, playbackState: Int
                ) {
                    if (!playWhenReady && playbackState == Player.STATE_READY) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        imageVideoPlay.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayRecentUndefined, R.drawable.ic_play))
                    } else if (playWhenReady && playbackState == Player.STATE_READY) {
                        imageVideoPlay.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayRecentUndefined, R.drawable.ic_pause))
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }


                // An HTTP 302 response retries the same item through a ProgressiveMediaSource
                // whose HTTP source allows redirects between http and https. Every other HTTP code
                // and every non-HTTP error shows the connection dialog when offline, or the
                // video-error dialog otherwise.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    val cause = error.cause
                    if (cause is HttpDataSource.InvalidResponseCodeException) {
                        val responseCode = cause.responseCode
                        if (responseCode == 302) {
                            // Обработка перенаправления
                            // Создаем DataSource.Factory, который позволяет перенаправление
                            val dataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)

                            // Создаем DefaultDataSourceFactory, который использует DefaultHttpDataSource.Factory
                            val defaultDataSourceFactory = DefaultDataSourceFactory(this@PlaylistActivityURLPlayRecentUndefined, null, dataSourceFactory)

                            // Создаем ProgressiveMediaSource с новым DefaultDataSourceFactory
                            val mediaSourceNew = ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(mediaItem)
                            // setMediaSource replaces the earlier media item, and prepare plus
                            // playWhenReady start the retry straight away.
                            player.setMediaSource(mediaSourceNew)
                            player.prepare()
                            player.playWhenReady = true
                        } else {
                            // The network check decides which dialog explains the failure.
                            if (!isNetworkAvailable(this@PlaylistActivityURLPlayRecentUndefined)) {
                                showDialog(this@PlaylistActivityURLPlayRecentUndefined)
                            } else {
                                showDialogVideoError(this@PlaylistActivityURLPlayRecentUndefined)
                            }
                        }
                    } else {
                        // Обработка других ошибок

                        if (!isNetworkAvailable(this@PlaylistActivityURLPlayRecentUndefined)) {
                            showDialog(this@PlaylistActivityURLPlayRecentUndefined)
                        } else {
                            showDialogVideoError(this@PlaylistActivityURLPlayRecentUndefined)
                        }
                    }
                }
            })

            // The player is attached to the view before the media is set and prepared;
            // playWhenReady starts playback as soon as the media is ready.
            playerView.setPlayer(player)
            player.setMediaItem(mediaItem)
            player!!.prepare()
            player!!.playWhenReady = true

        }
    }
    /**
     * Shows an error dialog with two rows: Cancel closes both the dialog and the activity, and the
     * other row retries by stepping to the next or previous channel with the same checks as the
     * toolbar buttons.
     */
    fun showDialogVideoError(context: Context) {
        bottomSheetDialogVideo = Dialog(context)
        bottomSheetDialogVideo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialogVideo!!.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        bottomSheetDialogVideo!!.setCancelable(true)
        bottomSheetDialogVideo!!.setContentView(R.layout.dialog_bottom_video_error)
        val body = bottomSheetDialogVideo!!.findViewById(R.id.Cancel) as LinearLayout
        val body2 = bottomSheetDialogVideo!!.findViewById(R.id.next_video) as LinearLayout
        val dialogText = bottomSheetDialogVideo!!.findViewById(R.id.textNext) as TextView
        val dialogImageNext = bottomSheetDialogVideo!!.findViewById(R.id.ImageNext) as ImageView
        val dialogImagePrev = bottomSheetDialogVideo!!.findViewById(R.id.ImagePrev) as ImageView
        // Kept in a field so onConfigurationChanged can resize this row while the dialog is open.
        linearLayout6 = bottomSheetDialogVideo!!.findViewById(R.id.linearLayout6) as LinearLayout
        // The row is 460 dp wide in landscape and full width in portrait; any other orientation
        // value leaves the layout width as inflated.
        val orientation = resources.configuration.orientation
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // Ландшафтная ориентация экрана
                linearLayout6!!.layoutParams.width = dpToPx(460)
                linearLayout6!!.setLayoutParams(linearLayout6!!.layoutParams)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                linearLayout6!!.layoutParams.width = MATCH_PARENT
                linearLayout6!!.setLayoutParams(linearLayout6!!.layoutParams)
            }
        }
        bottomSheetDialogVideo!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window spans the screen width and wraps its content's height.
        bottomSheetDialogVideo!!.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        body.setOnClickListener {
            body.setAlpha(0.2f)
            body.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()
            // Cancel ends the activity, not just the dialog.
            bottomSheetDialogVideo!!.dismiss()
            finish()
        }
        // With a single channel there is nowhere to step, so the retry row is hidden; INVISIBLE
        // keeps its space in the dialog.
        if (urlList!!.size == 1) {
            body2.visibility = View.INVISIBLE
        }
        var sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val currentChannelUrl =
            sharedPref.getString("EntryPlaylistSelectUndefinedRecentPlaylist", "")
        if (currentChannelUrl != null) {
            // The last entry or an entry not in the list turns NextButton off, then the first
            // entry or one not in the list turns it on, and the second check wins. Example with
            // five entries: index 4 gives previous, index 0 gives next, index 2 keeps the last
            // direction, and -1 ends as next.
            val currentIndex = urlList!!.indexOf(currentChannelUrl)
            if (currentIndex == -1 || currentIndex + 1 >= urlList!!.size) {
                NextButton = false
            }
            if (currentIndex <= 0) {
                NextButton= true
            }
        }
        // The text and arrow follow the final direction: next_channel with the next arrow, or
        // prev_channel with the previous arrow.
        if (NextButton) {
            dialogText.text = context.getString(R.string.next_channel)
            dialogImageNext.visibility = View.VISIBLE
            dialogImagePrev.visibility = View.GONE
        } else {
            dialogText.text = context.getString(R.string.prev_channel)
            dialogImageNext.visibility = View.GONE
            dialogImagePrev.visibility = View.VISIBLE
        }
        body2.setOnClickListener {
            body2.setAlpha(0.2f)
            body2.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()
            bottomSheetDialogVideo!!.dismiss()
            // The retry repeats the toolbar logic for the chosen direction, including the offline
            // check, and for next the player_next count is raised as well.
            if (NextButton) {
                val isConnected = isNetworkAvailable(this)
                if (!isConnected) {
                    showDialog(this)
                } else {
                    // As on the next button, playNextCount holds the value before the increment.
                    var playNextCount = sharedPref.getInt("player_next", 0).apply {
                        sharedPref.edit().putInt("player_next", this + 1).apply()
                    }
                    val currentChannelUrl = sharedPref.getString("EntryPlaylistSelectUndefinedRecentPlaylist", "")
                    if (currentChannelUrl != null) {
                        val currentIndex = urlList!!.indexOf(currentChannelUrl)
                        if (currentIndex != -1 && currentIndex + 1 < urlList!!.size) {
                            if (::player.isInitialized) {
                                player?.release()
                            }
                            NextButton= true
                            ProgressBar.visibility = View.VISIBLE
                            imageFavoriteUrl.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this, R.drawable.ic_favorite_blue_gol
                                )
                            )
                            val nextChannelUrl = urlList!![currentIndex + 1]
                            val filteredJsonArray = AllChannelsList
                            for (j in 0 until AllChannelsList!!.length()) {
                                val itemObject = filteredJsonArray!!.getJSONObject(j)

                                if (nextChannelUrl == itemObject.getString("entry")) {
                                    textNameChannelURL.text = itemObject.getString("name")
                                    sharedPref.edit().putString("EntryPlaylistSelectUndefinedRecentPlaylist", itemObject.getString("entry")).apply()
                                    sharedPref.edit().putString("NamePlaylistSelectUndefinedRecentPlaylist", itemObject.getString("name")).apply()

                                    if (isFavorite(itemObject.getString("name"), itemObject.getString("entry"))) {
                                        imageFavoriteUrl.setImageDrawable(
                                            ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin) )
                                    } else {
                                        imageFavoriteUrl.setImageDrawable(
                                            ContextCompat.getDrawable( this, R.drawable.ic_favorite_blue_gol) )
                                    }
                                    startChannelsSelect()
                                    break
                                }
                            }
                        }
                    }
                }
            } else {
                val isConnected = isNetworkAvailable(this)
                if (!isConnected) {
                    showDialog(this)
                } else {
                    var currentChannelUrl = sharedPref.getString("EntryPlaylistSelectUndefinedRecentPlaylist", "")
                    if (currentChannelUrl != null) {
                        val currentIndex = urlList!!.indexOf(currentChannelUrl)
                        // Stepping back requires index 1 or later, the same rule as the previous
                        // button.
                        if (currentIndex > 0) {
                            if (::player.isInitialized) {
                                player?.release()
                            }
                            NextButton= false
                            ProgressBar.visibility = View.VISIBLE
                            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))
                            val previousChannelUrl = urlList!![currentIndex - 1]
                            val filteredJsonArray = AllChannelsList
                            for (k in 0 until AllChannelsList!!.length()) {
                                val itemObject = filteredJsonArray!!.getJSONObject(k)
                                if (previousChannelUrl == itemObject.getString("entry")) {
                                    textNameChannelURL.text = itemObject.getString("name")
                                    sharedPref.edit().putString("EntryPlaylistSelectUndefinedRecentPlaylist", itemObject.getString("entry")).apply()
                                    sharedPref.edit().putString("NamePlaylistSelectUndefinedRecentPlaylist", itemObject.getString("name")).apply()
                                    if (isFavorite(itemObject.getString("name"), itemObject.getString("entry"))) {
                                        imageFavoriteUrl.setImageDrawable(
                                            ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin) )
                                    } else {
                                        imageFavoriteUrl.setImageDrawable(
                                            ContextCompat.getDrawable( this, R.drawable.ic_favorite_blue_gol) )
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
     * Keeps the error dialog's row at 460 dp in landscape and at full width in portrait while the
     * dialog exists; the ?. calls do nothing before the first error dialog.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Установка дополнительных свойств по изменению ориентации
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearLayout6?.layoutParams?.width = dpToPx(460)

            linearLayout6?.setLayoutParams(linearLayout6?.layoutParams)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearLayout6?.layoutParams?.width = MATCH_PARENT

            linearLayout6?.setLayoutParams(linearLayout6?.layoutParams)
        }
    }
    /**
     * Converts with the display density and drops the fraction: 460 dp at density 2.0 gives 920
     * px, and at 1.5 gives 690 px.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
        ).toInt()
    }
    /**
     * Maps the slider directly to STREAM_MUSIC volume steps, from 0 up to the stream's maximum,
     * and starts it at the current volume.
     */
    private fun setUpSeekBar(seek_bar: SeekBar) {
        val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        seek_bar.max = audio.getStreamMaxVolume(STREAM_MUSIC)
        seek_bar.progress = audio.getStreamVolume(STREAM_MUSIC)
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Every progress change, including ones the receiver below makes in code, sets the
                // volume; flags 0 means no system volume panel appears.
                audio.setStreamVolume(STREAM_MUSIC, progress, 0)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Keep the seek bar in sync with volume changes made outside the app
        val volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                seek_bar.progress = audio.getStreamVolume(STREAM_MUSIC)
            }
        }
        // The receiver copies volume changes made elsewhere into the slider. setUpSeekBar runs
        // once per onCreate, so there is a single registration for onDestroy to remove.
        registerReceiver(
            volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        )
        volumeReceiverRegistered = volumeReceiver
    }
    /**
     * Runs from onCreate and again from every onResume, so the slider picks up brightness changed
     * elsewhere and the permission prompt can appear once more after the user returns from the
     * settings screen. Each run replaces the slider listener and swaps the previous observer for
     * the new one, so one observer stays registered.
     */
    private fun setUpSeekBarLum(seek_bar: SeekBar) {

        val cResolver = contentResolver
        val window = this@PlaylistActivityURLPlayRecentUndefined.window
        val SETTINGS_BRIGHTNESS = Settings.System.SCREEN_BRIGHTNESS
        val brightnessUri: Uri = Settings.System.getUriFor(SETTINGS_BRIGHTNESS)
        // Set the max brightness

        seek_bar.max = 255
        // Reads system brightness on the 0–255 scale used by the slider; if the setting is
        // missing, the slider keeps its old position.
        try {
            // Get the current system brightness
            val brightness: Int = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
            // Only printed: 128 gives 128 / 255 * 100 = 50.19, truncated to 50.
            val percentage = (brightness / 255.0f * 100).toInt()
            println("FJFKsdcsdf $brightness $percentage")
            seek_bar.setProgress(brightness)
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("Error", "Cannot access system brightness")
            e.printStackTrace()
        }

        // Seekbar listener to change the brightness
        var settingsRequested = false
        // The listener is attached after the initial setProgress, so on the first run loading the
        // current value does not write it back.
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            // With write permission, each change goes to the system setting and to this window,
            // the window taking progress / 255. Example: 128 sets screenBrightness to about 0.50.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Check if the application can modify system settings
                if (Settings.System.canWrite(applicationContext)) {
                    // Save the new brightness to the settings
                    println("DFFJFGJ $progress")
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, progress)

                    // Adjust the brightness dynamically for the current window
                    val layoutParams = window.attributes
                    layoutParams.screenBrightness = progress / 255.0f
                    window.attributes = layoutParams
                } else if (fromUser && !settingsRequested) {
                    // Without write permission, only the first change the user makes after setup
                    // opens the write-settings screen for this package; the flag keeps further
                    // drags from opening it again.
                    settingsRequested = true
                    // Prompt the user to enable modification of settings
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:" + packageName)
                    startActivity(intent)
                }
            }
        })

        // Listener to detect brightness changes
        val handler = Handler()
        // Handler() uses the looper of the calling thread, the main thread here, so onChange may
        // update the slider directly.
        val brightnessObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                if (uri == brightnessUri) {
                    seek_bar.progress = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
                }
            }
        }
        // Unregisters the observer from the previous run before registering the new one, so
        // repeated onResume calls do not stack observers.
        brightnessObserverRegistered?.let { cResolver.unregisterContentObserver(it) }
        cResolver.registerContentObserver(
            brightnessUri, true,
            brightnessObserver
        )
        brightnessObserverRegistered = brightnessObserver
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean, newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Entering picture-in-picture hides the controls and the inline list and sets player
        // volume to full. Leaving it shows the controls again and resets the list icon, while the
        // list itself stays hidden.
        if (isInPictureInPictureMode) {
            CustomControllerLayout.visibility = View.GONE
            recyclerListPlayer.visibility = View.GONE
            player!!.volume = 1F
        } else {
            // Возвращение из PiP
            CustomControllerLayout.visibility = View.VISIBLE
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }
    }
    override fun onPause() {
        super.onPause()
        // Pauses only outside picture-in-picture, so playback continues in the small window.
        if (!isInPictureInPictureMode) {
            player!!.pause()

        }
    }

    override fun onResume() {
        super.onResume()

        // Uses player directly, which onCreate has already built through startChannelsSelect
        // before the first onResume.
        player!!.volume = 1F
        setUpSeekBarLum(seek_bar_brightness)
        // Sets the timer icon from SleepTimer.isStop: true shows icon_sleep_timer_play, false
        // shows icon_sleep_timer.
        val isStop = SleepTimer.getInstance(this).isStop
        if (isStop) {
            imageSleepTimer.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_sleep_timer_play
                )
            )
        } else {
            imageSleepTimer.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_sleep_timer
                )
            )
        }

    }

    /**
     * Stopping while in picture-in-picture finishes the activity and removes its task from
     * recents.
     */
    override fun onStop() {
        super.onStop()
        if (isInPictureInPictureMode) {
            finishAndRemoveTask()
        }
    }

    /**
     * Releases the player if one was built, then removes every registration made during setup and
     * nulls the fields that held them.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::player.isInitialized) {
            player?.release()
        }
        // This single call removes the receiver for all three actions registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        volumeReceiverRegistered?.let { unregisterReceiver(it) }
        volumeReceiverRegistered = null
        brightnessObserverRegistered?.let { contentResolver.unregisterContentObserver(it) }
        brightnessObserverRegistered = null
    }
    /**
     * FINISH_ACTION always closes the activity and its task. FINISH_SLEEP_TIMER pauses playback
     * and closes the activity, first changing the icon when the timer is still running.
     * FINISH_LISNII_ACTIVITY closes only outside picture-in-picture, so a PiP window outlives it.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == FINISH_ACTION) {
                finish()
                finishAndRemoveTask()
            } else if (intent.action == FINISH_SLEEP_TIMER) {
                // The icon is changed only when SleepTimer reports that it has not stopped.
                val isStop = SleepTimer.getInstance(context).isStop
                if (!isStop) {
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.icon_sleep_timer
                        )
                    )
                }
                player.pause()
                finish()
            } else if (intent.action == FINISH_LISNII_ACTIVITY) {
                // Checks this activity's PiP state, not the context passed to onReceive.
                if (!this@PlaylistActivityURLPlayRecentUndefined.isInPictureInPictureMode) {
                    finish()
                    finishAndRemoveTask()
                }
            }
        }
    }
    /**
     * Looks the channel up in the file named by FileNameSelectUndefinedRecentPlaylist, under the
     * array keyed by UrlPlaySelectUndefinedRecentPlaylist. This file and key differ from those
     * updateFavorites writes. The first item matching both name and entry decides the result.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {

        val recentChannelsJson = readAllPlaylistsFile(this)
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val urlRecentUndefined = sharedPref.getString("UrlPlaySelectUndefinedRecentPlaylist", "")
        // A missing file or missing key gives an empty array, and the method returns false.
        val recentChannelsArray = recentChannelsJson?.optJSONArray(urlRecentUndefined) ?: JSONArray()

        for (i in 0 until recentChannelsArray.length()) {
            val channelItem = recentChannelsArray.getJSONObject(i)
            if (channelItem.getString("name") == itemName && channelItem.getString("entry") == entry) {
                // A matching item without a "favorites" field makes getBoolean throw
                // JSONException.
                return channelItem.getBoolean("favorites")
            }
        }
        return false
    }
}
