/*
 * Wraps a PropertyDetail so it can travel through an Android Parcel, flattening its fields by
 * reflection into a fixed-order stream and rebuilding an object with the same field values from
 * it. writeToParcel and CREATOR each start with a fresh org.parceler IdentityCollection and hand
 * off to the static write and read, which hold all of the encoding logic. write emits an identity
 * key and, the first time an instance is seen, each field in turn. Nested values such as prices,
 * locations, amenities and images go to their own $$Parcelable writers, which get the same parcel
 * and collection. read consumes the stream in exactly the same order, so adding, removing or
 * reordering a field means changing both methods identically.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable
import org.parceler.ParcelWrapper

/**
 * The wrapped instance may be null. It is stored as given and only read, never changed, by this
 * class.
 */
class `PropertyDetail$$Parcelable`(private val propertyDetail: PropertyDetail?) : Parcelable, ParcelWrapper<PropertyDetail> {
    /**
     * Returns the object passed to the constructor, which is also the object rebuilt by
     * createFromParcel when this wrapper came from a parcel. It can be null.
     */
    override fun getParcel(): PropertyDetail? {
        return propertyDetail
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A new IdentityCollection per call means repeated instances are only tracked within this
        // one top-level write. Two separate writeToParcel calls each serialize the object in full.
        write(propertyDetail, dest, flags, org.parceler.IdentityCollection())
    }

