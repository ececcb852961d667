package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import model.ItemHolder

// The sample content that BoxComposables, LazyItemComposables and RowComposables show, in the
// compiled form their lambdas call (the composer and its "changed" flags passed by hand). Nothing
// shows these lambdas; the samples emit nothing.

object SampleContent {
    fun Content(composer: Composer, changed: Int) {}

    fun LazyItemContent(composer: Composer, changed: Int) {}
}

object SampleScreen {
    fun Screen(composer: Composer, changed: Int) {}
}

object SampleRowItem {
    fun Item(scope: RowScope, item: ItemHolder.Data, composer: Composer, changed: Int) {}
}
