/*
 * Plays one stream URL, handed over in the launching Intent, with ExoPlayer and lays custom
 * controls over it for resizing, locking, a sleep timer, picture-in-picture, volume and system
 * brightness. onCreate finds the views, wires the click handlers, builds the player and starts
 * playback, or finishes at once when no "EntryPlaylist" extra is present. A Player.Listener drives
 * the spinner, the play/pause icon and the keep-screen-on flag, restarts the item when it ends,
 * and sends errors either to a redirect retry or to one of two dialogs. Three local broadcast
 * actions let other screens close or pause this one, while a system volume broadcast and a
 * brightness ContentObserver keep the two seek bars in step with outside changes. onDestroy
 * releases the player and unregisters all three listeners.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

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
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_SLEEP_TIMER

/**
 * Most view fields are lateinit and get their values in onCreate; player is built only when the
 * URL extra exists, which is why onDestroy checks isInitialized before releasing it.
 */
class ActivityURLPlay : AppCompatActivity() {
    private lateinit var playerView: PlayerView
    private lateinit var imageClose: ImageView
    private lateinit var imageFavoriteUrl: ImageView
    private lateinit var textNameChannelURL: TextView
    private lateinit var ProgressBar: ProgressBar
    private lateinit var CustomControllerLayout: ConstraintLayout
    private lateinit var imageList: ImageView
    private lateinit var imageLock: ImageView
    private lateinit var imageResize: ImageView
    /**
     * Replaced by a new Dialog on every showDialogVideoError call, so this field only ever refers
     * to the most recent error dialog.
     */
    private lateinit var bottomSheetDialogVideo: Dialog
    /**
     * Same pattern as the video dialog: showDialog creates a fresh Dialog each time and overwrites
     * this reference.
     */
    private lateinit var DialogInternetConection: Dialog
    /**
     * Nullable because it only exists once the video-error dialog has been built;
     * onConfigurationChanged uses safe calls, so a rotation before any error does nothing.
     */
    private var linearLayout6: LinearLayout? = null
    private lateinit var player: SimpleExoPlayer
    private lateinit var imageSound: ImageView
    private lateinit var ImageLum: ImageView
    private lateinit var seek_bar_sound: SeekBar
    private lateinit var seek_bar_brightness: SeekBar
    private lateinit var imageScreenOrientation: ImageView
    private lateinit var linearLayoutTopMenu: LinearLayout
    private lateinit var linearLayoutCenterMenu: LinearLayout
    private lateinit var layoutBlocked: LinearLayout
    private lateinit var imageVideoPlay: ImageView
    private lateinit var imageSleepTimer: ImageView
    var FileName: String? = null
    var shouldMute: Boolean = false  // Flag to track the mute state
    /**
     * Kept so onDestroy can unregister the volume receiver that setUpSeekBar creates.
     */
    private var volumeChangeReceiver: BroadcastReceiver? = null
    /**
     * Holds the current brightness observer so that setUpSeekBarLum, which runs again on every
     * onResume, can swap out the old one and onDestroy can unregister the last one.
     */
    private var brightnessSettingsObserver: ContentObserver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Sticky immersive mode hides the navigation bar; a swipe shows it only briefly before it
        // hides again.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        setContentView(R.layout.activity_urlplay)
        applyEdgeToEdgeInsets(R.id.root_container)

        playerView = findViewById(R.id.player_view)
        imageClose = findViewById(R.id.imageClose)
        imageFavoriteUrl = findViewById(R.id.imageFavoriteUrl)
        textNameChannelURL = findViewById(R.id.textNameChannelURL)
        ProgressBar = findViewById(R.id.progressBar)
        imageScreenOrientation = findViewById(R.id.imageScreenOrientation)
        imageList = findViewById(R.id.imageList)
        // The spinner stays visible until the listener sees STATE_READY; the favorite and list
        // icons are hidden for this URL-only screen.
        ProgressBar.visibility = View.VISIBLE
        imageFavoriteUrl.visibility = View.INVISIBLE
        imageList.visibility = View.INVISIBLE
        imageLock = findViewById(R.id.imageLock)
        linearLayoutTopMenu = findViewById(R.id.linearLayoutTopMenu)
        linearLayoutCenterMenu = findViewById(R.id.linearLayoutCenterMenu)
        layoutBlocked = findViewById(R.id.layoutBlocked)
        imageSleepTimer = findViewById(R.id.imageSleepTimer)
        seek_bar_brightness = findViewById(R.id.seek_bar_brightness)
        seek_bar_sound = findViewById(R.id.seek_bar_sound)
        ImageLum = findViewById(R.id.ImageLum)
        imageSound = findViewById(R.id.imageSound)
        // Both seek bars must be found before their setup runs, because each setup reads and
        // writes the bar's max and progress right away.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)
        imageVideoPlay = findViewById(R.id.imageVideoPlay)
        imageResize = findViewById(R.id.imageResize)
        CustomControllerLayout = findViewById(R.id.CustomControllerLayout)
        val layoutClick: LinearLayout = findViewById(R.id.layoutClick)
        // ref drives the resize cycle. Taps 1 to 4 apply fill, 16:9, 16:10 and 4:3 in turn, each
        // incrementing ref; on the fifth tap ref is 5, so the else branch picks fit with no forced
        // ratio and puts ref back to 1.
        var ref = 1

