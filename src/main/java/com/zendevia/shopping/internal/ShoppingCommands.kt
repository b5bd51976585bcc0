package com.zendevia.shopping.internal

/** What the shopping sheet is asked to do. */
internal interface ShoppingCommand {
    object Dismiss : ShoppingCommand
}

internal interface CartCommand {
    object OpenCart : CartCommand
}
