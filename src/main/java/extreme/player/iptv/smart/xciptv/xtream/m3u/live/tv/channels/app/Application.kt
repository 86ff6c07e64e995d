/*
 * Counts process starts in RateUsInt, stopping at 3, and only while RateUsBoolean is false; the
 * settings screen's rating dialog sets that flag once it is answered.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

class  Application : android.app.Application()  {

    override fun onCreate() {
        super.onCreate()

        val sharedPreferences =getSharedPreferences("myPrefs", MODE_PRIVATE)
        var RateUsInt = sharedPreferences.getInt("RateUsInt",0)
        var RateUsBoolean = sharedPreferences.getBoolean("RateUsBoolean", false)


        if (!RateUsBoolean) {
            // Starting from 0, successive starts store 1, 2 and 3, after which the count stays at
            // 3.
            if (RateUsInt != 3) {
                RateUsInt += 1
                sharedPreferences.edit().putInt("RateUsInt", RateUsInt).apply()
            }}
         }
    }
