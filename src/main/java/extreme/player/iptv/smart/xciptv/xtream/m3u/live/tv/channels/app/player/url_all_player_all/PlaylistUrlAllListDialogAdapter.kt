/*
 * Binds a JSONArray of channel objects into the channel list shown over the player and writes
 * favorite and recent-channel changes back to files in internal storage. Each row shows the name,
 * a logo loaded by Picasso and a favorite toggle. The toggle reads the index file named
 * namePlaylist, visits each playlist file it lists and flips the matching channel's flag in each.
 * Tapping a row records the channel at the front of a recent file, stores it as the current
 * selection in "myPrefs" and asks the activity to restart playback. setPlaylistActivityURLPlayAll
 * must run before any row is tapped, because mActivity is lateinit.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

/**
 * stickers holds the rows. fileName and namePlaylist are joined into the recent-file name, and
 * namePlaylist is also the index file that readPlaylistFile opens.
 */
class PlaylistUrlAllListDialogAdapter(
    private var stickers: JSONArray, val context: Context, val fileName: String, val namePlaylist: String
) : RecyclerView.Adapter<PlaylistUrlAllListDialogAdapter.ViewHolder>() {
    /**
     * Set through setPlaylistActivityURLPlayAll; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: PlaylistActivityURLPlayAll
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.plailist_channels_lin_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Row state comes straight from the JSON object at this position; "name", "entry", "favorites"
     * and "tvgLogo" must be present, or getString or getBoolean throws JSONException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sticker = stickers.getJSONObject(position)
        val name = sticker.getString("name")
        val entry = sticker.getString("entry")
        holder.textName.text = name

        // The first icon follows the in-memory flag, while the click handler below decides from
        // the files.
        if (sticker.getBoolean("favorites") == true) {
            // Si el item es favorito, mostrar el icono de favorito seleccionado
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
        } else {
            // Si no es favorito, mostrar el icono de favorito sin seleccionar
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
        }


        // getFavorites returns null when no playlist file holds this name and entry pair. Since
        // null is not true, that case takes the else branch and marks the channel as a favorite.
        holder.linearLayoutFavorite.setOnClickListener {
            // Verificar si el elemento ya está en favoritos
            val isFavorite = getFavorites( name = name, entry = entry)
            if (isFavorite  == true) {
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
                updateFavorites( name = name, entry = entry, false)
                // The list keeps its channels, with the new flag.
                sticker.put("favorites", false)
            } else {
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
                updateFavorites( name = name, entry = entry, true)
                sticker.put("favorites", true)
            }

        }




        // A non-empty logo URL is loaded by Picasso into the recycled view. Otherwise the view is
        // hidden with INVISIBLE, so the row keeps its layout.
        val tvgLogo = sticker.getString("tvgLogo")
        if (tvgLogo.length > 0) {
            holder.imageLogo.visibility = View.VISIBLE
            Picasso.get().load(sticker.getString("tvgLogo")).into(holder.imageLogo)
        } else {
            holder.imageLogo.visibility = View.INVISIBLE
        }


        // Order matters here. The recent file and both preference keys are written before
        // startChannelsSelect, which reads EntryPlaylistSelectAllPlaylist and
        // NamePlaylistSelectAllPlaylist to choose what to play. apply updates the in-memory values
        // at once.
        holder.linearLayoutItem.setOnClickListener {
            holder.linearLayoutItem.alpha = 0.2F
            val animator = holder.linearLayoutItem.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1F)
            animator.setStartDelay(200)
            animator.start()
            val name = sticker.getString("name")
            val tvgName = sticker.getString("tvgName")
            val tvgLogo = sticker.getString("tvgLogo")
            val groupTitle = sticker.getString("groupTitle")
            val entry = sticker.getString("entry")
            val favorites = sticker.getBoolean("favorites")
            addPlaylist(name = name, tvgName = tvgName, tvgLogo = tvgLogo, groupTitle = groupTitle, entry = entry, favorites = favorites)
            val sharedPreferences = context.getSharedPreferences("myPrefs",  AppCompatActivity.MODE_PRIVATE)
            sharedPreferences.edit().putString("EntryPlaylistSelectAllPlaylist", sticker.getString("entry")).apply()
            sharedPreferences.edit().putString("NamePlaylistSelectAllPlaylist", sticker.getString("name")).apply()
            mActivity.startChannelsSelect()


        }
    }

    override fun getItemCount(): Int {
        return stickers.length()
    }


    /**
     * Keeps a most-recent-first list under "channels". The new channel goes to index 0, followed
     * by the older entries in order, skipping any whose name, tvgName, tvgLogo, groupTitle and
     * entry all equal the new ones; [B, A, C] plus A gives [A, B, C]. favorites is not compared,
     * so an older copy differing only in that flag is dropped too.
     */
    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {
        // The local fileName shadows the constructor property. Inside its own initializer,
        // fileName still refers to the property.
        val fileName = "recentAll${fileName}${namePlaylist}"
        println("3 FileNameRecentChannel ${fileName}")
        // Leer el archivo JSON
        val file = File(context.filesDir, fileName)
        // An existing file whose text is not a JSON object throws JSONException here.
        val jsonObject = if (file.exists()) JSONObject(file.readText()) else JSONObject()
        val playlistsSaveRecent = jsonObject.optJSONArray("channels") ?: JSONArray()

        // Crear un objeto JSON para la nueva playlist
        val newPlaylistObject = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }

        // Mover la nueva playlist a la primera posición
        val updatedPlaylists = JSONArray().apply {
            put(0, newPlaylistObject)

            // Filtrar para evitar agregar duplicados
            for (i in 0 until playlistsSaveRecent.length()) {
                val existingPlaylist = playlistsSaveRecent.getJSONObject(i)
                if (existingPlaylist.getString("name") != name ||
                    existingPlaylist.getString("tvgName") != tvgName ||
                    existingPlaylist.getString("tvgLogo") != tvgLogo ||
                    existingPlaylist.getString("groupTitle") != groupTitle ||
                    existingPlaylist.getString("entry") != entry) {
                    this.put(existingPlaylist)
                }
            }
        }

        // Actualizar el JSON existente
        jsonObject.put("channels", updatedPlaylists)

        // Escribir el JSON actualizado de vuelta al archivo
        file.writeText(jsonObject.toString())
    }




    // Función para actualizar el campo "favorites" en todas las listas
    fun updateFavorites(name: String, entry: String, newValue: Boolean) {
        // namePlaylist is the index file. Each of its "playlists" entries names a separate file, and
        // that file's array is stored under the entry's "url" key.
        val jsonFile = readPlaylistFile(context)
        // Every listed playlist file is scanned. Within each file only the first name and entry
        // match is changed, and that file is written at once, so a channel present in several
        // files is updated in each. Nothing happens when the index file is missing or has no
        // "playlists" array.
        jsonFile?.optJSONArray("playlists")?.let { playlistsArray ->
            for (i in 0 until playlistsArray.length()) {
                val playlistObject = playlistsArray.getJSONObject(i)
                val playlistName = playlistObject.getString("name")
                val playlistURL = playlistObject.getString("url")
                val allPlaylists = readAllPlaylistsFile(context = context, nameFile = playlistName)
                val playlistsElement = allPlaylists?.optJSONArray(playlistURL) ?: JSONArray()
                for (j in 0 until playlistsElement.length()) {
                    val sticker = playlistsElement.getJSONObject(j)
                    if (sticker.getString("name") == name && sticker.getString("entry") == entry) {
                        sticker.put("favorites", newValue)
                        if (allPlaylists != null) {
                            writeAllPlaylistsFile(context = context, playlistName = playlistName, jsonObject = allPlaylists)
                        }
                        break
                    }
                }
            }
        }
    }

    // Función para escribir el JSON actualizado a un archivo
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        // Ruta del archivo en el sistema de archivos interno de la app
        val file = File(context.filesDir, playlistName)
        // writeText replaces the whole file content with the serialized object.
        file.writeText(jsonObject.toString())
    }

    // Función para leer todas las playlists desde un archivo
    fun readAllPlaylistsFile(context: Context, nameFile: String): JSONObject? {
        val file = File(context.filesDir, nameFile)
        // Returns null for a missing file; a present but malformed file throws JSONException.
        return if (file.exists()) JSONObject(file.readText()) else null
    }


    fun readPlaylistFile(context: Context): JSONObject? {
        val file = File(context.filesDir, namePlaylist)
        return if (file.exists()) JSONObject(file.readText()) else null
    }


    /**
     * Searches the playlist files in index order and returns the flag of the first name and entry
     * match. It returns null when the index is missing or no file contains the pair.
     */
    fun getFavorites(name: String, entry: String): Boolean? {
        val jsonFile = readPlaylistFile(context)
        jsonFile?.optJSONArray("playlists")?.let { playlistsArray ->
            for (i in 0 until playlistsArray.length()) {
                val playlistObject = playlistsArray.getJSONObject(i)
                val playlistName = playlistObject.getString("name")
                val playlistURL = playlistObject.getString("url")
                val allPlaylists = readAllPlaylistsFile(context = context, nameFile = playlistName)
                val playlistsElement = allPlaylists?.optJSONArray(playlistURL) ?: JSONArray()
                for (j in 0 until playlistsElement.length()) {
                    val sticker = playlistsElement.getJSONObject(j)
                    if (sticker.getString("name") == name && sticker.getString("entry") == entry) {
                        return sticker.getBoolean("favorites")
                    }
                }
            }
        }
        return null // Si no se encuentra el sticker con el nombre y entry especificados
    }

    fun setPlaylistActivityURLPlayAll(playlistActivity: PlaylistActivityURLPlayAll) {
        this.mActivity = playlistActivity
    }


    /**
     * Replaces stickers with the concatenation of every indexed playlist's array, in index order.
     * When the index has no "playlists" array, the current list is kept. It does not notify the
     * RecyclerView, so the caller has to refresh the view after it.
     */
    fun startChannels() {
        // Leer el archivo JSON principal
        val jsonFile = readPlaylistFile(context)
        val playlistsArray = jsonFile?.optJSONArray("playlists")
        // Lista para almacenar todos los stickers
        val allStickers = JSONArray()
        if (playlistsArray != null) {
            for (i in 0 until playlistsArray.length()) {
                val playlistObject = playlistsArray.getJSONObject(i)
                val playlistName = playlistObject.getString("name")
                val playlistURL = playlistObject.getString("url")
                val allPlaylists = readAllPlaylistsFile(context, playlistName)
                val playlists = allPlaylists?.optJSONArray(playlistURL) ?: JSONArray()
                val newPlaylist = JSONArray()
                for (j in 0 until playlists.length()) {
                    val obj = playlists.getJSONObject(j)
                    newPlaylist.put(obj)
                }
                // Agregar los stickers de esta playlist a la lista completa
                for (j in 0 until newPlaylist.length()) {
                    allStickers.put(newPlaylist.getJSONObject(j))
                }
            }
            // Establecer la lista actualizada al atributo stickers
            stickers = allStickers
        }
    }


}
