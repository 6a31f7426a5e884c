/*
 * Base RoboSpice listener that logs failures, missing requests and progress through Timber, and
 * leaves onRequestSuccess to subclasses. Because it implements PendingRequestListener, it also
 * receives onRequestNotFound when a pending request it tried to reattach to no longer exists.
 */
package co.renmevex.android.app.network.requests.listeners

import com.octo.android.robospice.persistence.exception.SpiceException
import com.octo.android.robospice.request.listener.PendingRequestListener
import com.octo.android.robospice.request.listener.RequestProgress
import com.octo.android.robospice.request.listener.RequestProgressListener
import timber.log.Timber

/**
 * request listener for Api calls
 */
abstract class FysApiListener<T> : PendingRequestListener<T>, RequestProgressListener {

    override fun onRequestFailure(exception: SpiceException) {
        Timber.w(exception, javaClass.name, "")
    }

    override fun onRequestNotFound() {
        Timber.i(javaClass.name, "%s.onRequestNotFound()", javaClass.name)
    }

    override fun onRequestProgressUpdate(progress: RequestProgress) {
        Timber.d(javaClass.name, "%s%s", "%s.progress: ", javaClass.simpleName, progress.status)
    }
}
