/*
 * Holds an account record that Gson fills from snake_case JSON keys; meta wraps the nullable
 * accountMeta in a Guava Optional, absent when null, and NONE is one shared default instance.
 */
package co.renmevex.android.app.dto

import com.google.common.base.Optional
import com.google.gson.annotations.SerializedName

class Account {

    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("auth_token")
    var authToken: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("agencies")
    var agencies: List<String> = ArrayList<String>()

    @SerializedName("meta")
    var accountMeta: AccountMeta? = null

    val meta: Optional<AccountMeta>
        get() = Optional.fromNullable(accountMeta)

    companion object {
        val NONE = Account()
    }
}
