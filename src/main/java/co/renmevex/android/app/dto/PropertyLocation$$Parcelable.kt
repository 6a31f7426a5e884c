/*
 * Writes a PropertyLocation into an Android Parcel and rebuilds it through Parceler. An
 * IdentityCollection lets an instance that appears twice be written once and then referred to by
 * its integer key. writeToParcel and CREATOR pass the work to the static write and read, and each
 * call starts with a new collection. write and read also call MapCoordinates$$Parcelable for the
 * nested coordinates, sharing the same collection. Fields are read and set by name through
 * InjectionUtil, so both sides must keep the same four-field order and match PropertyLocation's
 * field names.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `PropertyLocation$$Parcelable`(location: PropertyLocation?) : Parcelable, ParcelWrapper<PropertyLocation> {

    private var propertyLocation: PropertyLocation? = location

    override fun writeToParcel(parcel: Parcel, i: Int) {
        write(propertyLocation, parcel, i, IdentityCollection())
    }

    override fun getParcel(): PropertyLocation? {
        return propertyLocation
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`PropertyLocation$$Parcelable`> = object : Parcelable.Creator<`PropertyLocation$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `PropertyLocation$$Parcelable` {
                // Each top-level read gets its own IdentityCollection, just as writeToParcel
                // starts a new one.
                return `PropertyLocation$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(i: Int): Array<`PropertyLocation$$Parcelable`?> {
                return arrayOfNulls(i)
            }
        }

        @JvmStatic
        fun write(location: PropertyLocation?, parcel: Parcel, i: Int, collection: IdentityCollection) {
            // A key other than -1 means this instance was already written in this pass, so only
            // its key is written.
            val key = collection.getKey(location)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                // The new key is written before the fields. The object is registered before its
                // nested coordinates are written, so a later reference to the same object resolves
                // to this key.
                parcel.writeInt(collection.put(location))
                // The order is user address, pro address, user coordinates, then pro coordinates;
                // read takes the values in the same order.
                parcel.writeString(InjectionUtil.getField<String>(String::class.java, PropertyLocation::class.java, location, "user_unparsedAddress"))
                parcel.writeString(InjectionUtil.getField<String>(String::class.java, PropertyLocation::class.java, location, "pro_unparsedAddress"))
                `MapCoordinates$$Parcelable`.write(InjectionUtil.getField<MapCoordinates>(MapCoordinates::class.java, PropertyLocation::class.java, location, "user_mapCoordinates"), parcel, i, collection)
                `MapCoordinates$$Parcelable`.write(InjectionUtil.getField<MapCoordinates>(MapCoordinates::class.java, PropertyLocation::class.java, location, "pro_mapCoordinates"), parcel, i, collection)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, objectIdentityCollection: IdentityCollection): PropertyLocation? {
            // The leading int is either a back-reference to an object that was already rebuilt or
            // the key of a new one.
            val key = parcel.readInt()
            if (objectIdentityCollection.containsKey(key)) {
                // A reserved key belongs to an object that is still being built. Parceler treats
                // reaching it again as an instance loop and throws ParcelerRuntimeException.
                if (objectIdentityCollection.isReserved(key)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return objectIdentityCollection.get<Any>(key) as PropertyLocation?
                }
            } else {
                // A slot is reserved and filled with the empty object before any nested read. This
                // matches the writer, which registers this object before writing its coordinates.
                val reservation = objectIdentityCollection.reserve()
                val location = PropertyLocation()
                objectIdentityCollection.put(reservation, location)
                InjectionUtil.setField(PropertyLocation::class.java, location, "user_unparsedAddress", parcel.readString())
                InjectionUtil.setField(PropertyLocation::class.java, location, "pro_unparsedAddress", parcel.readString())
                InjectionUtil.setField(PropertyLocation::class.java, location, "user_mapCoordinates", `MapCoordinates$$Parcelable`.read(parcel, objectIdentityCollection))
                InjectionUtil.setField(PropertyLocation::class.java, location, "pro_mapCoordinates", `MapCoordinates$$Parcelable`.read(parcel, objectIdentityCollection))
                // The object is stored under the key read from the parcel, so later
                // back-references to that key return this same instance.
                objectIdentityCollection.put(key, location)
                return location
            }
        }
    }
}
