/*
 * Plays one video file whose location is stored in the shared preferences under
 * "UriLoadFromDevice", in a full-screen ExoPlayer view with custom controls. onCreate finds the
 * views, wires the resize, lock, play, sleep-timer, close and picture-in-picture buttons,
 * registers one local broadcast receiver for three finish actions, then builds the player and a
 * listener that drives the progress bar, play icon and keep-screen-on flag. The volume and
 * brightness seek bars both follow and change system settings, each through a listener plus a
 * system-change watcher. Lifecycle callbacks hide or show the menus, keep playback going in
 * picture-in-picture, and unregister everything in onDestroy.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.database.ContentObserver
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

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

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_SLEEP_TIMER

import java.io.File

/**
 * Activity that owns the player for its whole life; the player is built in onCreate and released
 * in onDestroy.
 */
class ActivityLoadFromDevicePlayer : AppCompatActivity() {
    private lateinit var playerView: PlayerView
    private lateinit var player: SimpleExoPlayer
    private lateinit var imageClose: ImageView
    private lateinit var textNameChannelURL: TextView
    private lateinit var imageSleepTimer: ImageView
    private lateinit var imageFavoriteUrl: ImageView
    private lateinit var imageList: ImageView
    private lateinit var imageLock: ImageView
    private lateinit var imageScreenOrientation: ImageView
    private lateinit var imageExoPrev: ImageView
    private lateinit var imageExoNext: ImageView
    /**
     * Buffering indicator: shown from the start and after playback ends, hidden each time the
     * player reaches STATE_READY.
     */
    private lateinit var ProgressBar: ProgressBar
    private lateinit var linearLayoutTopMenu: LinearLayout
    private lateinit var linearLayoutCenterMenu: LinearLayout
    private lateinit var seek_bar_brightness: SeekBar
    private lateinit var seek_bar_sound: SeekBar
    var shouldMute = false
    /**
     * Volume-change receiver registered by setUpSeekBar, kept here so onDestroy can unregister it.
     */
    private var volumeReceiver: BroadcastReceiver? = null
    /**
     * Brightness observer currently registered with the content resolver; setUpSeekBarLum swaps it
     * and onDestroy removes it, so at most one stays registered.
     */
    private var registeredBrightnessObserver: ContentObserver? = null

    /**
     * Overlay shown while the controls are locked; tapping it unlocks them.
     */
    private lateinit var layoutBlocked: LinearLayout
    private lateinit var ImageLum: ImageView
    private lateinit var imageSound: ImageView
    private lateinit var imageVideoPlay: ImageView
    /**
     * Custom control panel; taps toggle it while unlocked, and it is hidden in picture-in-picture.
     */
    private lateinit var CustomControllerLayout: ConstraintLayout
    private lateinit var imageResize: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Hides the navigation bar; immersive sticky lets it reappear briefly on a swipe and hide
        // again.
        val windowInsetsController = window.decorView
        windowInsetsController.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        setContentView(R.layout.activity_load_from_divice_player)
        applyEdgeToEdgeInsets(R.id.root_container)
        playerView = findViewById(R.id.player_view)
        imageClose = findViewById(R.id.imageClose);
        imageFavoriteUrl = findViewById(R.id.imageFavoriteUrl)
        imageList = findViewById(R.id.imageList)
        textNameChannelURL = findViewById(R.id.textNameChannelURL)
        ProgressBar = findViewById(R.id.progressBar)
        imageScreenOrientation = findViewById(R.id.imageScreenOrientation)
        imageExoNext = findViewById(R.id.imageExoNext)
        imageExoPrev = findViewById(R.id.imageExoPrev)




        // Spinner is visible until the first READY state; the favorite, list and next/previous
        // buttons are not used for local files.
        ProgressBar.visibility = View.VISIBLE
        imageExoNext.visibility = View.INVISIBLE
        imageExoPrev.visibility = View.INVISIBLE
        imageFavoriteUrl.visibility = View.INVISIBLE
        imageList.visibility = View.GONE

