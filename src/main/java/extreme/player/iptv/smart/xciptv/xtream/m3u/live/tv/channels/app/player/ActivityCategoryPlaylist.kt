/*
 * Shows one saved playlist as a list of group categories beside a three-column grid of the
 * channels in the chosen category, with tabs for all, recent and favorite channels, a search mode
 * and four sort orders. StartRecycleView reads a JSON file from app storage and takes the channel
 * array stored under the playlist URL. processPlaylistData counts those channels per group, and
 * the sorted counts go to PlaylistCategoryAdapter. uploadFun starts one of nine filter tasks
 * chosen by the pair NameCanal and selected, and allRaspuns sorts a channel array by name and
 * installs the adapter for that same pair. The current category, tab and scroll position live in
 * NameCanal, selected and recyclePosition, and the sort choices persist in the myPrefs
 * SharedPreferences under SortVal and SortChanelVal.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.Window
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FilterAllTask
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.selectAllChannelsListAdapter
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_favorite.filterFavoritesTask
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_favorite.selectAllFavoritesChannelsAdapter
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_recent.FilterAllRecentTask
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_recent.selectAllRecentChannelsAdapter
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_all.FilterAllGroupTitleTask
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_all.selectAllGroupChannelsListAdapter
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_favorites.FilterGroupTitleFavoritesTask
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_favorites.selectGroupFavoritesChannelsAdapter
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_recent.FilterGroupTitleRecentTask
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_recent.selectRecentGroupRecentChannelsAdapter
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_all.FilterAllUndefinedTask
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_all.selectAllUndefinedChannelsListAdapter
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_favorites.FilterUndefinedFavoritesTask
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_favorites.selectFavoritesUndefinedChannelsAdapter
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_recent.FilterRecentUndefinedTask
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_recent.selectRecentUndefinedChannelsListAdapter
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.ActivityHome

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each method that needs the intent extras UrlPlaylist, NamePlaylist and FileNamePlaylist reads
 * them again from the intent instead of keeping them in fields. That means a method called before
 * those extras exist sees nulls and skips its work or throws on a `!!`.
 */