        // The cast assumes the layout places PlayerView directly inside an AspectRatioFrameLayout;
        // the forced ratios are set on that parent, while resizeMode is set on the PlayerView
        // itself.
        val aspectRatioFrameLayout = playerView.parent as AspectRatioFrameLayout
        imageResize.setOnClickListener {
            imageResize.alpha = 0.2f
            imageResize.animate().apply {
                setInterpolator(LinearInterpolator())
                duration = 200
                alpha(1f)
                startDelay = 200
            }.start()
            when (ref) {
                1 -> {
                    aspectRatioFrameLayout.setAspectRatio(0f) // Reset aspect ratio
                    playerView.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FILL // Stretch to fill
                    ref++
                }

                2 -> {
                    playerView.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    aspectRatioFrameLayout.setAspectRatio(16f / 9f) // Set 16:9 aspect ratio
                    ref++
                }

                3 -> {
                    playerView.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    aspectRatioFrameLayout.setAspectRatio(16f / 10f) // Set 16:10 aspect ratio
                    ref++
                }

                4 -> {
                    playerView.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    aspectRatioFrameLayout.setAspectRatio(4f / 3f) // Set 4:3 aspect ratio
                    ref++
                }

                else -> {
                    aspectRatioFrameLayout.setAspectRatio(0f) // Reset aspect ratio
                    playerView.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    ref = 1
                }
            }
            // Reattaches the same player after the mode change; this handler reads the lateinit
            // player, so it relies on playback having been set up.
            playerView.player = player
        }
        // ref1 is the lock flag. While it is true, taps on layoutClick only toggle the lock
        // overlay; while it is false they toggle the custom controller instead.
        var ref1 = false
        layoutClick.setOnClickListener {
            if (ref1) {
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
        // Locking hides the controller, shows the blocked overlay and sets ref1, so further taps
        // on the screen only affect that overlay.
        imageLock.setOnClickListener {
            imageLock.alpha = 0.2f
            imageLock.animate().apply {
                setInterpolator(LinearInterpolator())
                duration = 200
                alpha(1f)
                startDelay = 200

            }.start()
            CustomControllerLayout.visibility = View.INVISIBLE
            layoutBlocked.visibility = View.VISIBLE
            ref1 = true
        }
        // Tapping the overlay unlocks: ref1 is cleared, the controller comes back, and the list
        // icon is reset to its blue-background drawable.
        layoutBlocked.setOnClickListener {
            layoutBlocked.alpha = 0.2f
            layoutBlocked.animate().apply {
                setInterpolator(LinearInterpolator())
                duration = 200
                alpha(1f)
                startDelay = 200

            }.start()
            ref1 = false
            CustomControllerLayout.visibility = View.VISIBLE
            layoutBlocked.visibility = View.INVISIBLE
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                this,
                R.drawable.ic_format_list_bulleted_blue_bg
            )
            )


        }
        // Only starts or pauses playback; the play/pause icon is swapped later by the listener's
        // onPlayerStateChanged once the state settles.
        imageVideoPlay.setOnClickListener {
            if (player.isPlaying) {
                player.pause()
            } else {
                player.play()
            }
        }

