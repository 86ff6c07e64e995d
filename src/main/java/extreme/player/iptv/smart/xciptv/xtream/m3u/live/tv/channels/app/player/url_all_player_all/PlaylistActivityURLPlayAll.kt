/*
 * Plays one channel of a JSON playlist file with ExoPlayer and lets the user step through the
 * playlist, toggle favorites, lock the controls, cycle the aspect ratio, change volume and
 * brightness, set a sleep timer and enter picture-in-picture. The current selection lives in the
 * "myPrefs" shared preferences: EntryPlaylistSelectAllPlaylist holds the stream URL and
 * NamePlaylistSelectAllPlaylist the shown name. Every channel switch rewrites both keys, prepends
 * the channel to a recent file through addPlaylist and calls startChannelsSelect. That method
 * releases the old player, reloads urlList and AllChannelsList from the playlist file and builds a
 * new player. Local broadcasts can close the activity, while a receiver and a content observer
 * keep the two sliders in step with system volume and brightness.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.PictureInPictureParams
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
import android.util.Rational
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
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * This is the local broadcast action on which receiver finishes this activity and removes its
 * task.
 */
val FINISH_ACTION = "com.iptv.smart.player.channels"

/**
 * On this action receiver finishes the activity and removes its task, but only when it is not in
 * picture-in-picture mode.
 */
val FINISH_LISNII_ACTIVITY = "com.iptv.smart.player.lisnii"

/**
 * On this action receiver pauses the player and finishes. It first switches the sleep icon to
 * icon_sleep_timer when SleepTimer.isStop is false.
 */
val FINISH_SLEEP_TIMER = "com.iptv.smart.player.sleeptimer"

/**
 * Order of use: onCreate wires views and listeners, then calls startChannelsSelect, which is what
 * fills urlList and AllChannelsList through startChannels. Later code in onCreate, the step
 * buttons and the error dialog all dereference those two lists with !!, so they must run after
 * that first call.
 */
class PlaylistActivityURLPlayAll : AppCompatActivity() {
    private lateinit var playerView: PlayerView
    /**
     * Assigned only in startChannelsSelect, which first releases the previous instance. The
     * ::player.isInitialized checks guard every release before the first assignment.
     */
    private lateinit var player: SimpleExoPlayer
    private lateinit var seek_bar_sound: SeekBar
    /**
     * startChannelsSelect dismisses this sheet when it is non-null.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private lateinit var imageClose: ImageView
    private lateinit var imageFavoriteUrl: ImageView
    private lateinit var textNameChannelURL: TextView
    private lateinit var ProgressBar: ProgressBar
    /**
     * Holds the entry URLs of AllChannelsList in the same order, so index i names the same channel
     * in both. It is set by startChannels.
     */
    var urlList: List<String>? = null
    /**
     * Records the direction of the last manual step: true for next, false for previous.
     * showDialogVideoError reads it to decide whether its button moves forward or back.
     */
    var NextButton = true
    private lateinit var imageExoNext: ImageView
    private lateinit var imageExoPrev: ImageView

    private lateinit var imageLock: ImageView
    private lateinit var linearLayoutTopMenu: LinearLayout
    private lateinit var linearLayoutCenterMenu: LinearLayout
    private lateinit var imageSleepTimer: ImageView
    private lateinit var seek_bar_brightness: SeekBar
    private lateinit var ImageLum: ImageView
    private lateinit var imageSound: ImageView
    private lateinit var recyclerListPlayer: RecyclerView
    private lateinit var layoutBlocked: LinearLayout
    private lateinit var imageVideoPlay: ImageView
    private lateinit var imageResize: ImageView
    private lateinit var CustomControllerLayout: ConstraintLayout
    private lateinit var imageScreenOrientation: ImageView
    private var DialogInternetConection: Dialog? = null
    private var bottomSheetDialogVideo: Dialog? = null
    /**
     * Holds the content view of the latest error dialog. onConfigurationChanged resizes it, and it
     * stays null until showDialogVideoError first runs.
     */
    private var linearLayout6: LinearLayout? = null
    private lateinit var imageList: ImageView
    /**
     * The volume receiver and the brightness observer are kept so onDestroy can unregister them.
     */
    private var volumeChangeReceiver: BroadcastReceiver? = null
    private var brightnessContentObserver: ContentObserver? = null


    var shouldMute = false

    /**
     * Holds the channel objects of the current playlist. The lookups below read name, tvgName,
     * tvgLogo, groupTitle and entry as strings and favorites as a boolean, and getString or
     * getBoolean throws JSONException when one is missing.
     */
    var AllChannelsList: JSONArray? = null

