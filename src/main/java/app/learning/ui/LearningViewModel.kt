package app.learning.ui

import androidx.lifecycle.b1_2
import androidx.lifecycle.c0
import androidx.lifecycle.c1_2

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
) : b1_2() {

    /**
     * One store per view model; state and dispatch share it, so commands sent through dispatch are
     * what state reflects.
     */
    private val store = LearningStore(
        executor,
        c1_2.a(this),
        ownerUseCase,
        learningUseCase,
    )

    val state: c0 = LearningStateLiveData(
        store,
        learningWebLinkUrlBuilder,
    )

    fun dispatch(command: LearningCommand) {
        store.dispatch(command)
    }
}
