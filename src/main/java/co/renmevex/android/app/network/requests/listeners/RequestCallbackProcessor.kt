/*
 * Adapts RoboSpice listener events to a RequestCallback. Successes and failures are forwarded
 * after the base class logs them, and progress is reduced to a completed or not-completed flag.
 * The callback may be null, in which case events are only logged.
 */
package co.renmevex.android.app.network.requests.listeners

import com.octo.android.robospice.persistence.exception.SpiceException
import com.octo.android.robospice.request.listener.RequestProgress
import com.octo.android.robospice.request.listener.RequestStatus

public class RequestCallbackProcessor<T>(mCallback: RequestCallback<T>?) : FysApiListener<T>() {
    private val mCallback = mCallback

    override fun onRequestSuccess(response: T) {
        mCallback?.onSuccess(response)
    }

    override fun onRequestFailure(exception: SpiceException) {
        // Calling the base method first keeps its Timber warning before the error is handed on.
        super<FysApiListener>.onRequestFailure(exception)
        mCallback?.onError(exception)
    }

    override fun onRequestProgressUpdate(progress: RequestProgress) {
        super<FysApiListener>.onRequestProgressUpdate(progress)

        // Only COMPLETE maps to true. Every other status, such as PENDING or LOADING_FROM_NETWORK,
        // reports false.
        if (RequestStatus.COMPLETE == progress.status) {
            mCallback?.onProgress(true)
        } else {
            mCallback?.onProgress(false)
        }
    }
}
