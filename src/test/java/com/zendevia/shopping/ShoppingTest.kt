package com.zendevia.shopping

import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.facebook.react.bridge.ReadableMap
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.shopping.internal.shared.ScreenType
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.utility.internal.SingleClickListener
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.lang.reflect.Modifier
import java.time.Duration

/** The shopping of the player opened from a feed item: the product cards, list and details, the CTA, the cart, hydration, JS's part. */
@RunWith(RobolectricTestRunner::class)
class ShoppingTest {
    private val server = VideoCommerceServer()
    private val host = JsHost()
    private val overlay: ShoppingOverlay get() = host.activities.last().findViewById(com.zendevia.player.pager.videoplayer.R.id.shopping_overlay)

    @After
    fun down() {
        // A single click blocks the others until the main looper enables them again, which a test's end leaves undone.
        SingleClickListener.enabled = true
        // The SDK's image loader keeps its caches, the disk's in the first app's folder, for the JVM; the next app starts anew.
        Class.forName("com.zendevia.imageloader.FwImageLoaderFactory").declaredFields.filter { !Modifier.isFinal(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(null, null) }
        server.close()
    }

    @Test
    fun theProductListOpensAndAProductsDetailsOpenFromItAndBack() {
        open()
        assertShown("Tote", "Trail jacket", "€45.00", "$120.00")

        openProductList()
        assertShown("Shop", "Tote", "Trail jacket", "€45.00", "$120.00", under = overlay)
        until { synchronized(server) { server.pixels.any { it.first == "trk/shopping_click_bag" } } }

        // The jacket's details: its colours' images, name and price (its first unit's, red and M), its colour.
        tap("Trail jacket")
        assertShown("1/2", "Trail jacket", "$120.00", "Color:", "Red", under = overlay)
        assertEquals(2, views("ivProductColor").size)
        // Below: its size, and its description with the images it shows (one from the backend over HTTPS, one inline).
        scrollDetailsToEnd()
        assertShown("Size", "M", "Description")
        val description = { (views("tvSubTitle").last() as TextView).text }
        until { (description() as? Spanned)?.let { it.getSpans(0, it.length, ImageSpan::class.java).size } == 2 }
        val images = (description() as Spanned).let { it.getSpans(0, it.length, ImageSpan::class.java) }.map { it.drawable.bounds }
        assertTrue(description().toString(), description().startsWith("Warm and light."))
        assertTrue(synchronized(server) { server.requests.any { it.first.startsWith("GET /media/jacket-detail.png") } })
        // The remote image is scaled to the text's width (the screen's less 36dp a side), the inline one keeps its size.
        assertEquals(listOf(248 to 124, 32 to 16), images.map { it.width() to it.height() })

        // Blue: its price and original price; size L can't be had in blue.
        (views("rvProductDetails").single() as androidx.recyclerview.widget.RecyclerView).scrollToPosition(0)
        host.settle(300)
        (views("ivProductColor")[1].parent as View).performClick()
        host.settle(800)
        assertShown("$110.00", "$130.00")
        scrollDetailsToEnd()
        assertShown("Blue")
        host.click("Size")
        host.settle(800)
        assertShown("Size", "M", "L")
        assertEquals(listOf(true, false), views("tvTitle").map { it.isEnabled })
        host.click("M")
        host.settle(800)
        assertShown("Trail jacket", "$110.00")

        // Back to the list (the summary's dismissal tracked), and from the list the sheet closes.
        host.click("iv_navigate_back")
        host.settle(800)
        assertShown("Tote", "Trail jacket", under = overlay)
        until { synchronized(server) { server.pixels.any { it.first == "trk/shopping_dismiss_product" } } }
        host.click("iv_navigate_back")
        host.settle(800)
        assertEquals(View.GONE, overlay.getChildAt(0).visibility)
    }

    @Test
    fun theCtaTellsJsAndItsStatusComesFromJsOrItGivesUpAfterTenSeconds() {
        open()
        host.click("Trail jacket")
        host.settle(800)
        host.click("btn_cta")
        val click = jsEvents("fw:shopping:cta-button-click").single()
        assertEquals(listOf("sku-3", "sku-3-red-m", "v26"), listOf(click.getString("productId"), click.getString("unitId"), click.getMap("video")!!.getString("videoId")))
        assertTrue(ctaLoading())

        host.call(MODULE, "setShoppingCtaResult", JSONArray().put(JSONObject().put("res", "success")))
        host.settle(800)
        assertFalse(ctaLoading())
        assertShown("Add to cart")
        host.click("btn_cta")
        assertTrue(ctaLoading())
        host.call(MODULE, "setShoppingCtaResult", JSONArray().put(JSONObject().put("res", "failure")))
        host.settle(800)
        assertFalse(ctaLoading())

        // No answer: the button loads for ten seconds, then JS is told of the timeout (and of no other).
        host.click("btn_cta")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9))
        host.settle()
        assertTrue(ctaLoading())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        host.settle()
        assertFalse(ctaLoading())
        assertEquals(listOf("Timeout"), jsEvents("fw:shopping:error").map { it.getString("type") })
    }

    @Test
    fun theCartsCountComesFromJsAndTheCartOpensAsACallbackOrInTheSheet() {
        open()
        host.click("Trail jacket")
        host.settle(800)
        assertFalse(views("iv_shopping_cart").any())
        host.call(MODULE, "setShoppingCartBehavior", JSONArray().put("callback"))
        host.settle(300)
        assertFalse(views("badge").any())
        host.call(MODULE, "setCartItemCount", JSONArray().put(2))
        host.settle(300)
        assertTrue(views("badge").any())
        host.click("iv_shopping_cart")
        assertEquals("v26", jsEvents("fw:shopping:click-cart-icon").single().getMap("video")!!.getString("videoId"))

        // Embedded: the cart opens in the sheet, unless it is empty (JS is told).
        host.call(MODULE, "setShoppingCartBehavior", JSONArray().put("embedded"))
        host.call(MODULE, "setCartItemCount", JSONArray().put(0))
        host.settle(800)
        host.click("iv_shopping_cart")
        host.settle(300)
        assertEquals(listOf("CartEmptyError"), jsEvents("fw:shopping:error").map { it.getString("type") })
        assertEquals(ScreenType.PRODUCT_DETAILS.ordinal, (views("bottom_sheet_pager").single() as ViewPager2).currentItem)
        host.call(MODULE, "setCartItemCount", JSONArray().put(1))
        host.settle(800)
        host.click("iv_shopping_cart")
        host.settle(300)
        assertEquals(ScreenType.CUSTOM_CHECKOUT.ordinal, (views("bottom_sheet_pager").single() as ViewPager2).currentItem)
        assertEquals(1, jsEvents("fw:shopping:click-cart-icon").size)
    }

    @Test
    fun theProductsShownAreAskedOfJsAndUpdatedWithItsAnswer() {
        open()
        val asked = jsEvents("fw:shopping:update-product-details").single()
        assertEquals(listOf("sku-2", "sku-3"), asked.getArray("productIds")!!.toArrayList())
        val tote = JSONObject().put("productId", "sku-2").put("name", "Tote bag")
            .put("units", JSONArray().put(JSONObject().put("unitId", "sku-2-42").put("price", JSONObject().put("amount", 39.0).put("currencyCode", "EUR"))))
        host.call(MODULE, "updateVideoProduct", JSONArray().put(JSONArray().put(tote)).put(asked.getInt("callbackId")))
        host.settle(800)
        // The cards show JS's products, and a card opens JS's product.
        tap("Tote bag", host.activities.last().findViewById(com.zendevia.player.pager.videoplayer.R.id.productCardsView))
        assertEquals(ScreenType.PRODUCT_DETAILS.ordinal, (views("bottom_sheet_pager").single() as ViewPager2).currentItem)
        assertShown("Tote bag", "€39.00", under = overlay)
        openProductList()
        assertShown("Tote bag", "€39.00", "Trail jacket", under = overlay)
        assertFalse(host.tree().contains("\"Tote\""))
    }

    @Test
    fun androidsBackGoesBackInTheSheetAndClosesThePlayerOnlyWhenNoSheetShows() {
        open()
        val player = host.activities.last()
        host.click("Trail jacket")
        host.settle(800)
        scrollDetailsToEnd()
        host.click("Size")
        host.settle(800)
        val pager = views("bottom_sheet_pager").single() as ViewPager2
        assertEquals(ScreenType.PRODUCT_OPTIONS.ordinal, pager.currentItem)
        // The values, the details, the list, then the sheet hides; the player stays until no sheet shows.
        for (screen in listOf(ScreenType.PRODUCT_DETAILS, ScreenType.PRODUCTS)) {
            player.onBackPressed()
            host.settle(800)
            assertEquals(screen.ordinal, pager.currentItem)
        }
        player.onBackPressed()
        host.settle(800)
        assertEquals(View.GONE, overlay.getChildAt(0).visibility)
        assertFalse(player.isFinishing)
        player.onBackPressed()
        host.settle(300)
        assertTrue(player.isFinishing)
    }

    @Test
    fun aProductCardWithoutAnIdTappedReachesJsAsAnErrorAndACardOrItsProductsLinkTappedReachJs() {
        open("Sneaker look 1", "c1")
        host.click("Gift card")
        host.settle(800)
        assertEquals(listOf("NullProductId"), jsEvents("fw:shopping:error").map { it.getString("type") })
        // A product with its id reaches JS as tapped and opens, then its details' link.
        host.click("Runner")
        assertEquals(listOf("sku-1"), jsEvents("fw:shopping:product-click").map { it.getString("productId") })
        host.settle(800)
        views("button").first { it is ImageView }.performClick()
        host.settle(300)
        val link = jsEvents("fw:shopping:custom-link-button-click").single()
        assertEquals(listOf("sku-1", "sku-1-42", server.url + "products/sku-1"), listOf("productId", "unitId", "productWebUrl").map(link::getString))
    }

    /** The SDK started from JS, a feed view from JS and the player opened at its item [caption] (v26: a tote and a jacket, their cards over the video). */
    private fun open(caption: String = "Bag of the week", channel: String = "c2") {
        // A single click blocks the others until the main looper enables them again, which another class's test may leave undone.
        SingleClickListener.enabled = true
        host.call(MODULE, "init", JSONArray().put(JSONObject()))
        until { host.results.any { it.first == "$MODULE.init resolved" } }
        host.view("FWVideoFeed", JSONObject().put("source", "channel").put("channel", channel))
        until { host.tree().contains("\"$caption\"") }
        host.settle(100)
        host.click(caption)
        until { host.activities.lastOrNull() is PlayerActivity }
        host.settle(800)
    }

    /** The product list as the player opens it: the video page's shopping bag tapped. */
    private fun openProductList() {
        host.click("btn_shopping_bag")
        host.settle(800)
    }

    private fun jsEvents(name: String) = host.events.filter { it.first == name }.map { it.second as ReadableMap }

    private fun ctaLoading() = views("btn_cta").single().findViewById<View>(R.id.loader).isShown

    private fun assertShown(vararg texts: String, under: View? = null) {
        val tree = under?.let(host::tree) ?: host.tree()
        texts.forEach { assertTrue("$it not in\n$tree", tree.contains("\"$it\"")) }
    }

    private fun scrollDetailsToEnd() {
        val details = views("rvProductDetails").single() as androidx.recyclerview.widget.RecyclerView
        details.scrollToPosition(details.adapter!!.itemCount - 1)
        host.settle(300)
    }

    private fun views(id: String, view: View = host.activities.last().window.decorView): List<View> =
        listOfNotNull(view.takeIf { it.id > 0 && it.isShown && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == id || (it as? TextView)?.text?.toString() == id }) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(id, group.getChildAt(it)) } } ?: emptyList())

    /** A tap on [text] shown under [view], by default in the sheet (the cards under it show the same names). */
    private fun tap(text: String, view: View = overlay) {
        generateSequence(views(text, view).first()) { it.parent as? View }.first { it.isClickable }.performClick()
        host.settle(800)
    }

    private fun text(id: String): CharSequence? = views(id).firstOrNull()?.let { (it as TextView).text }

    private fun until(condition: () -> Boolean) {
        repeat(250) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached:\n" + host.tree())
    }

    private companion object {
        const val MODULE = "FWReactNativeSDKModule"
    }
}
