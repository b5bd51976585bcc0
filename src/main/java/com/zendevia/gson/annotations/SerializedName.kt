package com.zendevia.gson.annotations

typealias SerializedName = com.google.gson.annotations.SerializedName