        linearLayoutTopMenu = findViewById(R.id.linearLayoutTopMenu);
        linearLayoutCenterMenu = findViewById(R.id.linearLayoutCenterMenu);
        imageSleepTimer = findViewById(R.id.imageSleepTimer)
        layoutBlocked = findViewById(R.id.layoutBlocked)
        imageFavoriteUrl.visibility = View.INVISIBLE
        imageLock = findViewById(R.id.imageLock)
        seek_bar_brightness = findViewById(R.id.seek_bar_brightness)
        seek_bar_sound = findViewById(R.id.seek_bar_sound)
        ImageLum = findViewById(R.id.ImageLum)
        imageSound = findViewById(R.id.imageSound)
        // Both seek bars are set up before the player exists, since they only talk to AudioManager
        // and system settings.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)
        imageVideoPlay = findViewById(R.id.imageVideoPlay)
        imageResize = findViewById(R.id.imageResize)
        CustomControllerLayout = findViewById(R.id.CustomControllerLayout)

        val layoutClick: LinearLayout = findViewById(R.id.layoutClick);
        // Next resize step, 1 to 5, kept by the closure of the resize button across taps.
        var i = 1;
        // Cast throws a ClassCastException unless the layout puts the player view directly inside
        // an AspectRatioFrameLayout.
        val frameLayout = playerView.parent as AspectRatioFrameLayout;
        imageResize.setOnClickListener {
            imageResize.setAlpha(0.2f)

            imageResize.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1.0f).setStartDelay(200).start()

