/*
 * Holds one property listing decoded by Gson from either of two JSON shapes: snake_case keys fill
 * the user_ fields and PascalCase keys fill the pro_ fields. Getters resolve each value from the
 * pair, and some add a default or pass the result through a check method on the nested type, so
 * callers get non-null values. Equality and hash code depend only on the resolved id. create
 * builds id-only placeholders marked by isProxy.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.nullvalues.DefImage
import co.renmevex.android.app.dto.utils.ObjectUtils

import com.google.common.collect.BiMap
import com.google.common.collect.ImmutableBiMap
import com.google.gson.annotations.SerializedName

/*
 * A property listing. Each value is taken from the user_ field first and falls back to the pro_ field.
 */
class Property {
  /**
   * The parcel reader builds instances through this constructor, so the default isProxy value is
   * false.
   */
  constructor() : this(false) { }
  /**
   * Reachable only from create, which is the single path in this class that sets isProxy to true.
   */
  private constructor(isProxy: Boolean) {
    this.isProxy = isProxy
  }

  /**
   * Has no SerializedName mapping; the constructors, and the parcel reader on restore, set it.
   */
  var isProxy: Boolean

  // user data area
  @SerializedName("ad_date")
  var user_adDate: String? = null
  @SerializedName("agreement")
  var user_agreement: Int? = null
  @SerializedName("bath_rooms")
  var user_baths: Int? = null
  @SerializedName("property_id")
  var user_id: String? = null
  @SerializedName("living_area")
  var user_livingArea: Double? = null
  @SerializedName("neighborhood_name")
  var user_neighborhoodName: String? = null
  @SerializedName("modified_date")
  var user_lastModified: String? = null
  @SerializedName("project")
  var user_project: Project? = null
  @SerializedName("representant_id")
  var user_representantId: String? = null
  @SerializedName("bed_rooms")
  var user_rooms: Int? = null
  @SerializedName("sales_price")
  var user_salePrice: Price? = null
  @SerializedName("rental_price")
  var user_rentPrice: Price? = null
  @SerializedName("type")
  var user_type: Int? = null
  @SerializedName("title")
  var user_title: String? = null
  @SerializedName("image_file")
  var user_image: String? = null
  @SerializedName("coord")
  var user_mapCoordinates: MapCoordinates? = null
  @SerializedName("thumb_file")
  var user_thumb: String? = null
  @SerializedName("unparsed_address")
  var user_unparsedAddress: String? = null

  // pro data area
  @SerializedName("AdDate")
  var pro_adDate: String? = null
  @SerializedName("Agreement")
  var pro_agreement: Int? = null
  @SerializedName("BathRooms")
  var pro_baths: Int? = null
  @SerializedName("PropertyId")
  var pro_id: String? = null
  @SerializedName("LivingArea")
  var pro_livingArea: Double? = null
  @SerializedName("NeighborhoodName")
  var pro_neighborhoodName: String? = null
  @SerializedName("ModifiedDate")
  var pro_lastModified: String? = null
  @SerializedName("Project")
  var pro_project: Project? = null
  @SerializedName("RepresentantId")
  var pro_representantId: String? = null
  @SerializedName("BedRooms")
  var pro_rooms: Int? = null
  @SerializedName("SalesPrice")
  var pro_salePrice: Price? = null
  @SerializedName("RentalPrice")
  var pro_rentPrice: Price? = null
  @SerializedName("Type")
  var pro_type: Int? = null
  @SerializedName("Title")
  var pro_title: String? = null
  @SerializedName("ImageFile")
  var pro_image: String? = null
  @SerializedName("Coord")
  var pro_mapCoordinates: MapCoordinates? = null
  @SerializedName("ThumbFile")
  var pro_thumb: String? = null
  @SerializedName("UnparsedAddress")
  var pro_unparsedAddress: String? = null

  /**
   * Returns null only when both user_id and pro_id are null.
   */
  fun getId(): String? {
    return ObjectUtils.firstNonNull(user_id, pro_id)
  }

  /**
   * The pick may be null when neither price is set; Price.check receives it, and its non-null
   * return is what callers get.
   */
  fun getSalePrice(): Price {
    return Price.check(ObjectUtils.firstNonNull(user_salePrice, pro_salePrice))
  }

