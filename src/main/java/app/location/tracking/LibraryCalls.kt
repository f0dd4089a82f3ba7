package app.location.tracking

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import rx.Observable
import rx.Subscription
import java.util.concurrent.TimeUnit

// Library members that the screens call under other names; each hands on to the member its call
// shape names.

/** RxJava's throttleFirst. */
fun <T> Observable<T>.`ぼЖ＄＄щ＄`(windowDuration: Long, unit: TimeUnit): Observable<T> = throttleFirst(windowDuration, unit)

/** RxJava's subscribe with an onNext action. */
fun <T> Observable<T>.`＄＄ぼ＄Жぼ`(onNext: (T) -> Unit): Subscription = subscribe(onNext)

/** BRVAH's setOnItemClickListener. */
fun BaseQuickAdapter<*, *>.`щぼЖ＄ぼщЖ＄Ж＄`(listener: OnItemClickListener) = setOnItemClickListener(listener)

/** BRVAH's setList. */
fun <T> BaseQuickAdapter<T, *>.`Ж＄ЖЖ＄щぼ`(list: Collection<T>?) = setList(list)

/** BRVAH's setList. */
fun <T> BaseQuickAdapter<T, *>.`ぼщぼ＄ぼщщщ＄ぼ`(list: Collection<T>?) = setList(list)