class ActivityCategoryPlaylist : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    /**
     * This is the adapter for the category list on the left. StartRecycleView replaces it with a
     * fresh instance on each call, and uploadNameFile and the search button only ask it to redraw.
     */
    var adapter: PlaylistCategoryAdapter? = null
    /**
     * There is one channel adapter field for each pair of group kind (all channels, undefined,
     * named group) and tab (all, recent, favorites). allRaspuns replaces only the field for the
     * current pair, so the other eight keep whatever instance they last received.
     */
    var adapterAllChannels: selectAllChannelsListAdapter? =null
    var adapterFavoritesRecentChannels: selectAllFavoritesChannelsAdapter? =null
    var adapterAllRecentChannels: selectAllRecentChannelsAdapter? =null

    var adapterAllUndefinedChannels: selectAllUndefinedChannelsListAdapter? =null
    var adapterRecentUndefinedChannels: selectRecentUndefinedChannelsListAdapter? =null
    var adapterFavoritesUndefinedChannels: selectFavoritesUndefinedChannelsAdapter? =null

    var adapterAllGroupChannels: selectAllGroupChannelsListAdapter? =null
    var adapterGroupFavoritesChannels: selectGroupFavoritesChannelsAdapter? =null
    var adapterRecentGroupChannels: selectRecentGroupRecentChannelsAdapter? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Hides the navigation bar. With the sticky immersive flag, a swipe from the edge shows
        // the bar only for a moment before it hides again.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        setContentView(R.layout.activity_category_playlist)
        // Runs after setContentView so that the root_container id it receives belongs to the
        // inflated layout.
        applyEdgeToEdgeInsets(R.id.root_container)
        recyclerView = findViewById(R.id.recyclerView)

        // Every lateinit view is bound here, before the network check and before any method that
        // touches them. uploadFun, updateColors and allRaspuns all read these fields and would
        // throw if they ran first.
        textNamePlayList=findViewById(R.id.textNamePlayList)
        linearLayoutSort=findViewById(R.id.linearLayoutSort)
        imageBackPlaylist=findViewById(R.id.imageBackPlaylist)
        ImageSort=findViewById(R.id.ImageSort)
        recyclerViewChannel=findViewById(R.id.recyclerViewChannel)
        imageLoading=findViewById(R.id.imageLoading)
        SearchText=findViewById(R.id.SearchText)
        linearLayoutAll=findViewById(R.id.linearLayoutAll)
        linearLayoutRecent=findViewById(R.id.linearLayoutRecent)
        linearLayoutFavorites=findViewById(R.id.linearLayoutFavorites)

        layoutSearch=findViewById(R.id.layoutSearch)
        ImageSearch=findViewById(R.id.ImageSearch)
        imageCloseSearch=findViewById(R.id.imageCloseSearch)

        layoutCategory=findViewById(R.id.layoutCategory)
        imageHome=findViewById(R.id.imageHome)

        textDescription=findViewById(R.id.textDescription)


        // finish() does not stop onCreate, so it returns here and the remaining setup is skipped
        // for this instance before it closes.
        if (!isNetworkAvailable(this)) {
            val intent = Intent(this, ActivityHome::class.java)
            startActivity(intent)
            finish()
            return
        }

            // When either extra is missing, no category list is built and the block at the sort
            // buttons attaches no listeners, so the sort options do nothing.
            val urlPlaylist=intent.getStringExtra("UrlPlaylist")
            val namePlaylist=intent.getStringExtra("NamePlaylist")
            if((urlPlaylist!=null)&&(namePlaylist!=null)){
                // StartRecycleView calls uploadFun itself, so the first channel load is already
                // started here, before the tab listeners exist.
                StartRecycleView(urlPlaylist, namePlaylist)
            }


        // The title shows the playlist name. A null name leaves the text empty.
        textNamePlayList.setText(namePlaylist)

        // Toggles the sort panel. The icon gets the bg_image_sort drawable while the panel is open
        // and the bg_10 colour once it is closed again.
        ImageSort.setOnClickListener(View.OnClickListener {
            if(!(linearLayoutSort.visibility==View.VISIBLE)) {
                linearLayoutSort.visibility = View.VISIBLE
                ImageSort.setBackgroundResource(R.drawable.bg_image_sort)
            }else{
                linearLayoutSort.visibility = View.GONE
                ImageSort.setBackgroundColor(ContextCompat.getColor(this@ActivityCategoryPlaylist, R.color.bg_10))
            }
        })
        val sortAZ: LinearLayout? = findViewById(R.id.SortAZ)
        val sortZA: LinearLayout? = findViewById(R.id.SortZA)
        val sort09: LinearLayout? = findViewById(R.id.Sort09)
        val sort90: LinearLayout? = findViewById(R.id.Sort90)
        // Two separate sort keys share this file. SortVal orders the categories in
        // processPlaylistData: 1 is name A to Z, 2 is Z to A, 3 is count ascending and 4 is count
        // descending. SortChanelVal orders channels by name in allRaspuns: 1 is ascending and 2 is
        // descending. The two numeric buttons write only SortVal, so the channel grid keeps the
        // last A to Z or Z to A choice.
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        if((urlPlaylist!=null)&&(namePlaylist!=null)) {
            sortAZ?.setOnClickListener {
                // Gives press feedback. Alpha drops to 0.2 and then animates back to 1 over 200 ms
                // after a 200 ms delay. alpha() returns the same animator, so setting startDelay
                // on its result applies to this animation.
                sortAZ.alpha = 0.2f
                val scheduler: ViewPropertyAnimator = sortAZ.animate()
                scheduler.setInterpolator(LinearInterpolator())
                scheduler.setDuration(200)
                scheduler.alpha(1f).startDelay = 200
                scheduler.start()

                // apply() writes to disk in the background, but SharedPreferences updates its
                // in-memory copy at once. The StartRecycleView call below therefore already reads
                // the new SortVal and SortChanelVal.
                sharedPref.edit().putInt("SortVal", 1).apply()
                sharedPref.edit().putInt("SortChanelVal", 1).apply()
                // Rebuilds the category list in the new order and, through uploadFun, restarts the
                // channel load so that allRaspuns can apply SortChanelVal.
                StartRecycleView(urlPlaylist, namePlaylist)

            }
            sortZA?.setOnClickListener {
                sortZA.alpha = 0.2f
                val scheduler: ViewPropertyAnimator = sortZA.animate()
                scheduler.setInterpolator(LinearInterpolator())
                scheduler.setDuration(200)
                scheduler.alpha(1f).startDelay = 200
                scheduler.start()
                sharedPref.edit().putInt("SortVal", 2).apply()
                sharedPref.edit().putInt("SortChanelVal", 2).apply()
                StartRecycleView(urlPlaylist, namePlaylist)
            }

            sort09?.setOnClickListener {
                sort09.alpha = 0.2f
                val scheduler: ViewPropertyAnimator = sort09.animate()
                scheduler.setInterpolator(LinearInterpolator())
                scheduler.setDuration(200)
                scheduler.alpha(1f).startDelay = 200
                scheduler.start()
                // This button sets only the category order, by count ascending. Channel order
                // inside the grid stays as it was.
                sharedPref.edit().putInt("SortVal", 3).apply()
                StartRecycleView(urlPlaylist, namePlaylist)
            }
            sort90?.setOnClickListener {
                sort90.alpha = 0.2f
                val scheduler: ViewPropertyAnimator = sort90.animate()
                scheduler.setInterpolator(LinearInterpolator())
                scheduler.setDuration(200)
                scheduler.alpha(1f).startDelay = 200
                scheduler.start()
                sharedPref.edit().putInt("SortVal", 4).apply()
                StartRecycleView(urlPlaylist, namePlaylist)
            }
        }
        imageBackPlaylist.setOnClickListener(View.OnClickListener {
            imageBackPlaylist.alpha = 0.2f
            val scheduler: ViewPropertyAnimator = imageBackPlaylist.animate()
            scheduler.setInterpolator(LinearInterpolator())
            scheduler.setDuration(200)
            scheduler.alpha(1f).startDelay = 200
            scheduler.start()
            // finish() is called right after the press animation starts, so the activity closes
            // without waiting for the 400 ms fade.
            finish()
        })
        imageHome.setOnClickListener(View.OnClickListener {
            imageHome.alpha = 0.2f
            val scheduler: ViewPropertyAnimator = imageHome.animate()
            scheduler.setInterpolator(LinearInterpolator())
            scheduler.setDuration(200)
            scheduler.alpha(1f).startDelay = 200
            scheduler.start()
            // Opens the home screen as a new activity and then closes this one, so going back does
            // not return here.
            startActivity(Intent(this@ActivityCategoryPlaylist, ActivityHome::class.java))
            finish()
        })

        // Entering search forces the All Channels group and the all tab, so the search covers the
        // whole playlist. When both differ from their current values, two loads start: one from
        // updateColors and one from uploadFun.
        ImageSearch.setOnClickListener(View.OnClickListener {
            layoutSearch.visibility = View.VISIBLE
            textDescription.visibility = View.VISIBLE
            ImageSearch.visibility = View.GONE
            layoutCategory.visibility = View.GONE
            if(selected != "all"){
                selected = "all"
                updateColors()
            }
            if(NameCanal != "All Channels"){
                NameCanal = "All Channels"
                uploadFun()
                // Redraws the category rows after NameCanal changed and scrolls the list back to
                // the first row.
                adapter?.notifyDataSetChanged()
                recyclerView.scrollToPosition(0)
            }
        })
        // Leaving search hides the keyboard and brings back the category panel. The typed text
        // stays in the field and no reload happens.
        imageCloseSearch.setOnClickListener(View.OnClickListener {
            SearchText.clearFocus()
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(SearchText.getWindowToken(), 0)
            layoutSearch.visibility = View.GONE
            textDescription.visibility = View.GONE
            ImageSearch.visibility = View.VISIBLE
            layoutCategory.visibility=View.VISIBLE

        })


        // This watcher acts only when the field becomes empty. It then rebuilds the categories and
        // restarts the channel load, which restores the unfiltered view once the user deletes the
        // last character.
        SearchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                       count: Int) {
                // The check is on the field's whole content, not on the changed range, so any edit
                // that leaves the text empty triggers the rebuild. That includes clearing the text
                // from code.
                if(SearchText.text.toString()=="") {
                    StartRecycleView(urlPlaylist!!, namePlaylist!!)
                }
            }
        })
        // A second watcher that receives the same extras and this activity. Both watchers are
        // notified of every edit.
        SearchText.addTextChangedListener(CategorySearchWatcher(urlPlaylist, namePlaylist, this))
        // The lambda's last expression is the Boolean from hideSoftInputFromWindow, and that
        // becomes the listener's result. The editor action therefore counts as handled exactly
        // when the keyboard was hidden.
        SearchText.setOnEditorActionListener { view, actionId, event ->
            SearchText.clearFocus()
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(SearchText.getWindowToken(), 0)
        }



        // Together with the load inside StartRecycleView and the one in updateColors reached
        // through allSelect, a normal start triggers the channel load for the all tab three times.
        uploadFun()
        // Paints the tabs for the starting value of selected and only then attaches the tab click
        // listeners.
        allSelect()

    }
    /**
     * Handles a chosen category name. It stores the name in NameCanal, reloads the channels for
     * the current tab, redraws the category list and leaves search mode with the keyboard hidden.
     * The selected tab is kept as it is.
     */
    fun uploadNameFile(name:String){
        NameCanal = name
        uploadFun()
        adapter?.notifyDataSetChanged()

        SearchText.clearFocus()
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(SearchText.getWindowToken(), 0)
        layoutSearch.visibility = View.GONE
        textDescription.visibility = View.GONE
        ImageSearch.visibility = View.VISIBLE
        layoutCategory.visibility=View.VISIBLE
    }
    /**
     * Returns true only for an exact, case-sensitive match with the current NameCanal, so "news"
     * does not match "News". A null NameCanal matches nothing, because name is non-null.
     */
    fun selectedConfirm(name:String):Boolean{
        return (name == NameCanal)
    }
    /**
     * Starts the load that matches the current group and tab. The recent branches throw if the
     * FileNamePlaylist extra is missing.
     */
    fun uploadFun(){
        // The extras are read on every call. When NamePlaylist or UrlPlaylist is missing, the
        // matching branch below starts no task and the grid keeps its old content.
        val urlPlaylist = intent.getStringExtra("UrlPlaylist")
        val nameFilePlaylist = intent.getStringExtra("NamePlaylist")
        val filenameFilePlaylist = intent.getStringExtra("FileNamePlaylist")
        // "All Channels" and "Undefined" are the two names that processPlaylistData creates
        // itself. Every other non-null NameCanal is treated as a group title and passed to the
        // group tasks.
        if(NameCanal == "All Channels"){
            if(selected == "all"){
                if ((urlPlaylist != null)&&(nameFilePlaylist != null)) {
                    FilterAllTask(this, urlPlaylist, nameFilePlaylist,"",imageLoading).execute()
                }
            }
            else if(selected == "recent"){
                if ( nameFilePlaylist != null) {
                    // Recent tasks receive the playlist name and the FileNamePlaylist value but
                    // not the URL, unlike the all and favorites branches.
                    FilterAllRecentTask(this,nameFilePlaylist,"",filenameFilePlaylist!!,imageLoading).execute()

                }
            }
            else if(selected == "favorites"){
                if ((nameFilePlaylist != null)&&(urlPlaylist!=null)) {
                    // In this branch the favorites task receives the name before the URL. The
                    // Undefined and group favorites tasks below receive the URL first.
                    filterFavoritesTask(this,nameFilePlaylist,urlPlaylist,"",imageLoading).execute()
                }
            }
        }
        else if(NameCanal == "Undefined"){
            if(selected == "all"){
                if ((urlPlaylist != null)&&(nameFilePlaylist != null)) {
                    FilterAllUndefinedTask(this, urlPlaylist, nameFilePlaylist, "", imageLoading).execute()
                }
            }
            else if(selected == "recent"){
                if ( nameFilePlaylist != null) {
                    FilterRecentUndefinedTask(this,nameFilePlaylist,"",filenameFilePlaylist!!,imageLoading).execute()
                }
            }
            else if(selected == "favorites"){
                if ((nameFilePlaylist != null)&&(urlPlaylist!=null)) {
                    // The URL comes before the name here, in the opposite order to
                    // filterFavoritesTask in the All Channels branch.
                    FilterUndefinedFavoritesTask(this,urlPlaylist,nameFilePlaylist,"",imageLoading).execute()
                }
            }
        }
        else if(NameCanal != null){
            // A null NameCanal, or a selected value other than the three tab names, reaches no
            // branch, so no task starts.
            if(selected == "all"){
                if ((urlPlaylist != null)&&(nameFilePlaylist != null)) {
                    FilterAllGroupTitleTask(this, urlPlaylist, nameFilePlaylist, NameCanal!!, "", imageLoading).execute()
                }
            }
            else if(selected == "recent"){
                if ( nameFilePlaylist != null) {
                    FilterGroupTitleRecentTask(this,nameFilePlaylist,NameCanal!!,"",filenameFilePlaylist!!,imageLoading).execute()
                }
            }
            else if(selected == "favorites"){
                if ((nameFilePlaylist != null)&&(urlPlaylist!=null)) {
                    FilterGroupTitleFavoritesTask(this,urlPlaylist,nameFilePlaylist,NameCanal!!,"",imageLoading).execute()
                }
            }

        }
    }

    /**
     * Receives a channel array, sorts it by name according to SortChanelVal and installs the
     * adapter for the current pair of NameCanal and selected.
     */
    fun allRaspuns(result:JSONArray){
        val urlPlaylist=intent.getStringExtra("UrlPlaylist")
        val nameFilePlaylist=intent.getStringExtra("NamePlaylist")
        val filenameFilePlaylist=intent.getStringExtra("FileNamePlaylist")
        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        // The default is 1, so channels are ordered A to Z until a sort button writes another
        // value.
        var chanelsSort=sharedPref.getInt("SortChanelVal", 1)

        // Sort channels by name: 1 ascending, 2 descending
        var resultTemp = JSONArray()
        // compareTo on Strings compares UTF-16 code units and so is case-sensitive. The names "b",
        // "A", "a" come out as "A", "a", "b" with value 1. Value 2 swaps the operands and gives
        // "b", "a", "A". A channel object without a "name" key makes getString throw
        // JSONException.
        if(chanelsSort==1){
            val activeList = mutableListOf<JSONObject>()
            for (i in 0 until result.length()) activeList.add(result.getJSONObject(i))
            activeList.sortWith { o1, o2 ->
                val s1 = o1.getString("name")
                // sortWith keeps equal names in their input order, because Kotlin's list sort is
                // stable.
                val s2 = o2.getString("name")
                s1.compareTo(s2)
            }
            for (i in 0 until result.length()) resultTemp.put(activeList[i])
        }else if(chanelsSort==2){
            val activeList = mutableListOf<JSONObject>()
            for (i in 0 until result.length()) activeList.add(result.getJSONObject(i))
            activeList.sortWith { o1, o2 ->
                val s1 = o2.getString("name")
                val s2 = o1.getString("name")
                s1.compareTo(s2)
            }
            for (i in 0 until result.length()) resultTemp.put(activeList[i])
        }
        // Falls back to the input when resultTemp stayed empty. That happens when SortChanelVal is
        // neither 1 nor 2, and also when the input was empty, in which case both arrays are the
        // same empty list.
        val result =  if(resultTemp.length()==0){ result}else{resultTemp}


        // NameCanal picks the group and selected picks the tab, in the same branches as uploadFun.
        if (NameCanal == "All Channels") {
            // This branch table matches the one in uploadFun, so the adapter installed here is the
            // one for the filter that was started there.
            if (selected == "all") {
                // Each branch installs a new three-column grid and a new adapter, which discards
                // the previous adapter's state. scrollToPosition then restores the position last
                // stored by scrolValor.
                recyclerViewChannel.layoutManager = GridLayoutManager(this, 3)
                adapterAllChannels = if((urlPlaylist!=null)&&(nameFilePlaylist!=null)) {
                    // Only this adapter receives the activity twice, as the fourth-from-last and
                    // last arguments, so its constructor takes six parameters.
                    selectAllChannelsListAdapter(
                        result,
                        this,
                        urlPlaylist,
                        nameFilePlaylist,
                        filenameFilePlaylist!!,
                        this

                    )
                } else null
                adapterAllChannels!!.setActivityCategoryPlaylist(this)
                recyclerViewChannel.adapter = adapterAllChannels
                // A colour value of 0 is fully transparent ARGB, so the grid shows whatever lies
                // behind it.
                recyclerViewChannel.setBackgroundColor(0)
                recyclerViewChannel.scrollToPosition(recyclePosition)
            } else if (selected == "recent") {
                recyclerViewChannel.layoutManager = GridLayoutManager(this, 3)
                adapterAllRecentChannels = if((urlPlaylist!=null)&&(nameFilePlaylist!=null)) {
                    selectAllRecentChannelsAdapter(
                        result,
                        this,
                        urlPlaylist,
                        nameFilePlaylist,
                        filenameFilePlaylist!!
                    )
                } else null
                adapterAllRecentChannels?.setActivityCategoryPlaylist(this)
                recyclerViewChannel.adapter = adapterAllRecentChannels
                recyclerViewChannel.setBackgroundColor(0)
                recyclerViewChannel.scrollToPosition(recyclePosition)
            } else if (selected == "favorites") {
                recyclerViewChannel.layoutManager = GridLayoutManager(this, 3)
                adapterFavoritesRecentChannels = if((urlPlaylist!=null)&&(nameFilePlaylist!=null)) {
                    selectAllFavoritesChannelsAdapter(
                        result,
                        this,
                        urlPlaylist,
                        nameFilePlaylist,
                        filenameFilePlaylist!!
                    )
                } else null
                adapterFavoritesRecentChannels!!.setActivityCategoryPlaylist(this)
                recyclerViewChannel.adapter = adapterFavoritesRecentChannels
                recyclerViewChannel.setBackgroundColor(0)
                recyclerViewChannel.scrollToPosition(recyclePosition)
            }
        }else if (NameCanal == "Undefined") {
            if (selected == "all") {
                recyclerViewChannel.layoutManager = GridLayoutManager(this, 3)
                adapterAllUndefinedChannels = if((urlPlaylist!=null)&&(nameFilePlaylist!=null)) {
                    selectAllUndefinedChannelsListAdapter(
                        result,
                        this,
                        urlPlaylist,
                        nameFilePlaylist,
                        filenameFilePlaylist!!
                    )
                } else null
                adapterAllUndefinedChannels!!.setActivityCategoryPlaylist(this)
                recyclerViewChannel.adapter = adapterAllUndefinedChannels
                recyclerViewChannel.setBackgroundColor(0)
                recyclerViewChannel.scrollToPosition(recyclePosition)
            } else if (selected == "recent") {
                recyclerViewChannel.layoutManager = GridLayoutManager(this, 3)
                adapterRecentUndefinedChannels = if((urlPlaylist!=null)&&(nameFilePlaylist!=null)) {
                    selectRecentUndefinedChannelsListAdapter(
                        result,
                        this,
                        urlPlaylist,
                        nameFilePlaylist,
                        filenameFilePlaylist!!
                    )
                } else null
                adapterRecentUndefinedChannels?.setActivityCategoryPlaylist(this)
                recyclerViewChannel.adapter = adapterRecentUndefinedChannels
                recyclerViewChannel.setBackgroundColor(0)
                recyclerViewChannel.scrollToPosition(recyclePosition)
            } else if (selected == "favorites") {
                recyclerViewChannel.layoutManager = GridLayoutManager(this, 3)
                adapterFavoritesUndefinedChannels = if((urlPlaylist!=null)&&(nameFilePlaylist!=null)) {
                    selectFavoritesUndefinedChannelsAdapter(
                        result,
                        this,
                        urlPlaylist,
                        nameFilePlaylist,
                        filenameFilePlaylist!!
                    )
                } else null
                adapterFavoritesUndefinedChannels!!.setActivityCategoryPlaylist(this)
                recyclerViewChannel.adapter = adapterFavoritesUndefinedChannels
                recyclerViewChannel.setBackgroundColor(0)
                recyclerViewChannel.scrollToPosition(recyclePosition)
            }
        }else if (NameCanal != null) {
            if (selected == "all") {
                recyclerViewChannel.layoutManager = GridLayoutManager(this, 3)
                adapterAllGroupChannels = if((urlPlaylist!=null)&&(nameFilePlaylist!=null)) {
                    selectAllGroupChannelsListAdapter(
                        result,
                        this,
                        urlPlaylist,
                        nameFilePlaylist,
                        filenameFilePlaylist!!
                    )
                } else null
                adapterAllGroupChannels!!.setActivityCategoryPlaylist(this)
                recyclerViewChannel.adapter = adapterAllGroupChannels
                recyclerViewChannel.setBackgroundColor(0)
                recyclerViewChannel.scrollToPosition(recyclePosition)
            } else if (selected == "recent") {
                recyclerViewChannel.layoutManager = GridLayoutManager(this, 3)
                adapterRecentGroupChannels = if((urlPlaylist!=null)&&(nameFilePlaylist!=null)) {
                    selectRecentGroupRecentChannelsAdapter(
                        result,
                        this,
                        urlPlaylist,
                        nameFilePlaylist,
                        filenameFilePlaylist!!
                    )
                } else null
                adapterRecentGroupChannels?.setActivityCategoryPlaylist(this)
                recyclerViewChannel.adapter = adapterRecentGroupChannels
                recyclerViewChannel.setBackgroundColor(0)
                recyclerViewChannel.scrollToPosition(recyclePosition)
            } else if (selected == "favorites") {
                recyclerViewChannel.layoutManager = GridLayoutManager(this, 3)
                adapterGroupFavoritesChannels = if((urlPlaylist!=null)&&(nameFilePlaylist!=null)) {
                    // This is the only channel adapter that also receives NameCanal, passed just
                    // before the file name.
                    selectGroupFavoritesChannelsAdapter(
                        result,
                        this,
                        urlPlaylist,
                        nameFilePlaylist,
                        NameCanal!!,
                        filenameFilePlaylist!!
                    )
                } else null
                adapterGroupFavoritesChannels!!.setActivityCategoryPlaylist(this)
                recyclerViewChannel.adapter = adapterGroupFavoritesChannels
                recyclerViewChannel.setBackgroundColor(0)
                recyclerViewChannel.scrollToPosition(recyclePosition)
            }
        }
        // The count reflects the array after sorting, which has the same length as the input. For
        // 42 channels on the recent tab the text reads "(42) Search results in recent categories".
        textDescription.text="("+result.length()+")"+" Search results in "+selected+" categories"
        // INVISIBLE hides the loading animation while keeping its space in the layout, so the
        // views around it do not shift.
        imageLoading.visibility= View.INVISIBLE



    }

    /**
     * Unlike the other views, this one is not private, and uploadFun passes it into every filter
     * task it starts.
     */
    lateinit var imageLoading: LottieAnimationView
    private lateinit var imageBackPlaylist: ImageView
    private lateinit var ImageSort: ImageView
    private lateinit var recyclerViewChannel: RecyclerView
    private lateinit var textNamePlayList: TextView
    private lateinit var linearLayoutSort: LinearLayout
    private lateinit var SearchText: EditText
    private lateinit var linearLayoutAll: LinearLayout
    private lateinit var linearLayoutRecent: LinearLayout
    private lateinit var linearLayoutFavorites: LinearLayout
    private lateinit var layoutSearch: LinearLayout
    private lateinit var ImageSearch: ImageView
    private lateinit var imageCloseSearch: ImageView
    /**
     * Holds one of "all", "recent" or "favorites". Every comparison in this class is by exact
     * string, so any other value makes uploadFun and allRaspuns do nothing.
     */
    var selected:String="all"
    /**
     * Holds the current category and starts as "All Channels", so the first load covers the whole
     * playlist.
     */
    var NameCanal:String?="All Channels"
    private lateinit var layoutCategory: LinearLayout
    private lateinit var imageHome: ImageView
    private lateinit var textDescription: TextView
    /**
     * Only scrolValor changes this value. Switching category or tab therefore reopens the new grid
     * at the last stored position rather than at the top.
     */
    var recyclePosition:Int=0
    fun scrolValor(position:Int){
        recyclePosition=position
    }
   /**
    * All three branches make the same call, so for the three tab names this is just one
    * updateColors call, and for any other value nothing is painted. The listeners attached
    * afterwards set selected and then call updateColors, which reloads the channels for the new
    * tab.
    */
   fun allSelect(){
       if(selected == "all"){
           updateColors()
       }
       else if(selected == "recent") {
           updateColors()
       }
       else if(selected == "favorites") {
           updateColors()
       }

       linearLayoutAll.setOnClickListener(View.OnClickListener {
           selected = "all"
           updateColors()
       })
       linearLayoutRecent.setOnClickListener(View.OnClickListener {
           selected = "recent"
           updateColors()
       })
       linearLayoutFavorites.setOnClickListener(View.OnClickListener {
           selected = "favorites"
           updateColors()
       })
    }
    /**
     * Starts the channel load for the current selection before recolouring. Every tab change
     * therefore both reloads the grid and repaints the tabs.
     */
    fun updateColors(){
        uploadFun()

        // Culorile selectate și neselectate
        val selectedColor = ContextCompat.getColor(this@ActivityCategoryPlaylist, R.color.primary)
        val unselectedColor = ContextCompat.getColor(this@ActivityCategoryPlaylist, R.color.grey_60)
        val unselectedViewColor = ContextCompat.getColor(this@ActivityCategoryPlaylist, R.color.bg_10)

        // TextView-urile
        val textAll: TextView = findViewById(R.id.textAll)
        val textRecent: TextView = findViewById(R.id.textRecent)
        val textFavorites: TextView = findViewById(R.id.textFavorites)

        // LinearLayout-urile
        val layoutAll: LinearLayout = findViewById(R.id.layoutAll)
        val layoutRecent: LinearLayout = findViewById(R.id.layoutRecent)
        val layoutFavorites: LinearLayout = findViewById(R.id.layoutFavorites)

        // Actualizează culorile TextView-urilor

        textAll.setTextColor(if (selected == "all") selectedColor else unselectedColor)

        // Actualizează culorile LinearLayout-urilor
        layoutAll.setBackgroundColor(if (selected == "all") selectedColor else unselectedViewColor)

        // Actualizează culorile TextView-urilor
        textRecent.setTextColor(if (selected == "recent") selectedColor else unselectedColor)
        // Actualizează culorile LinearLayout-urilor
        layoutRecent.setBackgroundColor(if (selected == "recent") selectedColor else unselectedViewColor)

        // Actualizează culorile TextView-urilor
        textFavorites.setTextColor(if (selected == "favorites") selectedColor else unselectedColor)
        // Actualizează culorile LinearLayout-urilor
        layoutFavorites.setBackgroundColor(if (selected == "favorites") selectedColor else unselectedViewColor)
    }
    /**
     * Builds the category list. The file named nameFile holds a JSON object whose keys are
     * playlist URLs and whose values are channel arrays. For a missing file or a missing key, the
     * list holds only "All Channels" with a count of 0. The channel load is restarted first
     * through uploadFun.
     */
    fun StartRecycleView(UrlPlaylist:String, nameFile:String) {
        uploadFun()
        val context: Context = this
        val allPlaylists = readAllPlaylistsFile(context, nameFile)
        // optJSONArray gives null for an absent key or a non-array value, and the elvis
        // substitutes an empty array.
        val playlists = allPlaylists?.optJSONArray(UrlPlaylist) ?: JSONArray()
        val listPlaylistsOut = processPlaylistData(playlists)

        // Setup RecyclerView
        adapter= PlaylistCategoryAdapter( listPlaylistsOut,this,UrlPlaylist,nameFile)
        adapter?.setActivityCategoryPlaylist(this)
        recyclerView.adapter= adapter
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
    }
    private  fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    /**
     * A channel count of 0 is treated as a failed load and only shows a toast. Any other count
     * first prepends the playlist to the file and then rebuilds with url as the array key and name
     * as the file name.
     */
    fun onResultM3U(nr_channel:Int,name: String, url: String) {
        if (nr_channel != 0) {
            addPlaylist(this, name, url, nr_channel)
            StartRecycleView(url, name)
        } else  showToast("Error loading playlist!")
    }
    /**
     * Lets code that holds this activity close it through a public method.
     */
    fun finisActivity(){
        finish()
    }
