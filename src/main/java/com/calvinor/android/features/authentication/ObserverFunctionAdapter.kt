/*
 * Wraps a Kotlin (T) -> Unit as an AndroidX Observer, passing each onChanged value to the
 * function. Equality and hash code go by the wrapped function, so two adapters around the same
 * function instance compare equal.
 */
package com.calvinor.android.features.authentication

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * An adapter class that wraps a kotlin Function1 into an AndroidX equivalent.
 * See [kotlin.jvm.functions.Function1].
 */
private class ObserverFunctionAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
