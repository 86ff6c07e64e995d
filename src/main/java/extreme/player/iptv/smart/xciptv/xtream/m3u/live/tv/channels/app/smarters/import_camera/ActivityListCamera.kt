/*
 * Shows a playlist of saved camera videos as a five-column grid, with the playlist name as its
 * title and a back button that closes the screen. The starting intent supplies the playlist name
 * and a file name. The name selects a JSON file in app storage, and that file's entries are copied
 * into an array and handed to a videoItemAdapter along with the file name. The adapter also
 * receives this activity, whose recyclePosition is applied as the scroll target each time the grid
 * is rebuilt.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class ActivityListCamera : AppCompatActivity() {
    private lateinit var recyclerViewVideo: RecyclerView

    /**
     * Grid index scrolled to at the end of StartRecycleView. It starts at 0 and changes only
     * through scrolValor, so a new value takes effect on the next rebuild.
     */
    var recyclePosition=0
    private lateinit var imageBack:ImageView
    private lateinit var textNamePlayList:TextView


    private lateinit var DialogInternetConection: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        enableEdgeToEdge()

        // Immersive flags hide the navigation bar for this window.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        setContentView(R.layout.activity_list_camera)
        applyEdgeToEdgeInsets(R.id.root_container)
        imageBack=findViewById(R.id.imageBack)
        textNamePlayList=findViewById(R.id.textNamePlayList)
        recyclerViewVideo=findViewById(R.id.recyclerViewVideo)

        val FileNamePlaylist = intent.getStringExtra("FileNamePlaylist")
        val NamePlaylist= intent.getStringExtra("NamePlaylist")
        textNamePlayList.text=NamePlaylist



        // Without a file name extra no adapter is attached, and only the title and back button are
        // active.
        if (FileNamePlaylist != null) {
            StartRecycleView(FileNamePlaylist)
        }


        imageBack.setOnClickListener {

            // Dims the button, then fades it back over 200 ms after a 200 ms delay as press
            // feedback. finish() runs right away without waiting for the fade.
            imageBack.setAlpha(0.2f);
            imageBack.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start();
            finish()
        }
    }



    public fun StartRecycleView(nameFile:String){
        val NamePlaylist= intent.getStringExtra("NamePlaylist")

        // The playlist name extra, not nameFile, is used as the JSON file name to read.
        val inputArray = NamePlaylist?.let { getJSONArrayFromFile (it) }
        println("KDKDDJKD $inputArray")
        recyclerViewVideo.layoutManager = GridLayoutManager(this, 5)


        adapterAllChannels = NamePlaylist?.let {
            videoItemAdapter(inputArray!!,this,
                nameFile,
                it,"camera_playlist",this)
        }
        adapterAllChannels!!.setActivityListCamera (this) // this is your activity instance
        recyclerViewVideo.adapter = adapterAllChannels
        recyclerViewVideo.setBackgroundColor(Color.TRANSPARENT)
        recyclerViewVideo.scrollToPosition(recyclePosition)


    }

    /**
     * Parses the whole file under filesDir as one JSON object. It returns null when the file does
     * not exist, while malformed content throws.
     */
    fun readAllPlaylistsFile(context: Context, nameFile: String):JSONObject?{
        val file = File(context.filesDir, nameFile)
        var jsonFile : JSONObject? = null
        if (file.exists()) {
            jsonFile =JSONObject(file.readText())
        }
        return jsonFile

    }

    private fun getJSONArrayFromFile(fileName: String): JSONArray {
        val file = File(filesDir, fileName)
        val resultArray = JSONArray()

        if (file.exists()) {
            val jsonFile = JSONObject(file.readText())

            if (jsonFile.has(fileName)) {
                val existingArray = jsonFile.getJSONArray(fileName)
                for (i in 0 until existingArray.length()) {
                    val existingItem = existingArray.getJSONObject(i)
                    val uriVideo = existingItem.getString("videoUri")
                    val name = existingItem.getString("name")

                    val uri = Uri.parse(uriVideo)

                    val newItem = JSONObject().apply {
                        put("name", name)
                        put("videoUri", uri.toString())
                    }

                    resultArray.put(newItem)
                }
            }
        }

        return resultArray
    }


    /**
     * Set by StartRecycleView; null until it runs.
     */
    var adapterAllChannels: videoItemAdapter? = null

    fun showDialog(context: Context){

        // Each call builds a fresh dialog and replaces the previous reference held in this field.
        DialogInternetConection = Dialog (context)
        DialogInternetConection.requestWindowFeature (Window.FEATURE_NO_TITLE)
        DialogInternetConection.getWindow()?.getDecorView()?.setSystemUiVisibility (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        DialogInternetConection.setCancelable (  true )
        DialogInternetConection.setContentView (R.layout.dialog_internet)

        val Cancel = DialogInternetConection.findViewById<View> (R.id.Cancel) as LinearLayout

        // Transparent window background, so only the layout's own drawing shows.
        DialogInternetConection.window?.setBackgroundDrawable ( ColorDrawable (Color.TRANSPARENT))

        Cancel.setOnClickListener {


            Cancel.setAlpha(0.2f);
            Cancel.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start();

            DialogInternetConection.dismiss()
        }
        DialogInternetConection.show()
    }
    /**
     * Only stores the position; nothing scrolls until StartRecycleView runs again.
     */
    public fun scrolValor (position:Int){

        recyclePosition=position
    }

}
