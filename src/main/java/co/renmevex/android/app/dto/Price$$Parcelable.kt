/*
 * Lets a Price travel inside an Android Parcel by writing and reading its four raw string fields
 * by reflection through Parceler's InjectionUtil. Other wrappers, such as the one for Project,
 * also call the companion write and read. When they do, they pass one shared IdentityCollection,
 * so a Price referenced twice in the same parcel is written once and rebuilt as a single instance.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `Price$$Parcelable`(private val price: Price?) : Parcelable, ParcelWrapper<Price> {

    override fun getParcel(): Price? {
        return price
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each top-level write starts a new IdentityCollection, so identity sharing reaches only
        // as far as this one parcel.
        write(price, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`Price$$Parcelable`> = object : Parcelable.Creator<`Price$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `Price$$Parcelable` {
                return `Price$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`Price$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(price: Price?, parcel: Parcel, flags: Int, collection: IdentityCollection) {
            // getKey gives -1 for an object not yet written. For any other object only its earlier
            // id is written, and read resolves that id back to the instance it already built.
            val id = collection.getKey(price)
            if (id != -1) {
                parcel.writeInt(id)
                return
            }
            // The id goes ahead of the fields so read can look it up before building anything.
            val newId = collection.put(price)
            parcel.writeInt(newId)

            // A Parcel carries no names, so this order (user_value, user_currency, pro_currency,
            // pro_value) must match read exactly, or every value lands in the wrong field.
            parcel.writeString(InjectionUtil.getField(String::class.java, Price::class.java, price, "user_value"))
            parcel.writeString(InjectionUtil.getField(String::class.java, Price::class.java, price, "user_currency"))
            parcel.writeString(InjectionUtil.getField(String::class.java, Price::class.java, price, "pro_currency"))
            parcel.writeString(InjectionUtil.getField(String::class.java, Price::class.java, price, "pro_value"))
        }

        @JvmStatic
        fun read(parcel: Parcel, collection: IdentityCollection): Price? {
            val id = parcel.readInt()
            if (collection.containsKey(id)) {
                if (collection.isReserved(id)) {
                    // An id that is present but still only reserved is treated as a reference
                    // loop, and reading stops with an exception.
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return collection.get(id) as Price?
            }
            // The new instance is registered under a reserved slot before its fields are read, and
            // under the parcel's id only after all four strings are set.
            val key = collection.reserve()
            val price = Price()
            collection.put(key, price)

            InjectionUtil.setField(Price::class.java, price, "user_value", parcel.readString())
            InjectionUtil.setField(Price::class.java, price, "user_currency", parcel.readString())
            InjectionUtil.setField(Price::class.java, price, "pro_currency", parcel.readString())
            InjectionUtil.setField(Price::class.java, price, "pro_value", parcel.readString())

            collection.put(id, price)
            return price
        }
    }
}
