/*
 * Plays one channel from a group of a JSON playlist kept in app files, and lets the user step to
 * the next or previous channel that shares the stored group title. State lives in the "myPrefs"
 * SharedPreferences: the current entry URL and name, the playlist file name, the key of the
 * playlist inside that file, and the group title. startChannels rebuilds urlList and
 * AllChannelsList from the file, and startChannelsSelect releases the old player and starts a new
 * ExoPlayer for the stored entry. Next, previous and the error dialog write the new entry and name
 * to the preferences before calling startChannelsSelect, because it reads them from there.
 * Favourites are toggled inside the playlist file, each channel that becomes ready is pushed to
 * the front of a recent-list file, and overlay controls drive volume, brightness, lock, resize,
 * picture-in-picture and a sleep timer.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_all

import android.annotation.SuppressLint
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
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.enableEdgeToEdge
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
import java.io.File
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Full-screen player activity with a custom overlay. Every lateinit view is bound in onCreate
 * after setContentView, so no listener or method that touches these views may run before those
 * findViewById calls.
 */
class ActivityURLPlayAllGroup : AppCompatActivity() {
    private lateinit var layoutBlocked: LinearLayout
    /**
     * Direction flag read by showDialogVideoError: true offers the next channel and false the
     * previous one. Next navigation sets it to true and previous sets it to false, so after an
     * error the dialog repeats the last direction unless the position in urlList forces the other
     * one.
     */
    var NextButton = true

    private var DialogInternetConection: Dialog? = null

    private lateinit var imageVideoPlay: ImageView
    private lateinit var playerView: PlayerView
    private lateinit var imageExoNext: ImageView
    private lateinit var imageExoPrev: ImageView

    private lateinit var imageLock: ImageView
    private lateinit var imageScreenOrientation: ImageView
    private lateinit var imageList: ImageView
    private lateinit var imageResize: ImageView
    private lateinit var imageClose: ImageView

    private lateinit var imageFavoriteUrl: ImageView
    private lateinit var CustomControllerLayout: ConstraintLayout
    private lateinit var ProgressBar: ProgressBar
    private lateinit var imageSound: ImageView
    private lateinit var textNameChannelURL: TextView

    private var player: SimpleExoPlayer? = null

    private lateinit var recyclerListPlayer: RecyclerView

    private lateinit var seek_bar_brightness: SeekBar
    private lateinit var seek_bar_sound: SeekBar
    private lateinit var ImageLum: ImageView


    private lateinit var linearLayoutTopMenu: LinearLayout
    private lateinit var linearLayoutCenterMenu: LinearLayout
    /**
     * Entry URLs of the current group in playlist order, assigned by startChannels. Null until
     * startChannels has run, which onCreate ensures through startChannelsSelect before any
     * listener or the adapter reads it with !!.
     */
    var urlList: List<String>? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetDialogVideo: Dialog? = null
    /**
     * JSON channel objects parallel to urlList: item i has an "entry" equal to urlList[i], so an
     * index found in urlList can be resolved to a name, logo and favourite flag by scanning this
     * array.
     */
    var AllChannelsList: JSONArray? = null
    /**
     * Content container of the video-error dialog, kept so onConfigurationChanged can resize it on
     * rotation; null until the first error dialog is built.
     */
    private var linearLayout6: LinearLayout? = null
    private lateinit var imageSleepTimer: ImageView
    /**
     * Set by setUpSeekBar so onDestroy can unregister the volume receiver.
     */
    private var volumeChangeReceiver: BroadcastReceiver? = null
    /**
     * Only one observer is kept: setUpSeekBarLum unregisters the previous one before it stores a
     * new one, because onResume calls it again.
     */
    private var brightnessObserver: ContentObserver? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val decorView = window.decorView
        // Hides the navigation bar; sticky immersive mode lets a swipe show it briefly without
        // leaving immersive mode.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        setContentView(R.layout.activity_urlplay_all_group)
        applyEdgeToEdgeInsets(R.id.root_container)
        // Starts with the screen held on; the player listener clears this flag when playback
        // pauses while ready and sets it again when playback resumes.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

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
        imageResize = findViewById(R.id.imageResize)

        this.linearLayoutTopMenu = findViewById(R.id.linearLayoutTopMenu)
        this.linearLayoutCenterMenu = findViewById(R.id.linearLayoutCenterMenu)

        imageVideoPlay = findViewById(R.id.imageVideoPlay)
        this.imageSleepTimer = findViewById(R.id.imageSleepTimer)
        this.layoutBlocked = findViewById(R.id.layoutBlocked)
        recyclerListPlayer = findViewById(R.id.recyclerListPlayer)

        seek_bar_brightness = findViewById(R.id.seek_bar_brightness)
        seek_bar_sound = findViewById(R.id.seek_bar_sound)
        ImageLum = findViewById(R.id.ImageLum)

        imageSound = findViewById(R.id.imageSound)

        CustomControllerLayout = findViewById(R.id.CustomControllerLayout)

        val layoutClick: LinearLayout = findViewById(R.id.layoutClick)

        // Both seek bars are set up before any broadcast is registered, and the brightness bar is
        // set up again in onResume.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)



        // Register for the finish and sleep-timer local broadcasts
        val filter = IntentFilter(FINISH_ACTION)
        // One receiver serves all three actions; the single unregisterReceiver call in onDestroy
        // removes it for every filter registered here.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)

