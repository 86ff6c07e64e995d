/*
 * Plays channels from a favorites list in a full-screen ExoPlayer view, with its own overlay
 * controls for stepping, locking, resizing, volume, brightness, sleep timer and
 * picture-in-picture. The current channel lives in shared preferences under the entry and name
 * keys. Navigation handlers write those keys, then startChannelsSelect reads them back, rebuilds
 * the favorites lists from the playlist file through startChannels, and starts a fresh player. A
 * channel that reaches the ready state is pushed to the front of a recent-channels file by
 * addPlaylist. Favorite toggles are written into each playlist file listed in the favorites index
 * that holds the channel.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_favorite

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
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_SLEEP_TIMER
import java.io.File
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds one player instance at a time and throws it away on every channel change. Channel state is
 * read from "myPrefs" rather than passed between methods, so any step that changes channel must
 * write the entry and name keys before calling startChannelsSelect.
 */
class PlaylistActivityURLPlayAllFavorites : AppCompatActivity()  {
    var shouldMute = false
    /**
     * Replaced by a new instance on each startChannelsSelect call; release sites check
     * isInitialized first because the field stays unset if no entry string is available.
     */
    private lateinit var player:SimpleExoPlayer
    private lateinit var playerView: PlayerView
    private lateinit var imageClose:ImageView
    private lateinit var imageFavoriteUrl:ImageView
    private lateinit var textNameChannelURL:TextView
    /**
     * Only ever dismissed, in startChannelsSelect; no code in this class assigns it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private lateinit var ProgressBar: ProgressBar
    /**
     * Entry strings of the favorite channels in playlist order, index-aligned with
     * AllChannelsList, so urlList[i] equals the "entry" of AllChannelsList[i]; null until
     * startChannels first runs, which is why the handlers use !! only after onCreate has called
     * startChannelsSelect.
     */
    var urlList: List<String>? = null
    private lateinit var imageScreenOrientation: ImageView
    private lateinit var imageList: ImageView 
    private lateinit var imageExoNext: ImageView
    private lateinit var imageExoPrev: ImageView
    /**
     * Channel objects whose "favorites" flag is true, rebuilt as a new JSONArray by every
     * startChannels call; each has name, tvgName, tvgLogo, groupTitle, entry and favorites fields,
     * as the lookups below require.
     */
    var AllChannelsList: JSONArray? = null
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
    private var bottomSheetDialogVideo: Dialog? = null
    /**
     * Direction the error dialog offers: true means step forward, false means step back. Each
     * navigation step sets it, and showDialogVideoError recomputes it from the current position.
     */
    var NextButton = true
    /**
     * Panel of the most recently built error dialog, kept so onConfigurationChanged can resize it;
     * null until the first error dialog is shown.
     */
    private var linearLayout6: LinearLayout? = null
    private var DialogInternetConection: Dialog? = null
    /**
     * Held only so onDestroy can unregister the volume broadcast receiver registered in
     * setUpSeekBar.
     */
    private var volumeReceiver: BroadcastReceiver? = null
    /**
     * Held so the next setUpSeekBarLum call and onDestroy can unregister it; each setup call swaps
     * in a new observer.
     */
    private var brightnessObserver: ContentObserver? = null

