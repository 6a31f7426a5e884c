/*
 * Writes a PropertyState into an Android Parcel and rebuilds it through Parceler. An
 * IdentityCollection lets an instance that repeats be written once and then referred to by its
 * key. writeToParcel and CREATOR pass the work to the static write and read, each with a new
 * collection. Fields are read and set by name through InjectionUtil. The nullable Int state codes
 * are framed by a presence flag, so write and read must agree on both field order and framing.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `PropertyState$$Parcelable`(state: PropertyState?) : Parcelable, ParcelWrapper<PropertyState> {

    private var propertyState: PropertyState? = state

    override fun writeToParcel(parcel: Parcel, i: Int) {
        write(propertyState, parcel, i, IdentityCollection())
    }

    override fun getParcel(): PropertyState? {
        return propertyState
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`PropertyState$$Parcelable`> = object : Parcelable.Creator<`PropertyState$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `PropertyState$$Parcelable` {
                return `PropertyState$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(i: Int): Array<`PropertyState$$Parcelable`?> {
                return arrayOfNulls(i)
            }
        }

        @JvmStatic
        fun write(state: PropertyState?, parcel: Parcel, i: Int, collection: IdentityCollection) {
            // A key of -1 means the object has not been seen yet; any other key marks a repeat and
            // is written alone.
            val key = collection.getKey(state)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                parcel.writeInt(collection.put(state))
                // The write order is pro timestamp, user timestamp, user state, then pro state;
                // read follows exactly this sequence.
                parcel.writeString(InjectionUtil.getField<String>(String::class.java, PropertyState::class.java, state, "pro_lastStateChanged"))
                parcel.writeString(InjectionUtil.getField<String>(String::class.java, PropertyState::class.java, state, "user_lastStateChanged"))

                // A nullable Int is written as a flag followed by the value: null writes only -1,
                // while 5 writes 1 and then 5. Int::class.javaObjectType asks for the boxed
                // Integer type that the Int? field holds.
                if (InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyState::class.java, state, "user_currentState") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyState::class.java, state, "user_currentState"))
                }

                if (InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyState::class.java, state, "pro_currentState") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(InjectionUtil.getField<Int>(Int::class.javaObjectType, PropertyState::class.java, state, "pro_currentState"))
                }
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, objectIdentityCollection: IdentityCollection): PropertyState? {
            // The leading int is either a back-reference to an object that was already rebuilt or
            // the key for a new one.
            val key = parcel.readInt()
            if (objectIdentityCollection.containsKey(key)) {
                // A reserved key belongs to an object that is still being built, and reaching it
                // again is reported as an instance loop.
                if (objectIdentityCollection.isReserved(key)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return objectIdentityCollection.get<Any>(key) as PropertyState?
                }
            } else {
                // A slot is reserved and filled with the empty object before its fields are read,
                // matching the writer, which registers the object before writing its fields.
                val reservation = objectIdentityCollection.reserve()
                val state = PropertyState()
                objectIdentityCollection.put(reservation, state)
                InjectionUtil.setField(PropertyState::class.java, state, "pro_lastStateChanged", parcel.readString())
                InjectionUtil.setField(PropertyState::class.java, state, "user_lastStateChanged", parcel.readString())
                // A negative flag means the writer stored null and no value follows; otherwise the
                // next int is the value. The flag read comes first and the value read second,
                // matching the writer's framing, so these two readInt calls must stay in this
                // order.
                val userCurrentState: Int? = if (parcel.readInt() < 0) null else parcel.readInt()
                InjectionUtil.setField(PropertyState::class.java, state, "user_currentState", userCurrentState)
                val proCurrentState: Int? = if (parcel.readInt() < 0) null else parcel.readInt()
                InjectionUtil.setField(PropertyState::class.java, state, "pro_currentState", proCurrentState)
                // The object is stored under the parcel's key, so later back-references return
                // this same instance.
                objectIdentityCollection.put(key, state)
                return state
            }
        }
    }
}
