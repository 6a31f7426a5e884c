/*
 * Carries a Property through an Android Parcel by reading and writing each of its fields through
 * InjectionUtil in one fixed order. write and read share an IdentityCollection that gives each
 * object instance an integer key. An instance seen a second time is written as its key alone and
 * is read back as the same object. Nested Price, Project and MapCoordinates values go through
 * their own wrappers' write and read with the same identity map, so shared references stay shared
 * across the whole graph. The field order in write must match read exactly, so any field added,
 * removed or moved in one needs the same change in the other.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Holds the Property being parcelled, which may be null, and hands it back unchanged from
 * getParcel after a round trip.
 */
open class `Property$$Parcelable` : Parcelable, ParcelWrapper<Property> {
  private var property: Property?= null

  constructor(property: Property?) {
    this.property = property
  }

  /**
   * Zero declares that the parcel carries no special contents such as file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Each top-level write starts with an empty IdentityCollection, and createFromParcel also
    // starts with an empty one. Keys written here therefore line up with the keys the reader
    // assigns, and sharing is tracked only within a single parcel.
    `Property$$Parcelable`.write(property, parcel, flags, IdentityCollection())
  }

  override fun getParcel(): Property? {
    return property
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<`Property$$Parcelable`> = object : Parcelable.Creator<`Property$$Parcelable`> {
      override fun createFromParcel(parcel: Parcel): `Property$$Parcelable` {
        return `Property$$Parcelable`(`Property$$Parcelable`.read(parcel, IdentityCollection()))
      }

      override fun newArray(size: Int): Array<`Property$$Parcelable`?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * Encodes one Property. The first int is always its identity key. If getKey finds the instance
     * already recorded (anything other than -1), that key is the whole record and no fields
     * follow.
     */
    @JvmStatic
    fun write(property: Property?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
      var key = identityMap.getKey(property)

      if (key != -1) {
        parcel.writeInt(key)
      } else {
        // The new key is recorded and written before any field. If a nested object refers back to
        // this same property, it then writes only this key instead of recursing without end.
        key = identityMap.put(property)
        parcel.writeInt(key)
        // Nested objects are written inline by their own wrapper, sharing this identity map, so a
        // Price that is also reachable elsewhere in the graph is written once and referenced by
        // key afterwards.
        `Price$$Parcelable`.write(InjectionUtil.getField(Price::class.java, Property::class.java, property, "user_salePrice"), parcel, flags, identityMap)
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "pro_unparsedAddress"))
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "user_neighborhoodName"))
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "user_adDate"))
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "pro_lastModified"))
        // Nullable Int fields use a marker int: -1 means null with nothing after it, and 1 is
        // followed by the value. For example, user_rooms = 3 writes 1 then 3, while null writes
        // only -1. The field is fetched again for the value after the null check.
        if (InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "user_rooms") == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "user_rooms") as Int)
        }
        if (InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "user_agreement") == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "user_agreement") as Int)
        }
        if (InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "pro_rooms") == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "pro_rooms") as Int)
        }
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "pro_neighborhoodName"))
        `Project$$Parcelable`.write(InjectionUtil.getField(Project::class.java, Property::class.java, property, "pro_project"), parcel, flags, identityMap)
        // Nullable Double fields use the same int marker, but the value that follows is written
        // with writeDouble, so read must use readDouble at this position.
        if (InjectionUtil.getField(Double::class.javaObjectType, Property::class.java, property, "user_livingArea") == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt(1)
          parcel.writeDouble(InjectionUtil.getField(Double::class.javaObjectType, Property::class.java, property, "user_livingArea") as Double)
        }
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "user_unparsedAddress"))
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "user_lastModified"))
        if (InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "user_type") == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "user_type") as Int)
        }
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "pro_adDate"))
        `Project$$Parcelable`.write(InjectionUtil.getField(Project::class.java, Property::class.java, property, "user_project"), parcel, flags, identityMap)
        `Price$$Parcelable`.write(InjectionUtil.getField(Price::class.java, Property::class.java, property, "pro_rentPrice"), parcel, flags, identityMap)
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "user_representantId"))
        if (InjectionUtil.getField(Double::class.javaObjectType, Property::class.java, property, "pro_livingArea") == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt(1)
          parcel.writeDouble(InjectionUtil.getField(Double::class.javaObjectType, Property::class.java, property, "pro_livingArea") as Double)
        }
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "user_image"))
        `MapCoordinates$$Parcelable`.write(InjectionUtil.getField(MapCoordinates::class.java, Property::class.java, property, "user_mapCoordinates"), parcel, flags, identityMap)
        `Price$$Parcelable`.write(InjectionUtil.getField(Price::class.java, Property::class.java, property, "user_rentPrice"), parcel, flags, identityMap)
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "pro_image"))
        if (InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "pro_type") == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "pro_type") as Int)
        }
        // isProxy is a non-null Boolean written as 1 or 0 with no null marker; read treats exactly
        // 1 as true.
        parcel.writeInt(if (InjectionUtil.getField(Boolean::class.java, Property::class.java, property, "isProxy") as Boolean) 1 else 0)
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "pro_representantId"))
        `Price$$Parcelable`.write(InjectionUtil.getField(Price::class.java, Property::class.java, property, "pro_salePrice"), parcel, flags, identityMap)
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "pro_id"))
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "user_id"))
        if (InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "user_baths") == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "user_baths") as Int)
        }
        if (InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "pro_baths") == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "pro_baths") as Int)
        }
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "user_title"))
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "user_thumb"))
        if (InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "pro_agreement") == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Property::class.java, property, "pro_agreement") as Int)
        }
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "pro_title"))
        `MapCoordinates$$Parcelable`.write(InjectionUtil.getField(MapCoordinates::class.java, Property::class.java, property, "pro_mapCoordinates"), parcel, flags, identityMap)
        parcel.writeString(InjectionUtil.getField(String::class.java, Property::class.java, property, "pro_thumb"))
      }
    }

    /**
     * Decodes one Property written by write, consuming the identity key first. A key already
     * present means write emitted no fields for it, so the stored instance is returned without
     * reading further.
     */
    @JvmStatic
    fun read(parcel: Parcel, identityMap: IdentityCollection): Property? {
      val identity = parcel.readInt()
      val property: Property

      if (identityMap.containsKey(identity)) {
        // A key whose slot is still only reserved means an instance was requested before it
        // existed, which this reader cannot resolve; deserialization stops with
        // ParcelerRuntimeException.
        if (identityMap.isReserved(identity)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        }

        return identityMap.get(identity) as Property?
      } else {

        // The empty Property is registered under the reservation before any nested read. A nested
        // object that points back to this property can then resolve to this partly built instance.
        val reservation = identityMap.reserve()
        // The public no-arg constructor leaves isProxy false; the value read from the parcel
        // further down replaces it.
        property = Property()

        identityMap.put(reservation, property)
        InjectionUtil.setField(Property::class.java, property, "user_salePrice", `Price$$Parcelable`.read(parcel, identityMap))
        InjectionUtil.setField(Property::class.java, property, "pro_unparsedAddress", parcel.readString())
        InjectionUtil.setField(Property::class.java, property, "user_neighborhoodName", parcel.readString())
        InjectionUtil.setField(Property::class.java, property, "user_adDate", parcel.readString())
        InjectionUtil.setField(Property::class.java, property, "pro_lastModified", parcel.readString())
        // A negative marker restores null and reads no value; any other marker is followed by the
        // Int. For example, -1 gives null, and 1 followed by 3 gives 3.
        var indicator = parcel.readInt()
        InjectionUtil.setField(Property::class.java, property, "user_rooms", if (indicator < 0) {
           null
        } else {
           parcel.readInt()
        })
        indicator = parcel.readInt()
        InjectionUtil.setField(Property::class.java, property, "user_agreement", if (indicator < 0) {
           null
        } else {
           parcel.readInt()
        })
        indicator = parcel.readInt()
        InjectionUtil.setField(Property::class.java, property, "pro_rooms", if (indicator < 0) {
          null
        } else {
          parcel.readInt()
        })
        InjectionUtil.setField(Property::class.java, property, "pro_neighborhoodName", parcel.readString())
        InjectionUtil.setField(Property::class.java, property, "pro_project", `Project$$Parcelable`.read(parcel, identityMap))
        indicator = parcel.readInt()
        // The value after a non-negative marker is a Double here, matching the writeDouble in
        // write.
        InjectionUtil.setField(Property::class.java, property, "user_livingArea", if (indicator < 0) {
           null
        } else {
           parcel.readDouble()
        })
        InjectionUtil.setField(Property::class.java, property, "user_unparsedAddress", parcel.readString())
        InjectionUtil.setField(Property::class.java, property, "user_lastModified", parcel.readString())
        indicator = parcel.readInt()
        InjectionUtil.setField(Property::class.java, property, "user_type", if (indicator < 0) {
           null
        } else {
           parcel.readInt()
        })
        InjectionUtil.setField(Property::class.java, property, "pro_adDate", parcel.readString())
        InjectionUtil.setField(Property::class.java, property, "user_project", `Project$$Parcelable`.read(parcel, identityMap))
        InjectionUtil.setField(Property::class.java, property, "pro_rentPrice", `Price$$Parcelable`.read(parcel, identityMap))
        InjectionUtil.setField(Property::class.java, property, "user_representantId", parcel.readString())
        indicator = parcel.readInt()
        InjectionUtil.setField(Property::class.java, property, "pro_livingArea", if (indicator < 0) {
           null
        } else {
           parcel.readDouble()
        })
        InjectionUtil.setField(Property::class.java, property, "user_image", parcel.readString())
        InjectionUtil.setField(Property::class.java, property, "user_mapCoordinates", `MapCoordinates$$Parcelable`.read(parcel, identityMap))
        InjectionUtil.setField(Property::class.java, property, "user_rentPrice", `Price$$Parcelable`.read(parcel, identityMap))
        InjectionUtil.setField(Property::class.java, property, "pro_image", parcel.readString())
        indicator = parcel.readInt()
        InjectionUtil.setField(Property::class.java, property, "pro_type", if (indicator < 0) {
           null
        } else {
           parcel.readInt()
        })
        indicator = parcel.readInt()
        // Only 1 gives true; 0 or any other value gives false.
        InjectionUtil.setField(Property::class.java, property, "isProxy", indicator == 1)
        InjectionUtil.setField(Property::class.java, property, "pro_representantId", parcel.readString())
        InjectionUtil.setField(Property::class.java, property, "pro_salePrice", `Price$$Parcelable`.read(parcel, identityMap))
        InjectionUtil.setField(Property::class.java, property, "pro_id", parcel.readString())
        InjectionUtil.setField(Property::class.java, property, "user_id", parcel.readString())
        indicator = parcel.readInt()
        InjectionUtil.setField(Property::class.java, property, "user_baths", if (indicator < 0) {
           null
        } else {
           parcel.readInt()
        })
        indicator = parcel.readInt()
        InjectionUtil.setField(Property::class.java, property, "pro_baths", if (indicator < 0) {
           null
        } else {
           parcel.readInt()
        })
        InjectionUtil.setField(Property::class.java, property, "user_title", parcel.readString())
        InjectionUtil.setField(Property::class.java, property, "user_thumb", parcel.readString())
        indicator = parcel.readInt()
        InjectionUtil.setField(Property::class.java, property, "pro_agreement", if (indicator < 0) {
           null
        } else {
           parcel.readInt()
        })
        InjectionUtil.setField(Property::class.java, property, "pro_title", parcel.readString())
        InjectionUtil.setField(Property::class.java, property, "pro_mapCoordinates", `MapCoordinates$$Parcelable`.read(parcel, identityMap))
        InjectionUtil.setField(Property::class.java, property, "pro_thumb", parcel.readString())
        // Storing the finished instance under the key read from the parcel lets later references
        // to that key return this same object.
        identityMap.put(identity, property)
      }
      return property
    }
  }
}
