/*
 * An Exception subclass that carries only a message and adds no fields or behavior.
 */
package co.renmevex.android.app.network.exceptions

class FysException(detailMessage: String) : Exception(detailMessage) {
}
