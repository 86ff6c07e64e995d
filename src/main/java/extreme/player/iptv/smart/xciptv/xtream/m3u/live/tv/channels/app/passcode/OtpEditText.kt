package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.passcode

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R

/**
 * Digit-only passcode field holding at most oev_length characters (4 by default). It draws as a
 * plain EditText; oev_mask_input hides the digits like a password field.
 */
class OtpEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    constructor(context: Context) : this(context, null)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OtpEditText)
        val length = typedArray.getInt(R.styleable.OtpEditText_oev_length, 4)
        val textColor = typedArray.getColor(R.styleable.OtpEditText_oev_text_color, currentTextColor)
        val maskInput = typedArray.getBoolean(R.styleable.OtpEditText_oev_mask_input, false)
        typedArray.recycle()

        filters = arrayOf(InputFilter.LengthFilter(length))
        inputType = if (maskInput) {
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        } else {
            InputType.TYPE_CLASS_NUMBER
        }
        setTextColor(textColor)
    }

    // AppCompatEditText marks getText as nullable. The text only stays null while the view is
    // being constructed, so callers get a non-null Editable and can read text.length directly.
    override fun getText(): Editable = super.getText() ?: Editable.Factory.getInstance().newEditable("")

    /** Colours the entered digits, e.g. red while a mismatch is shown. */
    fun setOtpTextColor(color: Int) {
        setTextColor(color)
    }
}
