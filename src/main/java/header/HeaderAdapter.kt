/*
 * Adapter of at most one row, the header text, whose presence follows isVisible.
 */
package header

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.R

/**
 * The header above the report form's reasons: one line asking why, while [isVisible].
 */
class HeaderAdapter : RecyclerView.Adapter<HeaderAdapter.ViewHolder>() {

    var isVisible: Boolean = false
        set(value) {
            // An unchanged value returns early, so RecyclerView is never told to insert a row it
            // already shows or remove one already gone.
            if (field == value) return
            // The field is set before notifying, so getItemCount already gives the new count, 1 or
            // 0, when RecyclerView asks.
            field = value
            if (value) notifyItemInserted(0) else notifyItemRemoved(0)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.report_header, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.setText(R.string.report_user_header)
    }

    override fun getItemCount(): Int = if (isVisible) 1 else 0

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
