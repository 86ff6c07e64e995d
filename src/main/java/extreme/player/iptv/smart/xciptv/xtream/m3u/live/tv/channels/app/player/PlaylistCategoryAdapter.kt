/*
 * Shows playlist categories as rows of a label and a bracketed count, and highlights the row the
 * host activity reports as selected. Tapping a row flashes it, and the activity is then asked to
 * load that category only when a network is connected. setActivityCategoryPlaylist must run before
 * the first bind, because every bind and every click reads the activity reference.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R

/**
 * Each pair's first value is both the shown label and the key passed to the activity, and its
 * second is the count. For example, ("Sports", 12) renders "Sports" and "(12) ".
 */
class PlaylistCategoryAdapter(private val stickers: List<Pair<String,Int>>, val context: Context,val urlPlay: String, val nameFile: String)
    : RecyclerView.Adapter<PlaylistCategoryAdapter.ViewHolder>() {

    /**
     * This is assigned only through setActivityCategoryPlaylist, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ActivityCategoryPlaylist
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val textNr: TextView = itemView.findViewById(R.id.textNr)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val imageSelect: ImageView = itemView.findViewById(R.id.imageSelect)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.plailist_category_item, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = stickers[position]

        println("DKKDJKJDFJF $item")

        // Both branches set colour and visibility, because a recycled holder otherwise keeps the
        // look of the row it last showed.
        if (mActivity.selectedConfirm(item.first)){
            holder.textName.setTextColor(context.getColor(R.color.primary))
            holder.textNr.setTextColor(context.getColor(R.color.primary))
            holder.imageSelect.visibility = View.VISIBLE
        }else{
            holder.textName.setTextColor(context.getColor(R.color.grey_60))
            holder.textNr.setTextColor(context.getColor(R.color.grey_60))
            holder.imageSelect.visibility = View.INVISIBLE
        }
        holder.textName.text = item.first
        holder.textNr.text = "(${item.second}) "

        holder.linearLayoutItem.setOnClickListener{

            // The row drops to 20% opacity, waits 200 ms, then fades back to full over 200 ms as
            // tap feedback.
            holder.linearLayoutItem.alpha = 0.2f
            holder.linearLayoutItem.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1.0f)
                .setStartDelay(200)
                .start()

            // Offline taps only open the activity's dialog. Online taps on the already selected
            // category do nothing, so the same category is not reloaded.
            val isNetworkAvailable = isNetworkAvailable(context)
            if (!isNetworkAvailable){
                mActivity.showDialog(context)
            }else{
                if (!mActivity.selectedConfirm(item.first)){
                    mActivity.uploadNameFile(item.first)
                    println("KDKDKDKDKD <<${item.first}>>")
                }
            }
        }
    }

    /**
     * This returns true only when a default network exists and reports connected. With no active
     * network the info is null and the result is false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    override fun getItemCount(): Int = stickers.size

    fun setActivityCategoryPlaylist(activity: ActivityCategoryPlaylist){
        mActivity = activity
    }
}