  fun getRentPrice(): Price {
    return Price.check(ObjectUtils.firstNonNull(user_rentPrice, pro_rentPrice))
  }

  fun getProject(): Project {
    return Project.check(ObjectUtils.firstNonNull(user_project, pro_project))
  }

  /**
   * The trailing 0 is the default when both type fields are null, and the !! relies on
   * firstNonNull returning that default.
   */
  fun getType(): Int {
    return ObjectUtils.firstNonNull(user_type, pro_type, 0)!!
  }

  /**
   * Codes are single bits from 0x01 to 0x20, plus 0xFF for "Any". A type of 0 (the default from
   * getType) or a combined value such as 0x03 has no entry and gives an empty string.
   * ImmutableBiMap also requires every code and every name to be unique.
   */
  fun getTypeName(): String {
    return TYPE_NAME_MAP.get(getType()) ?: ""
  }

  fun getTitle(): String? {
    return ObjectUtils.firstNonNull(user_title, pro_title)
  }

  /**
   * DefImage.get() is the last fallback, used when neither image field is set.
   */
  fun getImage(): String? {
    return ObjectUtils.firstNonNull(user_image, pro_image, DefImage.get())
  }

  fun getThumbnailUrl(): String? {
    return ObjectUtils.firstNonNull(user_thumb, pro_thumb, DefImage.get())
  }

  fun getRooms(): Int {
    return ObjectUtils.firstNonNull(user_rooms, pro_rooms, 0)!!
  }

  fun getBaths(): Int {
    return ObjectUtils.firstNonNull(user_baths, pro_baths, 0)!!
  }

  fun getLivingArea(): Double {
    return ObjectUtils.firstNonNull(user_livingArea, pro_livingArea, 0.0)!!
  }

  /**
   * When both addresses are null, Kotlin's toString on the null result gives the text "null".
   */
  fun getLocationAsString(): String {
    return ObjectUtils.firstNonNull(user_unparsedAddress, pro_unparsedAddress).toString()
  }

  fun getMapCoordinates(): MapCoordinates {
    return MapCoordinates.check(ObjectUtils.firstNonNull(user_mapCoordinates, pro_mapCoordinates))
  }

  fun getNeighborhoodName(): String? {
    return ObjectUtils.firstNonNull(user_neighborhoodName, pro_neighborhoodName)
  }

  fun getAdDate(): String? {
    return ObjectUtils.firstNonNull(user_adDate, pro_adDate)
  }

  fun getLastModified(): String? {
    return ObjectUtils.firstNonNull(user_lastModified, pro_lastModified)
  }

  fun getRepresentantId(): String? {
    return ObjectUtils.firstNonNull(user_representantId, pro_representantId)
  }

  fun getAgreement(): Int {
    return ObjectUtils.firstNonNull(user_agreement, pro_agreement, 0)!!
  }

  /**
   * Only the resolved ids are compared, so listings with equal ids are equal even when every other
   * field differs, and two listings with no id at all are equal too.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is Property) {
      return false
    }
    return com.google.common.base.Objects.equal(getId(), other.getId())
  }

  /**
   * Hashes the same resolved id that equals compares, which keeps the equals/hashCode contract for
   * hash-based collections.
   */
  override fun hashCode(): Int {
    return com.google.common.base.Objects.hashCode(getId())
  }

  companion object {
    const val EXCLUSIVE = 0x01

    /**
     * Sets the id in both the user_ and pro_ fields, so getId returns it either way. The
     * placeholder equals any fully loaded listing with that id, while its other getters fall back
     * to their defaults.
     */
    fun create(id: String?): Property {
      val ret = Property(true)
      ret.user_id = id
      ret.pro_id = id

      return ret
    }

    // map a type value to a type name
    private val TYPE_NAME_MAP: BiMap<Int, String> = ImmutableBiMap.builder<Int, String>()
        .put(0xFF, "Any")
        .put(0x01, "Townhouse")
        .put(0x02, "House")
        .put(0x04, "Condominium")
        .put(0x08, "Apartment")
        .put(0x10, "Shophouse")
        .put(0x20, "Office")
        .build()
  }
}
// end Property
