/*
 * Turns a verification result code into a change on BillingActivity. Success either returns
 * RESULT_OK to the caller or fades the content to the purchased view. Code 503 fades it to the
 * pending view. Auth and gateway errors show a dialog that closes the screen. The remaining error
 * codes hide the loading overlay and may show a message.
 */
package com.telsarix.v3mobilesecurity.inappbilling

import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.DialogHelper

    // Updates the billing screen according to the result of the purchase verification.
    internal class BillingActivityOnVerityCompleted1(
        val resultCode: Int,
        val activity: BillingActivity,
        val skuId: String?,
        val serverCode: Int
    ) {
        operator fun invoke() {
            when(resultCode){
                200->{
                    // When isPurchase is set, success is reported back to the caller instead of
                    // redrawing this screen.
                    if(activity.isPurchase){
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }else{
                        if(skuId=="telsarix_vms_managed_thirtydays"){
                            // purchasedType is set before the fade starts, so it already holds 2
                            // here (1 for the monthly subscription) when initPurchasedView runs in
                            // the end action.
                            activity.purchasedType = 2
                            val cl = activity.findViewById<ConstraintLayout>(R.id.layout_billing_content)
                                // Fades out over 100 ms, rebuilds the content in the end action
                                // while it is invisible, then fades back in over 100 ms; the
                                // layout is looked up again inside the action rather than reusing
                                // cl.
                                cl.animate().alpha(0F).setDuration(100).withEndAction{
                                    activity.initPurchasedView()
                                    activity.findViewById<ConstraintLayout>(R.id.layout_billing_content).animate().alpha(1.0F).setDuration(100).start()
                                }.start()
                        }else if(skuId=="telsarix_vms_subscription_monthly"){
                            activity.purchasedType = 1
                            val cl = activity.findViewById<ConstraintLayout>(R.id.layout_billing_content)
                            cl.animate().alpha(0F).setDuration(100).withEndAction {
                                activity.initPurchasedView()
                                activity.findViewById<ConstraintLayout>(R.id.layout_billing_content).animate().alpha(1.0F).setDuration(100).start()
                            }.start()
                        }else{
                            // Any other sku id, including null, closes the screen with RESULT_OK
                            // as if it were a purchase.
                            activity.setResult(Activity.RESULT_OK)
                            activity.finish()
                        }
                    }
                }
                201->{
                    // compareAndSet only succeeds while the flag is false, so the first 201 hides
                    // the loading overlay and later 201s change nothing until the flag is reset
                    // elsewhere.
                    if (activity.atomicCheck.compareAndSet(false,true)){
                        activity.showLoading(false)
                    }
                }

                401->{
                    val helper = DialogHelper()
                    // The trailing lambda runs on confirm and closes the activity, so an auth
                    // failure always ends this screen.
                    helper.showInfoDialog(activity,activity.getString(R.string.billing_dialog_title),activity.getString(R.string.billing_auth_error_message),activity.getString(R.string.dialog_confirm)){
                        activity.finish()
                    }
                }
                502->{
                    val helper = DialogHelper()
                    // serverCode is formatted into the message; for example, 502 with serverCode 7
                    // shows the server error text carrying 7.
                    helper.showInfoDialog(activity,activity.getString(R.string.billing_dialog_title),activity.getString(R.string.billing_server_error_message,serverCode),activity.getString(R.string.dialog_confirm)){
                        activity.finish()
                    }
                }
                503->{
                    // Marks the purchase as pending (type 3) and uses the same 100 ms fade-swap,
                    // but with initPendingView.
                    activity.purchasedType=3
                    val cl = activity.findViewById<ConstraintLayout>(R.id.layout_billing_content)
                        cl.animate().alpha(0F).setDuration(100).withEndAction {
                            activity.initPendingView()
                            activity.findViewById<ConstraintLayout>(R.id.layout_billing_content).animate().alpha(1.0F).setDuration(100).start()
                        }.start()
                }
                400,
                    500,
                        501,
                            504->{
                            // The overlay is hidden for all four codes, but a dialog appears only
                            // during a purchase, so otherwise the failure passes silently.
                            activity.showLoading(false)
                            if(activity.isPurchase){
                                val help = DialogHelper()
                                help.showInfoDialog(activity,activity.getString(R.string.billing_dialog_title),activity.getString(R.string.billing_server_error_message,serverCode),activity.getString(R.string.dialog_confirm))
                            }
                }else-> {
                // Any code not listed above, such as 403, hides loading and always shows the
                // unknown-error dialog, which leaves the activity open.
                activity.showLoading(false)
                val help = DialogHelper()
                help.showInfoDialog(
                    activity,
                    activity.getString(R.string.billing_dialog_title),
                    activity.getString(R.string.billing_unknown_error_message, serverCode),
                    activity.getString(R.string.dialog_confirm)
                )
            }
            }
        }
    }
