package com.zendevia.gson

/** The SDK's code names Gson under its own package; it is Gson itself. */
typealias Gson = com.google.gson.Gson

typealias JsonSyntaxException = com.google.gson.JsonSyntaxException
