package dev.`as`.recipes.utils

/** The meals of one day of plan planId; isLastPage when the pager shows the page that adds a plan. */
class WeekPlanResult(val items: List<MealItemUi>, val planId: Int, val isLastPage: Boolean)
