/*
 * Holds one project record in which every value has two backing fields: one bound by Gson to a
 * snake_case JSON key and one to a PascalCase key, so either response shape fills it. Computed
 * properties merge each pair, taking the user_ field first and falling back to the pro_ one.
 * Equality and hashing depend on the merged id alone. The companion builds placeholder instances
 * flagged with isProxy and substitutes a default project for null.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.nullvalues.DefProjectDetail
import co.renmevex.android.app.dto.utils.ObjectUtils
import co.renmevex.android.app.dto.utils.StringUtils

import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.common.collect.BiMap
import com.google.common.collect.ImmutableBiMap
import com.google.gson.annotations.SerializedName

/**
 * The primary constructor is private, so outside code gets isProxy = true only through create() or
 * by setting the property; the no-arg constructor, which the Parcelable wrapper's read() calls,
 * starts it as false.
 */
class ProjectDetail private constructor(var isProxy: Boolean) {

    constructor() : this(false)

    /**
     * Gson fills whichever field of each pair matches the key present in the JSON.
     */
    @SerializedName("id")
    var user_id: String? = null
    @SerializedName("Id")
    var pro_id: String? = null

    @SerializedName("name")
    var user_title: String? = null
    @SerializedName("Name")
    var pro_title: String? = null

    @SerializedName("thumb_file")
    var user_thumbnailUrl: String? = null
    @SerializedName("ThumbFile")
    var pro_thumbnailUrl: String? = null

    @SerializedName("short_description")
    var user_shortDescription: String? = null
    @SerializedName("ShortDescription")
    var pro_shortDescription: String? = null

    @SerializedName("common_fee")
    var user_commonFee: Price? = null
    @SerializedName("CommonFee")
    var pro_commonFee: Price? = null

    @SerializedName("land_size")
    var user_landSize: Float? = null
    @SerializedName("LandSize")
    var pro_landSize: Float? = null

    @SerializedName("sinking_fund")
    var user_sinkingFund: Price? = null
    @SerializedName("SinkingFund")
    var pro_sinkingFund: Price? = null

    @SerializedName("min_rent_price")
    var user_minRentPrice: Price? = null
    @SerializedName("minRentPrice")
    var pro_minRentPrice: Price? = null

    @SerializedName("min_sale_price")
    var user_minSalePrice: Price? = null
    @SerializedName("minSalePrice")
    var pro_minSalePrice: Price? = null

    @SerializedName("schema_name")
    var user_schemaName: String? = null
    @SerializedName("SchemaName")
    var pro_schemaName: String? = null

    @SerializedName("ownership_type")
    var user_ownership: String? = null
    @SerializedName("OwnershipType")
    var pro_ownership: String? = null

    @SerializedName("unit_count")
    var user_units: Int? = null
    @SerializedName("UnitCount")
    var pro_units: Int? = null

    @SerializedName("images")
    var user_images: List<Image> = emptyList()
    @SerializedName("Images")
    var pro_images: List<Image> = emptyList()

    // Each value may arrive under either JSON spelling; the user_ one wins when both are set.
    val id: String get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_id, pro_id))
    val title: String get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_title, pro_title))
    val thumbnailUrl: String get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_thumbnailUrl, pro_thumbnailUrl))
    val shortDescription: String get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_shortDescription, pro_shortDescription))
    val commonFee: Price get() = Price.check(ObjectUtils.firstNonNull(user_commonFee, pro_commonFee))
    /**
     * The third argument is the fallback: user_landSize null and pro_landSize 12.5 give 12.5, and
     * both null give 0f.
     */
    val landSize: Float get() = ObjectUtils.firstNonNull(user_landSize, pro_landSize, 0f)!!

    val sinkingFund: Price get() = Price.check(ObjectUtils.firstNonNull(user_sinkingFund, pro_sinkingFund))
    val minRentPrice: Price get() = Price.check(ObjectUtils.firstNonNull(user_minRentPrice, pro_minRentPrice))
    val minSalePrice: Price get() = Price.check(ObjectUtils.firstNonNull(user_minSalePrice, pro_minSalePrice))
    /**
     * schemaName is the one merged string returned without a fallback, so it can be null.
     */
    val schemaName: String? get() = ObjectUtils.firstNonNull(user_schemaName, pro_schemaName)
    /**
     * units follows the same rule as landSize, with 0 as the fallback.
     */
    val units: Int get() = ObjectUtils.firstNonNull(user_units, pro_units, 0)!!

    /**
     * The merged list is copied into a new mutable list, so changes to the result do not reach the
     * backing fields.
     */
    val images: List<Image> get() = ObjectUtils.firstNonEmpty(user_images, pro_images).toMutableList()

    /**
     * Two details are equal when their merged ids match, so one with only user_id = "a" equals one
     * with only pro_id = "a".
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProjectDetail) return false

        return Objects.equal(id, other.id)
    }

    /**
     * Hashes the same merged id, so equal objects share a hash.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(id)
    }

    companion object {
        /**
         * Maps ownership codes 0 to 2 to names, and as a BiMap it can also look up the code for a
         * name.
         */
        private val OWNERSHIP_TYPE_NAME_MAP: BiMap<Int, String> = ImmutableBiMap.builder<Int, String>()
                .put(0, "")
                .put(1, "Leasehold")
                .put(2, "Freehold")
                .build()

        /**
         * Returns the given project, or DefProjectDetail.get() when the project is null.
         */
        fun check(project: ProjectDetail?): ProjectDetail {
            return MoreObjects.firstNonNull(project, DefProjectDetail.get())
        }

        /**
         * Builds a proxy with both id spellings set, so id returns the given value whichever side
         * is read.
         */
        fun create(id: String?): ProjectDetail {
            return ProjectDetail(true).apply {
                user_id = id
                pro_id = id
            }
        }

        /**
         * Works like the single-id create but also fills both spellings of the title and the
         * thumbnail.
         */
        fun create(id: String?, thumbFile: String?, name: String?): ProjectDetail {
            return ProjectDetail(true).apply {
                user_id = id
                pro_id = id
                user_title = name
                pro_title = name
                user_thumbnailUrl = thumbFile
                pro_thumbnailUrl = thumbFile
            }
        }
    }
}
