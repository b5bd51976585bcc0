package com.zendevia.di.lazy

/** A lazy value built once, under [lock] (the lazy itself when null). */
class SynchronizedLazyImpl<T>(initializer: () -> T, lock: Any? = null) : Lazy<T> by lazy(lock, initializer)