    /**
     * Order matters here: views must be bound before the seek bars are set up, and
     * startChannelsSelect must run before the adapter and scroll position are built, because it is
     * what fills AllChannelsList and urlList, which those lines dereference with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Повнорозмірний режим — контент під system bars
        enableEdgeToEdge()

        // Immersive (STICKY)
        val decor: View = window.decorView
        // Hides the navigation bar; with the sticky flag a swipe shows it only briefly before it
        // hides again.
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        setContentView(R.layout.activity_playlist_urlplay_all_favorites)

        applyEdgeToEdgeInsets(R.id.root_container)

        // Тримай екран увімкненим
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
        linearLayoutTopMenu = findViewById(R.id.linearLayoutTopMenu)
        linearLayoutCenterMenu = findViewById(R.id.linearLayoutCenterMenu)
        imageSleepTimer = findViewById(R.id.imageSleepTimer)
        seek_bar_brightness = findViewById(R.id.seek_bar_brightness)
        seek_bar_sound = findViewById(R.id.seek_bar_sound)
        ImageLum = findViewById(R.id.ImageLum)
        imageSound = findViewById(R.id.imageSound)
        recyclerListPlayer = findViewById(R.id.recyclerListPlayer)
        // Both bars get their listeners plus a receiver or observer that keeps them in step with
        // changes made outside this screen.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)
        layoutBlocked = findViewById(R.id.layoutBlocked)
        imageVideoPlay = findViewById(R.id.imageVideoPlay)
        imageResize = findViewById(R.id.imageResize)
        CustomControllerLayout = findViewById(R.id.CustomControllerLayout)
        val layoutClick = findViewById<LinearLayout>(R.id.layoutClick)
        // Local state captured by the resize lambda below, so it persists between clicks but
        // starts again at 1 whenever the activity is recreated.
        var zoomType = 1

        // AspectRatioFrameLayout: playerView.parent
        val aspectRatioLayout = playerView.parent as AspectRatioFrameLayout

        imageResize.setOnClickListener { v: View? ->
            imageResize.setAlpha(0.2f)
            val fadeOutAnimator = imageResize.animate()
            fadeOutAnimator.interpolator = LinearInterpolator()
            fadeOutAnimator.duration = 200
            fadeOutAnimator.alpha(1f)
            fadeOutAnimator.startDelay = 200
            fadeOutAnimator.start()

            // Each click applies the mode for the current value and advances it: 1 stretches to
            // fill with no fixed ratio, 2 fits 16:9, 3 fits 16:10, 4 fits 4:3, and 5 (else) fits
            // with no fixed ratio and wraps back to 1. A ratio of 0 makes the frame skip its own
            // ratio sizing.
            when (zoomType) {
                1 -> {
                    aspectRatioLayout.setAspectRatio(0f)
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
                    zoomType = 2
                }

                2 -> {
                    aspectRatioLayout.setAspectRatio(16f / 9f)
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    zoomType = 3
                }

                3 -> {
                    aspectRatioLayout.setAspectRatio(16f / 10f)
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    zoomType = 4
                }

                4 -> {
                    aspectRatioLayout.setAspectRatio(4f / 3f)
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    zoomType = 5
                }

                else -> {
                    aspectRatioLayout.setAspectRatio(0f)
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    zoomType = 1
                }
            }
            // Apply player with current resize mode
            playerView.setPlayer(player)
        }


        // clicked
        var Clicked = false
        // Clicked is the lock flag shared by this lambda and the two below. While locked, taps
        // only show or hide the unlock overlay; otherwise they show or hide the control layer.
        layoutClick.setOnClickListener { v ->
            if (Clicked) {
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


        // Locking hides the controls and shows the blocking overlay, so taps on the video surface
        // no longer reach the controls until the overlay is tapped.
        imageLock.setOnClickListener { v: View? ->
            imageLock.setAlpha(0.2f)
            val fadeOutAnimator = imageLock.animate()
            fadeOutAnimator.interpolator = LinearInterpolator()
            fadeOutAnimator.duration = 200
            fadeOutAnimator.alpha(1f)
            fadeOutAnimator.startDelay = 200
            fadeOutAnimator.start()

            CustomControllerLayout.visibility = View.INVISIBLE

            layoutBlocked.visibility = View.VISIBLE
            Clicked = true
        }


        // Unlocking clears the flag and restores the controls. The list icon is reset to its
        // unselected look, but the list's own visibility is left as it was.
        layoutBlocked.setOnClickListener { v: View? ->
            layoutBlocked.setAlpha(0.2f)
            val fadeOutAnimator = layoutBlocked.animate()
            fadeOutAnimator.interpolator = LinearInterpolator()
            fadeOutAnimator.duration = 200
            fadeOutAnimator.alpha(1f)
            fadeOutAnimator.startDelay = 200
            fadeOutAnimator.start()

            Clicked = false
            CustomControllerLayout.visibility = View.VISIBLE

            layoutBlocked.visibility = View.INVISIBLE

            imageList.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_format_list_bulleted_blue_bg)
            )
        }


        // Only starts or pauses playback; the play and pause icon is updated afterwards by
        // onPlayerStateChanged in the listener attached in startChannelsSelect.
        imageVideoPlay.setOnClickListener { v: View? ->
            if (player.isPlaying) {
                player.pause()
            } else {
                player.play()
            }
        }

        // One receiver is registered three times with a single action each; the one
        // unregisterReceiver call in onDestroy removes all three registrations.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter(FINISH_ACTION))

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter(FINISH_SLEEP_TIMER))

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter(FINISH_LISNII_ACTIVITY))

        // SleepTimer
        val sleepTimer = SleepTimer.getInstance(this)
        // A single picker instance is reused for every click, so its callbacks are reattached each
        // time the button is pressed.
        val myTimePicker = MyTimePicker(this)
        imageSleepTimer.setOnClickListener { v: View? ->
            imageSleepTimer.setAlpha(0.2f)
            val fadeOutAnimator = imageSleepTimer.animate()
            fadeOutAnimator.interpolator = LinearInterpolator()
            fadeOutAnimator.duration = 200
            fadeOutAnimator.alpha(1f)
            fadeOutAnimator.startDelay = 0
            fadeOutAnimator.start()

            myTimePicker.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomDialog)
            myTimePicker.isCancelable = false
            // A time of 0:0:0 stops the timer and shows the idle icon; any other time is handed to
            // the shared SleepTimer, which is then started, and the running icon is shown.
            myTimePicker.setOnTimeSetOption("Set time", { selectedHour, selectedMinute, selectedSecond ->
                if (selectedHour == 0 && selectedMinute == 0 && selectedSecond == 0) {
                    sleepTimer.stopTimer()
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer
                        )
                    )
                } else {
                    sleepTimer.setTime(
                        selectedHour,
                        selectedMinute,
                        selectedSecond
                    )
                    sleepTimer.startTimer()

                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_sleep_timer_play
                        )
                    )

                }

            })

            // On cancel the picker reports a flag that picks the icon: true shows the running
            // icon, false the idle one.
            myTimePicker.setOnCancelOption({ StopSleepTimer ->
                println("SleepTimerDRDD7 $StopSleepTimer")

                if (StopSleepTimer) {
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

            })

            myTimePicker.show(supportFragmentManager, "bg_list_favorites")

        }


        // All handlers share "myPrefs"; EntryPlaylistSelectAllFavoritesPlaylist and
        // NamePlaylistSelectAllFavoritesPlaylist hold the channel currently selected.
        val sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)


        // Steps to the next favorite: finds the stored entry in urlList, writes the following
        // channel into preferences, records it as recent, sets the favorite icon, then hands off
        // to startChannelsSelect. Nothing happens when offline, besides the connection dialog.
        imageExoNext.setOnClickListener { v: View? ->
            imageExoNext.setAlpha(0.2f)
            val fadeOutAnimator = imageExoNext.animate()
            fadeOutAnimator.interpolator = LinearInterpolator()
            fadeOutAnimator.duration = 200
            fadeOutAnimator.alpha(1f)
            fadeOutAnimator.startDelay = 0
            fadeOutAnimator.start()

            if (!isNetworkAvailable(this@PlaylistActivityURLPlayAllFavorites)) {
                showDialog(this@PlaylistActivityURLPlayAllFavorites)
            } else {

                // Counts forward steps in preferences; in this class the count is only ever
                // incremented, never read for anything else.
                var ParsePlayerNext = sharedPreferences.getInt("player_next", 0)
                ParsePlayerNext += 1
                sharedPreferences.edit().putInt("player_next", ParsePlayerNext).apply()

                val place = sharedPreferences.getString("EntryPlaylistSelectAllFavoritesPlaylist", "")
                // indexOf returns the first match, or -1 when the stored entry is not among the
                // favorites, in which case nothing happens. Example: urlList [a, b, c] with b
                // stored gives 1, so c plays; with c stored, 3 is not below 3 and the click does
                // nothing.
                var place2 = if (place != null) urlList!!.indexOf(place) else -1

                if (place2 != -1) {
                    if (place2 + 1 < urlList!!.size) {
                        if (::player.isInitialized) {
                            // The old player is released here, and startChannelsSelect releases
                            // whichever player is current again before building the new one.
                            player.release()
                        }
                        // Records the forward direction so a later error dialog offers "next".
                        NextButton = true
                        ProgressBar.visibility = View.VISIBLE


                        // Reset to the hollow icon first, then set from isFavorite once the
                        // matching object is found.
                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))
                        val uriString = urlList!![place2 + 1]
                        // urlList is built from these same objects, so the search finds the first
                        // object whose entry equals the target; with duplicate entries that is
                        // always the earliest copy.
                        for (j in 0 until AllChannelsList!!.length()) {
                            val BufferItemURL = AllChannelsList!!.getJSONObject(j)
                            if (uriString == BufferItemURL.getString("entry")) {


                                textNameChannelURL.setText(BufferItemURL.getString("name"))

                                // Must be written before startChannelsSelect, which reads the
                                // entry to play from these keys rather than taking a parameter.
                                sharedPreferences.edit().putString("EntryPlaylistSelectAllFavoritesPlaylist",BufferItemURL.getString("entry")).apply()
                                sharedPreferences.edit().putString("NamePlaylistSelectAllFavoritesPlaylist",BufferItemURL.getString("name")).apply()

                                // addPlayList
                                addPlaylist(
                                    BufferItemURL.getString("name"),
                                    BufferItemURL.getString("tvgName"),
                                    BufferItemURL.getString("tvgLogo"),
                                    BufferItemURL.getString("groupTitle"),
                                    BufferItemURL.getString("entry"),
                                    BufferItemURL.getBoolean("favorites")

                                )


                                // The icon reflects the playlist file's flag for this name and
                                // entry, which may differ from the "favorites" value stored in
                                // this list's object.
                                val NameFavorites = BufferItemURL.getString("name")
                                val entryFavorites = BufferItemURL.getString("entry")
                                val GetFavorites = isFavorite(NameFavorites, entryFavorites)
                                if (GetFavorites) {
                                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin))
                                } else {
                                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))
                                }

                                // Rebuilds both lists and replaces the player; the loop then
                                // breaks because the arrays it was walking have been swapped out.
                                startChannelsSelect()
                                break
                            }
                        }
                    }
                }





            }// Internet
        }




        // Mirror of the next handler for the previous favorite. The place2 > 0 guard makes the
        // first item, or an entry missing from the list, a no-op, and this path leaves the
        // "player_next" counter unchanged.
        imageExoPrev.setOnClickListener { v: View? ->

           imageExoPrev.setAlpha(0.2f)
            val fadeOutAnimator = imageExoPrev.animate()
            fadeOutAnimator.interpolator = LinearInterpolator()
            fadeOutAnimator.duration = 200
            fadeOutAnimator.alpha(1f)
            fadeOutAnimator.startDelay = 0
            fadeOutAnimator.start()

            if (!isNetworkAvailable(this@PlaylistActivityURLPlayAllFavorites)) {
                showDialog(this@PlaylistActivityURLPlayAllFavorites)
            } else {
                val place = sharedPreferences.getString("EntryPlaylistSelectAllFavoritesPlaylist", "")
                val place2 = if (place != null) urlList!!.indexOf(place) else -1

                if (place2 > 0) {

                    if (::player.isInitialized) {
                        player.release()
                    }
                    // Records the backward direction so a later error dialog offers "previous".
                    NextButton = false
                    ProgressBar.visibility = View.VISIBLE


                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))
                    val uriString = urlList!![place2 - 1]
                    for (j in 0 until AllChannelsList!!.length()) {
                        val BufferItemURL = AllChannelsList!!.getJSONObject(j)
                        if (uriString == BufferItemURL.getString("entry")) {


                            textNameChannelURL.setText(BufferItemURL.getString("name"))

                            sharedPreferences.edit().putString("EntryPlaylistSelectAllFavoritesPlaylist",BufferItemURL.getString("entry")).apply()
                            sharedPreferences.edit().putString("NamePlaylistSelectAllFavoritesPlaylist",BufferItemURL.getString("name")).apply()

                            // addPlayList
                            addPlaylist(
                                BufferItemURL.getString("name"),
                                BufferItemURL.getString("tvgName"),
                                BufferItemURL.getString("tvgLogo"),
                                BufferItemURL.getString("groupTitle"),
                                BufferItemURL.getString("entry"),
                                BufferItemURL.getBoolean("favorites")

                            )


                            val NameFavorites = BufferItemURL.getString("name")
                            val entryFavorites = BufferItemURL.getString("entry")
                            val GetFavorites = isFavorite(NameFavorites, entryFavorites)
                            if (GetFavorites) {
                                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin))
                            } else {
                                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))
                            }

                            startChannelsSelect()
                            break
                        }
                    }
                }

            }

        }


        // Despite the field name, this button switches the activity into picture-in-picture; the
        // visual changes happen in onPictureInPictureModeChanged.
        imageScreenOrientation.setOnClickListener { v: View? ->
            imageScreenOrientation.setAlpha(0.2f)
            val fadeOutAnimator = imageScreenOrientation.animate()
            fadeOutAnimator.interpolator = LinearInterpolator()
            fadeOutAnimator.duration = 200
            fadeOutAnimator.alpha(1f)
            fadeOutAnimator.startDelay = 200
            fadeOutAnimator.start()

            enterPictureInPictureMode()
        }

        // Shows or hides the channel list and swaps the button icon to match; GONE frees the
        // list's space when hidden.
        imageList.setOnClickListener { v: View? ->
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
        }


        // Read before startChannelsSelect runs, so these are the channel chosen before this screen
        // opened, and they feed the initial favorite icon and scroll position.
        val NameFavorites = sharedPreferences.getString("NamePlaylistSelectAllFavoritesPlaylist", "")
        val entryFavorites = sharedPreferences.getString("EntryPlaylistSelectAllFavoritesPlaylist", "")

        // Must run before the adapter and the scroll below, since it fills AllChannelsList and
        // urlList and starts the first player.
        startChannelsSelect()

        // CLOSE
        imageClose.setOnClickListener {
            finish()
        }


        // Initial favorite icon: filled when the playlist file marks this name and entry as
        // favorite, hollow otherwise or when the file is missing.
        val GetFavorites = isFavorite(NameFavorites!!, entryFavorites!!)
        if (GetFavorites) {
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

        // Reads the current channel at click time, so it follows channel changes. The icon is
        // flipped directly from the state it read, and updateFavorites writes the new flag into
        // every playlist file that contains this channel.
        imageFavoriteUrl.setOnClickListener(View.OnClickListener { v: View? ->

            val entryFavorites = sharedPreferences.getString("EntryPlaylistSelectAllFavoritesPlaylist", "")
            val NameFavorites = sharedPreferences.getString("NamePlaylistSelectAllFavoritesPlaylist", "")

            val GetFavorites = isFavorite(NameFavorites!!, entryFavorites!!)
            if (GetFavorites) {
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))
                updateFavorites(NameFavorites, entryFavorites, false)
            } else {
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin))
                updateFavorites(NameFavorites, entryFavorites, true)
            }
        })


        val fileNameSelect = sharedPreferences.getString("FileNameSelectAllFavoritesPlaylist", "")
        val dopFileNameSelectAllFavorites = sharedPreferences.getString("dopFileNameSelectAllFavoritesPlaylist", "")
        // The adapter keeps the JSONArray object present at this moment; later startChannels calls
        // assign a new array to the field, so the adapter's copy of the list does not follow them.
        val adapter = PlaylistUrlAllFavoritesListDialogAdapter(AllChannelsList!!, this, true, fileNameSelect!!, dopFileNameSelectAllFavorites!!)
        adapter.setPlaylistActivityURLPlayAllFavorites(this)
        recyclerListPlayer.adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerListPlayer.layoutManager = layoutManager


        // Scrolls to the stored entry's first position in the favorites list; indexOf yields -1
        // when that entry is not a favorite.
        val ParsGroup = urlList!!.indexOf(entryFavorites)
        recyclerListPlayer.scrollToPosition(ParsGroup)
    }



    /**
     * Returns the playlist JSON from the app's files directory under the name stored in
     * FileNameSelectAllFavoritesPlaylist, or null when that file does not exist; malformed content
     * makes the JSONObject constructor throw.
     */
    fun readAllPlaylistsFile(context: Context):JSONObject? {

        val sharedPreferences = getSharedPreferences("myPrefs",Context.MODE_PRIVATE)
        val FileNameSelect = sharedPreferences.getString("FileNameSelectAllFavoritesPlaylist","")

        val file = FileNameSelect?.let { File(context.filesDir, it) }
        if (file != null) {
            if (file.exists()) {
                return JSONObject(file.readText())
            }
        }
        return null
    }