    /**
     * Order matters in onCreate. Views and sliders are set up first, then click handlers and local
     * receivers. startChannelsSelect then starts the stored channel and fills the lists, and only
     * after that are the adapter and scroll position set from those lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Hides the navigation bar in sticky immersive mode, so a swipe shows it only briefly.
        this.window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        setContentView(R.layout.activity_playlist_urlplay_all)
        applyEdgeToEdgeInsets(R.id.root_container)
        // Keeps the screen on from the start. onPlayerStateChanged later clears this flag on pause
        // and sets it again on play.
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
        // Registers the volume receiver and the first brightness observer; onResume replaces the
        // observer each time it runs.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)

        layoutBlocked = findViewById(R.id.layoutBlocked)
        imageVideoPlay = findViewById(R.id.imageVideoPlay)
        imageResize = findViewById<ImageView>(R.id.imageResize)
        CustomControllerLayout =
            findViewById<ConstraintLayout>(R.id.CustomControllerLayout)


        val layoutClick = findViewById<LinearLayout>(R.id.layoutClick)
        // isBlock and currentResizeMode are locals captured by the click lambdas below, so they
        // start again at unlocked and mode 1 whenever onCreate runs.
        var isBlock = false
        var currentResizeMode = 1
        // This cast requires the PlayerView's direct parent in the layout to be an
        // AspectRatioFrameLayout; any other parent throws ClassCastException.
        val aspectRatioLayout =
            playerView.parent as AspectRatioFrameLayout
        // Each tap applies the branch for the current mode and then advances it. The first tap
        // gives FILL with ratio 0, the next three give FIT inside 16:9, 16:10 and 4:3 frames, and
        // the fifth gives FIT with ratio 0. The sixth tap starts again at FILL.
        imageResize.setOnClickListener {
            // Tap feedback drops the icon to 20% opacity, then fades it back to full over 200 ms
            // after a 200 ms delay. The same pattern recurs on the other buttons.
            imageResize.alpha = 0.2f
            imageResize.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()
            when (currentResizeMode) {
                1 -> {
                    aspectRatioLayout.setAspectRatio(0f);
                    playerView.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FILL
                    currentResizeMode = 2
                }

                2 -> {
                    playerView.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    aspectRatioLayout.setAspectRatio(16f / 9f)
                    currentResizeMode = 3
                }

                3 -> {
                    playerView.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    aspectRatioLayout.setAspectRatio(16f / 10f)
                    currentResizeMode = 4
                }

                4 -> {
                    playerView.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    aspectRatioLayout.setAspectRatio(4f / 3f)
                    currentResizeMode = 5
                }

                else -> {
                    aspectRatioLayout.setAspectRatio(0f);
                    playerView.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    currentResizeMode = 1
                }
            }
            playerView.player = player
        }

        // A tap on the video area toggles only the unlock overlay while locked, and toggles the
        // control layer otherwise.
        layoutClick.setOnClickListener(View.OnClickListener {
            if (isBlock) {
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
        })

        // Locking hides the controls and shows the overlay. Until the overlay is tapped, taps on
        // the video only show or hide that overlay.
        imageLock.setOnClickListener {
            imageLock.alpha = 0.2f
            imageLock.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()
            CustomControllerLayout.visibility = View.INVISIBLE
            layoutBlocked.visibility = View.VISIBLE
            isBlock = true
        }

        // Unlocking brings the controls back and resets the list icon to its unselected drawable.
        // The list's own visibility is left unchanged.
        layoutBlocked.setOnClickListener {
            layoutBlocked.alpha = 0.2f
            layoutBlocked.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()
            isBlock = false
            CustomControllerLayout.visibility = View.VISIBLE
            layoutBlocked.visibility = View.INVISIBLE
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this@PlaylistActivityURLPlayAll,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }

        // Only the player is toggled here; the play and pause icon follows from
        // onPlayerStateChanged in the listener.
        imageVideoPlay.setOnClickListener {
            if(player.isPlaying) {
                player.pause()
            } else {
                player.play()
            }
        }

        // One receiver serves all three actions. The single unregisterReceiver call in onDestroy
        // removes it from every filter it was registered with.
        val filter = IntentFilter(FINISH_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
        val filterSleep = IntentFilter(FINISH_SLEEP_TIMER)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filterSleep)

        val filterLisNii = IntentFilter(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filterLisNii)

        // The same SleepTimer instance is used here, in onResume and in receiver, so they all see
        // one timer state.
        val sleepTimer = SleepTimer.getInstance(this)
        val timePicker = MyTimePicker(this)
        imageSleepTimer.setOnClickListener {
            imageSleepTimer.alpha = 0.2f
            imageSleepTimer.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(0)
                .start()
            timePicker.setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.MyCustomDialog
            ) // Устанавливаем стиль

            // The picker cannot be dismissed by back press or an outside tap; only its own set and
            // cancel options close it.
            timePicker.isCancelable = false;
            // A duration of 0:00:00 stops the timer and shows the idle icon. Any other value sets
            // and starts the timer and shows the running icon; for example, 0:30:00 starts it with
            // 0 hours, 30 minutes and 0 seconds.
            timePicker.setOnTimeSetOption("Set time") { hours, minutes, seconds ->

                if (hours == 0 && minutes == 0 && seconds == 0) {
                    sleepTimer.stopTimer()
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@PlaylistActivityURLPlayAll,
                            R.drawable.icon_sleep_timer
                        )
                    )
                } else {
                    sleepTimer.setTime(hours, minutes, seconds)
                    sleepTimer.startTimer()
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@PlaylistActivityURLPlayAll,
                            R.drawable.icon_sleep_timer_play
                        )
                    )
                }


            }

            // The cancel callback only chooses the icon from its flag: true shows
            // icon_sleep_timer_play and false shows icon_sleep_timer. The timer itself is not
            // touched.
            timePicker.setOnCancelOption { isCanceled ->


                println("SleepTimerDRDD7 $isCanceled")
                if (isCanceled) {
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@PlaylistActivityURLPlayAll,
                            R.drawable.icon_sleep_timer_play
                        )
                    )
                } else {
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@PlaylistActivityURLPlayAll,
                            R.drawable.icon_sleep_timer
                       )
                    )
                }
            }
            timePicker.show(supportFragmentManager, "bg_list_favorites")

        }


        // All selection state in this activity goes through "myPrefs", the same file and keys the
        // list adapter writes when a row is tapped.
        val sharedPref = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        // Next needs a connection. It finds the stored entry in urlList and, when a later entry
        // exists, looks that URL up in AllChannelsList, stores it as the selection, records it as
        // recent and restarts playback. With urlList [a, b, c] and b selected, index 1 leads to c.
        // With c selected, or an entry not in the list, nothing changes.
        imageExoNext.setOnClickListener {
            imageExoNext.alpha = 0.2f
            imageExoNext.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(0)
                .start()

            val context = this
            if (!isNetworkAvailable(context)) {
                // Если нет интернета, показываем диалог
                showDialog(context)
            } else {

                // Increments the "player_next" counter in preferences on each forward step.
                val RandomL = sharedPref.getInt("player_next", 0)
                sharedPref.edit().putInt("player_next", RandomL + 1).apply()

                val selectEntryPlaylist =
                    sharedPref.getString("EntryPlaylistSelectAllPlaylist", "")
                if (selectEntryPlaylist != null) {
                    val currentIndex = urlList!!.indexOf(selectEntryPlaylist)
                    if (currentIndex != -1 && currentIndex + 1 < urlList!!.size) {  // проверка, найден ли текущий url в списке и есть ли следующий url
                        if (::player.isInitialized) {
                            player.release()
                        }
                        NextButton = true

                        ProgressBar.visibility = View.VISIBLE
                        // The favorite icon is first set to ic_favorite_blue_gol. Once the
                        // matching channel is found, the check below sets the final icon from the
                        // file.
                        imageFavoriteUrl.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_favorite_blue_gol
                            )
                        )
                        val entryCanal = urlList!![currentIndex + 1]
                        // This is a linear scan, so if the same URL appears twice, the first
                        // object with it is used.
                        for (i in 0 until AllChannelsList!!.length()) {
                            val chennaPlay = AllChannelsList!!.getJSONObject(i)
                            val entryChannelsAll = chennaPlay.getString("entry")
                            if (entryCanal == entryChannelsAll) {

                                textNameChannelURL.text =
                                    chennaPlay.getString("name")

                                // apply updates the in-memory preferences at once, so
                                // startChannelsSelect below already reads the new entry and name
                                // even before the disk write finishes.
                                sharedPref.edit().putString(
                                    "EntryPlaylistSelectAllPlaylist",
                                    chennaPlay.getString(
                                        "entry"
                                    )
                                )
                                    .apply()
                                sharedPref.edit().putString(
                                    "NamePlaylistSelectAllPlaylist",
                                    chennaPlay.getString("name")
                                )
                                    .apply()

                                // Moves this channel to the front of the recent file; see
                                // addPlaylist.
                                addPlaylist(
                                    chennaPlay.getString("name"),
                                    chennaPlay.getString("tvgName"),
                                    chennaPlay.getString("tvgLogo"),
                                    chennaPlay.getString("groupTitle"),
                                    chennaPlay.getString("entry"),
                                    chennaPlay.getBoolean("favorites")
                                )

                                if (isFavorite(
                                        chennaPlay.getString("name"),
                                        chennaPlay.getString("entry")
                                    )
                                ) {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            context,
                                            R.drawable.ic_favorite_blue_plin
                                        )
                                    )
                                } else {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            context,
                                            R.drawable.ic_favorite_blue_gol
                                        )
                                    )
                                }

                                // startChannelsSelect reloads the lists and builds a new player
                                // for the entry just stored, and the break ends the scan.
                                startChannelsSelect()
                                break
                            }
                        }

                    }
                }
            }
        }

        // Previous mirrors next but requires currentIndex > 0, which also rules out an unknown
        // entry (-1). It sets NextButton to false and leaves the player_next counter unchanged.
        imageExoPrev.setOnClickListener {
            imageExoPrev.alpha = 0.2f
            imageExoPrev.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(0)
                .start()

            val context = this
            if (!isNetworkAvailable(context)) {
                // Если нет интернета, показываем диалог
                showDialog(context)
            } else {
                val selectEntryPlaylist =
                    sharedPref.getString("EntryPlaylistSelectAllPlaylist", "")
                if (selectEntryPlaylist != null) {
                    val currentIndex = urlList!!.indexOf(selectEntryPlaylist)
                    if (currentIndex > 0) {  // проверка, найден ли текущий url в списке и есть ли предыдущий url
                        if (::player.isInitialized) {
                            player.release()
                        }
                        NextButton = false

                        ProgressBar.visibility = View.VISIBLE
                        imageFavoriteUrl.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_favorite_blue_gol
                            )
                        )
                        val entryCanal = urlList!![currentIndex - 1]

                        for (i in 0 until AllChannelsList!!.length()) {
                            val chennaPlay = AllChannelsList!!.getJSONObject(i)
                            val entryChannelsAll = chennaPlay.getString("entry")
                            if (entryCanal == entryChannelsAll) {

                                textNameChannelURL.text =
                                    chennaPlay.getString("name")

                                sharedPref.edit().putString(
                                    "EntryPlaylistSelectAllPlaylist",
                                    chennaPlay.getString(
                                        "entry"
                                    )
                                )
                                    .apply()
                                sharedPref.edit().putString(
                                    "NamePlaylistSelectAllPlaylist",
                                    chennaPlay.getString("name")
                                )
                                    .apply()

                                addPlaylist(
                                    chennaPlay.getString("name"),
                                    chennaPlay.getString("tvgName"),
                                    chennaPlay.getString("tvgLogo"),
                                    chennaPlay.getString("groupTitle"),
                                    chennaPlay.getString("entry"),
                                    chennaPlay.getBoolean("favorites")
                                )

                                if (isFavorite(
                                        chennaPlay.getString("name"),
                                        chennaPlay.getString("entry")
                                    )
                                ) {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            context,
                                            R.drawable.ic_favorite_blue_plin
                                        )
                                    )
                                } else {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            context,
                                            R.drawable.ic_favorite_blue_gol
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

        // Enters picture-in-picture with a 16:9 window. onPictureInPictureModeChanged then hides
        // the controls and the channel list.
        imageScreenOrientation.setOnClickListener {
            imageScreenOrientation.alpha = 0.2f
            imageScreenOrientation.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()

            val aspectRatio = Rational(16, 9)
            // Settings for PiP mode
            val params = PictureInPictureParams.Builder()
                .setAspectRatio(aspectRatio)
                .build()
            enterPictureInPictureMode(params)
        }

        // Toggles the channel list between VISIBLE and GONE and swaps the button drawable to
        // match.
        imageList.setOnClickListener {
            if (recyclerListPlayer.visibility != View.VISIBLE) {
                recyclerListPlayer.visibility = View.VISIBLE
                imageList.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@PlaylistActivityURLPlayAll,
                        R.drawable.ic_format_list_bulleted_blue_bg_select
                    )
                )
            } else {
                recyclerListPlayer.visibility = View.GONE
                imageList.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@PlaylistActivityURLPlayAll,
                        R.drawable.ic_format_list_bulleted_blue_bg
                    )
                )
            }
        }

        // These values are read once, before the first player starts. The listener may rewrite the
        // keys later, but the initial favorite icon below uses these.
        val name = sharedPref.getString("NamePlaylistSelectAllPlaylist", "")
        val entry = sharedPref.getString("EntryPlaylistSelectAllPlaylist", "")
        // On a fresh creation the player is not yet built, so the stored channel starts here. This
        // call also fills urlList and AllChannelsList for the code below.
        if (!::player.isInitialized) {
            System.out.println("Inintialiare")
            startChannelsSelect()
        }


        imageClose.setOnClickListener {
            finish()
        }

        val context = this
        // Sets the initial favorite icon by looking up the stored name and entry in the playlist
        // file.
        if (name != null && entry != null) {
            val isItemFavorite = isFavorite(name, entry)
            if (isItemFavorite) {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_favorite_blue_plin
                    )
                )
            } else {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_favorite_blue_gol
                    )
                )
            }
        }

        // The selection is read again on each tap because next, previous and the list all change
        // it. The icon is flipped before updateFavorites rewrites the file.
        imageFavoriteUrl.setOnClickListener {
            val name = sharedPref.getString("NamePlaylistSelectAllPlaylist", "")
            val entry = sharedPref.getString("EntryPlaylistSelectAllPlaylist", "")

            if (name != null && entry != null) {
                // проверить, находится ли элемент уже в избранном
                val isItemFavorite = isFavorite(name, entry)
                if (isItemFavorite) {
                    imageFavoriteUrl.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_favorite_blue_gol
                        )
                    )
                    // обновить значение favorites на false
                    updateFavorites(name, entry, false)
                } else {
                    imageFavoriteUrl.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_favorite_blue_plin
                        )
                    )
                    // обновить значение favorites на true
                    updateFavorites(name, entry, true)
                }
            }
        }

        // These two names are also joined by the adapter into its recent-file name, matching the
        // name addPlaylist here builds. The adapter additionally treats the second name as its
        // index file.
        val FileNamefromPlaylist = sharedPref.getString("FileNameSelectAllPlaylist", "")
        val dopFileNamePlaylist = sharedPref.getString("dopFileNameAllPlaylist", "")
        // The adapter keeps this array instance. Later startChannelsSelect calls assign a freshly
        // parsed array to AllChannelsList without passing it to the adapter.
        val adaper =
            PlaylistUrlAllListDialogAdapter(
                AllChannelsList!!,
                context,
                FileNamefromPlaylist!!,
                dopFileNamePlaylist!!
            )
        adaper.setPlaylistActivityURLPlayAll(this)
        recyclerListPlayer.adapter = adaper
        val layoutManagerTwo = LinearLayoutManager(context)
        layoutManagerTwo.orientation = LinearLayoutManager.VERTICAL
        recyclerListPlayer.layoutManager = layoutManagerTwo

        // Scrolls the list to the selected entry's position; indexOf returns -1 when the entry is
        // not in urlList.
        val Random = urlList!!.indexOf(entry)
        recyclerListPlayer.scrollToPosition(Random)
    }


    /**
     * Sets the favorites flag of the first object whose name and entry both match. It searches the
     * array stored under the UrlPlaySelectAllPlaylist key of the playlist file, then writes the
     * whole file back. The file is rewritten even when nothing matched, and nothing is written
     * when the file is absent.
     */
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {
        val context = this
        val sharedPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val dopFileNamePlaylist = sharedPref.getString("UrlPlaySelectAllPlaylist", "")
        var FileNamefromPlaylist = sharedPref.getString("FileNameSelectAllPlaylist", "")

        // Прочитать файл
        val jsonObject = readAllPlaylistsFile(context)
        val playlistObject = jsonObject?.optJSONArray(dopFileNamePlaylist) ?: JSONArray()

        // Логирование itemName и entry
        println("JDKJFKFK itemName $itemName, entry $entry")

        // Ищем необходимый элемент
        for (i in 0 until playlistObject.length()) {
            val playlistItem = playlistObject.getJSONObject(i)
            if (playlistItem.getString("name") == itemName && playlistItem.getString("entry") == entry) {
                // обновляем favorites
                playlistItem.put("favorites", newFavoritesValue)
                break
            }
        }

        // Записываем файл обратно
        val file = if (FileNamefromPlaylist != null) File(context.filesDir, FileNamefromPlaylist) else null
        // Writing the outer object saves the change, because optJSONArray and getJSONObject return
        // the nested objects themselves, so the put above edited them in place.
        if (jsonObject != null) file?.writeText(jsonObject.toString())
    }

