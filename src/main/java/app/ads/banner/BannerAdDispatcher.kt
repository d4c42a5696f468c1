/*
 * Gives one entry point per LevelPlay banner view event: load, load failure, display, click,
 * expand and collapse. Each body is just Unit, so the listener is never called and the ad info and
 * error are ignored.
 */
package app.ads.banner

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

/**
 * No-op handlers for LevelPlay banner ad view listener events.
 */
object BannerAdDispatcher {
    fun notifyAdLoaded(listener: LevelPlayBannerAdViewListener, adInfo: LevelPlayAdInfo) = Unit

    /**
     * The load error is accepted but dropped, so failures routed here go unreported.
     */
    fun notifyAdLoadFailed(
        listener: LevelPlayBannerAdViewListener,
        adInfo: LevelPlayAdInfo,
        error: LevelPlayAdError
    ) = Unit

    fun notifyAdDisplayed(listener: LevelPlayBannerAdViewListener, adInfo: LevelPlayAdInfo) = Unit

    fun notifyAdClicked(listener: LevelPlayBannerAdViewListener, adInfo: LevelPlayAdInfo) = Unit

    fun notifyAdExpanded(listener: LevelPlayBannerAdViewListener, adInfo: LevelPlayAdInfo) = Unit

    fun notifyAdCollapsed(listener: LevelPlayBannerAdViewListener, adInfo: LevelPlayAdInfo) = Unit
}
