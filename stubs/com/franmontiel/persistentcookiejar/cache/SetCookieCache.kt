// Stand-in for PersistentCookieJar's cache (com.franmontiel), which no registry serves: a set of
// cookies in which a new cookie replaces the one with the same name, domain and path.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) = newCookies.forEach { cookies[key(it)] = it }

    fun removeAll(old: Collection<Cookie>) = old.forEach { cookies.remove(key(it)) }

    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()

    companion object {
        fun key(cookie: Cookie) = (if (cookie.secure) "https" else "http") + "://" + cookie.domain + cookie.path + "|" + cookie.name
    }
}