    override fun describeContents(): Int {
        // Zero declares that the flattened data holds no file descriptors. The stream contains
        // only the ints, doubles and strings that write() and the nested writers put into it.
        return 0
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<`PropertyDetail$$Parcelable`> = object : Parcelable.Creator<`PropertyDetail$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `PropertyDetail$$Parcelable` {
                // Like writeToParcel, this starts with an empty identity collection. Keys in the
                // stream are therefore resolved only against instances rebuilt during this same
                // read call.
                return `PropertyDetail$$Parcelable`(read(parcel, org.parceler.IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`PropertyDetail$$Parcelable`?> {
                // Used when the platform reads typed arrays. All slots start null and are filled
                // in afterwards.
                return arrayOfNulls(size)
            }
        }

        // Nullable boxed values are written as -1 when absent, otherwise as 1 followed by the value;
        // lists are written as -1 when absent, otherwise as their size followed by the items.
        @JvmStatic
        fun write(propertyDetail: PropertyDetail?, parcel: Parcel, parcelableFlags: Int, identity: org.parceler.IdentityCollection) {
            // getKey gives -1 for an instance not yet recorded in this collection. Any other value
            // is the key assigned to it earlier in the same write.
            val propertyDetailId = identity.getKey(propertyDetail)
            if (propertyDetailId != -1) {
                // For a repeated instance, only its key is written, with no fields after it.
                // read() turns that key back into the already rebuilt object, so an object shared
                // on this side stays shared, and a path leading back here does not recurse again.
                parcel.writeInt(propertyDetailId)
            } else {
                // The instance is recorded before its fields are written. If a nested value leads
                // back to this same PropertyDetail, getKey then finds it and only the key is
                // written, instead of this branch being entered again.
                val id = identity.put(propertyDetail)
                // The key is always the first int of the record. read() reads it before anything
                // else to choose between a back-reference and a full record.
                parcel.writeInt(id)
                // Fields are fetched by their name as a string. Renaming a field in PropertyDetail
                // breaks this lookup at run time, not at compile time. The boxed Int type lets a
                // null value be detected and encoded.
                val user_floorParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_floor")
                // Example: user_floor = null writes the single int -1, while user_floor = 7 writes
                // 1 and then 7, two ints in all. read() matches this by reading the flag first and
                // a second int only when the flag is not negative.
                if (user_floorParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    // The value written here comes from a second getField call on the same field,
                    // not from the helper just tested. The flag and the value agree only as long
                    // as the field is not changed between the two reads.
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_floor").toInt())
                }

                val user_ownershipTypeParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_ownershipType")
                if (user_ownershipTypeParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_ownershipType").toInt())
                }

                // Strings carry no separate presence flag. Parcel.writeString encodes a null
                // string itself, and readString returns it as null.
                val user_adDateParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "user_adDate")
                parcel.writeString(user_adDateParcelableHelper)

                val user_agreementParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_agreement")
                if (user_agreementParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_agreement").toInt())
                }

                val pro_projectParcelableHelper = org.parceler.InjectionUtil.getField<ProjectDetail>(ProjectDetail::class.java, PropertyDetail::class.java, propertyDetail, "pro_project")
                // The nested writer gets the same parcel, flags and identity collection, so its
                // whole output is placed inline here, before pro_floor. read() must call
                // ProjectDetail$$Parcelable.read at exactly the same position.
                `ProjectDetail$$Parcelable`.write(pro_projectParcelableHelper, parcel, parcelableFlags, identity)

                val pro_floorParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_floor")
                if (pro_floorParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_floor").toInt())
                }

                val pro_pricePerSqmParcelableHelper = org.parceler.InjectionUtil.getField<Price>(Price::class.java, PropertyDetail::class.java, propertyDetail, "pro_pricePerSqm")
                // No null check is made before this call. The Price value is handed over as
                // fetched, possibly null, and how it is encoded is up to the Price writer.
                `Price$$Parcelable`.write(pro_pricePerSqmParcelableHelper, parcel, parcelableFlags, identity)

                // Doubles use the same -1 / 1 flag as the Int fields, but the value goes through
                // writeDouble. read() must pair this flag with readDouble for user_livingArea and
                // pro_livingArea; reading the value as an int would shift every later field.
                val user_livingAreaParcelableHelper = org.parceler.InjectionUtil.getField<Double>(Double::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_livingArea")
                if (user_livingAreaParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(org.parceler.InjectionUtil.getField<Double>(Double::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_livingArea").toDouble())
                }

                val pro_sharingUrlParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "pro_sharingUrl")
                parcel.writeString(pro_sharingUrlParcelableHelper)

                val pro_sinkingFundParcelableHelper = org.parceler.InjectionUtil.getField<Price>(Price::class.java, PropertyDetail::class.java, propertyDetail, "pro_sinkingFund")
                `Price$$Parcelable`.write(pro_sinkingFundParcelableHelper, parcel, parcelableFlags, identity)

                // Every nullable Int field uses the same two-form layout: -1 alone, or 1 followed
                // by the value. A stored value of -1 is safe because the flag, not the value,
                // decides nullness.
                val user_typeParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_type")
                if (user_typeParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_type").toInt())
                }

                val pro_externalPropertyIdParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "pro_externalPropertyId")
                parcel.writeString(pro_externalPropertyIdParcelableHelper)

                val pro_adDateParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "pro_adDate")
                parcel.writeString(pro_adDateParcelableHelper)

                val pro_locationParcelableHelper = org.parceler.InjectionUtil.getField<PropertyLocation>(PropertyLocation::class.java, PropertyDetail::class.java, propertyDetail, "pro_location")
                `PropertyLocation$$Parcelable`.write(pro_locationParcelableHelper, parcel, parcelableFlags, identity)

                val user_amenitiesParcelableHelper = org.parceler.InjectionUtil.getField<List<Amenity>>(org.parceler.InjectionUtil.GenericType<List<Amenity>>(), PropertyDetail::class.java, propertyDetail, "user_amenities")
                // For lists, the flag and the length share one int. -1 means the list is absent,
                // while 0 means an empty list with no items after it, so read() can keep null and
                // empty apart by testing count < 0.
                if (user_amenitiesParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    // Example: a list of two amenities writes the int 2, followed by two complete
                    // Amenity records. read() creates an ArrayList of capacity 2 and calls the
                    // Amenity reader twice.
                    parcel.writeInt(org.parceler.InjectionUtil.getField<List<Amenity>>(org.parceler.InjectionUtil.GenericType<List<Amenity>>(), PropertyDetail::class.java, propertyDetail, "user_amenities").size)
                    for (user_amenitiesItem in org.parceler.InjectionUtil.getField<List<Amenity>>(org.parceler.InjectionUtil.GenericType<List<Amenity>>(), PropertyDetail::class.java, propertyDetail, "user_amenities"))
                        // Items are written in list order, each with the shared identity
                        // collection. read() adds them back in that same order.
                        `Amenity$$Parcelable`.write(user_amenitiesItem, parcel, parcelableFlags, identity)
                }

                val pro_bedroomsParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_bedrooms")
                if (pro_bedroomsParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_bedrooms").toInt())
                }

                val pro_categoryParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_category")
                if (pro_categoryParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_category").toInt())
                }

                val user_bedroomsParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_bedrooms")
                if (user_bedroomsParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_bedrooms").toInt())
                }

                val user_pricePerSqmParcelableHelper = org.parceler.InjectionUtil.getField<Price>(Price::class.java, PropertyDetail::class.java, propertyDetail, "user_pricePerSqm")
                `Price$$Parcelable`.write(user_pricePerSqmParcelableHelper, parcel, parcelableFlags, identity)

                val pro_livingAreaParcelableHelper = org.parceler.InjectionUtil.getField<Double>(Double::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_livingArea")
                if (pro_livingAreaParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(org.parceler.InjectionUtil.getField<Double>(Double::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_livingArea").toDouble())
                }

                val user_rentPriceParcelableHelper = org.parceler.InjectionUtil.getField<Price>(Price::class.java, PropertyDetail::class.java, propertyDetail, "user_rentPrice")
                `Price$$Parcelable`.write(user_rentPriceParcelableHelper, parcel, parcelableFlags, identity)

                val pro_amenitiesParcelableHelper = org.parceler.InjectionUtil.getField<List<Amenity>>(org.parceler.InjectionUtil.GenericType<List<Amenity>>(), PropertyDetail::class.java, propertyDetail, "pro_amenities")
                if (pro_amenitiesParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(org.parceler.InjectionUtil.getField<List<Amenity>>(org.parceler.InjectionUtil.GenericType<List<Amenity>>(), PropertyDetail::class.java, propertyDetail, "pro_amenities").size)
                    for (pro_amenitiesItem in org.parceler.InjectionUtil.getField<List<Amenity>>(org.parceler.InjectionUtil.GenericType<List<Amenity>>(), PropertyDetail::class.java, propertyDetail, "pro_amenities"))
                        `Amenity$$Parcelable`.write(pro_amenitiesItem, parcel, parcelableFlags, identity)
                }

                // The user_ and pro_ forms of a field sit at unrelated positions in the stream,
                // not side by side. The order is fixed only by the sequence of blocks in this
                // method, which read() repeats one for one.
                val pro_salePriceParcelableHelper = org.parceler.InjectionUtil.getField<Price>(Price::class.java, PropertyDetail::class.java, propertyDetail, "pro_salePrice")
                `Price$$Parcelable`.write(pro_salePriceParcelableHelper, parcel, parcelableFlags, identity)

                val user_sinkingFundParcelableHelper = org.parceler.InjectionUtil.getField<Price>(Price::class.java, PropertyDetail::class.java, propertyDetail, "user_sinkingFund")
                `Price$$Parcelable`.write(user_sinkingFundParcelableHelper, parcel, parcelableFlags, identity)

                val pro_representantParcelableHelper = org.parceler.InjectionUtil.getField<Representant>(Representant::class.java, PropertyDetail::class.java, propertyDetail, "pro_representant")
                // Representant values are written whole at this point by their own writer, using
                // the same identity collection as everything else in this call.
                `Representant$$Parcelable`.write(pro_representantParcelableHelper, parcel, parcelableFlags, identity)

                val user_idParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "user_id")
                parcel.writeString(user_idParcelableHelper)

                val pro_ownershipTypeParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_ownershipType")
                if (pro_ownershipTypeParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_ownershipType").toInt())
                }

                val user_titleParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "user_title")
                parcel.writeString(user_titleParcelableHelper)

                val user_descriptionParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "user_description")
                parcel.writeString(user_descriptionParcelableHelper)

                val user_salePriceParcelableHelper = org.parceler.InjectionUtil.getField<Price>(Price::class.java, PropertyDetail::class.java, propertyDetail, "user_salePrice")
                `Price$$Parcelable`.write(user_salePriceParcelableHelper, parcel, parcelableFlags, identity)

                val user_bathroomsParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_bathrooms")
                if (user_bathroomsParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_bathrooms").toInt())
                }

                val pro_commonFeeParcelableHelper = org.parceler.InjectionUtil.getField<Price>(Price::class.java, PropertyDetail::class.java, propertyDetail, "pro_commonFee")
                `Price$$Parcelable`.write(pro_commonFeeParcelableHelper, parcel, parcelableFlags, identity)

                val user_sharingUrlParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "user_sharingUrl")
                parcel.writeString(user_sharingUrlParcelableHelper)

                val user_parkingLotsParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_parkingLots")
                if (user_parkingLotsParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_parkingLots").toInt())
                }

                // Image lists use the same count-then-items layout as the amenity lists, with the
                // Image writer called for each element in order.
                val pro_imagesParcelableHelper = org.parceler.InjectionUtil.getField<List<Image>>(org.parceler.InjectionUtil.GenericType<List<Image>>(), PropertyDetail::class.java, propertyDetail, "pro_images")
                if (pro_imagesParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(org.parceler.InjectionUtil.getField<List<Image>>(org.parceler.InjectionUtil.GenericType<List<Image>>(), PropertyDetail::class.java, propertyDetail, "pro_images").size)
                    for (pro_imagesItem in org.parceler.InjectionUtil.getField<List<Image>>(org.parceler.InjectionUtil.GenericType<List<Image>>(), PropertyDetail::class.java, propertyDetail, "pro_images"))
                        `Image$$Parcelable`.write(pro_imagesItem, parcel, parcelableFlags, identity)
                }

                val user_neighborhoodParcelableHelper = org.parceler.InjectionUtil.getField<Neighborhood>(Neighborhood::class.java, PropertyDetail::class.java, propertyDetail, "user_neighborhood")
                // Neighborhood and PropertyState values are written the same way as the other
                // nested types: inline, at a fixed position, with the shared collection.
                `Neighborhood$$Parcelable`.write(user_neighborhoodParcelableHelper, parcel, parcelableFlags, identity)

                val user_propertyStateParcelableHelper = org.parceler.InjectionUtil.getField<PropertyState>(PropertyState::class.java, PropertyDetail::class.java, propertyDetail, "user_propertyState")
                `PropertyState$$Parcelable`.write(user_propertyStateParcelableHelper, parcel, parcelableFlags, identity)

                val pro_descriptionParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "pro_description")
                parcel.writeString(pro_descriptionParcelableHelper)

                val user_externalPropertyIdParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "user_externalPropertyId")
                parcel.writeString(user_externalPropertyIdParcelableHelper)

                val user_projectParcelableHelper = org.parceler.InjectionUtil.getField<ProjectDetail>(ProjectDetail::class.java, PropertyDetail::class.java, propertyDetail, "user_project")
                `ProjectDetail$$Parcelable`.write(user_projectParcelableHelper, parcel, parcelableFlags, identity)

                val pro_rentPriceParcelableHelper = org.parceler.InjectionUtil.getField<Price>(Price::class.java, PropertyDetail::class.java, propertyDetail, "pro_rentPrice")
                `Price$$Parcelable`.write(pro_rentPriceParcelableHelper, parcel, parcelableFlags, identity)

                val user_representantParcelableHelper = org.parceler.InjectionUtil.getField<Representant>(Representant::class.java, PropertyDetail::class.java, propertyDetail, "user_representant")
                `Representant$$Parcelable`.write(user_representantParcelableHelper, parcel, parcelableFlags, identity)

                val pro_propertyStateParcelableHelper = org.parceler.InjectionUtil.getField<PropertyState>(PropertyState::class.java, PropertyDetail::class.java, propertyDetail, "pro_propertyState")
                `PropertyState$$Parcelable`.write(pro_propertyStateParcelableHelper, parcel, parcelableFlags, identity)

                val pro_parkingLotsParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_parkingLots")
                if (pro_parkingLotsParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_parkingLots").toInt())
                }

                val pro_neighborhoodParcelableHelper = org.parceler.InjectionUtil.getField<Neighborhood>(Neighborhood::class.java, PropertyDetail::class.java, propertyDetail, "pro_neighborhood")
                `Neighborhood$$Parcelable`.write(pro_neighborhoodParcelableHelper, parcel, parcelableFlags, identity)

                val pro_typeParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_type")
                if (pro_typeParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_type").toInt())
                }

                val pro_bathroomsParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_bathrooms")
                if (pro_bathroomsParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_bathrooms").toInt())
                }

                val user_categoryParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_category")
                if (user_categoryParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "user_category").toInt())
                }

                val pro_idParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "pro_id")
                // The id fields are ordinary strings in this stream. They have nothing to do with
                // the identity key written at the start of the record.
                parcel.writeString(pro_idParcelableHelper)

                val pro_agreementParcelableHelper = org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_agreement")
                if (pro_agreementParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(org.parceler.InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyDetail::class.java, propertyDetail, "pro_agreement").toInt())
                }

                val user_locationParcelableHelper = org.parceler.InjectionUtil.getField<PropertyLocation>(PropertyLocation::class.java, PropertyDetail::class.java, propertyDetail, "user_location")
                // user_location is written here, far from pro_location near the start of the
                // record. read() keeps the same split.
                `PropertyLocation$$Parcelable`.write(user_locationParcelableHelper, parcel, parcelableFlags, identity)

                val pro_titleParcelableHelper = org.parceler.InjectionUtil.getField<String>(String::class.java, PropertyDetail::class.java, propertyDetail, "pro_title")
                parcel.writeString(pro_titleParcelableHelper)

                // A list of zero images writes just the int 0, so the reader loop does not run and
                // nothing else is consumed for this field.
                val user_imagesParcelableHelper = org.parceler.InjectionUtil.getField<List<Image>>(org.parceler.InjectionUtil.GenericType<List<Image>>(), PropertyDetail::class.java, propertyDetail, "user_images")
                if (user_imagesParcelableHelper == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(org.parceler.InjectionUtil.getField<List<Image>>(org.parceler.InjectionUtil.GenericType<List<Image>>(), PropertyDetail::class.java, propertyDetail, "user_images").size)
                    for (user_imagesItem in org.parceler.InjectionUtil.getField<List<Image>>(org.parceler.InjectionUtil.GenericType<List<Image>>(), PropertyDetail::class.java, propertyDetail, "user_images"))
                        `Image$$Parcelable`.write(user_imagesItem, parcel, parcelableFlags, identity)
                }

                val user_commonFeeParcelableHelper = org.parceler.InjectionUtil.getField<Price>(Price::class.java, PropertyDetail::class.java, propertyDetail, "user_commonFee")
                // user_commonFee is the last field written, and read() also ends with it. Nothing
                // follows the nested Price output, so a caller can append further data to the
                // parcel after this returns.
                `Price$$Parcelable`.write(user_commonFeeParcelableHelper, parcel, parcelableFlags, identity)
            }
        }

        // Fields are read back in the same order write() emits them.
        @JvmStatic
        fun read(parcel: Parcel, identity: org.parceler.IdentityCollection): PropertyDetail? {
            // Stays null until the key check passes. A back-reference returns before any object is
            // built.
            var propertyDetail: PropertyDetail? = null
            // This is the identity key that write() put first, whether or not a full record
            // follows it.
            val propertyDetailId = parcel.readInt()
            // A known key means write() emitted only the key at this point. No field data follows,
            // and the instance recorded earlier in this read is used.
            if (identity.containsKey(propertyDetailId)) {
                // When the known key is only reserved, there is no finished object to return, so
                // reading stops with ParcelerRuntimeException instead.
                if (identity.isReserved(propertyDetailId)) {
                    throw org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                // Returns the same instance rebuilt earlier in this read, so references that were
                // shared before writing are shared again after reading.
                return identity.get(propertyDetailId) as PropertyDetail?
            }

            // The slot is reserved and filled before any field is read. This registers the object
            // early, so a nested record that refers back to it can be resolved while its fields
            // are still being set.
            val reservation = identity.reserve()
            // This needs a no-argument constructor. Every restored value is then injected with
            // setField, so no setters run for these fields.
            propertyDetail = PropertyDetail()
            identity.put(reservation, propertyDetail)
            // The condition is evaluated first. A negative flag gives null without a second read;
            // otherwise the next int is the value. This matches the one- or two-int layout write()
            // uses for user_floor.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_floor", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_ownershipType", if (parcel.readInt() < 0) null else parcel.readInt())
            // No flag is read here, because readString already returns null for a string written
            // as null.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_adDate", parcel.readString())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_agreement", if (parcel.readInt() < 0) null else parcel.readInt())
            // The ProjectDetail reader consumes exactly what its writer put at this position. It
            // gets the same identity collection, so keys met inside it resolve against instances
            // rebuilt earlier in this call.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_project", `ProjectDetail$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_floor", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_pricePerSqm", `Price$$Parcelable`.read(parcel, identity))
            // The flag is read as an int but the value as a double, mirroring the writeDouble in
            // write(). pro_livingArea below follows the same pattern.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_livingArea", if (parcel.readInt() < 0) null else parcel.readDouble())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_sharingUrl", parcel.readString())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_sinkingFund", `Price$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_type", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_externalPropertyId", parcel.readString())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_adDate", parcel.readString())
            // pro_location is read here, between pro_adDate and user_amenities, because write()
            // puts it at exactly that point.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_location", `PropertyLocation$$Parcelable`.read(parcel, identity))

