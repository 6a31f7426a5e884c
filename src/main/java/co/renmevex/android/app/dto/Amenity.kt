/*
 * Holds an amenity that Gson can fill from either PascalCase keys (SchemaName, DisplayName) or
 * snake_case keys (schema_name, display_name); getId and getName prefer the PascalCase-fed value
 * and fall back to the other.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.utils.ObjectUtils
import com.google.gson.annotations.SerializedName

data class Amenity (
    @SerializedName("SchemaName")
    var pro_id: String? = null,
    @SerializedName("DisplayName")
    var pro_name: String? = null,
    @SerializedName("schema_name")
    var user_id: String? = null,
    @SerializedName("display_name")
    var user_name: String? = null
) {

    fun getId(): String? {
        return ObjectUtils.firstNonNull(pro_id, user_id)
    }

    fun getName(): String? {
        return ObjectUtils.firstNonNull(pro_name, user_name)
    }
}
