/*
 * create stores the page position in the fragment's arguments, so the page keeps it when Android
 * recreates the fragment. PageFragment reads it back in onCreateView to choose its picture.
 */
package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.ChildTutorialFirstOpenBinding
import com.alroren.tools.universal.tv.remote.control.R

/**
 * Builds the three onboarding pages of TabPagerAdapter; each page shows the picture of its step
 * (remote, connect, cast), while TutorialFragment shows the step texts.
 */
class TabFragmentFactory {
    companion object COMPANION {
        private const val KEY_POSITION = "tab-position"

        fun create(pos: Int): Fragment = PageFragment().apply {
            arguments = Bundle().apply { putInt(KEY_POSITION, pos) }
        }
    }

    class PageFragment : Fragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val binding = ChildTutorialFirstOpenBinding.inflate(inflater, container, false)
            binding.ivImage.setImageResource(
                when (arguments?.getInt(KEY_POSITION) ?: 0) {
                    0 -> R.drawable.ic_how_to_remote
                    1 -> R.drawable.ic_how_2_remote_2
                    else -> R.drawable.ic_how_to_cast
                }
            )
            return binding.root
        }
    }
}
