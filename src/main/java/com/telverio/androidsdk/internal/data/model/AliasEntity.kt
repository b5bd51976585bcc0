/*
 * Room row holding one alias string, which is unique because it is the primary key.
 */
package com.telverio.androidsdk.internal.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "alias1"
)
data class AliasEntity(
    @PrimaryKey
    val alias: String
)