            // The list is built into a local first and then set on the object in a single setField
            // call.
            val user_amenities: java.util.ArrayList<Amenity>?
            val user_amenitiesCount = parcel.readInt()
            // write() uses -1 for an absent list, but any negative count is treated the same way
            // and gives null rather than an empty list.
            if (user_amenitiesCount < 0) {
                user_amenities = null
            } else {
                // The count from the stream is used as the initial capacity. Example: count 3
                // gives capacity 3, which the loop below fills exactly.
                user_amenities = java.util.ArrayList<Amenity>(user_amenitiesCount)
                // The range 0..count-1 is empty when count is 0, so an empty list is stored as an
                // empty ArrayList. For count 3, the loop runs with i = 0, 1, 2 and calls the
                // Amenity reader three times.
                for (i in 0..user_amenitiesCount - 1) {
                    user_amenities.add(`Amenity$$Parcelable`.read(parcel, identity))
                }
            }
            // The field receives the java.util.ArrayList built above, so the restored list is that
            // mutable type whatever List implementation was written.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_amenities", user_amenities)
            // Three nullable Int fields follow one another here, each consuming its own flag and,
            // when the flag is not negative, a value int.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_bedrooms", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_category", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_bedrooms", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_pricePerSqm", `Price$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_livingArea", if (parcel.readInt() < 0) null else parcel.readDouble())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_rentPrice", `Price$$Parcelable`.read(parcel, identity))

