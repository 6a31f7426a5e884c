/*
 * Holds one project parsed by Gson, where each value has a snake_case slot named user_ and a
 * PascalCase slot named pro_. The getters read only, preferring the user_ value and falling back
 * to the pro_ one. Prices fall back further to DefPrice. Project$$Parcelable reaches every field
 * by its string name, so renaming a field breaks parceling as well.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.nullvalues.DefPrice
import co.renmevex.android.app.dto.nullvalues.DefProject
import co.renmevex.android.app.dto.utils.ObjectUtils
import co.renmevex.android.app.dto.utils.StringUtils

import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.gson.annotations.SerializedName

/**
 * Different resources return different JSONs for the same project, so every value is parsed
 * under two names and the getters pick whichever one is present.
 * <p/>
 * Since sometimes some of the values will be present while others will not,
 * multiple calls to getter functions on returned resources should be avoided and instead
 * one result should be stored in a local variable and live its own proud life.
 */
class Project {

    /**
     * Starts as an empty list; Gson and Project$$Parcelable write it by reflection rather than
     * through setImages.
     */
    @SerializedName("images")
    private var images: List<Image> = emptyList()

    @SerializedName("min_rent_price") var user_minRentPrice: Price? = null
    @SerializedName("minRentPrice") var pro_minRentPrice: Price? = null

    @SerializedName("min_sale_price") var user_minSalePrice: Price? = null
    @SerializedName("minSalePrice") var pro_minSalePrice: Price? = null

    /**
     * Without SerializedName, Gson maps it under its own field name. It is true for objects made
     * by create and false for those made by the no-argument constructor.
     */
    var isProxy: Boolean = false

    @SerializedName("thumb_name") var user_thumbnailUrl: String? = null
    @SerializedName("ThumbName") var pro_thumbnailUrl: String? = null

    @SerializedName("image_name") var user_imageUrl: String? = null
    @SerializedName("ImageName") var pro_imageUrl: String? = null

    @SerializedName("project_id") var user_id: String? = null
    @SerializedName("ProjectId") var pro_id: String? = null

    @SerializedName("name") var user_title: String? = null
    @SerializedName("Name") var pro_title: String? = null

    @SerializedName("schema_name") var user_schemaName: String? = null
    @SerializedName("SchemaName") var pro_schemaName: String? = null

    /** Needed for Parceler deserialization. */
    constructor() : this(false)

    constructor(isProxy: Boolean) {
        this.isProxy = isProxy
    }

    fun getImages(): List<Image> {
        // Returns a copy, so callers can change the returned list without touching this project's
        // images. The setter, by contrast, keeps the caller's own list.
        return ArrayList(images)
    }

    fun setImages(images: List<Image>) {
        this.images = images
    }

    /**
     * user_ wins whenever both are set. With user_id null and pro_id "42", id is "42".
     */
    val id: String
        get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_id, pro_id))

    val title: String
        get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_title, pro_title))

    val thumbnailUrl: String
        get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_thumbnailUrl, pro_thumbnailUrl))

    val url: String
        get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_imageUrl, pro_imageUrl))

    fun getMinRentPrice(): Price {
        // With both slots null the result is DefPrice.get() directly. Otherwise firstNonNull has a
        // non-null choice to hand to Price.check.
        if (user_minRentPrice == null && pro_minRentPrice == null) {
            return DefPrice.get()
        }
        return Price.check(ObjectUtils.firstNonNull(user_minRentPrice, pro_minRentPrice))
    }

    fun getMinSalePrice(): Price {
        if (user_minSalePrice == null && pro_minSalePrice == null) {
            return DefPrice.get()
        }
        return Price.check(ObjectUtils.firstNonNull(user_minSalePrice, pro_minSalePrice))
    }

    val schemaName: String?
        get() = ObjectUtils.firstNonNull(user_schemaName, pro_schemaName)

    /**
     * Equality and hash use only the resolved id. Two projects with the same id but different
     * titles or prices are therefore equal and count as one key in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other is Project) {
            return Objects.equal(id, other.id)
        }
        return false
    }

    override fun hashCode(): Int {
        return Objects.hashCode(id)
    }

    companion object {

        /**
         * The id is copied into both slots, so id resolves to it whichever slot a reader checks.
         */
        fun create(id: String?): Project {
            val project = Project(true)
            project.user_id = id
            project.pro_id = id
            return project
        }

        fun create(id: String?, thumbnailUrl: String?, title: String?): Project {
            val project = Project(true)
            project.user_id = id
            project.pro_id = id
            project.user_thumbnailUrl = thumbnailUrl
            project.pro_thumbnailUrl = thumbnailUrl
            project.user_title = title
            project.pro_title = title
            return project
        }

        /**
         * Returns project when it is non-null, otherwise DefProject.get(). Guava's firstNonNull
         * throws if both are null.
         */
        fun check(project: Project?): Project {
            return MoreObjects.firstNonNull(project, DefProject.get())
        }
    }
}
