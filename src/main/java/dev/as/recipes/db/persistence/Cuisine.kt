/*
 * Room row for the cuisines table, pairing a caller-supplied id with the cuisine text.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "cuisines")
class Cuisine {

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "cuisine")
    var cuisine: String = ""

    @Ignore constructor(id: Long, cuisine: String){
        this.id = id
        this.cuisine = cuisine
    }

    constructor()

}
