/*
 * Keeps one lazily built CameraRepository per application and exposes companion helpers that read
 * makers, models and sensor data from it; onCreate sets the static instance they rely on, so
 * calling them earlier throws.
 */
package com.ralvavia.hyperfocale

import android.app.Application

class HyperfocalApp : Application() {

    // Created on first access
    private val repository: Lazy<CameraRepository> = lazy { CameraRepository(this@HyperfocalApp) }

    fun getRepository(): CameraRepository {
        return repository.value
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Builds the repository at startup instead of at the first helper call.
        getRepository()
        lib.startup.app.init.AppInitializer.init(this);
    }

    companion object {
        lateinit var instance: Application

        fun getMakers(): Array<String> {
            var repository = (instance as HyperfocalApp).getRepository()
            repository.open()
            val array = repository.makers()
            repository.close()
            return array
        }

        /**
         * Rebuilds the whole model map on each call; an unknown maker gives an empty array, never
         * null.
         */
        fun getModels(maker: String): Array<String> {
            val modelMap = getModelMap()
            val models = modelMap.get(maker)
            return models ?: emptyArray()
        }

        fun getModelMap(): HashMap<String, Array<String>> {
            var repository = (instance as HyperfocalApp).getRepository()
            repository.open()
            val map = repository.modelMap()
            repository.close()
            return map
        }

        fun getSensorData(): HashMap<String, Array<Double>> {
            // Unlike the maker and model helpers, this reads without opening or closing the
            // repository.
            return (instance as HyperfocalApp).getRepository().sensorData()
        }
    }
}
