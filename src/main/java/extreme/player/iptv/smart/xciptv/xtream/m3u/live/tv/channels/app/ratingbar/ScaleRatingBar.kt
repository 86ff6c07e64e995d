/*
 * Builds a horizontal row of ImageView stars from the BaseRatingBar attributes and turns touch
 * positions into a rating. Every write to rating goes through its setter, which clamps the value
 * and repaints each star, so init must add the stars before it assigns the first value.
 * onTouchEvent records where a gesture began and ratingAt maps an x coordinate to a stepped value.
 * On release, the rating held when the gesture began decides whether a tap clears the value.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.ratingbar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Row of srb_numStars star images. A tap sets the rating to the touched star, and a drag does the
 * same while srb_scrollable is on. Values are rounded up to srb_stepSize and never drop below
 * srb_minimumStars.
 */
class ScaleRatingBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val numStars: Int
    private val stepSize: Float
    private val minimumStars: Float
    private val isIndicator: Boolean
    private val isClickableRating: Boolean
    private val isScrollable: Boolean
    private val clearRatingEnabled: Boolean
    private val drawableFilled: Int
    private val drawableEmpty: Int
    /**
     * Where the current gesture went down and the rating at that moment; ACTION_DOWN sets them and
     * ACTION_UP reads them.
     */
    private var downX = 0f
    private var downY = 0f
    private var downRating = 0f

    // The JVM getter is renamed so that getRating() below can exist for callers using that form.
    @get:JvmName("ratingValue")
    @set:JvmName("setRatingValue")
    var rating: Float = 0f
        set(value) {
            // Clamped to minimumStars..numStars, so 7 with five stars becomes 5; init keeps
            // minimumStars at most numStars, so this range is always valid.
            field = value.coerceIn(minimumStars, numStars.toFloat())
            updateStars()
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseRatingBar)
        // At least one star, which also keeps the tap threshold in onTouchEvent from dividing by
        // zero.
        numStars = typedArray.getInt(R.styleable.BaseRatingBar_srb_numStars, 5).coerceAtLeast(1)
        // A zero or negative step would break the division in ratingAt, so it falls back to 1.
        stepSize = typedArray.getFloat(R.styleable.BaseRatingBar_srb_stepSize, 1f).let { if (it > 0f) it else 1f }
        minimumStars = typedArray.getFloat(R.styleable.BaseRatingBar_srb_minimumStars, 0f).coerceIn(0f, numStars.toFloat())
        isIndicator = typedArray.getBoolean(R.styleable.BaseRatingBar_srb_isIndicator, false)
        isClickableRating = typedArray.getBoolean(R.styleable.BaseRatingBar_srb_clickable, true)
        isScrollable = typedArray.getBoolean(R.styleable.BaseRatingBar_srb_scrollable, true)
        clearRatingEnabled = typedArray.getBoolean(R.styleable.BaseRatingBar_srb_clearRatingEnabled, true)
        drawableFilled = typedArray.getResourceId(R.styleable.BaseRatingBar_srb_drawableFilled, R.drawable.passzvezda)
        // Without an empty drawable the filled one is shown faded instead.
        drawableEmpty = typedArray.getResourceId(R.styleable.BaseRatingBar_srb_drawableEmpty, 0)
        // Without a size attribute each star wraps its drawable.
        val starWidth = typedArray.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val starHeight = typedArray.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starHeight, ViewGroup.LayoutParams.WRAP_CONTENT)
        val starPadding = typedArray.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starPadding, 0)
        val initialRating = typedArray.getFloat(R.styleable.BaseRatingBar_srb_rating, 0f)
        typedArray.recycle()

        orientation = HORIZONTAL
        for (i in 0 until numStars) {
            val star = ImageView(context)
            star.scaleType = ImageView.ScaleType.FIT_CENTER
            star.setPadding(starPadding, starPadding, starPadding, starPadding)
            addView(star, LayoutParams(starWidth, starHeight))
        }
        // Assigned only after the stars are added, because the setter repaints existing children;
        // this value is clamped like any other.
        rating = initialRating
    }

    /** Same value as rating, for callers that use the getter form. */
    fun getRating(): Float = rating

    private fun updateStars() {
        for (i in 0 until childCount) {
            val star = getChildAt(i) as ImageView
            // A partly filled star counts as filled from half a star on.
            val filled = rating - i >= 0.5f
            star.setImageResource(if (filled || drawableEmpty == 0) drawableFilled else drawableEmpty)
            // 77 of 255 is about 30 % opacity, used only for unfilled stars that reuse the filled
            // drawable.
            star.imageAlpha = if (!filled && drawableEmpty == 0) 77 else 255
        }
    }

    /**
     * Takes the last star whose left edge is at or before x and rounds its index plus the touched
     * fraction up to a step. With stepSize 0.5, a touch 40 % into the third star gives ceil(2.4 /
     * 0.5) * 0.5 = 2.5. Left of the first star the result is minimumStars, and right of the last
     * star it is numStars.
     */
    private fun ratingAt(x: Float): Float {
        var value = minimumStars
        for (i in 0 until childCount) {
            val star = getChildAt(i)
            if (x < star.left) break
            val fraction = ((x - star.left) / star.width.coerceAtLeast(1)).coerceIn(0f, 1f)
            value = ceil((i + fraction) / stepSize) * stepSize
        }
        return value.coerceIn(minimumStars, numStars.toFloat())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the events to the parent when the bar is read-only or when both
        // tapping and dragging are off.
        if (isIndicator || (!isClickableRating && !isScrollable)) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downRating = rating
                // Keeps a scrolling parent from taking over the drag.
                if (isScrollable) parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> if (isScrollable) rating = ratingAt(event.x)
            MotionEvent.ACTION_UP -> {
                // A tap moves less than a quarter star horizontally; with 500 px and five stars
                // that is under 25 px. Anything else counts as a drag.
                val isTap = abs(event.x - downX) < width / (numStars * 4f) && abs(event.y - downY) < height
                if (isTap && isClickableRating) {
                    val newRating = ratingAt(event.x)
                    // Tapping the current value again clears it when srb_clearRatingEnabled is on.
                    rating = if (clearRatingEnabled && newRating == downRating) minimumStars else newRating
                    performClick()
                } else if (isScrollable) {
                    rating = ratingAt(event.x)
                }
            }
        }
        // Every other action is consumed too, so the whole gesture stays with this view.
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
