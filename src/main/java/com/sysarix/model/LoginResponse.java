/*
 * Extends BaseResponse with one UserResponseData object that Gson reads from the JSON data key; it
 * is null when absent.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {
	@SerializedName("data")
	private UserResponseData userResponseData;

	public UserResponseData getUserResponseData() {
		return userResponseData;
	}

	public void setUserResponseData(UserResponseData userResponseData) {
		this.userResponseData = userResponseData;
	}
}
