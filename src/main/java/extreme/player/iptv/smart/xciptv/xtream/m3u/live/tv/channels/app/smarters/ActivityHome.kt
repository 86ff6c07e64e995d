/*
 * Serves as the app's home screen, routing each tile tap to the matching playlist, player,
 * settings or terms screen. The URL, Xtream and M3U file tiles each check their own JSON file in
 * the app's files directory. When that file holds no playlists, the tap must pass a license check
 * and then a connectivity check before the import screen opens. When playlists exist, only the
 * connectivity check applies and the saved-list screen opens. License flags, a play counter and
 * the picked video Uri live in the "myPrefs" preferences. A video picked from the device comes
 * back through onActivityResult, which sends a local broadcast and opens the device player.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.ActivityLicenseAgreement
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.ActivityLoadFromDevicePlayer
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.ActivitySettings
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.WebViewActivity
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera.ActivityImportFromCamera
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera.ActivityImportFromCameraPlaylists
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.m3u_file.ActivityM3UFilePlaylists
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.m3u_file.ActivityUploadM3UFile
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.recent_total.ActivityRecentTotalPlaylist
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.single_stream.ActivityPlaySingleStream
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u.ActivityImportPlaylistURL
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u.ActivityURLM3UPlaylists
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream.ActivityPlaylistXtreamCodesAPI
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream.ActivityXtreamPlaylists
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * Same value as the literal 1 that the device-video picker passes and that onActivityResult
 * matches.
 */
const val REQUEST_CODE_CHOOSE_VIDEO_FILE = 1

/**
 * Every lateinit view field is bound in onCreate and must not be read before then; the two dialog
 * fields are assigned only when their dialogs are first shown.
 */
class ActivityHome : AppCompatActivity() {

    private lateinit var imageSettings: ImageView

    private lateinit var linearImportPlaylistURL: LinearLayout
    private lateinit var linearXtreamCodesAPI: LinearLayout
    private lateinit var TermsOfServices: TextView
    /**
     * Replaced with a new sheet on every showBottomSheetHowToAdd call; its close and Done handlers
     * dismiss whichever sheet the field holds at that moment.
     */
    private lateinit var bottomSheetDialogHow: BottomSheetDialog

    private lateinit var linearImportFromCamera: LinearLayout
    private lateinit var linearUploadM3UFile: LinearLayout
    private lateinit var linearLoadFromDevice: LinearLayout
    private lateinit var linearPlaySingleStream: LinearLayout
    private lateinit var linearRecentPlaylists: LinearLayout
    private lateinit var linearAddPlaylist: LinearLayout
    /**
     * Holds a new Dialog after each showDialog call, and the Cancel handler dismisses through this
     * field, so it acts on the most recent dialog.
     */
    private lateinit var DialogInternetConection: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enable edge-to-edge
        enableEdgeToEdge()
        // Applies the same visibility flag value used later on both dialog windows, so the home
        // screen and its dialogs share one setting.
        window.decorView.systemUiVisibility = 4098
        setContentView(R.layout.activity_home)
        // Runs after setContentView so the container with this id is already part of the layout.
        applyEdgeToEdgeInsets(R.id.root_container)

        imageSettings = findViewById(R.id.imageSettings)
        linearImportPlaylistURL = findViewById(R.id.linearImportPlaylistURL)
        linearUploadM3UFile = findViewById(R.id.linearUploadM3UFile)
        linearLoadFromDevice = findViewById(R.id.linearLoadFromDevice)
        linearPlaySingleStream = findViewById(R.id.linearPlaySingleStream)
        linearXtreamCodesAPI = findViewById(R.id.linearXtreamCodesAPI)
        TermsOfServices = findViewById(R.id.TermsOfServices)
        linearImportFromCamera = findViewById(R.id.linearImportFromCamera)
        linearRecentPlaylists = findViewById(R.id.linearRecentPlaylists)
        linearAddPlaylist = findViewById(R.id.linearAddPlaylist)

        // One preferences handle is shared by all click lambdas below; values are read at tap
        // time, so flags written by the license screen take effect on the next tap.
        var sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        imageSettings.setOnClickListener(View.OnClickListener {
            animButtonClick(view = imageSettings)
            startActivity(Intent(this, ActivitySettings::class.java))
        })