/**
 * Each showDialog call creates a new Dialog and overwrites this field, so the field always refers
 * to the most recent dialog.
 */
private var DialogInternetConection: Dialog? = null
    /**
     * Builds the no-connection dialog without a title and with a hidden navigation bar. The
     * transparent window background leaves only the layout's own shape visible. The dialog can be
     * closed with back or with the Cancel view, which plays the same fade as the other buttons
     * before dismissing.
     */
    fun showDialog(context: Context) {
        DialogInternetConection = Dialog(context)
        DialogInternetConection!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogInternetConection!!.window?.decorView?.systemUiVisibility=
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        DialogInternetConection!!.setCancelable(true)
        DialogInternetConection!!.setContentView(R.layout.dialog_internet)
        val ButtonDismiss: LinearLayout =DialogInternetConection!!.findViewById(R.id.Cancel) as LinearLayout

        DialogInternetConection!!.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )

        ButtonDismiss.setOnClickListener {
            ButtonDismiss.alpha = 0.2f
            val scheduler: ViewPropertyAnimator = ButtonDismiss.animate()
            scheduler.setInterpolator(LinearInterpolator())
            scheduler.setDuration(200)
            scheduler.alpha(1f).startDelay = 200
            scheduler.start()
            DialogInternetConection!!.dismiss()
        }
        DialogInternetConection!!.show()
    }
     /**
      * Prepends a playlist entry to the "playlists" array in the file named by the
      * FileNamePlaylist extra, creating the object when the file does not exist. With no such
      * extra, `!!` throws NullPointerException, and a file that is not valid JSON makes the
      * JSONObject constructor throw. Nothing checks for duplicates, so adding the same name and
      * URL twice stores two entries.
      */
     fun addPlaylist(context: Context, name: String, url: String,nr_channel:Int) {
        val fileName=intent.getStringExtra("FileNamePlaylist")
        val file = File(context.filesDir, fileName!!)
        val allPlaylists = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }

        val playlists = allPlaylists.optJSONArray("playlists") ?: JSONArray()
        val newPlaylist = JSONObject().apply {
            put("name", name)
            put("url", url)
            put("nr_channel",nr_channel)

        }
        val outputArray = JSONArray()
        // On an empty array, put at index 0 sets the first element. The loop then appends the old
        // entries, so [A, B] becomes [new, A, B].
        outputArray.put(0, newPlaylist)
        for (i in 0 until playlists.length()) {
            outputArray.put(playlists.getJSONObject(i))
        }
        allPlaylists.put("playlists", outputArray)

        // writeText replaces the whole file with the serialised object, so any other keys in it
        // are rewritten unchanged along with the new array.
        file.writeText(allPlaylists.toString())
    }
    /**
     * Deletes a whole file from the app's files directory and prints the outcome to standard
     * output. A file that does not exist is left alone and nothing is printed.
     */
    fun deletePlaylistFileAll(context: Context, fileName: String) {

        var file = File(context.filesDir, fileName)
        if (file.exists()) {
            println("fileName $fileName: $file")

            if (file.delete()) {
                println("Fisierul a fost sters cu succes $fileName: $file")

            } else {
                println("Stergerea fisierului a esuat $fileName: $file")

            }
        }
    }
    /**
     * Rewrites the "playlists" array without every entry whose name and URL both match, so
     * duplicates are all removed and the rest keep their order. An entry missing either key makes
     * getString throw JSONException. A missing file means nothing happens.
     */
    fun deletePlaylist(context: Context, name: String, url: String) {

        val fileName=intent.getStringExtra("FileNamePlaylist")
        val file = File(context.filesDir, fileName!!)
        if (file.exists()) {

            val allPlaylists = JSONObject(file.readText())

            val playlists = allPlaylists.optJSONArray("playlists") ?: JSONArray()

            val newPlaylists = JSONArray()
            for (i in 0 until playlists.length()) {
                val playlist = playlists.getJSONObject(i)
                if (!(playlist.getString("name") == name && playlist.getString("url") == url)) {
                    newPlaylists.put(playlist)
                }
            }

            allPlaylists.put("playlists", newPlaylists)

            file.writeText(allPlaylists.toString())
        }
    }
    /**
     * Counts channels per category and returns (name, count) pairs in the SortVal order. For
     * groupTitles "News;HD", "News", "" and "Sport", the counts are News 2, Undefined 1, Sport 1
     * and All Channels 4. SortVal 1 gives the order All Channels, News, Sport, Undefined.
     */
    fun processPlaylistData(playlists: JSONArray) :List<Pair<String, Int>>  {
        val result = mutableMapOf<String, Int>()

        // Iterare prin array-ul de playlisturi
        for (i in 0 until playlists.length()) {
            val playlist = playlists.getJSONObject(i)
            // optString returns "" when the key is absent. Only the text before the first ";"
            // counts, so "News;HD" joins "News", and ";HD" becomes "" and then "Undefined".
            val groupTitle = playlist.optString("groupTitle", "")
            // Impartim groupTitle dupa ";" si luam prima parte
            var key = groupTitle.split(";")[0]
            // Daca groupTitle este gol, il schimbam in "Undefined"
            if (key.isEmpty()) {
                key = "Undefined"
            }
            // Actualizam contorul pentru fiecare key
            result[key] = result.getOrDefault(key, 0) + 1
        }

        val imageSortAZ: ImageView = findViewById(R.id.imageSortAZ)
        val imageSortZA: ImageView = findViewById(R.id.imageSortZA)
        val imageSort09: ImageView = findViewById(R.id.imageSort09)
        val imageSort90: ImageView = findViewById(R.id.imageSort90)
        val views=listOf(imageSortAZ,imageSortZA,imageSort09,imageSort90)
        var listPlaylistsOut = mutableListOf<Pair<String, Int>>()

        // The total is written after counting, so a group literally titled "All Channels" has its
        // count replaced by the number of all entries.
        result["All Channels"]=playlists.length()

        val sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        // mutableMapOf keeps insertion order and sortedBy is stable, so count ties stay in
        // first-seen order. In the example above, SortVal 3 gives Undefined 1, Sport 1, News 2,
        // All Channels 4.
        var playlistSort=sharedPref.getInt("SortVal", 1)
        // A SortVal outside 1 to 4 matches no branch. The returned list is then empty and no sort
        // indicator changes.
        when (playlistSort) {
            1 -> {
                updateSelectSort(imageSortAZ,views)
                listPlaylistsOut.addAll(
                    result.map { it.key to it.value }.sortedBy { it.first }
                )
            }
            2 -> {
                updateSelectSort(imageSortZA,views)
                listPlaylistsOut.addAll(
                    result.map { it.key to it.value }.sortedByDescending { it.first }
                )
            }
            3 -> {
                updateSelectSort(imageSort09,views)
                listPlaylistsOut.addAll(
                    result.map { it.key to it.value }.sortedBy { it.second }
                )
            }
            4 -> {
                updateSelectSort(imageSort90,views)
                listPlaylistsOut.addAll(
                    result.map { it.key to it.value }.sortedByDescending { it.second }
                )
            }
        }
        // Returnam rezultatul ca o lista
        return listPlaylistsOut
    }
    /**
     * Shows only the indicator for the active sort. The others become INVISIBLE, so the row keeps
     * its width. Views are matched with ==, which for views is reference identity.
     */
    fun updateSelectSort(imageView: ImageView,list:List<ImageView>){
        list.forEach{view->
            if (imageView==view) view.visibility = View.VISIBLE
            else  view.visibility = View.INVISIBLE
        }
    }
    /**
     * Returns false when there is no active network at all, as well as when the active network is
     * not connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
    /**
     * Returns null when the file does not exist. Otherwise lines are joined with '\n' and parsed.
     * An IOException while reading is printed, and parsing continues with the text read so far.
     * Empty or invalid text makes the JSONObject constructor throw JSONException.
     */
    fun readAllPlaylistsFile(context: Context, nameFile: String): JSONObject? {
        val file = File(context.filesDir, nameFile)

        if (file.exists()) {
            val fis = FileInputStream(file)

            val reader = BufferedReader(InputStreamReader(fis))
            val stringBuilder = StringBuilder()
            var line: String?
            try {
                while ((reader.readLine().also { line = it }) != null) {
                    stringBuilder.append(line).append('\n')
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // The underlying stream is closed in finally whether or not reading failed.
                fis.close()
            }
            val jsonString = stringBuilder.toString()
            return JSONObject(jsonString)
        }else return null
    }
    /**
     * Sends the FINISH_LISNII_ACTIVITY action on every resume, including the first one after
     * onCreate. It reaches only receivers registered for that action with LocalBroadcastManager in
     * this process.
     */
    override fun onResume() {
        super.onResume()
        val intent = Intent(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
