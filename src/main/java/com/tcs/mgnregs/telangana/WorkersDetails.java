/*
 * Plain data holder for one worker record with four string fields (code, name, WSNameTelegu and
 * age), each read and written only through its own getter and setter.
 */
package com.tcs.mgnregs.telangana;

public class WorkersDetails {
	private String WSName;
	private String WSNameTelegu;
	private String WSCode;
	private String WSAge;
	
	public String getWSCode() {
		return WSCode;
	}
	public void setWSCode(String wSCode) {
		WSCode = wSCode;
	}
	
	public String getWSName() {
		return WSName;
	}
	public void setWSName(String wSName) {
		WSName = wSName;
	}
	public String getWSAge() {
		return WSAge;
	}
	public void setWSAge(String wSAge) {
		WSAge = wSAge;
	}
	public String getWSNameTelegu() {
		return WSNameTelegu;
	}
	public void setWSNameTelegu(String wSNameTelegu) {
		WSNameTelegu = wSNameTelegu;
	}


}
