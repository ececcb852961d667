/*
 * Shows media categories in a RecyclerView and also answers section queries for a section-header
 * helper, which names each section after an item's provider. Assigning items rebuilds two lookup
 * maps and then refreshes the whole list. Every view holder gets one shared click relay, which
 * forwards to whatever listener is set at the moment of the click.
 */
package app.documents2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.documents.DomainProviderType
import app.documents.MediaCategory
import app.resources.Layouts
import com.calvinor.android.widget.SectionAdapter
import com.calvinor.android.widget.SectionViewHolder
import java.util.Objects
import kotlin.properties.Delegates

class CategoryListAdapter(
    private val context: Context,
) : RecyclerView.Adapter<CategoryViewHolder>(), SectionAdapter {
    /**
     * Created once and handed to every holder, so replacing listener later also takes effect for
     * holders already on screen, without rebinding.
     */
    private val categoryClickListener = object : CategoryClickListener {
        override fun onCategoryClick(v: View, item: MediaCategory) {
            listener?.onCategoryClick(v, item)
        }
    }
    var listener: CategoryClickListener? = null
    /**
     * Keyed by provider ordinal, with one entry per distinct provider. Like the map below it, this
     * is assigned only inside rebuildSections. That runs on each assignment of items but not for
     * the initial empty list, so section calls made before items is first set throw.
     */
    private lateinit var sectionsByIds: Map<Long, DomainProviderType>
    private lateinit var sectionsByItemPosition: Map<Int, DomainProviderType>
    var items: List<MediaCategory> by Delegates.observable(emptyList()) { _, _, _ ->
        rebuildSections()
        notifyDataSetChanged()
    }

    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder.create(parent)
            .apply { setListener(categoryClickListener) }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * Built only from the two ordinals. For example, Objects.hash(2, 3) is 31 * (31 * 1 + 2) + 3 =
     * 1026, so items whose section and provider ordinals both match share one id.
     */
    override fun getItemId(position: Int): Long {
        return Objects.hash(
            this.items[position].section.ordinal,
            this.items[position].provider.ordinal
        ).toLong()
    }

    /* Section Adapter */

    override fun getSectionCount(): Int {
        return 1
    }

    override fun getSectionItemCount(sectionId: Long): Int {
        return 0
    }

    override fun getSectionId(position: Int): Long {
        return this.sectionsByItemPosition.getValue(position).ordinal.toLong()
    }

    override fun onCreateSectionViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SectionViewHolder.create(parent, Layouts.SECTION)
    }

    override fun onBindSectionViewHolder(viewHolder: RecyclerView.ViewHolder, sectionId: Long) {
        val holder: SectionViewHolder = viewHolder as SectionViewHolder
        holder.setTitle(context.getString(this.sectionsByIds.getValue(sectionId).titleRes))
    }

    /* Private Functions */

    private fun rebuildSections() {
        val _items = items
        val sectionItemCounts: List<DomainProviderType> = _items.map { it.provider }
        sectionsByIds = sectionItemCounts.distinct().associateBy { sectionIds -> sectionIds.ordinal.toLong() }
        val itemsInGroup: MutableMap<Int, DomainProviderType> = HashMap()
        for (list in _items.indices) {
            itemsInGroup[list] = _items[list].provider
        }
        sectionsByItemPosition = itemsInGroup
    }

    /* Nested Types */

    fun interface CategoryClickListener {
        fun onCategoryClick(view: View, item: MediaCategory)
    }

    companion object
}
