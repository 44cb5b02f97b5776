/*
 * Maps each constant to its Android manifest permission string.
 */
package app.permission

enum class PermissionType(val permissionName: String) {
    READ_STORAGE("android.permission.READ_EXTERNAL_STORAGE"),
    WRITE_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE"),
    CAMERA("android.permission.CAMERA"),
    READ_PHONE_STATE("android.permission.READ_PHONE_STATE"),
    CALL_PHONE("android.permission.CALL_PHONE"),
    READ_CONTACTS("android.permission.READ_CONTACTS"),
    WRITE_CONTACTS("android.permission.WRITE_CONTACTS"),
    ACCESS_FINE_LOCATION("android.permission.ACCESS_FINE_LOCATION"),
    ACCESS_COARSE_LOCATION("android.permission.ACCESS_COARSE_LOCATION"),
    POST_NOTIFICATIONS("android.permission.POST_NOTIFICATIONS"),
    ANSWER_PHONE_CALLS("android.permission.ANSWER_PHONE_CALLS"),
    READ_SMS("android.permission.READ_SMS"),
    RECEIVE_SMS("android.permission.RECEIVE_SMS"),
    RECEIVE_WAP_PUSH("android.permission.RECEIVE_WAP_PUSH"),
    RECEIVE_MMS("android.permission.RECEIVE_MMS")
    ;

    companion object {
        /**
         * Matches either the constant name or the full permission string, case-sensitively. For
         * example, "CAMERA" and "android.permission.CAMERA" both give CAMERA, while "camera" gives
         * null.
         */
        fun fromString(str: String): PermissionType? {
            return PermissionType.entries.firstOrNull { it.name == str || it.permissionName == str }
        }
    }

}
