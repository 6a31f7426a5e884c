/*
 * Flattens a ProjectDetail into an Android Parcel and rebuilds it from one, so the object can go
 * wherever the platform asks for a Parcelable. write() reads every field by name through
 * InjectionUtil and pushes the values in one fixed order. read() pulls them back in that same
 * order into a fresh ProjectDetail through InjectionUtil.setField. Nested Price and Image values
 * go to their own Parcelable companions with the same parcel and IdentityCollection, so one
 * collection tracks every object in a single write or read. writeToParcel and CREATOR each start a
 * new collection for every pass.
 */
package co.renmevex.android.app.dto

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Wraps one ProjectDetail, possibly null, as a Parcelable, and getParcel hands back whatever
 * object was wrapped or decoded.
 */
class `ProjectDetail$$Parcelable`(private val projectDetail: ProjectDetail?) : Parcelable, ParcelWrapper<ProjectDetail> {

    /**
     * Holds the static write/read pair that other wrappers call for nested values, plus the
     * CREATOR field that the platform looks up by name to rebuild the wrapper.
     */
    companion object {
        // The field order written here must match the order read back in read().
        @JvmStatic
        fun write(detail: ProjectDetail?, parcel: Parcel, flags: Int, collection: IdentityCollection) {
            // The collection assigns an int key to each object instance, and -1 means this
            // instance has not yet been written in the current pass.
            val key = collection.getKey(detail)
            if (key != -1) {
                // A repeated instance is written as its key alone, so a shared instance is written
                // once and later occurrences become a back-reference.
                parcel.writeInt(key)
            } else {
                // A new instance is registered before its fields are written, so any nested
                // reference back to it in the fields below is written as just its key.
                parcel.writeInt(collection.put(detail))
                // Price values are delegated to their own wrapper with the shared collection, so a
                // Price instance used in two fields is written in full only once.
                `Price$$Parcelable`
                        .write(InjectionUtil.getField<Price>(Price::class.java, ProjectDetail::class.java,
                                detail, "pro_commonFee"), parcel, flags, collection)
                `Price$$Parcelable`
                        .write(InjectionUtil.getField<Price>(Price::class.java, ProjectDetail::class.java,
                                detail, "user_minRentPrice"), parcel, flags, collection)
                `Price$$Parcelable`
                        .write(InjectionUtil.getField<Price>(Price::class.java, ProjectDetail::class.java,
                                detail, "pro_minSalePrice"), parcel, flags, collection)
                parcel
                        .writeString(InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java,
                                detail, "user_shortDescription"))
                // Lists use a length prefix: -1 for null, otherwise the size followed by that many
                // Image records; for 2 images the parcel gets 2, then two Image entries.
                if (InjectionUtil.getField<List<*>>(
                                InjectionUtil.GenericType<List<*>>(),
                                ProjectDetail::class.java, detail, "pro_images") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(
                            InjectionUtil.getField<List<*>>(
                                    InjectionUtil.GenericType<List<*>>(),
                                    ProjectDetail::class.java, detail, "pro_images").size)
                    // Each element is written through the Image wrapper in list order, and read()
                    // relies on that order to rebuild the list.
                    for (image in InjectionUtil.getField<List<*>>(
                            InjectionUtil.GenericType<List<*>>(), ProjectDetail::class.java,
                            detail, "pro_images") as List<Image>) {
                        `Image$$Parcelable`.write(image, parcel, flags, collection)
                    }
                }
                parcel.writeString(
                        InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java, detail,
                                "user_thumbnailUrl"))
                `Price$$Parcelable`
                        .write(InjectionUtil.getField<Price>(Price::class.java, ProjectDetail::class.java,
                                detail, "pro_sinkingFund"), parcel, flags, collection)
                parcel.writeString(InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java,
                        detail, "user_schemaName"))
                // Nullable boxed numbers use a presence flag: null writes only -1, while a value
                // writes 1 and then the number, so user_units = 5 yields 1, 5 and read() consumes
                // one or two ints to match.
                if (InjectionUtil.getField<Int>(Int::class.javaObjectType, ProjectDetail::class.java, detail,
                                "user_units") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(InjectionUtil
                            .getField<Int>(Int::class.javaObjectType, ProjectDetail::class.java, detail, "user_units")
                            .toInt())
                }
                if (InjectionUtil.getField<Int>(Int::class.javaObjectType, ProjectDetail::class.java, detail,
                                "pro_units") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(InjectionUtil
                            .getField<Int>(Int::class.javaObjectType, ProjectDetail::class.java, detail, "pro_units")
                            .toInt())
                }
                parcel.writeString(InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java,
                        detail, "pro_schemaName"))
                // Floats follow the same flag scheme, but the payload is a float, so the reader
                // must call readFloat after a non-negative flag.
                if (InjectionUtil.getField<Float>(Float::class.javaObjectType, ProjectDetail::class.java, detail,
                                "user_landSize") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeFloat(
                            InjectionUtil.getField<Float>(Float::class.javaObjectType, ProjectDetail::class.java, detail,
                                    "user_landSize").toFloat())
                }
                parcel
                        .writeString(InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java,
                                detail, "pro_ownership"))
                // The flag is stored as 1 or 0, and read() treats only 1 as true.
                parcel.writeInt(if (InjectionUtil
                        .getField<Boolean>(Boolean::class.java, ProjectDetail::class.java, detail,
                                "isProxy")!!)
                    1
                else
                    0)
                `Price$$Parcelable`
                        .write(InjectionUtil.getField<Price>(Price::class.java, ProjectDetail::class.java,
                                detail, "user_minSalePrice"), parcel, flags, collection)
                parcel
                        .writeString(InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java,
                                detail, "pro_shortDescription"))
                `Price$$Parcelable`
                        .write(InjectionUtil.getField<Price>(Price::class.java, ProjectDetail::class.java,
                                detail, "user_sinkingFund"), parcel, flags, collection)
                parcel.writeString(
                        InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java, detail,
                                "pro_id"))
                parcel.writeString(
                        InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java, detail,
                                "user_id"))
                parcel.writeString(
                        InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java, detail,
                                "user_title"))
                parcel.writeString(
                        InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java, detail,
                                "user_ownership"))
                if (InjectionUtil.getField<Float>(Float::class.javaObjectType, ProjectDetail::class.java, detail,
                                "pro_landSize") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeFloat(
                            InjectionUtil.getField<Float>(Float::class.javaObjectType, ProjectDetail::class.java, detail,
                                    "pro_landSize").toFloat())
                }
                parcel.writeString(InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java,
                        detail, "pro_thumbnailUrl"))
                parcel.writeString(
                        InjectionUtil.getField<String>(String::class.java, ProjectDetail::class.java, detail,
                                "pro_title"))
                `Price$$Parcelable`
                        .write(InjectionUtil.getField<Price>(Price::class.java, ProjectDetail::class.java,
                                detail, "pro_minRentPrice"), parcel, flags, collection)
                // user_images uses the same -1/size framing as pro_images above.
                if (InjectionUtil.getField<List<*>>(
                                InjectionUtil.GenericType<List<*>>(),
                                ProjectDetail::class.java, detail, "user_images") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(
                            InjectionUtil.getField<List<*>>(
                                    InjectionUtil.GenericType<List<*>>(),
                                    ProjectDetail::class.java, detail, "user_images").size)
                    for (image in InjectionUtil.getField<List<*>>(
                            InjectionUtil.GenericType<List<*>>(), ProjectDetail::class.java,
                            detail, "user_images") as List<Image>) {
                        `Image$$Parcelable`.write(image, parcel, flags, collection)
                    }
                }
                `Price$$Parcelable`
                        .write(InjectionUtil.getField<Price>(Price::class.java, ProjectDetail::class.java,
                                detail, "user_commonFee"), parcel, flags, collection)
            }
        }

        /**
         * Rebuilds a ProjectDetail by consuming exactly the values write() produced, in the same
         * order; one extra or missing read shifts every later field.
         */
        @JvmStatic
        fun read(parcel: Parcel, collection: IdentityCollection): ProjectDetail? {
            // The first int is the key that write() emitted, either for a fresh object or for a
            // back-reference.
            val id = parcel.readInt()
            // A key already in the collection means this instance was decoded earlier in the same
            // pass, so the existing object is returned instead of a copy.
            if (collection.containsKey(id)) {
                // A reserved key with no finished object means an object was requested while it
                // was still being built, and decoding stops with an exception.
                if (collection.isReserved(id)) {
                    throw ParcelerRuntimeException(
                            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return collection.get(id) as ProjectDetail?
            }

            // The no-arg constructor leaves isProxy false until the stored flag is applied below.
            val detail = ProjectDetail()
            // The new object enters the collection under a freshly reserved slot before its nested
            // Price and Image values are read.
            collection.put(collection.reserve(), detail)
            InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_commonFee",
                    `Price$$Parcelable`.read(parcel, collection))
            InjectionUtil.setField(ProjectDetail::class.java, detail, "user_minRentPrice",
                    `Price$$Parcelable`.read(parcel, collection))
            InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_minSalePrice",
                    `Price$$Parcelable`.read(parcel, collection))
            InjectionUtil.setField(ProjectDetail::class.java, detail, "user_shortDescription", parcel.readString())
            var _pro_images: ArrayList<Image>? = null
            // size is reused later for the user_images list.
            var size = parcel.readInt()
            if (size < 0) {
                _pro_images = null
            } else {
                _pro_images = ArrayList(size)
                // The range 0..size - 1 is empty when size is 0, which gives an empty list rather
                // than null.
                for (i in 0..size - 1) {
                    var image: Image
                    image = `Image$$Parcelable`.read(parcel, collection)
                    _pro_images!!.add(image)
                }
            }
            InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_images", _pro_images)
            InjectionUtil.setField(ProjectDetail::class.java, detail, "user_thumbnailUrl", parcel.readString())
            InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_sinkingFund",
                    `Price$$Parcelable`.read(parcel, collection))
            InjectionUtil.setField(ProjectDetail::class.java, detail, "user_schemaName", parcel.readString())
            // The flag int decides whether a payload follows; after a negative flag nothing else
            // is read for this field.
            if (parcel.readInt() < 0) {
                InjectionUtil.setField(ProjectDetail::class.java, detail, "user_units", null)
            } else {
                InjectionUtil.setField(ProjectDetail::class.java, detail, "user_units", parcel.readInt())
            }
            if (parcel.readInt() < 0) {
                InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_units", null)
            } else {
                InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_units", parcel.readInt())
            }
            InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_schemaName", parcel.readString())
            if (parcel.readInt() < 0) {
                InjectionUtil.setField(ProjectDetail::class.java, detail, "user_landSize", null)
            } else {
                InjectionUtil.setField(ProjectDetail::class.java, detail, "user_landSize", parcel.readFloat())
            }
            InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_ownership", parcel.readString())
            // Any stored value other than 1 restores false.
            InjectionUtil.setField(ProjectDetail::class.java, detail, "isProxy", parcel.readInt() == 1)
            InjectionUtil.setField(ProjectDetail::class.java, detail, "user_minSalePrice",
                    `Price$$Parcelable`.read(parcel, collection))
            InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_shortDescription", parcel.readString())
            InjectionUtil.setField(ProjectDetail::class.java, detail, "user_sinkingFund",
                    `Price$$Parcelable`.read(parcel, collection))
            InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_id", parcel.readString())
            InjectionUtil.setField(ProjectDetail::class.java, detail, "user_id", parcel.readString())
            InjectionUtil.setField(ProjectDetail::class.java, detail, "user_title", parcel.readString())
            InjectionUtil.setField(ProjectDetail::class.java, detail, "user_ownership", parcel.readString())
            if (parcel.readInt() < 0) {
                InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_landSize", null)
            } else {
                InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_landSize", parcel.readFloat())
            }
            InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_thumbnailUrl", parcel.readString())
            InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_title", parcel.readString())
            InjectionUtil.setField(ProjectDetail::class.java, detail, "pro_minRentPrice",
                    `Price$$Parcelable`.read(parcel, collection))
            var _user_images: ArrayList<Image>? = null
            size = parcel.readInt()
            if (size < 0) {
                _user_images = null
            } else {
                _user_images = ArrayList(size)
                for (i in 0..size - 1) {
                    var image: Image
                    image = `Image$$Parcelable`.read(parcel, collection)
                    _user_images!!.add(image)
                }
            }
            InjectionUtil.setField(ProjectDetail::class.java, detail, "user_images", _user_images)
            InjectionUtil.setField(ProjectDetail::class.java, detail, "user_commonFee",
                    `Price$$Parcelable`.read(parcel, collection))
            // The finished object is stored under the key read at the start, so later
            // back-references with that key resolve to it.
            collection.put(id, detail)
            return detail
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`ProjectDetail$$Parcelable`> = object : Parcelable.Creator<`ProjectDetail$$Parcelable`> {
            public override fun createFromParcel(`in`: Parcel): `ProjectDetail$$Parcelable` {
                // Each incoming parcel gets its own IdentityCollection, so keys refer only to
                // objects within that parcel.
                return `ProjectDetail$$Parcelable`(read(`in`, IdentityCollection()))
            }

            public override fun newArray(size: Int): Array<`ProjectDetail$$Parcelable`?> {
                // Returns an array of the requested length with every slot null, as the Creator
                // contract asks.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns the wrapped object, which is null when null was wrapped or read.
     */
    override fun getParcel(): ProjectDetail? {
        return projectDetail
    }

    /**
     * 0 declares that the content holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A fresh collection per call restarts the key numbering, which matches the fresh
        // collection that createFromParcel uses on the reading side.
        write(projectDetail, parcel, flags, IdentityCollection())
    }
}
