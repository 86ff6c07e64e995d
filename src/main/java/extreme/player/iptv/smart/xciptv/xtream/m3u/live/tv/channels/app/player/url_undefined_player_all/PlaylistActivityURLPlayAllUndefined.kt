/*
 * Plays the channels of one stored JSON playlist in a full-screen ExoPlayer, keeping only channels
 * whose groupTitle is empty or "Undefined". Shared preferences hold four values: the playlist file
 * name, the key of the channel array inside that file, and the entry URL and name of the current
 * channel. startChannels reads the file and fills AllChannelsList and the parallel urlList.
 * startChannelsSelect then builds a fresh player for the stored entry. Next, previous and the
 * error dialog all follow the same order: they write the chosen entry and name into preferences
 * first, then call startChannelsSelect, which reads them back. Favorites are changed inside the
 * playlist file, each channel reached is pushed to the front of a recent file, and the volume
 * receiver, brightness observer and local broadcast receiver registered during setup are released
 * in onDestroy.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_all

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
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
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
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.addRecentCategory
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_SLEEP_TIMER

import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Full-screen player activity with one player at a time. startChannelsSelect releases the current
 * SimpleExoPlayer before building a new one with its own listener, so callbacks from an old player
 * stop once it is released.
 */
class PlaylistActivityURLPlayAllUndefined : AppCompatActivity() {
    /**
     * Assigned by startChannelsSelect. Because it is lateinit, onResume, onPause and the play
     * button depend on onCreate having reached that call with a non-null stored entry.
     */
    private  lateinit var player: SimpleExoPlayer
    private  lateinit var imageClose : ImageView
    private  lateinit var imageFavoriteUrl : ImageView
    private  lateinit var playerView : PlayerView
    /**
     * Filled by startChannels. Index i here and index i of urlList describe the same channel. That
     * is why navigation finds a position in urlList and then scans this array for the object with
     * the matching entry.
     */
    private var AllChannelsList: JSONArray? = null
    private  lateinit var textNameChannelURL : TextView
    private  lateinit var ProgressBar : ProgressBar
    private  lateinit var imageList : ImageView
    private  lateinit var recyclerListPlayer : RecyclerView
    private  lateinit var seek_bar_brightness : SeekBar
    private  lateinit var seek_bar_sound : SeekBar
    private  lateinit var imageVideoPlay : ImageView
    private  lateinit var imageExoNext : ImageView
    private  lateinit var imageExoPrev : ImageView
    private  lateinit var imageScreenOrientation : ImageView
    /**
     * Entry URLs of AllChannelsList in the same order. indexOf gives the current position, returns
     * the first match when two channels share an entry, and returns -1 when the stored entry is
     * not among the filtered channels.
     */
    private var urlList: List<String>? = null
    /**
     * Channel sheet built by showRightSheet. startChannelsSelect dismisses it, so choosing a
     * channel from the sheet closes it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Playback error dialog. Each showDialogVideoError call replaces it with a new Dialog.
     */
    private var bottomSheetDialogVideo: Dialog? = null
    /**
     * Connection dialog. Each showDialog call replaces it with a new Dialog.
     */
    private var DialogInternetConection: Dialog? = null
    private  lateinit var CustomControllerLayout : ConstraintLayout
    private  lateinit var ImageLum : ImageView
    private  lateinit var linearLayoutTopMenu : LinearLayout
    private  lateinit var linearLayoutCenterMenu : LinearLayout
    private  lateinit var imageResize : ImageView
    private  lateinit var imageLock : ImageView
    /**
     * Row inside the error dialog whose width follows the orientation. It stays null until the
     * error dialog has been shown once, so before that onConfigurationChanged changes nothing.
     */
    private var linearLayout6: LinearLayout? = null
    private  lateinit var layoutBlocked : LinearLayout
    private var shouldMute: Boolean = false
    private  lateinit var imageSound : ImageView
    private  lateinit var imageSleepTimer : ImageView
    /**
     * Direction of the last navigation: true after moving forward, false after moving back.
     * showDialogVideoError reads it to offer Next or Previous, so a failing channel reached with
     * Previous offers to keep going backwards.
     */
    private var NextButton = true
    /**
     * Kept so onDestroy can unregister the volume receiver created in setUpSeekBar.
     */
    private var volumeReceiver: BroadcastReceiver? = null
    /**
     * Most recent brightness observer. setUpSeekBarLum unregisters the previous one before storing
     * a new one, and onDestroy unregisters the last.
     */
    private var brightnessObserver: ContentObserver? = null
    /**
     * These accessors expose the channel lists and the mute and direction flags to objects holding
     * a reference to this activity, such as the list adapters that receive one through
     * setPlaylistActivityURLPlayAllUndefined.
     */
    fun getAllChannelsList(): JSONArray? {
        return AllChannelsList
    }
    fun setAllChannelsList(allChannelsList: JSONArray?) {
        AllChannelsList = allChannelsList
    }
    fun getUrlList(): List<String>? {
        return urlList
    }
    fun setUrlList(list: List<String>?) {
        urlList = list
    }
    fun getShouldMute() : Boolean{
        return shouldMute
    }
    fun setShouldMute( mute : Boolean){
        shouldMute = mute
    }
    fun getNextButton() : Boolean{
        return NextButton
    }
    fun setNextButton(isEnabled : Boolean){
        NextButton = isEnabled
    }
    /**
     * The order inside matters. Views must be bound before startChannelsSelect, which touches
     * ProgressBar, textNameChannelURL and playerView. startChannelsSelect must in turn run before
     * the adapter and scroll at the end, because it is what fills AllChannelsList and urlList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        // Hides the navigation bar. With the immersive sticky flag, a swipe shows it briefly
        // without clearing the flag.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        setContentView(R.layout.activity_playlist_urlplay_all_undefined)
        applyEdgeToEdgeInsets(R.id.root_container)
        // The screen stays on from the start. The player listener clears this flag when playback
        // is paused and sets it again when playback resumes.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playerView  = findViewById<PlayerView>(R.id.player_view)
        imageClose = findViewById<ImageView>(R.id.imageClose)
        imageFavoriteUrl = findViewById<ImageView>(R.id.imageFavoriteUrl)
        textNameChannelURL = findViewById<TextView>(R.id.textNameChannelURL)
        ProgressBar = findViewById<ProgressBar>(R.id.progressBar)

        imageScreenOrientation = findViewById<ImageView>(R.id.imageScreenOrientation)
        imageList = findViewById<ImageView>(R.id.imageList)
        imageExoNext = findViewById<ImageView>(R.id.imageExoNext)
        imageExoPrev = findViewById<ImageView>(R.id.imageExoPrev)

        imageLock = findViewById<ImageView>(R.id.imageLock)
        linearLayoutTopMenu = findViewById<LinearLayout>(R.id.linearLayoutTopMenu)
        linearLayoutCenterMenu = findViewById<LinearLayout>(R.id.linearLayoutCenterMenu)
        imageSleepTimer = findViewById<ImageView>(R.id.imageSleepTimer)
        layoutBlocked = findViewById<LinearLayout>(R.id.layoutBlocked)

        recyclerListPlayer = findViewById<RecyclerView>(R.id.recyclerListPlayer)
        seek_bar_brightness = findViewById<SeekBar>(R.id.seek_bar_brightness)
        seek_bar_sound = findViewById<SeekBar>(R.id.seek_bar_sound)
        ImageLum = findViewById<ImageView>(R.id.ImageLum)
        imageSound = findViewById<ImageView>(R.id.imageSound)
        // Each bar setup registers a system listener (volume broadcast or brightness observer) and
        // keeps it in a field so onDestroy can remove it.
        setUpSeekBar(seek_bar_sound)
        setUpSeekBarLum(seek_bar_brightness)
        imageVideoPlay = findViewById<ImageView>(R.id.imageVideoPlay)
        imageResize = findViewById<ImageView>(R.id.imageResize)
        CustomControllerLayout = findViewById<ConstraintLayout>(R.id.CustomControllerLayout)
        val layoutClick = findViewById<LinearLayout>(R.id.layoutClick)
        // Captured by the click lambda, so the count survives between taps. It starts again at 1
        // whenever the activity is recreated.
        var countResize = 1
        // The cast requires the layout to nest the PlayerView directly inside an
        // AspectRatioFrameLayout; otherwise startup fails with a ClassCastException.
        val aspectRatioFrameLayout: AspectRatioFrameLayout = playerView.parent as AspectRatioFrameLayout
        imageResize.setOnClickListener{
            imageResize.alpha = 0.2f
            imageResize.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 200
                start()
            }
            // Cycles through five modes. Tap 1 fills the view with ratio 0. Tap 2 fits at 16:9
            // (about 1.78). Tap 3 fits at 8:5 (1.6). Tap 4 fits at 4:3 (about 1.33). Tap 5 takes
            // the else branch: fit with ratio 0, and the count returns to 1. A ratio of 0 makes
            // the frame skip its own ratio correction.
            when (countResize) {
                1 -> {
                    aspectRatioFrameLayout.setAspectRatio(0F)
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    countResize++
                }
                2 -> {
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    aspectRatioFrameLayout.setAspectRatio(16F/9F)
                    countResize++
                }
                3 -> {
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    aspectRatioFrameLayout.setAspectRatio(8F/5F)
                    countResize++
                }
                4 -> {
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    aspectRatioFrameLayout.setAspectRatio(4F/3F)
                    countResize++
                }
                else -> {
                    aspectRatioFrameLayout.setAspectRatio(0F)
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    countResize = 1
                }
            }

            playerView.setPlayer(player)

        }

        // Lock state shared by the tap area, the lock button and the unlock overlay. It is
        // captured by all three lambdas.
        var isLocked = false
        // When unlocked, a tap on the video toggles the controls. When locked, it only toggles the
        // unlock overlay, so the controls stay hidden until the overlay itself is tapped.
        layoutClick.setOnClickListener {
            if (isLocked) {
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
         // Locking hides the controls and shows the unlock overlay. Later taps on the video then
         // take the locked branch above.
         imageLock.setOnClickListener {
            imageLock.alpha = 0.2f
            imageLock.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 200
                start()
            }
            CustomControllerLayout.visibility = View.INVISIBLE
            layoutBlocked.visibility = View.VISIBLE
            isLocked = true
        }
        // Tapping the overlay unlocks, brings the controls back and resets the list icon to its
        // unselected drawable.
        layoutBlocked.setOnClickListener {
            layoutBlocked.alpha = 0.2f
            layoutBlocked.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 200
                start()
            }
            isLocked = false
            CustomControllerLayout.visibility = View.VISIBLE
            layoutBlocked.visibility = View.INVISIBLE
            imageList.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_format_list_bulleted_blue_bg))
        }
        // The icon is not changed here. onPlayerStateChanged swaps it when the player reports the
        // new play state.
        imageVideoPlay.setOnClickListener {
            if (player.isPlaying()) {
                player.pause()
            } else {
                player.play()
            }
        }
        // Everything this screen persists lives under "myPrefs": playlist file name, channel array
        // key, current entry and name, and the "player_next" counter.
        var sharedPref = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        // One receiver serves three actions. The single unregisterReceiver call in onDestroy
        // removes it from all three filters.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(FINISH_ACTION))
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(FINISH_SLEEP_TIMER))
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(FINISH_LISNII_ACTIVITY))

        // Timer singleton shared with other screens. The picker is created once here and reused on
        // every tap.
        val sleepTimer = SleepTimer.getInstance(this) // получаем экземпляр класса SleepTimer
        val timePicker = MyTimePicker(this)
        imageSleepTimer.setOnClickListener {
            imageSleepTimer.alpha = 0.2f
            imageSleepTimer.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 0
                start()
            }
            timePicker.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomDialog)
            timePicker.isCancelable = false
            // A duration of all zeros stops the timer and shows the idle icon. Any other value,
            // for example 0 h 30 m 0 s, sets the timer, starts it and shows the running icon.
            timePicker.setOnTimeSetOption("Set time") { hours, minutes, seconds ->
                if (hours == 0 && minutes == 0 && seconds == 0) {
                    sleepTimer.stopTimer() // останавливает таймер
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer))
                } else {
                    sleepTimer.setTime(hours, minutes, seconds)
                    sleepTimer.startTimer()
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer_play))
                }
            }
            // The cancel callback passes a flag. true selects icon_sleep_timer_play and false
            // selects icon_sleep_timer.
            timePicker.setOnCancelOption {boolean->
                println("SleepTimerDRDD7 "+ boolean)
                if(boolean == true){
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer_play))
                } else {
                    imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_sleep_timer))
                }
            }
            timePicker.show(supportFragmentManager, "bg_list_favorites")
        }
        // Next channel. Without a network it only shows the connection dialog. Otherwise it moves
        // one step forward in urlList, stores the new channel in preferences and starts it.
        imageExoNext.setOnClickListener {
            imageExoNext.alpha = 0.2f
            imageExoNext.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 0
                start()
            }
            var context = this
            if (!isNetworkAvailable(context)) {
                showDialog(context)
            } else {
                // Counts forward requests in "player_next". The counter goes up before the code
                // checks whether a next channel exists, so a tap on the last channel is counted
                // too.
                sharedPref.edit().putInt("player_next", sharedPref.getInt("player_next", 0) + 1).apply()
                var EntryPlaylistUndefinedAllPlaylist = sharedPref.getString("EntryPlaylistSelectUndefinedAllPlaylist", "")
                if (EntryPlaylistUndefinedAllPlaylist != null) {
                    // Example: with urlList [a, b, c] and b stored, position is 1 and 1 + 1 < 3,
                    // so c is loaded. With c stored, 3 < 3 fails and the tap changes nothing. An
                    // entry missing from the list gives -1, which also changes nothing.
                    var position = urlList!!.indexOf(EntryPlaylistUndefinedAllPlaylist)
                    if (position != -1 && (position + 1) < urlList!!.size) {

                        //  Release the old player
                        if (::player.isInitialized) {
                            player.release()
                        }
                        // Records a forward move, so a later error dialog offers Next.
                        NextButton = true
                        ProgressBar.visibility = View.VISIBLE
                        // The heart is cleared first. It is set again below only if a channel
                        // object with the new entry is found.
                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_gol))
                        EntryPlaylistUndefinedAllPlaylist = urlList!![position + 1]
                        // Preferences must be written before startChannelsSelect, because that
                        // method reads the entry and name back from them. apply updates the
                        // in-memory values at once, so the read sees the new entry even before the
                        // disk write finishes.
                        for (i in 0 until AllChannelsList!!.length()) {
                            val channel = AllChannelsList!!.getJSONObject(i)
                            if (EntryPlaylistUndefinedAllPlaylist!! == channel.getString("entry")) {
                                textNameChannelURL.text = channel.getString("name")
                                sharedPref.edit().putString("EntryPlaylistSelectUndefinedAllPlaylist", channel.getString("entry")).apply()
                                sharedPref.edit().putString("NamePlaylistSelectUndefinedAllPlaylist", channel.getString("name")).apply()
                                // Pushes the channel to the front of both recent lists. Re-adding
                                // an existing channel moves it to the front rather than
                                // duplicating it.
                                addPlaylist(channel.getString("name"), channel.getString("tvgName"), channel.getString("tvgLogo"), channel.getString("groupTitle"), channel.getString("entry"),channel.getBoolean("favorites"))

                                if (getFavorites(channel.getString("name"), channel.getString("entry")) == true) {
                                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_plin))
                                } else {
                                    imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_gol))
                                }
                                // Builds the player for the stored entry. break stops at the first
                                // channel object with this entry.
                                startChannelsSelect()
                                break
                            }
                        }
                    }
                }
            }
        }
        // Previous works like Next but requires position > 0, so the first channel and an unknown
        // entry (-1) leave playback unchanged. It does not touch the "player_next" counter.
        imageExoPrev.setOnClickListener {
            imageExoPrev.alpha = 0.2f
            imageExoPrev.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 0
                start()
            }
            var context = this
            if (!isNetworkAvailable(context)) {
                showDialog(context)
            } else {
                var EntryPlaylistUndefinedAllPlaylist = sharedPref.getString("EntryPlaylistSelectUndefinedAllPlaylist", "")
                if (EntryPlaylistUndefinedAllPlaylist != null) {
                    var position = urlList!!.indexOf(EntryPlaylistUndefinedAllPlaylist)
                    if (position > 0 ) {
                            //  Release the old player
                            if (::player.isInitialized) {
                                player.release()
                            }
                        // Records a backward move, so a later error dialog offers Previous.
                        NextButton = false
                        ProgressBar.visibility = View.VISIBLE
                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_gol))
                        EntryPlaylistUndefinedAllPlaylist = urlList!![position - 1]
                            for (i in 0 until AllChannelsList!!.length()) {
                                val channel = AllChannelsList!!.getJSONObject(i)
                                if (EntryPlaylistUndefinedAllPlaylist!! == channel.getString("entry")) {
                                    textNameChannelURL.text = channel.getString("name")
                                    sharedPref.edit().putString("EntryPlaylistSelectUndefinedAllPlaylist", channel.getString("entry")).apply()
                                    sharedPref.edit().putString("NamePlaylistSelectUndefinedAllPlaylist", channel.getString("name")).apply()
                                    addPlaylist(channel.getString("name"), channel.getString("tvgName"), channel.getString("tvgLogo"), channel.getString("groupTitle"), channel.getString("entry"),channel.getBoolean("favorites"))

                                    if (getFavorites(channel.getString("name"), channel.getString("entry")) == true) {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_plin))
                                    } else {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_gol))
                                    }

                                    startChannelsSelect()
                                    break
                                }
                            }
                    }
                }
            }
        }
        // This button enters picture-in-picture. onPictureInPictureModeChanged then hides the
        // controls and the list.
        imageScreenOrientation.setOnClickListener{
            imageScreenOrientation.alpha = 0.2f
            imageScreenOrientation.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 200
                start()
            }
            enterPictureInPictureMode()
        }


        // Shows or hides the inline channel list and switches the list icon between its selected
        // and unselected drawables.
        imageList.setOnClickListener {
            if (recyclerListPlayer.visibility == View.VISIBLE) {
                recyclerListPlayer.visibility = View.GONE
                imageList.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_format_list_bulleted_blue_bg))
            } else {
                recyclerListPlayer.visibility = View.VISIBLE
                imageList.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_format_list_bulleted_blue_bg_select))
            }

        }
        // Read before startChannelsSelect runs. Once the stream reaches READY, the player listener
        // may rewrite these preferences, but the heart check below still uses the values read
        // here.
        var NamePlaylistAllPlaylist = sharedPref.getString("NamePlaylistSelectUndefinedAllPlaylist", "")
        var EntryPlaylistUndefinedAllPlaylist = sharedPref.getString("EntryPlaylistSelectUndefinedAllPlaylist", "")
        // Инициализацию с файла
        startChannelsSelect()

        imageClose.setOnClickListener {
            finish()
        }
        // getFavorites returns null when no match is found. Comparing with true treats null the
        // same as not favorite.
        if (getFavorites(NamePlaylistAllPlaylist!!, EntryPlaylistUndefinedAllPlaylist!!) == true) {

            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_favorite_blue_plin))
        } else {
            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_favorite_blue_gol))
        }

        // Reads the current channel from preferences at tap time instead of using the values
        // captured above, so it follows any navigation. The icon changes before the file is
        // rewritten.
        imageFavoriteUrl.setOnClickListener {
            var EntryPlaylistSelectUndefinedAllPlaylist = sharedPref.getString("EntryPlaylistSelectUndefinedAllPlaylist", "")
            var NamePlaylistSelectUndefinedAllPlaylist = sharedPref.getString("NamePlaylistSelectUndefinedAllPlaylist", "")
            val isFavorites = getFavorites(NamePlaylistSelectUndefinedAllPlaylist!!, EntryPlaylistSelectUndefinedAllPlaylist!!)
            if(isFavorites == true){
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_favorite_blue_gol))
                updateFavorites(NamePlaylistSelectUndefinedAllPlaylist, EntryPlaylistSelectUndefinedAllPlaylist, false)
            } else{
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_favorite_blue_plin))
                updateFavorites(NamePlaylistSelectUndefinedAllPlaylist, EntryPlaylistSelectUndefinedAllPlaylist, true)
            }
        }
        // AllChannelsList is never null at this point. startChannels assigns an empty array even
        // when the playlist file is missing, so the adapter exists and the !! holds.
        var FileNameAllPlaylistValue = sharedPref.getString("FileNameSelectUndefinedAllPlaylist", "")
        val adapter = AllChannelsList?.let { PlaylistUrlUndefinedAllListDialogAdapter(it, this,true,FileNameAllPlaylistValue!!) }
        adapter!!.setPlaylistActivityURLPlayAllUndefined(this)
        recyclerListPlayer.adapter = adapter
        // Создаем LinearLayoutManager
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Устанавливаем LayoutManager для RecyclerView
        recyclerListPlayer.layoutManager = layoutManager
        // Scrolls the inline list to the current channel. indexOf gives -1 when the stored entry
        // is not among the filtered channels.
        var positionStart = urlList!!.indexOf(EntryPlaylistUndefinedAllPlaylist)
        recyclerListPlayer.scrollToPosition(positionStart)


    }
     /**
      * Builds a new connection dialog on every call, with the same immersive flags as the
      * activity. The Cancel row starts its fade and then dismisses the dialog.
      */
     fun showDialog(context: Context) {
        DialogInternetConection = Dialog(context)
        DialogInternetConection!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogInternetConection!!.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        DialogInternetConection!!.setCancelable(true)
        DialogInternetConection!!.setContentView(R.layout.dialog_internet)
        val body = DialogInternetConection!!.findViewById<View>(R.id.Cancel) as LinearLayout
        DialogInternetConection!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        body.setOnClickListener {
            body.alpha = 0.2f
            body.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 200
                start()
            }
            DialogInternetConection!!.dismiss()
        }
        DialogInternetConection!!.show()
    }
    /**
     * activeNetworkInfo is null when there is no default network. A true result only means a
     * network is connected, not that the stream host answers.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    // Функция для обновления значения favorites
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {
        // Returns without writing when the playlist file does not exist. The file is one JSON
        // object: the key stored as "UrlPlaySelectUndefinedAllPlaylist" maps to the channel array.
        // The first item matching both name and entry is changed in place, and the whole object is
        // written back.
        val playlistsJson = readPlaylistFile(this) ?: return
        val sharedPref = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val FileUrlPlayUndefinedAllPlaylistValue = sharedPref.getString("UrlPlaySelectUndefinedAllPlaylist","")
        var FileNameAllPlaylistValue = sharedPref.getString("FileNameSelectUndefinedAllPlaylist","" )
        // If the key is absent, this fallback array is not attached to the object. The loop then
        // changes nothing and the file is rewritten with its old content.
        val channels = playlistsJson?.optJSONArray(FileUrlPlayUndefinedAllPlaylistValue) ?: JSONArray()
        for (i in 0 until channels.length()) {
            val item = channels.getJSONObject(i)
            if (item.getString("name") == itemName && item.getString("entry")==entry) {
                item.put("favorites", newFavoritesValue)
                break
            }
        }
        // Writes to the same file readPlaylistFile read, since both build the path from
        // "FileNameSelectUndefinedAllPlaylist".
        val file = FileNameAllPlaylistValue?.let { File(this.filesDir, it) }
        file?.writeText(playlistsJson.toString())
    }
    // Save the playlist JSON to a file
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        // Replaces the entire file content with the given object; nothing is merged.
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }
    /**
     * Rebuilds both lists from the playlist file. Example: groupTitles "", "News", "Undefined"
     * keep items 0 and 2, so urlList becomes [entry0, entry2]. The "Undefined" match is
     * case-sensitive. An item missing groupTitle, entry or name throws a JSONException. A missing
     * file or key gives two empty lists.
     */
    fun startChannels(){
        var sharedPref = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        var FileUrlPlayUndefinedAllPlaylistValue = sharedPref.getString("UrlPlaySelectUndefinedAllPlaylist","" )
        //  Load file all playlists
        val playlistsJson = readPlaylistFile(this)
        val channels = playlistsJson?.optJSONArray(FileUrlPlayUndefinedAllPlaylistValue) ?: JSONArray()
        // Filter out the channels with the desired groupTitle
        val filteredChannels = JSONArray()
        val entryList = mutableListOf<String>()
        for (i in 0 until channels.length()) {
            val jsonObject = channels.getJSONObject(i)
            val groupTitle = jsonObject.getString("groupTitle")
            if (groupTitle.isEmpty() || jsonObject.getString("groupTitle") == "Undefined") {
                filteredChannels.put(jsonObject)
                val entry = jsonObject.getString("entry")
                val name = jsonObject.getString("name")
                entryList.add(entry)
            }

        }
        // Assign the array
        AllChannelsList = filteredChannels
        urlList = entryList
    }
    /**
     * Full-height bottom sheet listing the filtered channels, with a search box. It reloads both
     * lists through startChannels before building the adapter, so the sheet shows the file's
     * current content.
     */
    private fun showRightSheet(context: Context) {
        bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog!!.setContentView(R.layout.dialog_layout_right)
        bottomSheetDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val bottomSheet = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
// Задаем высоту на весь экран
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        val recyclerViewListChannels = bottomSheetDialog!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewListChannels)
        var imageClose = bottomSheetDialog!!.findViewById<ImageView>(R.id.imageClose)
        var textTitle = bottomSheetDialog!!.findViewById<TextView>(R.id.textTitle)
        var SearchText = bottomSheetDialog!!.findViewById<EditText>(R.id.SearchText)
        textTitle!!.setText(getString(R.string.channels))
        SearchText!!.setHint(getString(R.string.search_channel_hint))
        // Инициализацию с файла
        startChannels()
        var sharedPref = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        var EntryPlaylistUndefinedAllPlaylist = sharedPref.getString("EntryPlaylistSelectUndefinedAllPlaylist", "")
        var NamePlaylistUndefinedAllPlaylist = sharedPref.getString("NamePlaylistSelectUndefinedAllPlaylist", "")
        var FileNameAllPlaylistValue = sharedPref.getString("FileNameSelectUndefinedAllPlaylist", "")
        // This local shadows the field but holds the same array, just reloaded by startChannels
        // above.
        var AllChannelsList = getAllChannelsList()
        val adapter = AllChannelsList?.let { PlaylistUrlUndefinedAllListDialogAdapter(it, this,true,FileNameAllPlaylistValue!!) }
        adapter!!.setPlaylistActivityURLPlayAllUndefined(this)
        recyclerViewListChannels?.adapter = adapter
        // Создаем LinearLayoutManager
        var layoutManager = LinearLayoutManager(this)

        layoutManager.orientation = LinearLayoutManager.VERTICAL

        // Устанавливаем LayoutManager для RecyclerView
        recyclerViewListChannels?.layoutManager = layoutManager
         // Scrolls the sheet to the current channel. indexOf gives -1 when the stored entry is not
         // in the list.
         var positionStart = urlList!!.indexOf(EntryPlaylistUndefinedAllPlaylist)
        recyclerViewListChannels?.scrollToPosition(positionStart)

        // Closing refreshes the heart from the file, so a favorite changed inside the sheet shows
        // on the player. It uses the name and entry captured when the sheet opened.
        imageClose?.setOnClickListener {
            bottomSheetDialog?.dismiss()

            if (getFavorites(NamePlaylistUndefinedAllPlaylist!!, EntryPlaylistUndefinedAllPlaylist!!) == true) {
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_favorite_blue_plin))
            } else {
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_favorite_blue_gol))
            }
        }

