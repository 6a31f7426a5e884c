/*
 * Holds one property record that Gson parses from either of two JSON key styles into paired user_
 * and pro_ fields, and exposes read-only combined properties that merge each pair on every access.
 * Most combined getters pass the user_ value first and the pro_ value second to ObjectUtils. They
 * then normalize the result through StringUtils.emptify, a type's check method, a literal default,
 * or a copy into a new ArrayList. location instead keeps both sides, while typeName and
 * ownershipType translate integer codes through the companion's fixed lookup tables. Nothing is
 * cached, so each read recomputes from the current var fields.
 */
package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.nullvalues.DefMapCoordinates
import co.renmevex.android.app.dto.utils.ObjectUtils
import co.renmevex.android.app.dto.utils.StringUtils
import com.google.common.collect.BiMap
import com.google.common.collect.ImmutableBiMap
import com.google.gson.annotations.SerializedName

// The same property comes with snake_case keys (user_*) or PascalCase keys (pro_*);
// the combined getters below prefer the user_* value over the pro_* one.
data class PropertyDetail constructor(
    @SerializedName("aggregate_id")
    var user_id: String? = null,

    @SerializedName("category")
    var user_category: Int? = null,

    @SerializedName("title")
    var user_title: String? = null,

    @SerializedName("description")
    var user_description: String? = null,

    @SerializedName("state")
    var user_propertyState: PropertyState? = null,

    @SerializedName("external_property_id")
    var user_externalPropertyId: String? = null,

    @SerializedName("images")
    var user_images: List<Image> = emptyList(),

    @SerializedName("price_sale")
    var user_salePrice: Price? = null,

    @SerializedName("price_rent")
    var user_rentPrice: Price? = null,

    @SerializedName("attributes")
    var user_amenities: List<Amenity> = emptyList(),

    @SerializedName("property_location")
    var user_location: PropertyLocation? = null,

    @SerializedName("living_area")
    var user_livingArea: Double? = null,

    @SerializedName("rooms")
    var user_bedrooms: Int? = null,

    @SerializedName("bath_rooms")
    var user_bathrooms: Int? = null,

    @SerializedName("parking_spaces")
    var user_parkingLots: Int? = null,

    @SerializedName("project")
    var user_project: ProjectDetail? = null,

    @SerializedName("neighborhood")
    var user_neighborhood: Neighborhood? = null,

    @SerializedName("type")
    var user_type: Int? = null,

    @SerializedName("representant")
    var user_representant: Representant? = null,

    @SerializedName("url")
    var user_sharingUrl: String? = null,

    @SerializedName("ad_date")
    var user_adDate: String? = null,

    @SerializedName("floor")
    var user_floor: Int? = null,

    @SerializedName("sinking_fund")
    var user_sinkingFund: Price? = null,

    @SerializedName("common_fees")
    var user_commonFee: Price? = null,

    @SerializedName("price_per_sqm")
    var user_pricePerSqm: Price? = null,

    @SerializedName("ownership_type")
    var user_ownershipType: Int? = null,

    @SerializedName("agreement")
    var user_agreement: Int? = null,

    @SerializedName("AggregateId")
    var pro_id: String? = null,

    @SerializedName("Category")
    var pro_category: Int? = null,

    @SerializedName("Title")
    var pro_title: String? = null,

    @SerializedName("Description")
    var pro_description: String? = null,

    @SerializedName("State")
    var pro_propertyState: PropertyState? = null,

    @SerializedName("ExternalPropertyId")
    var pro_externalPropertyId: String? = null,

    @SerializedName("Images")
    var pro_images: List<Image> = emptyList(),

    @SerializedName("PriceSale")
    var pro_salePrice: Price? = null,

    @SerializedName("PriceRent")
    var pro_rentPrice: Price? = null,

    @SerializedName("Attributes")
    var pro_amenities: List<Amenity> = emptyList(),

    @SerializedName("PropertyLocation")
    var pro_location: PropertyLocation? = null,

    @SerializedName("LivingArea")
    var pro_livingArea: Double? = null,

    @SerializedName("Rooms")
    var pro_bedrooms: Int? = null,

    @SerializedName("BathRooms")
    var pro_bathrooms: Int? = null,

    @SerializedName("ParkingSpaces")
    var pro_parkingLots: Int? = null,

    @SerializedName("Project")
    var pro_project: ProjectDetail? = null,

    @SerializedName("Neighborhood")
    var pro_neighborhood: Neighborhood? = null,

    @SerializedName("Type")
    var pro_type: Int? = null,

    @SerializedName("Representant")
    var pro_representant: Representant? = null,

    @SerializedName("Url")
    var pro_sharingUrl: String? = null,

    @SerializedName("AdDate")
    var pro_adDate: String? = null,

    @SerializedName("Floor")
    var pro_floor: Int? = null,

    @SerializedName("SinkingFund")
    var pro_sinkingFund: Price? = null,

    @SerializedName("CommonFees")
    var pro_commonFee: Price? = null,

    @SerializedName("PricePerSqm")
    var pro_pricePerSqm: Price? = null,

    @SerializedName("OwnershipType")
    var pro_ownershipType: Int? = null,

    @SerializedName("Agreement")
    var pro_agreement: Int? = null
) {

    // The chosen id passes through StringUtils.emptify, as do title, description and
    // externalPropertyId, which are declared as non-null String, unlike sharingUrl and adDate.
    val id: String get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_id, pro_id))

    // The trailing 0 is a third candidate, so when both fields are null the category is 0; the !!
    // turns the nullable return into Int and throws only if the call returns null.
    val category: Int get() = ObjectUtils.firstNonNull(user_category, pro_category, 0)!!
    val title: String get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_title, pro_title))
    val description: String get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_description, pro_description))
    // This getter and the Price, ProjectDetail and Neighborhood getters route the chosen value
    // through that type's own check method, which is how they can be declared non-null while
    // representant stays nullable.
    val propertyState: PropertyState get() = PropertyState.check(ObjectUtils.firstNonNull(user_propertyState, pro_propertyState))
    val externalPropertyId: String get() = StringUtils.emptify(ObjectUtils.firstNonNull(user_externalPropertyId, pro_externalPropertyId))
    // A new ArrayList is built on every read, so callers may modify the returned list without
    // changing user_images or pro_images; amenities does the same.
    val images: List<Image> get() = ArrayList(ObjectUtils.firstNonEmpty(user_images, pro_images))
    val salePrice: Price get() = Price.check(ObjectUtils.firstNonNull(user_salePrice, pro_salePrice))
    val rentPrice: Price get() = Price.check(ObjectUtils.firstNonNull(user_rentPrice, pro_rentPrice))
    val amenities: List<Amenity> get() = ArrayList(ObjectUtils.firstNonEmpty(user_amenities, pro_amenities))

    // Unlike the other getters, both sources are copied into one new PropertyLocation through
    // separate user and pro setters, so neither side replaces the other; with neither location
    // set, the result is a bare PropertyLocation().
    val location: PropertyLocation
        get() {

            val propertyLocation = PropertyLocation()

            if (user_location != null) {

                // The !! operators are needed because user_location is a mutable var property,
                // which Kotlin will not smart-cast after the null check.
                if (user_location!!.unparsedAddress != null) {
                    propertyLocation.setUserUnparsedAddress(user_location!!.unparsedAddress!!)
                }

                // Coordinates equal to the value returned by DefMapCoordinates.get() are not
                // copied, so this side's coordinates stay as the PropertyLocation constructor left
                // them.
                if (DefMapCoordinates.get() != user_location!!.mapCoordinates) {
                    propertyLocation.setUserMapCoordinates(user_location!!.mapCoordinates)
                }
            }

            // The pro block always runs after the user block, not only when the user side is
            // absent, so a record with both locations yields both addresses and both coordinate
            // sets.
            if (pro_location != null) {

                if (pro_location!!.unparsedAddress != null) {
                    propertyLocation.setProUnparsedAddress(pro_location!!.unparsedAddress!!)
                }

                if (DefMapCoordinates.get() != pro_location!!.mapCoordinates) {
                    propertyLocation.setProMapCoordinates(pro_location!!.mapCoordinates)
                }
            }

            return propertyLocation
        }

    val livingArea: Double get() = ObjectUtils.firstNonNull(user_livingArea, pro_livingArea, 0.0)!!
    val bedrooms: Int get() = ObjectUtils.firstNonNull(user_bedrooms, pro_bedrooms, 0)!!
    val bathrooms: Int get() = ObjectUtils.firstNonNull(user_bathrooms, pro_bathrooms, 0)!!
    val parkingLots: Int get() = ObjectUtils.firstNonNull(user_parkingLots, pro_parkingLots, 0)!!
    val project: ProjectDetail get() = ProjectDetail.check(ObjectUtils.firstNonNull(user_project, pro_project))
    val neighborhood: Neighborhood get() = Neighborhood.check(ObjectUtils.firstNonNull(user_neighborhood, pro_neighborhood))

    // This defaults to 0 when both codes are null; 0 has no entry in TYPE_NAME_MAP, so typeName is
    // then the empty string.
    val type: Int get() = ObjectUtils.firstNonNull(user_type, pro_type, 0)!!
    // Lookup is by exact key, so for example a code of 3 or 0 finds no entry and the elvis returns
    // an empty string.
    val typeName: String get() = TYPE_NAME_MAP.get(type) ?: ""

    // These three getters have no default and no check, so they return null when both fields are
    // null.
    val representant: Representant? get() = ObjectUtils.firstNonNull(user_representant, pro_representant)
    val sharingUrl: String? get() = ObjectUtils.firstNonNull(user_sharingUrl, pro_sharingUrl)
    val adDate: String? get() = ObjectUtils.firstNonNull(user_adDate, pro_adDate)
    // A floor of 0 is also what a record with neither floor field returns, so this getter cannot
    // tell an explicit 0 from a missing value; agreement behaves the same way.
    val floor: Int get() = ObjectUtils.firstNonNull(user_floor, pro_floor, 0)!!
    val sinkingFund: Price get() = Price.check(ObjectUtils.firstNonNull(user_sinkingFund, pro_sinkingFund))
    val commonFee: Price get() = Price.check(ObjectUtils.firstNonNull(user_commonFee, pro_commonFee))
    val pricePerSqm: Price get() = Price.check(ObjectUtils.firstNonNull(user_pricePerSqm, pro_pricePerSqm))

    val ownershipType: String
        get() {

            // No default candidate is passed here, so value may be null; a null or unlisted code
            // finds no entry and the elvis returns an empty string.
            val value = ObjectUtils.firstNonNull(user_ownershipType, pro_ownershipType)
            return OWNERSHIP_TYPE_NAME_MAP.get(value) ?: ""
        }

    val agreement: Int get() = ObjectUtils.firstNonNull(user_agreement, pro_agreement, 0)!!

    companion object {
        /**
         * ImmutableBiMap's builder rejects duplicate keys and duplicate values when build() runs,
         * so every code and every name here must be unique; a clash throws while the companion
         * initializes. The listed codes other than 255 are single powers of two, and 255 has all
         * eight low bits set.
         */
        private val TYPE_NAME_MAP: BiMap<Int, String> = ImmutableBiMap.builder<Int, String>()
            .put(255, "Any")
            .put(1, "Townhouse")
            .put(2, "House")
            .put(4, "Condominium")
            .put(8, "Apartment")
            .put(16, "Shophouse")
            .put(32, "Office")
            .build()

        /**
         * Code 0 has its own entry with an empty name, so an explicit 0 and a missing code both
         * read as an empty string through ownershipType.
         */
        private val OWNERSHIP_TYPE_NAME_MAP: BiMap<Int, String> = ImmutableBiMap.builder<Int, String>()
            .put(0, "")
            .put(1, "Leasehold")
            .put(2, "Freehold")
            .build()
    }
}