        // Every ">" character is removed from the string resource before it is underlined.
        val termsText: String = getString(R.string.terms_of_services).replace(">", "")
        val spannableString = SpannableString(termsText)
        // The span runs from 0 to the full length, so the whole label is underlined.
        spannableString.setSpan(
            UnderlineSpan(),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        TermsOfServices.text = spannableString
        TermsOfServices.setOnClickListener(View.OnClickListener {
            animButtonClick(view = TermsOfServices)
            Log.v("web", "view")
            val intent = Intent(this, WebViewActivity::class.java)
            // The page address reaches WebViewActivity only through the "url" extra.
            intent.putExtra(
                "url",
                "https://app-terms.example/terms-of-use"
            )
            startActivity(intent)
        })

        linearAddPlaylist.setOnClickListener {
            animButtonClick(view = linearAddPlaylist)
            showBottomSheetHowToAdd(context = this)
        }

        linearImportPlaylistURL.setOnClickListener {
            animButtonClick(view = linearImportPlaylistURL)

            // True when the file is missing, is not a JSON object, or has an empty or absent
            // "playlists" array; true selects the first-time import path.
            val isAdd = isPlaylistFileEmpty(this@ActivityHome, "url_m3u_playlist")

            // The playlist file is empty.
            if (isAdd) {
                // The two defaults differ: a missing "LicenseAgreement" counts as not agreed,
                // while a missing "LicenseAgreementAccept" counts as accepted. On a fresh install
                // neither key exists, so this gives false and true and the license screen opens.
                val AgreementUrlM3U = sharedPreferences.getBoolean("LicenseAgreement", false)
                val AgreementAcceptUrlM3U =
                    sharedPreferences.getBoolean("LicenseAgreementAccept", true)
                // Both flags must be true to continue; either one false sends the user to the
                // license screen instead.
                if (AgreementUrlM3U == false || AgreementAcceptUrlM3U == false) {
                    val intent = Intent(this@ActivityHome, ActivityLicenseAgreement::class.java)
                    startActivity(intent)
                } else {
                    // Connectivity is checked only after the license gate passes; when offline,
                    // the dialog is shown and nothing is started.
                    val isNINtent = isNetworkAvailable(this)
                    if (!isNINtent) {
                        showDialog(this)
                    } else {
                        val intent =
                            Intent(this@ActivityHome, ActivityImportPlaylistURL::class.java)
                        startActivity(intent)
                    }
                }

            } else {
                // With saved playlists the license gate is skipped, but a network is still
                // required before the saved list opens.
                val isNINtent = isNetworkAvailable(this)
                if (!isNINtent) {
                    showDialog(this)
                } else {
                    val intent = Intent(this@ActivityHome, ActivityURLM3UPlaylists::class.java)
                    startActivity(intent)
                }
            }
        }

        linearXtreamCodesAPI.setOnClickListener {
            animButtonClick(view = linearXtreamCodesAPI)

            // Same flow as the URL tile, keyed on the "xtream_playlist" file.
            val isXtreamCodes = isPlaylistFileEmpty(this@ActivityHome, "xtream_playlist")

            if (isXtreamCodes) {
                val AgreementXtreamCodes = sharedPreferences.getBoolean("LicenseAgreement", false)
                val AgreementAcceptXtreamCodes =
                    sharedPreferences.getBoolean("LicenseAgreementAccept", true)
                if (AgreementXtreamCodes == false || AgreementAcceptXtreamCodes == false) {
                    val intent = Intent(this@ActivityHome, ActivityLicenseAgreement::class.java)
                    startActivity(intent)
                } else {
                    val isNINtent = isNetworkAvailable(this)
                    if (!isNINtent) {
                        showDialog(this)
                    } else {
                        val intent =
                            Intent(this@ActivityHome, ActivityPlaylistXtreamCodesAPI::class.java)
                        startActivity(intent)
                    }
                }

            } else {
                val isNINtent = isNetworkAvailable(this)
                if (!isNINtent) {
                    showDialog(this)
                } else {
                    val intent =
                        Intent(this@ActivityHome, ActivityXtreamPlaylists::class.java)
                    startActivity(intent)
                }
            }
        }
        linearUploadM3UFile.setOnClickListener {
            animButtonClick(view = linearUploadM3UFile)

            // Same flow again, keyed on the "m3u_file_playlist" file.
            val isM3UFile = isPlaylistFileEmpty(this@ActivityHome, "m3u_file_playlist")

            if (isM3UFile) {
                val AgreementM3UFile = sharedPreferences.getBoolean("LicenseAgreement", false)
                val AgreementAcceptM3UFile =
                    sharedPreferences.getBoolean("LicenseAgreementAccept", true)
                if (AgreementM3UFile == false || AgreementAcceptM3UFile == false) {
                    val intent = Intent(this@ActivityHome, ActivityLicenseAgreement::class.java)
                    startActivity(intent)
                } else {
                    val isNINtent = isNetworkAvailable(this)
                    if (!isNINtent) {
                        showDialog(this)
                    } else {
                        val intent =
                            Intent(this@ActivityHome, ActivityUploadM3UFile::class.java)
                        startActivity(intent)
                    }
                }

            } else {
                val isNINtent = isNetworkAvailable(this)
                if (!isNINtent) {
                    showDialog(this)
                } else {
                    val intent =
                        Intent(this@ActivityHome, ActivityM3UFilePlaylists::class.java)
                    startActivity(intent)
                }
            }
        }
        linearLoadFromDevice.setOnClickListener {
            animButtonClick(view = linearLoadFromDevice)
            // The system picker returns any chosen video to onActivityResult under request code 1.
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("video/*")
            startActivityForResult(
                intent,
                1
            ) // Start activity for result to get Uri
        }
        linearImportFromCamera.setOnClickListener {
            animButtonClick(view = linearImportFromCamera)

            // The camera tile has no license or network check; the playlist file alone decides
            // between the import screen and the saved list.
            val isImport = isPlaylistFileEmpty(this@ActivityHome, "camera_playlist")

            if (isImport){
                val intent = Intent(this@ActivityHome, ActivityImportFromCamera::class.java)
                startActivity(intent)
            }else{
                val intent = Intent(this@ActivityHome, ActivityImportFromCameraPlaylists::class.java)
                startActivity(intent)
            }

        }
        linearPlaySingleStream.setOnClickListener {
            animButtonClick(view = linearPlaySingleStream)

            // Single streams have no playlist file, so every tap passes the license gate and then
            // the network check.
            val AgreementPlaySingleSteam = sharedPreferences.getBoolean("LicenseAgreement", false)

            val AgreementAcceptPlaySingleSteam =
                sharedPreferences.getBoolean("LicenseAgreementAccept", true)

            if (AgreementPlaySingleSteam == false || AgreementAcceptPlaySingleSteam == false) {
                val intent = Intent(this@ActivityHome, ActivityLicenseAgreement::class.java)
                startActivity(intent)
            } else {

                val isNINtent = isNetworkAvailable(this)

                if (!isNINtent) {
                    showDialog(this)
                } else {
                    val intent = Intent(this@ActivityHome, ActivityPlaySingleStream::class.java)
                    startActivity(intent)
                }
            }
        }

        linearRecentPlaylists.setOnClickListener {
            animButtonClick(view = linearRecentPlaylists)
            // Recent playlists open directly, with no license or network check.
            val intent = Intent(this@ActivityHome, ActivityRecentTotalPlaylist::class.java)
            startActivity(intent)
        }

    }

