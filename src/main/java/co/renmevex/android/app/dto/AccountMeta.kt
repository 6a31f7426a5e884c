package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

data class AccountMeta (
    @SerializedName("status")
    var status: Int,
    @SerializedName("code")
    var code: Int
) {
    /**
     * True only when every bit of type is set in code. For example, code 0x06 matches
     * USER_SUSPENDED (0x02) but not LOGIN_FAILURE (0x01). UNSPECIFIED always matches.
     */
    fun codeIs(type: Int): Boolean {
        return this.code and type == type
    }

    companion object {

        /**
         * Default meta code.
         */
        const val UNSPECIFIED = 0

        /**
         * The login attempt has failed.
         */
        const val LOGIN_FAILURE = 0x01 shl 0  // 0x01

        /**
         * The user has been suspended.
         */
        const val USER_SUSPENDED = 0x01 shl 1 // 0x02


        /**
         * The user's email has not been confirmed.
         */
        const val EMAIL_NOT_CONFIRMED = 0x01 shl 2 // 0x04

        /**
         * The user is not an agent.
         */
        const val NOT_AGENT = 0x01 shl 3 // 0x08
    }
}