            val pro_amenities: java.util.ArrayList<Amenity>?
            val pro_amenitiesCount = parcel.readInt()
            if (pro_amenitiesCount < 0) {
                pro_amenities = null
            } else {
                // Same count-driven construction as user_amenities, placed after user_rentPrice to
                // match write().
                pro_amenities = java.util.ArrayList<Amenity>(pro_amenitiesCount)
                for (i in 0..pro_amenitiesCount - 1) {
                    pro_amenities.add(`Amenity$$Parcelable`.read(parcel, identity))
                }
            }
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_amenities", pro_amenities)
            // The two Price reads in a row mirror the write order pro_salePrice, then
            // user_sinkingFund. Swapping them would give each field the other's data.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_salePrice", `Price$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_sinkingFund", `Price$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_representant", `Representant$$Parcelable`.read(parcel, identity))
            // user_id is a plain string read, the same kind of value as the other id and title
            // fields.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_id", parcel.readString())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_ownershipType", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_title", parcel.readString())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_description", parcel.readString())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_salePrice", `Price$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_bathrooms", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_commonFee", `Price$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_sharingUrl", parcel.readString())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_parkingLots", if (parcel.readInt() < 0) null else parcel.readInt())

            // Image lists are rebuilt with the same count-then-items logic, calling the Image
            // reader once per element.
            val pro_images: java.util.ArrayList<Image>?
            val pro_imagesCount = parcel.readInt()
            if (pro_imagesCount < 0) {
                pro_images = null
            } else {
                pro_images = java.util.ArrayList<Image>(pro_imagesCount)
                for (i in 0..pro_imagesCount - 1) {
                    pro_images.add(`Image$$Parcelable`.read(parcel, identity))
                }
            }
            // pro_images is set only after all of its items have been read, so the stream position
            // now points at user_neighborhood.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_images", pro_images)
            // These nested readers run in the exact order write() used: user_neighborhood, then
            // user_propertyState.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_neighborhood", `Neighborhood$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_propertyState", `PropertyState$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_description", parcel.readString())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_externalPropertyId", parcel.readString())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_project", `ProjectDetail$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_rentPrice", `Price$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_representant", `Representant$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_propertyState", `PropertyState$$Parcelable`.read(parcel, identity))
            // pro_parkingLots sits between pro_propertyState and pro_neighborhood here, just as in
            // write().
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_parkingLots", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_neighborhood", `Neighborhood$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_type", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_bathrooms", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_category", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_id", parcel.readString())
            // pro_agreement uses the same flag-then-value decoding as the other nullable Int
            // fields.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_agreement", if (parcel.readInt() < 0) null else parcel.readInt())
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_location", `PropertyLocation$$Parcelable`.read(parcel, identity))
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "pro_title", parcel.readString())

            // user_images is the last list in the record; only user_commonFee comes after it.
            val user_images: java.util.ArrayList<Image>?
            val user_imagesCount = parcel.readInt()
            if (user_imagesCount < 0) {
                user_images = null
            } else {
                user_images = java.util.ArrayList<Image>(user_imagesCount)
                // Each call consumes one complete Image record, including any back-reference key
                // that the Image stream starts with.
                for (i in 0..user_imagesCount - 1) {
                    user_images.add(`Image$$Parcelable`.read(parcel, identity))
                }
            }
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_images", user_images)
            // The final field read. After this, the parcel position is just past this
            // PropertyDetail's record, where the caller's next read begins.
            org.parceler.InjectionUtil.setField(PropertyDetail::class.java, propertyDetail, "user_commonFee", `Price$$Parcelable`.read(parcel, identity))
            // The finished object is recorded under the key read from the stream. A later
            // back-reference carrying that key finds it through containsKey and gets this same
            // instance.
            identity.put(propertyDetailId, propertyDetail)
            // Returns the fully populated instance. createFromParcel wraps it in a new
            // PropertyDetail$$Parcelable, and nested readers that call read() use it directly.
            return propertyDetail
        }
    }

}
