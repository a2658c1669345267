/*
 * Reads the stored category list and seeds the category table with a fixed set of built-in
 * categories.
 */
package dev.`as`.recipes.db

import dev.`as`.recipes.db.persistence.Category

class CategoriesRepository(val appDatabase: AppDatabase) {

    /**
     * Runs a blocking query through the DAO and returns its list directly.
     */
    fun getCategories(): List<Category>{
        return appDatabase.categoryDao().getAllCategories()
    }

    /**
     * Builds fifteen fixed categories and writes them in one insertAll call. Their first arguments
     * run 1 to 14 and then 16. What happens on a rerun over existing rows depends on the DAO's
     * conflict handling.
     */
    fun prefillCategories() {

        val categories =
            arrayOf(
                Category.buildCategory(1, 14, "creams", 1, 1029),
                Category.buildCategory(2, 7, "desserts", 3),
                Category.buildCategory(3, 12, "slow_cooker", 1, 114),
                Category.buildCategory(4, 8, "meat", 1, 227),
                Category.buildCategory(5, 9, "napitki", 3),
                Category.buildCategory(6, 10, "pizza", 1, 499),
                Category.buildCategory(7, 4, "salads", 3),
                Category.buildCategory(8, 13, "sousy", 3),
                Category.buildCategory(9, 5, "soups", 3),
                Category.buildCategory(10, 11, "dough", 1, 437, 12),
                Category.buildCategory(11, 4, "main_eat", 3),
                Category.buildCategory(12, 2, "bakery", 3),
                Category.buildCategory(13, 5, "snacks", 3),
                Category.buildCategory(14, 3, "dinners", 1, 192, 11),
                Category.buildCategory(16, 3, "steps1", 1, 431, 9),
            )

        appDatabase.categoryDao().insertAll(categories.asList())

    }
}
