/*
 * Builds Retrofit implementations of API interfaces against a base URL taken from the recipes.api
 * system property, decoding JSON with Gson and returning RxJava2 types. Each createService call
 * builds a fresh OkHttp client and Retrofit instance, and adds a logger of full request and
 * response bodies only when useLog is true.
 */
package dev.`as`.recipes.api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiGenerator {

    /** The recipes server; setting recipes.api. */
    private val BASE_URL = System.getProperty("recipes.api", "https://api.example")

    internal fun <S> createService(
            serviceClass: Class<S>,
            useLog: Boolean
    ): S {
        val builder = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
        val httpClient = OkHttpClient.Builder()

        if (useLog) {
            val logging = HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            httpClient.addInterceptor(logging)
        }

        // Connect and read each time out after ten seconds, and a timeout reaches subscribers as
        // an error.
        httpClient.connectTimeout(10, TimeUnit.SECONDS)
        httpClient.readTimeout(10, TimeUnit.SECONDS)

        val client = httpClient.build()
        val retrofit = builder.client(client).build()
        return retrofit.create<S>(serviceClass)
    }
}
