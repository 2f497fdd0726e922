/*
 * Shows the About page, where Facebook, website, feedback and store links open through ACTION_VIEW
 * intents, and a baggage carousel scrolls by itself. onActivityCreated wires the click handlers
 * once the view exists. onStart launches a Main-thread coroutine that advances the carousel every
 * 50 ms, and onStop cancels it, so the animation runs only between those two callbacks. The
 * carousel ignores user touches, so only that coroutine moves it.
 */
package prirodor.solutions.epack

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AboutFragment : BaseFragment() {
    companion object {
        /**
         * Opens the store entry for this app's package through the site_market URI. If no
         * installed activity accepts that intent, startActivity throws ActivityNotFoundException
         * and the site_play_google_store web URI opens instead.
         */
        fun openRateApp(fragment: AboutFragment) {
            try {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.site_market, fragment.requireActivity().getPackageName()))))
            } catch (anfe: ActivityNotFoundException) {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.site_play_google_store, fragment.requireActivity().getPackageName()))))
            }
        }
    }

    override val pageType: PageType
        get() = PageType.About

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater
                .inflate(R.layout.about, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // ConsumeTouchListener swallows every touch, so the user cannot drag the carousel and only
        // the onStart loop scrolls it.
        requireView().findViewById<HorizontalScrollView>(R.id.baggageCarousel).setOnTouchListener(ConsumeTouchListener)

        requireView().findViewById<TextView>(R.id.goToFacebook).setOnClickListener {
            this@AboutFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this@AboutFragment.getString(R.string.site_facebook))))
        }
        requireView().findViewById<TextView>(R.id.goToWebsite).setOnClickListener {
            this@AboutFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this@AboutFragment.getString(R.string.site_easy_pack))))
        }
        requireView().findViewById<TextView>(R.id.goToRateApp).setOnClickListener {
            openRateApp(this@AboutFragment)
        }
        requireView().findViewById<TextView>(R.id.sendFeedback).setOnClickListener {
            this@AboutFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this@AboutFragment.getString(R.string.site_feedback))))
        }
    }

    private var carouselJob: Job? = null

    override fun onStart() {
        super.onStart()

        // This runs on Main because it changes views. onStop cancels the job, and the loop has no
        // other exit.
        carouselJob = GlobalScope.launch(Dispatchers.Main) {
            // Waits one second before the first step. After that the carousel moves one pixel
            // every 50 ms, about 20 pixels per second.
            delay(1000)

            while (true) {
                requireView().findViewById<HorizontalScrollView>(R.id.baggageCarousel).scrollX += 1
                // Each spacer gets half the screen width that the final suitcase leaves over, so
                // spacer, suitcase and spacer together span the screen. For example, a 1080 px
                // screen with a 200 px suitcase gives 440 px per spacer. The widths are recomputed
                // on every tick.
                requireView().findViewById<View>(R.id.baggageCarouselFinalSuitcaseSpaceBefore).setWidth((requireContext().getDisplayMetrics().widthPixels - requireView().findViewById<ImageView>(R.id.baggageCarouselFinalSuitcase).width) / 2)
                requireView().findViewById<View>(R.id.baggageCarouselFinalSuitcaseSpaceAfter).setWidth((requireContext().getDisplayMetrics().widthPixels - requireView().findViewById<ImageView>(R.id.baggageCarouselFinalSuitcase).width) / 2)
                delay(50)
            }
        }
    }

    override fun onStop() {
        // The job is cancelled before super.onStop runs.
        carouselJob?.cancel()
        super.onStop()
    }
}
