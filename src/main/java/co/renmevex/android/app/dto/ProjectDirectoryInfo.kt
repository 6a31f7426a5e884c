/*
 * Carries one project directory entry read by Gson: the JSON keys name, description, image,
 * total_properties and id fill nullable fields, and totalProperties defaults to zero.
 */
package co.renmevex.android.app.dto

import com.google.gson.annotations.SerializedName

data class ProjectDirectoryInfo(
        @SerializedName("name")var projectName: String? = null,
        @SerializedName("description")var projectDescription: String? = null,
        @SerializedName("image")var imageURL: String? = null,
        @SerializedName("total_properties")var totalProperties: Int = 0,
        @SerializedName("id")var id: String? = null)
