/*
 * Builds a ReportData from the caller's user info, description, manager email and type, then sends
 * it through SDKManager.sendIssueReport, passing the type again separately, and returns that
 * call's Int result.
 */
package com.telsarix.enginesdk

import android.content.Context

class IssueReporter {
    companion object {
        fun reportIssue(
            context: Context,
            issueUserInfo: String,
            issueDescription: String,
            issueManagerEmail: String,
            issueType: Int = 1,
        ): Int {
            return SDKManager.sendIssueReport(
                context,
                ReportData.Builder()
                    .setIssueUserInfo(issueUserInfo)
                    .setIssueDescription(issueDescription)
                    .setIssueManagerEmail(issueManagerEmail)
                    .setIssueType(issueType)
                    .build(),
                issueType,
            )
        }
    }
}
