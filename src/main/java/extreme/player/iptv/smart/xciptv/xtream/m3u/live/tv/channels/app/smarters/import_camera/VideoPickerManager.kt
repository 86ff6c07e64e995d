package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher is registered when this object is built. So the object must be created before the
 * activity reaches STARTED, or registration throws IllegalStateException.
 */
class VideoPickerManager(private val activity: AppCompatActivity) {

    private var onVideosSelectedCallback: ((List<MediaItem>) -> Unit)? = null

    // Khởi tạo launcher cho việc chọn video
    private val videoPickerLauncher =
        activity.registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
            processSelectedVideos(uris)
        }

    /**
     * Khởi tạo và mở trình chọn file video
     * @param callback Hàm gọi lại để xử lý các video đã chọn
     */
    fun pickVideos(callback: (List<MediaItem>) -> Unit) {
        // Only the latest callback is kept. A second call before the result arrives replaces the
        // first.
        onVideosSelectedCallback = callback
        videoPickerLauncher.launch(arrayOf("video/*"))
    }

    /**
     * Xử lý danh sách URI video được chọn
     */
    private fun processSelectedVideos(uris: List<Uri>) {
        val mediaItems = ArrayList<MediaItem>()

        // If the picker is cancelled, uris is empty and the callback still runs with an empty
        // list.
        uris.forEach { uri ->
            // Đảm bảo quyền truy cập lâu dài
            try {
                // Only URIs granted with a persistable flag can be kept. Others throw
                // SecurityException, which is only logged, and the item is still added.
                activity.contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            } catch (e: SecurityException) {
                Log.e("VideoPickerManager", "Cannot take persistable permission: ${e.message}")
            }

            // Lấy tên video
            val videoName = getVideoName(uri)

            // Thêm vào danh sách
            mediaItems.add(MediaItem(uri, videoName))
        }

        onVideosSelectedCallback?.invoke(mediaItems)
    }

    /**
     * Lấy tên của video từ URI
     */
    private fun getVideoName(uri: Uri): String {
        val projection = arrayOf(MediaStore.Video.Media.DISPLAY_NAME)
        activity.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
                // getColumnIndex returns -1 when the provider has no DISPLAY_NAME column.
                if (nameColumnIndex >= 0) {
                    return cursor.getString(nameColumnIndex)
                }
            }
        }
        // Nếu không lấy được tên, tạo tên mặc định
        return "Unknown_video_${System.currentTimeMillis()}"
    }

    /**
     * Class lưu thông tin của một video
     */
    data class MediaItem(
        val uri: Uri,
        val name: String
    )
}
