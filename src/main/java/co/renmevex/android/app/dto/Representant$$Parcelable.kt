/*
 * Wraps a Representant so it can travel through an Android Parcel, copying its twenty-four string
 * properties by reflection through Parceler's InjectionUtil. writeToParcel hands the wrapped
 * instance to the static write, and CREATOR.createFromParcel calls the static read and wraps what
 * it returns. Both sides use an IdentityCollection for the pass that maps instances to integer
 * keys, so an instance already written goes out as its key alone and is read back as the same
 * object. write and read must list the properties in the same order, because the Parcel holds only
 * strings in sequence with no names attached.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `Representant$$Parcelable` : Parcelable, ParcelWrapper<Representant> {

    /**
     * The wrapped instance, returned unchanged by getParcel and serialized by writeToParcel.
     */
    private var representant: Representant

    constructor (representant: Representant) {
        this.representant = representant
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {

        // A new IdentityCollection for each top-level write makes the keys restart for each
        // parcel, matching the new collection that createFromParcel gives to read.
        `Representant$$Parcelable`.write(representant, parcel, i, IdentityCollection())

    }

    override fun getParcel(): Representant {
        return representant
    }

    override fun describeContents(): Int {
        // Zero means none of the content flags apply, since only ints and strings are written.
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`Representant$$Parcelable`> = object : Parcelable.Creator<`Representant$$Parcelable`> {

            override fun createFromParcel(parcel: Parcel): `Representant$$Parcelable` {

                // The !! turns a null result from read into a NullPointerException, so the wrapper
                // never holds a null Representant.
                return `Representant$$Parcelable`(`Representant$$Parcelable`.read(parcel, IdentityCollection())!!)

            }

            override fun newArray(size: Int): Array<`Representant$$Parcelable`?> {

                // Returns an array of the requested size with every slot null, as
                // Parcelable.Creator requires for typed arrays.
                return arrayOfNulls(size)

            }
        }

        /**
         * Writes [Representant] to the specified [Parcel].
         */
        @JvmStatic
        fun write(representant: Representant?, dest: Parcel, flags: Int, identityCollection: IdentityCollection) {

            // getKey returns -1 when this instance has not yet been written in this pass.
            // Otherwise only its key is written, so a second reference to the same Representant
            // costs one int.
            val existingKey = identityCollection.getKey(representant)
            if (existingKey != -1) {
                dest.writeInt(existingKey)
            } else {
                // put assigns a key and records the instance before its properties are written.
                // The int written here is the value that read later tests with containsKey.
                dest.writeInt(identityCollection.put(representant))
                // Each getField reads the named property by reflection. Moving a line here without
                // the matching setField line in read would shift every later string into the wrong
                // property.
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_contactId"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_contactPhone"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_companyName"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_companyPhone"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_contactEmail"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_contactEmail"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_companyUrl"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_companyEmail"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_representantPicture"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_contactPhone"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_contactName"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_id"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_id"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_contactPhotoUrl"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_representantPicture"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_companyPhone"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_companyName"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_contactName"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_contactPhotoUrl"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_companyLogo"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "user_companyEmail"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_companyLogo"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_companyUrl"))
                dest.writeString(InjectionUtil.getField(String::class.java, Representant::class.java, representant, "pro_contactId"))
            }
        }

        /**
         * Reads a [Representant] from the specified [Parcel].
         *
         * @return [Representant] corresponding to the next [Parcel] content.
         *
         * @throws ParcelerRuntimeException
         */
        @JvmStatic
        fun read(source: Parcel, identityCollection: IdentityCollection): Representant? {

            // The leading int is either a back-reference to an instance already read or the key of
            // a new instance whose strings follow.
            val existingId = source.readInt()
            if (identityCollection.containsKey(existingId)) {
                if (identityCollection.isReserved(existingId)) {
                    // A key that is reserved but not yet filled belongs to an instance that is
                    // still being built, so returning it would hand out a half-built object.
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityCollection.get(existingId) as Representant?
                }
            } else {
                // The empty Representant is registered under a reserved slot before any strings
                // are read, so anything that refers to it during construction finds an entry
                // instead of starting over.
                val reservation = identityCollection.reserve()
                // The no-argument constructor works because every data class parameter defaults to
                // null.
                val representant = Representant()
                identityCollection.put(reservation, representant)
                // Strings are read in exactly the order write emitted them. readString can yield
                // null, and that suits these properties because each one is nullable.
                InjectionUtil.setField(Representant::class.java, representant, "user_contactId", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_contactPhone", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "user_companyName", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "user_companyPhone", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_contactEmail", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "user_contactEmail", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "user_companyUrl", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_companyEmail", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "user_representantPicture", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "user_contactPhone", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_contactName", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_id", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "user_id", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "user_contactPhotoUrl", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_representantPicture", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_companyPhone", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_companyName", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "user_contactName", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_contactPhotoUrl", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "user_companyLogo", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "user_companyEmail", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_companyLogo", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_companyUrl", source.readString())
                InjectionUtil.setField(Representant::class.java, representant, "pro_contactId", source.readString())
                // Maps the key read from the stream to the finished object, so a later
                // back-reference with the same int takes the get branch. For example, writing the
                // same instance twice produces its key followed by 24 strings, then the key alone;
                // reading the second copy finds the key and returns the first object.
                identityCollection.put(existingId, representant)
                return representant
            }
        }
    }


}
