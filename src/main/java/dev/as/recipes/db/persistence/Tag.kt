/*
 * Room entity for the tags table, with a manually assigned id and a nullable tag text.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "tags")
class Tag {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "tag")
    var tag: String? = null

    constructor() {}

    /**
     * Room ignores this constructor and builds rows through the empty one.
     */
    @Ignore
    constructor(id: Long, tag: String) {
        this.id = id
        this.tag = tag
    }
}
