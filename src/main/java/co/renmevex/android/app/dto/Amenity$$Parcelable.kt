/*
 * Lets an Amenity travel in an Android Parcel, writing and reading its four string fields by
 * reflection through Parceler's InjectionUtil. write and read each take an IdentityCollection that
 * numbers instances, so an object already seen is written as its index alone and read back as the
 * same instance. The four strings must be read in the order they were written: pro_id, user_id,
 * user_name, pro_name.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `Amenity$$Parcelable`
    constructor(private var amenity: Amenity?): ParcelWrapper<Amenity>, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each call starts a new IdentityCollection, so identity is tracked only within this one
        // parcel write.
        write(this.amenity, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`Amenity$$Parcelable`> = object : Parcelable.Creator<`Amenity$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `Amenity$$Parcelable` {
                return `Amenity$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`Amenity$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(amenity: Amenity?, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            // getKey returns -1 for an unrecorded instance; a recorded one is written as its index
            // alone, without its fields.
            val key = identityMap.getKey(amenity)
            if (key != -1) {
                dest.writeInt(key)
                return
            }

            val idx = identityMap.put(amenity)
            dest.writeInt(idx)

            dest.writeString(InjectionUtil.getField(String::class.java, Amenity::class.java, amenity, "pro_id"))

            dest.writeString(InjectionUtil.getField(String::class.java, Amenity::class.java, amenity, "user_id"))

            dest.writeString(InjectionUtil.getField(String::class.java, Amenity::class.java, amenity, "user_name"))

            dest.writeString(InjectionUtil.getField(String::class.java, Amenity::class.java, amenity, "pro_name"))
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): Amenity {
            val cacheIdx = source.readInt()
            if (identityMap.containsKey(cacheIdx)) {
                // A reserved index means that instance is still being built, which the exception
                // reports as an instance loop.
                if (identityMap.isReserved(cacheIdx)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<Amenity>(cacheIdx)
            }

            // The slot is reserved and filled before the fields are read, so a later reference to
            // this index resolves to this instance.
            val idx = identityMap.reserve()
            val instance = Amenity()
            identityMap.put(idx, instance)

            InjectionUtil.setField(Amenity::class.java, instance, "pro_id", source.readString())

            InjectionUtil.setField(Amenity::class.java, instance, "user_id", source.readString())

            InjectionUtil.setField(Amenity::class.java, instance, "user_name", source.readString())

            InjectionUtil.setField(Amenity::class.java, instance, "pro_name", source.readString())
            identityMap.put(cacheIdx, instance)
            return instance
        }
    }

    override fun getParcel(): Amenity? {
        return this.amenity
    }
}
