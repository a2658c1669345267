/*
 * Defines the Room row for the categories table and, in its companion, fixed lookup data keyed by
 * category id: a row builder, a map from id to a raw resource, and a switch from id to a localized
 * name. The map and the switch are keyed separately, so a new category id has to be added to both
 * to get both an icon resource and a name.
 */
package dev.`as`.recipes.db.persistence

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import dev.`as`.recipes.R

@Entity(tableName = "categories")
class Category  {

    @PrimaryKey
    var id: Int = 0

    @ColumnInfo(name = "sort_order")
    var sortOrder: Int = 0//используется для сортировки

    @ColumnInfo(name = "local_ico_res")
    var localIcoRes: String? = ""

    var type: Int = 0

    @ColumnInfo(name = "tag_id")
    var tagId: Int? = null

    @ColumnInfo(name = "second_cat_id")
    var secondCategoryId: Int? = null

    @ColumnInfo(name = "icon_url")
    var iconUrl: String? = ""

    companion object{
        /**
         * These constants give the values 1 to 3; nothing in this file checks that type holds one
         * of them.
         */
        const val TAGS: Int = 1
        const val CUISINE: Int = 2
        const val RECIPES: Int = 3

        /**
         * Fills every column except iconUrl from its arguments. For example, buildCategory(5, 2,
         * null, TAGS) gives id 5, sortOrder 2, localIcoRes null, type 1, and null tagId and
         * secondCategoryId.
         */
        fun buildCategory(id: Int, sortOrder : Int, localIcoRes: String?, type: Int, tagId: Int? = null, secondCategoryId: Int? = null): Category {
            val category = Category()
            category.id = id
            category.sortOrder = sortOrder
            category.localIcoRes = localIcoRes
            category.type = type
            category.tagId = tagId
            category.secondCategoryId = secondCategoryId
            return category
        }

         /**
          * Created once with the companion as a HashMap subclass filled in its init block and
          * exposed as a read-only Map. Ids 15 and 16 have no entry, so get(16) returns null even
          * though convertCatIdToName has a name for 16.
          */
         val resourcesForCategories: Map<Int, Int> = object : HashMap<Int, Int>() {
            init {
                put(1, R.raw.cream)
                put(2, R.raw.des)
                put(3, R.raw.mltvr)
                put(4, R.raw.ms)
                put(5, R.raw.np)
                put(6, R.raw.pzz)
                put(7, R.raw.slt)
                put(8, R.raw.sousy)
                put(9, R.raw.sup)
                put(10, R.raw.tst)
                put(11, R.raw.vb)
                put(12, R.raw.vp)
                put(13, R.raw.zk)
                put(14, R.raw.zvt)
            }
        }

        /**
         * Covers ids 1 to 14 and 16; any other id has no name (""). Branch order is irrelevant
         * because every branch is a distinct constant.
         */
        fun convertCatIdToName(context: Context, catId: Int): String {
            when (catId) {
                1 -> return context.getString(R.string.category_creams)
                2 -> return context.getString(R.string.category_desserts)
                3 -> return context.getString(R.string.category_multi)
                4 -> return context.getString(R.string.category_meat)
                5 -> return context.getString(R.string.category_napitki)
                6 -> return context.getString(R.string.category_pizza)
                7 -> return context.getString(R.string.category_salads)
                8 -> return context.getString(R.string.category_sousy)
                9 -> return context.getString(R.string.category_soup)
                10 -> return context.getString(R.string.category_dough)
                11 -> return context.getString(R.string.category_main_eat)
                12 -> return context.getString(R.string.category_bakery)
                13 -> return context.getString(R.string.category_snasks)
                16 -> return context.getString(R.string.category_by_steps)
                14 -> return context.getString(R.string.category_breakfast)
                else -> return ""
            }
        }
    }
}
