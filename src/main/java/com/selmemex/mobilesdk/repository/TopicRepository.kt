package com.selmemex.mobilesdk.repository

import com.selmemex.mobilesdk.model.configuration.Configuration

/**
 * Reads the privacy manager texts and notice topics from the configuration: those of the
 * language asked for, else those of the configuration's default locale.
 */
object TopicRepository {

    fun getLocalization(language: String, configuration: Configuration?): LangLocalization? {
        val localizations = configuration?.langLocalization ?: return null
        return localizations[language] ?: localizations[configuration.defaultLocale]
    }

    fun getTopics(language: String, configuration: Configuration?): List<Topic>? =
        getLocalization(language, configuration)?.topics
}
