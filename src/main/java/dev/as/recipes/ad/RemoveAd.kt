/*
 * Shows the paywall screen. The fragment injects the billing wrapper on attach and observes its
 * product list for the life of the view. It then asks the wrapper to query the products, and the
 * rows are redrawn each time a result arrives.
 */
package dev.`as`.recipes.ad

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.AppBillingResult
import dev.`as`.recipes.utils.BillingClientWrapper
import javax.inject.Inject

/** The paywall: PayWallData's products as Play billing offers them; a tap starts the purchase. */
class RemoveAd : Fragment() {

    @Inject
    lateinit var billing: BillingClientWrapper

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so billing is set before any later lifecycle step
        // uses it.
        MainApplication.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_remove_ad, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.premium)
        val products = view.findViewById<LinearLayout>(R.id.products)
        val status = view.findViewById<TextView>(R.id.products_status)
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed,
        // even if the fragment lives on in the back stack.
        billing.products.observe(viewLifecycleOwner) { result ->
            products.removeAllViews()
            if (result is AppBillingResult.Success) {
                status.visibility = View.GONE
                result.data.forEach { sku ->
                    val row = layoutInflater.inflate(R.layout.item_product, products, false)
                    row.findViewById<TextView>(R.id.product_title).text = sku.title
                    row.findViewById<TextView>(R.id.product_price).text = sku.price
                    // Each row's button holds its own sku, so a tap buys exactly the product shown
                    // in that row.
                    row.findViewById<View>(R.id.product_buy).setOnClickListener { billing.launchBillingFlow(requireActivity(), sku) }
                    products.addView(row)
                }
            } else {
                status.setText(R.string.products_unavailable)
            }
        }
        // The query starts after the observer is registered, so its result is drawn into the rows.
        billing.querySkuDetails()
    }
}
