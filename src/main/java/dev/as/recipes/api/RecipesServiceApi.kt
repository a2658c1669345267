/*
 * Declares the recipe server's endpoints for Retrofit, which turns each annotated method into an
 * HTTP request, and ApiGenerator.createService supplies the implementation. GET methods send their
 * arguments in the query string, while the two POST methods serialize a request object from
 * api_entities.request into the JSON body. Each returned Single or Observable sends its request
 * only when subscribed and emits the Gson-parsed response once.
 */
package dev.`as`.recipes.api

import dev.`as`.recipes.api.api_entities.request.GetByIdsRequest
import dev.`as`.recipes.api.api_entities.request.GetByIngredients
import dev.`as`.recipes.api.api_entities.response.IngredientSelectionRest
import dev.`as`.recipes.api.api_entities.response.MostPopularRest
import dev.`as`.recipes.api.api_entities.response.RecipeFullRest
import dev.`as`.recipes.api.api_entities.response.RecipeLightRest
import dev.`as`.recipes.api.api_entities.response.SearchByIngredientRecipe
import dev.`as`.recipes.api.api_entities.response.SearchByNameRecipe
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Every call sends the token as a query parameter. The return types Single and Observable need a call
 * adapter factory registered in ApiGenerator, or calling the method fails.
 */
interface RecipesServiceApi {

    /**
     * Получить список трендов
     * */
    @GET(value = "/api/v2/recipe/get_most_popular")
    fun getTrends(@Query("token") token: String): Single<List<MostPopularRest>>

    /**
     * Поиск рецептов по названию
     * */
    @GET(value = "/api/v2/recipe/search")
    fun search(@Query("token") token: String,
               @Query("q") query: String): Observable<List<SearchByNameRecipe>>

    /**
     * Получить по ингредиентам
     * */
    @POST(value = "/api/v2/recipe/search_by_ingr_ids")
    fun getByIngredients(@Query("token") token: String,
                              @Body getByIngredients: GetByIngredients): Observable<List<SearchByIngredientRecipe>>

    /**
     * Получить список ингредиентов
     * */
    @GET(value = "/api/v2/ingredient/get_all")
    fun getAllIngredients(@Query("token") token: String): Observable<List<IngredientSelectionRest>>

    /**
     * Returns one page of light recipe summaries for a category; for example, catId 5 and page 2
     * add cat_id=5 and page=2 to the query string.
     */
    @GET(value = "/api/v2/recipe/get_by_category_id")
    fun getRecipesByCategoryId(@Query("token") token: String,
                               @Query("cat_id") catId: Long,
                               @Query("page") page: Int): Single<List<RecipeLightRest>>

    /**
     * Pages through light recipe summaries for one cuisine, the same way the category query does.
     */
    @GET(value = "api/v2/recipe/get_by_cuisine_id")
    fun getRecipesByCuisineId(@Query("token") token: String,
                              @Query("cuisine_id") cuisineId: Long,
                              @Query("page") page: Int): Single<List<RecipeLightRest>>

    /**
     * Pages through recipes with a tag, optionally narrowed to a category; when catId is null,
     * Retrofit leaves cat_id out of the URL instead of sending an empty value.
     */
    @GET(value = "/api/v2/recipe/get_by_tag_id")
    fun getRecipesByTagId(@Query("token") token: String,
                          @Query("tag_id") tagId: Long,
                          @Query("cat_id") catId: Long?,
                          @Query("page") page: Int): Single<List<RecipeLightRest>>

    /**
     * Получить по идентификаторам рецепты
     * */
    @POST(value = "/api/v2/recipe/get_by_server_ids")
    fun getRecipesByIds(@Query("token") token: String,
                        @Body getByIds: GetByIdsRequest): Observable<List<RecipeFullRest>>

    /**
     * Получить по идентификатору рецепт
     * */
    @GET(value = "/api/v2/recipe/get_by_server_id")
    fun getRecipeById(@Query("token") token: String,
                      @Query("server_id") serverId: Long): Observable<RecipeFullRest>
}
