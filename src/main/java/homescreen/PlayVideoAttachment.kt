package homescreen

import android.view.Menu
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import app.upload.PathHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import entries.Entry
import language.LanguageProvider
import locator.ServiceLocator

/**
 * The home screen's tabs: one bottom navigation item per entry, and the page of the selected entry
 * in the container, each tab's page kept while another is shown.
 */
class PlayVideoAttachment(
    private val bottomNav: BottomNavigationView,
    private val manager: FragmentManager,
    @IdRes private val containerId: Int,
    private val serviceLocator: ServiceLocator,
    private val languageProvider: LanguageProvider,
    private val learningWebLinkUrlBuilder: PathHelper,
    private val onItemClicked: (HomeItem) -> Unit,
) {

    private var tabs: List<Entry> = emptyList()

    init {
        bottomNav.setOnItemSelectedListener { item ->
            tabs.getOrNull(item.itemId)?.let { onItemClicked(HomeItem(it)) }
            true
        }
    }

    /** Shows these entries as the tabs; the same entries again change nothing. */
    fun setTabs(entries: List<Entry>) {
        if (entries == tabs) return
        reset()
        tabs = entries
        entries.forEachIndexed { index, entry ->
            bottomNav.menu.add(Menu.NONE, index, index, entry.title)
        }
    }

    /** Shows the page of this tab, making it the first time. */
    fun selectTab(entry: Entry?) {
        val index = tabs.indexOf(entry)
        if (entry == null || index < 0) return
        if (bottomNav.selectedItemId != index) bottomNav.menu.findItem(index)?.isChecked = true
        val tag = tagOf(entry)
        val transaction = manager.beginTransaction()
        manager.fragments.filter { it.tag?.startsWith(TAG) == true && it.tag != tag }.forEach { transaction.hide(it) }
        val page = manager.findFragmentByTag(tag)
        if (page == null) {
            val module = (entry as Entry.Link).target
            transaction.add(containerId, serviceLocator.createFragment(module), tag)
        } else {
            transaction.show(page)
        }
        transaction.commitNowAllowingStateLoss()
    }

    /** Takes the tabs and their pages away. */
    fun reset() {
        tabs = emptyList()
        bottomNav.menu.clear()
        val pages = manager.fragments.filter { it.tag?.startsWith(TAG) == true }
        if (pages.isNotEmpty()) {
            manager.beginTransaction().apply { pages.forEach { remove(it) } }.commitNowAllowingStateLoss()
        }
    }

    private fun tagOf(entry: Entry) = TAG + entry.id

    private companion object {
        const val TAG = "tab:"
    }
}
