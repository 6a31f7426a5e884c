package co.renmevex.android.app.dto

import co.renmevex.android.app.dto.utils.ObjectUtils

import com.google.gson.annotations.SerializedName

/**
 * Creates an abstraction layer between the difference of fields between User/Professionnal.
 *
 * The `user_` properties hold the fields named the User way, the `pro_` properties the fields
 * named the Professionnal way; each getter below returns the first of the two that is not null.
 */
data class Representant (

        @SerializedName("id") var user_id: String? = null,
        @SerializedName("company_name") var user_companyName: String? = null,
        @SerializedName("company_logo") var user_companyLogo: String? = null,
        @SerializedName("representant_picture") var user_representantPicture: String? = null,
        @SerializedName("company_phone") var user_companyPhone: String? = null,
        @SerializedName("company_email") var user_companyEmail: String? = null,
        @SerializedName("company_url") var user_companyUrl: String? = null,
        @SerializedName("contact_id") var user_contactId: String? = null,
        @SerializedName("contact_name") var user_contactName: String? = null,
        @SerializedName("contact_email") var user_contactEmail: String? = null,
        @SerializedName("contact_phone") var user_contactPhone: String? = null,
        @SerializedName("contact_photo_url") var user_contactPhotoUrl: String? = null,
        @SerializedName("Id") var pro_id: String? = null,
        @SerializedName("CompanyName") var pro_companyName: String? = null,
        @SerializedName("CompanyLogo") var pro_companyLogo: String? = null,
        @SerializedName("RepresentantPicture") var pro_representantPicture: String? = null,
        @SerializedName("CompanyPhone") var pro_companyPhone: String? = null,
        @SerializedName("CompanyEmail") var pro_companyEmail: String? = null,
        @SerializedName("CompanyUrl") var pro_companyUrl: String? = null,
        @SerializedName("ContactId") var pro_contactId: String? = null,
        @SerializedName("ContactName") var pro_contactName: String? = null,
        @SerializedName("ContactEmail") var pro_contactEmail: String? = null,
        @SerializedName("ContactPhone") var pro_contactPhone: String? = null,
        @SerializedName("ContactPhotoUrl") var pro_contactPhotoUrl: String? = null) {

    // Not a @NonNull attribute
    fun getId(): String? {
        // The user_ value wins whenever both are set, so a payload with both "id" and "Id" exposes
        // only "id". Gson matches JSON keys case-sensitively, which is why "id" and "Id" can fill
        // separate properties. These getters don't clash with the generated property accessors
        // only because every property name carries a prefix; a property named plain id would
        // collide with getId() on the JVM.
        return ObjectUtils.firstNonNull(this.user_id, this.pro_id)
    }

    // Not a @NonNull attribute
    fun getCompanyName(): String? {
        // Each getter pairs one field across both naming schemes. Adding a field means adding both
        // properties and a getter here, plus matching entries in the parcel write and read lists,
        // which look up properties by their string names.
        return ObjectUtils.firstNonNull(this.user_companyName, this.pro_companyName)
    }

    // Not a @NonNull attribute
    fun getCompanyLogo(): String? {
        return ObjectUtils.firstNonNull(this.user_companyLogo, this.pro_companyLogo)
    }

    // Not a @NonNull attribute
    fun getRepresentantPicture(): String? {
        return ObjectUtils.firstNonNull(this.user_representantPicture, this.pro_representantPicture)
    }

    // Not a @NonNull attribute
    fun getCompanyPhone(): String? {
        return ObjectUtils.firstNonNull(this.user_companyPhone, this.pro_companyPhone)
    }

    // Not a @NonNull attribute
    fun getCompanyEmail(): String? {
        return ObjectUtils.firstNonNull(this.user_companyEmail, this.pro_companyEmail)
    }

    // Not a @NonNull attribute
    fun getCompanyUrl(): String? {
        return ObjectUtils.firstNonNull(this.user_companyUrl, this.pro_companyUrl)
    }

    // Not a @NonNull attribute
    fun getContactId(): String? {
        return ObjectUtils.firstNonNull(this.user_contactId, this.pro_contactId)
    }

    // Not a @NonNull attribute
    fun getContactName(): String? {
        return ObjectUtils.firstNonNull(this.user_contactName, this.pro_contactName)
    }

    // Not a @NonNull attribute
    fun getContactEmail(): String? {
        return ObjectUtils.firstNonNull(this.user_contactEmail, this.pro_contactEmail)
    }

    // Not a @NonNull attribute
    fun getContactPhone(): String? {
        return ObjectUtils.firstNonNull(this.user_contactPhone, this.pro_contactPhone)
    }

    // Not a @NonNull attribute
    fun getContactPhotoUrl(): String? {
        return ObjectUtils.firstNonNull(this.user_contactPhotoUrl, this.pro_contactPhotoUrl)
    }
}
