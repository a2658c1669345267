package dev.`as`.recipes.api

import ef.a_2
import java.util.concurrent.TimeUnit
import qe.z_2
import r4.f_2
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services against BASE_URL. Endpoint paths starting with "/" resolve from the
 * host root, and any path in BASE_URL is dropped.
 */
object ApiGenerator {

    private const val BASE_URL = "https://api.example"

    /**
     * serviceClass must be an interface, because Retrofit.create rejects anything else. JSON
     * bodies go through Gson.
     */
    internal fun <S> createSearchService(
            serviceClass: Class<S>,
            useLog: Boolean
    ): S {
        val builder = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(f_2.a())
                .addConverterFactory(GsonConverterFactory.create())
        val httpClient = z_2.a_2()

        if (useLog) {
            val logging = a_2()
            logging.b(a_2.a_3.BODY)
            httpClient.a(logging)
        }

        httpClient.d(10, TimeUnit.SECONDS)
        httpClient.L(10, TimeUnit.SECONDS)

        val client = httpClient.b()
        val retrofit = builder.client(client).build()
        return retrofit.create<S>(serviceClass)
    }
}
