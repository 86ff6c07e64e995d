/*
 * Runs a first launch through onboarding and licence acceptance, then checks that the gated
 * single-stream tile opens its player.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.ActivityHome
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.single_stream.ActivityPlaySingleStream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun firstRunGoesThroughOnboardingAndTheLicenceToAGatedTile() {
        val home = AppFlow.homeWithLicence()
        // Finishing onboarding leaves the onboarding flag set in myPrefs.
        assertTrue(home.getSharedPreferences("myPrefs", 0).getBoolean("onboarding", false))
        // With the licence accepted, the same tile now starts the player directly.
        AppFlow.click(home, R.id.linearPlaySingleStream)
        AppFlow.next(home, ActivityPlaySingleStream::class.java)
    }
}
