/*
 * Serializable contact entry holding name, id and phone, two flags that start false, and an index
 * character that defaults to "#".
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

public class PhoneObject implements Serializable{
	
	private static final long serialVersionUID = -8585277458527255956L;
	public String oName;
	public String oNameChar;
	public String oCharIndex = "#";
	public String oId;
	public String oPhone;
	public boolean oIsInvited = false;
	public boolean oIsTagBar = false;
	
}