    /**
     * Returns false when there is no active network, since the null-safe call yields null and null
     * is not true. It reports a network connection, not that any server can be reached.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork?.isConnected == true
    }

    fun showDialog(context: Context) {
        // setCancelable(true) lets the back key close the dialog as well as the Cancel view.
        DialogInternetConection = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.decorView?.systemUiVisibility = 4098
            setCancelable(true)
            setContentView(R.layout.dialog_internet)
        }

        // The dialog_internet layout must contain a view with id Cancel; if it does not, the
        // setOnClickListener call below throws.
        val Cancel =
            DialogInternetConection.findViewById<LinearLayout>(R.id.Cancel)

        // A transparent window background leaves only the layout's own drawing visible instead of
        // the default dialog frame.
        DialogInternetConection.getWindow()
            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        Cancel.setOnClickListener {
            animButtonClick(view = Cancel)
            DialogInternetConection.dismiss()
        }

        DialogInternetConection.show()
    }

    /**
     * Returns true when the file is missing, or when it has no "playlists" array, or when that
     * array is empty. If the file exists but its text does not parse as a JSON object, it also
     * counts as empty.
     */
    fun isPlaylistFileEmpty(context: Context, fileName: String): Boolean {
        // Examples: {"playlists":[]} and {"other":1} give true, while {"playlists":[{}]} gives
        // false. Only JSONException is caught, so an I/O error while reading the text is thrown to
        // the caller.
        val file = File(context.filesDir, fileName)
        if (file.exists()) {
            val jsonObject = try {
                JSONObject(file.readText())
            } catch (e: JSONException) {
                return true
            }
            val playlists = jsonObject.optJSONArray("playlists")
            return playlists == null || playlists.length() == 0
        }
        return true
    }