    /**
     * Reads the playlist file named by FileNameSelectAllPlaylist line by line and parses it as one
     * object. Returns null when the file is absent. An IOException mid-read is printed and the
     * partial text is still parsed, which then throws JSONException when it is incomplete.
     */
    @Throws(IOException::class, JSONException::class)
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val sharedPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        var FileNamefromPlaylist = sharedPref.getString("FileNameSelectAllPlaylist", "")

        val file = if (FileNamefromPlaylist != null) File(context.filesDir, FileNamefromPlaylist) else null
        if (file != null && file.exists()) {
            val fileInputStream = FileInputStream(file)
            val bufferedReader = BufferedReader(InputStreamReader(fileInputStream))
            val stringBuilder = StringBuilder()
            try {

                var line: String? = bufferedReader.readLine()
                while (line != null) {
                    stringBuilder.append(line).append('\n')
                    line = bufferedReader.readLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                fileInputStream.close()
            }
            return JSONObject(stringBuilder.toString())
        }
        return null
    }

    /**
     * Parses the whole playlist file on every call. It returns the stored flag of the first name
     * and entry match under the UrlPlaySelectAllPlaylist key, or false when the file, the key or
     * the match is missing.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        val context = this
        val sharedPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val FileNamefromPlaylist = sharedPref.getString("UrlPlaySelectAllPlaylist", "")

        val jsonObject = readAllPlaylistsFile(context)
        val playlistObject = jsonObject?.optJSONArray(FileNamefromPlaylist) ?: JSONArray()

        for (i in 0 until playlistObject.length()) {
            val playlistItem = playlistObject.getJSONObject(i)
            if (playlistItem.getString("name") == itemName && playlistItem.getString("entry") == entry) {
                return playlistItem.getBoolean("favorites")
            }
        }
        return false
    }

    /**
     * Replaces the content of playlistName in internal storage with the serialized object.
     */
    @Throws(IOException::class)
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }


    /**
     * Rebuilds channel state from disk. AllChannelsList becomes the array under
     * UrlPlaySelectAllPlaylist, and urlList its entry URLs in the same order; entries [u1, u2]
     * give urlList [u1, u2]. A missing file or key gives two empty lists.
     */
    fun startChannels() {

        val jsonObject = readPlaylistFile(this)
        val sharedPref = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val dopFileNamePlaylist = sharedPref.getString("UrlPlaySelectAllPlaylist", "")

        val playlistArray = jsonObject?.optJSONArray(dopFileNamePlaylist) ?: JSONArray()
        val urlList = ArrayList<String>()
        for (i in 0 until playlistArray.length()) {
            val chennaPlay = playlistArray.getJSONObject(i)
            val url = chennaPlay.getString("entry")
            val name = chennaPlay.getString("name")
            urlList.add(url)
        }
        AllChannelsList = playlistArray
        this.urlList = urlList
    }

    /**
     * Runs for the first start and for every channel change. It releases the old player, dismisses
     * the sheet, shows the spinner, reloads both lists, then builds a fresh player for the stored
     * entry URL. The spinner stays visible until the listener sees STATE_READY.
     */
    fun startChannelsSelect() {
        val context = this


        val sharedPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        if (::player.isInitialized) {
            player.release()
        }

        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.dismiss()
        }


        ProgressBar.visibility = View.VISIBLE
        val nameAllPlaylist = sharedPref.getString("EntryPlaylistSelectAllPlaylist", "")
        val name = sharedPref.getString("NamePlaylistSelectAllPlaylist", "")

        startChannels()
        textNameChannelURL.text = name
        if (nameAllPlaylist != null) {
            // Each channel gets a new player instance; playerView is pointed at it further down.
            player = SimpleExoPlayer.Builder(context)?.build()!!
            // mediaItem is captured by the listener, so the restart after STATE_ENDED and the 302
            // retry both reload this same URL.
            val mediaItem = MediaItem.fromUri(nameAllPlaylist)


            // Настройка обработчиков событий Player
            player.addListener(object : Player.Listener {
                // On STATE_READY the playing URI is matched against AllChannelsList. A match
                // refreshes the title, the stored selection, the recent file and the favorite
                // icon, so every successful start, including a restart after the stream ends,
                // moves the channel to the front of the recent file.
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        ProgressBar.visibility = View.GONE
                        val currentMediaItem = player.currentMediaItem
                        val currentMediaUri = currentMediaItem?.playbackProperties?.uri

                        for (i in 0 until AllChannelsList!!.length()) {
                            val chennaPlay = AllChannelsList!!.getJSONObject(i)
                            val entryChannelsAll = chennaPlay.getString("entry")
                            // If the URI is null, toString gives "null", which matches no entry
                            // and leaves the title and selection unchanged.
                            if (currentMediaUri.toString() == entryChannelsAll) {

                                textNameChannelURL.text =
                                    chennaPlay.getString("name")

                                sharedPref.edit().putString(
                                    "EntryPlaylistSelectAllPlaylist",
                                    chennaPlay.getString(
                                        "entry"
                                    )
                                )
                                    .apply()
                                sharedPref.edit().putString(
                                    "NamePlaylistSelectAllPlaylist",
                                    chennaPlay.getString("name")
                                )
                                    .apply()

                                addPlaylist(
                                    chennaPlay.getString("name"),
                                    chennaPlay.getString("tvgName"),
                                    chennaPlay.getString("tvgLogo"),
                                    chennaPlay.getString("groupTitle"),
                                    chennaPlay.getString("entry"),
                                    chennaPlay.getBoolean("favorites")
                                )

                                if (isFavorite(
                                        chennaPlay.getString("name"),
                                        chennaPlay.getString("entry")
                                    )
                                ) {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this@PlaylistActivityURLPlayAll,
                                            R.drawable.ic_favorite_blue_plin
                                        )
                                    )
                                } else {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this@PlaylistActivityURLPlayAll,
                                            R.drawable.ic_favorite_blue_gol
                                        )
                                    )
                                }
                                break
                            }
                        }
                    } else if (playbackState == Player.STATE_ENDED) {

                        // When playback ends, the same item is set, prepared and played again, so
                        // the channel restarts instead of stopping.
                        ProgressBar.visibility = View.VISIBLE
                        player.setMediaItem(mediaItem)
                        player.prepare()
                        player.setPlayWhenReady(true)
                    }
                }

                // Drives the play and pause icon and the keep-screen-on flag. A pause while ready
                // clears the flag and shows the play icon. Playing while ready shows the pause
                // icon and sets the flag again. Other states change nothing.
                override fun onPlayerStateChanged(
                    playWhenReady: Boolean,
                    playbackState: Int
                ) {

                    if (!playWhenReady && playbackState == Player.STATE_READY) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        imageVideoPlay.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@PlaylistActivityURLPlayAll,
                                R.drawable.ic_play
                            )
                        )
                    } else if (playWhenReady && playbackState == Player.STATE_READY) {

                        imageVideoPlay.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@PlaylistActivityURLPlayAll,
                                R.drawable.ic_pause
                            )
                        )
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }

                }



                // An HTTP 302 response is retried with a data source that follows redirects across
                // protocols, for example from http to https, using the same mediaItem. Any other
                // error shows the no-connection dialog when offline and the video error dialog
                // otherwise.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    val cause = error.cause
                    if (cause is HttpDataSource.InvalidResponseCodeException) {
                        val responseCode = cause.responseCode
                        if (responseCode == 302) {
                            // The default factory is built with no transfer listener and wraps the
                            // redirect-following HTTP factory.
                            val dataSourceFactory = DefaultHttpDataSource.Factory()
                                .setAllowCrossProtocolRedirects(true)
                            val defaultDataSourceFactory = DefaultDataSourceFactory(
                                context,
                                null,
                                dataSourceFactory
                            )
                            val mediaSource = ProgressiveMediaSource.Factory(
                                defaultDataSourceFactory
                            )
                                .createMediaSource(mediaItem)

                            // Заменяем старую MediaSource на новую с обновленным URL-адресом
                            player.setMediaSource(mediaSource)

                            // Запускаем повторное воспроизведение
                            player.prepare()
                            player.setPlayWhenReady(true)
                        } else {
                            if (!isNetworkAvailable(context)) {
                                // Если нет интернета, показываем диалог
                                showDialog(context)
                            } else {
                                showDialogVideoError(context)
                            }
                        }
                    } else {
                        if (!isNetworkAvailable(context)) {
                            // Если нет интернета, показываем диалог
                            showDialog(context)
                        } else {
                            showDialogVideoError(context)
                        }
                    }

                }
            })



            // The view is attached first, then the item is set, prepared and marked
            // play-when-ready, so playback begins once the source is ready.
            playerView.setPlayer(player)

            // Запуск воспроизведения
            player.setMediaItem(mediaItem)
            player.prepare()
            player.setPlayWhenReady(true)

        }

    }


    /**
     * Builds a new dialog on each call. It offers to close the activity or to move one channel.
     * The move direction comes from NextButton, adjusted below at the list ends.
     */
    @SuppressLint("MissingInflatedId")
    fun showDialogVideoError(context: Context) {
        bottomSheetDialogVideo = Dialog(context)
        bottomSheetDialogVideo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialogVideo!!.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        bottomSheetDialogVideo!!.setCancelable(true)

        bottomSheetDialogVideo!!.setContentView(R.layout.dialog_bottom_video_error)
        // These casts require the dialog layout to contain these ids with these view types; a
        // mismatch throws ClassCastException.
        val Cancel =
            bottomSheetDialogVideo!!.findViewById<View>(R.id.Cancel) as LinearLayout
        val nextAction =
            bottomSheetDialogVideo!!.findViewById<View>(R.id.next_video) as LinearLayout
        val textNext =
            bottomSheetDialogVideo!!.findViewById<View>(R.id.textNext) as TextView
        val imageNext =
            bottomSheetDialogVideo!!.findViewById<View>(R.id.ImageNext) as ImageView
        val imagePrev =
            bottomSheetDialogVideo!!.findViewById<View>(R.id.ImagePrev) as ImageView
        linearLayout6 = bottomSheetDialogVideo!!.findViewById<View>(R.id.linearLayout6) as LinearLayout
        // This is the same width rule as onConfigurationChanged: full width in portrait and 460 dp
        // in landscape.
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val params = linearLayout6!!.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            linearLayout6!!.layoutParams = params
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val params = linearLayout6!!.layoutParams
            params.width = dpToPx(460)
            linearLayout6!!.layoutParams = params
        }
        // A transparent window background lets the layout's own shape show, and the window spans
        // the full width.
        bottomSheetDialogVideo!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialogVideo!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        Cancel.setOnClickListener {
            Cancel.alpha = 0.2f
            Cancel.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()

            bottomSheetDialogVideo!!.dismiss()
            // Cancel both dismisses the dialog and finishes the activity.
            finish()

        }

        // A one-channel list hides the move button but keeps its space (INVISIBLE).
        val randomIndex = urlList!!.size
        if (randomIndex == 1) {
            nextAction.visibility = View.INVISIBLE
        }


        val sharedPref = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val selectEntryPlaylist = sharedPref.getString("EntryPlaylistSelectAllPlaylist", "")
        // Direction fix-up in two passes. At the last entry, or for an unknown entry, NextButton
        // becomes false. Then at the first entry or an unknown entry (index <= 0) it becomes true,
        // and that wins. With three channels, index 2 gives previous, index 0 and -1 give next,
        // and index 1 keeps the last direction.
        if (selectEntryPlaylist != null) {
            val currentIndex = urlList!!.indexOf(selectEntryPlaylist)
            if (currentIndex != -1) {
                if (currentIndex + 1 >= urlList!!.size) {
                    NextButton = false
                }
            } else {
                NextButton = false
            }
            if (currentIndex <= 0) {
                NextButton = true
            }
        }

        if (NextButton) {
            textNext.text = context.getString(R.string.next_channel)
            imageNext.visibility = View.VISIBLE
            imagePrev.visibility = View.GONE
        } else {
            textNext.text = context.getString(R.string.prev_channel)
            imageNext.visibility = View.GONE
            imagePrev.visibility = View.VISIBLE
        }




        // Runs the same step logic as the next and previous buttons in onCreate, after dismissing
        // this dialog.
        nextAction.setOnClickListener {
            nextAction.alpha = 0.2f
            nextAction.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()
            bottomSheetDialogVideo!!.dismiss()
            if (NextButton) {
                val context = this
                if (!isNetworkAvailable(context)) {
                    // Если нет интернета, показываем диалог
                    showDialog(context)
                } else {

                    val RandomL = sharedPref.getInt("player_next", 0)
                    sharedPref.edit().putInt("player_next", RandomL + 1).apply()
                    val selectEntryPlaylist =
                        sharedPref.getString("EntryPlaylistSelectAllPlaylist", "")
                    if (selectEntryPlaylist != null) {
                        val currentIndex = urlList!!.indexOf(selectEntryPlaylist)
                        // This is the forward branch, with the same bounds check as the next
                        // button: the entry must be found and must not be last.
                        if (currentIndex != -1 && currentIndex + 1 < urlList!!.size) {  // проверка, найден ли текущий url в списке и есть ли следующий url
                            if (::player.isInitialized) {
                                player.release()
                            }

                            NextButton = true

                            ProgressBar.visibility = View.VISIBLE
                            imageFavoriteUrl.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.ic_favorite_blue_gol
                                )
                            )
                            val entryCanal = urlList!![currentIndex + 1]
                            for (i in 0 until AllChannelsList!!.length()) {
                                val chennaPlay = AllChannelsList!!.getJSONObject(i)
                                val entryChannelsAll = chennaPlay.getString("entry")
                                if (entryCanal == entryChannelsAll) {

                                    textNameChannelURL.text =
                                        chennaPlay.getString("name")

                                    sharedPref.edit().putString(
                                        "EntryPlaylistSelectAllPlaylist",
                                        chennaPlay.getString(
                                            "entry"
                                        )
                                    )
                                        .apply()
                                    sharedPref.edit().putString(
                                        "NamePlaylistSelectAllPlaylist",
                                        chennaPlay.getString("name")
                                    )
                                        .apply()

                                    addPlaylist(
                                        chennaPlay.getString("name"),
                                        chennaPlay.getString("tvgName"),
                                        chennaPlay.getString("tvgLogo"),
                                        chennaPlay.getString("groupTitle"),
                                        chennaPlay.getString("entry"),
                                        chennaPlay.getBoolean("favorites")
                                    )

                                    if (isFavorite(
                                            chennaPlay.getString("name"),
                                            chennaPlay.getString("entry")
                                        )
                                    ) {
                                        imageFavoriteUrl.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                context,
                                                R.drawable.ic_favorite_blue_plin
                                            )
                                        )
                                    } else {
                                        imageFavoriteUrl.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                context,
                                                R.drawable.ic_favorite_blue_gol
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
            } else {
                val context = this
                if (!isNetworkAvailable(context)) {
                    // Если нет интернета, показываем диалог
                    showDialog(context)
                } else {


                    val selectEntryPlaylist =
                        sharedPref.getString("EntryPlaylistSelectAllPlaylist", "")
                    if (selectEntryPlaylist != null) {
                        val currentIndex = urlList!!.indexOf(selectEntryPlaylist)
                        // This is the backward branch, which needs a predecessor; index 0 or an
                        // unknown entry does nothing.
                        if (currentIndex > 0) {  // проверка, найден ли текущий url в списке и есть ли предыдущий url
                            if (::player.isInitialized) {
                                player.release()
                            }

                            NextButton = false

                            ProgressBar.visibility = View.VISIBLE
                            imageFavoriteUrl.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.ic_favorite_blue_gol
                                )
                            )
                            val entryCanal = urlList!![currentIndex - 1]

                            for (i in 0 until AllChannelsList!!.length()) {
                                val chennaPlay = AllChannelsList!!.getJSONObject(i)
                                val entryChannelsAll = chennaPlay.getString("entry")
                                if (entryCanal == entryChannelsAll) {

                                    textNameChannelURL.text =
                                        chennaPlay.getString("name")

                                    sharedPref.edit().putString(
                                        "EntryPlaylistSelectAllPlaylist",
                                        chennaPlay.getString(
                                            "entry"
                                        )
                                    )
                                        .apply()
                                    sharedPref.edit().putString(
                                        "NamePlaylistSelectAllPlaylist",
                                        chennaPlay.getString("name")
                                    )
                                        .apply()

                                    addPlaylist(
                                        chennaPlay.getString("name"),
                                        chennaPlay.getString("tvgName"),
                                        chennaPlay.getString("tvgLogo"),
                                        chennaPlay.getString("groupTitle"),
                                        chennaPlay.getString("entry"),
                                        chennaPlay.getBoolean("favorites")
                                    )

                                    if (isFavorite(
                                            chennaPlay.getString("name"),
                                            chennaPlay.getString("entry")
                                        )
                                    ) {
                                        imageFavoriteUrl.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                context,
                                                R.drawable.ic_favorite_blue_plin
                                            )
                                        )
                                    } else {
                                        imageFavoriteUrl.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                context,
                                                R.drawable.ic_favorite_blue_gol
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
        }


        // The dialog is shown only after all its listeners and texts are set.
        bottomSheetDialogVideo!!.show()

    }


    /**
     * Keeps the width of the latest error dialog's content in step with rotation. Before any error
     * dialog exists, linearLayout6 is null and the safe calls do nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        var params: ViewGroup.LayoutParams? = null
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = linearLayout6?.layoutParams
            if (params != null) {
                params.width = dpToPx(460)
            }
            linearLayout6?.layoutParams = params
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = linearLayout6?.layoutParams
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            linearLayout6?.layoutParams = params
        }
    }

    /**
     * Converts using the screen density. For example, 460 dp at density 2.0 gives 920 px, and
     * toInt truncates any fraction.
     */
    fun dpToPx(dp: Int): Int {
        var displayMetrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics)
            .toInt()
    }

    /**
     * Maps the slider one to one onto STREAM_MUSIC volume steps. The maximum is the stream's
     * highest index; if that is 15, positions run from 0 to 15.
     */
    private fun setUpSeekBar(seekBar: SeekBar) {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        seekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Flags 0 means no system volume UI is shown. This also fires when the receiver
                // below sets progress in code, which then writes back the volume the stream
                // already has.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Register BroadcastReceiver to update the progress of the seek bar
        // when the device's volume changes
        val volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
        // Listens for the platform's volume-change broadcast so hardware keys move the slider too.
        // The receiver is stored in volumeChangeReceiver for onDestroy.
        registerReceiver(
            volumeReceiver,
            IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        )
        volumeChangeReceiver = volumeReceiver
    }

    /**
     * The 0..255 slider mirrors the system SCREEN_BRIGHTNESS setting. Each move writes that
     * setting and this window's brightness as i / 255, so 128 gives about 0.50. Without
     * write-settings permission, the first user drag after each setup opens the system permission
     * screen, and settingsRequested stops further drags from opening it again.
     */
    private fun setUpSeekBarLum(seekBar: SeekBar) {

        val resolver = contentResolver
        val window = window

        val BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)


        seekBar.max = 255
        try {
            // On SettingNotFoundException the slider keeps its current position.
            seekBar.progress = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("Error", "Cannot access system brightness")
            e.printStackTrace()
        }

        var settingsRequested = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                if (Settings.System.canWrite(applicationContext)) {
                    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, i)
                    val layoutParams = window.attributes
                    layoutParams.screenBrightness = i / 255f
                    window.attributes = layoutParams
                } else if (b && !settingsRequested) {
                    settingsRequested = true
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:" + getPackageName())
                    startActivity(intent)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        val handler = Handler()
        // Обновляем ползунок при изменении системной яркости
        val brightnessObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                // The observer listens on the brightness URI with descendants, so the URI is
                // checked before the slider is updated.
                if (BRIGHTNESS_URI == uri) {
                    seekBar.progress =
                        Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS)
                }
            }
        }
        // onResume calls this method again, so the previous observer is unregistered before the
        // new one is stored and registered, leaving exactly one registered.
        brightnessContentObserver?.let { resolver.unregisterContentObserver(it) }
        brightnessContentObserver = brightnessObserver
        resolver.registerContentObserver(BRIGHTNESS_URI, true, brightnessObserver)

    }


    /**
     * Keeps a most-recent-first list under "channels" in the file "recentAll" +
     * FileNameSelectAllPlaylist + dopFileNameAllPlaylist. The channel goes to index 0, followed by
     * the older entries in order, minus any with equal name, tvgName, tvgLogo, groupTitle and
     * entry; for example, [B, A] plus A gives [A, B]. The favorites flag is not compared, and the
     * list is not trimmed.
     */
    @Throws(IOException::class, JSONException::class)
    fun addPlaylist(
        name: String,
        tvgName: String,
        tvgLogo: String,
        groupTitle: String,
        entry: String,
        favorites: Boolean
    ) {
        val context = this
        val sharedPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val FileNamefromPlaylist = sharedPref.getString("FileNameSelectAllPlaylist", "")
        val dopPlaylist = sharedPref.getString("dopFileNameAllPlaylist", "")
        val fileNamePlaylist = "recentAll" + FileNamefromPlaylist + dopPlaylist
        println("2 FileNameRecentChannel $fileNamePlaylist")

        // читать или создавать JSONObject для файла плейлиста
        val file = File(context.filesDir, fileNamePlaylist)
        val jsonObject = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }

        val playlistArray = jsonObject.optJSONArray("channels") ?: JSONArray()

        // новый канал
        val channel = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }

        // новый массив для хранения обновленных каналов
        val newPlaylistArray = JSONArray()
        // On an empty array, put at index 0 simply stores the first element.
        newPlaylistArray.put(0, channel)

        // удаляем дубликаты
        for (i in 0 until playlistArray.length()) {
            val chennaPlay = playlistArray.getJSONObject(i)
            if (chennaPlay.getString("name") != name ||
                chennaPlay.getString("tvgName") != tvgName ||
                chennaPlay.getString("tvgLogo") != tvgLogo ||
                chennaPlay.getString("groupTitle") != groupTitle ||
                chennaPlay.getString("entry") != entry
            ) {
                newPlaylistArray.put(chennaPlay)
            }
        }

        jsonObject.put("channels", newPlaylistArray)
        file.writeText(jsonObject.toString())
    }

    /**
     * Reads the playlist file named by FileNameSelectAllPlaylist in one call. Returns null when
     * the file is absent and throws JSONException when its text is not a JSON object.
     */
    @Throws(IOException::class, JSONException::class)
    fun readPlaylistFile(context: Context): JSONObject? {
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val FileNamefromPlaylist = sharedPref.getString("FileNameSelectAllPlaylist", "")

        val filePlaylist = File(context.filesDir, FileNamefromPlaylist)
        return if (filePlaylist.exists()) {
            val jsonStringFromFile = filePlaylist.readText()
            JSONObject(jsonStringFromFile)
        } else {
            // Если файл не существует, возвращаем null
            null
        }
    }

    /**
     * In picture-in-picture only the video stays visible. On return, the controls come back and
     * the list icon is reset, but the list stays hidden until it is tapped.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if(isInPictureInPictureMode) {
            CustomControllerLayout.visibility = View.GONE
            recyclerListPlayer.visibility = View.GONE
            player.setVolume(1.0f)
        } else {
            CustomControllerLayout.visibility = View.VISIBLE
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this@PlaylistActivityURLPlayAll,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }
    }



    /**
     * Pauses except in picture-in-picture, where playback continues in the small window.
     */
    override fun onPause() {
        super.onPause()
        if (!isInPictureInPictureMode) {
            player.pause()
        }
    }

    /**
     * Restores full player volume and runs setUpSeekBarLum again, which rereads the system
     * brightness and replaces the observer. It then syncs the sleep icon: isStop true shows
     * icon_sleep_timer_play and false shows icon_sleep_timer.
     */
    override fun onResume() {
        super.onResume()

        player.setVolume(1.0f)
        setUpSeekBarLum(seek_bar_brightness)


        val context = this
        val sleepTimer = SleepTimer.getInstance(context)
        if(sleepTimer.isStop) {
            imageSleepTimer.setImageDrawable(
                ContextCompat.getDrawable(
                    this@PlaylistActivityURLPlayAll,
                    R.drawable.icon_sleep_timer_play
                )
            )
        } else {
            imageSleepTimer.setImageDrawable(
                ContextCompat.getDrawable(
                    this@PlaylistActivityURLPlayAll,
                    R.drawable.icon_sleep_timer
                )
            )
        }
    }


    /**
     * If the activity is stopped while in picture-in-picture, it finishes and its task is removed.
     */
    override fun onStop() {
        super.onStop()
        if (isInPictureInPictureMode) {
            this.finishAndRemoveTask()
            System.out.println("VADIMMfinishAndRemoveTask")
        }
    }

    /**
     * Releases the player and unregisters the local receiver, the volume receiver and the current
     * brightness observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::player.isInitialized) {
            player.release()
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        volumeChangeReceiver?.let { unregisterReceiver(it) }
        brightnessContentObserver?.let { contentResolver.unregisterContentObserver(it) }


    }

    /**
     * A single receiver is registered for all three actions in onCreate, and intent.action selects
     * the behavior.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                FINISH_ACTION -> {
                    finish()
                    finishAndRemoveTask()
                }

                // The icon change runs only while SleepTimer.isStop is false; the pause and finish
                // always happen.
                FINISH_SLEEP_TIMER -> {
                    val sleepTimer = SleepTimer.getInstance(context)
                    val isStop = sleepTimer.isStop
                    if (!isStop) {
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
                    if (!isInPictureInPictureMode) {
                        finish()
                        finishAndRemoveTask()
                    }

                }

            }
        }
    }

    /**
     * Builds a new no-connection dialog on each call; its Cancel button only dismisses it.
     */
    fun showDialog(context: Context) {
        DialogInternetConection = Dialog(context)

        DialogInternetConection!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogInternetConection!!.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        DialogInternetConection!!.setCancelable(true)

        DialogInternetConection!!.setContentView(R.layout.dialog_internet)

        val Cancel =
            DialogInternetConection!!.findViewById<View>(R.id.Cancel) as LinearLayout


        DialogInternetConection!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        Cancel.setOnClickListener {
            Cancel.alpha = 0.2f
            Cancel.animate()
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
     * Reports offline when there is no active network and otherwise returns that network's
     * isConnected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

}
