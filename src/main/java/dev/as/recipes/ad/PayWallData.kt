package dev.`as`.recipes.ad

/**
 * Billing product IDs for the one-off ad removal and the subscription plans, paywall placement
 * names, and the key for counting paywall pop-up shows.
 */
object PayWallData {

    const val inAppAllTime = "simple_recipes_remove_ads"

    const val subscriptionMonthly = "premium_monthly"
    const val subscription3Month = "premium_3_month"
    const val subscriptionAnnual = "premium_annual"

    const val subscriptionMonthWithFree = "monthly_with_free"
    const val subscription3MonthWithFree = "3month_with_free"
    const val subscriptionAnnualWithFree = "annual_with_free"


    const val MENU = "menu"
    const val POP = "pop"
    const val PLANNER = "planner"

    const val PAY_WALL_POP_UP_SHOWN_COUNT = "purchase_popup_shown"
}