        val filterSleepTimer = IntentFilter(FINISH_SLEEP_TIMER)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filterSleepTimer)


        val filterFinishActivity = IntentFilter(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filterFinishActivity)


        // The same SleepTimer instance and the same MyTimePicker are reused on every tap, so the
        // callbacks below are set again each time before the picker is shown.
        val instanceSleep : SleepTimer = SleepTimer.getInstance(this)
        val myTimePicker = MyTimePicker(this)
        imageSleepTimer.setOnClickListener {
            imageSleepTimer.alpha = 0.2f
            imageSleepTimer.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200L)
                .alpha(1.0f)
                .setStartDelay(0L)
                .start()

            myTimePicker.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomDialog)
            myTimePicker.isCancelable = false
            // Встановлюємо обробник натискань на кнопку
            myTimePicker.setOnTimeSetOption("Set time") { hours, minutes, seconds ->
                if (hours == 0 && minutes == 0 && seconds == 0) {
                    // An all-zero time stops the timer rather than starting one with no length,
                    // and the icon goes back to the idle drawable.
                    instanceSleep.stopTimer()
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer
                        )
                    )
                } else {
                    // Any non-zero time, for example 0 h 30 min 0 s, sets and starts the timer and
                    // switches to the running drawable.
                    instanceSleep.setTime(hours, minutes, seconds)
                    instanceSleep.startTimer()
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer_play
                        )
                    )
                }
            }

            // The picker reports a flag on cancel; true selects the drawable shown after a timer
            // starts, and false selects the idle drawable.
            myTimePicker.setOnCancelOption { isStop ->
                println("SleepTimerDRDD7 $isStop")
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
            // The picker is non-cancelable, so it closes only through its set or cancel callbacks.
            myTimePicker.show(this.supportFragmentManager, "bg_list_favorites")
        }






        // Holds every piece of navigation state shared by the listeners below,
        // startChannelsSelect, the player listener and the error dialog.
        val sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        //OnClick NEXT Channel
        imageExoNext.setOnClickListener {
            imageExoNext.alpha = 0.2f
            imageExoNext.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200L)
                .alpha(1.0f)
                .setStartDelay(0L)
                .start()

            // Navigation runs only while a network is reported as connected; otherwise the
            // no-internet dialog opens and the stored entry stays the same.
            if (isNetworkAvailable(this)) {
                // The "player_next" counter is raised on every connected tap, before the bounds
                // check, so taps at the last channel are counted too.
                var countNext = sharedPreferences.getInt("player_next", 0)
                countNext += 1
                sharedPreferences.edit().putInt("player_next", countNext).apply()
                val entryNext = sharedPreferences.getString("EntryPlaylistAllGroup", "")
                // Position of the stored entry in the group. With three entries and the stored
                // entry at index 2, the check 2 + 1 < 3 fails and the tap does nothing; an entry
                // outside the group gives -1 and is also ignored.
                val currentIndex = urlList!!.indexOf(entryNext)
                if (currentIndex != -1 && currentIndex + 1 < urlList!!.size) {
                    // The old player is released here, and startChannelsSelect releases whatever
                    // it still holds before it builds a new one.
                    player?.release()
                    NextButton = true
                    ProgressBar.visibility = View.VISIBLE
                    // The heart is reset to empty until the favourite flag of the new channel has
                    // been read below.
                    imageFavoriteUrl.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_favorite_blue_gol
                        )
                    )

                    // Resolves the target URL to its JSON object with a linear scan; the first
                    // object whose "entry" matches wins.
                    val nextItem = urlList!![currentIndex + 1]
                    val allChannelsList = AllChannelsList!!

                    for (i in 0 until allChannelsList.length()) {
                        val itemPlaylist = allChannelsList.getJSONObject(i)
                        if (nextItem == itemPlaylist.getString("entry")) {
                            textNameChannelURL.text = itemPlaylist.getString("name")
                            // Entry and name must be stored before startChannelsSelect, which
                            // reads both from the preferences to choose what to play and what
                            // title to show.
                            sharedPreferences.edit().putString(
                                "EntryPlaylistAllGroup",
                                itemPlaylist.getString("entry")
                            ).apply()

                            sharedPreferences.edit().putString(
                                "NamePlaylistAllGroup",
                                itemPlaylist.getString("name")
                            ).apply()

                            // Records the channel at the front of the recent list right away,
                            // before playback confirms it.
                            addPlaylist(
                                itemPlaylist.getString("name"),
                                itemPlaylist.getString("tvgName"),
                                itemPlaylist.getString("tvgLogo"),
                                itemPlaylist.getString("groupTitle"),
                                itemPlaylist.getString("entry"),
                                itemPlaylist.getBoolean("favorites")
                            )

                            val favorites = getFavorites(
                                itemPlaylist.getString("name"),
                                itemPlaylist.getString("entry")
                            )
                            if (favorites == true) {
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

                            // Restarts playback for the new stored entry; break stops the scan
                            // after the first match.
                            startChannelsSelect()
                            break
                        }
                    }
                }
            } else {
                showDialog(this)
            }


        }

        //OnClick PREV Channel
        imageExoPrev.setOnClickListener {
            imageExoPrev.alpha = 0.2f
            imageExoPrev.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200L)
                .alpha(1.0f)
                .setStartDelay(0L)
                .start()

            if (isNetworkAvailable(this)) {
                val entryNext02 = sharedPreferences.getString("EntryPlaylistAllGroup", "")
                val currentIndex = urlList!!.indexOf(entryNext02)
                // Requires an index of at least 1: the first channel (0) and an entry missing from
                // the group (-1) both leave the tap without effect.
                if (currentIndex > 0) {
                    player?.release()
                    // Marks the last move as backward, so a later error dialog offers the previous
                    // channel.
                    NextButton = false
                    ProgressBar.visibility = View.VISIBLE
                    imageFavoriteUrl.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_favorite_blue_gol
                        )
                    )

                    val nextItem2 = urlList!![currentIndex - 1]
                    val allChannelsList1 = AllChannelsList!!

                    for (i in 0 until allChannelsList1.length()) {
                        val itemPlaylist1 = allChannelsList1.getJSONObject(i)
                        if (nextItem2 == itemPlaylist1.getString("entry")) {
                            textNameChannelURL.text = itemPlaylist1.getString("name")
                            sharedPreferences.edit().putString(
                                "EntryPlaylistAllGroup",
                                itemPlaylist1.getString("entry")
                            ).apply()

                            sharedPreferences.edit().putString(
                                "NamePlaylistAllGroup",
                                itemPlaylist1.getString("name")
                            ).apply()
                            addPlaylist(
                                itemPlaylist1.getString("name"),
                                itemPlaylist1.getString("tvgName"),
                                itemPlaylist1.getString("tvgLogo"),
                                itemPlaylist1.getString("groupTitle"),
                                itemPlaylist1.getString("entry"),
                                itemPlaylist1.getBoolean("favorites")
                            )

                            val favorites1 = getFavorites(
                                itemPlaylist1.getString("name"),
                                itemPlaylist1.getString("entry")
                            )
                            if (favorites1 == true) {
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
                            break
                        }
                    }
                }
            } else {
                showDialog(this)
            }
        }


        //OnClick Picture in Picture
        imageScreenOrientation.setOnClickListener {
            imageScreenOrientation.alpha = 0.2f
            imageScreenOrientation.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200L)
                .alpha(1.0f)
                .setStartDelay(200L)
                .start()
            // This button enters picture-in-picture; onPictureInPictureModeChanged then hides the
            // overlay.
            enterPictureInPictureMode()
        }


        //OnClick Play Video
        imageVideoPlay.setOnClickListener {
            // Only toggles playback; the play/pause icon is updated by onPlayerStateChanged when
            // the player state changes.
            if (player!!.isPlaying) {
                player!!.pause()
            } else {
                player!!.play()
            }
        }


        //OnClick Resize Video
        var valueResize = 1
        // The layout must place player_view directly inside an AspectRatioFrameLayout, or this
        // cast throws at start-up.
        val mAspectRatioFrameLayout = playerView.parent as AspectRatioFrameLayout
        imageResize.setOnClickListener {
            imageResize.alpha = 0.2f
            imageResize.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200L)
                .alpha(1.0f)
                .setStartDelay(200L)
                .start()
            // Taps cycle through five states held in valueResize: 1 fill the view, 2 fit at 16:9,
            // 3 fit at 8:5, 4 fit at 4:3, and any other value fits with ratio 0 and resets to 1.
            // From the start, the fifth tap takes the else branch and the sixth fills the view
            // again.
            if (valueResize == 1) {
                mAspectRatioFrameLayout.setAspectRatio(0f)
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
                valueResize += 1
            } else if (valueResize == 2) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                mAspectRatioFrameLayout.setAspectRatio(16f / 9f)
                valueResize += 1
            } else if (valueResize == 3) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                mAspectRatioFrameLayout.setAspectRatio(8f / 5f)
                valueResize += 1
            } else if (valueResize == 4) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                mAspectRatioFrameLayout.setAspectRatio(4f / 3f)
                valueResize += 1
            } else {
                mAspectRatioFrameLayout.setAspectRatio(0f)
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                valueResize = 1
            }
            // Re-attaches the current player after the resize mode changes.
            playerView.player = player
        }


        //OnClick List
        imageList.setOnClickListener {
            // Shows or hides the channel list and swaps the list icon to match.
            if (recyclerListPlayer.visibility != View.VISIBLE){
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
        }


        // Local lock flag shared by the closures of layoutClick, imageLock and layoutBlocked; it
        // is not kept across activity recreation.
        var locked = false
        // A tap on the video area toggles only the unlock layer while locked, and only the
        // controls while unlocked.
        layoutClick.setOnClickListener{
            if (locked){
                if (layoutBlocked.visibility == View.VISIBLE){
                    layoutBlocked.visibility = View.INVISIBLE
                } else {
                    layoutBlocked.visibility = View.VISIBLE
                }
            } else {
                if (CustomControllerLayout.visibility == View.VISIBLE){
                    CustomControllerLayout.visibility = View.INVISIBLE
                } else {
                    CustomControllerLayout.visibility = View.VISIBLE
                }
            }
        }


        //OnClick Lock
        imageLock.setOnClickListener {
            imageLock.alpha = 0.2f
            imageLock.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200L)
                .alpha(1.0f)
                .setStartDelay(200L)
                .start()
            // Locking hides the controls and shows the unlock layer, so taps no longer reach the
            // overlay buttons.
            CustomControllerLayout.visibility = View.INVISIBLE
            layoutBlocked.visibility = View.VISIBLE
            locked = true
        }


        //OnClick Layout Blocked
        layoutBlocked.setOnClickListener {
            layoutBlocked.alpha = 0.2f
            layoutBlocked.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200L)
                .alpha(1.0f)
                .setStartDelay(200L)
                .start()
            // Unlocking restores the controls and resets the list icon to its unselected drawable,
            // whether or not the list is still shown.
            locked = false
            CustomControllerLayout.visibility = View.VISIBLE
            layoutBlocked.visibility = View.INVISIBLE
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }



        // Read before startChannelsSelect runs, so the favourite check below uses the entry that
        // onCreate started with.
        val namePlaylist = sharedPreferences.getString("NamePlaylistAllGroup", "")
        val entry = sharedPreferences.getString("EntryPlaylistAllGroup", "")
        //Start Channels
        startChannelsSelect()
        // Close only finishes the activity; onDestroy then releases the player.
        imageClose.setOnClickListener { finish() }
        // Favourite state comes from the playlist file; a null result (no file or no matching
        // item) is treated as not a favourite by the == true check.
        val favorites2 = getFavorites(namePlaylist!!, entry!!)
        if (favorites2 == true) {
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


        //OnClick Favorites
        imageFavoriteUrl.setOnClickListener {
            // Reads the entry and name again at tap time, because navigation may have changed them
            // since onCreate; these locals shadow the outer ones.
            val entry = sharedPreferences.getString(
                "EntryPlaylistAllGroup",
                ""
            )
            val namePlaylist = sharedPreferences.getString("NamePlaylistAllGroup", "")

            // Toggles the flag: true becomes false, while false or null becomes true, and the icon
            // is changed before the file is rewritten.
            val favorites1 = getFavorites(namePlaylist!!, entry!!)
            if (favorites1 == true) {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_favorite_blue_gol
                    )
                )
                updateFavorites(namePlaylist, entry, false)
            } else {
                imageFavoriteUrl.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_favorite_blue_plin
                    )
                )
                updateFavorites(namePlaylist, entry, true)
            }
        }


        //Start Set recyclerView
        val fileNameT = sharedPreferences.getString("FileNameAllGroup", "")
        // File-name parts passed to the adapter; they are the same parts addPlaylist uses to build
        // the recent-list file name.
        val dopFileNameT = sharedPreferences.getString("dopFileNameAllGroup", "")
        // Non-null at this point because startChannelsSelect, called above, ran startChannels,
        // which assigns it.
        val allChannelsListFINAL = AllChannelsList
        val adapter = PlaylistUrlAllGroupListDialogAdapter(
            allChannelsListFINAL!!, this, true, fileNameT!!,
            dopFileNameT!!
        )
        // Gives the adapter a reference back to this activity.
        adapter.setActivityURLPlayAllGroup(this)
        recyclerListPlayer.setAdapter(adapter)
        // Set a vertical layout manager to the RecyclerView
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerListPlayer.layoutManager = layoutManager

        // Scrolls the list to the channel that is playing, using its position in urlList, which
        // matches the adapter's array order.
        val currentIndex = urlList!!.indexOf(entry)
        recyclerListPlayer.scrollToPosition(currentIndex)
        //End Set recyclerView
    }


    /**
     * Builds a new no-internet dialog on every call and stores it in the field, replacing the
     * reference to any earlier one. The transparent window background lets the layout's own shape
     * show, and the Cancel row only dismisses the dialog.
     */
    fun showDialog(context: Context) {
        DialogInternetConection = Dialog(context)
        DialogInternetConection!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (DialogInternetConection!!.window != null) {
            DialogInternetConection!!.window!!.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        DialogInternetConection!!.setCancelable(true)
        DialogInternetConection!!.setContentView(R.layout.dialog_internet)

        val yesBtn = DialogInternetConection!!.findViewById<LinearLayout>(R.id.Cancel)


        DialogInternetConection!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        //Button Cancel
        yesBtn.setOnClickListener {
            yesBtn.alpha = 0.2f
            yesBtn.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200L)
                .alpha(1.0f)
                .setStartDelay(200L)
                .start()
            DialogInternetConection!!.dismiss()
        }

        DialogInternetConection!!.show()
    }


    /**
     * Returns true only when an active network exists and reports itself connected; it does not
     * check whether the stream host can be reached.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * FINISH_ACTION closes the activity and removes its task. FINISH_SLEEP_TIMER pauses playback,
     * resets the timer icon when the timer is not stopped, and finishes. FINISH_LISNII_ACTIVITY
     * closes the activity only when it is not in picture-in-picture.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == FINISH_ACTION) {
                finish()
                finishAndRemoveTask()
            } else  if (intent.action == FINISH_SLEEP_TIMER) {
                val sleepTimer = SleepTimer.getInstance(context)
                if (!sleepTimer.isStop){
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.icon_sleep_timer
                        )
                    )
                }
                player!!.pause()
                finish()
            } else if (intent.action == FINISH_LISNII_ACTIVITY) {
                // In picture-in-picture this broadcast is ignored, so the floating window keeps
                // playing.
                if (!isInPictureInPictureMode){
                    finish()
                    finishAndRemoveTask()
                }
            }
        }
    }







    /**
     * Finds the first item in the current playlist array whose name and entry both match and sets
     * its "favorites" flag. The whole JSON object is then written back to the FileNameAllGroup
     * file; with no match, the file is rewritten without changes.
     */
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {
        // Returns at once when the playlist file does not exist, so data is non-null below.
        val data: JSONObject? = readPlaylistFile(this) ?: return
        val sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val currentPlaylist = sharedPreferences.getString("UrlPlayAllGroup", "")
        val fileName = sharedPreferences.getString("FileNameAllGroup", "")
        // The array sits under the key stored as "UrlPlayAllGroup"; a missing key gives an empty
        // array and no item changes.
        val jsonArray: JSONArray = data?.optJSONArray(currentPlaylist) ?: JSONArray()
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.getJSONObject(i)
            if (item.getString("name") == itemName && item.getString("entry") == entry) {
                item.put("favorites", newFavoritesValue)
                break
            }
        }
        // Write the updated JSON data back to the playlist file
        val file = fileName?.let { File(filesDir, it) }
        file?.writeText(data.toString())
    }

    /**
     * Writes the JSON text to a file of the given name in filesDir, replacing any earlier content.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }


    /**
     * Rebuilds the group lists from the playlist file by exact match on groupTitle, keeping file
     * order. For items in groups News, Sport and News with stored group News, urlList holds the
     * first and third entries. A missing file or key gives two empty lists, never null ones.
     */
    fun startChannels() {
        val sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val urlPlay = sharedPreferences.getString("UrlPlayAllGroup", "")
        val groupTitle = sharedPreferences.getString("GroupTitlePlaylistAllGroup", "")
        val jsonObject: JSONObject? = readPlaylistFile(this)

        val itemPlaylistVideo: JSONArray = jsonObject?.optJSONArray(urlPlay) ?: JSONArray()




        val entryList: MutableList<String> = ArrayList()
        // Local list that shadows the field until the assignment at the end, so the field is
        // replaced in one step.
        val AllChannelsList = JSONArray()
        for (i in 0 until itemPlaylistVideo.length()) {
            val item = itemPlaylistVideo.getJSONObject(i)
            if (item.getString("groupTitle") == groupTitle) {
                entryList.add(item.getString("entry"))
                AllChannelsList.put(item)
            }
        }

        this.AllChannelsList = AllChannelsList
        this.urlList = entryList
    }


    /**
     * Restarts playback for the stored entry in a fixed order: release the old player, dismiss the
     * sheet, show the spinner, read entry and title, rebuild the group lists, then build and start
     * a new player. Callers must store the entry and name first.
     */
    fun startChannelsSelect() {
        val sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
        player?.release()
        bottomSheetDialog?.dismiss()
        ProgressBar.visibility = View.VISIBLE

        val entry = sharedPreferences.getString("EntryPlaylistAllGroup", "")
        val title = sharedPreferences.getString("NamePlaylistAllGroup", "")

        this.startChannels()

        textNameChannelURL.text = title

        // getString with a default returns the empty string rather than null for a missing key, so
        // a player is still built in that case.
        if (entry != null) {

            // A new player is built on every call; the listener below captures this instance
            // through the player field and mediaItem through the closure.
            player = SimpleExoPlayer.Builder(this).build()
            val mediaItem = MediaItem.fromUri(entry)





            player!!.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // When the stream is ready, hides the spinner and matches the playing URI
                    // against the group. It then stores the entry and name again, records the
                    // channel as recent and refreshes the heart. The match compares the URI's
                    // string form with the stored "entry" text, so both must be written the same
                    // way.
                    if (state == Player.STATE_READY) {
                        ProgressBar.visibility = View.GONE
                        val currentMediaItem = player!!.currentMediaItem
                        val currentUri = currentMediaItem?.playbackProperties?.uri
                        val allChannelsList = AllChannelsList!!
                        for (i in 0 until allChannelsList.length()) {
                            val itemPlaylist = allChannelsList.getJSONObject(i)
                            val itemEntry = itemPlaylist.getString("entry")
                            if (currentUri.toString() == itemEntry) {
                                textNameChannelURL.text =
                                    itemPlaylist.getString("name")

                                // Stores the entry again so that the preferences match what is
                                // actually playing after a redirect retry or a restart.
                                sharedPreferences.edit().putString("EntryPlaylistAllGroup", itemPlaylist.getString("entry")).apply()

                                sharedPreferences.edit().putString("NamePlaylistAllGroup", itemPlaylist.getString("name")).apply()

                                addPlaylist(
                                    itemPlaylist.getString("name"), itemPlaylist.getString("tvgName"),
                                    itemPlaylist.getString("tvgLogo"),
                                    itemPlaylist.getString("groupTitle"),
                                    itemPlaylist.getString("entry"),
                                    itemPlaylist.getBoolean("favorites")
                                )


                                val favorites = getFavorites(
                                    itemPlaylist.getString("name"),
                                    itemPlaylist.getString("entry")
                                )
                                if (favorites == true) {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this@ActivityURLPlayAllGroup,
                                            R.drawable.ic_favorite_blue_plin
                                        )
                                    )
                                } else {
                                    imageFavoriteUrl.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            this@ActivityURLPlayAllGroup,
                                            R.drawable.ic_favorite_blue_gol
                                        )
                                    )
                                }

                                break
                            }
                        }
                    } else if (state == Player.STATE_ENDED) {
                        // At the end of a stream the same media item is set and prepared again, so
                        // the channel restarts instead of moving on to the next one.
                        ProgressBar.visibility = View.VISIBLE
                        // Відтворення закінчилося, встановлюємо медіа-елемент та підготуємо його знову
                        player!!.setMediaItem(mediaItem)
                        player!!.prepare()
                        player!!.playWhenReady = true
                    }
                }


                // Syncs the play icon and screen-on flag: paused while ready clears the keep-on
                // flag and shows play, playing while ready shows pause and sets the flag. Other
                // states, such as buffering, change neither.
                override fun onPlayerStateChanged(
                    playWhenReady: Boolean, @Player.State
                    playbackState: Int
                ) {
                    if (!playWhenReady && playbackState == Player.STATE_READY) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        imageVideoPlay.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@ActivityURLPlayAllGroup,
                                R.drawable.ic_play
                            )
                        )
                    } else if (playWhenReady && playbackState == Player.STATE_READY) {
                        imageVideoPlay.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@ActivityURLPlayAllGroup,
                                R.drawable.ic_pause
                            )
                        )
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }


                // A 302 response is retried with a data source that follows redirects across
                // protocols. Any other failure shows the video-error dialog when a network is up
                // and the no-internet dialog when it is not.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)

                    if (error.cause is HttpDataSource.InvalidResponseCodeException) {
                        val responseCode = (error.cause as HttpDataSource.InvalidResponseCodeException).responseCode
                        if (responseCode == 302) {
                            // DefaultHttpDataSource does not follow redirects between http and
                            // https unless this is enabled, which is the case the 302 branch
                            // handles.
                            val httpDataSourceFactory =
                                DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
                            val dataSourceFactory = DefaultDataSourceFactory(
                                this@ActivityURLPlayAllGroup,
                                null,
                                httpDataSourceFactory
                            )
                            // The retry wraps the same media item in a progressive source built on
                            // the redirect-following factory, then prepares and plays it on the
                            // same player.
                            val mediaSource =
                                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                            player!!.setMediaSource(mediaSource)
                            player!!.prepare()
                            player!!.playWhenReady = true
                        } else {
                            if (isNetworkAvailable(this@ActivityURLPlayAllGroup)) {

                                showDialogVideoError(this@ActivityURLPlayAllGroup)

                            } else {
                                showDialog(this@ActivityURLPlayAllGroup)
                            }
                        }
                    } else {
                        if (isNetworkAvailable(this@ActivityURLPlayAllGroup)) {

                            showDialogVideoError(this@ActivityURLPlayAllGroup)

                        } else {
                            showDialog(this@ActivityURLPlayAllGroup)

                        }

                    }
                }
            })

             // The view is attached before the item is set and prepared, and playWhenReady starts
             // playback as soon as the player is ready.
             playerView.player = player
             player!!.setMediaItem(mediaItem)
             player!!.prepare()
             player!!.playWhenReady = true
    }





    }

    /**
     * Builds the error dialog with a Cancel row, which dismisses it and closes the activity, and
     * one navigation row. Whether that row shows next or previous depends on NextButton and the
     * current position; its width follows the screen orientation.
     */
    fun showDialogVideoError(context: Context) {
        bottomSheetDialogVideo = Dialog(context)
        bottomSheetDialogVideo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (bottomSheetDialogVideo!!.window != null) {
            bottomSheetDialogVideo!!.window!!.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

        bottomSheetDialogVideo!!.setCancelable(true)
        bottomSheetDialogVideo!!.setContentView(R.layout.dialog_bottom_video_error)

        val Cancel = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.Cancel)
        val nextVideo = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.next_video)
        val textNext = bottomSheetDialogVideo!!.findViewById<TextView>(R.id.textNext)

        val ImageNext = bottomSheetDialogVideo!!.findViewById<ImageView>(R.id.ImageNext)
        val ImagePrev = bottomSheetDialogVideo!!.findViewById<ImageView>(R.id.ImagePrev)
        linearLayout6 = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.linearLayout6)

        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                val params = linearLayout6!!.layoutParams

                // 460 dp becomes pixels for the current density; at density 2.0 that is 920 px.
                params.width = 460.dpToPx()
                linearLayout6!!.layoutParams = params
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                val params = linearLayout6!!.layoutParams
                params.width = WindowManager.LayoutParams.MATCH_PARENT

                linearLayout6!!.layoutParams = params
            }

            else -> {

            }
        }
        // The transparent background and the full-width, wrap-height window let the layout control
        // the visible shape.
        bottomSheetDialogVideo!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        bottomSheetDialogVideo!!.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )


        //Button Cancel
        Cancel.setOnClickListener {
            Cancel.alpha = 0.2f
            Cancel.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200L)
                .alpha(1.0f)
                .setStartDelay(200L)
                .start()
            bottomSheetDialogVideo!!.dismiss()
            finish()
        }
        // With a single channel there is nowhere to go, so the navigation row is hidden but still
        // takes its space.
        if (urlList!!.size == 1) {
            nextVideo.visibility = View.INVISIBLE
        }
        val sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val entry = sharedPreferences.getString("EntryPlaylistAllGroup", "")
        // Chooses the direction from the position. With three entries: index 2 (the last) forces
        // previous; index 0 forces next; index -1 first sets false, then index <= 0 sets true
        // again; index 1 keeps the last direction.
        if (entry != null) {
            val currentIndex1 = urlList!!.indexOf(entry)
            if (currentIndex1 != -1) {
                if (currentIndex1 + 1 >= urlList!!.size) {
                    NextButton = false
                }
            } else {
                NextButton = false
            }
            if (currentIndex1 <= 0) {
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

        // Runs the same next or previous steps as the overlay buttons, in the direction chosen
        // above.
        nextVideo.setOnClickListener {
            nextVideo.alpha = 0.2f
            nextVideo.animate()
                .setInterpolator(LinearInterpolator())

                .setDuration(200L)
                .alpha(1.0f)
                .setStartDelay(200L)
                .start()
            // The dialog is dismissed first, so a failure on the new channel can open a fresh one.
            bottomSheetDialogVideo!!.dismiss()

            if (NextButton) {
                if (isNetworkAvailable(this)) {

                    var countNext = sharedPreferences.getInt("player_next", 0)
                    countNext += 1
                    sharedPreferences.edit().putInt("player_next", countNext).apply()
                    val entryNext = sharedPreferences.getString("EntryPlaylistAllGroup", "")
                    val currentIndex = urlList!!.indexOf(entryNext)
                    if (currentIndex != -1 && currentIndex + 1 < urlList!!.size) {
                        player?.release()
                        NextButton = true
                        ProgressBar.visibility = View.VISIBLE
                        imageFavoriteUrl.setImageDrawable(
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_favorite_blue_gol
                            )
                        )

                        val nextItem = urlList!![currentIndex + 1]
                        val allChannelsList = AllChannelsList!!
                        for (i in 0 until allChannelsList.length()) {
                            val itemPlaylist = allChannelsList.getJSONObject(i)
                            if (nextItem == itemPlaylist.getString("entry")) {
                                textNameChannelURL.text = itemPlaylist.getString("name")
                                sharedPreferences.edit().putString(
                                    "EntryPlaylistAllGroup",
                                    itemPlaylist.getString("entry")
                                ).apply()
                                sharedPreferences.edit().putString(
                                    "NamePlaylistAllGroup",
                                    itemPlaylist.getString("name")
                                ).apply()
                                addPlaylist(
                                    itemPlaylist.getString("name"),
                                    itemPlaylist.getString("tvgName"),
                                    itemPlaylist.getString("tvgLogo"),
                                    itemPlaylist.getString("groupTitle"),
                                    itemPlaylist.getString("entry"),
                                    itemPlaylist.getBoolean("favorites")
                                )

                                val favorites = getFavorites(
                                    itemPlaylist.getString("name"),
                                    itemPlaylist.getString("entry")
                                )

                                if (favorites == true) {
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
                                break
                            }
                        }
                    }

                } else {
                    showDialog(this)
                }


            } else {
                if (isNetworkAvailable(this)) {
                    val entryNext02 = sharedPreferences.getString("EntryPlaylistAllGroup", "")
                    val currentIndex = urlList!!.indexOf(entryNext02)
                    if (currentIndex > 0) {
                        player?.release()
                        NextButton = false
                        ProgressBar.visibility = View.VISIBLE
                        imageFavoriteUrl.setImageDrawable(
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_favorite_blue_gol
                            )
                        )

                        val nextItem2 = urlList!![currentIndex - 1]
                        val allChannelsList1 = AllChannelsList!!
                        for (i in 0 until allChannelsList1.length()) {
                            val itemPlaylist1 = allChannelsList1.getJSONObject(i)
                            if (nextItem2 == itemPlaylist1.getString("entry")) {
                                textNameChannelURL.text = itemPlaylist1.getString("name")
                                sharedPreferences.edit().putString(
                                    "EntryPlaylistAllGroup",
                                    itemPlaylist1.getString("entry")
                                ).apply()
                                sharedPreferences.edit().putString(
                                    "NamePlaylistAllGroup",
                                    itemPlaylist1.getString("name")
                                ).apply()
                                addPlaylist(
                                    itemPlaylist1.getString("name"),
                                    itemPlaylist1.getString("tvgName"),
                                    itemPlaylist1.getString("tvgLogo"),
                                    itemPlaylist1.getString("groupTitle"),
                                    itemPlaylist1.getString("entry"),
                                    itemPlaylist1.getBoolean("favorites")
                                )

                                val favorites1 = getFavorites(
                                    itemPlaylist1.getString("name"),
                                    itemPlaylist1.getString("entry")
                                )
                                if (favorites1 == true) {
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
                                break
                            }
                        }
                    }

                } else {
                    showDialog(this)
                }
            }


        }
        bottomSheetDialogVideo!!.show()
    }











    /**
     * When the activity handles a rotation itself, resizes the error dialog's container to the
     * same widths showDialogVideoError uses; it does nothing if no error dialog has been built.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                val params = linearLayout6?.layoutParams

                params?.width = 460.dpToPx()
                linearLayout6?.layoutParams = params
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                val params = linearLayout6?.layoutParams

                params?.width = WindowManager.LayoutParams.MATCH_PARENT

                linearLayout6?.layoutParams = params
            }

            else -> {}
        }
    }


    /**
     * Converts dp to pixels with the display metrics, dropping any fraction: 460 at density 2.625
     * gives 1207.5, which becomes 1207.
     */
    fun Int.dpToPx(): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            resources.displayMetrics
        ).toInt()
    }




    /**
     * Binds the seek bar to the music stream: the range runs up to the stream maximum and the
     * start value is the current volume. Every progress change, including one set from code, calls
     * setStreamVolume with no flags, so no system volume panel appears.
     */
    private fun setUpSeekBar(seekBar: SeekBar) {
        val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        seekBar.max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        seekBar.progress = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        // Keeps the seek bar in step with volume changes made elsewhere
        val volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                seekBar.progress = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
        registerReceiver(
            volumeReceiver,
            IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        )
        // Kept in the field so onDestroy can unregister it; setUpSeekBar runs only from onCreate,
        // so only one such receiver exists.
        volumeChangeReceiver = volumeReceiver
    }


    /**
     * Binds the seek bar to the system brightness on a 0–255 scale. It writes the setting and this
     * window's brightness when allowed, and an observer pulls the bar down when the system value
     * drops below it. onResume calls this again, so it resets its listener and observer each time.
     */
    private fun setUpSeekBarLum(seekBar: SeekBar) {
        val cResolver = contentResolver
        val window = window
        val curBrightnessUri =
            android.provider.Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS)
        // The listener is removed first so that setting the range and start value does not write
        // the brightness setting or open the permission screen.
        seekBar.setOnSeekBarChangeListener(null)
        seekBar.max = 255
        try {
            val curBrightnessValue = android.provider.Settings.System.getInt(
                cResolver,
                android.provider.Settings.System.SCREEN_BRIGHTNESS
            )
            val curBrightnessPercent: Int = (curBrightnessValue / 255.0f * 100).toInt()
            println("FJFKsdcsdf $curBrightnessValue $curBrightnessPercent")
            // The seek bar takes the raw system value, for example 128 out of 255, with no percent
            // conversion.
            seekBar.progress = curBrightnessValue
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("Error", "Cannot access system brightness")
            e.printStackTrace()
        }

        // Local to this call, so the permission screen opens at most once per setup; onResume runs
        // setup again after the user returns from it.
        var settingsRequested = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress set from code, as by the observer below, also writes the setting. Without
            // WRITE_SETTINGS the user's first change opens the settings screen instead.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Check if android.permission.WRITE_SETTINGS permission is granted
                if (android.provider.Settings.System.canWrite(applicationContext)) {
                    println("DFFJFGJ " + progress)
                    // Set the system brightness using the brightness variable value
                    android.provider.Settings.System.putInt(
                        cResolver,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS, progress
                    )
                    // Get the current window attributes
                    val layoutpars = window.attributes
                    // Set the brightness of this window
                    layoutpars.screenBrightness = progress.toFloat() / 255
                    // Apply attribute changes to this window
                    window.attributes = layoutpars
                } else if (fromUser && !settingsRequested) {
                    settingsRequested = true
                    // Permission to write brightness not given
                    val intent = Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:" + packageName)
                    // Show permission window
                    startActivity(intent)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })


        // The Handler is tied to the looper of the calling thread, which is the main thread here,
        // so onChange may update the seek bar.
        val handler = Handler()
        val settingsObserver: ContentObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                // This method is called when the system brightness changes
                try {
                    val curBrightnessValue = android.provider.Settings.System.getInt(
                        cResolver,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS
                    )


                    val seekBarProgress: Int = (seekBar.progress)
                    println("FFJFJSC $curBrightnessValue $seekBarProgress")


                    // Only lowers the bar: with the bar at 200 and the system at 120 the bar drops
                    // to 120, and the listener then writes 120 back when permitted. A rise in
                    // system brightness leaves the bar alone.
                    if (seekBarProgress > curBrightnessValue) {
                        seekBar.progress = curBrightnessValue
                    }
                } catch (e: Settings.SettingNotFoundException) {
                    Log.e("Error", "Cannot access system brightness")
                    e.printStackTrace()
                }
            }
        }
        // Removes the observer from an earlier call before registering the new one, so repeated
        // onResume calls do not stack observers.
        brightnessObserver?.let { cResolver.unregisterContentObserver(it) }
        brightnessObserver = settingsObserver
        cResolver.registerContentObserver(curBrightnessUri, true, settingsObserver)
    }

    /**
     * Writes the channel to the front of the recent file "recentAll" + file name + extra file
     * name, then keeps the older items except exact matches on name, tvgName, tvgLogo, groupTitle
     * and entry; the favourite flag is ignored. For [B, A, C], adding A gives [A, B, C]. The list
     * has no size limit here.
     */
    fun addPlaylist(
        name: String,
        tvgName: String,
        tvgLogo: String,
        groupTitle: String,
        entry: String,
        favorites: Boolean
    ) {
        val sharedPreferences2 = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val playlistFileName02 =
            "recentAll" + sharedPreferences2.getString(
                "FileNameAllGroup",
                ""
            ) + sharedPreferences2.getString("dopFileNameAllGroup", "")
        println("10 FileNameRecentChannel $playlistFileName02")
        val file = File(filesDir, playlistFileName02)
        var data = JSONObject()
        // A missing file starts from an empty object; text in the file that is not valid JSON
        // throws a JSONException.
        if (file.exists()) {
            data = JSONObject(file.readText())
        }

        var channelsArray = data.optJSONArray("channels")
        if (channelsArray == null) {
            channelsArray = JSONArray()
        }

        val newChannel = JSONObject()
        newChannel.put("name", name)
        newChannel.put("tvgName", tvgName)
        newChannel.put("tvgLogo", tvgLogo)
        newChannel.put("groupTitle", groupTitle)
        newChannel.put("entry", entry)
        newChannel.put("favorites", favorites)


        val updatedChannelsArray = JSONArray()
        // The new channel is placed at index 0 before the old items are copied, so it always leads
        // the list.
        updatedChannelsArray.put(0, newChannel)
        for (i in 0 until channelsArray.length()) {
            val item = channelsArray.getJSONObject(i)
            if (item.getString("name") != name ||
                item.getString("tvgName") != tvgName ||
                item.getString("tvgLogo") != tvgLogo ||
                item.getString("groupTitle") != groupTitle ||
                item.getString("entry") != entry
            ) {
                updatedChannelsArray.put(item)
            }
        }


        data.put("channels", updatedChannelsArray)

        val updatedJsonString = data.toString()
        file.writeText(updatedJsonString)
        // Passes the same channel to addRecentCategory under a name built from a prefix, the file
        // name, the group title and the extra file name.
        addRecentCategory(this, "recentGroupTitle" + sharedPreferences2.getString("FileNameAllGroup", "") + groupTitle + sharedPreferences2.getString("dopFileNameAllGroup", ""), name, tvgName, tvgLogo, groupTitle, entry, favorites)
    }


    /**
     * Reads the whole playlist JSON from the file named by "FileNameAllGroup" in filesDir. Returns
     * null when that file does not exist; text that is not valid JSON throws from the JSONObject
     * constructor.
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        val sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val fileName = sharedPreferences.getString("FileNameAllGroup", "")
        val file = File(context.filesDir, fileName)
        if (file.exists()) {
            return JSONObject(file.readText())
        }
        return null
    }


    /**
     * Entering picture-in-picture hides the controls and the list and sets full volume. Leaving it
     * shows the controls again and resets the list icon, while the list stays hidden.
     */
    @SuppressLint("RestrictedApi")
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            CustomControllerLayout.setVisibility(View.GONE)
            recyclerListPlayer.visibility = View.GONE
            player!!.setVolume(1f)
        } else {
            CustomControllerLayout.setVisibility(View.VISIBLE)
            imageList.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_format_list_bulleted_blue_bg
                )
            )
        }
    }

    var shouldMute = false


    /**
     * Playback pauses only outside picture-in-picture, so the floating window keeps playing while
     * the activity is paused.
     */
    public override fun onPause() {
        super.onPause()
        if (!isInPictureInPictureMode){
            player!!.pause()
        }
    }

    /**
     * Restores full volume and runs the brightness setup again, which picks up a permission
     * granted in settings and the current system value. It also syncs the sleep-timer icon with
     * the timer state.
     */
    public override fun onResume() {
        super.onResume()
        player!!.setVolume(1f)
        setUpSeekBarLum(seek_bar_brightness)
        val instanceSleep : SleepTimer = SleepTimer.getInstance(this)
        if (instanceSleep.isStop){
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
     * A stop while still in picture-in-picture ends the activity and removes its task, so no
     * hidden player stays behind.
     */
    override fun onStop() {
        super.onStop()
        if (isInPictureInPictureMode) {
            finishAndRemoveTask()
        }

    }

    /**
     * Releases the player and removes the local receiver, the volume receiver and the brightness
     * observer registered during setup.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        volumeChangeReceiver?.let { unregisterReceiver(it) }
        brightnessObserver?.let { contentResolver.unregisterContentObserver(it) }
    }




    /**
     * Returns the "favorites" flag of the first item in the current playlist whose name and entry
     * match. It returns null when the file, the playlist key or a matching item is missing;
     * callers compare the result with true, so null counts as not a favourite. getBoolean throws
     * if a matching item has no such flag.
     */
    fun getFavorites(name: String, entry: String): Boolean? {
        val data = readPlaylistFile(this)
        val sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val currentPlaylist = sharedPreferences.getString("UrlPlayAllGroup", "")
        val jsonArray = data?.optJSONArray(currentPlaylist) ?: JSONArray()


        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.getJSONObject(i)
            if (item.getString("name") == name && item.getString("entry") == entry) {
                return item.getBoolean("favorites")
            }
        }
        return null
    }

}