        // EntryPlaylist is the stream URL and NamePlaylist the title shown on screen; both may be
        // null, and a null URL ends the activity further down.
        val EntryPlaylist = intent?.getStringExtra("EntryPlaylist")
        val NamePlaylist = intent?.getStringExtra("NamePlaylist")
        FileName = intent.getStringExtra("FileName")
        imageFavoriteUrl.visibility = View.INVISIBLE
        imageList.visibility = View.INVISIBLE
        // Register the BroadcastReceiver locally to listen for the finish action
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter(FINISH_ACTION))
        // The same receiver is registered under three actions and branches on intent.action in
        // onReceive; the single unregisterReceiver call in onDestroy removes all three
        // registrations.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter(FINISH_SLEEP_TIMER))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter(FINISH_LISNII_ACTIVITY))
        // The picker callbacks start and stop this SleepTimer instance; the receiver and onResume
        // fetch it again through getInstance to read isStop.
        val countDownTimerManager = SleepTimer.getInstance(this)
        // Create the custom picker
        val myTimePicker = MyTimePicker(this)
        // The picker is created once and reused; its style, cancelability and both callbacks are
        // set again on every tap before it is shown.
        imageSleepTimer.setOnClickListener {
            imageSleepTimer.alpha = 0.2f
            imageSleepTimer.animate().apply {
                setInterpolator(LinearInterpolator())
                duration = 200
                alpha(1f)
                startDelay = 0

            }.start()
            myTimePicker.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomDialog)
            myTimePicker.setCancelable(false)
            // Set up the listener
            myTimePicker.setOnTimeSetOption { hours, minutes, seconds ->
                if (hours == 0 && minutes == 0 && seconds == 0) {
                    // An all-zero choice stops the timer and shows the idle icon. Any other value
                    // is set and started: for example 0 h 30 m 0 s calls setTime(0, 30, 0) and
                    // then startTimer, and the icon changes to icon_sleep_timer_play.
                    countDownTimerManager.stopTimer()
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer
                        )
                    )
                } else {
                    countDownTimerManager.setTime(hours, minutes, seconds)
                    countDownTimerManager.startTimer()
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer_play
                        )
                    )
                }
            }
            // The picker reports a Boolean on cancel; true shows the running-timer icon and false
            // the idle one.
            myTimePicker.setOnCancelOption {
                println("SleepTimerDRDD7 $it")
                if (it) {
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
            myTimePicker.show(supportFragmentManager, "bg_list_favorites")
        }
        // A null NamePlaylist leaves the title view empty.
        textNameChannelURL.text = NamePlaylist
        imageScreenOrientation.setOnClickListener {

            imageScreenOrientation.alpha = 0.2f
            imageScreenOrientation.animate().apply {
                setInterpolator(LinearInterpolator())
                duration = 200
                alpha(1f)
                startDelay = 200

            }.start()
            // Even though the view is named for orientation, this button enters
            // picture-in-picture; onPause, onStop, onPictureInPictureModeChanged and the receiver
            // all change their behavior while in that mode.
            enterPictureInPictureMode()
        }
        // Without a URL the player is never built and the activity finishes; later lifecycle
        // callbacks still run until it is destroyed.
        if (EntryPlaylist != null) {
            try {
                // Create a new player
                player = SimpleExoPlayer.Builder(this)
                    .build()
                // The captured mediaItem is reused both to restart at STATE_ENDED and to build the
                // redirect retry source.
                val mediaItem = MediaItem.fromUri(EntryPlaylist)
                // Add listener to detect when playback has completed
                val listener = object : Player.Listener {
                    // READY hides the spinner. ENDED shows it again and reloads and replays the
                    // same item, so a stream that ends reconnects instead of stopping.
                    override fun onPlaybackStateChanged(state: Int) {
                        when (state) {
                            com.google.android.exoplayer2.Player.STATE_READY -> {
                                ProgressBar.visibility = View.GONE
                            }

                            com.google.android.exoplayer2.Player.STATE_ENDED -> {
                                ProgressBar.visibility = View.VISIBLE
                                player.setMediaItem(mediaItem)
                                player.prepare()
                                player.setPlayWhenReady(true) // Start buffering when ready
                            }

                        }
                    }

                    // Only an InvalidResponseCodeException carrying 302 triggers a retry. Every
                    // other error shows the connection dialog when no network is active, or else
                    // the video-error dialog, which also pauses the player.
                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        val cause = error.cause
                        if (cause is HttpDataSource.InvalidResponseCodeException) {
                            // Handle HTTP 302 status here
                            val responseCode = cause.responseCode
                            if (responseCode == 302) {
                                // Create new DataSource.Factory with redirection support
                                val dataSourceFactory =
                                    DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(
                                        true
                                    )

                                // Combine with DefaultDataSourceFactory
                                val dataSourceFactory2 =
                                    DefaultDataSourceFactory(
                                        this@ActivityURLPlay,
                                        null,
                                        dataSourceFactory
                                    )
                                // The redirect-enabled HTTP factory is wrapped in
                                // DefaultDataSourceFactory so that file, asset and content URIs
                                // still resolve; setMediaSource then replaces the current item
                                // with this source.
                                val mediaSource =
                                    ProgressiveMediaSource.Factory(
                                        dataSourceFactory2
                                    )
                                        .createMediaSource(mediaItem)
                                // Reload the media source with new redirection support
                                player.setMediaSource(mediaSource)
                                // If the retried request fails with 302 again, this same branch
                                // rebuilds the source and prepares once more.
                                player.prepare()
                                player.setPlayWhenReady(true)
                            } else {
                                if (!isNetworkAvailable(this@ActivityURLPlay)) {
                                    showDialog(this@ActivityURLPlay)
                                } else {
                                    showDialogVideoError(this@ActivityURLPlay)
                                }
                            }
                        } else {
                            if (!isNetworkAvailable(this@ActivityURLPlay)) {
                                showDialog(this@ActivityURLPlay)
                            } else {
                                showDialogVideoError(this@ActivityURLPlay)
                            }
                        }
                    }

                    // Paused and ready shows the play icon and lets the screen sleep; playing and
                    // ready shows the pause icon and keeps the screen on. Buffering, idle and
                    // ended leave both the icon and the flag unchanged.
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        when {
                            // Player is ready but paused
                            !playWhenReady && playbackState == Player.STATE_READY -> {
                                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                imageVideoPlay.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        this@ActivityURLPlay,
                                        R.drawable.ic_play
                                    )
                                )
                            }
                            // Player is ready to play and playback starts automatically
                            playWhenReady && playbackState == Player.STATE_READY -> {
                                imageVideoPlay.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        this@ActivityURLPlay,
                                        R.drawable.ic_pause
                                    )
                                )
                                window.addFlags(
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                )
                            }
                        }
                    }
                }
                // Set the listener to the player
                player.addListener(listener)
                // The listener is attached and the view bound before prepare, so the first READY
                // event reaches the spinner and the icon.
                playerView.player = player

                player.setMediaItem(mediaItem)
                player.prepare()
                player.setPlayWhenReady(true) // Start buffering when ready
            } catch (e: NullPointerException) {
                Log.e("Error", "Cannot access system brightness")
                e.printStackTrace()
                finish()
            }
        } else {
            finish()
        }

        imageClose.setOnClickListener {
            finish()
        }
        imageFavoriteUrl.setOnClickListener {
            // Only prints the current item's URI; the safe-call chain prints null when there is no
            // current item or no local configuration.
            val currentMediaItem = player.currentMediaItem
            val currentMediaUri = currentMediaItem?.localConfiguration?.uri
            println("currentMediaUri $currentMediaUri")
        }

    }

    /**
     * Builds a fresh, cancelable error dialog. Its Cancel button dismisses it and finishes the
     * activity, and the next_video row is hidden. The dialog's linearLayout6 is stored so that
     * onConfigurationChanged can resize it later.
     */
    fun showDialogVideoError(context: Context) {
        bottomSheetDialogVideo = Dialog(context)
        bottomSheetDialogVideo.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialogVideo.window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        bottomSheetDialogVideo.setCancelable(true)
        bottomSheetDialogVideo.setContentView(R.layout.dialog_bottom_video_error)
        val buttonCancel: LinearLayout = bottomSheetDialogVideo.findViewById(R.id.Cancel)
        val imageBack: LinearLayout = bottomSheetDialogVideo.findViewById(R.id.next_video)
        val textNext: TextView = bottomSheetDialogVideo.findViewById(R.id.textNext)
        linearLayout6 = bottomSheetDialogVideo.findViewById(R.id.linearLayout6)
        // Orientations other than portrait and landscape leave the width as the layout defines it.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // Adjust layout for portrait orientation
                linearLayout6!!.layoutParams = linearLayout6!!.layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                // Adjust layout for landscape orientation
                linearLayout6!!.layoutParams = linearLayout6!!.layoutParams.apply {
                    // The width is converted from dp, so it scales with density: at a density of
                    // 2.0, 460 dp becomes 920 px.
                    width = dpToPx(460) // Set the custom width
                }
            }
        }
        // A transparent window background lets the layout's own shape show; the window fills the
        // width and wraps its content's height.
        bottomSheetDialogVideo.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialogVideo.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        buttonCancel.setOnClickListener {
            buttonCancel.alpha = 0.2f
            buttonCancel.animate()
                .apply {
                    setInterpolator(LinearInterpolator())
                    duration = 200
                    alpha(1f)
                    startDelay = 200
                }
                .start()
            bottomSheetDialogVideo.dismiss()
            finish()
        }
        // Pauses before showing the dialog so that playback does not continue behind it.
        player.pause()
        imageBack.visibility = View.INVISIBLE
        bottomSheetDialogVideo.show()
    }

    // Adjust layout based on orientation changes
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Mirrors the sizing in showDialogVideoError so that an open error dialog follows
        // rotation; it only runs when the activity handles configuration changes itself instead of
        // being recreated.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // Adjust layout for portrait orientation
                linearLayout6?.layoutParams = linearLayout6?.layoutParams?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                // Adjust layout for landscape orientation
                linearLayout6?.layoutParams = linearLayout6?.layoutParams?.apply {
                    width = dpToPx(460) // Set the custom width
                }
            }
        }
    }

    // Utility function to convert dp to px
    fun dpToPx(dp: Int): Int {
        // applyDimension multiplies by the display density and toInt truncates: 460 dp at density
        // 2.625 gives 1207.5, which becomes 1207 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    // Broadcast receiver to listen for finish event
    private val receiver = object : BroadcastReceiver() {
        // FINISH_ACTION closes the activity and its task. FINISH_SLEEP_TIMER resets the icon when
        // isStop is false, then pauses and finishes without removing the task.
        // FINISH_LISNII_ACTIVITY closes the activity and task only when not in picture-in-picture,
        // so a PiP window stays open.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                FINISH_ACTION -> {
                    // Finish the activity when the action is received
                    finish()
                    finishAndRemoveTask()
                }

                FINISH_SLEEP_TIMER -> {
                    // Pause playback and finish when the sleep timer ends
                    val countDownTimerManager = SleepTimer.getInstance(context)
                    val hasTimerStopped = countDownTimerManager.isStop
                    if (!hasTimerStopped) {
                        imageSleepTimer.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.icon_sleep_timer
                            )
                        )
                    }
                    player.pause()
                    finish()
                }

                FINISH_LISNII_ACTIVITY -> {
                    // Finish the activity unless it is in picture-in-picture mode
                    if (!isInPictureInPictureMode) {
                        finish()
                        finishAndRemoveTask()
                    }
                }
            }
        }
    }

    private fun setUpSeekBar(seekBar: SeekBar) {
        // The bar maps one-to-one onto the music stream's volume index, from 0 up to the device
        // maximum. Passing 0 as flags changes the volume without showing the system volume UI.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        seekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This also fires when the volume receiver sets progress itself, which writes the
                // same index back to the stream.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Register volume change receiver
        val volumeReceiver = object : BroadcastReceiver() {
            // Keeps the bar in step when the volume changes elsewhere, for example through the
            // hardware keys. The receiver is registered once, from onCreate.
            override fun onReceive(context: Context, intent: Intent) {
                seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
        registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
        volumeChangeReceiver = volumeReceiver
    }

    /**
     * Sets the bar's range to 0-255 and starts it at the system brightness. Each call builds a new
     * listener and observer, and settingsRequested is a local, so the permission screen can open
     * again after each onResume.
     */
    private fun setUpSeekBarLum(seekBarLuminosity: SeekBar) {
        val contentResolver = contentResolver
        val window: Window = this.window

        val systemBrightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)

        seekBarLuminosity.max = 255 // Set the max to 255, as Android brightness ranges from 0-255

        // Initialize the current brightness level
        try {
            // Get current screen brightness level from system settings
            val currentBrightness =
                Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)

            val nn = (currentBrightness.toFloat() / 255f * 100).toInt()
            println("FJFKsdcsdf $currentBrightness $nn")
            // If the setting cannot be read, the bar keeps its previous progress and the listener
            // is still installed.
            seekBarLuminosity.progress = currentBrightness // Set SeekBar to current brightness
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("Error", "Cannot access system brightness")
            e.printStackTrace()
        }

        // Set listener to change brightness when SeekBar is adjusted
        var settingsRequested = false
        seekBarLuminosity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Check if the app has permission to change system settings
                if (Settings.System.canWrite(applicationContext)) {
                    println("DFFJFGJ $progress")
                    // If yes, update the screen brightness level
                    Settings.System.putInt(
                        contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS,
                        progress
                    )

                    // Update the window's screen brightness
                    val layoutParams = window.attributes
                    // For example, progress 128 becomes 128 / 255, about 0.502, as the window
                    // brightness.
                    layoutParams.screenBrightness =
                        progress / 255f // Convert progress (0-255) to 0.0-1.0 range
                    window.attributes = layoutParams
                } else if (fromUser && !settingsRequested) {
                    settingsRequested = true
                    // If no permission, open settings to allow permission for WRITE_SETTINGS
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:$packageName")
                    startActivity(intent)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Register the observer for changes in brightness settings
        val handler = Handler()
        val brightnessObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                // The observer is registered with descendants included, so it filters for the
                // brightness URI; the read falls back to the bar's current progress when the
                // setting is missing.
                if (uri == systemBrightnessUri) {
                    seekBarLuminosity.progress = Settings.System.getInt(
                        contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS,
                        seekBarLuminosity.progress
                    )
                }
            }
        }
        // Removing the previous observer keeps repeated calls from onResume from stacking
        // observers on the same URI.
        brightnessSettingsObserver?.let { contentResolver.unregisterContentObserver(it) }
        contentResolver.registerContentObserver(systemBrightnessUri, true, brightnessObserver)
        brightnessSettingsObserver = brightnessObserver
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean, newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        // Entering picture-in-picture hides the custom controls and sets full player volume;
        // leaving it shows the controls again and resets the list icon.
        if (isInPictureInPictureMode) {
            // Hide the controls and play at full volume
            CustomControllerLayout.visibility = View.GONE
            player.volume = 1f
        } else {
            // Show the controls again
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
        // The activity is also paused when it enters picture-in-picture, so playback is paused
        // only when it is not in that mode.
        if (!isInPictureInPictureMode) {
            player.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rerunning the brightness setup re-reads the system value and rechecks canWrite, picking
        // up a permission granted on the settings screen. The icon shows the _play drawable when
        // isStop is true and the idle one otherwise.
        player.volume = 1f
        setUpSeekBarLum(seek_bar_brightness)
        if (SleepTimer.getInstance(this).isStop) {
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

    override fun onStop() {
        super.onStop()
        // When the activity is stopped while in picture-in-picture, it ends along with its task
        // instead of staying in the background.
        if (isInPictureInPictureMode) {
            finishAndRemoveTask()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player exists only when onCreate found a URL. The local receiver, the volume
        // receiver and the brightness observer are each released once here.
        if (::player.isInitialized) {
            player.release()
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        volumeChangeReceiver?.let { unregisterReceiver(it) }
        brightnessSettingsObserver?.let { contentResolver.unregisterContentObserver(it) }
    }

    /**
     * Builds a fresh, cancelable connection dialog whose Cancel button only dismisses it; unlike
     * the video-error dialog, it neither pauses playback nor finishes the activity.
     */
    fun showDialog(context: Context) {
        DialogInternetConection = Dialog(context)
        DialogInternetConection.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogInternetConection.window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        DialogInternetConection.setCancelable(true)
        DialogInternetConection.setContentView(R.layout.dialog_internet)
        val buttonCancel: LinearLayout = DialogInternetConection.findViewById(R.id.Cancel)
        DialogInternetConection.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        buttonCancel.setOnClickListener {
            buttonCancel.alpha = 0.2f
            buttonCancel.animate()
                .apply {
                    setInterpolator(LinearInterpolator())
                    duration = 200
                    alpha(1f)
                    startDelay = 200
                }
                .start()
            DialogInternetConection.dismiss()
        }
        DialogInternetConection.show()
    }

    // Function to check for internet connectivity
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Reports true only when an active network exists and its NetworkInfo says it is
        // connected; no active network counts as offline.
        return networkInfo != null && networkInfo.isConnected
    }

}
