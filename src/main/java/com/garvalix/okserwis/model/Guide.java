/*
 * Mutable holder. fileId is passed in already derived from url, and nothing keeps the two in step
 * if either changes later.
 */
package com.garvalix.okserwis.model;

/**
 * One guide from guides/get_guides: its id, name, file name (the url's last segment without
 * ".zip"/".rar") and url.
 */
public class Guide {

	public int id;
	public String name;
	public String fileId;
	public String url;

	public Guide(int id, String name, String fileId, String url) {
		this.id = id;
		this.name = name;
		this.fileId = fileId;
		this.url = url;
	}
}
