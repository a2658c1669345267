/*
 * Declares the recipe service's HTTP endpoints for Retrofit. Most calls pass a token as a query
 * parameter and return RxJava Observables. getRecipesByIds and sendViewed instead return Call
 * objects that the caller executes. getByIngredients sends its token inside the request body, and
 * sendViewed posts form-encoded fields.
 */
package dev.`as`.recipes.api.interfaces

import dev.`as`.recipes.api.api_entities.GetByIngredients
import dev.`as`.recipes.api.api_entities.Recipe

import io.reactivex.Observable

import g.d0

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RecipesServiceApi {

    @GET("/api/recipe/get_all_ingredients")
    fun getAllIngredients(@Query("token") token: String): Observable<List<String>>

    /**
     * The token, ingredient list and strict flag all travel in the serialized body, not the query
     * string.
     */
    @POST("/api/recipe/get_by_ingredients/")
    fun getByIngredients(@Body getByIngredients: GetByIngredients): Observable<List<Recipe>>

    @GET("/api/recipe/get/")
    fun getFreshRecipes(@Query("token") token: String?, @Query("recipe_count") recipe_count: Int): Observable<List<Recipe>>

    @GET("/api/recipe/get_by_server_id/")
    fun getRecipeById(@Query("token") token: String, @Query("server_id") server_id: Long): Observable<Recipe>

    @GET("/api/recipe/get_by_cat/")
    fun getRecipesByCategoryId(@Query("token") token: String, @Query("cat_id") catId: Long, @Query("page") page: Int): Observable<List<Recipe>>

    @GET("/api/recipe/get_by_cuisine_id/")
    fun getRecipesByCuisineId(@Query("token") token: String, @Query("cuisine_id") cuisine: Long, @Query("page") page: Int): Observable<List<Recipe>>

    /**
     * Takes the ids already joined into one string and returns a Call, so the caller picks
     * synchronous or asynchronous execution.
     */
    @GET("/api/recipe/get_by_server_ids")
    fun getRecipesByIds(@Query("token") token: String, @Query("server_id") serverIds: String): Call<List<Recipe>>

    /**
     * catId may be null, and Retrofit leaves a null query parameter out of the URL.
     */
    @GET("/api/recipe/get_by_tag_id/")
    fun getRecipesByTagId(@Query("token") token: String, @Query("tag_id") tagId: Long, @Query("cat_id") catId: Long?, @Query("page") page: Int): Observable<List<Recipe>>

    @GET("/api/count/")
    fun getViewCount(@Query("token") token: String, @Query("server_id") server_id: Long): Observable<d0>

    /**
     * A null server_id is likewise left out of the query.
     */
    @GET("/api/recipe/get_most_popular_recipes")
    fun getTrends(@Query("token") token: String, @Query("server_id") server_id: Long?): Observable<List<Recipe>>

    @GET("/api/recipe/search/")
    fun search(@Query("token") token: String, @Query("q") query: String): Observable<List<Recipe>>

    @FormUrlEncoded
    @POST("/api/count/")
    fun sendViewed(@Field("token") token: String, @Field("server_id") server_id: Long): Call<d0>
}
