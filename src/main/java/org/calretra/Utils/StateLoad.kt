/*
 * A load result is Loading, Success carrying data, or Failed carrying a message; the companion
 * factories take an explicit type argument.
 */
package org.calretra.Utils

sealed class StateLoad<T> {
    class Loading<T> : StateLoad<T>()
    data class Success<T>(val data: T) : StateLoad<T>()
    data class Failed<T>(val message: String) : StateLoad<T>()

    companion object {
        fun <T> loading() = Loading<T>()
        fun <T> success(data: T) = Success(data)
        fun <T> failed(message: String) = Failed<T>(message)
    }
}
