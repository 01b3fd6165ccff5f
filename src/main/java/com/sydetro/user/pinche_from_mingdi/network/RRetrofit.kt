/*
 * Provides one shared holder of two Retrofit clients, one on the app server's BASE_URL and one on
 * the map service's GAODE_URL. Both use the same JSON converter and the RxJava call adapter, so
 * their services return Observables. create builds a service proxy against the first client and
 * create_gaode against the second.
 */
package com.sydetro.user.pinche_from_mingdi.network

import com.sydetro.user.json.JsonConverterFactory

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

class RRetrofit private constructor() {
    val  retrofit:Retrofit

    val  retrofit_gaode:Retrofit
    fun <T> create( clazz: Class<T>): T {

        return retrofit.create( clazz)
    }
    fun <T> create_gaode( clazz: Class<T>): T {

        return retrofit_gaode.create( clazz)
    }

    // Lazily created holder for the single instance
    private object INSTANCE {
        /**
         * This is built on the first instance() call; JVM class initialization runs once, so
         * concurrent first calls share the same object.
         */
        val instance = RRetrofit()
    }

    companion object {
        fun instance(): RRetrofit {

            return INSTANCE.instance
        }
    }

    init {

        retrofit = Retrofit.Builder()
                .baseUrl(API.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory( RxJavaCallAdapterFactory.create())
                .build()

        retrofit_gaode = Retrofit.Builder()
                .baseUrl(API.GAODE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory( RxJavaCallAdapterFactory.create())
                .build()
    }
}
