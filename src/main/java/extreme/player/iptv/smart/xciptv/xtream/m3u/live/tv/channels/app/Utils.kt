package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.app.Activity
import android.view.View
import java.io.BufferedReader
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the root view on each enabled side by the largest of the system bar, cutout and gesture
 * insets. Bottom padding is off by default.
 */
fun Activity.applyEdgeToEdgeInsets(
    rootContainerId: Int,
    enableLeftPadding: Boolean = true,
    enableTopPadding: Boolean = true,
    enableRightPadding: Boolean = true,
    enableBottomPadding: Boolean = false
) {
    // If the id is not in the current layout, no listener is installed and nothing is padded.
    val rootView = findViewById<View>(rootContainerId) ?: return

    ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
        // Lấy đầy đủ 3 loại Insets
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        val gestures = insets.getInsets(WindowInsetsCompat.Type.systemGestures())

        // Áp dụng Padding riêng biệt cho từng hướng
        // Nếu bật Padding thì lấy giá trị Max giữa các Insets (phía trên không tính Gesture)

        val left = if (enableLeftPadding) {
            systemBars.left.coerceAtLeast(cutout.left).coerceAtLeast(gestures.left)
        } else 0

        val top = if (enableTopPadding) {
            // Top uses only bars and cutout. Gesture insets are left out on this side.
            systemBars.top.coerceAtLeast(cutout.top)
        } else 0

        val right = if (enableRightPadding) {
            systemBars.right.coerceAtLeast(cutout.right).coerceAtLeast(gestures.right)
        } else 0

        val bottom = if (enableBottomPadding) {
            systemBars.bottom.coerceAtLeast(gestures.bottom).coerceAtLeast(cutout.bottom)
        } else 0

        view.setPadding(left, top, right, bottom)

        // Returning CONSUMED stops these insets from being passed on to child views.
        WindowInsetsCompat.CONSUMED
    }
}

/**
 * The stream address that follows an #EXTINF line: the next line that is not a # option line, or
 * null at the end of the playlist.
 */
fun BufferedReader.readStreamAddress(): String? =
    generateSequence { readLine() }.firstOrNull { !it.startsWith("#") }
