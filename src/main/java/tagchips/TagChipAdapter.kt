/*
 * Lays out the selected tags first, one chip per position, then at most one add chip after them.
 * Each of the three setters redraws the whole list, because whether the add chip shows depends on
 * the post, the selection and the listener together. Taps are forwarded to whichever listener is
 * set when the tap happens.
 */
package tagchips

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.calvinor.android.R
import domain.Post
import language.LanguageProvider
import tags.Tag

/**
 * The tags chosen for a post, one chip each in the person's language, then a chip to add more
 * while the post has tags not chosen yet. Without a listener the chips can be neither removed nor
 * added to.
 */
class TagChipAdapter(
    private val languageProvider: LanguageProvider,
) : RecyclerView.Adapter<TagChipAdapter.ViewHolder>() {

    interface Listener {
        fun onAddClick(view: View)

        fun onRemoveClick(view: View, tag: Tag)
    }

    private var post: Post? = null
    private var selectedTags: List<Tag> = emptyList()
    private var listener: Listener? = null

    fun setPost(post: Post) {
        this.post = post
        notifyDataSetChanged()
    }

    fun setSelectedTags(tags: List<Tag>) {
        selectedTags = tags
        notifyDataSetChanged()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
        notifyDataSetChanged()
    }

    /**
     * Needs a listener and fewer selected tags than the post has; with no post the limit is 0, so
     * there is no add chip. For example, a post with 3 tags, 2 of them selected, and a listener
     * gives 3 items, the last being the add chip.
     */
    private fun hasAddChip(): Boolean =
        listener != null && selectedTags.size < (post?.tags?.size ?: 0)

    override fun getItemCount(): Int = selectedTags.size + if (hasAddChip()) 1 else 0

    /**
     * Any position past the selected tags is the add chip.
     */
    override fun getItemViewType(position: Int): Int = if (position < selectedTags.size) TYPE_TAG else TYPE_ADD

    /**
     * Both types use a plain Chip, so a holder can be rebound from one type to the other.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(Chip(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chip = holder.chip
        val currentListener = listener
        // Each branch resets the close icon and both click listeners, since a recycled chip keeps
        // whatever the other type set.
        if (getItemViewType(position) == TYPE_ADD) {
            chip.setText(R.string.save_post_tags_add)
            chip.isCloseIconVisible = false
            chip.setOnCloseIconClickListener(null)
            // Reads the listener when tapped, so if the listener is later set to null, taps do
            // nothing.
            chip.setOnClickListener { view -> listener?.onAddClick(view) }
        } else {
            val tag = selectedTags[position]
            chip.text = tag.localizedName(languageProvider)
            // Close icon visibility follows the listener at bind time, and setListener rebinds
            // every item.
            chip.isCloseIconVisible = currentListener != null
            chip.setOnCloseIconClickListener { view -> listener?.onRemoveClick(view, tag) }
            chip.setOnClickListener(null)
        }
    }

    class ViewHolder(val chip: Chip) : RecyclerView.ViewHolder(chip)

    private companion object {
        const val TYPE_TAG = 0
        const val TYPE_ADD = 1
    }
}
