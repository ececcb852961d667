/*
 * Keeps the web content URL in step with the content and the loaded owner config. It snapshots
 * both before forwarding the action. If either changed afterwards, it rebuilds the URL and
 * dispatches WebUrlChanged only when the URL differs from the stored one.
 */
package app.editor.middleware

import app.model.ref.ItemRef
import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.WebUrlChanged
import playback.PlaybackEvent
import app.store.Store
import usecase.EditorUseCase

class UpdateTextMiddleware(private val useCase: EditorUseCase) : (Action, Store<ContentDetailsState, Action>, (Action) -> Unit) -> Unit {
    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        val oldConfig = (store.state.ownerState as? PlaybackEvent.Loaded)?.config
        val oldContent = store.state.content
        next(action)
        val newConfig = (store.state.ownerState as? PlaybackEvent.Loaded)?.config
        val newContent = store.state.content
        val contentChanged = oldContent != newContent
        val configChanged = oldConfig != newConfig
        // Metadata ids are passed only when the entity is referenced by id; otherwise buildUrl
        // gets null.
        val ids = (store.state.entityIdentifier as? ItemRef.ById)?.metadataIds
        if (newConfig == null || newContent == null || (!contentChanged && !configChanged)) {
            return
        }
        val url = useCase.buildUrl(newConfig, newContent, ids)
        val existing = store.state.webContentUrl
        if (existing != url) {
            store.dispatch(WebUrlChanged(url))
        }
    }
}
