/*
 * Flattens a Neighborhood into an Android Parcel and rebuilds it, following the Parceler library's
 * wrapper contract. The wrapper holds one instance, and writeToParcel and CREATOR hand the work to
 * the companion's write and read. Each of those starts with a fresh IdentityCollection that
 * records every object already handled in that parcel. Fields are moved by reflection through
 * InjectionUtil, looked up by name, so renaming a Neighborhood property breaks them at run time.
 * write and read must keep the same field order, and both pass the shared collection on to
 * Image$$Parcelable for nested images.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `Neighborhood$$Parcelable` : Parcelable, ParcelWrapper<Neighborhood> {
    private val neighborhood: Neighborhood?

    constructor(neighborhood: Neighborhood?) {
        this.neighborhood = neighborhood
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // Because each call gets a new IdentityCollection, shared-reference tracking covers this
        // one parcel only. The flags are forwarded to the nested Image writes.
        write(neighborhood, parcel, i, IdentityCollection())
    }

    override fun getParcel(): Neighborhood? {
        return neighborhood
    }

    override fun describeContents(): Int {
        // 0 declares that the flattened data holds no special contents such as file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`Neighborhood$$Parcelable`> = object : Parcelable.Creator<`Neighborhood$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `Neighborhood$$Parcelable` {
                // Mirrors writeToParcel: one fresh collection serves the whole rebuild, so
                // references shared inside this parcel come back as a single object.
                return `Neighborhood$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(i: Int): Array<`Neighborhood$$Parcelable`?> {
                return arrayOfNulls(i)
            }
        }

        @JvmStatic
        fun write(neighborhood: Neighborhood?, parcel: Parcel, flags: Int, set: IdentityCollection) {
            // This is an identity lookup, and -1 means the object has not yet been written to this
            // parcel. For example, a Neighborhood reached twice is written in full once, as its
            // new key plus its fields. The second time only the bare key is written.
            val key = set.getKey(neighborhood)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                parcel.writeInt(set.put(neighborhood))
                // From here on, each value's position in the parcel is its only label. read
                // consumes the values in exactly this sequence, so adding, removing or reordering
                // a line here needs the matching change in read.
                parcel.writeString(InjectionUtil.getField(String::class.java, Neighborhood::class.java, neighborhood, "pro_shortDescription"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Neighborhood::class.java, neighborhood, "user_seoName"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Neighborhood::class.java, neighborhood, "pro_seoName"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Neighborhood::class.java, neighborhood, "pro_id"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Neighborhood::class.java, neighborhood, "user_id"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Neighborhood::class.java, neighborhood, "user_title"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Neighborhood::class.java, neighborhood, "pro_thumbnailUrl"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Neighborhood::class.java, neighborhood, "user_shortDescription"))
                parcel.writeString(InjectionUtil.getField(String::class.java, Neighborhood::class.java, neighborhood, "pro_title"))
                // Lists are encoded as -1 for a null list, or otherwise as the size followed by
                // each image. For example, two images give 2 and then both Image records. Images
                // use the same collection, so an image shared between pro_images and user_images
                // is written in full only once.
                if (InjectionUtil.getField(InjectionUtil.GenericType<List<Image>>(), Neighborhood::class.java, neighborhood, "pro_images") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(InjectionUtil.getField(InjectionUtil.GenericType<List<Image>>(), Neighborhood::class.java, neighborhood, "pro_images").size)
                    for (value in InjectionUtil.getField(InjectionUtil.GenericType<List<Image>>(), Neighborhood::class.java, neighborhood, "pro_images")) {
                        `Image$$Parcelable`.write(value, parcel, flags, set)
                    }
                }
                parcel.writeString(InjectionUtil.getField(String::class.java, Neighborhood::class.java, neighborhood, "user_thumbnailUrl"))
                if (InjectionUtil.getField(InjectionUtil.GenericType<List<Image>>(), Neighborhood::class.java, neighborhood, "user_images") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(InjectionUtil.getField(InjectionUtil.GenericType<List<Image>>(), Neighborhood::class.java, neighborhood, "user_images").size)
                    for (value in InjectionUtil.getField(InjectionUtil.GenericType<List<Image>>(), Neighborhood::class.java, neighborhood, "user_images")) {
                        `Image$$Parcelable`.write(value, parcel, flags, set)
                    }
                }
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, set: IdentityCollection): Neighborhood? {
            val key = parcel.readInt()
            if (set.containsKey(key)) {
                if (set.isReserved(key)) {
                    // A reserved but still unfilled slot means the object was requested while it
                    // was still being built. That cannot be resolved, so reading stops.
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                // This is a back-reference: the instance already built for this key is returned,
                // not a copy.
                return set.get(key) as Neighborhood?
            } else {
                val neighborhood = Neighborhood()
                val id = set.reserve()
                // The empty object is registered before its fields are read, so nested Image reads
                // that point back to it get this same instance.
                set.put(id, neighborhood)
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "pro_shortDescription", parcel.readString())
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "user_seoName", parcel.readString())
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "pro_seoName", parcel.readString())
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "pro_id", parcel.readString())
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "user_id", parcel.readString())
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "user_title", parcel.readString())
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "pro_thumbnailUrl", parcel.readString())
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "user_shortDescription", parcel.readString())
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "pro_title", parcel.readString())
                // A negative size, as written for a null list, leaves the field null. Otherwise
                // exactly that many Image records follow.
                val proImagesSize = parcel.readInt()
                var proImages: ArrayList<Image?>? = null
                if (proImagesSize < 0) {
                    proImages = null
                } else {
                    proImages = ArrayList(proImagesSize)
                    var i = 0
                    while (i < proImagesSize) {
                        proImages.add(`Image$$Parcelable`.read(parcel, set))
                        i++
                    }
                }
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "pro_images", proImages)
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "user_thumbnailUrl", parcel.readString())
                val userImagesSize = parcel.readInt()
                var userImages: ArrayList<Image?>? = null
                if (userImagesSize >= 0) {
                    userImages = ArrayList(userImagesSize)
                    var i = 0
                    while (i < userImagesSize) {
                        userImages.add(`Image$$Parcelable`.read(parcel, set))
                        i++
                    }
                }
                InjectionUtil.setField(Neighborhood::class.java, neighborhood, "user_images", userImages)
                // Also stores the object under the key read from the parcel, so later
                // back-references that carry that key resolve to it.
                set.put(key, neighborhood)
                return neighborhood
            }
        }
    }
}
