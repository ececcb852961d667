/*
 * Holds one LearningStore for the screen's lifetime, passes commands to it through dispatch, and
 * exposes its state as LiveData that also receives the path helper.
 */
package app.learning.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.learning.LearningUseCase

import app.learningstate.LearningStateLiveData

import app.learningstore.LearningCommand
import app.learningstore.LearningStore

import app.account.OwnerUseCase

import app.upload.PathHelper

import java.util.concurrent.Executor

class LearningViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    learningUseCase: LearningUseCase,
    learningWebLinkUrlBuilder: PathHelper,
) : ViewModel() {

    /**
     * viewModelScope is cancelled when this ViewModel is cleared, so any work the store launches
     * in that scope stops then.
     */
    private val store = LearningStore(
        executor,
        viewModelScope,
        ownerUseCase,
        learningUseCase,
    )

    val state: LiveData<*> = LearningStateLiveData(
        store,
        learningWebLinkUrlBuilder,
    )

    fun dispatch(command: LearningCommand) {
        store.dispatch(command)
    }
}
