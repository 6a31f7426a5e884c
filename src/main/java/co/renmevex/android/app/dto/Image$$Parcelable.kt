/*
 * Lets an Image travel through an Android Parcel by writing and reading its six string fields by
 * name through InjectionUtil. writeToParcel and CREATOR.createFromParcel each start a fresh
 * IdentityCollection and hand it to the companion write or read. That collection numbers each
 * instance, so an object that appears again is written once and afterwards only as its id. read
 * must consume the strings in exactly the order write emits them, because the parcel carries no
 * field names.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `Image$$Parcelable` (private val image: Image) : Parcelable, ParcelWrapper<Image> {
    override fun getParcel(): Image? {
        return image
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        write(image, parcel, i, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmStatic
        fun write(image: Image, parcel: Parcel, i: Int, collection: IdentityCollection) {
            // A key other than -1 means this exact instance was already written through the same
            // collection. Only its id goes out, and read resolves that id back to the same shared
            // object.
            val key = collection.getKey(image)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                val id = collection.put(image)
                parcel.writeInt(id)
                // The field order here (pro_photoUrl, user_title, pro_description, pro_title,
                // user_photoUrl, user_description) is the wire format. Reordering one side without
                // the other silently swaps values on read.
                parcel.writeString(InjectionUtil.getField(String::class.java, Image::class.java, image, "pro_photoUrl"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Image::class.java, image, "user_title"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Image::class.java, image, "pro_description"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Image::class.java, image, "pro_title"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Image::class.java, image, "user_photoUrl"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Image::class.java, image, "user_description"))
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, collection: IdentityCollection): Image {
            val id = parcel.readInt()
            // A known id either points to an instance that was already rebuilt, which is returned
            // shared, or to one still reserved. A reserved id means the object is needed while its
            // own fields are still being read.
            if (collection.containsKey(id)) {
                if (collection.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return collection.get(id) as Image
            } else {
                // The reserved slot is filled with the empty instance before any field is read, so
                // the instance is already in the collection while its fields are read.
                val reservation = collection.reserve()
                val instance = Image()
                collection.put(reservation, instance)
                InjectionUtil.setField(Image::class.java,
                        instance, "pro_photoUrl", parcel.readString())
                InjectionUtil.setField(Image::class.java,
                        instance, "user_title", parcel.readString())
                InjectionUtil.setField(Image::class.java,
                        instance, "pro_description", parcel.readString())
                InjectionUtil.setField(Image::class.java,
                        instance, "pro_title", parcel.readString())
                InjectionUtil.setField(Image::class.java,
                        instance, "user_photoUrl", parcel.readString())
                InjectionUtil.setField(Image::class.java,
                        instance, "user_description", parcel.readString())
                // Registered under the id read from the parcel, so later occurrences of that id
                // return this same instance.
                collection.put(id, instance)
                return instance
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`Image$$Parcelable`> = object : Parcelable.Creator<`Image$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `Image$$Parcelable` {
                return `Image$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(i: Int): Array<`Image$$Parcelable`?> {
                return arrayOfNulls(i)
            }
        }
    }
}
