/*
 * Declares four Retrofit getters for the new-recipe archives; each returns a Call whose raw body
 * the caller must decode itself.
 */
package dev.`as`.recipes.api.interfaces

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

/**
 * The archives of new recipes on the S3 host (MainApplication.s3Url): each body is the Base64 of
 * the GZIP of a JSON list of RecipeFullForApi; archive one holds the first hundred new recipes,
 * two the next hundred, and so on.
 */
interface S3Api {
    /**
     * Each read of these properties gives a new Call, so each can be executed once.
     */
    @get:GET("/recipes/new/1")
    val recipesFromS3OneCompressed: Call<ResponseBody>

    @get:GET("/recipes/new/2")
    val recipesFromS3TwoCompressed: Call<ResponseBody>

    @get:GET("/recipes/new/3")
    val recipesFromS3ThreeCompressed: Call<ResponseBody>

    @get:GET("/recipes/new/4")
    val recipesFromS3FourCompressed: Call<ResponseBody>
}
