/*
 * Feeds a ViewPager with three onboarding pages, each built on demand from the image, label and
 * description at the same index of three parallel arrays. instantiateItem inflates the page, adds
 * it to the pager and returns the view itself as the page key. isViewFromObject compares that key
 * by identity, and destroyItem removes the view.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView

class ImageSliderAdapter(private val context: Context) : PagerAdapter() {
    private var inflater: LayoutInflater? = null
    private val images = arrayOf(
        R.drawable.onboarding1,
        R.drawable.onboarding2,
        R.drawable.onboarding3

    )
    /**
     * Resolved once at construction from the given context; labels and descriptions must hold at
     * least as many items as images, since getCount uses images.size.
     */
    private val labels = arrayOf(
        context.getString(R.string.tv_channels),
        context.getString(R.string.second_title),
        context.getString(R.string.third_title)
    )
    private val descriptions = arrayOf(
        context.getString(R.string.first_info),
        context.getString(R.string.second_info),
        context.getString(R.string.third_info)
    )


    override fun getCount(): Int {
        return images.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, so the view joins the pager only through the addView call
        // below.
        val view = inflater!!.inflate(R.layout.image_slider_item, null)
        val imageView: ImageView = view.findViewById(R.id.imageView_slide)
        val label: TextView = view.findViewById(R.id.label)
        val description: TextView = view.findViewById(R.id.description)
        imageView.setImageResource(images[position])
        label.text = labels[position]
        description.text = descriptions[position]

        // Only the second page (index 1) shows the Lottie animation; INVISIBLE on the other pages
        // keeps its layout space.
        if (position==1){
            view.findViewById<LottieAnimationView>(R.id.lottie_wifi).visibility=View.VISIBLE
        } else{
            view.findViewById<LottieAnimationView>(R.id.lottie_wifi).visibility=View.INVISIBLE
        }


        (container as ViewPager).addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
