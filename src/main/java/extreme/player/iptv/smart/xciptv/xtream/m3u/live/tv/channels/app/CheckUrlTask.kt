/*
 * Sends a GET request to the given address off the main thread and passes the outcome to the
 * callback on the main thread through onPostExecute. Only a 200 status gives true; any other
 * status, a malformed address or any exception while connecting gives false.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.os.AsyncTask
import java.net.HttpURLConnection
import java.net.URL

class CheckUrlTask(private val url: String, private val callback: (Boolean) -> Unit) : AsyncTask<Void, Void, Boolean>() {

    override fun doInBackground(vararg params: Void?): Boolean {
        return try {
            val checkedUrl = URL(url)
            val connection = checkedUrl.openConnection() as HttpURLConnection
            try {
                connection.setRequestMethod("GET")
                connection.connect()
                val responseCode = connection.getResponseCode()
                responseCode == HttpURLConnection.HTTP_OK
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            false
        }
    }

    override fun onPostExecute(result: Boolean) {
        callback.invoke(result)
    }
}