    /**
     * Overwrites the whole file with the object's compact JSON text; the name is resolved against
     * the app's files directory.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName:String,jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }

    /**
     * Rebuilds both lists from the playlist file. It takes the array stored under the key held in
     * UrlPlaySelectAllFavoritesPlaylist and keeps only objects whose "favorites" is true, in file
     * order. Example: objects A(true), B(false), C(true) give urlList [A.entry, C.entry] and a
     * two-object AllChannelsList.
     */
    fun startChannels() {
        
        val jsonObject = readAllPlaylistsFile(this)

        val sharedPreferences = getSharedPreferences("myPrefs",MODE_PRIVATE)
        val NamePlaylistSelect = sharedPreferences.getString("UrlPlaySelectAllFavoritesPlaylist","")

        // A missing file or a missing key both fall back to an empty array, leaving the two lists
        // empty rather than null.
        val jsonArray = jsonObject?.optJSONArray(NamePlaylistSelect) ?: JSONArray()

        val jsonArraysMassiv = JSONArray()
        val massiv = ArrayList<String>()
                    
        for (i in 0 until jsonArray.length()) {
            val channelObject = jsonArray.getJSONObject(i)
                        
                            // getBoolean throws JSONException if an object has no "favorites"
                            // field, which aborts the rebuild.
                            if (channelObject.getBoolean("favorites")) {

                                val entry = channelObject.getString("entry")
                                jsonArraysMassiv.put(channelObject)
                                massiv.add(entry)

                            }

        }
            // Both fields get freshly built objects on every call; code holding the previous ones
            // keeps the old contents.
            AllChannelsList = jsonArraysMassiv
            urlList = massiv

    }

