/*
 * Holds shared billing constants: result codes, preference keys, product IDs and the store page
 * address.
 */
package com.telsarix.v3mobilesecurity.inappbilling

class IabValue {
    companion object {
        /**
         * Codes follow HTTP-style ranges: 2xx for success, 4xx for request or client problems and
         * 5xx for failures. 599 is also the default status and resCode in VerifySubsResponse.
         */
        const val RESULT_CODE_SUCCESS = 200
        const val RESULT_CODE_SUCCESS_EMPTY= 201
        const val RESULT_CODE_INVALID_PARAM = 400
        const val RESULT_CODE_CLIENT_NOT_READY= 401
        const val RESULT_CODE_EXPIRED = 500
        const val RESULT_CODE_VALID_FAIL = 501
        const val RESULT_CODE_ACK_FAIL = 502
        const val RESULT_CODE_PENDING= 503
        const val RESULT_CODE_CANCELED= 504
        const val RESULT_CODE_UNKNOWN_ERROR = 599

        const val RESULT_CODE_SERVER_INTERNAL_ERROR= 598
                
        const val PREFER_PRICE_ITEM = "prefer_price_item"
        const val PREFER_PRICE_SUBSCRIPTION = "prefer_price_subscription"
        const val PREFER_PRICE_ITEM_MICRO = "prefer_price_item_micro"
        const val PREFER_PRICE_SUBSCRIPTION_MICRO = "prefer_price_subscription_micro"

        /**
         * IabUtils reads, writes and removes values under these keys, so changing a string leaves
         * values saved under the old key unread.
         */
        const val PREFER_ADFREE_STATE = "prefer_adfree_state"
        const val PREFER_ADFREE_PURCHASID = "prefer_adfree_purchaseID"
        const val PREFER_ADFREE_RESULTCODE = "prefer_adfree_resultcode"
        const val PREFER_ADFREE_STARTTIME = "prefer_adfree_starttime"
        const val PREFER_ADFREE_EXPIREDTIME = "prefer_adfree_expiredtime"

        /**
         * Product identifiers for the subscription and the managed item.
         */
        const val IAB_PRODUCTID_SUB = "telsarix_vms_subscription_monthly"
        const val IAB_PRODUCTID_ITEM = "telsarix_vms_managed_thirtydays"


        const val VMS_GOOGLE_PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=com.telsarix.v3mobilesecurity.soda"
    }
}
