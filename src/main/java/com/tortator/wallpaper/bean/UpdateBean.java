/*
 * Bmob-backed record holding one version string, read and written through a plain getter and
 * setter.
 */
package com.tortator.wallpaper.bean;

import cn.bmob.v3.BmobObject;

public class UpdateBean extends BmobObject {
	String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
