/*
 * Shows the recent playlists stored as JSON in the private file "recent_playlist" in a two-column
 * grid, and lets the user remove one entry through an options dialog. startPlaylist reads the
 * file, copies its "playlists" array into a new RecentPlaylistsAdapter and passes this activity to
 * it through setActivityRecentTotalPlaylist. A removal rewrites the file, rebuilds the adapter
 * from disk and scrolls back to the removed item's position. onCreate must assign recyclerView
 * before startPlaylist or deletePlaylist runs, because both use it.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.recent_total

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class ActivityRecentTotalPlaylist : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Public and nullable; startPlaylist replaces it on every call, so any reference held to an
     * older adapter goes stale after a deletion.
     */
    var adapter: RecentPlaylistsAdapter? = null
    private lateinit var imageBack: ImageView
    /**
     * These are kept as fields so the Cancel and Remove listeners can dismiss their own dialog;
     * each show call overwrites the previous reference.
     */
    private var DialogInternetConection: Dialog? = null
    private var DialogOption: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val decorView: View = window.decorView
        // Hides the navigation bar in sticky immersive mode; the same flags are set again on each
        // dialog window, since a dialog has its own decor view.
        val uiOptions: Int = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decorView.systemUiVisibility = uiOptions
        setContentView(R.layout.activity_recent_total_playlist)
        applyEdgeToEdgeInsets(R.id.root_container)

        imageBack = findViewById(R.id.imageBack)
        recyclerView = findViewById(R.id.recyclerView)

        // finish is called without waiting for the fade started by animButtonClick.
        imageBack.setOnClickListener {
            animButtonClick(imageBack)
            finish()
        }

        startPlaylist()
    }

    /**
     * Drops the view to 20% opacity, waits 200 ms, then fades it back to full over another 200 ms,
     * so the press feedback lasts about 400 ms.
     */
    fun animButtonClick(view: View){
        view.setAlpha(0.2f)
        view.animate().setInterpolator(LinearInterpolator()).setDuration(200).alpha(1.0f).setStartDelay(200).start()
    }

    fun startPlaylist(){
        val context = this
        // A missing file gives null and leaves the grid empty; malformed JSON makes the JSONObject
        // constructor throw.
        val allPlaylists = readPlaylistFile(context)
        val playlists = allPlaylists?.optJSONArray("playlists")
        val reversedPlaylists = JSONArray()
        val reversedPlaylists_ = JSONArray()
        if (playlists != null) {
            // An empty array gives the range -1 downTo 0, which runs no iterations.
            for (i in playlists.length() - 1 downTo 0) {
                reversedPlaylists.put(playlists[i])
            }
        }
        // The second reversal restores file order: [A, B, C] becomes [C, B, A] and then [A, B, C]
        // again.
        for (i in reversedPlaylists.length() - 1 downTo 0) {
            reversedPlaylists_.put(reversedPlaylists[i])
        }
        // A fresh adapter and layout manager are built on each call, which is how deletePlaylist
        // refreshes the grid.
        adapter = RecentPlaylistsAdapter(reversedPlaylists_,context)
        adapter!!.setActivityRecentTotalPlaylist(this)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = adapter
    }

    fun readPlaylistFile(context: Context): JSONObject? {
        val nameFile = "recent_playlist"
        val file = File(context.filesDir, nameFile)

        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            null
        }
    }

    /**
     * Builds a cancelable dialog without a title from dialog_internet. The local val shadows the
     * field, so the Cancel listener dismisses the dialog through this.DialogInternetConection.
     */
    fun showDialog(context: Context) {
        val Cancel: LinearLayout
        DialogInternetConection = Dialog(context)
        val DialogInternetConection = DialogInternetConection as Dialog

        DialogInternetConection.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val decorView = DialogInternetConection.window?.decorView
        val uiOptions = ( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        decorView?.setSystemUiVisibility(uiOptions)
        DialogInternetConection.setCancelable(true)
        DialogInternetConection.setContentView(R.layout.dialog_internet)

        Cancel = DialogInternetConection.findViewById<LinearLayout>(R.id.Cancel)
        DialogInternetConection.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Cancel.setOnClickListener { View ->
            Cancel.setAlpha(0.2f)
            Cancel.animate().setInterpolator(LinearInterpolator()).setDuration(200).alpha(1.0f)
                .setStartDelay(200).start()
            this.DialogInternetConection!!.dismiss()
        }

        DialogInternetConection.show()
    }
    fun scrollRecyclerView(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    /**
     * Both buttons are looked up as nullable, so if the layout lacks one, that button gets no
     * listener. Remove dismisses the dialog first and then passes every argument unchanged to
     * deletePlaylist.
     */
    fun showDialogOptions(context: Context,name: String, url: String, position: Int, nr_channel: Int,host: String,username: String,password: String,file_name: String) {
        val Cancel: LinearLayout?
        DialogOption = Dialog(context)
        val DialogOption = DialogOption as Dialog

        DialogOption.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogOption.setContentView(R.layout.dialog_option)

        DialogOption.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val decorView = DialogOption.window?.decorView
        val uiOptions = ( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        decorView?.setSystemUiVisibility(uiOptions)
        DialogOption.setCanceledOnTouchOutside(true)

        Cancel = DialogOption.findViewById<LinearLayout>(R.id.Cancel)
        val RemoveAll = DialogOption.findViewById<TextView>(R.id.Remove)
        if (Cancel != null) {
            Cancel.setOnClickListener { View ->
                Cancel.setAlpha(0.2f)
                Cancel.animate().setInterpolator(LinearInterpolator()).setDuration(200).alpha(1.0f)
                    .setStartDelay(200).start()
                this.DialogOption!!.dismiss()
            }
        }

        if (RemoveAll != null) {
            RemoveAll.setOnClickListener { View ->
                RemoveAll.setAlpha(0.2f)
                RemoveAll.animate().setInterpolator(LinearInterpolator()).setDuration(200).alpha(1.0f)
                    .setStartDelay(200).start()
                this.DialogOption!!.dismiss()
                deletePlaylist(context,name,url,position,nr_channel,host,username,password,file_name)
            }
        }
        DialogOption.show()
    }

    /**
     * Removes the first entry whose seven stored fields all equal the arguments and writes the
     * result back. position plays no part in matching; it is only used for the scroll afterwards.
     */
    fun deletePlaylist(context: Context, name: String, url: String, position: Int, nr_channel: Int, host: String, username: String, password: String, file_name: String) {
        val nameFile = "recent_playlist"
        val file = File(context.filesDir, nameFile)
        // With no file the array is empty, the loop does nothing and no file is created.
        val jsonObject = if (file.exists()) {
            val existingContent = file.readText()
            JSONObject(existingContent)
        } else {
            // Dacă fișierul nu există, creează un nou obiect JSON
            JSONObject()
        }
        val playlists = jsonObject.optJSONArray("playlists") ?: JSONArray()
        for (i in 0 until playlists.length()) {
            val playlist = playlists.getJSONObject(i)

            // Verifică toate atributele înainte de a elimina obiectul
            if (playlist.getString("name") == name &&
                playlist.getString("url") == url &&
                playlist.getInt("nr_channel") == nr_channel &&
                playlist.getString("host") == host &&
                playlist.getString("username") == username &&
                playlist.getString("password") == password &&
                playlist.getString("file_name") == file_name) {
                // The break that follows keeps the index loop valid, since remove shifts every
                // later element down by one.
                playlists.remove(i)
                jsonObject.put("playlists", playlists)
                val jsonString = jsonObject.toString()
                // Replaces the whole file with the updated object, which keeps any other top-level
                // keys it held.
                file.writeText(jsonString)
                break // Ieșim din buclă după ce obiectul este eliminat
            }
        }
        // Runs even when nothing matched, so the grid is always rebuilt from what is on disk.
        startPlaylist()
        scrollRecyclerView(position)
    }
    /**
     * Works like readPlaylistFile but for any file name in filesDir, and returns null when that
     * file does not exist.
     */
    fun readAllPlaylistsFile(context: Context,nameFile: String): JSONObject? {
        val file = File(context.filesDir, nameFile)

        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            null
        }
    }

    /**
     * A missing file is ignored; otherwise the result of the delete is only printed to standard
     * output.
     */
    fun deletePlaylistFileAll(context: Context,fileName: String) {
        val file = File(context.filesDir, fileName)

        if (file.exists()) {
            val deleted = file.delete()
            if (deleted) {
                println("Fisierul a fost sters cu succes $fileName: $file")
            } else {
                println("Stergerea fisierului a esuat $fileName: $file")
            }
        }
    }

    /**
     * Sends the FINISH_LISNII_ACTIVITY action each time this screen comes to the foreground,
     * including right after onCreate. Only receivers registered with LocalBroadcastManager in this
     * process receive it.
     */
    override fun onResume() {
        super.onResume()
        val intent = Intent(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

}