    /**
     * Starts playback of the channel whose entry is stored in preferences. The steps run in a
     * fixed order: release any current player, rebuild the lists through startChannels, build a
     * new player with its listener, then prepare and play. The listener keeps preferences, title,
     * recents and the favorite icon in step with what actually plays.
     */
    fun startChannelsSelect() {



        val sharedPref = getSharedPreferences("myPrefs", MODE_PRIVATE)


        if (::player.isInitialized) {
            player.release()
        }
        // Dismisses any open bottom sheet so it does not stay over the new channel.
        bottomSheetDialog?.dismiss()
        ProgressBar.visibility = View.VISIBLE


        // The entry to play comes from preferences, with a default of an empty string; the name is
        // read separately for the title shown while loading.
        val uriString = getSharedPreferences("myPrefs",Context.MODE_PRIVATE).getString("EntryPlaylistSelectAllFavoritesPlaylist", "")

        val uri = sharedPref.getString("NamePlaylistSelectAllFavoritesPlaylist","")
        // Called before the player exists so the listener's lookups run against lists that include
        // the current favorites.
        startChannels()
        textNameChannelURL.setText(uri)

        if (uriString != null) {


            // A new player per call. The listener below captures this call's mediaItem, which the
            // ended and redirect branches reuse.
            player = SimpleExoPlayer.Builder(this).build()
            val mediaItem = MediaItem.fromUri(uriString)
                player.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        // Runs on every transition into READY, including after rebuffering, so the
                        // preferences and the recent-channels file are rewritten each time.
                        if (playbackState == Player.STATE_READY) {
                            ProgressBar.visibility = View.GONE

                            // Compares the string form of the playing URI with each entry; a
                            // missing URI becomes the text "null" and simply matches nothing.
                            val uri = player.getCurrentMediaItem()?.playbackProperties?.uri
                            for (j in 0 until AllChannelsList!!.length()) {
                                val BufferItemURL = AllChannelsList!!.getJSONObject(j)
                                if ("${uri}" == BufferItemURL.getString("entry")) {


                                    textNameChannelURL.setText(BufferItemURL.getString("name"))

                                    sharedPref.edit().putString("EntryPlaylistSelectAllFavoritesPlaylist",BufferItemURL.getString("entry")).apply()
                                    sharedPref.edit().putString("NamePlaylistSelectAllFavoritesPlaylist",BufferItemURL.getString("name")).apply()


                                    // addPlayList
                                    addPlaylist(
                                        BufferItemURL.getString("name"),
                                        BufferItemURL.getString("tvgName"),
                                        BufferItemURL.getString("tvgLogo"),
                                        BufferItemURL.getString("groupTitle"),
                                        BufferItemURL.getString("entry"),
                                        BufferItemURL.getBoolean("favorites")
                                    )


                                    val NameFavorites = BufferItemURL.getString("name")
                                    val entryFavorites = BufferItemURL.getString("entry")
                                    val GetFavorites = isFavorite(NameFavorites, entryFavorites)
                                    if (GetFavorites) {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayAllFavorites, R.drawable.ic_favorite_blue_plin))
                                    } else {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayAllFavorites, R.drawable.ic_favorite_blue_gol))
                                    }


                                    break
                                }
                            }

                        } else if (playbackState == Player.STATE_ENDED) {
                            // When the stream ends, the same item is loaded again and played, so a
                            // stream that closes its connection restarts instead of stopping.
                            ProgressBar.visibility = View.VISIBLE
                            val player2 = this@PlaylistActivityURLPlayAllFavorites.player
                            player2.setMediaItem(mediaItem)
                            player2.prepare()
                            player2.setPlayWhenReady(true)
                        }
                    }


                    // Paused while ready clears the keep-screen-on flag and shows the play icon;
                    // playing while ready sets the flag again and shows the pause icon. Other
                    // states leave both unchanged.
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        if (!playWhenReady && playbackState == Player.STATE_READY) {
                            this@PlaylistActivityURLPlayAllFavorites.window.clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            )
                            imageVideoPlay.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this@PlaylistActivityURLPlayAllFavorites,
                                    R.drawable.ic_play
                                )
                            )
                        } else if (playWhenReady && playbackState == Player.STATE_READY) {
                            imageVideoPlay.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this@PlaylistActivityURLPlayAllFavorites,
                                    R.drawable.ic_pause
                                )
                            )
                            this@PlaylistActivityURLPlayAllFavorites.window.addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            )
                        }
                    }

                    // HTTP failures with code 302 are retried once through a media source that
                    // follows redirects across http and https. Every other failure opens the
                    // no-connection dialog when offline, or the video error dialog otherwise.
                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)

                        val cause = error.cause
                        if (cause is HttpDataSource.InvalidResponseCodeException) {
                            // Handle non-200 status code
                            if (cause.responseCode == 302) {
                                // Create a new data source factory that allows cross-protocol redirects
                                val dataSourceFactory = DefaultHttpDataSource.Factory()
                                    .setAllowCrossProtocolRedirects(true)

                                // Create a new media source with the custom data source factory
                                val mediaSourceFactory = ProgressiveMediaSource.Factory(
                                    DefaultDataSourceFactory(this@PlaylistActivityURLPlayAllFavorites, null, dataSourceFactory)
                                )
                                // Built as a progressive source from the same media item,
                                // replacing the item-based source the player was prepared with.
                                val mediaSource = mediaSourceFactory.createMediaSource(mediaItem)

                                // Set the new media source and prepare the player
                                player.setMediaSource(mediaSource)
                                player.prepare()
                                player.playWhenReady = true
                            } else {
                                if (!isNetworkAvailable(this@PlaylistActivityURLPlayAllFavorites)) {
                                    showDialog(this@PlaylistActivityURLPlayAllFavorites)
                                } else {
                                    showDialogVideoError(this@PlaylistActivityURLPlayAllFavorites)
                                }
                            }
                        } else {
                            if (!isNetworkAvailable(this@PlaylistActivityURLPlayAllFavorites)) {
                                showDialog(this@PlaylistActivityURLPlayAllFavorites)
                            } else {
                                showDialogVideoError(this@PlaylistActivityURLPlayAllFavorites)
                            }
                        }
                    }



                })



                // The view is attached before prepare, so the first frame renders straight into
                // it.
                playerView.player = player
                player.setMediaItem(mediaItem)
                player.prepare()
                player.setPlayWhenReady(true)
                
            

        }
    }


    /**
     * Builds a new dialog on every call and stores it in the field, so the button handlers act on
     * the most recently shown instance.
     */
    fun showDialogVideoError(context: Context) {
        bottomSheetDialogVideo = Dialog(context)
        bottomSheetDialogVideo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialogVideo!!.getWindow()
            ?.getDecorView()?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        bottomSheetDialogVideo!!.setCancelable(true)
        bottomSheetDialogVideo!!.setContentView(R.layout.dialog_bottom_video_error)

        val Cancel = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.Cancel)!!
        val next_video = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.next_video)!!

        val textNext = bottomSheetDialogVideo!!.findViewById<TextView>(R.id.textNext)!!
        val ImageNext = bottomSheetDialogVideo!!.findViewById<ImageView>(R.id.ImageNext)!!
        val ImagePrev = bottomSheetDialogVideo!!.findViewById<ImageView>(R.id.ImagePrev)!!

        linearLayout6 = bottomSheetDialogVideo!!.findViewById<LinearLayout>(R.id.linearLayout6)!!



        // Portrait stretches the panel to full width; landscape fixes it at 460 dp.
        // onConfigurationChanged reapplies the same two widths.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                val layoutParams = linearLayout6!!.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                linearLayout6!!.layoutParams = layoutParams
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                val layoutParams = linearLayout6!!.layoutParams
                layoutParams.width = dpToPx(460)
                linearLayout6!!.layoutParams = layoutParams
            }
        }




        // A transparent window background lets the layout's own shape show, and the window spans
        // the full width at content height.
        bottomSheetDialogVideo!!.getWindow()?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        bottomSheetDialogVideo!!.getWindow()?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Cancel dismisses the dialog and also closes the player screen.
        Cancel.setOnClickListener { v: View? ->
            Cancel.setAlpha(0.2f)
            val fadeOutAnimator = Cancel.animate()
            fadeOutAnimator.interpolator = LinearInterpolator()
            fadeOutAnimator.duration = 200
            fadeOutAnimator.alpha(1f)
            fadeOutAnimator.startDelay = 200
            fadeOutAnimator.start()

            bottomSheetDialogVideo!!.dismiss()
            finish()

        }

        // With a single favorite there is nowhere to step, so the step button is hidden; it stays
        // invisible rather than gone so the layout keeps its size.
        if (urlList!!.size == 1) {
            next_video.visibility = View.INVISIBLE
        }

        // Offers next unless the current entry is last. Example with three favorites: index 2
        // gives false (previous), index 0 gives true, index 1 keeps the direction of the last
        // step, and an entry not in the list sets false and then true, so it offers next.
        val sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val place = sharedPreferences.getString("EntryPlaylistSelectAllFavoritesPlaylist", "")
        if (place != null) {
            val place2 = urlList!!.indexOf(place)

            if (place2 != -1) {
                if (place2 + 1 >= urlList!!.size) {
                    NextButton = false
                }
            } else {
                NextButton = false
            }
            if (place2 <= 0) {
                NextButton = true
            }
        }

        // The label and the one visible arrow follow the direction chosen above.
        if (NextButton) {
            textNext.text = context.getString(R.string.next_channel)
            ImageNext.visibility = View.VISIBLE
            ImagePrev.visibility = View.GONE
        } else {
            textNext.text = context.getString(R.string.prev_channel)
            ImageNext.visibility = View.GONE
            ImagePrev.visibility = View.VISIBLE
        }

        // Repeats the next or previous flow, picked by NextButton, after dismissing the dialog;
        // both branches check connectivity first and do nothing when there is no neighbour in that
        // direction.
        next_video.setOnClickListener { v: View? ->

                next_video.setAlpha(0.2f)
                val fadeOutAnimator = next_video.animate()
                fadeOutAnimator.interpolator = LinearInterpolator()
                fadeOutAnimator.duration = 200
                fadeOutAnimator.alpha(1f)
                fadeOutAnimator.startDelay = 200
                fadeOutAnimator.start()

                // Dismissed before navigation so a new error dialog from the next channel does not
                // stack on this one.
                bottomSheetDialogVideo!!.dismiss()

                if (NextButton) {

                    if (!isNetworkAvailable(this@PlaylistActivityURLPlayAllFavorites)) {
                        showDialog(this@PlaylistActivityURLPlayAllFavorites)
                    } else {

                        var ParsePlayerNext = sharedPreferences.getInt("player_next", 0)
                        ParsePlayerNext += 1
                        sharedPreferences.edit().putInt("player_next", ParsePlayerNext).apply()

                        val place = sharedPreferences.getString("EntryPlaylistSelectAllFavoritesPlaylist", "")
                        val place2 = if (place != null) urlList!!.indexOf(place) else -1

                        if (place2 != -1) {
                            if (place2 + 1 < urlList!!.size) {
                                if (::player.isInitialized) {
                                    player.release()
                                }
                                NextButton = true
                                ProgressBar.visibility = View.VISIBLE


                                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))
                                val uriString = urlList!![place2 + 1]

                                for (j in 0 until AllChannelsList!!.length()) {
                                    val BufferItemURL = AllChannelsList!!.getJSONObject(j)
                                    if (uriString == BufferItemURL.getString("entry")) {


                                        textNameChannelURL.setText(BufferItemURL.getString("name"))

                                        sharedPreferences.edit().putString("EntryPlaylistSelectAllFavoritesPlaylist",BufferItemURL.getString("entry")).apply()
                                        sharedPreferences.edit().putString("NamePlaylistSelectAllFavoritesPlaylist",BufferItemURL.getString("name")).apply()


                                        // addPlayList
                                        addPlaylist(
                                            BufferItemURL.getString("name"),
                                            BufferItemURL.getString("tvgName"),
                                            BufferItemURL.getString("tvgLogo"),
                                            BufferItemURL.getString("groupTitle"),
                                            BufferItemURL.getString("entry"),
                                            BufferItemURL.getBoolean("favorites")

                                        )


                                        val NameFavorites = BufferItemURL.getString("name")
                                        val entryFavorites = BufferItemURL.getString("entry")
                                        val GetFavorites = isFavorite(NameFavorites, entryFavorites)
                                        if (GetFavorites) {
                                            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin))
                                        } else {
                                            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))
                                        }



                                        startChannelsSelect()
                                        break
                                    }
                                }
                            }
                        }
                    }// Internet
                } else {


                    if (!isNetworkAvailable(this@PlaylistActivityURLPlayAllFavorites)) {
                        showDialog(this@PlaylistActivityURLPlayAllFavorites)
                    } else {
                        val place = sharedPreferences.getString("EntryPlaylistSelectAllFavoritesPlaylist", "")
                        val place2 = if (place != null) urlList!!.indexOf(place) else -1

                        if (place2 > 0) {
                            if (::player.isInitialized) {
                                player.release()
                            }
                            NextButton = false
                            ProgressBar.visibility = View.VISIBLE


                            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))
                            val uriString = urlList!![place2 - 1]

                            for (j in 0 until AllChannelsList!!.length()) {
                                val BufferItemURL = AllChannelsList!!.getJSONObject(j)
                                if (uriString == BufferItemURL.getString("entry")) {


                                    textNameChannelURL.setText(BufferItemURL.getString("name"))

                                    sharedPreferences.edit().putString("EntryPlaylistSelectAllFavoritesPlaylist",BufferItemURL.getString("entry")).apply()
                                    sharedPreferences.edit().putString("NamePlaylistSelectAllFavoritesPlaylist",BufferItemURL.getString("name")).apply()


                                    // addPlayList
                                    addPlaylist(
                                        BufferItemURL.getString("name"),
                                        BufferItemURL.getString("tvgName"),
                                        BufferItemURL.getString("tvgLogo"),
                                        BufferItemURL.getString("groupTitle"),
                                        BufferItemURL.getString("entry"),
                                        BufferItemURL.getBoolean("favorites")

                                    )


                                    val NameFavorites = BufferItemURL.getString("name")
                                    val entryFavorites = BufferItemURL.getString("entry")
                                    val GetFavorites = isFavorite(NameFavorites, entryFavorites)
                                    if (GetFavorites) {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_plin))
                                    } else {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_blue_gol))
                                    }

                                    startChannelsSelect()
                                    break
                                }
                            }
                        }

                    }
                }

        }



        // Shown only after every handler is attached, so no tap can reach an unset listener.
        bottomSheetDialogVideo!!.show()


    }

    /**
     * Keeps the error dialog panel width in step with orientation; the safe calls make this a
     * no-op before any error dialog exists.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val layoutParams = linearLayout6?.layoutParams
            layoutParams?.width = dpToPx(460)
            linearLayout6?.layoutParams = layoutParams
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val layoutParams = linearLayout6?.layoutParams
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            linearLayout6?.layoutParams = layoutParams
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current display, truncating the
     * result. Example: 460 dp at density 2.0 gives 920 px, and at 1.5 gives 690 px.
     */
    fun dpToPx(dp: Int): Int {
        val resources = resources
        val displayMetrics = resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            displayMetrics
        ).toInt()
    }




    /**
     * Handles the three local broadcasts registered in onCreate. The finish action ends the
     * activity and its task. The sleep-timer action resets the timer icon when the timer is not
     * stopped, pauses playback and finishes. The third action finishes the task only when not in
     * picture-in-picture.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == FINISH_ACTION) {
                finish()
                finishAndRemoveTask()
            } else if (intent.action == FINISH_SLEEP_TIMER) {
                val sleepTimer = SleepTimer.getInstance(context)

                if (!sleepTimer.isStop) {
                    imageSleepTimer.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.icon_sleep_timer
                        )
                    )
                }


                // Pauses before finishing so audio stops at once rather than waiting for teardown
                // in onDestroy.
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
     * Records a channel in the recent-channels file for the current playlist pair: the new object
     * goes first, followed by the old list minus any entry equal in all five string fields.
     * Example: [A, B, C] with B added again gives [B, A, C]. The list has no size limit.
     */
    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {
        val sharedPreferences = getSharedPreferences("myPrefs",Context.MODE_PRIVATE)
        // The file name joins "recentAll" with the two selected file-name preferences, giving each
        // playlist pair its own recent list.
        val AllFavorites = "recentAll"+sharedPreferences.getString("FileNameSelectAllFavoritesPlaylist","")+sharedPreferences.getString("dopFileNameSelectAllFavoritesPlaylist","")

        println("4 FileNameRecentChannel $AllFavorites")

        val file = File(filesDir, AllFavorites)
        val jsonObject = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }

        // A file without a "channels" array starts from an empty one; a file with unparseable text
        // makes the JSONObject constructor throw.
        val jsonArray = jsonObject.optJSONArray("channels") ?: JSONArray()
        val newChannelObject = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }

        // Create a new JSONArray with the new channel added at index 0
        val updatedJsonArray = JSONArray()
        updatedJsonArray.put(0, newChannelObject)
        for (i in 0 until jsonArray.length()) {
            val channelObject = jsonArray.getJSONObject(i)
            // Duplicates are matched on the five strings only; the "favorites" flag is ignored, so
            // a channel whose flag changed still replaces its older copy.
            if (channelObject.getString("name") != name ||
                channelObject.getString("tvgName") != tvgName ||
                channelObject.getString("tvgLogo") != tvgLogo ||
                channelObject.getString("groupTitle") != groupTitle ||
                channelObject.getString("entry") != entry) {
                updatedJsonArray.put(channelObject)
            }
        }

        jsonObject.put("channels", updatedJsonArray)
        // The whole object is rewritten, so any other top-level keys in the file are kept.
        file.writeText(jsonObject.toString())
    }

    // VOLUM!
    private fun setUpSeekBar(seekBar: SeekBar) {
        // Binds the bar to the music stream: the range is 0 to the stream's maximum, and the
        // starting position is the current volume.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        seekBar.max = maxVolume
        seekBar.progress = currentVolume

        // Moving the bar changes the music stream volume
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Flags of 0 change the volume without showing the system volume panel. This also
                // runs when the progress is set from code, such as by the receiver below, which
                // writes back the same value.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
            }
        })

        // Keeps the bar in sync with volume changes made elsewhere
        val volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Rereads the stream volume whenever the system reports any volume change, so
                // hardware keys move the bar.
                seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
        // Registered on the activity and stored in the field for onDestroy; setUpSeekBar runs
        // once, from onCreate, so only one such receiver exists.
        registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
        this.volumeReceiver = volumeReceiver
    }

    // LUM!
    private fun setUpSeekBarLum(seekBar: SeekBar) {
        // Binds the bar to system brightness on the 0 to 255 scale. It is called from onCreate and
        // from every onResume, and each call replaces the listener and the observer.
        val cResolver: ContentResolver = contentResolver
        val window: Window = this.window
        val uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)

        seekBar.max = 255
        try {
            val currentBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
            println("FJFKsdcsdf " + currentBrightness + " " + ((currentBrightness / 255.0f) * 100).toInt())


            // If the setting cannot be read, the bar keeps its previous position and only the
            // error is logged.
            seekBar.progress = currentBrightness
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("Error", "Cannot access system brightness")
            e.printStackTrace()
        }

        // Local to this setup call, so the grant screen opens at most once per call; because
        // onResume calls setup again, it can open again after returning to the screen.
        var settingsRequested = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Writing system settings needs the user's WRITE_SETTINGS grant. Without it, the
                // user's first change opens the grant screen for this package.
                if (Settings.System.canWrite(applicationContext)) {
                    println("DFFJFGJ $progress")

                    // Writes both the system setting and this window's brightness, so the change
                    // shows immediately. Example: progress 128 gives 128 / 255 ≈ 0.50 for the
                    // window.
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, progress)

                    val layoutParams = window.attributes
                    layoutParams.screenBrightness = progress / 255.0f
                    window.attributes = layoutParams
                } else if (fromUser && !settingsRequested) {
                    settingsRequested = true
                    // Opens the system screen where the user can allow this package to modify
                    // system settings.
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:" + this@PlaylistActivityURLPlayAllFavorites.packageName)
                    startActivity(intent)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Do nothing
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Do nothing
            }
        })

        // Created on the thread running setup, here the main thread, so onChange may touch the
        // seek bar directly.
        val handler = Handler()
        // Keeps the bar in sync with brightness changes made elsewhere
        val brightnessObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, changedUri: Uri?) {
                if (changedUri == uri) {
                    // Falls back to the bar's current position if the setting is missing, so the
                    // bar does not jump.
                    seekBar.progress = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, seekBar.progress)
                }
            }
        }
        // Removes the observer from any earlier call before registering the new one, so repeated
        // onResume calls do not pile up observers.
        this.brightnessObserver?.let { cResolver.unregisterContentObserver(it) }
        cResolver.registerContentObserver(uri, true, brightnessObserver)
        this.brightnessObserver = brightnessObserver
    }

    /**
     * Loads the favorites index file named by dopFileNameSelectAllFavoritesPlaylist from the app's
     * files directory, returning null when it does not exist.
     */
    fun readPlaylistFileFavorit(context: Context):JSONObject? {
        val sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val FilePlaylistFavorit = sharedPreferences.getString("dopFileNameSelectAllFavoritesPlaylist","")

        val file = FilePlaylistFavorit?.let { File(context.filesDir, it) }
        if (file!!.exists()) {
            return JSONObject(file.readText())
        }
        return null
    }

    /**
     * Sets "favorites" on the channel matching both name and entry in each playlist file listed in
     * the index's "playlists" array. Each file is looked up under its "url" key, changed at its
     * first match, and rewritten; files with no match are left untouched.
     */
    fun updateFavorites(name: String, entry: String, newValue: Boolean) {
        var jsonObject = readPlaylistFileFavorit(this)


        val jsonArray = jsonObject?.optJSONArray("playlists")
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(i)
                val playlistName = jsonObj.getString("name")
                println("JDHFHFH $playlistName")
                val url = jsonObj.getString("url")
                // Reuses jsonObject for the per-playlist file; the outer loop keeps walking the
                // index because its array was taken before this reassignment.
                jsonObject = readAllPlaylistsFileFavorit(this,playlistName)

                val jsonArray = jsonObject?.optJSONArray(url) ?: JSONArray()


                for (j in 0 until jsonArray.length()) {
                    val channelObject = jsonArray.getJSONObject(j)
                    // Only the first matching object per file changes; later duplicates in the
                    // same array keep their old flag.
                    if (channelObject.getString("name") == name && channelObject.getString("entry") == entry) {
                        channelObject.put("favorites", newValue)
                        if (jsonObject != null) {
                            writeAllPlaylistsFile(this,playlistName,jsonObject)
                        }
                        break
                    }
                }


            }
        }

    }

    /**
     * Loads the named file from the app's files directory, returning null when it does not exist.
     */
    fun readAllPlaylistsFileFavorit(context: Context,nameFile:String):JSONObject? {

        println("JDHFHFH $nameFile")
        val file = nameFile.let { File(context.filesDir, it) }
        if (file.exists()) {
            return JSONObject(file.readText())
        }
        return null
    }

    /**
     * Entering picture-in-picture hides the controls and the channel list and sets the player to
     * full volume. Leaving restores the controls and the unselected list icon, but the list stays
     * hidden.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean,newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            CustomControllerLayout.visibility = View.GONE
            recyclerListPlayer.visibility = View.GONE
            player.volume = 1f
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
     * Keeps playing in picture-in-picture, where the activity is paused but still visible;
     * otherwise playback pauses.
     */
    override fun onPause() {
        super.onPause()
        if (!isInPictureInPictureMode) {
            player.pause()
        }
    }

    /**
     * Reruns the brightness setup to pick up a write-settings grant made while away, and resets
     * the sleep-timer icon from the shared timer: a stopped timer shows the running icon,
     * otherwise the idle one.
     */
    override fun onResume() {
        super.onResume()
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
     * Stopping while still in picture-in-picture ends the activity and removes its task instead of
     * leaving a hidden player behind.
     */
    override fun onStop() {
        super.onStop()
        if (isInPictureInPictureMode) {
            finishAndRemoveTask()
        }
    }

    /**
     * Releases the player and undoes all three registrations made in onCreate and in the seek-bar
     * setup.
     */
    override fun onDestroy() {
        super.onDestroy()


        if (::player.isInitialized) {
            player.release()
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        volumeReceiver?.let { unregisterReceiver(it) }
        brightnessObserver?.let { contentResolver.unregisterContentObserver(it) }
    }


    /**
     * Looks up the channel by name and entry in the selected playlist's array and returns its
     * "favorites" flag. It returns false when no object matches or the file is missing; the first
     * match wins.
     */
    fun isFavorite(itemName: String,entry: String): Boolean {
        val jsonObject = readAllPlaylistsFile(this)

        val sharedPreferences = getSharedPreferences("myPrefs",MODE_PRIVATE)
        val NamePlaylistSelect = sharedPreferences.getString("UrlPlaySelectAllFavoritesPlaylist","")

        val jsonArray = jsonObject?.optJSONArray(NamePlaylistSelect) ?: JSONArray()

        for (i in 0 until jsonArray.length()) {
            val channelObject = jsonArray.getJSONObject(i)
            if (channelObject.getString("name") == itemName && channelObject.getString("entry") == entry) {
                return channelObject.getBoolean("favorites")
            }
        }
        return false
    }

    /**
     * Shows the no-connection dialog and stores it in the field; each call builds a fresh dialog,
     * and Cancel only dismisses it.
     */
    fun showDialog(context: Context) {
        DialogInternetConection = Dialog(context)
        DialogInternetConection!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogInternetConection!!.getWindow()
            ?.getDecorView()?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        DialogInternetConection!!.setCancelable(true)
        DialogInternetConection!!.setContentView(R.layout.dialog_internet)

        val Cancel = DialogInternetConection!!.findViewById<LinearLayout>(R.id.Cancel)!!

        DialogInternetConection!!.getWindow()?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        Cancel.setOnClickListener { v: View? ->
            Cancel.setAlpha(0.2f)
            val fadeOutAnimator = Cancel.animate()
            fadeOutAnimator.interpolator = LinearInterpolator()
            fadeOutAnimator.duration = 200
            fadeOutAnimator.alpha(1f)
            fadeOutAnimator.startDelay = 200
            fadeOutAnimator.start()

            DialogInternetConection!!.dismiss()
        }

        // SHOW
        DialogInternetConection!!.show()
        
    }

    /**
     * True only when the system reports an active network that is connected; a null network info
     * counts as offline.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
