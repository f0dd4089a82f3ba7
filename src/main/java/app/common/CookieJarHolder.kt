/*
 * Keeps one process-wide cookie jar: cookies are cached in memory and persisted to shared
 * preferences through the application context.
 */
package app.common

import com.app.camera.AppEntry
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieJarHolder {
    val persistor = SharedPrefsCookiePersistor(AppEntry.context)
    val cookieJar = PersistentCookieJar(SetCookieCache(), persistor)
}
