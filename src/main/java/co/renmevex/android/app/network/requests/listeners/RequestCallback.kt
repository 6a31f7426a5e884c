/*
 * Contract that receives a completion flag for progress, the successful result, or the failure
 * cause.
 */
package co.renmevex.android.app.network.requests.listeners

interface RequestCallback<T>{
    fun onProgress(isCompleted: Boolean)
    fun onSuccess(response: T)
    fun onError(throwable: Throwable)
}