    /**
     * The view drops to 0.2 alpha at once, waits 200 ms, then fades linearly back to 1.0 over 200
     * ms, so the effect takes about 400 ms. It runs alongside any navigation the caller starts.
     */
    fun animButtonClick(view: View) {
        view.setAlpha(0.2f)
        val viewPropertyAnimatorCompat = view.animate()
        viewPropertyAnimatorCompat.interpolator = LinearInterpolator()
        viewPropertyAnimatorCompat.duration = 200
        viewPropertyAnimatorCompat.alpha(1.0f)
        viewPropertyAnimatorCompat.startDelay = 200
        viewPropertyAnimatorCompat.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, another request code or a result without a Uri leaves everything
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            if (uri != null) {
                var sharedPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

                // Counts each video opened from the device; for example, a stored 3 becomes 4, and
                // a missing key becomes 1.
                val currentValue =
                    sharedPrefs.getInt("player_start", 0) // 0 is the default if the key is not found

                // Increment the value
                val newValue = currentValue + 1

                sharedPrefs
                    .edit()
                    .putInt("player_start", newValue)
                    .apply()

                // Sent only through the local broadcast manager, so only receivers registered in
                // this process get it, before the player opens.
                val intent = Intent(
                    FINISH_ACTION
                )

                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

                val intent1 = Intent(this, ActivityLoadFromDevicePlayer::class.java)

                // The player intent carries no extras, so the picked Uri travels to it only
                // through this preference key, written as a string.
                sharedPrefs.edit().putString("UriLoadFromDevice", uri.toString()).apply()

                startActivity(intent1)
            }
        }
    }

    private fun showBottomSheetHowToAdd(context: Context) {
        // A new sheet is built on every call, so earlier listeners stay attached to the earlier
        // sheet.
        bottomSheetDialogHow = BottomSheetDialog(context)
        bottomSheetDialogHow.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialogHow.setContentView(R.layout.dialog_bottom_how_to_add)

        bottomSheetDialogHow.getWindow()
            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        bottomSheetDialogHow.getWindow()?.decorView?.setSystemUiVisibility(4098)

        // The sheet opens fully expanded rather than at its collapsed peek height.
        bottomSheetDialogHow.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Dialog lookups can return null, so the listeners below are attached only when the view
        // exists, which makes the non-null assertions inside them hold.
        var imageClose = bottomSheetDialogHow.findViewById<ImageView>(R.id.imageClose)
        var Done = bottomSheetDialogHow.findViewById<LinearLayout>(R.id.Done)


        // Touching outside the sheet does not close it; the close icon and Done are the in-sheet
        // ways to dismiss it.
        bottomSheetDialogHow.setCanceledOnTouchOutside(false)

        imageClose?.setOnClickListener { view ->
            animButtonClick(view = imageClose!!)
            bottomSheetDialogHow.dismiss()
        }

        Done?.setOnClickListener { view ->
            animButtonClick(view = Done!!)
            bottomSheetDialogHow.dismiss()
        }

        bottomSheetDialogHow.show()

    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, including the first one after onCreate and each return from
        // another screen, through the local broadcast manager only.
        val intent = Intent(
            FINISH_LISNII_ACTIVITY
        )
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

}