// Обработка нажатия за пределами диалогового окна
        bottomSheetDialog!!.setOnCancelListener {
            bottomSheetDialog?.dismiss()

            if (getFavorites(NamePlaylistUndefinedAllPlaylist!!, EntryPlaylistUndefinedAllPlaylist!!) == true) {
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_favorite_blue_plin))
            } else {
                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_favorite_blue_gol))
            }
        }

        // Hides the keyboard when the user submits. The lambda's value is the boolean from
        // hideSoftInputFromWindow, and the listener returns that as its handled flag.
        SearchText.setOnEditorActionListener { v, actionId, event ->
            SearchText.clearFocus()
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(SearchText.windowToken, 0)
        }
        SearchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Filters the full list by a case-insensitive substring of the name; empty text
            // matches every channel. Each change builds a new adapter and layout manager, so the
            // list returns to the top.
            override fun afterTextChanged(s: Editable?) {
                val allChannels = getAllChannelsList() ?: return
                val filteredChannels = JSONArray()
                for (index in 0 until allChannels.length()) {
                    val channel = allChannels.getJSONObject(index)
                    val name = channel.getString("name")
                    if (name.contains(s.toString(), ignoreCase = true)) {
                        filteredChannels.put(channel)
                    }
                }
                val adapter = PlaylistUrlUndefinedAllListDialogAdapter(filteredChannels,this@PlaylistActivityURLPlayAllUndefined, true,FileNameAllPlaylistValue!!)
                adapter.setPlaylistActivityURLPlayAllUndefined(this@PlaylistActivityURLPlayAllUndefined)
                recyclerViewListChannels?.adapter = adapter
                var layoutManager = LinearLayoutManager(this@PlaylistActivityURLPlayAllUndefined)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
//Set LayoutManager for RecyclerView
                recyclerViewListChannels?.layoutManager = layoutManager
            }
        })
        bottomSheetDialog!!.show()
    }
 /**
  * Precondition: preferences already hold the target entry and name, because callers write them
  * before calling. It releases the old player, closes the sheet, shows the spinner, reloads the
  * lists and plays the stored entry on a new player.
  */
 fun startChannelsSelect() {
     var sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        //  Release the old player
        if (::player.isInitialized) {
            player.release()
        }
        // Closes the channel sheet when the selection came from it; this is a null-safe call when
        // no sheet was opened.
        bottomSheetDialog?.dismiss()
        ProgressBar.visibility = View.VISIBLE
        var EntryPlaylistUndefinedAllPlaylist = sharedPref.getString("EntryPlaylistSelectUndefinedAllPlaylist", "")
        var NamePlaylistUndefinedAllPlaylist = sharedPref.getString("NamePlaylistSelectUndefinedAllPlaylist", "")

     // Инициализацию с файла
     startChannels()
    textNameChannelURL.text = NamePlaylistUndefinedAllPlaylist
    if (EntryPlaylistUndefinedAllPlaylist != null) {
    // A fresh player on each call. Its listener captures this call's mediaItem for the restart and
    // redirect paths.
    player = SimpleExoPlayer.Builder(this).build()
        val mediaItem = MediaItem.fromUri(EntryPlaylistUndefinedAllPlaylist)
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Each time the state becomes READY, including after rebuffering, the spinner is
                // hidden and the name, preferences, recent lists and heart are resynced from the
                // URI the player is actually using.
                if (playbackState == Player.STATE_READY) {
                    ProgressBar.visibility = View.GONE
                    // Get the currently playing videos
                    val currentMediaItem = player.currentMediaItem
                    val currentVideoUri = currentMediaItem?.playbackProperties?.uri
                    // Get the Name of currently playing videos
                    for (i in 0 until AllChannelsList!!.length()) {
                        val channel = AllChannelsList!!.getJSONObject(i)
                        val entry = channel.getString("entry")
                        // Matches by comparing the URI's string form with the stored entry text. A
                        // channel whose entry differs only in formatting from its parsed URI is
                        // not matched, and the name stays as set before.
                        if (currentVideoUri.toString() == entry ) {
                            textNameChannelURL.text = channel.getString("name")
                            sharedPref.edit().putString("EntryPlaylistSelectUndefinedAllPlaylist", channel.getString("entry")).apply()
                            sharedPref.edit().putString("NamePlaylistSelectUndefinedAllPlaylist", channel.getString("name")).apply()
                            addPlaylist(channel.getString("name"), channel.getString("tvgName"), channel.getString("tvgLogo"), channel.getString("groupTitle"), channel.getString("entry"),channel.getBoolean("favorites"))

                            if (getFavorites(channel.getString("name"), channel.getString("entry")) == true) {
                                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayAllUndefined,R.drawable.ic_favorite_blue_plin))
                            } else {
                                imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayAllUndefined,R.drawable.ic_favorite_blue_gol))
                            }
                            break
                        }
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    ProgressBar.visibility = View.VISIBLE
                    player.setMediaItem(mediaItem)
                    player.prepare()
                    player.playWhenReady = true
                }
            }

            // Ready and paused clears keep-screen-on and shows the play icon. Ready and playing
            // shows the pause icon and keeps the screen on.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (!playWhenReady && playbackState == Player.STATE_READY) {
                    // Видео на паузе
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    imageVideoPlay.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayAllUndefined,R.drawable.ic_play))
                } else if (playWhenReady && playbackState == Player.STATE_READY) {
                    // Воспроизведение видео началось или возобновилось
                    imageVideoPlay.setImageDrawable(ContextCompat.getDrawable(this@PlaylistActivityURLPlayAllUndefined,R.drawable.ic_pause))
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
            override fun onPlayerError(error: PlaybackException) {
                // This function will be call when an error occurs during the playback.
                super.onPlayerError(error)
                // If or error is a redirect error.
                val cause = error.cause
                // On an HTTP 302 response, playback is rebuilt through a data source that follows
                // redirects between http and https. The new source replaces the old one on the
                // same player.
                if (cause is HttpDataSource.InvalidResponseCodeException) {
                    if (cause.responseCode == 302) {
                        // Handle a redirect error.
                        val dataSourceFactory = DefaultHttpDataSource.Factory()
                            .setAllowCrossProtocolRedirects(true)
                        val mediaSource = ProgressiveMediaSource.Factory(
                            DefaultDataSourceFactory(
                                this@PlaylistActivityURLPlayAllUndefined,
                                null,
                                dataSourceFactory
                            )).createMediaSource(mediaItem )
                        player.setMediaSource(mediaSource)
                        player.prepare()
                        player.playWhenReady = true
                    }
                    else if (!isNetworkAvailable(this@PlaylistActivityURLPlayAllUndefined)) {
                        showDialog(this@PlaylistActivityURLPlayAllUndefined)
                    } else {
                        showDialogVideoError(this@PlaylistActivityURLPlayAllUndefined)
                    }
                }
                else if (!isNetworkAvailable(this@PlaylistActivityURLPlayAllUndefined)) {
                    showDialog(this@PlaylistActivityURLPlayAllUndefined)
                } else {
                    showDialogVideoError(this@PlaylistActivityURLPlayAllUndefined)
                }
            }
        })
            // The player is attached, given the item and prepared, and playback starts as soon as
            // it is ready.
            playerView.setPlayer(player)
            player.setMediaItem(mediaItem)
            player.prepare()
            player.playWhenReady = true
        }

    }
    /**
     * Error dialog offering to close the player or move to a neighbouring channel, in the
     * direction chosen from NextButton and the current position.
     */
    fun showDialogVideoError(context: Context) {
        bottomSheetDialogVideo = Dialog(context)
        bottomSheetDialogVideo!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialogVideo!!.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        bottomSheetDialogVideo!!.setCancelable(true)
        bottomSheetDialogVideo!!.setContentView(R.layout.dialog_bottom_video_error)
        val body = bottomSheetDialogVideo!!.findViewById<View>(R.id.Cancel) as LinearLayout
        val nextVideo = bottomSheetDialogVideo!!.findViewById<View>(R.id.next_video) as LinearLayout
        val TextNext = bottomSheetDialogVideo!!.findViewById<View>(R.id.textNext) as TextView
        val ImageNext =bottomSheetDialogVideo!!.findViewById<View>(R.id.ImageNext) as ImageView
        val ImagePrev =bottomSheetDialogVideo!!.findViewById<View>(R.id.ImagePrev) as ImageView
        linearLayout6 = bottomSheetDialogVideo!!.findViewById<View>(R.id.linearLayout6) as LinearLayout
        // The row is 460 dp wide in landscape and full width in portrait. onConfigurationChanged
        // keeps this in step after rotation.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT ->    linearLayout6 ?.layoutParams = linearLayout6 ?.layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT // Portrait orientation
            }
            Configuration.ORIENTATION_LANDSCAPE ->     linearLayout6 ?.layoutParams = linearLayout6 ?.layoutParams?.apply {
                // Landscape orientation
                width =  dpToPx(460)
            }
        }

        bottomSheetDialogVideo!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialogVideo!!.getWindow()?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Cancel closes both the dialog and the activity.
        body.setOnClickListener {
            body.alpha = 0.2f
            body.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 200
                start()
            }
            bottomSheetDialogVideo!!.dismiss()
            finish()
        }
        // With a single channel there is nowhere to move, so the Next/Previous row is hidden.
        if (urlList!!.size == 1) {
            nextVideo.visibility = View.INVISIBLE
        }
        var sharedPref = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        var EntryPlaylistUndefinedAllPlaylist = sharedPref.getString("EntryPlaylistSelectUndefinedAllPlaylist", "")

        // Example with three channels: at index 2, 2 + 1 >= 3 sets false, so Previous is offered.
        // At index 0, the <= 0 check sets true. At index 1, neither check applies and the last
        // navigation direction stays. An unknown entry gives -1, which first sets false and is
        // then set to true by the <= 0 check.
        EntryPlaylistUndefinedAllPlaylist?.let { playlist ->
            val position = urlList!!.indexOf(playlist)
            if (position != -1) {
                if (position + 1 >= urlList!!.size) {
                    NextButton = false
                }
            } else {
                NextButton = false
            }
            if(position <= 0 ){
                NextButton = true
            }
        }
        if(NextButton == true){
            TextNext.text = context.getString(R.string.next_channel)
            ImageNext.visibility = View.VISIBLE
            ImagePrev.visibility = View.GONE
        } else {
            TextNext.text = context.getString(R.string.prev_channel)
            ImageNext.visibility = View.GONE
            ImagePrev.visibility = View.VISIBLE
        }
        nextVideo.setOnClickListener {
            nextVideo.alpha = 0.2f
            nextVideo.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 200
                start()
            }
            bottomSheetDialogVideo!!.dismiss()
            // Moves forward exactly as the Next button does, including the "player_next" increment
            // and the bound check.
            if (getNextButton() == true) {
                var context = this
                if (!isNetworkAvailable(context)) {
                    showDialog(context)
                } else {
                    sharedPref.edit().putInt("player_next", sharedPref.getInt("player_next", 0) + 1).apply()
                    var EntryPlaylistUndefinedAllPlaylist = sharedPref.getString("EntryPlaylistSelectUndefinedAllPlaylist", "")
                    if (EntryPlaylistUndefinedAllPlaylist != null) {
                        var position = urlList!!.indexOf(EntryPlaylistUndefinedAllPlaylist)
                        if (position != -1 && (position + 1) < urlList!!.size) {
                            //  Release the old player
                            if (::player.isInitialized) {
                                player.release()
                            }
                            NextButton = true
                            ProgressBar.visibility = View.VISIBLE
                            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_gol))
                            EntryPlaylistUndefinedAllPlaylist = urlList!![position + 1]
                            for (i in 0 until AllChannelsList!!.length()) {
                                val channel = AllChannelsList!!.getJSONObject(i)
                                if (EntryPlaylistUndefinedAllPlaylist!! == channel.getString("entry")) {
                                    textNameChannelURL.text = channel.getString("name")
                                    sharedPref.edit().putString("EntryPlaylistSelectUndefinedAllPlaylist", channel.getString("entry")).apply()
                                    sharedPref.edit().putString("NamePlaylistSelectUndefinedAllPlaylist", channel.getString("name")).apply()
                                    addPlaylist(channel.getString("name"), channel.getString("tvgName"), channel.getString("tvgLogo"), channel.getString("groupTitle"), channel.getString("entry"),channel.getBoolean("favorites"))

                                    if (getFavorites(channel.getString("name"), channel.getString("entry")) == true) {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_plin))
                                    } else {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_gol))
                                    }
                                    startChannelsSelect()
                                    break
                                }
                            }
                        }
                    }
                }
            }
            else{
                // Moves backward exactly as the Previous button does; at position 0 or -1 nothing
                // changes.
                var context = this
                if (!isNetworkAvailable(context)) {
                    showDialog(context)
                } else {
                    var EntryPlaylistUndefinedAllPlaylist = sharedPref.getString("EntryPlaylistSelectUndefinedAllPlaylist", "")
                    if (EntryPlaylistUndefinedAllPlaylist != null) {
                        var position = urlList!!.indexOf(EntryPlaylistUndefinedAllPlaylist)
                        if (position > 0) {
                            //  Release the old player
                            if (::player.isInitialized) {
                                player.release()
                            }
                            NextButton = false
                            ProgressBar.visibility = View.VISIBLE
                            imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_gol))
                            EntryPlaylistUndefinedAllPlaylist = urlList!![position - 1]
                            for (i in 0 until AllChannelsList!!.length()) {
                                val channel = AllChannelsList!!.getJSONObject(i)
                                if (EntryPlaylistUndefinedAllPlaylist!! == channel.getString("entry")) {
                                    textNameChannelURL.text = channel.getString("name")
                                    sharedPref.edit().putString("EntryPlaylistSelectUndefinedAllPlaylist", channel.getString("entry")).apply()
                                    sharedPref.edit().putString("NamePlaylistSelectUndefinedAllPlaylist", channel.getString("name")).apply()
                                    addPlaylist(channel.getString("name"), channel.getString("tvgName"), channel.getString("tvgLogo"), channel.getString("groupTitle"), channel.getString("entry"),channel.getBoolean("favorites"))

                                    if (getFavorites(channel.getString("name"), channel.getString("entry")) == true) {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_plin))
                                    } else {
                                        imageFavoriteUrl.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_favorite_blue_gol))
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
     * Only the error dialog's row depends on orientation here. linearLayout6 stays null until that
     * dialog has been shown, so before then the safe calls do nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // UI for landscape mode...
            val layoutParams = linearLayout6?.layoutParams
            layoutParams?.width = dpToPx(460)
            linearLayout6?.layoutParams = layoutParams
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // UI for portrait mode...
            val layoutParams = linearLayout6?.layoutParams
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT // Установите значение MATCH_PARENT для полной ширины
            linearLayout6?.layoutParams = layoutParams
        }
    }

    // Функция для преобразования значения в dp в значение в пикселях
    fun dpToPx(dp: Int): Int {
        // Multiplies by the display density and drops the fraction. Example: 460 dp at density 1.5
        // gives 690 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }
    /**
     * Binds the bar to the music stream. max is the stream's highest step and progress is the
     * current step, so one bar step equals one volume step.
     */
    private fun setUpSeekBar(seekBar: SeekBar) {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        seekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) // sound level
        seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Called for user drags and for programmatic progress changes, including the sync
                // from the receiver below. Flag 0 sets the volume without showing the system
                // volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Keeps the SeekBar in sync with volume changes made elsewhere
        val volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                seekBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
        registerReceiver(
            volumeReceiver,
            IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        )
        this.volumeReceiver = volumeReceiver
    }
    /**
     * Binds the bar to the system brightness setting on a 0 to 255 scale and mirrors it onto this
     * window. Each call installs a new bar listener and replaces the previous content observer.
     */
    private fun setUpSeekBarLum(seekBar: SeekBar) {
        val cResolver: ContentResolver = contentResolver
        val brightnessWindow: Window = window
        val uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)

        // Set the maximum value for the SeekBar to 255 (system brightness range).
        seekBar.max = 255

        // Get the current system brightness and set the initial position of the SeekBar.
        try {
            // Throws SettingNotFoundException when the setting is missing; the bar then keeps its
            // previous position.
            val systemBrightness: Int = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
            println("FJFKsdcsdf "+systemBrightness+" "+( systemBrightness / 255.0f * 100).toInt())
            seekBar.progress = systemBrightness
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("Error", "Cannot access system brightness")
            e.printStackTrace()
        }
        // Register a listener for changes in the SeekBar position.
        var settingsRequested = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {

                // Set the value for the system brightness.
                if (Settings.System.canWrite(applicationContext)) {
                    println("DFFJFGJ "+i)
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, i)
                    val layoutParams: WindowManager.LayoutParams = brightnessWindow.getAttributes()
                    layoutParams.screenBrightness = i / 255.0f // Convert to float from 0 to 1
                    brightnessWindow.setAttributes(layoutParams)
                } else if (b && !settingsRequested) {
                    settingsRequested = true
                    // Launching intent to open settings brightness panel if WRITE_SETTINGS is not granted
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:" + packageName)
                    startActivity(intent)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Register a listener for changes in system brightness.
        val handler = Handler()
        val brightnessObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, changedUri: Uri?) {
                // Registered with notifyForDescendants true, so the URI is checked to react only
                // to the brightness setting.
                if (uri == changedUri) {
                    try {
                        seekBar.progress = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)
                    } catch (e: Settings.SettingNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Prevents stacking observers when onResume repeats setup.
        this.brightnessObserver?.let { cResolver.unregisterContentObserver(it) }
        cResolver.registerContentObserver(uri, true, brightnessObserver)
        this.brightnessObserver = brightnessObserver
    }

    // This function adds the video to Recent Videos.
    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {
        // Keeps a most-recent-first list of channels in a file under filesDir, then records the
        // same channel through addRecentCategory under a second key.
        var sharedPref = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        // Example: file name "list1" and an empty extra name give "recentAll" + "list1". The name
        // passed to addRecentCategory below is built the same way with "recentUndefined".
        val FileNameRecentChannel = "recentAll"+sharedPref.getString("FileNameSelectUndefinedAllPlaylist", "") + sharedPref.getString("dopFileNameSelectUndefinedAllPlaylist", "")
        println("19 FileNameRecentChannel "+FileNameRecentChannel)
        val playlistFile = File(this.filesDir, FileNameRecentChannel)
        // A missing file starts from an empty object; malformed content throws a JSONException.
        val playlistJson = if (playlistFile.exists()) {
            JSONObject(playlistFile.readText())
        } else {
            JSONObject()
        }
        val channelsJson = playlistJson.optJSONArray("channels") ?: JSONArray()
        val channelJson = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }
        // The new channel goes at index 0, followed by old entries that differ in any of the five
        // text fields; favorites is not compared. Example: [B, A] plus A gives [A, B]. The list
        // has no length limit.
        val newChannelsJson = JSONArray().apply {
            put(0, channelJson)
        }
        for (i in 0 until channelsJson.length()) {
            val oldChannelJson = channelsJson.getJSONObject(i)
            if (oldChannelJson.getString("name") != name
                || oldChannelJson.getString("tvgName") != tvgName
                || oldChannelJson.getString("tvgLogo") != tvgLogo
                || oldChannelJson.getString("groupTitle") != groupTitle
                || oldChannelJson.getString("entry") != entry) {
                newChannelsJson.put(oldChannelJson)
            }
        }
        playlistJson.put("channels", newChannelsJson)
        playlistFile.writeText(playlistJson.toString())
        addRecentCategory(this, "recentUndefined" + sharedPref.getString("FileNameSelectUndefinedAllPlaylist", "") + sharedPref.getString("dopFileNameSelectUndefinedAllPlaylist", ""), name, tvgName, tvgLogo, groupTitle, entry, favorites)
    }
    /**
     * Returns the parsed playlist object, or null when the file named by
     * "FileNameSelectUndefinedAllPlaylist" does not exist. Malformed JSON throws instead of
     * returning null.
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        var sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        var FileNameAllPlaylistValue = sharedPref.getString("FileNameSelectUndefinedAllPlaylist", "")
        val file = FileNameAllPlaylistValue?.let { File(context.filesDir, it) }
        return if (file!!.exists()) JSONObject(file.readText()) else null
    }
     override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean, newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // In picture-in-picture the controls and list are hidden and volume is set to full.
        // Leaving it restores the controls and the unselected list icon, while the list stays
        // hidden.
        if(isInPictureInPictureMode){
            CustomControllerLayout.visibility = View.GONE
            recyclerListPlayer.visibility = View.GONE
            player.volume = 1.0f
        } else{
            CustomControllerLayout.visibility = View.VISIBLE
            imageList.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_format_list_bulleted_blue_bg))
        }
    }
    override fun onPause() {
        super.onPause()
        // Pausing is skipped in picture-in-picture, so the video keeps playing in the small
        // window.
        if (!isInPictureInPictureMode) {
            player.pause()
        }
    }
    override fun onResume() {
        super.onResume()
        // Runs after onCreate as well. It relies on startChannelsSelect having created the player,
        // and it refreshes brightness and the sleep timer icon.
        player.volume = 1.0f
        // Brightness is read again after returning, for example from the permission screen. Each
        // call replaces the ContentObserver and the bar listener.
        setUpSeekBarLum(seek_bar_brightness)

        // isStop true selects icon_sleep_timer_play, and anything else selects icon_sleep_timer,
        // matching the cancel callback's mapping.
        if(SleepTimer.getInstance(this).isStop == true){
            imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_sleep_timer_play))
        } else{
            imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_sleep_timer))
        }
    }
    override fun onStop() {
        super.onStop()
        // When stopped while in picture-in-picture, the activity finishes and removes its task
        // instead of staying in the background.
        if (isInPictureInPictureMode) {
            finishAndRemoveTask()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the player only if one was created, then removes the local receiver, the volume
        // receiver and the brightness observer.
        if (::player.isInitialized) {
            player.release()
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        volumeReceiver?.let { unregisterReceiver(it) }
        brightnessObserver?.let { contentResolver.unregisterContentObserver(it) }
    }
    /**
     * Handles closing requests sent through LocalBroadcastManager by other screens and by the
     * sleep timer.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // FINISH_ACTION always finishes the activity and removes its task.
            if (intent.action == FINISH_ACTION ) {
                finish()
                finishAndRemoveTask()
            } else if(intent.action ==  FINISH_SLEEP_TIMER) {
                val isStop  = SleepTimer.getInstance(context).isStop // получаем экземпляр класса SleepTimer
                if(isStop == false)  imageSleepTimer.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_sleep_timer))
                player.pause()
                finish()
            } else if(intent.action ==  FINISH_LISNII_ACTIVITY) {
                if(!isInPictureInPictureMode) {
                    finish()
                    finishAndRemoveTask()
                }
            }
        }
    }

    /**
     * Returns the favorites flag of the first channel matching both name and entry. It returns
     * null when the file is missing, the key is absent or nothing matches, and throws if the
     * matched item has no favorites field.
     */
    fun getFavorites(name: String, entry: String): Boolean? {
        val playlistsJson = readPlaylistFile(this)
        val sharedPref = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val FileUrlPlayUndefinedAllPlaylistValue = sharedPref.getString("UrlPlaySelectUndefinedAllPlaylist","")
        val channels = playlistsJson?.optJSONArray(FileUrlPlayUndefinedAllPlaylistValue) ?: JSONArray()
        for (i in 0 until channels.length()) {
            val item = channels.getJSONObject(i)
            if (item.getString("name") == name && item.getString("entry")==entry) {
                return item.getBoolean("favorites")
            }
        }
        return null // element not found
    }
}
