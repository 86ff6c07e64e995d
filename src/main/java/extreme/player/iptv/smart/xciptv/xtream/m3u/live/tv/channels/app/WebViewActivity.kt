/*
 * Shows a full-screen in-app browser that loads the page named by the "url" intent extra, or a
 * fixed default address when that extra is absent, and hides a progress bar once a page finishes
 * loading.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

class WebViewActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_web_view)
        // Insets are applied after setContentView because the helper looks up the root container
        // by id and does nothing if that view is not found.
        applyEdgeToEdgeInsets(R.id.root_container)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        val webView: WebView = findViewById(R.id.webView)
        val progressBar: ProgressBar = findViewById(R.id.progressBar)

        // Set WebView background to white
        webView.setBackgroundColor(Color.WHITE)

        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // INVISIBLE keeps the bar's layout space; it hides on the first finished page and
                // nothing in this activity shows it again.
                progressBar.visibility = View.INVISIBLE
            }
        }

        val url: String? = intent.getStringExtra("url")
        if (url != null) {
            webView.loadUrl(url)
        } else {
            webView.loadUrl("https://google.com")
        }
    }
}
