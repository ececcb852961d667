package homescreen

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvinor.android.R

/** The page of a tab whose area is not in the app yet: it names the area. */
class AreaPlaceholderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = getString(R.string.area_placeholder, requireArguments().getString(ARG_AREA))
        }

    companion object {
        private const val ARG_AREA = "area"

        fun newInstance(area: String) = AreaPlaceholderFragment().apply {
            arguments = Bundle().apply { putString(ARG_AREA, area) }
        }
    }
}
