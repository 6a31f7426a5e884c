/*
 * Moves a Project through an Android Parcel by reading and writing each field by name through
 * Parceler's InjectionUtil, with images and prices handed to their own wrappers. write and read
 * walk the same fixed field sequence, so the two methods must always change together. One
 * IdentityCollection is passed down to every nested Image and Price call. An object that appears
 * more than once in a single parcel is therefore stored once and restored as one shared instance.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `Project$$Parcelable`(private val project: Project?) : Parcelable, ParcelWrapper<Project> {

    override fun getParcel(): Project? {
        return project
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A fresh IdentityCollection here is shared by all nested Image and Price writes of this
        // one call.
        write(project, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`Project$$Parcelable`> = object : Parcelable.Creator<`Project$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `Project$$Parcelable` {
                return `Project$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`Project$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(project: Project?, parcel: Parcel, flags: Int, collection: IdentityCollection) {
            // getKey gives -1 for a project not yet written. For a repeat, only its id goes out
            // and nothing more.
            val id = collection.getKey(project)
            if (id != -1) {
                parcel.writeInt(id)
                return
            }
            val newId = collection.put(project)
            parcel.writeInt(newId)

            // The list is written as its size followed by each element, and -1 marks a null list
            // so read can tell it from an empty one. For example, two images write 2 and then two
            // Image records, while an empty list writes 0 and nothing after.
            val listSize = InjectionUtil.getField(InjectionUtil.GenericType<List<Image>>(), Project::class.java, project, "images")?.size ?: -1
            parcel.writeInt(listSize)
            InjectionUtil.getField(InjectionUtil.GenericType<List<Image>>(), Project::class.java, project, "images")?.forEach {item -> `Image$$Parcelable`.write(item, parcel, flags, collection) }

            // Prices go through Price$$Parcelable with the shared collection. If user_minRentPrice
            // and pro_minRentPrice are the same object, the second write is only its id.
            `Price$$Parcelable`.write(InjectionUtil.getField(Price::class.java, Project::class.java, project, "user_minRentPrice"), parcel, flags, collection)
            `Price$$Parcelable`.write(InjectionUtil.getField(Price::class.java, Project::class.java, project, "pro_minSalePrice"), parcel, flags, collection)

            // The flag goes out as an int, 1 for true and 0 for false; read maps only 1 back to
            // true.
            parcel.writeInt(if (InjectionUtil.getField(java.lang.Boolean.TYPE, Project::class.java, project, "isProxy")) 1 else 0)

            // The remaining fields follow a fixed, unsorted order that read mirrors field for
            // field. Adding or moving one field in only one of the two methods shifts every later
            // value into the wrong field.
            parcel.writeString(InjectionUtil.getField(String::class.java, Project::class.java, project, "user_thumbnailUrl"))
            parcel.writeString(InjectionUtil.getField(String::class.java, Project::class.java, project, "user_imageUrl"))

            `Price$$Parcelable`.write(InjectionUtil.getField(Price::class.java, Project::class.java, project, "user_minSalePrice"), parcel, flags, collection)

            parcel.writeString(InjectionUtil.getField(String::class.java, Project::class.java, project, "pro_id"))
            parcel.writeString(InjectionUtil.getField(String::class.java, Project::class.java, project, "user_id"))
            parcel.writeString(InjectionUtil.getField(String::class.java, Project::class.java, project, "user_schemaName"))
            parcel.writeString(InjectionUtil.getField(String::class.java, Project::class.java, project, "pro_imageUrl"))
            parcel.writeString(InjectionUtil.getField(String::class.java, Project::class.java, project, "user_title"))
            parcel.writeString(InjectionUtil.getField(String::class.java, Project::class.java, project, "pro_schemaName"))
            parcel.writeString(InjectionUtil.getField(String::class.java, Project::class.java, project, "pro_thumbnailUrl"))
            parcel.writeString(InjectionUtil.getField(String::class.java, Project::class.java, project, "pro_title"))

            `Price$$Parcelable`.write(InjectionUtil.getField(Price::class.java, Project::class.java, project, "pro_minRentPrice"), parcel, flags, collection)
        }

        @JvmStatic
        fun read(parcel: Parcel, collection: IdentityCollection): Project? {
            val id = parcel.readInt()
            // A known id returns the instance already built for it, unless that id is only
            // reserved, which is treated as a loop.
            if (collection.containsKey(id)) {
                if (collection.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return collection.get(id) as Project?
            }
            // The project is registered under a reserved slot before any nested reads, so nested
            // Image and Price reads share the same collection while it is being filled.
            val key = collection.reserve()
            val project = Project()
            collection.put(key, project)

            val listSize = parcel.readInt()
            // A negative size gives a null list, and the range 0..-2 is then empty, so nothing
            // more is read for images. A size of 3 creates a list with capacity 3 and reads three
            // Image records.
            val list: MutableList<Image>? = if (listSize < 0) null else ArrayList(listSize)
            (0..listSize - 1).forEach {list!!.add(`Image$$Parcelable`.read(parcel, collection)) }
            // The list is set straight into the field by reflection, not through setImages.
            InjectionUtil.setField(Project::class.java, project, "images", list)

            InjectionUtil.setField(Project::class.java, project, "user_minRentPrice", `Price$$Parcelable`.read(parcel, collection))
            InjectionUtil.setField(Project::class.java, project, "pro_minSalePrice", `Price$$Parcelable`.read(parcel, collection))
            InjectionUtil.setField(Project::class.java, project, "isProxy", parcel.readInt() == 1)
            InjectionUtil.setField(Project::class.java, project, "user_thumbnailUrl", parcel.readString())
            InjectionUtil.setField(Project::class.java, project, "user_imageUrl", parcel.readString())
            InjectionUtil.setField(Project::class.java, project, "user_minSalePrice", `Price$$Parcelable`.read(parcel, collection))
            InjectionUtil.setField(Project::class.java, project, "pro_id", parcel.readString())
            InjectionUtil.setField(Project::class.java, project, "user_id", parcel.readString())
            InjectionUtil.setField(Project::class.java, project, "user_schemaName", parcel.readString())
            InjectionUtil.setField(Project::class.java, project, "pro_imageUrl", parcel.readString())
            InjectionUtil.setField(Project::class.java, project, "user_title", parcel.readString())
            InjectionUtil.setField(Project::class.java, project, "pro_schemaName", parcel.readString())
            InjectionUtil.setField(Project::class.java, project, "pro_thumbnailUrl", parcel.readString())
            InjectionUtil.setField(Project::class.java, project, "pro_title", parcel.readString())
            InjectionUtil.setField(Project::class.java, project, "pro_minRentPrice", `Price$$Parcelable`.read(parcel, collection))

            // Registering under the parcel's id last lets later references to this project in the
            // same parcel resolve to this instance.
            collection.put(id, project)
            return project
        }
    }
}