            // Five taps make one cycle: 1 fill with no fixed ratio, 2 fit at 16:9, 3 fit at 16:10,
            // 4 fit at 4:3, then 5 falls to else, fits with no fixed ratio and sets i back to 1.
            when (i) {

                1 -> {
                    // An aspect ratio of 0 makes the frame drop its fixed ratio and follow its own
                    // layout size.
                    frameLayout.setAspectRatio(0f);
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    i += 1
                }

                2 -> {
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    frameLayout.setAspectRatio(16f / 9f);
                    i += 1
                }

                3 -> {
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    frameLayout.setAspectRatio(16f / 10f);
                    i += 1
                }

                4 -> {
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    frameLayout.setAspectRatio(4f / 3f);
                    i += 1
                }

                else -> {
                    frameLayout.setAspectRatio(0f);
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

                    i = 1
                }


            }
            playerView.player = player
        }

        // Lock state shared by the layoutClick, imageLock and layoutBlocked listeners, which all
        // capture this local variable.
        var shouldMute = false;

        // Tap on the video area: while locked it toggles the lock overlay, otherwise it toggles
        // the control panel.
        layoutClick.setOnClickListener {

            if (shouldMute) {


                if (layoutBlocked.visibility == View.VISIBLE) {
                    layoutBlocked.visibility = View.INVISIBLE;
                } else {
                    layoutBlocked.visibility = View.VISIBLE;
                }
            } else {

                if (CustomControllerLayout.visibility == View.VISIBLE) {
                    CustomControllerLayout.visibility = View.INVISIBLE;
                } else {
                    CustomControllerLayout.visibility = View.VISIBLE;
                }
            }
        }
        // Locking hides the controls and shows the overlay; from then on taps only toggle the
        // overlay until it is tapped.
        imageLock.setOnClickListener {

            imageLock.setAlpha(0.2f)

            imageLock.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1.0f).setStartDelay(200).start()


            CustomControllerLayout.visibility = View.INVISIBLE;
            layoutBlocked.visibility = View.VISIBLE;
            shouldMute = true;

        }

        // Unlocking restores the control panel and hides the overlay.
        layoutBlocked.setOnClickListener {

            layoutBlocked.setAlpha(0.2f)

            layoutBlocked.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1.0f)
                .setStartDelay(200)
                .start()


            shouldMute = false;

            CustomControllerLayout.visibility = View.VISIBLE;
            layoutBlocked.visibility = View.INVISIBLE;
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }

        // Play and pause only; the icon is swapped by the player listener when the READY state
        // reports the change.
        imageVideoPlay.setOnClickListener() {
            if (player.isPlaying) {
                player.pause();
            } else {
                player.play();
            }
        }


        // The same receiver is registered once per action; a single unregisterReceiver call in
        // onDestroy drops all three registrations.
        val filter = IntentFilter(FINISH_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
        val filter1 = IntentFilter(FINISH_SLEEP_TIMER)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter1)
        val filter2 = IntentFilter(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter2)

        // One timer instance and one picker dialog are made per activity; the dialog object is
        // reused and reconfigured on every tap.
        val sleepTimer = SleepTimer.getInstance(this);
        val newFragment = MyTimePicker(this)

        imageSleepTimer.setOnClickListener {

            imageSleepTimer.setAlpha(0.2f)

            imageSleepTimer.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1.0f)
                .setStartDelay(0)
                .start()

            newFragment.setStyle(
                DialogFragment.STYLE_NORMAL, R.style
                    .MyCustomDialog
            )
            // Not cancelable, so the dialog only closes through its set or cancel options, which
            // both update the timer icon.
            newFragment.isCancelable = false
            newFragment.setOnTimeSetOption(
                "Set time"
            ) { endHour, endMinute, endMiliSeconds ->

                if (endHour == 0 && endMinute == 0 && endMiliSeconds == 0) {
                    sleepTimer.stopTimer()
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer
                        )
                    )
                } else {
                    sleepTimer.setTime(
                        endHour, endMinute, endMiliSeconds
                    )
                    sleepTimer.startTimer()
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer_play
                        )
                    )
                }

            };


            // The cancel callback passes a flag that selects the running icon when true and the
            // idle icon when false.
            newFragment.setOnCancelOption {
                System.out.println("SleepTimerDRDD7 $it")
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
            newFragment.show(supportFragmentManager, "bg_list_favorites");
        }


        // Closing only finishes the activity; onDestroy then releases the player and receivers.
        imageClose.setOnClickListener {

            imageClose.setAlpha(0.2f)

            imageClose.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1.0f).setStartDelay(200)


            finish()

        }

        // This button enters picture-in-picture; onPictureInPictureModeChanged then hides the
        // controls.
        imageScreenOrientation.setOnClickListener {

            imageScreenOrientation.setAlpha(0.2f)

            imageScreenOrientation.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1.0f)
                .setStartDelay(200)
                .start()


            enterPictureInPictureMode()
        }

        // Location of the video chosen earlier; it is read as a plain string and parsed as a Uri
        // below.
        var sharedPreferences =
            this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString(
                "UriLoadFromDevice", ""
            )

        // The player is only built inside this branch; onDestroy checks isInitialized before
        // releasing it.
        if (sharedPreferences != null) {
            var uri = Uri.parse(sharedPreferences)
            // Display name is the last path segment without its extension:
            // "/storage/movies/clip.mp4" gives "clip", a content Uri ending in "/video/media/42"
            // gives "42", and a name with no dot is kept whole.
            var nname = File(sharedPreferences).name
            textNameChannelURL.text = nname.substringBeforeLast(".")

            player = SimpleExoPlayer.Builder(this).build()
            playerView.player = player
            val mediaItem: MediaItem = MediaItem.fromUri(uri)
            // Create a media source for the video
            val dataSourceFactory: DefaultDataSourceFactory = DefaultDataSourceFactory(this)
            // Progressive source reads the file as one stream, which suits local media files.
            val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(mediaItem)

            player.setMediaSource(mediaSource)

            // Prepare the player
            player.prepare()

            // Start playing
            player.playWhenReady = true


            player.addListener(object : Player.Listener {

                override fun onPlaybackStateChanged(state: Int) {
                    when (state) {
                        Player.STATE_READY -> {
                            ProgressBar.visibility = View.GONE;
                        }

                        // On end the same item is loaded again and prepared; playWhenReady true
                        // followed by pause leaves it paused at the start, and the spinner stays
                        // until READY hides it.
                        Player.STATE_ENDED -> {
                            ProgressBar.visibility = View.VISIBLE;
                            player.setMediaItem(mediaItem)
                            player.prepare()
                            player.playWhenReady = true
                            player.pause()
                        }

                    }
                }

                // Only READY states change anything here: paused shows the play icon and lets the
                // screen sleep, playing shows the pause icon and keeps the screen on.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (!playWhenReady && playbackState === Player.STATE_READY) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        imageVideoPlay.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@ActivityLoadFromDevicePlayer,
                                R.drawable.ic_play
                            )
                        )
                    } else if (playWhenReady && playbackState === Player.STATE_READY) {

                        imageVideoPlay.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@ActivityLoadFromDevicePlayer,
                                R.drawable.ic_pause
                            )
                        )

                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                }

                // Any playback error shows a toast and closes the activity; no retry is made.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)

                    Toast.makeText(
                        this@ActivityLoadFromDevicePlayer,
                        this@ActivityLoadFromDevicePlayer.getString(R.string.video_error),
                        Toast.LENGTH_LONG
                    ).show()
                    this@ActivityLoadFromDevicePlayer.finish()
                }
            })
        }

    }

    /**
     * Handles the three local broadcasts registered in onCreate.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // FINISH_ACTION closes the activity and removes its task from recents.
            if (intent.action.equals(FINISH_ACTION)) {
                this@ActivityLoadFromDevicePlayer.finish();
                this@ActivityLoadFromDevicePlayer.finishAndRemoveTask()
            } else if (intent.action.equals(FINISH_SLEEP_TIMER)) {
                var isStop = SleepTimer.getInstance(context).isStop;
                if (!isStop) {
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.icon_sleep_timer
                        )
                    )
                }

                player.pause()
                this@ActivityLoadFromDevicePlayer.finish();
            } else if (intent.action.equals(FINISH_LISNII_ACTIVITY)) {
                // Ignored while in picture-in-picture so the floating window keeps playing.
                if (isInPictureInPictureMode == false) {
                    this@ActivityLoadFromDevicePlayer.finish();
                    this@ActivityLoadFromDevicePlayer.finishAndRemoveTask()
                }
            }

        }
    }


    /**
     * Binds the seek bar to the music stream volume in both directions: user moves set the volume,
     * and system volume changes move the bar.
     */
    private fun setUpSeekBar(seekBar: SeekBar) {
        // Get Audio Service
        val audioManager: AudioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager

        //Set Max
        seekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Bar range equals the stream range, so progress is used as a volume index with no
        // scaling.
        seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        // On Change ;
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for every change, including those set by the receiver below; flag 0 shows
                // no system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Setup Broadcast Listener
        val volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Reads the current volume again instead of using intent extras, so the bar always
                // matches the stream.
                seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
        // Registered once per call; onCreate calls this only once, and the field lets onDestroy
        // unregister it.
        registerReceiver(volumeReceiver, intentFilter)
        this.volumeReceiver = volumeReceiver
    }


    /**
     * Binds the seek bar to system screen brightness (0 to 255). Called from onCreate and again
     * from every onResume, so each call builds a new listener and replaces the old observer.
     */
    private fun setUpSeekBarLum(seekBar: SeekBar) {
        val cResolver = contentResolver
        val window = window
        val brightnessUri: Uri = Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS)

        seekBar.max = 255
        try {

            // If the setting cannot be read the bar keeps its default progress and the error is
            // only logged.
            val currentBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);

            // Percentage is only logged: a brightness of 128 gives 50.19, printed as 50.
            val brightnessPercentage = (currentBrightness / 255.0f) * 100

            System.out.println("FJFKsdcsdf $currentBrightness ${brightnessPercentage.toInt()}")

            seekBar.progress = currentBrightness
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("Error", "Cannot access system brightness")
            e.printStackTrace()
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Per-listener flag; since onResume makes a new listener, the permission screen can
            // open again after the user returns.
            private var settingsRequested = false

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Programmatic changes, like those from the observer below, are skipped so they
                // are not written back to the setting.
                if (!fromUser) return

                // Without permission to write system settings, a change made by the user opens the
                // settings screen for this package once instead of changing brightness.
                if (Settings.System.canWrite(this@ActivityLoadFromDevicePlayer.applicationContext)) {
                    System.out.println("DFFJFGJ $progress")
                    Settings.System.putInt(
                        cResolver,
                        Settings.System.SCREEN_BRIGHTNESS,
                        progress
                    )
                    val layoutParams = window.attributes
                    // Window brightness is the fraction of the full range: progress 51 gives 0.2,
                    // which applies to this window at once.
                    layoutParams.screenBrightness = progress / 255f
                    window.attributes = layoutParams

                } else if (!settingsRequested) {
                    settingsRequested = true
                    // Ask the user for permission to change system settings
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:" + this@ActivityLoadFromDevicePlayer.packageName)
                    this@ActivityLoadFromDevicePlayer.startActivity(intent)
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        // Observe system brightness changes
        val mHandler = Handler()
        val brightnessObserver = object : ContentObserver(mHandler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                // Only brightness changes update the bar; the progress set here arrives with
                // fromUser false.
                if (brightnessUri == uri) {
                    try {
                        seekBar.progress = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
                    } catch (e: Settings.SettingNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Removes the observer from a previous call before registering the new one, so onResume
        // does not stack observers.
        registeredBrightnessObserver?.let { cResolver.unregisterContentObserver(it) }
        registeredBrightnessObserver = brightnessObserver
        cResolver.registerContentObserver(brightnessUri, true, brightnessObserver);


    }



    /**
     * Picture-in-picture shows the video only; leaving it restores the controls and the list icon.
     */
    override fun onPictureInPictureModeChanged(
        pictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        super.onPictureInPictureModeChanged(pictureInPictureMode, newConfig)

        if (pictureInPictureMode) {

            CustomControllerLayout.visibility = View.GONE

            player.volume = 1f;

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
     * Menus are hidden while paused; playback only pauses when not in picture-in-picture, so the
     * floating window keeps playing.
     */
    override fun onPause() {
        super.onPause()
        linearLayoutTopMenu.visibility = View.GONE
        linearLayoutCenterMenu.visibility = View.GONE
        imageLock.visibility = View.GONE

        imageScreenOrientation.visibility = View.GONE
        imageSleepTimer.visibility = View.GONE
        seek_bar_brightness.visibility = View.GONE
        seek_bar_sound.visibility = View.GONE
        ImageLum.visibility = View.GONE
        imageSound.visibility = View.GONE

        if (isInPictureInPictureMode == false) {
            player.pause();
        }
    }

    /**
     * Restores the menus hidden in onPause and full player volume, and re-reads brightness, which
     * may have changed in the settings screen.
     */
    override fun onResume() {
        super.onResume()

        linearLayoutTopMenu.visibility = View.VISIBLE
        linearLayoutCenterMenu.visibility = View.VISIBLE
        imageLock.visibility = View.VISIBLE

        imageScreenOrientation.visibility = View.VISIBLE
        imageSleepTimer.visibility = View.VISIBLE
        seek_bar_brightness.visibility = View.VISIBLE
        seek_bar_sound.visibility = View.VISIBLE
        ImageLum.visibility = View.VISIBLE
        imageSound.visibility = View.VISIBLE
        player.volume = 1f;

        setUpSeekBarLum(seek_bar_brightness)

        var isStop = SleepTimer.getInstance(this).isStop;

        // Timer icon follows the shared isStop flag: true shows the running icon, false the idle
        // one.
        if (isStop) {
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
     * Stopping while in picture-in-picture ends the activity and removes its task instead of
     * leaving it in the background.
     */
    override fun onStop() {
        super.onStop()
        if (isInPictureInPictureMode) {
            finishAndRemoveTask()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guard needed because the player is only built when a stored location was found.
        if (::player.isInitialized) {
            player.release();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        // Each registration is released and its field cleared, matching setUpSeekBar and
        // setUpSeekBarLum.
        volumeReceiver?.let { unregisterReceiver(it) }
        volumeReceiver = null
        registeredBrightnessObserver?.let { contentResolver.unregisterContentObserver(it) }
        registeredBrightnessObserver = null
    }


}
