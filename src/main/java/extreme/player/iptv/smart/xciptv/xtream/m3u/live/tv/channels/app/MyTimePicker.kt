package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding.DialogSleepTimerBinding

/**
 * Sleep timer dialog with hour, minute and second wheels. "set" reports the chosen time, "reset"
 * reports 0:0:0 (which callers treat as stopping the timer), and the close icon reports whether a
 * timer is still running. Every option closes the dialog.
 */
class MyTimePicker() : DialogFragment() {

    private var setText: String = "Set time"
    private var onTimeSet: ((hours: Int, minutes: Int, seconds: Int) -> Unit)? = null
    private var onCancel: ((Boolean) -> Unit)? = null

    // Callers pass their activity. The no-argument constructor stays for the fragment manager,
    // which recreates fragments without arguments.
    constructor(context: Context) : this()

    fun setOnTimeSetOption(text: String = "Set time", onTimeSet: (hours: Int, minutes: Int, seconds: Int) -> Unit) {
        setText = text
        this.onTimeSet = onTimeSet
    }

    fun setOnCancelOption(onCancel: (Boolean) -> Unit) {
        this.onCancel = onCancel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogSleepTimerBinding.inflate(inflater, container, false)

        binding.hours.minValue = 0
        binding.hours.maxValue = 23
        binding.minutes.minValue = 0
        binding.minutes.maxValue = 59
        binding.seconds.minValue = 0
        binding.seconds.maxValue = 59

        binding.set.text = setText
        binding.set.setOnClickListener {
            // Clearing focus commits a value typed into a wheel's text field.
            binding.hours.clearFocus()
            binding.minutes.clearFocus()
            binding.seconds.clearFocus()
            onTimeSet?.invoke(binding.hours.value, binding.minutes.value, binding.seconds.value)
            dismiss()
        }

        binding.reset.setOnClickListener {
            binding.hours.value = 0
            binding.minutes.value = 0
            binding.seconds.value = 0
            onTimeSet?.invoke(0, 0, 0)
            dismiss()
        }

        binding.CloseSleepTime.setOnClickListener {
            // isStop is true while a countdown is running.
            onCancel?.invoke(SleepTimer.getInstance(requireContext()).isStop)
            dismiss()
        }

        return binding.root
    }

    // Callers reuse one instance, so a second tap while it is showing must not add it again.
    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded) return
        super.show(manager, tag)
    }
}
