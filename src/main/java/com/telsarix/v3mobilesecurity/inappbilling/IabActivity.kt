/*
 * Connects an activity to Google Play Billing, loads two products, launches purchases and has
 * every purchase checked by a Firebase callable function before ads are turned on or off. onCreate
 * builds the client and starts the connection, and onBillingSetupFinished reports readiness
 * through onBillingInitCompleted. Subclasses then call queryProducts to fill productItem and
 * productSubs, requestPurchase* to open the purchase screen, or query*Purchases to recheck what
 * the user already owns. Each purchase path ends in processPurchases, then verifyFunction, then
 * applyVerifyResult*, which stores the server result through IabUtils and reports it through
 * onVerityCompleted.
 */
package com.telsarix.v3mobilesecurity.inappbilling

import android.os.Bundle
import com.telsarix.v3mobilesecurity.inappbilling.data.VerifyItemResponse
import com.telsarix.v3mobilesecurity.inappbilling.data.VerifySubsResponse
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.google.firebase.Firebase
import com.google.firebase.functions.functions
import com.google.gson.Gson
import report.ErrorReporter

/**
 * Works as the billing client's purchase, purchase-query and connection listener at once, so every
 * billing callback for this activity comes back to these overrides.
 */
abstract class IabActivity : BaseActivity(), PurchasesUpdatedListener,
    PurchasesResponseListener, BillingClientStateListener {
    /**
     * Built in onCreate, so no method here may run before super.onCreate has finished in the
     * subclass.
     */
    private lateinit var client: BillingClient
    /**
     * Set by onStart and onStop; purchase updates that arrive while the activity is stopped are
     * dropped.
     */
    private var isStopped = false
    /**
     * Filled only by queryProduct; requestPurchaseItem does nothing while this is still null.
     */
    private var productItem: ProductDetails? = null
    /**
     * Filled only by queryProduct; requestPurchaseSubs does nothing while this is still null.
     */
    private var productSubs: ProductDetails? = null

    /**
     * 일회성 상품 영수증 검증 결과를 처리
     * @param result 검증 응답
     * @param purchaseToken token
     */
    private fun applyVerifyResultItem(result: Any?, purchaseToken: String) {
        val utils = IabUtils()

        // These start at 599 and keep that value if the response can't be read, so a failed parse
        // always reaches the 599 branch below.
        var resultCode = 599
        var responseCode = 599
        var consumptionState = 0
        try {
            // The callable function usually hands back a plain map rather than the response class,
            // so the else branch converts it with Gson.
            if (result is VerifyItemResponse) {
                resultCode = result.result
                consumptionState = result.consumptionState
                responseCode = result.responseCode
                // The purchase ID, result code and times are stored for every response that
                // parses, failure codes included.
                utils.setAdFreePurchaseID(this@IabActivity, "telsarix_vms_managed_thirtydays")
                utils.setAdFreeResultCode(this@IabActivity, resultCode)
                utils.setAdFreeStartTime(this@IabActivity, result.startTime)
                utils.setAdFreeExpiredTime(this@IabActivity, result.endTime)
            } else {
                //응답 객체가 아닌 경우 JSON 으로 변환 후 파싱
                val resJson = Gson().toJson(result)
                log("resJson applyVerifyResultItem: $resJson")
                // Round-trips through JSON to map keys such as result, responseCode and
                // consumptionState onto VerifyItemResponse fields.
                val resultBean = Gson().fromJson(
                    resJson, VerifyItemResponse::class.java
                )
                resultCode = resultBean.result
                consumptionState = resultBean.consumptionState
                responseCode = resultBean.responseCode
                utils.setAdFreePurchaseID(this@IabActivity, "telsarix_vms_managed_thirtydays")
                utils.setAdFreeResultCode(this@IabActivity, resultCode)
                utils.setAdFreeStartTime(this@IabActivity, resultBean.startTime)
                utils.setAdFreeExpiredTime(this@IabActivity, resultBean.endTime)
            }
        } catch (e: Exception) {
            log("e applyVerifyResultItem: $e")
        }

        // For example, result 200 turns ads off, while 504 with consumptionState 0 turns ads on
        // and asks the client to consume the token. Codes with no branch leave the ads state
        // unchanged.
        when (resultCode) {
            200 -> utils.setIabAdsState(this@IabActivity, false)
            400, 401, 502, 503 -> utils.setIabAdsState(
                this@IabActivity, true
            )
            504 -> {
                utils.setIabAdsState(this@IabActivity, true)
                if (consumptionState == 0) {
                    //경우에 따라서 소비가 안되고 남아있을 수 있음, 소비처리 요청..
                    consumeItem(purchaseToken)
                }
            }
            500 -> {
                utils.setIabAdsState(this@IabActivity, true)
                consumeItem(purchaseToken)
            }
            501 -> {
                utils.setIabAdsState(this@IabActivity, true)
                ErrorReporter().report(this@IabActivity, resultCode)
            }
            599 -> {
                utils.setIabAdsState(this@IabActivity, true)
                ErrorReporter().report(this@IabActivity, responseCode)
            }
            else -> {}
        }

        // Passes the product ID literal, not the token, in onVerityCompleted's first parameter.
        onVerityCompleted(
            "telsarix_vms_managed_thirtydays", resultCode, responseCode
        )
    }

    /**
     * 정기 결제 상품 영수증 검증 결과를 처리
     * @param result 검증 응답
     */
    private fun applyVerifyResultSubs(result: Any?) {
        val utils = IabUtils()

        // As in the item path, 599 survives a failed parse and leads to an error report below.
        var resultCode = 599
        var responseCode = 599

        try {
            if (result is VerifySubsResponse) {
                resultCode = result.result
                responseCode = result.responseCode
                // 정보 저장
                utils.setAdFreePurchaseID(this@IabActivity, "telsarix_vms_subscription_monthly")
                utils.setAdFreeResultCode(this@IabActivity, resultCode)
                utils.setAdFreeStartTime(this@IabActivity, result.startTime)
                utils.setAdFreeExpiredTime(this@IabActivity, result.endTime)
            } else {
                val resJson = Gson().toJson(result) // 응답 객체가 아닌 경우 JSON 으로 변환 후 파싱
                log("resJson applyVerifyResultSubs: $resJson")
                val resultBean =
                    Gson().fromJson(resJson, VerifySubsResponse::class.java)
                resultCode = resultBean.result
                responseCode = resultBean.responseCode

                //정보 저장
                utils.setAdFreePurchaseID(this@IabActivity, "telsarix_vms_subscription_monthly")
                utils.setAdFreeResultCode(this@IabActivity, resultCode)
                utils.setAdFreeStartTime(this@IabActivity, resultBean.startTime)
                utils.setAdFreeExpiredTime(this@IabActivity, resultBean.endTime)
            }
        } catch (e: Exception) {
            log("e applyVerifyResultSubs: $e")
        }

        // Unlike the item path, no code here consumes anything, and 500 only turns ads on.
        when (resultCode) {
            200 -> utils.setIabAdsState(this@IabActivity, false)
            400, 401, 500, 502, 503 -> utils.setIabAdsState(
                this@IabActivity, true
            )
            501 -> {
                utils.setIabAdsState(this@IabActivity, true)
                ErrorReporter().report(this@IabActivity, resultCode)
            }
            599 -> {
                utils.setIabAdsState(this@IabActivity, true)
                ErrorReporter().report(this@IabActivity, responseCode)
            }
            else -> {}
        }

        onVerityCompleted(
            "telsarix_vms_subscription_monthly", resultCode, responseCode
        )
    }

    /**
     * 구매 상품의 소비을 처리
     * @param purchaseToken token
     */
    private fun consumeItem(purchaseToken: String) {
        // Returns without any callback when the client is not connected, so the token stays
        // unconsumed.
        if (!client.isReady) {
            return
        }

        val consumeParameter =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken).build()
        // The consume result is only logged and is not passed on to the subclass.
        client.consumeAsync(
            consumeParameter
        ) { billingResult: BillingResult, _: String ->
            val resultCode = billingResult.responseCode
            val resultMessage = billingResult.debugMessage
            log("consume result : $resultCode, $resultMessage")
        }
    }

    /**
     * 구매 처리에 대해서 처리(상품 , 정기결제 에 대해서)
     * @param purchases 구매 정보
     */
    private fun processPurchases(purchases: List<Purchase>?) {
        // 리스트의 첫 번째 값만 처리한다.
        if (!purchases.isNullOrEmpty()) {
            // Only the first purchase is verified, and any others in the list are ignored.
            val purchase = purchases.first()
            log("Purchase isAcknowledged : " + purchase.isAcknowledged)
            log("Purchase orderId : " + purchase.orderId)
            log("Purchase purchaseState : " + purchase.purchaseState)
            log("Purchase products : " + purchase.products.joinToString())
            val token = purchase.purchaseToken
            // Uses the purchase's first product ID as the sku. A null sku falls into
            // verifyFunction's else branch and is checked as a one-time product.
            verifyFunction(1, token, purchase.products.getOrNull(0))
        } else {
            log("Purchase list is null or empty")
            // An empty or null list is reported as 201 with no product ID.
            onVerityCompleted(null, 201)
        }
    }

    /**
     * ProductDetailsParams 에 대해서 처리
     * @param type 상품 유형
     * @param productId 상품 ID
     */
    private suspend fun queryProduct(
        type: String, productId: String
    ): Boolean {
        val queryProducts = listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                .setProductType(type).build()
        )
        val queryParameter =
            QueryProductDetailsParams.newBuilder().setProductList(queryProducts).build()
        // The suspending form of queryProductDetails from the billing KTX library, so callers must
        // run inside a coroutine.
        val productDetailsResult =
            client.queryProductDetails(queryParameter)
        val resultCode = productDetailsResult.billingResult.responseCode
        val resultMessage = productDetailsResult.billingResult.debugMessage
        // 0 is the billing library's OK code. Every other code, including ones outside the listed
        // set, yields false.
        return when (resultCode) {
            -2, -1, 1, 2, 3, 4, 5, 6, 7, 8 -> {
                log("onProductDetailsResponse: $resultCode $resultMessage")
                false
            }
            0 -> {
                // The return false inside this inline let leaves queryProduct itself, so nothing
                // is saved for an empty list.
                productDetailsResult.productDetailsList.let { productDetailsList ->
                    if (productDetailsList.isNullOrEmpty()) {
                        log("onProductDetailsResponse: empty ProductDetails list")
                        return false
                    }

                    // All prices go into one editor and are written together by apply at the end
                    // of the loop.
                    val editor = PreferenceStore.edit(this@IabActivity)
                    productDetailsList.forEach {
                        log("ProductDetails : $it")

                        when (it.productId) {
                            "telsarix_vms_subscription_monthly" -> {
                                productSubs = it

                                val offerDetails = it.subscriptionOfferDetails
                                // Takes the first offer's first pricing phase. Its micros amount
                                // is stored as a string, for example 1,200,000 micros becomes
                                // "1200000".
                                val priceFormatted = offerDetails?.first()
                                    ?.pricingPhases?.pricingPhaseList?.first()?.formattedPrice
                                editor.putString("prefer_price_subscription", priceFormatted)

                                val price = productSubs?.subscriptionOfferDetails?.first()?.pricingPhases
                                    ?.pricingPhaseList?.first()?.priceAmountMicros?.toString()
                                editor.putString("prefer_price_subscription_micro", price)
                            }
                            "telsarix_vms_managed_thirtydays" -> {
                                productItem = it

                                val itemDetails = it.oneTimePurchaseOfferDetails
                                val priceFormatted = itemDetails?.formattedPrice
                                editor.putString("prefer_price_item", priceFormatted)

                                // One-time products have a single offer, so the formatted price
                                // and micros are read from oneTimePurchaseOfferDetails directly.
                                val price = productItem?.oneTimePurchaseOfferDetails?.priceAmountMicros?.toString()
                                editor.putString("prefer_price_item_micro", price)
                            }
                        }
                    }

                    editor.apply()
                }

                return true
            }
            else -> {
                log("onProductDetailsResponse: $resultCode $resultMessage")
                false
            }
        }
    }

    /**
     * 구매 내역을 조회하고 결과를 처리
     */
    private fun queryPurchaseOld(params: QueryPurchasesParams) {
        // When the client is not ready, the subclass gets onVerityCompleted with code 401.
        if (!client.isReady) {
            log("queryPurchase: BillingClient is not ready")
            onVerityCompleted(null, 401)
        }

        // The answer comes back through onQueryPurchasesResponse on this same activity.
        client.queryPurchasesAsync(params, this)
    }

    private fun verifyFunction(
        version: Int, purchaseToken: String, sku: String?
    ) {
        val functions = Firebase.functions
        // Sent to the function as its request data. The version is always 1 from processPurchases,
        // and the sku may be null.
        val data = mapOf(
            "version" to version,
            "purchaseToken" to purchaseToken,
            "sku" to sku
        )

        // Only the subscription ID goes to verifySubscription. Any other sku, null included, goes
        // to verifyProduct.
        when (sku) {
            "telsarix_vms_subscription_monthly" -> {
                functions.getHttpsCallable("verifySubscription")
                    .call(data).continueWith { task ->
                        if (task.isSuccessful) {
                            val result = task.result.data
                            applyVerifyResultSubs(result)
                        } else {
                            // A failed call is reported as 598 for both codes and also sent to
                            // ErrorReporter.
                            onVerityCompleted(
                                null, 598, 598
                            )
                            ErrorReporter().report(this, 598)
                        }
                    }
            }
            else -> {
                functions.getHttpsCallable("verifyProduct")
                    .call(data).continueWith { task ->
                        if (task.isSuccessful) {
                            val result = task.result.data
                            applyVerifyResultItem(result, purchaseToken)
                        } else {
                            onVerityCompleted(
                                null, 598, 598
                            )
                            ErrorReporter().report(this, 598)
                        }
                    }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        log("onBillingServiceDisconnected")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val resultCode = billingResult.responseCode
        // 0 means the connection is ready. Only after onBillingInitCompleted(true) do product
        // queries and purchases have a connected client.
        if (resultCode == 0) {
            log("onBillingSetupFinished, ok")
            onBillingInitCompleted(true)
        } else {
            log("onBillingSetupFinished : $resultCode, ${billingResult.debugMessage}")
            when (resultCode) {
                // Billing codes 3, 4 and 5 (billing unavailable, item unavailable, developer
                // error) also turn ads on before failure is reported.
                3, 4, 5 -> IabUtils().setIabAdsState(
                    this,
                    true
                )
            }

            onBillingInitCompleted(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pending purchases are enabled for one-time products.
        val pendingPurchasesParams =
            PendingPurchasesParams.newBuilder().enableOneTimeProducts()
                .build()
        client =
            BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases(pendingPurchasesParams).build()
        // The connection starts asynchronously, and its outcome arrives in onBillingSetupFinished.
        if (!client.isReady) {
            client.startConnection(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the connection only if it was ready, so a client that never connected is left as it
        // is.
        if (client.isReady) {
            client.endConnection()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Drops the update without any callback, so a purchase finished while stopped is only seen
        // through a later purchase query.
        if (isStopped) {
            log("onPurchasesUpdated, isStopped")
            return
        }

        val resultCode = billingResult.responseCode
        val resultMessage = billingResult.debugMessage
        log("onPurchasesUpdated")
        if (resultCode == 0) {
            // An OK code with no list is passed on as 6, the billing library's general error code.
            if (purchases == null) {
                log("onPurchasesUpdated: null purchase list")
                onPurchaseUpdated(6)
            } else {
                log("onPurchasesUpdated not null, size: " + purchases.size)
                // The subclass hears 0 before verification starts, and verification ends later in
                // onVerityCompleted.
                onPurchaseUpdated(0)
                processPurchases(purchases)
            }
        } else {
            log("onPurchasesUpdated : $resultCode, $resultMessage")
            onPurchaseUpdated(resultCode)
        }
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult,
                                          purchaseList: MutableList<Purchase>) {

        val resultCode = billingResult.responseCode
        val resultMessage = billingResult.debugMessage
        // On a non-zero code only the log call runs, so the subclass gets no onVerityCompleted for
        // this query.
        if (resultCode == 0) {
            if (purchaseList.isNotEmpty()) {
                log("onQueryPurchasesResponse, not empty")
                processPurchases(purchaseList)
            } else {
                log("onQueryPurchasesResponse: null or empty purchase result or list")
                onVerityCompleted(null, 201)
            }
        } else {
            log("onQueryPurchasesResponse : $resultCode, $resultMessage")
        }
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
    }

    /**
     * Called once the connection setup finishes, with true only for response code 0.
     */
    protected abstract fun onBillingInitCompleted(state: Boolean = false)

    /**
     * Receives the product ID or null in the first parameter, plus the server result code and
     * response code, or the local codes 201, 401 and 598.
     */
    protected abstract fun onVerityCompleted(
        purchaseToken: String?,
        resultCode: Int = 599,
        responseCode: Int = 599
    )

    /**
     * Receives 0 when a purchase update will be verified, or the failing billing response code.
     */
    protected abstract fun onPurchaseUpdated(resultCode: Int = 0)

    /**
     * Both queries always run, one after the other, so product details for one type are saved even
     * if the other query fails.
     */
    protected suspend fun queryProducts(): Boolean {
        val isItemFetch = queryProduct("inapp", "telsarix_vms_managed_thirtydays")
        val isSubsFetch = queryProduct("subs", "telsarix_vms_subscription_monthly")

        return isItemFetch && isSubsFetch
    }

    /**
     * 정기 결제 구매 내역을 조회해 처리
     */
    protected fun querySubsPurchases() {
        val queryPurchaseParameter =
            QueryPurchasesParams.newBuilder().setProductType("subs").build()
        queryPurchaseOld(queryPurchaseParameter)
    }

    /**
     * 일회성 상품 구매 내역을 조회해 처리
     */
    protected fun queryItemPurchases() {
        val queryPurchaseParameter =
            QueryPurchasesParams.newBuilder().setProductType("inapp").build()

        queryPurchaseOld(queryPurchaseParameter)
    }

    /**
     * 정기 결제 상품 구매 처리
     */
    protected fun requestPurchaseSubs() {
        var billingResult: BillingResult? = null

        productSubs?.let {
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(it).apply {
                        // Uses the first subscription offer's token. The offer token is set only
                        // when the offer list has one.
                        val offerToken = it.subscriptionOfferDetails
                            ?.first()?.offerToken

                        if (offerToken != null) {
                            setOfferToken(offerToken)
                        }
                    }.build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList).build()

            // Launch the billing flow
            billingResult = client.launchBillingFlow(this, billingFlowParams)
        }

        // When productSubs is null, billingResult stays null and the subclass gets no callback at
        // all.
        billingResult?.let {
            val responseCode = it.responseCode
            if (responseCode != 0) {
                log("requestPurchaseSubs: $responseCode, ${it.debugMessage}")
                onPurchaseUpdated(responseCode)
            }
        }
    }

    /**
     * 일회성 상품에 대한 구매 처리
     */
    protected fun requestPurchaseItem() {
        var billingResult: BillingResult? = null

        productItem?.let {
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(it)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList).build()

            // Launch the billing flow
            billingResult = client.launchBillingFlow(this, billingFlowParams)
        }

        // When productItem is null, nothing is launched and nothing is reported.
        billingResult?.let {
            val responseCode = it.responseCode
            if (responseCode != 0) {
                log("requestPurchaseItem: $responseCode, ${it.debugMessage}")
                onPurchaseUpdated(responseCode)
            }
        }
    }

    private fun log(msg: String) {
    }
}
