package com.telsarix.mobilecommon.UpdateMgmt.model;

/** The codes an update request's answer carries, as the server sent them (strings). */
public class UpdateResult {
	private final String resultCode;
	private final String endOfServiceCode;
	private final String agreementCode;
	private final String endOfServiceUrl;

	public UpdateResult(String resultCode, String endOfServiceCode, String agreementCode, String endOfServiceUrl) {
		this.resultCode = resultCode;
		this.endOfServiceCode = endOfServiceCode;
		this.agreementCode = agreementCode;
		this.endOfServiceUrl = endOfServiceUrl;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getEndOfServiceCode() {
		return endOfServiceCode;
	}

	public String getAgreementCode() {
		return agreementCode;
	}

	public String getEndOfServiceUrl() {
		return endOfServiceUrl;
	}
}
