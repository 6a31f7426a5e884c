/*
 * Lets a MapCoordinates travel through an Android Parcel, storing its five nullable Double fields
 * with a presence marker before each. writeToParcel and CREATOR.createFromParcel each start a
 * fresh IdentityCollection and pass it to the companion write or read. Within one write, an
 * instance that repeats is emitted as its id only. read consumes markers and values in the exact
 * order write produces them, and the parcel holds no field names, so the two sequences must change
 * together.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `MapCoordinates$$Parcelable` (private val mapCoordinates: MapCoordinates) : Parcelable, ParcelWrapper<MapCoordinates> {
    override fun getParcel(): MapCoordinates? {
        return mapCoordinates
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        write(mapCoordinates, parcel, i, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmStatic
        fun write(coordinates: MapCoordinates?, parcel: Parcel, i: Int, collection: IdentityCollection) {
            val key = collection.getKey(coordinates)
            // A key other than -1 means this exact instance was already written through this
            // collection, so only its id is emitted.
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                val id = collection.put(coordinates)
                parcel.writeInt(id)
                // Each nullable value is preceded by a marker: -1 for null, 1 for present
                if (InjectionUtil.getField(Double::class.javaObjectType,
                                MapCoordinates::class.java, coordinates, "pro_lon") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    // Example: pro_lon 12.5 writes the int 1 followed by the double 12.5. A null
                    // pro_lon writes only -1, so a null costs one int and no double.
                    parcel.writeDouble(
                            InjectionUtil.getField(Double::class.javaObjectType,
                                    MapCoordinates::class.java, coordinates, "pro_lon"))
                }
                // The order on the wire is pro_lon, user_lng, user_lon, pro_lat, user_lat, and
                // read repeats it exactly. It differs from the constructor's parameter order, so
                // the constructor cannot serve as a guide when fields are added.
                if (InjectionUtil.getField(Double::class.javaObjectType,
                                MapCoordinates::class.java, coordinates, "user_lng") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(
                            InjectionUtil.getField(Double::class.javaObjectType,
                                    MapCoordinates::class.java, coordinates, "user_lng"))
                }
                if (InjectionUtil.getField(Double::class.javaObjectType,
                                MapCoordinates::class.java, coordinates, "user_lon") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(
                            InjectionUtil.getField(Double::class.javaObjectType,
                                    MapCoordinates::class.java, coordinates, "user_lon"))
                }
                if (InjectionUtil.getField(Double::class.javaObjectType,
                                MapCoordinates::class.java, coordinates, "pro_lat") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(
                            InjectionUtil.getField(Double::class.javaObjectType,
                                    MapCoordinates::class.java, coordinates, "pro_lat"))
                }
                if (InjectionUtil.getField(Double::class.javaObjectType,
                                MapCoordinates::class.java, coordinates, "user_lat") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(
                            InjectionUtil.getField(Double::class.javaObjectType,
                                    MapCoordinates::class.java, coordinates, "user_lat"))
                }
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, collection: IdentityCollection): MapCoordinates? {
            val id = parcel.readInt()
            // A known id either points to an instance already rebuilt, which is returned shared,
            // or to one still reserved. A reserved id means the object is needed while its own
            // fields are still being read.
            if (collection.containsKey(id)) {
                if (collection.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return collection.get(id) as MapCoordinates?
            } else {
                // The empty instance goes into the reserved slot before any marker or value is
                // read.
                val reservation = collection.reserve()
                val instance = MapCoordinates()
                collection.put(reservation, instance)
                // Any negative marker gives null and consumes no double. Any other marker is
                // followed by exactly one double, which is read next.
                val pro_lon: Double? = if (parcel.readInt() < 0) null else parcel.readDouble()
                InjectionUtil.setField(MapCoordinates::class.java,
                        instance, "pro_lon", pro_lon)
                val user_lng: Double? = if (parcel.readInt() < 0) null else parcel.readDouble()
                InjectionUtil.setField(MapCoordinates::class.java,
                        instance, "user_lng", user_lng)
                val user_lon: Double? = if (parcel.readInt() < 0) null else parcel.readDouble()
                InjectionUtil.setField(MapCoordinates::class.java,
                        instance, "user_lon", user_lon)
                val pro_lat: Double? = if (parcel.readInt() < 0) null else parcel.readDouble()
                InjectionUtil.setField(MapCoordinates::class.java,
                        instance, "pro_lat", pro_lat)
                val user_lat: Double? = if (parcel.readInt() < 0) null else parcel.readDouble()
                InjectionUtil.setField(MapCoordinates::class.java,
                        instance, "user_lat", user_lat)
                // Stored under the parcel's id, so later occurrences of that id resolve to this
                // instance.
                collection.put(id, instance)
                return instance
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`MapCoordinates$$Parcelable`> = object : Parcelable.Creator<`MapCoordinates$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `MapCoordinates$$Parcelable` {
                // The !! converts read's nullable result to the non-null type the wrapper's
                // constructor requires, and throws if read yields null.
                return `MapCoordinates$$Parcelable`(read(parcel, IdentityCollection())!!)
            }

            override fun newArray(i: Int): Array<`MapCoordinates$$Parcelable`?> {
                return arrayOfNulls(i)
            }
        }
    }
}
